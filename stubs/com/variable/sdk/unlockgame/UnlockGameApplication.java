package com.variable.sdk.unlockgame;

import android.app.Application;

/**
 * Stand-in for the game-services SDK's Application, which is not rebuilt here: a plain Application.
 */
public class UnlockGameApplication extends Application {
}

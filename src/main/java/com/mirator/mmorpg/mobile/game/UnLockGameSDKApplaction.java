/*
 * Application subclass that adds nothing and inherits all its behaviour from
 * UnlockGameApplication.
 */
package com.mirator.mmorpg.mobile.game;

import com.variable.sdk.unlockgame.UnlockGameApplication;

public class UnLockGameSDKApplaction extends UnlockGameApplication {
}

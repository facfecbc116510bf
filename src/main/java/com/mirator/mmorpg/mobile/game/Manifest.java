/*
 * Holds one permission-name string constant scoped to the app's package.
 */
package com.mirator.mmorpg.mobile.game;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.mirator.mmorpg.mobile.game.permission.C2D_MESSAGE";
    }
}

/*
 * Permission name constants for cloud-to-device messaging and push receipt, scoped to the app's
 * package.
 */
package com.zenrelin.edoor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.zenrelin.edoor.permission.C2D_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.zenrelin.edoor.permission.MIPUSH_RECEIVE";
    }
}

// Stand-in for the Norrinix/Reaper ads SDK: ReaperCustomController, which private data the SDK may
// use (the stand-in uses none).
package com.norrinix.loader;

public final class ReaperCustomController {
    private static boolean canUseWifiState = true;
    private static boolean canUseAppList = true;

    private ReaperCustomController() {
    }

    public static void setCanUseWifiState(boolean can) {
        canUseWifiState = can;
    }

    public static void setCanUseAppList(boolean can) {
        canUseAppList = can;
    }
}

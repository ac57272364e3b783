// Stand-in for the BeiZi ads SDK (com.beizi.fusion): BeiZis, the SDK's settings.
package com.beizi.fusion;

public final class BeiZis {
    static final int COLOR = 0xFF1E6FD9;
    static final String LABEL = "AD · BeiZi";

    private static boolean supportPersonalized = true;

    private BeiZis() {
    }

    /** Starts the SDK for the app's id (ZenrelinUnionAdSdk.initBeiZiSdk); the stand-in keeps the id. */
    public static void init(android.content.Context context, String appId) {
        BeiZis.appId = appId;
    }

    private static String appId;

    public static void setSupportPersonalized(boolean support) {
        supportPersonalized = support;
    }

    /** The stand-in's label for its placeholders: says when personalised ads are off. */
    static String label() {
        return supportPersonalized ? LABEL : LABEL + " (non-personalised)";
    }
}

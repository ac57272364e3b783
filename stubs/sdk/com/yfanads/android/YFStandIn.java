// Stand-in for the YiFan ads SDK: what the stand-in's ads share (no SDK API): their colour and label,
// why a slot gets no ad (SDK not initialised, or an unknown or empty slot), and how a load answers.
package com.yfanads.android;

import com.yfanads.android.model.YFAdError;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.ads.StandInAds;

public final class YFStandIn {
    public static final int COLOR = 0xFF2E9E4F;
    private static final String LABEL = "AD · YiFan";

    private YFStandIn() {
    }

    public static String label() {
        YFAdsConfig config = YFAdsManager.getInstance().getYfAdsConfig();
        return config != null && config.isLimitPersonal() ? LABEL + " (non-personalised)" : LABEL;
    }

    /** The error a load of the slot ends in, or null when it gets an ad. */
    public static YFAdError error(String slotId) {
        if (!YFAdsManager.getInstance().isInitSuc()) {
            return new YFAdError(YFAdError.ERROR_NOT_INIT, "YFAds not init");
        }
        String refusal = StandInAds.refusal(slotId);
        return refusal == null ? null : new YFAdError(StandInAds.errorCode(slotId), refusal);
    }

    /**
     * Answers a load of the slot on the main thread, as the SDK does: failed with the slot's error,
     * else loaded; nothing once destroyed says so.
     */
    public static void load(String slotId, BooleanSupplier destroyed, Consumer<YFAdError> failed, Runnable loaded) {
        StandInAds.post(() -> {
            if (destroyed.getAsBoolean()) {
                return;
            }
            YFAdError error = error(slotId);
            if (error != null) {
                failed.accept(error);
            } else {
                loaded.run();
            }
        });
    }
}

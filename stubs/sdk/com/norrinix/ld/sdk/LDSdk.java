// Stand-in for the Norrinix device-id SDK (com.norrinix.ld.sdk): LDSdk.getOAID hands the device's
// OAID to the callback (posted on the main thread). The stand-in device's OAID is made once per
// process.
package com.norrinix.ld.sdk;

import java.util.UUID;

import standin.ads.StandInAds;

public final class LDSdk {
    private static final String OAID = UUID.randomUUID().toString();

    public interface OAIDCallback {
        void onResult(IdResult result);
    }

    public static final class IdResult {
        private final String oaid;

        IdResult(String oaid) {
            this.oaid = oaid;
        }

        public String getOaid() {
            return oaid;
        }
    }

    private LDSdk() {
    }

    public static void getOAID(OAIDCallback callback) {
        StandInAds.post(() -> callback.onResult(new IdResult(OAID)));
    }
}

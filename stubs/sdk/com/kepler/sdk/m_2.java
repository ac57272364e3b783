// Stand-in for the JD Kepler SDK (com.kepler): its start-up entry, under the SDK's obfuscated name.
// The stand-in has nothing to load: it starts at once when given an app key and secret.
package com.kepler.sdk;

import android.app.Application;

import com.kepler.jd.Listener.AsyncInitListener;

public class m_2 {

    /** The two settings after the secret are optional; the app passes null. */
    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    Object option1, Object option2, AsyncInitListener listener) {
        if (application == null || appKey == null || appKey.isEmpty()
                || appSecret == null || appSecret.isEmpty()) {
            if (listener != null) {
                listener.onFailure("application, app key and app secret are required");
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}

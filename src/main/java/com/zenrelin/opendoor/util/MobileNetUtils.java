/*
 * Reads only the mobile network's state from ConnectivityManager, giving false when the service or
 * the mobile network info is absent.
 */
package com.zenrelin.opendoor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetUtils {

    /** True while mobile data is connected, which the 3G doors need. */
    public static boolean isMobileAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // This checks mobile regardless of which network is active, so it can be true while Wi-Fi
        // is in use.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }
}

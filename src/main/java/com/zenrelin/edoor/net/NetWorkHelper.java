/*
 * Answers two Wi-Fi questions through the system ConnectivityManager, obtained from the
 * application context. The first asks whether the active network is a connected Wi-Fi network with
 * background data allowed. The second asks whether the Wi-Fi interface itself is connected,
 * whichever network is active.
 */
package com.zenrelin.edoor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrelin.edoor.AppContext;

public class NetWorkHelper {

    /**
     * 检测WiFi网络是否可用
     */
    public static boolean isWifiNetworkAvailable() {
        ConnectivityManager mConnectivity = (ConnectivityManager)AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE );
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Having no active network, or having background data turned off, both count as
        // unavailable.
        if (info == null || !mConnectivity.getBackgroundDataSetting()) {
            return false;
        }
        int netType = info.getType();
        // If the active network is mobile, this returns false even when Wi-Fi is also up.
        if (netType == ConnectivityManager.TYPE_WIFI) {
            return info.isConnected();
        }
        return false;
    }
    /**
     * 检测WiFi网络是否已连接
     */
    public static boolean isWifiNetworkAvailableT() {
        ConnectivityManager mConnectivity = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo   mNetworkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mNetworkInfo.isConnected();
    }

}

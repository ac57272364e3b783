package com.zenrelin.opendoor.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi calls of the SDK over the system WifiManager: state, scans, the connected SSID, and
 * joining or leaving a door's network.
 */
public class WifiHelper {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA = 2;

    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager != null && wifiManager.setWifiEnabled(enabled);
    }

    public boolean startScan() {
        return wifiManager != null && wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** The SSID of the connected network as the system gives it (often quoted), or null. */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    /** The gateway of the connected Wi-Fi in dotted form (on a door's hotspot: the door), or null. */
    public String getGatewayAddress() {
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        int g = dhcp.gateway;
        return (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
    }

    /**
     * The saved configuration of the network ssid; when there is none, one is made with the given
     * security and password and added. Null when it cannot be added.
     */
    public WifiConfiguration getConfiguration(String ssid, int securityType, String password) {
        if (wifiManager == null || ssid == null) {
            return null;
        }
        String quoted = "\"" + ssid + "\"";
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration config : configured) {
                if (quoted.equals(config.SSID) || ssid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        if (securityType == SECURITY_WPA) {
            config.preSharedKey = "\"" + password + "\"";
        } else if (securityType == SECURITY_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            return null;
        }
        config.networkId = networkId;
        return config;
    }

    public int getNetworkId(WifiConfiguration config) {
        return config.networkId;
    }

    /** Joins the network, leaving the others. */
    public boolean enableNetwork(int networkId) {
        return wifiManager != null && networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    public boolean disableNetwork(int networkId) {
        return wifiManager != null && networkId != -1 && wifiManager.disableNetwork(networkId);
    }
}

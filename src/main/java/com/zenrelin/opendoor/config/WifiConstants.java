package com.zenrelin.opendoor.config;

import com.zenrelin.opendoor.wifi.WifiHelper;

/**
 * How the doors' Wi-Fi networks are joined: they are open hotspots, so no password is sent.
 */
public class WifiConstants {
    public static final int SECURITY_TYPE = WifiHelper.SECURITY_NONE;
    public static final String PASSWORD_TYPE = "";
}

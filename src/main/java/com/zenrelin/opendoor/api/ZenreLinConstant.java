/*
 * Integer codes named for WiFi, iBeacon and module types, with NONE set to -1.
 */
package com.zenrelin.opendoor.api;

public class ZenreLinConstant {
    public static int WIFI = 25;
    public static int IBEACON = 29;
    public static int MODEL_WIFI = 30;
    public static int MODEL_3G = 30;
    public static int NONE = -1;
}

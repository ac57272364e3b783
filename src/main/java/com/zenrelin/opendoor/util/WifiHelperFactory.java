/*
 * Makes a new WifiHelper on each call, so callers share none.
 */
package com.zenrelin.opendoor.util;

import android.content.Context;

import com.zenrelin.opendoor.wifi.WifiHelper;

public class WifiHelperFactory {

    public static WifiHelper create(Context context) {
        return new WifiHelper(context);
    }
}

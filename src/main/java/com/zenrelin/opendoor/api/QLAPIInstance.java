/*
 * Keeps one shared ZenreLinAPI in a static field. createQLAPI builds a new one and overwrites the
 * field on each call, and getQLAPIInstance returns it, which is null before the first create.
 * dismissQLAPI forwards to it when it is set.
 */
package com.zenrelin.opendoor.api;

import android.content.Context;

public class QLAPIInstance {
    private static ZenreLinAPI mZenreLinAPI;

    /**
     * Reads the system property edoor.base_url and falls back to the built-in default when it is
     * unset.
     */
    public static String getBaseUrl(){
        return System.getProperty("edoor.base_url", "http://base.doorapp.example/");
    }

    public static String getShopUrl(){
        return System.getProperty("edoor.shop_url", "http://shop.doorapp.example/");
    }

    public static ZenreLinAPI createQLAPI(Context context, ZenreLinCallBack zenreLinCallBack, Parameter p){
        mZenreLinAPI = new ZenreLinAPI(context, zenreLinCallBack, p);
        return mZenreLinAPI;
    }

    public static void dismissQLAPI(){
        if(mZenreLinAPI != null ){
            mZenreLinAPI.dismissQLAPI();
        }
    }

    public static ZenreLinAPI getQLAPIInstance(){
        return mZenreLinAPI;
    }
}

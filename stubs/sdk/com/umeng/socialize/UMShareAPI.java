package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Umeng share's UMShareAPI. No share or sign-in flow runs through it here, so an
 * activity result handed to it finds none waiting and is only logged.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode + ": no share in progress");
    }

    public void release() {
        Log.i("UMShareAPI", "release");
    }
}

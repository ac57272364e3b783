/*
 * Routes QQ and Qzone shares through one lazily created, process-wide Tencent instance. getTencent
 * must run first, because both share methods only read the static field and skip the SDK call
 * while it is null. Each share is posted to a Handler on the main looper, so callers may use any
 * thread and the SDK call runs later on the UI thread.
 */
package com.zenrelin.edoor.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareHelper {

    private static Tencent mTencent;
    private static Handler mManinHandler;
    private static Object mMainHandlerLock = new Object();

    /**
     * Only the first call creates the instance; later calls return it and ignore their context.
     */
    public static Tencent getTencent(Context context){
        if(mTencent == null){
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
        }
        return mTencent;
    }

    public static void share(final Bundle params, final Activity activity,final IUiListener listener){
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, not when share is called, so the instance
                // must exist by then.
                if(mTencent != null){
                    mTencent.shareToQQ(activity, params, listener);
                }
            }
        });
    }

    public static void shareToQzone(final Bundle params, final Activity activity,final IUiListener listener){
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(mTencent != null){
                    mTencent.shareToQzone(activity, params, listener);
                }
            }
        });
    }

    /**
     * Creation is guarded by both the method lock and mMainHandlerLock, so at most one Handler is
     * built, and its tasks always run on the main thread.
     */
    public static synchronized Handler getMainHandler() {
        if (mManinHandler == null) {
            synchronized (mMainHandlerLock) {
                if (mManinHandler == null) {
                    mManinHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mManinHandler;
    }
}

package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

import com.umeng.message.api.UPushRegisterCallback;

/**
 * Stand-in for Umeng push's PushAgent. register answers, on the calling thread, this process's
 * device token: made once from the package name and a random UUID, the same for every register
 * call of the process. The SDK starts the UmengMessageService subclass the app set
 * (setPushIntentServiceClass, read back with getPushIntentServiceClass) with each message, as an
 * Intent whose "body" extra is the message JSON.
 */
public class PushAgent {

    private static PushAgent instance;
    private static String deviceToken;

    private final Context context;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        String token;
        synchronized (PushAgent.class) {
            if (deviceToken == null) {
                deviceToken = Integer.toHexString(context.getPackageName().hashCode())
                        + UUID.randomUUID().toString().replace("-", "");
            }
            token = deviceToken;
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    /** Reports the app's start for push statistics (here: a log line). */
    public void onAppStart() {
        Log.i("PushAgent", "onAppStart " + context.getPackageName());
    }
}

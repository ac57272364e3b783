// Stand-in for the WeiJing identity verification SDK (com.weijing.sdk): the app binds the SDK's
// auth service, then asks it to check a person (name and ID number) against a cert token. The
// police check is not rebuilt: a bound service answers success when every field is given and a
// failure otherwise; a request to a service that is not bound throws RemoteException, as a dead
// binder does. Answers come on the calling thread.
package com.weijing.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

public class WJAuthClient {

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_BAD_REQUEST = "C0412001";

    /** Told when the service is bound. */
    public interface ConnectionListener {
        void onConnected(WJAuthClient client);
    }

    /** The answer of a verification. */
    public interface ResultListener {
        void onResult(String resultCode, String resultDesc);
    }

    private static final WJAuthClient INSTANCE = new WJAuthClient();

    private Context boundTo;

    private WJAuthClient() {
    }

    public static void bind(Context context, ConnectionListener listener) {
        INSTANCE.boundTo = context.getApplicationContext();
        if (listener != null) {
            listener.onConnected(INSTANCE);
        }
    }

    public static void unbind(Context context) {
        INSTANCE.boundTo = null;
    }

    public boolean isBound() {
        return boundTo != null;
    }

    public void auth(String certToken, String certTokenSignature, String fullName, String idNum,
                     int mode, ResultListener listener) throws RemoteException {
        if (boundTo == null) {
            throw new RemoteException("WeiJing auth service is not bound");
        }
        if (TextUtils.isEmpty(certToken) || TextUtils.isEmpty(certTokenSignature)
                || TextUtils.isEmpty(fullName) || TextUtils.isEmpty(idNum)) {
            listener.onResult(CODE_BAD_REQUEST, "参数不完整");
            return;
        }
        listener.onResult(CODE_SUCCESS, "认证成功");
    }
}

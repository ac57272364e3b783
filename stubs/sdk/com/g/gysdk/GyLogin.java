// Stand-in for the GY one-tap login SDK (com.g.gysdk, whose R class the tree holds): signs the
// user in with the phone's own number. The carrier check is not rebuilt: once init has run, the
// SDK's auth page (a plain dialog holding the app's custom area and a login button) answers a
// token when its button is tapped; before init, or when the page is closed, it answers a failure.
package com.g.gysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class GyLogin {

    public static final int CODE_NOT_INITIALISED = -1;
    public static final int CODE_PAGE_CLOSED = -2;

    /** The answer of a sign-in. */
    public interface Callback {
        void onSuccess(String token);

        void onFailure(int code, String message);
    }

    private static final GyLogin INSTANCE = new GyLogin();

    private Context appContext;
    private Dialog authPage;
    private Callback pending;

    public static GyLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public boolean isInitialised() {
        return appContext != null;
    }

    /** Shows the auth page over activity, with customArea below the login button. */
    public void showAuthPage(Activity activity, View customArea, Callback callback) {
        if (!isInitialised()) {
            callback.onFailure(CODE_NOT_INITIALISED, "GY SDK is not initialised");
            return;
        }
        dismissAuthPage();
        pending = callback;
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(activity);
        number.setText("138****0000");
        page.addView(number);
        Button login = new Button(activity);
        login.setId(R.id.gy_e_login_submit_layout);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> finish(null, 0, "token-" + UUID.randomUUID()));
        page.addView(login);
        if (customArea != null) {
            page.addView(customArea, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        authPage = new Dialog(activity);
        authPage.setContentView(page);
        authPage.setOnCancelListener(d -> finish("auth page closed", CODE_PAGE_CLOSED, null));
        authPage.show();
    }

    /** Closes the auth page; a sign-in still waiting gets a failure. */
    public void dismissAuthPage() {
        finish("auth page closed", CODE_PAGE_CLOSED, null);
    }

    private void finish(String failure, int code, String token) {
        Dialog page = authPage;
        Callback callback = pending;
        authPage = null;
        pending = null;
        if (page != null) {
            page.setOnCancelListener(null);
            page.dismiss();
        }
        if (callback == null) {
            return;
        }
        if (failure != null) {
            callback.onFailure(code, failure);
        } else {
            callback.onSuccess(token);
        }
    }
}

/*
 * Runs one account through its whole session lifecycle against the stub server. The test registers
 * the account on LoginOrRegisterActivity with the code the server issued, signs it out through the
 * me tab's account settings, and logs it in again. It then sends a login for the same account with
 * a different phoneIMEI straight to the server, and expects MainActivity to show the
 * logged-in-elsewhere warning, whose left button ends the session. AppContext's static login state
 * is checked after each step.
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.LoginOrRegisterActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.my.AccountSettingActivity;
import com.zenrelin.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import testing.NativeUi;
import testing.RealTabHost;

/** Register with an SMS code, log out, log in, and the single-login check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LoginAndRegisterTest {

    @Test
    public void registerLogOutLogInThenLoggedOutByALoginElsewhere() throws Exception {
        AppServer server = NativeUi.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeUi.settle();
        // While logged out, the main screen shows a login-or-register entry, which opens the form
        // below.
        main.findViewById(R.id.tvOpendoorLoginOrRegister).performClick();
        LoginOrRegisterActivity form = NativeUi.follow(main, LoginOrRegisterActivity.class);

        ((RadioGroup) form.findViewById(R.id.rgLoginOrRegister)).check(R.id.rbRegister);
        ((EditText) form.findViewById(R.id.etRegisterPhone)).setText("13900000024");
        form.findViewById(R.id.tvRegisterGetVerificationCode).performClick();
        // The code request answers asynchronously, so the test waits for the success toast before
        // reading the code.
        NativeUi.waitFor(() -> "验证码获取成功".equals(NativeUi.toast()));
        ((EditText) form.findViewById(R.id.etRegisterVerificationCode)).setText(server.smsCode("13900000024"));
        ((EditText) form.findViewById(R.id.etRegisterPassword)).setText("pass24");
        ((EditText) form.findViewById(R.id.etRegisterConfirmPassword)).setText("pass24");
        ((CheckBox) form.findViewById(R.id.cbRegisterProtocol)).setChecked(true);
        form.findViewById(R.id.tvRegister).performClick();
        NativeUi.waitFor(AppContext::isLogin);
        assertEquals("13900000024", AppContext.userPhone);
        // A fresh registration is only half-registered until the user is placed in a community.
        assertTrue(AppContext.isHalfRegisterUser());

        // log out: me tab, account settings, the sign-out row and its confirmation
        main = NativeUi.follow(form, MainActivity.class);
        main.mFragmentTabhost.setCurrentTab(3);
        NativeUi.settle();
        GridView grid = main.findViewById(R.id.dragGridView);
        // Grid position 8 of the me tab opens account settings, as the follow below checks.
        grid.performItemClick(null, 8, 8);
        AccountSettingActivity settings = NativeUi.follow(main, AccountSettingActivity.class);
        settings.findViewById(R.id.tvAccountSetting6).performClick();
        // The sign-out row only shows a warning dialog; its right-hand button is what logs out.
        NativeUi.clickInDialog(R.id.LLWarnDialogRight);
        assertFalse(AppContext.isLogin());

        // log in again, then the same account logs in on another phone
        main = NativeUi.follow(settings, MainActivity.class);
        NativeUi.settle();
        main.findViewById(R.id.tvOpendoorLoginOrRegister).performClick();
        form = NativeUi.follow(main, LoginOrRegisterActivity.class);
        ((EditText) form.findViewById(R.id.etLoginPhone)).setText("13900000024");
        ((EditText) form.findViewById(R.id.etLoginPassword)).setText("pass24");
        form.findViewById(R.id.tvLogin).performClick();
        NativeUi.waitFor(AppContext::isLogin);
        assertTrue(AppContext.isLogin());
        // The same credentials with another phoneIMEI are posted straight to the login endpoint,
        // as a second device would send them, so the server has a newer login for this account.
        NativeUi.post(UrlConfig.url_prefix103, "username=13900000024&password=pass24&phoneIMEI=another-phone");

        main = NativeUi.follow(form, MainActivity.class);
        // The app notices the other login on its own, so the test polls until the warning dialog
        // is up.
        NativeUi.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的账号在异地成功登录,如非本人登录,请尽快修改密码! ",
                ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tvWarnDialogMsg)).getText().toString());
        // The dialog's left-hand button must end the session here.
        NativeUi.clickInDialog(R.id.tvWarnDialogLeft);
        assertFalse(AppContext.isLogin());
    }
}

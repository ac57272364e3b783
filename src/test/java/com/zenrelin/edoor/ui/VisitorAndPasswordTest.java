/*
 * Covers the login paths that do not use the main login form. First the stub server is told the
 * seeded owner admits one phone, which can then log in as a visitor and see the community, while
 * an unadmitted phone gets the not-a-visitor toast. Then the password is reset through
 * FindPasswordActivity1 to FindPasswordActivity3 with the code the server issued and used to log
 * in, and finally changed on ChangePwdActivity and used to log in again. Each part starts from
 * NativeUi.fresh().
 */
package com.zenrelin.edoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.functionalmodule.LoginModuleHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.FindPasswordActivity1;
import com.zenrelin.edoor.ui.activity.FindPasswordActivity2;
import com.zenrelin.edoor.ui.activity.FindPasswordActivity3;
import com.zenrelin.edoor.ui.activity.LoginOrRegisterActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.VisitorLoginActivity;
import com.zenrelin.edoor.ui.activity.VisitorLoginAfterActivity;
import com.zenrelin.edoor.ui.activity.my.AccountSettingActivity;
import com.zenrelin.edoor.ui.activity.my.ChangePwdActivity;
import com.zenrelin.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.NativeUi;
import testing.RealTabHost;

/** A visitor logs in, a phone without a visit does not; a password is found again in three steps, then changed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class VisitorAndPasswordTest {

    @Test
    public void visitorLoginThenFindPasswordThenChangePassword() throws Exception {
        // The returned server is kept so the SMS code for the password reset can be read later.
        AppServer server = NativeUi.fresh();
        // the owner of 幸福里小区 has let 13700000025 in for today
        NativeUi.post(UrlConfig.base_urlPHP + "index.php?c=idoor&m=visit_apply",
                "user_id=1&community_id=1&phone1=13700000025");
        LoginOrRegisterActivity form = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        // The visitor entry sits on the login form and opens VisitorLoginActivity.
        form.findViewById(R.id.tvVisitorEnter).performClick();
        VisitorLoginActivity visitor = NativeUi.follow(form, VisitorLoginActivity.class);
        ((EditText) visitor.findViewById(R.id.et_visitor_login_phone)).setText("13700000025");
        // The screens' click handlers are called directly with a null view, in place of finding
        // and clicking their buttons.
        visitor.onLogin(null);
        // Visitor login is asynchronous, so the test polls for AppContext's visitor state.
        NativeUi.waitFor(AppContext::isVisitor);
        VisitorLoginAfterActivity after = NativeUi.follow(visitor, VisitorLoginAfterActivity.class);
        // The after-login screen must name the community the visit was granted for.
        assertEquals("幸福里小区", ((TextView) after.findViewById(R.id.tv_visitor_login_after_com_name)).getText().toString());
        after.onNext(null);
        NativeUi.follow(after, MainActivity.class);

        // a phone nobody has let in today is told so and is not logged in
        NativeUi.fresh();
        visitor = Robolectric.buildActivity(VisitorLoginActivity.class).setup().get();
        ((EditText) visitor.findViewById(R.id.et_visitor_login_phone)).setText("13700000026");
        visitor.onLogin(null);
        NativeUi.waitFor(() -> "您还不是访客哦TT".equals(NativeUi.toast()));
        // The app's "ZLLogin" property must not be "true", showing that the refused phone left no
        // saved login.
        assertNotEquals("true", AppContext.getAppContext().getProperty("ZLLogin"));

        // find password: phone and SMS code, new password, done; the new password logs in
        NativeUi.fresh();
        form = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        form.findViewById(R.id.tvForgetPassword).performClick();
        FindPasswordActivity1 step1 = NativeUi.follow(form, FindPasswordActivity1.class);
        ((EditText) step1.findViewById(R.id.et_findpwd_phone_number)).setText("13800000000");
        step1.onGetVerificationCode(null);
        // The reset screen waits for its own success toast text, which differs from the one the
        // register form shows.
        NativeUi.waitFor(() -> "验证码发送成功".equals(NativeUi.toast()));
        ((EditText) step1.findViewById(R.id.et_findpwd_verification_code)).setText(server.smsCode("13800000000"));
        // The code from the server is entered before onNext, so step one can move on to the
        // new-password step.
        step1.onNext(null);
        FindPasswordActivity2 step2 = NativeUi.follow(step1, FindPasswordActivity2.class);
        ((EditText) step2.findViewById(R.id.et_findpwd_password)).setText("found25");
        ((EditText) step2.findViewById(R.id.et_findpwd_confirm_pwd)).setText("found25");
        step2.onNext(null);
        // The new password is only accepted once the server answers, shown by the success toast.
        NativeUi.waitFor(() -> "密码修改成功".equals(NativeUi.toast()));
        FindPasswordActivity3 step3 = NativeUi.follow(step2, FindPasswordActivity3.class);
        step3.onNext(null);
        MainActivity main = NativeUi.follow(step3, MainActivity.class);
        // The MainActivity reached after step three serves as the context for a direct login with
        // the new password.
        new LoginModuleHelper(main, "13800000000", "found25").Login();
        NativeUi.waitFor(AppContext::isLogin);
        assertTrue(AppContext.isLogin());

        // change password: the old one and the new one twice
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("found25");
        ((EditText) change.findViewById(R.id.et_findpwd_password)).setText("123456");
        ((EditText) change.findViewById(R.id.et_findpwd_confirm_pwd)).setText("123456");
        change.onNext(null);
        NativeUi.waitFor(() -> "密码修改成功".equals(NativeUi.toast()));
        // A successful change returns to AccountSettingActivity.
        NativeUi.follow(change, AccountSettingActivity.class);
        NativeUi.fresh();
        // The MainActivity from the reset part is reused as the login helper's context after the
        // fresh start.
        new LoginModuleHelper(main, "13800000000", "123456").Login();
        NativeUi.waitFor(AppContext::isLogin);
        assertTrue(AppContext.isLogin());
    }
}

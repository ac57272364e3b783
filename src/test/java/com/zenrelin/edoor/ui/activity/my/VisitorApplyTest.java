/*
 * Signs in the seeded owner and drives the visitor application screen: it reveals a second phone
 * row, submits two numbers, then asks the server directly whether the second visitor can log in. A
 * fresh instance of the same screen then requests the door password and checks its shape once the
 * copy button appears.
 */
package com.zenrelin.edoor.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.NuiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A resident applies for two visitors, and gets the community's visitor door password. */
@RunWith(RobolectricTestRunner.class)
public class VisitorApplyTest {

    @Test
    public void visitorsAppliedForCanLogInAndThePasswordShows() throws Exception {
        NuiRun.login();
        VisitorApplyActivity screen = Robolectric.buildActivity(VisitorApplyActivity.class).setup().get();
        assertEquals("访客申请", NuiRun.text(screen, R.id.tv_activityname));

        ((EditText) screen.findViewById(R.id.et_phone1)).setText("13911110001");
        NuiRun.click(screen, R.id.btn_add_visitor);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_phone2).getVisibility());
        ((EditText) screen.findViewById(R.id.et_phone2)).setText("13911110002");
        NuiRun.click(screen, R.id.btn_visitor_apply);
        // Submitting finishes the screen only after the server answers, so the main looper is run
        // until isFinishing turns true.
        NuiRun.await(screen::isFinishing);

        assertTrue(NuiRun.get("app/index.php?c=iuser&m=visitor_login&phone=13911110002").contains("13911110002"));

        VisitorApplyActivity again = Robolectric.buildActivity(VisitorApplyActivity.class).setup().get();
        NuiRun.click(again, R.id.ApplyPwd);
        NuiRun.await(() -> again.findViewById(R.id.copy_pwd).getVisibility() == View.VISIBLE);
        // The pattern needs a star, exactly six digits and a hash, e.g. *123456#; any other digit
        // count fails.
        assertTrue(NuiRun.text(again, R.id.visitor_pwd_text).matches("\\*\\d{6}#"));
    }
}

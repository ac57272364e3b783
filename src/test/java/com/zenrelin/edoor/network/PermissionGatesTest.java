/*
 * Checks PermissioHelper's gates against three user states in turn: no one logged in, a visitor,
 * and a logged-in user. The state is changed by setting a property on the shared AppContext, after
 * NativeUi.fresh() resets the UI.
 */
package com.zenrelin.edoor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.bean.Visitor;
import com.zenrelin.edoor.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.NativeUi;

/** PermissioHelper's gates for someone who is not logged in, a visitor, and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGatesTest {

    @Test
    public void gatesFollowTheKindOfUser() throws Exception {
        NativeUi.fresh();
        PermissioHelper gates = PermissioHelper.getInstance();
        // With no one logged in, both gates return true and each shows its own toast.
        assertTrue(gates.JudgePermissionType1());
        assertEquals("-亲,您还没有注册哦~~", NativeUi.toast());
        assertTrue(gates.JudgePermissionType3());
        assertEquals("请先登录", NativeUi.toast());

        AppContext.getAppContext().setProperty(JsonUtil.JSONStrToObject(
                "{\"id\":\"9\",\"visitor_phone\":\"13700000000\",\"community_id\":\"1\",\"community_name\":\"幸福里小区\"}",
                Visitor.class));
        // A visitor still fails gate 1 but passes gates 3 and 4. The toast is not checked at this
        // point.
        assertTrue(gates.JudgePermissionType1());
        assertFalse(gates.JudgePermissionType3());
        assertFalse(gates.JudgePermissionType4());

        AppContext.getAppContext().setProperty(JsonUtil.JSONStrToObject(
                "{\"userid\":\"1\",\"phone\":\"13800000000\",\"type\":\"1\",\"cityId\":\"1\",\"communityId\":\"1\"}",
                User.class));
        // A logged-in user passes all three gates.
        assertFalse(gates.JudgePermissionType1());
        assertFalse(gates.JudgePermissionType3());
        assertFalse(gates.JudgePermissionType4());
    }
}

/*
 * Pins how JsonUtil reads server answers: two success rules (status "1" for isOKResJson, "0" for
 * isOKResJsonT), the error and session fields, unparsable text, missing keys, and list parsing
 * that keeps only the rows read before the first row that fails to map.
 */
package com.zenrelin.edoor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How the native UI reads the server's answers (JsonUtil). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonRulesTest {

    @Test
    public void thePhpBaseSucceedsWithOneAndTheShopBaseWithZero() throws Exception {
        JSONObject php = JsonUtil.getJSONObject("{\"status\":\"1\",\"errMsg\":\"\",\"result\":[],\"sessionid\":\"s1\"}");
        JSONObject shop = JsonUtil.getJSONObject("{\"status\":\"0\",\"errMsg\":\"库存不足\"}");
        assertTrue(JsonUtil.isOKResJson(php));
        // The two checks do not overlap: an answer that passes isOKResJson fails isOKResJsonT.
        assertFalse(JsonUtil.isOKResJsonT(php));
        assertTrue(JsonUtil.isOKResJsonT(shop));
        assertEquals("库存不足", JsonUtil.getErrorMsgFromJSON(shop));
        assertEquals("s1", JsonUtil.getSessionIdFromJSON(php));
        // Broken text is no answer; a missing key reads as "".
        assertNull(JsonUtil.getJSONObject("<html>"));
        // getJSONObject gives null for non-JSON text, and isOKResJson must answer false for that
        // null rather than throw.
        assertFalse(JsonUtil.isOKResJson(JsonUtil.getJSONObject("<html>")));
        assertEquals("", JsonUtil.getJSONValueByKey(shop, "result"));
    }

    @Test
    public void aListKeepsTheRowsReadBeforeABadOne() {
        List<ReceiveAddressEntity> rows = JsonUtil.getObjectListFromJSONArray(
                "[{\"id\":\"3\",\"name\":\"李四\"},{\"id\":[]},{\"id\":\"5\"}]", ReceiveAddressEntity.class);
        // The third row is well formed, yet it is dropped too, because reading stops at the bad
        // second row.
        assertEquals(1, rows.size());
        assertEquals("李四", rows.get(0).getName());
        // Blank text and non-JSON text differ: blank gives null, while "oops" gives an empty list.
        assertNull(JsonUtil.getObjectListFromJSONArray(" ", ReceiveAddressEntity.class));
        assertEquals(0, JsonUtil.getObjectListFromJSONArray("oops", ReceiveAddressEntity.class).size());
    }
}

/*
 * Sets up server data through plain requests, then drives one chain of screens: the main screen's
 * shop tab, the banner's detail page, the exchange form, the address picker, the order screen and
 * the payment screen. Each screen is built from the Intent its predecessor recorded, and the
 * picker's result is handed back by hand. Server side effects are read from server.statistics()
 * and from the order list. A second user's order is made, paid and shipped entirely through
 * requests, so only the exchange records and tracking screens are driven for it.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ReceiveAddressActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.wxapi.WXPayEntryActivity;
import com.zenrelin.stubserver.AppServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import testing.NativeUi;
import testing.RealTabHost;

/**
 * A commodity that costs money, opened from the shop tab's banner, is exchanged (address
 * picked, order made) and paid; Alipay and WeChat, billing stand-ins, answer unpaid, and the app
 * shows the failure and the exchange records. A shipped order shows its courier's tracking page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ShopPaymentTest {

    @Test
    public void anOrderPaidWithAlipayOrWeChatStaysUnpaid() throws Exception {
        AppServer server = NuiRun.login();
        String uid = AppContext.getUserId_2();
        // The shop tab's list, and an address the user saved before.
        JSONObject goods = JsonUtil.getJSONObject(NuiRun.get("shop/app/shop/integral/goodsList1/0?user_id=" + uid));
        List<ScoresShopEntity> list = JsonUtil.getObjectListFromJSONArray(JsonUtil.getJSONValueByKey(goods, "result"), ScoresShopEntity.class);
        // Index 2 is taken as the goods with a money price. The next assertion stops the test if
        // the server's order no longer puts one there.
        ScoresShopEntity speaker = list.get(2);
        assertTrue(speaker.getPrice() > 0);
        // Saved straight on the server so the address picker has a row to choose.
        NuiRun.get("app/index.php?c=irecaddr&m=add&uid=" + uid + "&name=Wang&phone=13933334444&addr=Road1");

        // The shop tab's banner shows the speaker: a tap opens its detail screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait below holds until the shop tab has inflated its banner view.
        main.mFragmentTabhost.setCurrentTab(2);
        NuiRun.await(() -> main.findViewById(R.id.ivBinnerMyScroes) != null);
        // Its show report names the banner, not its page (0).
        String bannerId = new JSONObject(NuiRun.get("shop/app/banner/show?type=2")).getJSONArray("result")
                .getJSONObject(0).getString("bannerid");
        String banShow = "/shop/app/banner/clicks/banShow ";
        NuiRun.await(() -> server.statistics().stream().anyMatch(s -> s.startsWith(banShow)));
        // Reports are matched by a prefix ending in a space, so a longer path with the same start
        // is not taken. A space is appended to the report so that a banner_id pair bracketed by
        // spaces still matches when it is the last field.
        String report = server.statistics().stream().filter(s -> s.startsWith(banShow)).findFirst().get() + " ";
        assertTrue(report, report.contains(" banner_id=" + bannerId + " "));
        main.findViewById(R.id.ivBinnerMyScroes).performClick();
        NuiRun.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommodityDetailActivity detail = NativeUi.follow(main, CommodityDetailActivity.class);
        assertEquals("商品详情", NuiRun.text(detail, R.id.tv_activity_name));
        // The detail page must load the goods' own detail URL, the same one the goods list gave
        // for this entry.
        assertEquals(speaker.getDetailUrl(), shadowOf((WebView) detail.findViewById(R.id.wvComodityDetail)).getLastLoadedUrl());
        NuiRun.click(detail, R.id.btComodityDetailExchange);
        ScoresExchangeActivity exchange = Robolectric.buildActivity(ScoresExchangeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        NuiRun.click(exchange, R.id.tvScoresExchangeAddReceiveaddress);
        Intent toPick = shadowOf(exchange).getNextStartedActivity();
        ReceiveAddressActivity pick = Robolectric.buildActivity(ReceiveAddressActivity.class, toPick).setup().get();
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.lvReceiveAddress)).getRefreshableView();
        NuiRun.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        NuiRun.layout(rows);
        View row = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.llReceiveAddressItemMove);
        long now = SystemClock.uptimeMillis();
        // The row is chosen with a raw down/up touch pair at the same time and point on its move
        // layout. The picker finishes on that gesture rather than on a click.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(pick.isFinishing());
        // The picker's start Intent is passed so the result reaches the exchange screen under the
        // request it was started for.
        shadowOf(exchange).receiveResult(toPick,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Wang", NuiRun.text(exchange, R.id.tvScoresExchangeName));

        NuiRun.click(exchange, R.id.btScoresExchangeCommit);
        NuiRun.await(() -> shadowOf(exchange).peekNextStartedActivity() != null);
        PaymentActivity order = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(exchange).getNextStartedActivity()).setup().get();
        // The amount shown is the goods' money price with its unit, read once the order screen is
        // set up.
        assertEquals("19.9元", NuiRun.text(order, R.id.tvPaymentPaymentMoney));
        NuiRun.click(order, R.id.tvPaymentConfirm);
        NuiRun.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        ActivityController<WXPayEntryActivity> payController = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(order).getNextStartedActivity()).setup();
        WXPayEntryActivity pay = payController.get();

        // Alipay (the default choice).
        NuiRun.click(pay, R.id.tvSelectPaymentConfirm);
        NuiRun.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("支付失败", NativeUi.toast());
        // The unpaid answer leads to a failure toast and a jump to the exchange records, both
        // checked after the next start is seen.
        assertEquals(ExchangeRecordsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // WeChat: its answer comes back to this screen.
        NuiRun.click(pay, R.id.rbSelectPaymentWeiXin);
        // The radio button is clicked first, so confirming now uses the second payment choice
        // instead of the default.
        NuiRun.click(pay, R.id.tvSelectPaymentConfirm);
        NuiRun.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Clearing the toasts makes the next check see only the toast from the delivered answer,
        // not the earlier failure.
        ShadowToast.reset();
        // newIntent delivers the recorded Intent to the same running payment screen, the way an
        // answer addressed to an existing instance arrives.
        payController.newIntent(answer);
        assertEquals("支付失败", NativeUi.toast());
        assertEquals(ExchangeRecordsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The order is still waiting for payment.
        String orders = NuiRun.get("shop/app/user/order/list/0?uid=" + uid);
        // The match is on raw JSON text, so any order in this user's list with state 0 satisfies
        // it.
        assertTrue(orders, orders.contains("\"state\":0"));

        // A new user's order paid with scores and shipped by the shop's back office: its records
        // open the courier's tracking page for its number.
        NuiRun.neighbour("13933330034");
        NuiRun.login("13933330034", "654321");
        String buyer = AppContext.getUserId_2();
        // One unit of the list's entry at index 1, written as a JSON array and URL-encoded to fit
        // in the query.
        String items = URLEncoder.encode("[{\"buyNum\":1,\"igId\":" + list.get(1).getId() + "}]", "UTF-8");
        String no = new JSONObject(NuiRun.get("shop/app/user/order/integral/subOrder?uid=" + buyer + "&igList=" + items
                + "&name=Wang&phone=13933334444&addr=Road1")).getJSONObject("result").getString("orderNo");
        // Paying and shipping go through the server directly, so the records screen sees a shipped
        // order without driving the payment screens again.
        NuiRun.get("shop/app/user/pay/payOrder?uid=" + buyer + "&orderNo=" + no);
        NuiRun.get("shop/admin/order/ship?orderNo=" + no + "&com=shunfeng&no=SF1001");
        ExchangeRecordsActivity records = Robolectric.buildActivity(ExchangeRecordsActivity.class).setup().get();
        ListView rows2 = ((PullToRefreshListView) records.findViewById(R.id.lvExchangeRecord)).getRefreshableView();
        NuiRun.await(() -> rows2.getCount() > rows2.getHeaderViewsCount());
        rows2.performItemClick(null, rows2.getHeaderViewsCount(), 0); // the newest order, below the list's loading header
        NuiRun.await(() -> shadowOf(records).peekNextStartedActivity() != null);
        PaymentActivity shipped = NativeUi.follow(records, PaymentActivity.class);
        // The order screen opened from the records must show the number that subOrder returned.
        assertEquals(no, NuiRun.text(shipped, R.id.tvPaymentOrderId));
        NuiRun.click(shipped, R.id.tvPaymentConfirm); // 物流详情
        LogisticsDetailsActivity tracking = NativeUi.follow(shipped, LogisticsDetailsActivity.class);
        // The loaded URL must carry both the courier code and the tracking number given to the
        // ship request above.
        assertEquals("https://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1001",
                shadowOf((WebView) tracking.findViewById(R.id.wvLogisticsDetails)).getLastLoadedUrl());
    }
}

package com.zenrelin.edoor.ui.activity.scoresshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ReceiveAddressActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.NativeUi;

/**
 * J34: a commodity that costs money is exchanged (address picked, order made) and paid; Alipay and
 * WeChat, billing stand-ins, answer unpaid, and the app shows the failure and the exchange records.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPaymentTest {

    @Test
    public void anOrderPaidWithAlipayOrWeChatStaysUnpaid() throws Exception {
        NuiRun.login();
        String uid = AppContext.getUserId_2();
        // The shop tab's list, and an address the user saved before.
        JSONObject goods = JsonUtil.getJSONObject(NuiRun.get("shop/app/shop/integral/goodsList1/0?user_id=" + uid));
        List<ScoresShopEntity> list = JsonUtil.getObjectListFromJSONArray(JsonUtil.getJSONValueByKey(goods, "result"), ScoresShopEntity.class);
        ScoresShopEntity speaker = list.get(2);
        assertTrue(speaker.getPrice() > 0);
        NuiRun.get("app/index.php?c=irecaddr&m=add&uid=" + uid + "&name=Wang&phone=13933334444&addr=Road1");

        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("scoresShopEntity", speaker)).setup().get();
        NuiRun.click(detail, R.id.btComodityDetailExchange);
        ScoresExchangeActivity exchange = Robolectric.buildActivity(ScoresExchangeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        NuiRun.click(exchange, R.id.tvScoresExchangeAddReceiveaddress);
        Intent toPick = shadowOf(exchange).getNextStartedActivity();
        ReceiveAddressActivity pick = Robolectric.buildActivity(ReceiveAddressActivity.class, toPick).setup().get();
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.lvReceiveAddress)).getRefreshableView();
        NuiRun.await(() -> rows.getAdapter().getCount() > 1);
        NuiRun.layout(rows);
        View row = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.llReceiveAddressItemMove);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(pick.isFinishing());
        shadowOf(exchange).receiveResult(toPick,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Wang", NuiRun.text(exchange, R.id.tvScoresExchangeName));

        NuiRun.click(exchange, R.id.btScoresExchangeCommit);
        NuiRun.await(() -> shadowOf(exchange).peekNextStartedActivity() != null);
        PaymentActivity order = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(exchange).getNextStartedActivity()).setup().get();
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
        assertEquals(ExchangeRecordsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // WeChat: its answer comes back to this screen.
        NuiRun.click(pay, R.id.rbSelectPaymentWeiXin);
        NuiRun.click(pay, R.id.tvSelectPaymentConfirm);
        NuiRun.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        ShadowToast.reset();
        payController.newIntent(answer);
        assertEquals("支付失败", NativeUi.toast());
        assertEquals(ExchangeRecordsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The order is still waiting for payment.
        String orders = NuiRun.get("shop/app/user/order/list/0?uid=" + uid);
        assertTrue(orders, orders.contains("\"state\":0"));
    }
}

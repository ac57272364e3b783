/*
 * Pays a points-shop order through the Alipay SDK. pay builds the order string from the
 * constructor's fields, runs PayTask.payV2 on a new thread and posts the result map to a
 * main-looper handler. The handler reads resultStatus. A paid order gets a toast and opens the
 * exchange-success screen with the entity, quantity and order number. A status still being
 * confirmed only gets a toast, and any other status opens the exchange records screen.
 */
package com.zenrelin.edoor.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.ExchangeSucessActivity;

import java.util.Map;

/**
 * 支付宝支付: 把订单交给支付宝,支付成功跳转到兑换成功页,否则跳转到兑换记录页(与微信支付相同)
 */
public class ZhiFuBaoHelper {
	private static final int SDK_PAY_FLAG = 1;
	/** 支付成功 */
	private static final String STATUS_PAID = "9000";
	/** 支付结果确认中 */
	private static final String STATUS_CONFIRMING = "8000";

	private Activity activity;
	private ScoresShopEntity scoresShopEntity;
	private String subject;
	private String price;
	private String commodityNumber;
	private String orderNo;

	/**
	 * The main looper is named explicitly, because the message is sent from pay's worker thread,
	 * which has no looper of its own.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			@SuppressWarnings("unchecked")
			Map<String, String> result = (Map<String, String>) msg.obj;
			String resultStatus = result.get("resultStatus");
			LogDebug.i("zhifubao", "resultStatus=" + resultStatus + " memo=" + result.get("memo"));
			if (STATUS_PAID.equals(resultStatus)) {
				ToastHelper.Toast(activity, "支付成功");
				JumpToPaymentSuccess();
			} else if (STATUS_CONFIRMING.equals(resultStatus)) {
				ToastHelper.Toast(activity, "支付结果确认中");
			} else {
				ToastHelper.Toast(activity, "支付失败");
				JumpToPaymentFailure();
			}
		}
	};

	/**
	 * @param subject 商品标题
	 * @param price 支付金额(元)
	 */
	public ZhiFuBaoHelper(Activity activity, ScoresShopEntity scoresShopEntity, String subject,
			String price, String commodityNumber, String orderNo) {
		this.activity = activity;
		this.scoresShopEntity = scoresShopEntity;
		this.subject = subject;
		this.price = price;
		this.commodityNumber = commodityNumber;
		this.orderNo = orderNo;
	}

	/**
	 * 调起支付宝; 支付宝的应答在主线程处理
	 */
	public void pay() {
		final String orderInfo = getOrderInfo();
		LogDebug.i("zhifubao", "orderInfo=" + orderInfo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 waits for the payment flow to finish, which is why it runs off the main
				// thread.
				PayTask payTask = new PayTask(activity);
				Map<String, String> result = payTask.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息: 订单号、标题、商品名、金额和支付结果的回调地址
	 */
	private String getOrderInfo() {
		StringBuilder sb = new StringBuilder();
		// Each value goes inside double quotes and the pairs are joined with &, e.g.
		// out_trade_no="A1"&subject="..." ; the values are appended exactly as given.
		sb.append("out_trade_no=\"").append(orderNo).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(scoresShopEntity.getName()).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&notify_url=\"").append(UrlConfig.notify_url).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/** 跳转到支付成功页面 */
	private void JumpToPaymentSuccess() {
		Intent intent = new Intent(activity, ExchangeSucessActivity.class);
		// putExtra only takes this entity because ScoresShopEntity is Serializable or Parcelable.
		intent.putExtra("scoresShopEntity", scoresShopEntity);
		intent.putExtra("commodityNumber", commodityNumber);
		intent.putExtra("orderNo", orderNo);
		activity.startActivity(intent);
	}

	/** 跳转到支付失败页面 */
	private void JumpToPaymentFailure() {
		// The records screen is started without extras.
		activity.startActivity(new Intent(activity, ExchangeRecordsActivity.class));
	}
}

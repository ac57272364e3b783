/*
 * Shows a payment screen for an order passed in the launch intent, lets the user choose between
 * ZhiFuBaoHelper and the WeChat SDK, and also receives the WeChat SDK's payment results. onCreate
 * reads the order extras, binds the views and selects ZhiFuBao by default. It then creates wxApi
 * and posts a statistics event. The confirm button dispatches on basePaymentType. The WeiXin path
 * fetches signed order fields from the server into weiXinEntity, then sends a PayReq. The SDK
 * reports back through onNewIntent or the launch intent, then handleIntent and onResp, which opens
 * a success or records screen.
 */
package com.zenrelin.edoor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.bean.scoresshop.WeiXinEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.datastatistics.DataStatisticsHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.ExchangeSucessActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.zhifubao.ZhiFuBaoHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryActivity extends BaseWithHeaderActivity implements IWXAPIEventHandler{
	
	private RadioGroup rgSelectPaymentType;
	private RadioButton rbSelectPaymentZhiFuBao,rbSelectPaymentWeiXin;
	private TextView tvSelectPaymentMoney;//支付金额
	private TextView tvSelectPaymentConfirm;//确定支付
	
	private IWXAPI wxApi;
	
	/**
	 * Filled from intent extras in getParamasFromPaymentActivity; if an extra is absent,
	 * getStringExtra returns null and replaces the empty default.
	 */
	public String orderNo = "";//订单号
	public String paymentMoney = "";//获得支付宝进行支付的金额,即本次支付的金额

	/**
	 * The two codes only need to be distinct tags compared in setPaymentType and the confirm
	 * switch.
	 */
	private static final class paymentType{
		private static final int ZhiFuBao = 912;
		private static final int WeiXin   = 915;
	}
	/**
	 * -1 means no channel is chosen, and confirm then does nothing. onCreate sets ZhiFuBao unless
	 * an earlier step throws.
	 */
	private int basePaymentType = -1;
	
	private String commodityNumber;
	private ScoresShopEntity scoresShopEntity;//商品实体类
	protected WeiXinEntity weiXinEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: init must bind the views before setPaymetMoney and setPaymentType use
		// them. Any exception is only printed, so the later steps, including creating wxApi, are
		// skipped.
		try {
			setContentView(R.layout.activity_select_payment2);
			getParamasFromPaymentActivity();
			setActivityTitle("确认支付");
			init();
			setListener();
			setPaymetMoney();
			setPaymentType(paymentType.ZhiFuBao);
			
			 // Passing the launch intent to handleIntent lets a result-carrying intent from the
			 // SDK reach onResp even when the activity is created fresh.
			 if(wxApi == null){
				   wxApi = WXAPIFactory.createWXAPI(this, UrlConfig.AppId);
				   wxApi.handleIntent(getIntent(), this);
		    }
			
			// Statistics event for opening this screen, tagged with user, community, city and the
			// current time, e.g. "2024-01-05 14:03:22" for the given pattern.
			Map<String,String> param = new HashMap<String,String>();
			param.put("user_id", AppContext.getUserId_2());
			param.put("com_id", AppContext.getCurrentCommunityID());
			param.put("city_id", AppContext.getCurrentCityID());
			String clickTime = DateTimeHelper.getCurrentTime("yyyy-MM-dd HH:mm:ss");
			param.put("clickTime", clickTime);
			DataStatisticsHelper.post(UrlConfig.datastatistics_prefix106, param);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setPaymetMoney() {
		tvSelectPaymentMoney.setText(paymentMoney + "元");
	}

	private void getParamasFromPaymentActivity() {
		scoresShopEntity = (ScoresShopEntity) getIntent().getSerializableExtra("scoresShopEntity");
		orderNo = getIntent().getStringExtra("orderNo");
		paymentMoney = getIntent().getStringExtra("paymentMoney");
		commodityNumber = getIntent().getStringExtra("commodityNumber");
	}

	/**
	 * Records the choice and swaps the two radio drawables so exactly one shows as selected;
	 * unknown codes are stored but change no drawable.
	 */
	private void setPaymentType(int paymentTypeT) {
		basePaymentType = paymentTypeT;
		switch (paymentTypeT) {
		case paymentType.ZhiFuBao:
			rbSelectPaymentZhiFuBao.setButtonDrawable(R.drawable.select_payment_select2);
			rbSelectPaymentWeiXin.setButtonDrawable(R.drawable.select_payment_unselect2);
			break;
		case paymentType.WeiXin:
			rbSelectPaymentZhiFuBao.setButtonDrawable(R.drawable.select_payment_unselect2);
			rbSelectPaymentWeiXin.setButtonDrawable(R.drawable.select_payment_select2);
			break;
		default:
			break;
		}
	}

	private void init() {
		rgSelectPaymentType = (RadioGroup) findViewById(R.id.rgSelectPaymentType);
		rbSelectPaymentZhiFuBao = (RadioButton) findViewById(R.id.rbSelectPaymentZhiFuBao);
		rbSelectPaymentWeiXin = (RadioButton) findViewById(R.id.rbSelectPaymentWeiXin);
		tvSelectPaymentMoney = (TextView) findViewById(R.id.tvSelectPaymentMoney);
		tvSelectPaymentConfirm = (TextView) findViewById(R.id.tvSelectPaymentConfirm);
	}

	private void setListener() {
		rbSelectPaymentZhiFuBao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rbSelectPaymentZhiFuBao.setButtonDrawable(R.drawable.select_payment_select2);
				ToastDebug.showToast(WXPayEntryActivity.this, "选择了支付宝");
				setPaymentType(paymentType.ZhiFuBao);
			}
		});
		rbSelectPaymentWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastDebug.showToast(WXPayEntryActivity.this, "选择了微信");
				setPaymentType(paymentType.WeiXin);
			}
		});
		// Confirm starts whichever channel basePaymentType holds; the radio buttons only change
		// that field.
		tvSelectPaymentConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (basePaymentType) {
				case paymentType.ZhiFuBao:
					ToastDebug.showToast(WXPayEntryActivity.this, "支付宝方式");
					setZhiFuBaoMethod();
					break;
				case paymentType.WeiXin:
					ToastDebug.showToast(WXPayEntryActivity.this, "微信方式");
					setWeiXinPaymentMethod();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 支付宝支付方式
	 */
	protected void setZhiFuBaoMethod() {
		LogDebug.i("zhifubao", "coresShopEntity.getName()=" +scoresShopEntity.getName());
		LogDebug.i("zhifubao", "paymentMoney=" +paymentMoney);
		// Hands the item, a fixed subject, the amount, quantity and order number to
		// ZhiFuBaoHelper, which performs the payment.
		ZhiFuBaoHelper zhiFuBaoHelper = new ZhiFuBaoHelper(WXPayEntryActivity.this, scoresShopEntity, "亲邻商品", paymentMoney, commodityNumber,orderNo);
		zhiFuBaoHelper.pay();
	}
	
	/**
	 * 微信支付方式
	 */
	protected void setWeiXinPaymentMethod() {
		// 微信支付
		String uid = "uid="+AppContext.getUserId_2();
		// The query string is built by concatenation, e.g. user 42 and order A1 give
		// "uid=42&orderNo=A1".
		String orderNo2 = "&orderNo="+orderNo;
		LogDebug.i("weixin", "uid="+AppContext.getUserId_2());
		LogDebug.i("weixin", "orderNo="+orderNo);
		VolleyFramework.get(UrlConfig.url_prefix416, uid+orderNo2,new NetWorkCallBackListener() {
			
			@Override
			public void onSuccess(String returnData) {
				LogDebug.i("weixin", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				// Only an OK response is parsed: its "result" field becomes weiXinEntity, which
				// setWeiXinPaymentMethod2 needs, so it must be set before that call. Other
				// responses show the server's error message.
				if(JsonUtil.isOKResJson(jsonObj)){
					LogDebug.i("weixin", "成功");
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					weiXinEntity = JsonUtil.JSONStrToObject(result, WeiXinEntity.class);
					setWeiXinPaymentMethod2();
				}else {
					ToastHelper.Toast(WXPayEntryActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				ToastHelper.Toast(WXPayEntryActivity.this, "-亲,网络断了,请检查网络!");
			}
		});
	}

	/**
	 * Copies the seven server-supplied fields, including the signature, into PayReq unchanged; the
	 * client computes none of them. sendReq hands the request to the SDK, whose answer arrives
	 * later through onResp.
	 */
	protected void setWeiXinPaymentMethod2() {
		PayReq request = new PayReq();
		LogDebug.i("weixin", "request.appId =" +weiXinEntity.getAppid());
		LogDebug.i("weixin", "request.partnerId  =" +weiXinEntity.getPartnerid());
		LogDebug.i("weixin", "request.prepayId =" +weiXinEntity.getPrepayid());
		LogDebug.i("weixin", "request.packageValue =" +weiXinEntity.getPackageT());
		LogDebug.i("weixin", "request.nonceSt =" +weiXinEntity.getNoncestr());
		LogDebug.i("weixin", "request.timeStamp =" +weiXinEntity.getTimestamp());
		LogDebug.i("weixin", "request.sign =" +weiXinEntity.getSign());
		request.appId = weiXinEntity.getAppid();
		request.partnerId = weiXinEntity.getPartnerid();
		request.prepayId= weiXinEntity.getPrepayid();
		request.packageValue = weiXinEntity.getPackageT();
		request.nonceStr= weiXinEntity.getNoncestr();
		request.timeStamp= weiXinEntity.getTimestamp();
		request.sign= weiXinEntity.getSign();
		wxApi.sendReq(request);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent. handleIntent then routes an SDK
		// result delivered to this running instance to onResp.
		setIntent(intent);
	    wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		LogDebug.i("weixin", "支付回调errCode = "+resp.errCode);
		// 5: 微信支付回调类型
		if(resp.getType() == 5){
			// errCode -2 and -1 both count as failure and 0 as success; any other code is logged
			// above but triggers no toast or navigation.
			switch(resp.errCode){
			case -2:
			case -1:
				ToastHelper.Toast(WXPayEntryActivity.this, "支付失败");
				JumpToPaymentFailure();
				break;
			case 0:
				ToastHelper.Toast(WXPayEntryActivity.this, "支付成功");
				JumpToPaymentSuccess();
				break;
			}
		}
	}
	
	/** 跳转到支付成功页面
	 */
	private void JumpToPaymentSuccess() {
		// Forwards the same item, quantity and order number this screen received to the success
		// screen.
		Intent intent = new Intent(WXPayEntryActivity.this,ExchangeSucessActivity.class);
		intent.putExtra("scoresShopEntity", scoresShopEntity);
		intent.putExtra("commodityNumber", commodityNumber);
		intent.putExtra("orderNo", orderNo);
		startActivity(intent);
	}
	
	/** 跳转到支付失败页面
	 */
	private void JumpToPaymentFailure() {
		// Failure opens the records screen without any extras.
		Intent intent = new Intent(WXPayEntryActivity.this,ExchangeRecordsActivity.class);
		startActivity(intent);
	}
}

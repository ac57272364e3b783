/*
 * Shows a points-shop item passed in by the previous screen, lets the user pick a delivery address
 * and a quantity, and posts an exchange order to the server. onCreate picks a layout, reads the
 * ScoresShopEntity extra, binds views in init, wires click handlers, then fills the item details;
 * setCommodityInfo and the listeners depend on fields set by the earlier steps. The address
 * screens are started for a result, and onActivityResult stores the returned address and reveals
 * the address and quantity panels. CommitExchangeInfo checks panel visibility, builds the request
 * from the displayed texts, and on an OK reply stores the order number and state before opening
 * the payment screen.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.layout.LayoutTestHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ReceiveAddressActivity;
import com.zenrelin.edoor.util.FontUtil;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoresExchangeActivity extends BaseWithHeaderActivity
{

	private ImageView ivScoresExchangeCommodityIcon;
	private TextView tvScoresExchangeCommodityName;
	private TextView tvScoresExchangeCommodityIntegral;
	private TextView tvScoresExchangeCommodityIntegralNoUse;
	private TextView tvScoresExchangeCommodityNowstock;
	private TextView tvScoresExchangeCommodityPrice;
	private TextView tvScoresExchangeCommodityPriceNouse;
	private TextView tvScoresExchangeCommodityid;
	private TextView tvScoresExchangeCommodityid1;
	private TextView tvScoresExchangeCommodityMarketprice;
	private TextView tvScoresExchangeCommodityMarketpriceNoUse;
	private ScoresShopEntity scoresShopEntity;
	private TextView tvScoresExchangeAddReceiveAddress;
	private TextView tvScoresExchangeSelectReceiveAddress;
	private View rlScoresExchangeSelectReceiveaddress;
	private TextView tvScoresExchangeName;
	private TextView tvScoresExchangeZipcode;
	private TextView tvScoresExchangePhone;
	private TextView tvScoresExchangeAddr;
	private LinearLayout llScoresExchange5;
	private ImageView ivScoresExchangeDelete;
	private ImageView ivScoresExchangeNumberAdd;
	private TextView tvScoresExchangeNumber;
	private ImageView ivScoresExchangeNumberDec;
	/**
	 * Quantity shown in tvScoresExchangeNumber; the decrement handler keeps it at 1 or more, and
	 * nothing here caps it.
	 */
	private int number = 1;
	private TextView btScoresExchangeCommit;
	private static final String TAG = "ScoresExchangeActivity";
	/**
	 * 请求码 - 添加新的收货地址
	 */
	public static final int requestCodeAdd = 0X005c;
	/**
	 * 请求码 - 选择新的收货地址
	 */
	public static final int requestCodeSelect = 0X005f;
	/**
	 * Result code the address screen must return for onActivityResult to act; any other result
	 * code is ignored.
	 */
	public static final int resultCode = 0X005a;
	/**
	 * Last address returned from the address screen; it stays null until a result arrives and is
	 * passed on to PaymentActivity.
	 */
	private ReceiveAddressEntity receiveAddressEntity;
	/**
	 * The following fields are filled only in CommitExchangeInfo, from the views, just before the
	 * request is built.
	 */
	private String buyNum;
	private String igId;
	private String phone;
	private String name;
	private String addr;
	private String price;
	/**
	 * Set from the server reply in the commit callback and read by the jump methods.
	 */
	protected String orderNo;
	protected int orderState;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed; a missing extra makes the next
		// steps throw, so init and the listeners never run and the screen stays inert.
		try
		{
			// Both layouts must contain every id that init looks up, or later calls on those views
			// hit null.
			if(LayoutTestHelper.ScreenSize())
			{
				setContentView(R.layout.activity_scores_exchange_scroll_t);
				ToastDebug.showToast(this, "scroll");
				LogDebug.i("scroll", "scroll");
			}
			else
			{
				this.setContentView(R.layout.activity_scores_exchange);
				ToastDebug.showToast(this, "非scroll");
				LogDebug.i("scroll", "非scroll");
			}	
			// Must run before setCommodityInfo, which reads scoresShopEntity.
			getParamasFromCommodityDetailActivity();
			setActivityTitle("立即兑换");
			init();
			//设置监听
			setListener();
			//设置商品信息
			setCommodityInfo();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 设置商品信息
	 */
	private void setCommodityInfo()
	{
		float screenDensity = ScreenUtil.getScreenDensity(AppContext.getAppContext());
		// The density is halved, so 232 is sized for density 2; e.g. density 3.0 gives 1.5 and a
		// 348 px box, and equal min and max values fix the icon size.
		screenDensity /= 2;
		ivScoresExchangeCommodityIcon.setMinimumWidth((int) (232 * screenDensity));
		ivScoresExchangeCommodityIcon.setMaxWidth((int) (232 * screenDensity));
		ivScoresExchangeCommodityIcon.setMinimumHeight((int) (232 * screenDensity));
		ivScoresExchangeCommodityIcon.setMaxHeight((int) (232 * screenDensity));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(scoresShopEntity.getImg(), ivScoresExchangeCommodityIcon, ImageLoader.getDisplayImageOptionsPublic(R.drawable.scores_shop_icon2));
		FontUtil.String(tvScoresExchangeCommodityName);
		tvScoresExchangeCommodityName.setText(scoresShopEntity.getName());
		FontUtil.String(tvScoresExchangeCommodityNowstock);
		// E.g. a stock of 12 shows "(剩余12)".
		tvScoresExchangeCommodityNowstock.setText("(剩余" + scoresShopEntity.getNowStock() + ")");
		FontUtil.Digit(tvScoresExchangeCommodityIntegral);
		FontUtil.String(tvScoresExchangeCommodityIntegralNoUse);
		tvScoresExchangeCommodityIntegral.setText(scoresShopEntity.getIntegral()+"");
		//如果价格为零,不显示价格
		if (scoresShopEntity.getPrice() != 0)
		{
			FontUtil.Digit(tvScoresExchangeCommodityPrice);
			tvScoresExchangeCommodityPrice.setText("+" + scoresShopEntity.getPrice());
			tvScoresExchangeCommodityPrice.setVisibility(View.VISIBLE);
			FontUtil.String(tvScoresExchangeCommodityPriceNouse);
			tvScoresExchangeCommodityPriceNouse.setVisibility(View.VISIBLE);
		} else
		{
			tvScoresExchangeCommodityPrice.setVisibility(View.GONE);
			tvScoresExchangeCommodityPriceNouse.setVisibility(View.GONE);
		}
		//商品ID号
		FontUtil.String(tvScoresExchangeCommodityid);
		FontUtil.String(tvScoresExchangeCommodityid1);
		// CommitExchangeInfo reads this text back as igId, so this view is the source of the id
		// that is sent.
		tvScoresExchangeCommodityid.setText(scoresShopEntity.getId() + "");
		//市场价格
		FontUtil.String(tvScoresExchangeCommodityMarketprice);;
		FontUtil.String(tvScoresExchangeCommodityMarketpriceNoUse);
		tvScoresExchangeCommodityMarketprice.setText(scoresShopEntity.getMarketPrice() +"元");
		// ORs the strike-through bit into the existing paint flags, so other flags such as
		// anti-aliasing are kept.
		tvScoresExchangeCommodityMarketprice.getPaint().setFlags(tvScoresExchangeCommodityMarketprice.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);

	}



	/**
	 * 从商品详情页面得到跳日当前页面的参数
	 */
	private void getParamasFromCommodityDetailActivity()
	{
		// If the extra is absent the cast yields null, and the next line throws into onCreate's
		// catch.
		scoresShopEntity = (ScoresShopEntity) getIntent().getSerializableExtra("scoresShopEntity");
		LogDebug.i("scoresShopEntity", scoresShopEntity.getName());
		LogDebug.i("scoresShopEntity", scoresShopEntity.getNowStock()+"");
		LogDebug.i("scoresShopEntity", scoresShopEntity.getIntegral()+"");
		LogDebug.i("scoresShopEntity", scoresShopEntity.getPrice()+"");
		LogDebug.i("scoresShopEntity", scoresShopEntity.getId()+"");
		LogDebug.i("scoresShopEntity", scoresShopEntity.getMarketPrice()+"");

	}

	/**
	 *  初始化组件资源
	 */
	private void init()
	{
		ivScoresExchangeCommodityIcon = (ImageView) findViewById(R.id.ivScoresExchangeCommodityIcon);
		tvScoresExchangeCommodityName = (TextView) findViewById(R.id.tvScoresExchangeCommodityName);
		tvScoresExchangeCommodityNowstock = (TextView) findViewById(R.id.tvScoresExchangeCommodityNowstock);
		tvScoresExchangeCommodityIntegral = (TextView) findViewById(R.id.tvScoresExchangeCommodityIntegral);
		tvScoresExchangeCommodityIntegralNoUse = (TextView) findViewById(R.id.tvScoresExchangeCommodityIntegralNoUse);
		tvScoresExchangeCommodityPrice = (TextView) findViewById(R.id.tvScoresExchangeCommodityPrice);
		tvScoresExchangeCommodityPriceNouse = (TextView) findViewById(R.id.tvScoresExchangeCommodityPriceNoUse);
		tvScoresExchangeCommodityid = (TextView) findViewById(R.id.tvScoresExchangeCommodityId);
		tvScoresExchangeCommodityid1 = (TextView) findViewById(R.id.tvScoresExchangeCommodityId1);
		tvScoresExchangeCommodityMarketprice = (TextView) findViewById(R.id.tvScoresExchangeCommodityMarketprice);
		tvScoresExchangeCommodityMarketpriceNoUse= (TextView) findViewById(R.id.tvScoresExchangeCommodityMarketpriceNoUse);
		tvScoresExchangeAddReceiveAddress = (TextView) findViewById(R.id.tvScoresExchangeAddReceiveaddress);
		tvScoresExchangeSelectReceiveAddress= (TextView) findViewById(R.id.tvScoresExchangeSelectReceiveaddress);
		rlScoresExchangeSelectReceiveaddress = findViewById(R.id.rlScoresExchangeSelectReceiveAddress);
		tvScoresExchangeName = (TextView) findViewById(R.id.tvScoresExchangeName);
		tvScoresExchangeZipcode = (TextView) findViewById(R.id.tvScoresExchangeZipcode);
		tvScoresExchangePhone = (TextView) findViewById(R.id.tvScoresExchangePhone);
		tvScoresExchangeAddr = (TextView) findViewById(R.id.tvScoresExchangeAddr);
		llScoresExchange5 = (LinearLayout) findViewById(R.id.llScoresExchange5);
		ivScoresExchangeDelete = (ImageView) findViewById(R.id.ivScoresExchangeDelete);
		ivScoresExchangeNumberDec = (ImageView) findViewById(R.id.ivScoresExchangeNumberDec);
		tvScoresExchangeNumber = (TextView) findViewById(R.id.tvScoresExchangeNumber);
		
		// The text starts at 1, and it is this text, not the field, that commit sends as buyNum.
		tvScoresExchangeNumber.setText(number+"");
		ivScoresExchangeNumberAdd = (ImageView) findViewById(R.id.ivScoresExchangeNumberAdd);
		btScoresExchangeCommit = (TextView)findViewById(R.id.btScoresExchangeCommit);
	}
	@Override
	protected void onResume()
	{	
		super.onResume();
	}
	/**
	 *  设置组件资源点击事件监听
	 */
	private void setListener()
	{
		// Both address buttons open the same screen with requestType 2221 and differ only in
		// request code, which onActivityResult uses to decide which panels to reveal.
		tvScoresExchangeAddReceiveAddress.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				Intent intent = new Intent(ScoresExchangeActivity.this, ReceiveAddressActivity.class);
				intent.putExtra("requestType", 2221);
				startActivityForResult(intent, requestCodeAdd);

			}
		});
		tvScoresExchangeSelectReceiveAddress.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{//跳转到:收货地址列表
				Intent intent = new Intent(ScoresExchangeActivity.this, ReceiveAddressActivity.class);
				intent.putExtra("requestType", 2221);
				startActivityForResult(intent, requestCodeSelect);

			}
		});
		// Hides the quantity panel with INVISIBLE. CommitExchangeInfo tests for INVISIBLE exactly,
		// so GONE here would skip that check.
		ivScoresExchangeDelete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				llScoresExchange5.setVisibility(View.INVISIBLE);
			}
		});
		ivScoresExchangeNumberDec.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// E.g. 3 becomes 2, while 1 stays 1.
				number = number > 1 ? number - 1 : 1;
				tvScoresExchangeNumber.setText(number+"");
			}
		});
		ivScoresExchangeNumberAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// There is no check against the remaining stock here, so the server sees whatever
				// count is shown.
				number = number + 1;
				tvScoresExchangeNumber.setText(number+"");
			}
		});
		btScoresExchangeCommit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				Log.e("clickbtCommit", "进来了");
				CommitExchangeInfo();
			}
		});

	}
	/**
	 * The checks run in order: a hidden quantity panel shows a toast and re-shows the panel
	 * without sending; an INVISIBLE address panel only shows a toast; otherwise the order is
	 * posted.
	 */
	protected void CommitExchangeInfo()
	{
		if(llScoresExchange5.getVisibility() == View.INVISIBLE)
		{
			ToastHelper.Toast(this, "-亲,您还没有选择购买数量!");
			llScoresExchange5.setVisibility(View.VISIBLE);
		}
		else if(rlScoresExchangeSelectReceiveaddress.getVisibility()==View.INVISIBLE)
		{
			ToastHelper.Toast(this, "-亲,您还没有添加收货地址!");		
		}
		else
		{
			// Values come from the on-screen text, so the order carries what the views display,
			// not the fields of receiveAddressEntity.
			buyNum = tvScoresExchangeNumber.getText().toString();
			igId=tvScoresExchangeCommodityid.getText().toString();
			phone=tvScoresExchangePhone.getText().toString();
			name=tvScoresExchangeName.getText().toString();
			addr=tvScoresExchangeAddr.getText().toString();
			price=String.valueOf(scoresShopEntity.getPrice());
			Map<String,String> params_send=new HashMap<String,String>();			
			// Built by string concatenation with no quoting, so both values appear as bare JSON
			// numbers; e.g. buyNum "2" and igId "57" give [{"buyNum":2,"igId":57}].
			String igList="[{\"buyNum\":"+buyNum+",\"igId\":"+igId+"}]";
			Log.i("exchange", igList);			
			params_send.put("igList", igList);
			// zipCode and couponId are always sent as the constant "0", whatever the zip code view
			// shows.
			params_send.put("zipCode", "0");
			params_send.put("phone", phone);
			params_send.put("name", name);
			params_send.put("addr", addr); 
			Log.i("exchange", "price="+price);
			params_send.put("price", price);
			params_send.put("couponId", "0");
			// The user id is appended to the URL prefix as a query parameter; the reply arrives
			// later in one of the two callbacks.
			VolleyFramework.post(UrlConfig.url_prefix406+"uid=" + AppContext.getUserId_2(), params_send, new NetWorkCallBackListener()
			{	
				@Override
				public void onSuccess(String returnData)
				{
					Log.e("exchange",returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					Log.e("exchange","returnData1");
					// Only an OK response continues. Any other response, like onFailure, shows
					// a toast to the user.
					if(JsonUtil.isOKResJson(jsonObj))
					{
						Log.e("exchange","returnData2");
						// The "result" value is itself parsed again as a JSON object holding
						// orderNo and orderState.
						String info = JsonUtil.getJSONValueByKey(jsonObj, "result");
						JSONObject result = JsonUtil.getJSONObject(info);
						LogDebug.i("exchange", result.toString());
						try
						{
							Log.e("exchange","returnData3");
							//得到订单号和订单状态
							orderNo = result.getString("orderNo");
							orderState= result.getInt("orderState");
							Log.i("exchange", "orderNo"+orderNo);
							Log.i("exchange", "orderState"+orderState);
							//跳转到支付页面
							JumpToPaymentActivity();
						} catch (JSONException e)
						{
							e.printStackTrace();
						}							
					}
					else
					{
						// Shows the error text that JsonUtil extracts from the non-OK reply.
						ToastHelper.Toast(ScoresExchangeActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
					}
				}

				@Override
				public void onFailure(Object returnData)
				{
					Log.i("exchange","失败");
					// Network or request failure shows a fixed retry message; no state is changed.
					ToastHelper.Toast(ScoresExchangeActivity.this, "兑换失败,请稍后重试!");

				}
			});
		}
	}



	/**
	 * Opens PaymentActivity with the item, the displayed quantity, the order number, the stored
	 * address and the source marker 958; orderState is not passed.
	 */
	protected void JumpToPaymentActivity()
	{ Log.e("exchange","returnData6");
	Intent intent = new Intent(this,PaymentActivity.class);
	//要带的东西:商品详情,商品数量,订单号,收货地址,跳转来源
	intent.putExtra("scoresShopEntity", scoresShopEntity);
	intent.putExtra("commodityNumber", tvScoresExchangeNumber.getText().toString());
	intent.putExtra("orderNo", orderNo);
	intent.putExtra("receiveAddressEntity",receiveAddressEntity);
	intent.putExtra("jumpComeType", 958);
	startActivity(intent); 
	}


	/**
	 * Opens ExchangeSucessActivity with the item, the displayed quantity and the order number,
	 * without the address.
	 */
	protected void JumpToExchangeSucessActivity()
	{
		Intent intent =new Intent(this,ExchangeSucessActivity.class);
		//要带的东西:商品详情,商品数量,订单号
		intent.putExtra("scoresShopEntity", scoresShopEntity);
		intent.putExtra("commodityNumber", tvScoresExchangeNumber.getText().toString());
		intent.putExtra("orderNo", orderNo);
		startActivity(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("zheng", "执行了0");		
		LogDebug.i(TAG, requestCode + "/" + resultCode);
		// Only the agreed result code is handled; a cancelled or other result leaves the previous
		// address and panels unchanged.
		if (resultCode == ScoresExchangeActivity.resultCode)
		{
			Log.i("zheng", "执行了1");
			//选择地址成功后的地址列表页的实体					
			receiveAddressEntity = (ReceiveAddressEntity) data.getSerializableExtra("receiveAddressEntity");

			switch (requestCode)
			{
			// 添加新的收货地址
			case requestCodeAdd:
				// 将地址信息显示在地址信息框中
				LogDebug.i(TAG, receiveAddressEntity.toString());
				setReceiveAddressInfo(receiveAddressEntity);
				// Swaps the add button for the select button and shows the address and quantity
				// panels, which is what lets the visibility checks in CommitExchangeInfo pass.
				tvScoresExchangeAddReceiveAddress.setVisibility(View.INVISIBLE);
				tvScoresExchangeSelectReceiveAddress.setVisibility(View.VISIBLE);
				rlScoresExchangeSelectReceiveaddress.setVisibility(View.VISIBLE);
				// 显示购买数量框
				llScoresExchange5.setVisibility(View.VISIBLE);

				break;
				// 选择新的收货地址
			case requestCodeSelect:
				// 将地址信息显示在地址信息框中
				setReceiveAddressInfo(receiveAddressEntity);
				break;
			}
		}
	}

	// 将选择的地址显示在地址信息框
	private void setReceiveAddressInfo(ReceiveAddressEntity receiveAddressEntity)
	{
		// Only name, phone and address are shown; the zip code view is never filled here.
		tvScoresExchangeName.setText(receiveAddressEntity.getName());
		tvScoresExchangePhone.setText(receiveAddressEntity.getPhone());
		tvScoresExchangeAddr.setText(receiveAddressEntity.getAddr());
	}
}

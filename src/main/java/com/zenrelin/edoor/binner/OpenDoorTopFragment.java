/*
 * Shows one banner from a list, loads its image and acts on taps. onResume takes the image from
 * ImageManager's cache or hands the fetch to ImageManager with this fragment's Handler, which on
 * message 99 reads the cache again. A tap dispatches on the banner's act: 1 requests the goods by
 * actRule, 2 opens a WebViewActivity on it. When type is 2 the fragment also reports clicks and
 * show events, and the goods page waits for both the goods and the click report's answer.
 */
package com.zenrelin.edoor.binner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.bean.scoresshop.BinnerEntity;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.ui.activity.scoresshop.CommodityDetailActivity;
import com.zenrelin.edoor.util.ImageManager;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OpenDoorTopFragment extends Fragment{
	
	private BinnerEntity binnerEntity;
	/**
	 * Index into list for this fragment's banner; onResume, the Handler and each tap call
	 * list.get(position), so it must be valid.
	 */
	private int position=-1;//点击社区
	private ImageView ivBinnerMyScroes;
	private List<BinnerEntity> list;
	private Handler handler;
	private ScoresShopEntity ScoresShopEntity;
	/**
	 * Only the value 2 turns on click and show reports; -1 remains after the no-arg constructor.
	 */
	private int type =-1;
	private int id;
	/**
	 * Banner id parsed on a type-2 tap and sent as the "position" extra; for other types it is
	 * never assigned and goes out as 0.
	 */
	private int position_id;

	public OpenDoorTopFragment(){

	}
	public OpenDoorTopFragment(List<BinnerEntity> list,int position,int type ){
		if(list==null){
			 new ArrayList<>(); 
		 }else{
			 this . list =  list;
		 }
		this.position = position;
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater.inflate(R.layout.fragment_myscores_binner, null);
		init(view);
		setListener();
		return view ;
	}


	private void init(View view) {
		ivBinnerMyScroes = (ImageView) view.findViewById(R.id.ivBinnerMyScroes);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(list != null){
			// Cache first; on a miss the fetch gets handler, which setListener created in
			// onCreateView, a step that runs before onResume.
			Bitmap bitmapWel = ImageManager.getBinnerIconFromCache(list.get(position).getImg());
			if(bitmapWel!=null){
				ivBinnerMyScroes.setImageBitmap(bitmapWel);
			}else{
				ImageManager.getBinnerIconFromNetwork(list.get(position).getImg(), handler);
			}
		}
		
	}
	private void setListener() {
		// The no-arg Handler binds to the thread running onCreateView, the UI thread, so
		// handleMessage may set the image view.
		handler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 99){
					Bitmap bitmapWel = ImageManager.getBinnerIconFromCache(list.get(position).getImg());
					if(bitmapWel!=null){
						ivBinnerMyScroes.setImageBitmap(bitmapWel);
					}else{
						LogDebug.i("binner", "hander空的");
					}
				}
			}
		};
		
		ivBinnerMyScroes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastDebug.showToast(getActivity(), position+"");
				binnerEntity = list.get(position);
				// Results of an earlier tap are cleared first, so only this tap's goods and click
				// answer can open the goods page.
				ScoresShopEntity = null;
				clickStatistics = null;
				setNetworkBinnerClickMethod();
				
				if(type == 2){
					// bannerid must be a decimal integer string here, or parseInt throws
					// NumberFormatException.
					position_id = Integer.parseInt(binnerEntity.getBannerid());
					getShopClickWorck(position_id);
				}
		}

			private void getShopClickWorck(int position) {
				// Query for the click report: user, community, city, banner and device ids, then
				// type=1 and an empty id=.
				StringBuffer sb =  new StringBuffer();
				sb.append("user_id="+AppContext.getUserId_2());
				sb.append("&com_id="+AppContext.getCurrentCommunityID());
				sb.append("&city_id="+AppContext.getCurrentCityID());
				sb.append("&banner_id="+binnerEntity.getBannerid());
				sb.append("&imei="+SystemInfoUtil.getDeviceId(getActivity()));
				sb.append("&type="+1);
				sb.append("&id=");
				Log.e("statistcs",UrlConfig.datastatistics_prefix103+sb.toString());
				VolleyFramework.get(UrlConfig.datastatistics_prefix103, sb.toString(), new NetWorkCallBackListener() {
				
					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// Only an OK answer records clickStatistics and tries the jump; otherwise
						// it stays null and a type-2 tap never opens the goods page.
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("statistcs", "商城统计成功！"+jsonObj);
							statistics = JsonUtil.JSONStrToObject(jsonObj, Statistics.class);
							Log.e("statistcs", "status:"+statistics.getStatus()+"---errMsg:"+statistics.getErrMsg());
							// Kept apart from statistics, which show reports also overwrite, so a
							// show answer cannot pass for the click answer.
							clickStatistics = statistics;
							setJumpCommodityDetailActivity();
						} 
					}
					@Override
					public void onFailure(Object returnData) {
					}
				});
			}
		});
		
	}
	/*
	 * 点击后根据链接类型进行操作
	 * 1：请求商品信息
	 * 2：转到web页面
	 * */
	private void setNetworkBinnerClickMethod() {
		// act 1 needs an actRule other than "NaN" to request goods; act 2 needs no network; other
		// values do nothing.
		switch (binnerEntity.getAct()) {
			case 1:	
				if(!"NaN".equals(binnerEntity.getActRule())){
					setCommodityDetailsMethod();
				}
				break;
			case 2:
				setJumpToWebViewMethod();
				break;
			default:
				break;
		}
	}

	/*
	 * 跳转到webview
	 * */
	private void setJumpToWebViewMethod() {
		Intent intent =  new Intent(getActivity(),WebViewActivity.class);
		intent.putExtra("url",binnerEntity.getActRule());
		intent.putExtra("isFromOpenDoorTopFragment",  "yes");
		startActivity(intent);
	}
	
	
	/*
	 * 跳转到商品详情的方法请求网络
	 * */
	protected void setCommodityDetailsMethod() {
		VolleyFramework.get(UrlConfig.url_prefixBinner02 , "ig_id="+binnerEntity.getActRule(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				LogDebug.i("binner", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj,"result");
					// Stores the goods, then tries the jump; for type 2 it still waits if the
					// click answer has not come yet.
					ScoresShopEntity = JsonUtil.JSONStrToObject(result, ScoresShopEntity.class);
					setJumpCommodityDetailActivity();
					LogDebug.i("binner", ScoresShopEntity.toString());
				} else {
					ToastHelper.Toast(getActivity(),JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
			}
		});
	}
	
	/*
	 * 跳转到商品详情页面: once the goods and, for type 2, the click report's answer are in, in either order
	 * */
	protected void setJumpCommodityDetailActivity() {
		// Example for type 2, act 1: goods arrive first with clickStatistics null, so this
		// returns; the click answer then calls again and the page opens with its id. With act 2 no
		// goods come, so every call returns here.
		if (ScoresShopEntity == null || (type == 2 && clickStatistics == null)) {
			return;
		}
		Intent intent  = new Intent(getActivity(), CommodityDetailActivity.class);
		intent.putExtra("scoresShopEntity",ScoresShopEntity);
		intent.putExtra("binnerType",3);
		intent.putExtra("position",position_id);
		if (clickStatistics != null) {
			intent.putExtra("id",clickStatistics.getId());
		}
		getActivity().startActivity(intent);
		// Cleared after opening so a later goods answer cannot reuse this click's answer.
		clickStatistics = null;
	}
	

	
	private Statistics statistics;
	/** The click report's answer, kept until the goods are in too. */
	private Statistics clickStatistics;
	/**
	 * Records a show event. The banner id at position is sent as banner_id and type as the event type, which is 3
	 * when called from setUserVisibleHint.
	 */
	private void getShowwork(int position, int type) {
		Map<String, String> parameterMap = new HashMap<>();

		parameterMap.put("user_id",AppContext.getUserId_2());
		parameterMap.put("com_id",AppContext.getCurrentCommunityID());
		parameterMap.put("city_id",AppContext.getCurrentCityID());
		parameterMap.put("banner_id",list.get(position).getBannerid());
		parameterMap.put("imei",SystemInfoUtil.getDeviceId(getActivity()));
		parameterMap.put("type",type+"");
		
		VolleyFramework.post(UrlConfig.url_statistics04, parameterMap, new NetWorkCallBackListener() {
			
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					Log.e("statistcs", "商城展示成功！"+jsonObj);
					// Writes only statistics, never clickStatistics, so a show answer cannot
					// trigger the jump.
					statistics = JsonUtil.JSONStrToObject(jsonObj, Statistics.class);
					Log.e("statistcs", "status:"+statistics.getStatus()+"---errMsg:"+statistics.getErrMsg());
				}
			}
			
			@Override
			public void onFailure(Object returnData) {
				
			}
		});
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Runs each time the hint turns true, so a type-2 fragment sends a fresh show report
			// with event type 3 on every such call.
			if(type == 2){
				getShowwork(position , 3);
			}
			Log.e("activity_find", "进来了");
		}else{
			Log.e("activity_find", "出去了");
			
		}

	}
	
}

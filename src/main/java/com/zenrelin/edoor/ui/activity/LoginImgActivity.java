/*
 * Splash screen that shows an advertising image and then moves on to MainActivity. The image
 * record comes from card_prefix107, is saved as JSON in the "login_img" preferences, and is loaded
 * with Glide. onResume first shows the saved record, then posts a display record. A Handler
 * runnable ticks once a second and opens MainActivity when recLen reaches zero; tapping skip opens
 * it at once. Tapping the image when a link url is known posts a click statistic and opens
 * WebViewCustomActivity. Only the network reply sets url, name and id, and only the
 * click-statistics reply sets left_id.
 */
package com.zenrelin.edoor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Img;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginImgActivity extends Activity {
	/**
	 * Seconds left: run decrements before testing, so 2 opens MainActivity on the second tick,
	 * about 2 s after onCreate.
	 */
	private int recLen = 2;
	private Handler handler;
	private Handler handler2;
	private JSONObject resultJsonObject;
	private Statistics statistics;
	private ImageView ivloginimg;
	private Img img;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private String url;
	private String name;
	/**
	 * Banner id from the fetched record, 0 until a reply arrives; both statistics posts send it as
	 * banner_id.
	 */
	private int id;
	private int left_id;
    private Button skip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int sdk = android.os.Build.VERSION.SDK_INT;
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		if(sdk>=Build.VERSION_CODES.KITKAT) {
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// The translucent status flag is added only when missing, and only from KITKAT on.
			if ((winParams.flags & bits) == 0) {
				winParams.flags |= bits;
				window.setAttributes(winParams);
			}
		}
		setContentView(R.layout.activity_loginimg);
		initView();
		handler=new Handler();

		// The first tick runs after 1 s; the runnable then reposts itself.
		handler.postDelayed(runnable, 1000);//每过1秒执行一次
	}
	private void initView(){

		skip = (Button)findViewById(R.id.skip);
		ivloginimg = (ImageView)findViewById(R.id.ivloginimg);
		setLoginImg();
        ivloginimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url comes only from the network reply, so taps before it arrives, or on a record
                // with an empty link, do nothing.
                if (url!=null&&!url.toString().equals("")){
                    // Stopping the countdown keeps it from also opening MainActivity.
                    handler.removeCallbacks(runnable);
                    getActivityStatisticswork(1);
                    Intent intent = new Intent(LoginImgActivity.this, WebViewCustomActivity.class);
                    intent.putExtra("title",name);
                    intent.putExtra("url",url);
                    intent.putExtra("type","1");
                    intent.putExtra("id",id);
                    // left_id holds the value from an earlier click-statistics reply; the reply to
                    // the call just made updates the field later.
                    intent.putExtra("left_id",left_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(runnable);
				UIHelper.startActivity(LoginImgActivity.this,MainActivity.class,true);
			}
		});
	}

	private void setLoginImg() {
		Log.e("tud","0进来了2");
		VolleyFramework.get(UrlConfig.card_prefix107, "",new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.e("msg", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					try {
						// The result is saved as text so onResume can show the same image on a
						// later start before the network answers.
						resultJsonObject = jsonObj.getJSONObject("result");
						sharedPreferences=getSharedPreferences("login_img", MODE_PRIVATE);
						editor=sharedPreferences.edit();
						editor.putString("login_json",""+resultJsonObject);
						editor.commit();
						img = JsonUtil.JSONStrToObject(resultJsonObject, Img.class);
						if (img !=null){
							Log.e("tud","1"+img.getImg_url());
							url = img.getUrl();
							name = img.getName();
							id = img.getId();
							// Only a non-null parsed record updates url, name and id and loads the
							// image.
							updateRecordInfo(img);
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Object returnData) {

			}
		});

	}
	private void updateRecordInfo(Img img){
		Log.e("tud","2"+img.getImg_url());
		// An empty image URL skips Glide and leaves the view as it is.
		if (!img.getImg_url().toString().equals("")){
			Glide.with(this).load(img.getImg_url())
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.into(ivloginimg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			sharedPreferences=this.getSharedPreferences("login_img",MODE_PRIVATE);
			// When nothing is saved yet, the default value goes into parsing; any exception from
			// that or from a null img is caught below, so onResume still posts the display record.
			String json = sharedPreferences.getString("login_json", "");
			img = JsonUtil.JSONStrToObject(json, Img.class);
			Glide.with(this).load(img.getImg_url())
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.into(ivloginimg);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Sends whatever id holds now: 0 before any reply, or the last fetched banner id.
		getDisplayRecordwork();
	}
	/**
	 * 用于用户活动统计
	 */
	private void getActivityStatisticswork(int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("banner_id", (id + ""));
		map.put("type", (type + ""));
		// The display record has no "id" entry; this post sends it empty.
		map.put("id", "");
		VolleyFramework.post(UrlConfig.url_statistics05, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					Log.e("statistcs", "登录图片统计成功！");
					statistics = JsonUtil.JSONStrToObject(jsonObj, Statistics.class);
					// Kept for the next image tap, which passes it to WebViewCustomActivity.
					left_id = statistics.getId();
					Log.e("statistcs", "id" + statistics.getId() + "status:" + statistics.getStatus() + "---errMsg:" + statistics.getErrMsg());
				}
			}

			@Override
			public void onFailure(Object returnData) {
			}
		});
	}
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			recLen--;
			skip.setText("跳过广告");
			// The runnable reposts itself every second; only removeCallbacks in the two click
			// handlers stops it.
			handler.postDelayed(this, 1000);
			// Example: 2 becomes 1 at 1 s and 0 at 2 s, which opens MainActivity; after that
			// recLen is negative, so this test matches only once.
			if(recLen==0){
				UIHelper.startActivity(LoginImgActivity.this,MainActivity.class,true);
			}
		}
	};
	/**
	 * 用于统计展示记录
	 */
	private void getDisplayRecordwork() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		// Same banner id as the click post, without its type field.
		map.put("banner_id", id + "");
		VolleyFramework.post(UrlConfig.url_statistics06, map, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					statistics = JsonUtil.JSONStrToObject(jsonObj, Statistics.class);
					Log.e("statistcs", "登录图片展示记录成功！"+statistics.getStatus());
				}
			}

			@Override
			public void onFailure(Object returnData) {
				Log.e("statistcs", "登录图片展示记录失败！");
			}
		});
	}
}

/*
 * Shows a full-screen splash image and, one second later, routes the user onward. While that delay
 * runs, setLoginImg asks the server whether an ad page exists and records the answer in isAd. When
 * the request fails, it falls back to cached ad data in the "login_img" preferences. The delayed
 * task then sends a first-time user to NavigationActivity, and everyone else to LoginImgActivity
 * or MainActivity depending on isAd.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Img;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.statistics.Statistics;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.PictureUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

public class WelcomeActivity extends BaseWithHeaderActivity{
	private Handler jumpHandler;
    private SharedPreferences sharedPreferences;
    private Img img;
    /**
     * Written by the network callbacks and read by the delayed jump. It keeps its default false if
     * no answer arrives within the one-second delay, so a slow response sends the user to
     * MainActivity.
     */
    private boolean isAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		init();
        setLoginImg();//得到是否有广告加载页
		jumpHandler = new Handler();
		// Routing waits 1000 ms so the splash stays visible and the ad request started just above
		// has time to set isAd before the runnable reads it.
		jumpHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				/*
				 * 判断是不是第一次进入application  Start
				 */
				if (StringHelper.isEmpty(AppContext.getAppContext().
						getSharedPreferencesManager().getString
						("isJumpToNavigationActivity"))) {
					// An empty stored flag marks the first launch: the download is reported once
					// and "DonedJump" is saved, so every later launch takes the else branch.
					Statistics.sendDownload(WelcomeActivity.this);
					AppContext.getAppContext().getSharedPreferencesManager().savePerference
					      ("isJumpToNavigationActivity", "DonedJump");
					UIHelper.startActivity(WelcomeActivity.this, NavigationActivity.class, true);
				}/*
				*判断是不是第一次进入application  End
				*/
				else {
                    if(isAd){
                        UIHelper.startActivity(WelcomeActivity.this,LoginImgActivity.class,true);
                    }else{
                        UIHelper.startActivity(WelcomeActivity.this, MainActivity.class, true);
                    }
				}
			}
		}, 1000);
	}

	private void init() {
		ImageView ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
		// The view is sized to the full screen width and height, and the bitmap is requested at
		// those same dimensions.
		ivWelcome.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this)));
		ivWelcome.setImageBitmap(PictureUtil.getSmallBitmap(this,
				ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this),
				R.drawable.welcome3x));
	}

	@Override
	protected void onDestroy() {
		// Drops the pending jump so no activity is started after this screen is destroyed, for
		// example when the user leaves within the first second.
		jumpHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

    private void setLoginImg(){
        VolleyFramework.get(UrlConfig.card_prefix107,"",new NetWorkCallBackListener() {

            @Override
            public void onSuccess(String returnData) {
                Log.e("msg",returnData);
                JSONObject json = JsonUtil.getJSONObject(returnData);
                // An OK reply means an ad is available. Any other reply clears the cached ad data,
                // so a later failed request cannot bring back a stale ad.
                if (JsonUtil.isOKResJson(json)) {
                    isAd = true;
                }else{
                    isAd = false;
                    sharedPreferences = getSharedPreferences("login_img", MODE_PRIVATE);
                    sharedPreferences.edit().clear().commit();
                }
            }

            @Override
            public void onFailure(Object returnData) {
                // isAd is reset before the try, so a missing or unparsable cached JSON, or an Img
                // with a null url, leaves it false when the exception is caught.
                isAd = false;
                sharedPreferences = getSharedPreferences("login_img", MODE_PRIVATE);
                try {
                    String json = sharedPreferences.getString("login_json","");
                    img = JsonUtil.JSONStrToObject(json, Img.class);
                    // Cached data with a non-empty image url still leads to the ad page even
                    // though the request failed.
                    if(!img.getImg_url().equals(""))
                        isAd = true;
                    else
                        isAd = false;
                    Log.e("msg",""+isAd);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

}

/*
 * Shows the user's door-opening count and two percentile lines, one for rising early and one for
 * coming home late, loaded from the card_prefix105 endpoint with the user id and current community
 * id. init looks up the views and colours the "0%" in each layout text red. setListener wires the
 * history link and sends the first request, and onResume sends it again on every resume. An OK
 * response is parsed into OpenDoorInfoEntity and passed to updateRecordInfo, which rewrites both
 * lines, colours the percentage red and picks a text and image by bucketing the percentage into
 * ranges. Failures and non-OK responses leave the views as they were.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.OpenDoorInfoEntity;
import com.zenrelin.edoor.bean.find.PercentEntity;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.my.ViewingHistoryActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示开门次数及早起、晚归统计的Fragment
 * 
 */
@SuppressLint("NewApi")
public class FragmentOpendoorFive extends BaseFragment {

	public static final String TAG = "FragmentOpendoorFive";
	private TextView tvOpendoorCounts;
	private TextView tvOpendoorDayPercent;
	private TextView tvOpendoorDayText;
    private ImageView ivOpendoorDayImg;
    private TextView tvOpendoorNightPercent;
    private TextView tvOpendoorNightText;
    private ImageView ivOpendoorNightImg;
    private TextView tvOpendoorShowHistoryRecord;
    
    private ACache mACache = AppContext.getAppContext().getACache();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fragment_opendoor_five);
    }

	@Override
	public void initUI() {
		// init must come first, because setListener attaches to tvOpendoorShowHistoryRecord and
		// the request's response writes to the other views.
		init();
		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The request repeats on every resume, so the figures are reloaded each time the fragment
		// comes back into view.
		getRecordInfoFromNetwork();
	}

	/**
	 * 初始化资源
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
        
		tvOpendoorCounts = (TextView) getThisView().findViewById(R.id.tvOpendoorCounts);
		tvOpendoorDayPercent = (TextView) getThisView().findViewById(R.id.tvOpendoorDayPercent);
        //修改显示字体颜色
        String amPercentText = tvOpendoorDayPercent.getText().toString();
        // Finds the first "0%" in the layout text and covers those two characters. For a text
        // built like "今天比0%的人早起", start is 3 and end is 5.
        int amStart = amPercentText.indexOf("0%");
        int amEnd = amStart+"0%".length();
        SpannableStringBuilder amSpannableStringBuilder = new SpannableStringBuilder(amPercentText);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end takes the red colour and
        // text inserted at its start does not.
        amSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), amStart, amEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvOpendoorDayPercent.setText(amSpannableStringBuilder);
        
        tvOpendoorDayText = (TextView) getThisView().findViewById(R.id.tvOpendoorDayText);
        ivOpendoorDayImg = (ImageView) getThisView().findViewById(R.id.ivOpendoorDayImg);
        tvOpendoorNightPercent = (TextView) getThisView().findViewById(R.id.tvOpendoorNightPercent);
        //修改显示字体颜色
        String pmPercentText = tvOpendoorNightPercent.getText().toString();
        // Same colouring as the day line, applied to the night line's "0%".
        int pmStart = pmPercentText.indexOf("0%");
        int pmEnd = pmStart+"0%".length();
        SpannableStringBuilder pmSpannableStringBuilder = new SpannableStringBuilder(pmPercentText);
        pmSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), pmStart, pmEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvOpendoorNightPercent.setText(pmSpannableStringBuilder);
        tvOpendoorNightText = (TextView) getThisView().findViewById(R.id.tvOpendoorNightText);
        ivOpendoorNightImg = (ImageView) getThisView().findViewById(R.id.ivOpendoorNightImg);
        
        tvOpendoorShowHistoryRecord = (TextView) getThisView().findViewById(R.id.tvOpendoorShowHistoryRecord);
	}

	/**
	 * 设置事件监听
	 */
	private void setListener() {
		tvOpendoorShowHistoryRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIHelper.startActivity(getActivity(), ViewingHistoryActivity.class, false);
			}
		});
		
		// 获取用户的开门数量信息
		getRecordInfoFromNetwork();
	}

	/**
	 * 网络请求开门记录信息
	 */
	private void getRecordInfoFromNetwork() {
		StringBuilder sb = new StringBuilder();
		// The query reads "user_id=<user id>&com_id=<community id>", appended to the
		// card_prefix105 prefix.
		sb.append("user_id="+AppContext.getUserId_2());
		sb.append("&com_id="+AppContext.getCurrentCommunityID());
		String urlPrefix = sb.toString();
		
		Log.e("user", AppContext.getUserId_2());
		// 请求服务器
		VolleyFramework.get(UrlConfig.card_prefix105,
				urlPrefix, new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						//取值
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// Only OK responses are read. A missing "result" object throws
						// JSONException, which is caught and printed, and the views keep their
						// values.
						if(JsonUtil.isOKResJson(jsonObj)){
							try {
								JSONObject resultJsonObject = jsonObj.getJSONObject("result");
								OpenDoorInfoEntity openDoorInfoEntity = JsonUtil.JSONStrToObject(resultJsonObject, OpenDoorInfoEntity.class);
								//绑定数据
								if(openDoorInfoEntity!=null){
									//更新开门记录
									    updateRecordInfo(openDoorInfoEntity);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}  
					}

					// A network failure does nothing, so the counts and texts from the last
					// success or the layout stay on screen.
					@Override
					public void onFailure(Object returnData) {
					}
				});
	}

	/**
	 * 更新开门记录
	 * @param openDoorInfoEntity 各个时间段的百分比
	 */
    private void updateRecordInfo(OpenDoorInfoEntity openDoorInfoEntity){
		// Concatenating with "" passes a String, because TextView.setText(int) would treat the
		// number as a string resource id.
		tvOpendoorCounts.setText(""+openDoorInfoEntity.getDoorlognum());
		
		// Each line is updated only when the server sends a non-empty value for it; otherwise that
		// line keeps its previous text and image.
		if(StringHelper.notEmpty(openDoorInfoEntity.getAmdate())) {
			String amPercentStr = openDoorInfoEntity.getAmdate();
			tvOpendoorDayPercent.setText("今天比"+amPercentStr+"的人早起");
			
			//修改显示字体颜色
			String amPercentText = tvOpendoorDayPercent.getText().toString();
			// Example: amdate "35%" gives "今天比35%的人早起", start 3 and end 6, so only "35%" turns
			// red.
			int textStart = amPercentText.indexOf(amPercentStr);
			int textEnd = textStart+amPercentStr.length();
			SpannableStringBuilder amSpannableStringBuilder = new SpannableStringBuilder(amPercentText);
			amSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), textStart, textEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvOpendoorDayPercent.setText(amSpannableStringBuilder);
			
			//设置文本段落，图片资源显示
			PercentEntity amPercentEntity = getInfoByPercentForDay(Integer.valueOf(amPercentStr.replace("%", "")));
			// A null entity means the value fell outside 0 to 100, so the text and image from the
			// last match or the layout stay.
			if(amPercentEntity!=null){
				// getStrResId is a string resource id, so this setText overload loads the
				// localized text rather than printing the number.
				tvOpendoorDayText.setText(amPercentEntity.getStrResId());
				ivOpendoorDayImg.setImageResource(amPercentEntity.getImgResId());
			}
		} 
		if(StringHelper.notEmpty(openDoorInfoEntity.getPmdate())){
			String pmPercentStr = openDoorInfoEntity.getPmdate();
			tvOpendoorNightPercent.setText("今天比"+pmPercentStr+"的人晚归");
			
			//修改显示字体颜色
			String pmPercentText = tvOpendoorNightPercent.getText().toString();
			int textStart = pmPercentText.indexOf(pmPercentStr);
			int textEnd = textStart+pmPercentStr.length();
			SpannableStringBuilder amSpannableStringBuilder = new SpannableStringBuilder(pmPercentText);
			amSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), textStart, textEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvOpendoorNightPercent.setText(amSpannableStringBuilder);
			
			// Same parsing and bucketing as the day value, using the night table.
			PercentEntity pmPercentEntity = getInfoByPercentForNight(Integer.valueOf(pmPercentStr.replace("%", "")));
			if(pmPercentEntity!=null){
				tvOpendoorNightText.setText(pmPercentEntity.getStrResId());
				ivOpendoorNightImg.setImageResource(pmPercentEntity.getImgResId());
			}
		}
    }

	/*
	 *白天100%范围：0到20,20到30,30到40,40到50,50到60,60到70,70到80,80到90,90到100, 
     *黑夜100%范围：0到20，20到30,30到40,40到50,50到60,60到70,70到80,80到90,90到100
     */
    /*
     * 根据对应区间插入不同的文本和图片（白天）
     */
    private PercentEntity getInfoByPercentForDay(int percent){
    	// The first range includes both 0 and 20; every later range excludes its lower bound and
    	// includes its upper. So 20 maps to the first range, 21 to the second and 100 to the last,
    	// while negatives and values above 100 return null.
    	PercentEntity percentEntity = null;
    	if(percent>=0 &&percent<=20){ //0到20
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_day0t20r2x,R.string.text_opendoor_day0t20);
    	}else if(percent>20 && percent<=30) { //20到30
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_day20t30r2x,R.string.text_opendoor_day20t30);
    	}else if(percent>30 && percent<=40){ //30到40
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_day30t40r2x,R.string.text_opendoor_day30t40);
    	}else if (percent>40 && percent<=50) { //40到50
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_day40t50r2x,R.string.text_opendoor_day40t50);
		}else if (percent>50 && percent<=60) { //50到60
			percentEntity = new PercentEntity(R.drawable.img_opendoor_day50t60r2x,R.string.text_opendoor_day50t60);
		}else if (percent>60 && percent<=70) { //60到70
			percentEntity = new PercentEntity(R.drawable.img_opendoor_day60t70r2x,R.string.text_opendoor_day60t70);
		}else if (percent>70 && percent<=80) { //70到80
			percentEntity = new PercentEntity(R.drawable.img_opendoor_day70t80r2x,R.string.text_opendoor_day70t80);
		}else if (percent>80 && percent<=90) { //80到90
			percentEntity = new PercentEntity(R.drawable.img_opendoor_day80t90r2x,R.string.text_opendoor_day80t90);
		}else if (percent>90 && percent<=100) { //90到100
			percentEntity = new PercentEntity(R.drawable.img_opendoor_day90t100r2x,R.string.text_opendoor_day90t100);
		}
    	return percentEntity;
    }
    /*
     * 根据对应区间插入不同的文本和图片（黑夜）
     */
    private PercentEntity getInfoByPercentForNight(int percent){
    	// Uses the same boundaries as getInfoByPercentForDay but returns the night drawables and
    	// strings, and also returns null outside 0 to 100.
    	PercentEntity percentEntity = null;
    	
    	if(percent>=0 &&percent<=20){ //0到20
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_night0t20r2x,R.string.text_opendoor_night0t20);
    	}else if(percent>20 && percent<=30) { //20到30
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_night20t30r2x,R.string.text_opendoor_night20t30);
    	}else if(percent>30 && percent<=40){ //30到40
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_night30t40r2x,R.string.text_opendoor_night30t40);
    	}else if (percent>40 && percent<=50) { //40到50
    		percentEntity = new PercentEntity(R.drawable.img_opendoor_night40t50r2x,R.string.text_opendoor_night40t50);
		}else if (percent>50 && percent<=60) { //50到60
			percentEntity = new PercentEntity(R.drawable.img_opendoor_night50t60r2x,R.string.text_opendoor_night50t60);
		}else if (percent>60 && percent<=70) { //60到70
			percentEntity = new PercentEntity(R.drawable.img_opendoor_night60t70r2x,R.string.text_opendoor_night60t70);
		}else if (percent>70 && percent<=80) { //70到80
			percentEntity = new PercentEntity(R.drawable.img_opendoor_night70t80r2x,R.string.text_opendoor_night70t80);
		}else if (percent>80 && percent<=90) { //80到90
			percentEntity = new PercentEntity(R.drawable.img_opendoor_night80to90r2x,R.string.text_opendoor_night80t90);
		}else if (percent>90 && percent<=100) { //90到100
			percentEntity = new PercentEntity(R.drawable.img_opendoor_night90t100r2x,R.string.text_opendoor_night90t100);
		}
    	
    	return percentEntity;
    }
}

/*
 * Shows one banner image on the find screen and records how users interact with it. The
 * constructor copies one FindBinnerEntity's fields into this fragment, and onSaveInstanceState and
 * onCreate carry six of them across a rebuild. When the page becomes visible, it posts a show
 * statistic. A click posts a click statistic first, and the page opens from that request's
 * callback. That callback may store a new id in the shared static jinru_id, and the detail intent
 * carries it.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.bean.FindBinnerEntity;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.ui.activity.WebViewAdActivity;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Banner page for the find screen. Its data comes through the five-argument constructor; a copy
 * rebuilt through the no-argument constructor reads it back from its saved state in onCreate.
 */
public class FindBinnerFragmentfind extends Fragment{

	private RelativeLayout rlFindBinner;
	private LinearLayout llFindBinnerTitle;
	private SelectableRoundedImageView ivFindBinner;
	private TextView tvFindBinnerTag;
	private TextView tvFindBinnerTitleLeft;
	private TextView tvFindBinnerTitleMiddle;
	private TextView tvFindBinnerTitleRight;
	
	private List<FindBinner2Entity> list2;
	/**
	 * -1 means no entry is chosen, so the constructor copies no banner fields.
	 */
	private int position = -1;
	private int binnerType = -1;
	private String img = "";
	private String url ="";
    private int id;
    /**
     * The click target: 1 opens a web view and 2 opens an article page. With any other value
     * nothing opens, and 0 also stops the click statistic from being sent.
     */
    private int urlType;
    private String contentId;
    private Statistics statistics;
    private int banner_id;
    protected FindBinner2Entity findBinner2Entity;
    private int jinru_findClass_id;
    private List<FindBinnerEntity> list1;
	
	public FindBinnerFragmentfind(){
		
	}
	
	@SuppressWarnings("static-access")
	public FindBinnerFragmentfind(int jinru_findClass_id,int position,List<FindBinnerEntity> list1,List<FindBinner2Entity> list2,int binnerType){
		// Only these fields and the copied banner values are set here. position, list1, banner_id
		// and jinru_findClass_id are not saved across a rebuild.
		this.position = position;
		this.binnerType = binnerType;
        this.jinru_findClass_id = jinru_findClass_id;
        // A null list becomes an empty one. The constructor then returns early, leaving img and
        // url as "" and urlType as 0, so clicks on this page do nothing.
        if(list1 == null){
        	this.list1 = new ArrayList<FindBinnerEntity>();
        }else{
        	this.list1 = list1;
        }
        if(this.list1 != null && position != -1){
        	if(this.list1.size() <= 0){
        		return;
        	}
        	
        		// position must be a valid index into list1, otherwise List.get throws before any
        		// field is copied.
        		findBinner1Entity = this.list1.get(position);
	        	banner_id = position;
	        	img = findBinner1Entity.getImg();
		        url = findBinner1Entity.getUrl();
	        	id = findBinner1Entity.getId();
	        	urlType = findBinner1Entity.getUrlType();
	        	contentId = findBinner1Entity.getContentId();

        }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on a first creation, so the values set by the constructor are
		// kept as they are.
		if(savedInstanceState != null){
			binnerType = savedInstanceState.getInt("binnerType");
			img = savedInstanceState.getString("img");
			url = savedInstanceState.getString("url");
			id = savedInstanceState.getInt("id");
			urlType = savedInstanceState.getInt("urlType");
			contentId = savedInstanceState.getString("contentId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate. A key that is saved but not read back
		// comes back as 0 or null after a rebuild.
		outState.putInt("binnerType", binnerType);
		outState.putString("img", img);
		outState.putString("url", url);
		outState.putInt("id", id);
		outState.putInt("urlType", urlType);
		outState.putString("contentId", contentId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_binner_find, null);
		// init must run before setListener, because setListener uses rlFindBinner, which init
		// looks up.
		init(view);
		setListener();
		return view;
	}
	
	private void init(View view){
		rlFindBinner = (RelativeLayout) view.findViewById(R.id.rlFindBinner);
		llFindBinnerTitle = (LinearLayout) view.findViewById(R.id.llFindBinnerTitle);
		// Nothing in this class sets the title views or the tag again, so they stay hidden.
		llFindBinnerTitle.setVisibility(View.GONE);//先全部隐藏
		ivFindBinner = (SelectableRoundedImageView) view.findViewById(R.id.ivFindBinner);
		tvFindBinnerTag = (TextView) view.findViewById(R.id.tvFindBinnerTag);
		tvFindBinnerTag .setVisibility(View.GONE);//隐藏标签
		tvFindBinnerTitleLeft = (TextView) view.findViewById(R.id.tvFindBinnerTitleLeft);
		tvFindBinnerTitleMiddle = (TextView) view.findViewById(R.id.tvFindBinnerTitleMiddle);
		tvFindBinnerTitleRight = (TextView) view.findViewById(R.id.tvFindBinnerTitleRight);
	}
	
	protected FindBinnerEntity findBinner1Entity;
	private void setListener(){
		rlFindBinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(urlType != 0){
					//点击统计和进入统计; the page opens on the statistics response
		        	getClickBannerActivity(binnerType);
				}
			}
		});
	}
    
    /**
     * Static, so it is shared by every banner page. It holds the id from the most recent
     * successful click statistics response, and the detail intent built on that response carries
     * it.
     */
    public static int jinru_id;
    @Override
	public void onResume() {
		super.onResume();
		// The image is requested again on every resume, and default_diagram shows while it loads.
		// An empty img leaves that placeholder.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img, ivFindBinner,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));
		
	}
    
    /**
     * 统计：点击进入banner图片
     * @param type_id    实际的banner的样式id
     */
	private void getClickBannerActivity(final int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		// The id is sent empty because the server assigns the click record's id, which comes back
		// in the response.
		map.put("id", "");
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id+"");
		map.put("type_id", type_id+"");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "1");// 1点击统计
		VolleyFramework.post(UrlConfig.url_statistics21, map,
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) { // 接口数据信息
						Log.e("returnData", "发现banner_returnData=" + returnData);
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// jinru_id is updated only when the response is the OK result for "1" and
						// holds an int "id". Otherwise the exception is swallowed, and jinru_id
						// keeps the last value from any banner page.
						if (JsonUtil.isOKResJson("1", jsonObj)) {
							try {
								jinru_id  = jsonObj.getInt("id");
						    	Log.e("FindBinnerFragment_h5", "jinru_id:"+jinru_id);
							} catch (Exception e) {
							}
						}
						// The page opens even when the response is not OK. In that case the intent
						// carries whatever jinru_id was stored before.
						getClickBannerActivity2(type_id);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");
						// A failed request still opens the target page, so the network cannot
						// block navigation.
						getClickBannerActivity2(type_id);
					}
				});

	}
    
	 private String h5;
	 private String h5url;
	 private void getClickBannerActivity2(int type_id){
		StringBuilder sb = new StringBuilder();
		Log.e("FindBinnerFragment_h5", "url:"+url+"_id:" +id+"contentId："+contentId+h5url);
	
		Log.e("FindBinnerFragment_h5", "jinru_id:" +jinru_id+"id:" +id+"url："+url+"type_id:"+type_id);
		//banner_id 自增ID     type_id	banner模版类型ID
		if(urlType != 0 && getActivity() != null){
			switch (urlType) {//banner点击跳转形式 1=Webview, 2=文章详情
					case 1:
						Intent intent = new Intent(getActivity(), WebViewAdActivity.class);
						intent.putExtra("jinru_id", jinru_id);
						
						intent.putExtra("banner_id", id);
						intent.putExtra("url", url);
						intent.putExtra("type_id", type_id);
						startActivity(intent);
		             break;
					case 2:
					    // For example, contentId "42" gives h5url = url_statistics13 +
					    // "/42/details". The StringBuilder is new on each call, so nothing builds
					    // up from earlier clicks.
					    sb.append("/" + contentId);
					    sb.append("/details");
					    h5url = com.zenrelin.edoor.network.UrlConfig.url_statistics13 + sb.toString();
						Intent intent1 = new Intent(getActivity(),ArticledetailsActivity.class);
						intent1.putExtra("h5", h5url);
						intent1.putExtra("id", id);
						intent1.putExtra("img", img);
						intent1.putExtra("contentId", contentId);
						
						intent1.putExtra("type_id",type_id);
						intent1.putExtra("jinru_id", jinru_id);
						// judge 2 marks to ArticledetailsActivity that it was opened from this
						// banner, as opposed to other callers.
						intent1.putExtra("judge", 2);
						startActivity(intent1);
		             break;
		         default:

		    }
		}
	}


	   /**
     * 统计：展示banner图片
     * @param type_id    实际的banner的样式id
     */
	private void getShowBannerActivity(int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		// The statistic reports the banner's id, not its index in list1.
		map.put("banner_id", id+"");
		map.put("type_id", type_id+"");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		VolleyFramework.post(UrlConfig.url_statistics22, map, new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) { // 接口数据信息
						Log.e("returnData", "发现展示统计banner_returnData=" + returnData);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");
					}
				});
	}
	
	/**
     * 切换Fragment触发此方法
     */
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
			try{
          super.setUserVisibleHint(isVisibleToUser);
          if(isVisibleToUser){
              Log.e("activity_find",(isVisibleToUser+"首页banner进来了"));
              // Each time the page becomes visible, one show statistic is posted, so paging back
              // and forth sends it again. binnerType is sent as type_id.
              getShowBannerActivity(binnerType);
          }else{
              Log.e("activity_find",(isVisibleToUser+"首页banner出去了"));
          }
		}catch (Exception e){
			// Any exception from the visibility change or the request setup is logged and
			// swallowed, so page switching is never interrupted.
			e.printStackTrace();
		}
	}



	/**
     * 统计:栏目列表
     * @param jinru_id       自增ID
     * @param type_id    实际的banner的样式id
     */
	private void getClickListStatistics(int jinru_id,int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		// The id here is the click record id returned by the click statistic, passed in as
		// jinru_id. operate "2" separates this list statistic from the click statistic's "1".
		map.put("id", jinru_id+"");
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("type_id", type_id+"");
		map.put("imei",SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "2");
		Log.e("returnData_shuju", "id:"+map.get("id")+"user_id:"+map.get("user_id")+"type_id:"+map.get("type_id")+"imei:"+map.get("imei")+"operate:"+map.get("operate"));

		// The result is only logged, and a failure has no effect on the screen.
		VolleyFramework.post(UrlConfig.url_statistics25, map,
                new NetWorkCallBackListener() {
                    @Override
                    public void onSuccess(String returnData) { // 接口数据信息
                        Log.e("returnData", "栏目列表统计离开returnData=" + returnData);
                    }

                    @Override
                    public void onFailure(Object returnData) {
                        Log.e("returnData", "出错了");
                    }
                });
	}
}

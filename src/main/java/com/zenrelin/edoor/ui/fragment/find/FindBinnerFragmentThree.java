/*
 * Shows one banner image inside a pager page and reports banner statistics to the server. The
 * constructor copies the image, link, id, link type and content id out of one list entry.
 * onSaveInstanceState and onCreate carry those values across recreation, since the system rebuilds
 * the fragment through the no-argument constructor. onResume loads the image, and a tap posts a
 * click statistic whose successful reply decides where to navigate. Each time the pager makes the
 * page visible, a show statistic is posted.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.bean.FindBinnerEntity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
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

public class FindBinnerFragmentThree extends Fragment {
	private SelectableRoundedImageView ivFindBinner;
	private RelativeLayout rlFindBinner;
	private int position = -1;
	private int binnerType = -1;
	private String img = "";
	private String url = "";
	private List<FindBinnerEntity> list1;
	private List<FindBinner2Entity> list2;
	private String h5;
	private String h5url;
	protected FindBinnerEntity findBinner1Entity;
	protected FindBinner2Entity findBinner2Entity;
	private int id;
	/**
	 * Chooses what a successful click does: 0 stays put, 1 opens url in an external browser and 2
	 * opens the article screen; any other value does nothing.
	 */
	private int urlType;
	private String contentId;
	private int banner_id;

	public FindBinnerFragmentThree() {
	}

	/**
	 * A null list1 becomes an empty list, and fields are filled only when position is not -1 and
	 * the list has entries, so position must then be a valid index into list1. Otherwise img and
	 * url stay "", id and urlType stay 0 and contentId stays null, so a tap posts a statistic but
	 * navigates nowhere.
	 */
	public FindBinnerFragmentThree(int position,
			List<FindBinnerEntity> list1, List<FindBinner2Entity> list2,
			int binnerType) {

		this.position = position;
		this.binnerType = binnerType;

		if (list1 == null) {
			this.list1 = new ArrayList<FindBinnerEntity>();
		} else {
			this.list1 = list1;
		}

		if ((this.list1 != null) && (position != -1) && (this.list1.size() > 0)) {
			findBinner1Entity = this.list1.get(position);
			banner_id = position;
			img = findBinner1Entity.getImg();
			url = findBinner1Entity.getUrl();
			id = findBinner1Entity.getId();
			urlType = findBinner1Entity.getUrlType();
			contentId = findBinner1Entity.getContentId();
			Log.e("findbinner_id", id + "contentId:" + contentId);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the six values written in onSaveInstanceState come back; position and the lists are
		// not saved, so after recreation they keep their defaults.
		if (savedInstanceState != null) {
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
		// init must run before setListener, which attaches the click handler to the layout that
		// init looks up.
		View view = inflater.inflate(R.layout.fragment_binner_find, null);

		init(view);
		setListener();

		return view;
	}

	private void init(View view) {
		rlFindBinner = (RelativeLayout) view.findViewById(R.id.rlFindBinner);

		ivFindBinner = (SelectableRoundedImageView) view
				.findViewById(R.id.ivFindBinner);
		ivFindBinner.setCornerRadiiDP(5, 5, 5, 5);
	}

	private void setListener() {
		rlFindBinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getClickBannerActivity(binnerType);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the image is requested again each time the page returns, with
		// the default_diagram drawable passed into the display options.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img, ivFindBinner,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));

	}

	// 点击统计，成功后按 urlType 跳转
	private void getClickBannerActivity(final int type_id) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "");
		
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		// banner_id carries the entity id, not the pager position; type_id and operate are sent as
		// fixed "1" values.
		map.put("banner_id", id + "");
		map.put("type_id", "1");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "1");
		VolleyFramework.post(UrlConfig.url_statistics21, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {

						Log.e("returnData", "发现banner_returnData=" + returnData);

						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// The reply must pass the "1" check before any navigation; a rejected
						// reply or onFailure leaves the user on this page.
						boolean okResJson = JsonUtil
								.isOKResJson("1", jsonObj);

						try {

							if (okResJson) {

								// getInt throws when the reply lacks an integer "id"; the catch
								// below swallows that, so the click then opens nothing.
								int jinru_id = jsonObj.getInt("id");

								StringBuilder sb = new StringBuilder();

								if (urlType == 0) {
									return;
								} else if (urlType == 1) {// 1=跳转到外部浏览器
									Intent it = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(url));
									startActivity(it);
								} else if (urlType == 2) {

									// For contentId "42" the page address becomes url_statistics13
									// + "/42/details"; a null contentId yields "/null/details".
									sb.append("/" + contentId);
									sb.append("/details");
									h5url = UrlConfig.url_statistics13
											+ sb.toString();
									Intent intent = new Intent(getActivity(),
											ArticledetailsActivity.class);
									intent.putExtra("h5", h5url);
									intent.putExtra("id", id);
									intent.putExtra("img", img);
									intent.putExtra("contentId", contentId);
									intent.putExtra("type_id", type_id);
									intent.putExtra("jinru_id", jinru_id);
									intent.putExtra("judge", 2);
									startActivity(intent);
								}

							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");
					}
				});
	
		
	}
	
	// 展示统计
	private void getShowBannerActivity(final int type_id) {

		// Unlike the click statistic, type_id here is the banner type passed in, and the reply is
		// only logged.
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id + "");
		map.put("type_id", type_id + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		VolleyFramework.post(UrlConfig.url_statistics22, map,
				new NetWorkCallBackListener() {
					

					@Override
					public void onSuccess(String returnData) {

						Log.e("returnData", "发现展示统计banner_returnData=" + returnData);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");
					}
				});
	
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		try{
			super.setUserVisibleHint(isVisibleToUser);
			 // The pager calls this on each visibility change, so every time the page becomes
			 // visible one show statistic is posted, and exceptions are printed rather than
			 // thrown.
			 if (isVisibleToUser) {
				 Log.e("activity_find", binnerType + "banner进来了");
				 getShowBannerActivity(binnerType);
		      } else {   // viewpager不可见时执行的操作
		    	  Log.e("activity_find", binnerType + "banner出去了");
		      }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

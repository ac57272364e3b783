/*
 * Shows one advertisement slide on a content page, taken from a ContentpageadsEntity list by
 * position when the fragment is built. The constructor copies img, url and the ad id. Only those
 * three survive re-creation through onSaveInstanceState and onCreate. Each time setUserVisibleHint
 * turns true, a display count is posted to url_statistics24. A click posts a count to
 * url_statistics23, and only an OK response carrying a non-zero id opens WebViewAdActivity, when
 * the url is non-empty.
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
import com.zenrelin.edoor.bean.find.ContentpageadsEntity;
import com.zenrelin.edoor.network.UrlConfig;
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
 * 内容页广告 banner
 */
public class FindBinnerFragmentAd extends Fragment{

	/**
	 * Index into the ad list; -1 skips reading an ad, leaving url null and id 0.
	 */
	private int position = -1;
	private List<ContentpageadsEntity> list1;
	private List<FindBinner2Entity> list2;

	protected ContentpageadsEntity findBinner1Entity;
	protected FindBinner2Entity findBinner2Entity;
	private String h5;
	private RelativeLayout rlFindBinner;
	private SelectableRoundedImageView ivFindBinner;
	private TextView tvFindBinnerTag;
	private LinearLayout llFindBinnerTitle;

	private String img = "";
	/**
	 * url starts as null, not empty, and is set only when the constructor reads an entity or
	 * onCreate reads it back from the saved state.
	 */
	private String url;
	private int banner_id;
	/**
	 * Zero after a response means no ad page is opened.
	 */
	private int click_adid;//点击广告id=返回值id
	private String contentId;
	private String h5url;
	/**
	 * Sent as banner_id in both the display and click counts, passed to the ad page as
	 * "banner_id", and saved across re-creation.
	 */
	private int id;//查询id

	public FindBinnerFragmentAd() {

	}

	/**
	 * Example: position 1 with three ads reads the ad at index 1, sets banner_id to 1 (the
	 * position, not the ad id) and copies the ad's img, url and id. A null list1 becomes empty, so
	 * nothing is read.
	 */
	public FindBinnerFragmentAd(int position,
			List<ContentpageadsEntity> list1, List<FindBinner2Entity> list2) {
		this.position = position;
		if (list1 == null) {
			this.list1 = new ArrayList<ContentpageadsEntity>();
		} else {
			this.list1 = list1;
		}
		if (this.list1 != null) {
			if (position != -1) {
				if (this.list1.size() > 0) {
					findBinner1Entity = this.list1.get(position);
					banner_id = position;
					img = findBinner1Entity.getImg();
					url = findBinner1Entity.getUrl();
					id= findBinner1Entity.getId();
					Log.e("findbinner_id", id+"contentId:"+contentId+"url:"+url);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only img, url and id are restored; position, banner_id and the entity keep their
		// defaults after re-creation.
		if (savedInstanceState != null) {
			img = savedInstanceState.getString("img");
			url = savedInstanceState.getString("url");
			id = savedInstanceState.getInt("id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("img", img);
		outState.putString("url", url);
		outState.putInt("id", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		tvFindBinnerTag = (TextView) view.findViewById(R.id.tvFindBinnerTag);
		llFindBinnerTitle = (LinearLayout) view
				.findViewById(R.id.llFindBinnerTitle);
		//广告不需要文字和tag
		tvFindBinnerTag.setVisibility(View.GONE);
		llFindBinnerTitle.setVisibility(View.GONE);
	}

	private void setListener() {

		rlFindBinner.setOnClickListener(new View.OnClickListener() {

			// A click only posts the count; the ad page opens from the response callback.
			@Override
			public void onClick(View arg0) {
				//广告点击量
				getClickContentAd();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the image on every resume using the shared display options for default_diagram.
		// Unlike the display count, this call is not wrapped in a try.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img, ivFindBinner,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));
	}

	//内容页广告展示量统计
	private void getShowBannerActivity(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id+"");//id
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		VolleyFramework.post(UrlConfig.url_statistics24, map,
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						Log.e("returnData", "广告图展示统计banner_returnData=" + returnData);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");

					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		try {
			super.setUserVisibleHint(isVisibleToUser);
			if (isVisibleToUser) {
				Log.e("activity_find", "广告banner进来了");
				getShowBannerActivity();

			} else {
				Log.e("activity_find", "广告banner出去了");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//内容页广告点击量统计
	private void getClickContentAd(){
		// Sends an empty "id" and operate "1" with the ad id as banner_id; the returned "id"
		// decides whether the page opens.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "");//入口id
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id+"");//id
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "1");//1
		VolleyFramework.post(UrlConfig.url_statistics23, map,
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						Log.e("returnData", "内容页广告点击量"+returnData);
						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							try {
						//广告点击量id
						click_adid=jsonObj.getInt("id");
						// The page opens only when the server returned a non-zero id and url is
						// non-empty. A null url makes url.toString() throw, which the catch below
						// prints, so no page opens.
						if (click_adid != 0) {
							if (!url.toString().equals("")) {
							Intent intent = new Intent(getActivity(),
									WebViewAdActivity.class);
							intent.putExtra("id", click_adid);
							intent.putExtra("banner_id", id);
							intent.putExtra("url", url);
							Log.e("returnData", "内容页广告点击"+click_adid+"_"+id+"url:"+url);
							startActivity(intent);
							}
						}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");

					}
				});
	}



}

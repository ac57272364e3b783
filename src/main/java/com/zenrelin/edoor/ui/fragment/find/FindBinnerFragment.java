/*
 * Shows one banner slide of the discovery pager, either a card (binnerType 1) or an activity
 * (binnerType 2), taken from a list by position when the fragment is built. The constructor copies
 * img, url and the entity id into fields. onSaveInstanceState and onCreate carry most of them
 * across re-creation, onCreateView fills the texts and onResume loads the image. Each time
 * setUserVisibleHint turns true, a display count is posted. A click on a non-empty url posts a
 * click count, and that request's callback opens WebViewActivity on both success and failure. The
 * statistics field is shared by the click and display callbacks, and whichever response arrives
 * last overwrites it.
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
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner1Entity;
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.ArticledetailsActivity;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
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

/***
 * 发现页 banner，binnerType 1 为名片，2 为活动
 */
public class FindBinnerFragment extends Fragment{

	/**
	 * Index of this slide in the list passed to the constructor; -1 skips reading an entity. It is
	 * also passed to WebViewActivity as "position".
	 */
	private int position = -1;
	/**
	 * 1 selects the card entity and layout, 2 the activity entity and layout; any other value
	 * leaves both entities null and the texts as inflated, and a click on it is counted as an
	 * activity.
	 */
	private int binnerType = -1;
	private List<FindBinner1Entity> list1;
	private List<FindBinner2Entity> list2;

	protected FindBinner1Entity findBinner1Entity;
	protected FindBinner2Entity findBinner2Entity;
	private String h5;
	private RelativeLayout rlFindBinner;
	private SelectableRoundedImageView ivFindBinner;
	private TextView tvFindBinnerTag;
	private TextView tvFindBinnerTitleLeft;
	private TextView tvFindBinnerTitleMiddle;
	private TextView tvFindBinnerTitleRight;
	/**
	 * Parsed body of the last OK count response; the click follow-ups read its id for the opened
	 * page.
	 */
	private Statistics statistics;
	private String img = "";
	/**
	 * An empty url means a click does nothing. It stays empty unless the constructor reads an
	 * entity or onCreate reads it back from the saved state.
	 */
	private String url = "";
	private int urlType;
	/**
	 * Set from the entity id, the same value as id; sent as banner_id in the click and display
	 * counts.
	 */
	private int banner_id;
	/**
	 * Only read by getClickListStatistics, where it is sent as "id"; it is not saved across
	 * re-creation.
	 */
	private int jinru_id;
	private int id;
	private String contentId;
	private String h5url;

	/**
	 * The empty constructor leaves binnerType -1 and url empty; a fragment rebuilt this way reads its
	 * banner back from the saved state in onCreate.
	 */
	public FindBinnerFragment() {

	}

	/**
	 * Example: binnerType 1, position 2 and a list1 of five cards copies the card at index 2 into
	 * img, url, banner_id and id. A null list becomes an empty list, so the size check skips the
	 * read and url stays empty. A position past the end makes get throw IndexOutOfBoundsException.
	 */
	public FindBinnerFragment(int jinru_id, int position,
			List<FindBinner1Entity> list1, List<FindBinner2Entity> list2,
			int binnerType) {
		this.position = position;
		this.binnerType = binnerType;
		this.jinru_id = jinru_id;
		if (binnerType == 1) {
			if (list1 == null) {
				this.list1 = new ArrayList<FindBinner1Entity>();
			} else {
				this.list1 = list1;
			}
			if (this.list1 != null) {
				if (position != -1) {
					if (this.list1.size() > 0) {
						findBinner1Entity = this.list1.get(position);
						banner_id = findBinner1Entity.getId();
						img = findBinner1Entity.getImg();
						url = findBinner1Entity.getUrl();
						id = findBinner1Entity.getId();
					}
				}
			}
		} else if (binnerType == 2) {
			if (list2 == null) {
				this.list2 = new ArrayList<FindBinner2Entity>();
			} else {
				this.list2 = list2;
			}
			if (this.list2 != null) {
				if (position != -1) {
					if (this.list2.size() > 0) {
						findBinner2Entity = this.list2.get(position);
						img = findBinner2Entity.getImg();
						url = findBinner2Entity.getUrl();
						banner_id=findBinner2Entity.getId();
						id = findBinner2Entity.getId();
					}
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is non-null only when the fragment is re-created. Only the seven keys written
		// in onSaveInstanceState come back, so id, jinru_id and the lists keep their defaults
		// here.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			binnerType = savedInstanceState.getInt("binnerType");
			img = savedInstanceState.getString("img");
			url = savedInstanceState.getString("url");
			banner_id = savedInstanceState.getInt("banner_id");
			// Null when no entity of that kind was saved, which leaves init's text-filling branch
			// skipped.
			findBinner1Entity = (FindBinner1Entity) savedInstanceState.getSerializable("findBinner1Entity");
			findBinner2Entity = (FindBinner2Entity) savedInstanceState.getSerializable("findBinner2Entity");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putInt("binnerType", binnerType);
		outState.putString("img", img);
		outState.putString("url", url);
		outState.putInt("banner_id", banner_id);
		outState.putSerializable("findBinner1Entity", findBinner1Entity);
		outState.putSerializable("findBinner2Entity", findBinner2Entity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not applied until
		// the pager attaches the view.
		View view = inflater.inflate(R.layout.fragment_binner_find, null);
		// init must run first, because setListener uses rlFindBinner, which init sets.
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
		tvFindBinnerTitleLeft = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleLeft);
		tvFindBinnerTitleMiddle = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleMiddle);
		tvFindBinnerTitleRight = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleRight);
		// Card layout: left title holds the card name and right title the referral. INVISIBLE
		// hides the tag but keeps its space.
		if (binnerType == 1) {
			tvFindBinnerTitleMiddle.setVisibility(View.VISIBLE);
			tvFindBinnerTitleRight.setVisibility(View.VISIBLE);

			if (findBinner1Entity != null) {
				tvFindBinnerTag.setVisibility(View.INVISIBLE);
				tvFindBinnerTitleLeft.setText(findBinner1Entity.getCard_name());
				tvFindBinnerTitleRight
						.setText(findBinner1Entity.getReferral());
			}
		} else if (binnerType == 2) {
			// Activity layout: GONE frees the space of the middle and right titles. The tag reads
			// paid when getFees() is 1 and free for any other value.
			tvFindBinnerTitleMiddle.setVisibility(View.GONE);
			tvFindBinnerTitleRight.setVisibility(View.GONE);

			if (findBinner2Entity != null) {
				if (findBinner2Entity.getFees() == 1) {
					tvFindBinnerTag.setText("付费参加");
				} else {
					tvFindBinnerTag.setText("免费参加");
				}

				tvFindBinnerTitleLeft.setText(findBinner2Entity
						.getActivity_name());
			}

		}
	}

	private void setListener() {

		rlFindBinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!url.toString().equals("")) {
					// The page opens once the response has set statistics (or it failed).
					statistics = null;
					// 内容页——获取图片点击量
					if (binnerType == 1) {
						// banner_id is passed in the position parameter and sent as banner_id.
						// Cards post to url_statistics02 and every other type to url_statistics01,
						// with 1 sent as "type".
						getCardStatisticswork(banner_id, 1);
					} else {
						getHuodonStatisticswork(banner_id, 1);
					}
				}

			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs on every resume, so the image is requested again each time the slide comes
			// back. A loader exception is printed rather than rethrown.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img, ivFindBinner,
					ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//发现，首页，点击统计次数
	private void getClickBannerActivity(final int type_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "");//入口id
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id+"");//id
		map.put("type_id", "1");//1
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "1");//1
		VolleyFramework.post(UrlConfig.url_statistics21, map,
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						Log.e("returnData", "发现banner_returnData=" + returnData);
						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						boolean okResJson = JsonUtil.isOKResJson("1",jsonObj);
						try {
							if (okResJson) {
								//成功后返回统计id
								int jinru_id=jsonObj.getInt("id");

								StringBuilder sb = new StringBuilder();
								Log.e("FindBinnerFragment_h5", "url:"+url+"_id:"+id+"contentId："+contentId+h5url);
								if (urlType == 0) {

								} else if (urlType == 1) {
									// 跳转到本地浏览器，传递外部网址
									Intent it = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(it);
								} else if (urlType == 2) {
									// 跳转到本地文章，传递文章id
									sb.append("/" + contentId);
									sb.append("/details");
									h5url = UrlConfig.url_statistics13 + sb.toString();
									Intent intent = new Intent(
											getActivity(),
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

	//发现，首页，展示统计次数
	private void getShowBannerActivity(int type_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("banner_id", id+"");//id
		map.put("type_id", type_id+"");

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
		try {
			super.setUserVisibleHint(isVisibleToUser);
			if (isVisibleToUser) {
				Log.e("activity_find", isVisibleToUser + "首页banner进来了");
				getShowwork(banner_id, binnerType);
			} else {
				Log.e("activity_find", isVisibleToUser + "首页banner出去了");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 内容页——获取名片图片点击量
	private void getCardStatisticswork(int position, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID());
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");
		map.put("id", "");
		VolleyFramework.post(UrlConfig.url_statistics02, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("statistcs", "名片统计成功！" + jsonObj);
							// Overwrites any value set by a display response, making this click's
							// id the one passed on.
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "id" + statistics.getId()
									+ "status:" + statistics.getStatus()
									+ "---errMsg:" + statistics.getErrMsg());

						}
						// 内容页——点击图片之后的处理
						getCardStatisticswork2(binnerType);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("statistcs", "名片统计失败！" + returnData.toString());
						// On failure statistics is still the null set by the click handler, so the
						// page opens without an "id" extra.
						getCardStatisticswork2(binnerType);
					}
				});
	}

	// 内容页——获取名片图片点击量之后的处理
	private void getCardStatisticswork2(int binnerType) {
		// The response can arrive after the fragment has detached. getActivity() is then null, and
		// returning here avoids building an Intent without a context.
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isFromOpenDoorTopFragment", "yes");
		// This is the slide-index field; the parameter that carried banner_id belongs to the
		// request method.
		intent.putExtra("position", position);
		intent.putExtra("binnerType", binnerType);
		// When statistics is null (a non-OK response or a failed request), getId throws. The catch
		// prints the error and the intent is still started without "id".
		try {
			Log.e("find_id", statistics.getId() + "");
			intent.putExtra("id", statistics.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	// 内容页——获取活动图片点击量
	private void getHuodonStatisticswork(int position, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID());
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");
		map.put("id", "");
		VolleyFramework.post(UrlConfig.url_statistics01, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("statistcs", "活动统计成功！" + jsonObj);
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "id" + statistics.getId()
									+ "status:" + statistics.getStatus()
									+ "---errMsg:" + statistics.getErrMsg());

						}
						// 内容页——点击图片之后的处理
						getHuodonStatisticswork2(binnerType);
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("statistcs", "活动统计失败！" + returnData.toString());
						getHuodonStatisticswork2(binnerType);
					}
				});
	}

	// 内容页——获取活动图片点击量之后的处理
	private void getHuodonStatisticswork2(int binnerType) {
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isFromOpenDoorTopFragment", "yes");
		intent.putExtra("position", position);
		intent.putExtra("binnerType", binnerType);
		try {
			Log.e("find_id", statistics.getId() + "");
			intent.putExtra("id", statistics.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	// 内容页——获取图片展示量(type: 1名片，2活动)
	private void getShowwork(int position, final int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID());
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");// 1名片，2活动
		VolleyFramework.post(UrlConfig.url_statistics04, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil
								.getJSONObject(returnData);
						if (JsonUtil.isOKResJson(jsonObj)) {

							if (type == 1) {
								Log.e("statistcs", "名片展示成功！" + jsonObj);
							} else {
								Log.e("statistcs", "活动展示成功！" + jsonObj);
							}
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "status:" + statistics.getStatus()
									+ "---errMsg:" + statistics.getErrMsg());

						}
					}

					@Override
					public void onFailure(Object returnData) {
					}
				});
		return;
	}

	//栏目列表页，点击统计次数
	private void getClickListStatistics(final int type_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", jinru_id+"");//入口id
		map.put("user_id", AppContext.getAppContext().getUserId_2());
		map.put("type_id", type_id+"");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("operate", "2");
		Log.e("returnData_shuju", "id:"+map.get("id")+"user_id:"+map.get("user_id")+"type_id:"+map.get("type_id")+"imei:"+map.get("imei")+"operate:"+map.get("operate"));
		VolleyFramework.post(UrlConfig.url_statistics25, map,
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						if (type_id==1) {
							Log.e("returnData", "栏目列表统计之名片离开returnData=" + returnData);
						}else{
							Log.e("returnData", "栏目列表统计之活动离开returnData=" + returnData);
						}

					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("returnData", "出错了");

					}
				});
	}

}

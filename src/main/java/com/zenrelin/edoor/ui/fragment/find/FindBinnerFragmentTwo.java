/*
 * Shows one banner in the find pager, either a card (binnerType 1) or an activity (binnerType 2),
 * with an image, a tag and title texts. A tap becomes a statistics post followed by opening the
 * banner's url in WebViewActivity. The constructor picks one list entry by position;
 * onSaveInstanceState and onCreate keep the chosen entity and its values across recreation, and
 * init reads them to fill the texts. onResume loads the image from the ImageManager cache or
 * starts a network fetch that reports back through handler with message 99.
 */
package com.zenrelin.edoor.ui.fragment.find;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindBinner1Entity;
import com.zenrelin.edoor.adapter.find.FindBinner2Entity;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.util.ImageManager;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FindBinnerFragmentTwo extends Fragment {
	private SelectableRoundedImageView ivFindBinner;
	private RelativeLayout rlFindBinner;
	private TextView tvFindBinnerTag;
	private TextView tvFindBinnerTitleLeft;
	private TextView tvFindBinnerTitleMiddle;
	private TextView tvFindBinnerTitleRight;
	/**
	 * position is only logged on click; statistics and intents use id instead.
	 */
	private int position = -1;
	private int binnerType = -1;
	private String img = "";
	private String url = "";
	private List<FindBinner1Entity> list1;
	private List<FindBinner2Entity> list2;
	/**
	 * Holds the last parsed statistics reply; each post overwrites it.
	 */
	private Statistics statistics;

	protected FindBinner1Entity findBinner1Entity;
	protected FindBinner2Entity findBinner2Entity;
	/**
	 * The entity id, sent as banner_id and as the "position" extra when a tap is reported.
	 */
	private int id;

	public FindBinnerFragmentTwo(int position,
			List<FindBinner1Entity> list1, List<FindBinner2Entity> list2,
			int binnerType) {

		this.position = position;
		this.binnerType = binnerType;

		// Only the list matching binnerType is stored. Any other type leaves img and url "" and
		// both entities null, and id keeps its default 0.
		if (binnerType == 1) {

			if (list1 == null) {
				this.list1 = new ArrayList<FindBinner1Entity>();
			} else {
				this.list1 = list1;
			}

			// When list1 has entries, position must be a valid index into it.
			if ((this.list1 != null) && (position != -1) && (this.list1.size() > 0)) {
				findBinner1Entity = this.list1.get(position);
				img = findBinner1Entity.getImg();
				url = findBinner1Entity.getUrl();
				this.id = findBinner1Entity.getId();
				Log.e("findbinner_id", id + "");
			}
		} else if (binnerType == 2) {
			if (list2 == null) {
				this.list2 = new ArrayList<FindBinner2Entity>();
			} else {
				this.list2 = list2;
			}

			if ((this.list2 != null) && (position != -1) && (this.list2.size() > 0)) {
				findBinner2Entity = this.list2.get(position);
				img = findBinner2Entity.getImg();
				url = findBinner2Entity.getUrl();
				this.id = findBinner2Entity.getId();
			}

		}

	}

	public FindBinnerFragmentTwo() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the entity objects as well as the plain values, since init needs their label
		// and title fields after recreation; the casts rely on the objects being the entity types
		// that onSaveInstanceState stored.
		if (savedInstanceState != null) {
			binnerType = savedInstanceState.getInt("binnerType");
			img = savedInstanceState.getString("img");
			url = savedInstanceState.getString("url");
			id = savedInstanceState.getInt("id");
			findBinner1Entity = (FindBinner1Entity) savedInstanceState.getSerializable("findBinner1Entity");
			findBinner2Entity = (FindBinner2Entity) savedInstanceState.getSerializable("findBinner2Entity");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("binnerType", binnerType);
		outState.putString("img", img);
		outState.putString("url", url);
		outState.putInt("id", id);
		// A null entity is stored as null and restored as null, so init then leaves the texts as
		// inflated.
		outState.putSerializable("findBinner1Entity", findBinner1Entity);
		outState.putSerializable("findBinner2Entity", findBinner2Entity);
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
		tvFindBinnerTitleLeft = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleLeft);
		tvFindBinnerTitleMiddle = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleMiddle);
		tvFindBinnerTitleRight = (TextView) view
				.findViewById(R.id.tvFindBinnerTitleRight);

		// Type 1 shows all three title views but writes only the left and right ones; type 2 hides
		// middle and right. Any other type writes no text and leaves visibility as inflated.
		if (binnerType == 1) {

			tvFindBinnerTitleMiddle.setVisibility(View.VISIBLE);
			tvFindBinnerTitleRight.setVisibility(View.VISIBLE);
			
			if (findBinner1Entity != null) {
				tvFindBinnerTag.setText(findBinner1Entity.getLabel());
				tvFindBinnerTitleLeft.setText(findBinner1Entity.getCard_name());
				tvFindBinnerTitleRight.setText(findBinner1Entity.getReferral());
			}

		} else if (binnerType == 2) {

			tvFindBinnerTitleMiddle.setVisibility(View.GONE);
			tvFindBinnerTitleRight.setVisibility(View.GONE);
			
			if (findBinner2Entity != null) {
				// A fee value of 1 shows the paid tag; every other value, including 0, shows the
				// free tag.
				if(findBinner2Entity.getFees() == 1){
					tvFindBinnerTag.setText("付费参加");
				}else{
					tvFindBinnerTag.setText("免费参加");
				}

				tvFindBinnerTitleLeft.setText(findBinner2Entity.getActivity_name());
			}
		}
	}

	private void setListener() {
		rlFindBinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setJumpToWebViewMethod();
			}
		});
	}

	private void setJumpToWebViewMethod() {
		// Each type posts to its own statistics endpoint, and any other binnerType makes the tap
		// do nothing. The entity id goes in the argument named position.
		if (binnerType == 1) {
			Log.e("position_findbinner", position + "位置");
			getCardStatisticswork(id, 1, binnerType);
		} else if (binnerType == 2) {
			Log.e("position_findbinner", position + "位置");
			getActivityStatisticswork(id, 1, binnerType);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("imgnet",img);
			// A cache hit sets the bitmap unchanged; only the network path passes the bitmap
			// through BitmapToCircleZL in handler.
			Bitmap bitmap = ImageManager.getBinnerIconFromCache(img);
			if (bitmap != null) {
				ivFindBinner.setImageBitmap(bitmap);
			} else {
				ImageManager.getBinnerIconFromNetwork(img, handler);
			}

	}

	/**
	 * Created with the no-argument Handler, so it runs on the looper of the thread that constructs
	 * the fragment. Message 99 means the network fetch has finished; the bitmap is read back from
	 * the cache rather than from the message, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				Bitmap bm = ImageManager.getBinnerIconFromCache(img);
				if (bm != null) {
					Bitmap newbitmap = ImageTool.BitmapToCircleZL(bm, 6);
					ivFindBinner.setImageBitmap(newbitmap);
				} else {
					LogDebug.i("binner", "hander空的");
				}

				break;
			}

		}
	};

	
	/**
	 * 活动点击统计，成功后跳转到网页
	 */
	private void getActivityStatisticswork(final int position,final int type,final int binnerType) {
		// The activity and card posts send the same fields; "id" is sent empty, and banner_id is
		// the entity id as text, e.g. 15 becomes "15".
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID()); // 小区ID
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");
		map.put("id", "");
		
		VolleyFramework.post(UrlConfig.url_statistics01, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						boolean okResJson = JsonUtil.isOKResJson(jsonObj);

						// The web page opens only after a successful statistic. onFailure does
						// nothing, so a failed post means no navigation, and an empty url opens
						// nothing either, nor does a fragment the user has left.
						if (okResJson) {
							Log.e("statistcs", "活动统计成功！");
							// JSONStrToObject maps the whole reply onto Statistics; on this
							// activity path its id is only logged, while the card path also
							// forwards it as the "id" extra.
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "id"+statistics.getId() +"status:" +statistics.getStatus() +"---errMsg:" + statistics.getErrMsg());
							
							//点击后跳转到网页
							if (url.toString().equals("") || getActivity() == null) {
								return;
							} else {
								
								
								Intent intent = new Intent(getActivity(),
										WebViewActivity.class);
								intent.putExtra("url", url);
								// WebViewActivity receives url, the fixed flag "yes", the entity
								// id under "position" and the banner type.
								intent.putExtra("isFromOpenDoorTopFragment", "yes");
								intent.putExtra("position", position);
								Log.e("find_id", statistics.getId()+"" );
								intent.putExtra("binnerType", binnerType);
								startActivity(intent);
							}
							
							
						}
					}

					@Override
					public void onFailure(Object returnData) {

					}
				});
	}

	/**
	 * 名片点击统计，成功后跳转到网页
	 */
	private void getCardStatisticswork(final int position,final int type,final int binnerType) {
		// Posts to url_statistics02 rather than url_statistics01; otherwise the request matches
		// the activity post.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID()); // 小区ID
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");
		map.put("id", "");

		VolleyFramework.post(UrlConfig.url_statistics02, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						boolean okResJson = JsonUtil.isOKResJson(jsonObj);

						if (okResJson) {
							Log.e("statistcs", "名片统计成功！" + jsonObj);
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "id"+statistics.getId() +"status:" +statistics.getStatus() +"---errMsg:" + statistics.getErrMsg());
							
							//点击后跳转到网页
							if (url.toString().equals("") || getActivity() == null) {
								return;
							} else {
								
								Intent intent = new Intent(getActivity(),
										WebViewActivity.class);
								intent.putExtra("url", url);
								intent.putExtra("isFromOpenDoorTopFragment", "yes");
								intent.putExtra("position", position);
								intent.putExtra("binnerType", binnerType);
								Log.e("find_id", statistics.getId()+"" );
								// Only the card path passes the server's statistics id on to the
								// web page.
								intent.putExtra("id",statistics.getId());
								startActivity(intent);
							}
							
							
						}
					}

					@Override
					public void onFailure(Object returnData) {

					}
				});
	}
/**
 * 展示统计(未使用)
 */
	private void getShowwork(final int position,final int type) {
		// Posts a show statistic to url_statistics04 without the empty "id" field that the click
		// posts include.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("com_id", AppContext.getCurrentCommunityID()); // 小区ID
		map.put("city_id", AppContext.getCurrentCityID());
		map.put("banner_id", position + "");
		map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
		map.put("type", type + "");

		VolleyFramework.post(UrlConfig.url_statistics04, map,
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						boolean okResJson = JsonUtil.isOKResJson(jsonObj);

						if (okResJson) {
							// The log text follows the binnerType field, not an argument, since
							// this method takes only position and type.
							if(binnerType == 1){
								Log.e("statistcs", "名片展示成功！" + jsonObj);
							}else if(binnerType == 2){
								Log.e("statistcs", "活动展示成功！" + jsonObj);
							}
							statistics = JsonUtil.JSONStrToObject(jsonObj,
									Statistics.class);
							Log.e("statistcs", "status:" +statistics.getStatus() +"---errMsg:" + statistics.getErrMsg());
						}
					}

					@Override
					public void onFailure(Object returnData) {

					}
				});
	}
	
}

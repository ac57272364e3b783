/*
 * Shows one contact card for the current community and opens it in WebInterfaceActivity when
 * tapped. initUI finds the views and attaches the tap listener. A fetch starts from setListener
 * and again from each onResume. A successful reply stores the new-card list and the register card
 * in fields that both the list-based updateCardInfo and the tap handler read, so the card on
 * screen and the card a tap opens come from the same data. A failed or rejected reply leaves the
 * fields and views as they were.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.CardEntity;
import com.zenrelin.edoor.bean.find.CardMainEntity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentOpendoorFour extends BaseFragment {

	public static final String TAG = "FragmentOpendoorThree";

	private ACache mACache = AppContext.getAppContext().getACache();
	private LinearLayout click_card;
	private SelectableRoundedImageView ivCardPhoto;
	private TextView tvCardUserNick, tvCardPhone, tvCardQQ, tvCardWeiXin,
			tvCardCommunityName, tvCardType, tvCardIntroduction;

	private LinearLayout llCardPhone, llCardQQ, llCardWeiXin;
	private List<CardMainEntity> listCardMainEntity = new ArrayList<>();
	private ScrollView scroll_card;
	/**
	 * Both stay null until the first successful reply is parsed, and the tap handler checks for
	 * that before building an intent.
	 */
	private CardEntity registerCardEntity;
	private List<CardEntity> listT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_opendoor_four);

	}

	@Override
	public void initUI() {
		init();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		getCardInfoFromNetwork();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		click_card = (LinearLayout) this.getThisView()
				.findViewById(R.id.click_card);
		ivCardPhoto = (SelectableRoundedImageView) this.getThisView()
				.findViewById(R.id.ivCardPhoto);
		// Halves the density that ScreenUtil reports and scales a 160-unit avatar by it: a
		// reported 3.0 gives 1.5, so 160 * 1.5 = 240 pixels, and the int cast drops any fraction.
		// Setting the minimum and maximum to the same value fixes the oval image at that square
		// size.
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		ivCardPhoto.setOval(true);
		ivCardPhoto.setMinimumWidth((int) (160 * density));
		ivCardPhoto.setMinimumHeight((int) (160 * density));
		ivCardPhoto.setMaxWidth((int) (160 * density));
		ivCardPhoto.setMaxHeight((int) (160 * density));
		tvCardUserNick = (TextView) this.getThisView().findViewById(
				R.id.tvCardUserNick);

		llCardPhone = (LinearLayout) this.getThisView().findViewById(
				R.id.llCardPhone);
		llCardQQ = (LinearLayout) this.getThisView().findViewById(R.id.llCardQQ);
		llCardWeiXin = (LinearLayout) this.getThisView().findViewById(
				R.id.llCardWeiXin);

		tvCardPhone = (TextView) this.getThisView().findViewById(
				R.id.tvCardPhone);
		tvCardQQ = (TextView) this.getThisView().findViewById(R.id.tvCardQQ);
		tvCardWeiXin = (TextView) this.getThisView().findViewById(
				R.id.tvCardWeiXin);

		tvCardCommunityName = (TextView) this.getThisView().findViewById(
				R.id.tvCardCommunityName);
		tvCardType = (TextView) this.getThisView().findViewById(R.id.tvCardType);
		tvCardIntroduction = (TextView) this.getThisView().findViewById(
				R.id.tvCardIntroduction);
	}

	private void setListener() {
		click_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// An empty nickname means no card with a username has been shown yet, so the tap
				// does nothing. The nickname only receives text from a card whose username is
				// non-empty.
				if (!tvCardUserNick.getText().toString().equals("")) {
					// The shown card is the first new card, or the register card when there is none
					CardEntity shownCard = (listT != null && listT.size() > 0)
							? listT.get(0) : registerCardEntity;
					if (shownCard == null) {
						return;
					}
					intent = new Intent(getActivity(),
							WebInterfaceActivity.class);
					intent.putExtra("activityTitle",
							tvCardUserNick.getText().toString());
					intent.putExtra("shareTitle",
							tvCardIntroduction.getText().toString());
					intent.putExtra("activityFromWhoType", 101);
					// The ids are turned into strings by concatenating them with an empty string,
					// so the receiving activity reads them as string extras.
					intent.putExtra("id", shownCard.getCardid() + "");
					intent.putExtra("userId", shownCard.getUserid() + "");
					startActivity(intent);
				}

			}
		});

		/** 从网络获取数据 */
		getCardInfoFromNetwork();
	}

	private void getCardInfoFromNetwork() {
		// The current community id is read again on every call, so a changed community is fetched
		// on the next resume.
		String params = "com_id=" + AppContext.getCurrentCommunityID();
		Log.e("CITY_ID", AppContext.getCurrentCommunityID());
		VolleyFramework.get(UrlConfig.card_prefix110, params + "",
				new NetWorkCallBackListener() {

					@Override
					public void onSuccess(String returnData) {
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// Replies that fail isOKResJson are dropped without notice, and the
						// previous card stays on screen.
						if (JsonUtil.isOKResJson(jsonObj)) {
							Log.e("CITY_ID", returnData);
							try {
								// The strict getters throw JSONException when "result" or
								// "newCard" is missing. The catch below only prints it, so the
								// fields and views from the last good reply are kept.
								JSONObject resultJsonObject = jsonObj
										.getJSONObject("result");
								JSONArray newCardJsonArray = resultJsonObject
										.getJSONArray("newCard");
								// A missing "register" object leaves registerCardEntity null, so
								// the new cards are still shown and match what a later tap opens.
								listT = JsonUtil.getObjectListFromJSONArray(
										newCardJsonArray, CardEntity.class);
								JSONObject cardEntityJsonObject = resultJsonObject
										.optJSONObject("register");
								registerCardEntity = cardEntityJsonObject == null ? null
										: (CardEntity) JsonUtil
										.JSONStrToObject(cardEntityJsonObject,
												CardEntity.class);
								updateCardInfo(listT, registerCardEntity);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Network failures are ignored, leaving whatever card was already displayed.
					@Override
					public void onFailure(Object errorInfo) {
					}
				});
	}

	/** Shows the first new card, falling back to the register card. */
	private void updateCardInfo(List<CardEntity> listCardEntity,
			CardEntity cardEntity) {
		// A non-empty list always takes precedence over the register card. If its first element is
		// null, nothing is updated at all, and the register card is not used as a fallback.
		if (listCardEntity != null && listCardEntity.size() > 0) {
			if (listCardEntity.get(0) != null) {
				updateCardInfo(listCardEntity.get(0));
			}
		} else if (cardEntity != null) {
			updateCardInfo(cardEntity);
		}
	}

	/**
	 * Text fields are set only when the new value is non-empty, so an empty username, community,
	 * type or introduction keeps the previous card's text. The phone, WeiXin and QQ rows are
	 * hidden instead when their value is empty, so an old contact entry never stays visible.
	 */
	private void updateCardInfo(CardEntity cardEntity) {
		// When headurl is empty, the image view keeps its current picture. Otherwise the universal
		// image loader loads the URL with the project's public display options, built from the
		// round-photo drawable.
		if (StringHelper.notEmpty(cardEntity.getHeadurl())) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(cardEntity.getHeadurl(),
					ivCardPhoto,
					ImageLoader
							.getDisplayImageOptionsPublic(R.drawable.find_lable1_roundphoto3x));
		}
		if (StringHelper.notEmpty(cardEntity.getUsername())) {
			tvCardUserNick.setText(cardEntity.getUsername());
		}
		if (StringHelper.notEmpty(cardEntity.getPhone())) {
			llCardPhone.setVisibility(View.VISIBLE);
			tvCardPhone.setText(cardEntity.getPhone());
		} else {
			llCardPhone.setVisibility(View.GONE);
		}
		if (StringHelper.notEmpty(cardEntity.getWinxin())) {
			llCardWeiXin.setVisibility(View.VISIBLE);
			tvCardWeiXin.setText(cardEntity.getWinxin());
		} else {
			llCardWeiXin.setVisibility(View.GONE);
		}
		if (StringHelper.notEmpty(cardEntity.getQq())) {
			llCardQQ.setVisibility(View.VISIBLE);
			tvCardQQ.setText(cardEntity.getQq());
		} else {
			llCardQQ.setVisibility(View.GONE);
		}
		if (StringHelper.notEmpty(cardEntity.getComname())) {
			tvCardCommunityName.setText(cardEntity.getComname());
		}
		if (StringHelper.notEmpty(cardEntity.getTypename())) {
			tvCardType.setText(cardEntity.getTypename());
		}
		if (StringHelper.notEmpty(cardEntity.getIntroduction())) {
			tvCardIntroduction.setText(cardEntity.getIntroduction());
		}
	}
}

/*
 * Collects the first step of account identification: the user's relation to a property, plus a
 * city, community and building chosen in SelectAreaActivityTwo, which it hands to
 * Identity2Activity. Each area text view opens the picker through one shared click listener.
 * onActivityResult copies the picked ids into mCity, mCommunity and mBuilding and the names into
 * the views. The three selections form a chain: a community can only be picked once a city is set,
 * and a building only once a community is set. onNextClick checks the same chain before passing
 * the ids and relation on as extras.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.SelectAreaActivityTwo;
import com.zenrelin.edoor.util.StringHelper;

/**
 * 【个人中心】认证账号界面, 步骤1
 */
public class Identity1Activity extends BaseWithHeaderActivity {

	private RadioGroup rgRelation;
	/**
	 * Only the first entry is ever read, to give mRelation its default.
	 */
	private String mRelations[] = {
			AppContext.relationHouseOwner,
			AppContext.relationHouseMember,
			AppContext.relationHouseTenant,
			AppContext.relationEmployee
	};
	/**
	 * Holds the owner relation until the radio group reports a change, so a user who never touches
	 * the group submits the owner value.
	 */
	private String mRelation = mRelations[0];
	/**
	 * mCity, mCommunity and mBuilding hold area ids, while the matching text views hold the
	 * display names; both must be non-empty for a level to count as chosen.
	 */
	private String mCity;
	private String mCommunity;
	private String mBuilding;
	private TextView tvCity;
	private TextView tvCommunity;
	private TextView tvBuilding;

	/**
	 * Routes taps on the three area views to their picker methods by view id; any other id is
	 * ignored.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_register_house_city) {
				OnSelectCity(v);
			}
			else if (v.getId() == R.id.tv_register_house_community) {
				OnSelectCommunity(v);
			}
			else if (v.getId() == R.id.tv_register_house_building) {
				OnSelectHouse(v);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity1);
		initUI();
	}

	@Override
	public void initUI() {
		rgRelation = (RadioGroup) findViewById(R.id.rg_register_house_relation);
		// Maps each radio button id to its relation constant; an id not listed leaves mRelation
		// unchanged.
		rgRelation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_register_house_owner) {
					mRelation = AppContext.relationHouseOwner;
				}
				else if (checkedId == R.id.rb_register_house_member) {
					mRelation = AppContext.relationHouseMember;
				}
				else if (checkedId == R.id.rb_register_house_tenant) {
					mRelation = AppContext.relationHouseTenant;
				}
				else if (checkedId == R.id.rb_register_employee) {
					mRelation = AppContext.relationEmployee;
				}
			}

		});

		tvCity = (TextView) findViewById(R.id.tv_register_house_city);
		tvCommunity = (TextView) findViewById(R.id.tv_register_house_community);
		tvBuilding = (TextView) findViewById(R.id.tv_register_house_building);

		tvCity.setOnClickListener(mOnClickListener);
		tvCommunity.setOnClickListener(mOnClickListener);
		tvBuilding.setOnClickListener(mOnClickListener);
	}

	/**
	 * Checks city, community and building in that order and toasts about the first one missing.
	 * Only when all three ids and labels are set does it start step 2 with the extras "city",
	 * "community", "building" and "relationship", which Identity2Activity reads back under the
	 * same keys.
	 */
	public void onNextClick(View view) {
		if (StringHelper.isEmpty(mCity) || StringHelper.isEmpty(tvCity.getText().toString())) {
			ToastHelper.Toast(mContext, "-亲,你还没有选择城市哦");
		}
		else if (StringHelper.isEmpty(mCommunity) || StringHelper.isEmpty(tvCommunity.getText().toString())) {
			ToastHelper.Toast(mContext, "-亲,你还没有选择小区哦");
		}
		else if (StringHelper.isEmpty(mBuilding) || StringHelper.isEmpty(tvBuilding.getText().toString())) {
			ToastHelper.Toast(mContext, "-亲,你还没有选择楼栋哦");
		} else {
			Intent intentNext = new Intent(this, Identity2Activity.class);
			intentNext.putExtra("city", mCity);
			intentNext.putExtra("community", mCommunity);
			intentNext.putExtra("building", mBuilding);
			intentNext.putExtra("relationship", mRelation);
			startActivity(intentNext);
		}
	}

	/**
	 * Request code for the city picker; the community and building pickers use the literals 2 and
	 * 3, and onActivityResult tells the three results apart by these values.
	 */
	private int mAreaRequestCode = 1;

	/**
	 * Opens the picker without a parent id; its result is read as a full city, community and
	 * building selection.
	 */
	public void OnSelectCity(View view) {
		Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
		intent.putExtra("area_type", 3);
		intent.putExtra("area_level", 3);
		intent.putExtra("FromType", "Identity1Activity");
		startActivityForResult(intent, mAreaRequestCode);
	}

	/**
	 * 选择小区
	 *
	 * @param view
	 */
	public void OnSelectCommunity(View view) {
		// A city must be chosen first because its id is passed as the parent for the community
		// list.
		if (StringHelper.isEmpty(mCity) || StringHelper.isEmpty(tvCity.getText().toString())) {
			ToastHelper.Toast(mContext, "-亲,你还没有选择城市哦");
			return;
		}
		Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
		intent.putExtra("area_type", 5);
		intent.putExtra("area_level", 2);
		intent.putExtra("CityIdOrCommunityId", mCity);
		intent.putExtra("FromType", "Identity1Activity");
		startActivityForResult(intent, 2);
	}

	public void OnSelectHouse(View view) {
		// The building list is scoped to the chosen community id, so that id must be set first.
		if (StringHelper.isEmpty(mCommunity) || StringHelper.isEmpty(tvCommunity.getText().toString())) {
			ToastHelper.Toast(mContext, "-亲,你还没有选择小区哦");
			return;
		}
		Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
		intent.putExtra("area_type", 6);
		intent.putExtra("area_level", 1);
		intent.putExtra("CityIdOrCommunityId", mCommunity);
		intent.putExtra("FromType", "Identity1Activity");
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are read from SelectAreaActivityTwo's static city, community and building fields
		// rather than from data, and resultCode is not checked.
		if (requestCode == mAreaRequestCode) {
			// A city pick overwrites all three levels at once and is accepted only if every level
			// has a non-empty id and name; otherwise nothing changes and an earlier complete
			// selection stays.
			if (SelectAreaActivityTwo.city != null && SelectAreaActivityTwo.community != null && SelectAreaActivityTwo.building != null && !StringHelper.isEmpty(SelectAreaActivityTwo.city.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.city.getAreaName()) && !StringHelper.isEmpty(SelectAreaActivityTwo.community.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.community.getAreaName()) && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaName())) {
				mCity = SelectAreaActivityTwo.city.getAreaId();
				tvCity.setText(SelectAreaActivityTwo.city.getAreaName());
				mCommunity = SelectAreaActivityTwo.community.getAreaId();
				tvCommunity.setText(SelectAreaActivityTwo.community.getAreaName());
				mBuilding = SelectAreaActivityTwo.building.getAreaId();
				tvBuilding.setText(SelectAreaActivityTwo.building.getAreaName());
			}
		}
		else if (requestCode == 2) {
			// A community pick keeps the city and replaces community and building together, so a
			// building from a previous community cannot survive.
			if (SelectAreaActivityTwo.community != null && SelectAreaActivityTwo.building != null && !StringHelper.isEmpty(SelectAreaActivityTwo.community.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.community.getAreaName()) && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaName())) {
				mCommunity = SelectAreaActivityTwo.community.getAreaId();
				tvCommunity.setText(SelectAreaActivityTwo.community.getAreaName());
				mBuilding = SelectAreaActivityTwo.building.getAreaId();
				tvBuilding.setText(SelectAreaActivityTwo.building.getAreaName());
			}
		}
		else if (requestCode == 3) {
			// Only the building is replaced, and only when its id and name are both non-empty.
			if (SelectAreaActivityTwo.building != null && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaId()) && !StringHelper.isEmpty(SelectAreaActivityTwo.building.getAreaName())) {
				mBuilding = SelectAreaActivityTwo.building.getAreaId();
				tvBuilding.setText(SelectAreaActivityTwo.building.getAreaName());
			}
		}
	}
}

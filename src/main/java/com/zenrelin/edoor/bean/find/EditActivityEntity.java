/*
 * Gson fills the activity's fields from the server's JSON, and nothing here changes them
 * afterward, so each getter returns exactly the parsed value.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

/**
 * A published activity as loaded for editing. state 1 charges cost, 0 is free.
 */
public class EditActivityEntity extends BaseBean {

	private static final long serialVersionUID = 6800604428318735511L;

	@SerializedName("activity_name")
	private String activityname;
	@SerializedName("address")
	private String address;
	@SerializedName("date")
	private String date;
	@SerializedName("introduce")
	private String introduce;
	@SerializedName("com_name")
	private String comname;
	@SerializedName("com_id")
	private int comid;
	@SerializedName("state")
	private int state;
	/**
	 * A float, so a cost such as 12.5 is kept exactly, while many decimal amounts are held only
	 * approximately.
	 */
	@SerializedName("cost")
	private float cost;
	/**
	 * Null when the JSON has no imgList, not an empty list, so callers that loop over it must
	 * check for null first.
	 */
	@SerializedName("imgList")
	private ArrayList<ImgEntity> imgList;

	public String getActivityname() {
		return activityname;
	}

	public String getAddress() {
		return address;
	}

	public String getDate() {
		return date;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getComname() {
		return comname;
	}

	public int getComid() {
		return comid;
	}

	public int getState() {
		return state;
	}

	public float getCost() {
		return cost;
	}

	/**
	 * Returns the parsed list itself, so changes a caller makes to it show in this entity.
	 */
	public ArrayList<ImgEntity> getImgList() {
		return imgList;
	}

}

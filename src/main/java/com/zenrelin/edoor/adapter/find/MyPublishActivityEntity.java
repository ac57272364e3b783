/*
 * Holds a published activity together with its members, both read in one Gson pass. The cardList
 * array becomes a list of MyPublishActivityGroupEntity objects nested in this bean, and the rest
 * of the fields are plain values with getters.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

/**
 * A published activity with the members that joined it (cardList).
 */
public class MyPublishActivityEntity extends BaseBean {

	private static final long serialVersionUID = 4571310971358536239L;

	@SerializedName("id")
	private int id;
	@SerializedName("user_id")
	private int userid;
	@SerializedName("activity_name")
	private String activity_name;
	@SerializedName("date")
	private String date;
	@SerializedName("address")
	private String address;
	/**
	 * number and state are ints, so absent keys parse as 0.
	 */
	@SerializedName("number")
	private int number;
	@SerializedName("img_url")
	private String img_url;
	@SerializedName("state")
	private int state;
	/**
	 * Gson leaves this null when the JSON has no cardList key, so callers must check before
	 * iterating. The getter hands out this same list.
	 */
	@SerializedName("cardList")
	private ArrayList<MyPublishActivityGroupEntity> cardList;

	public int getId() {
		return id;
	}

	public int getUserid() {
		return userid;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public String getDate() {
		return date;
	}

	public String getAddress() {
		return address;
	}

	public int getNumber() {
		return number;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getState() {
		return state;
	}

	public ArrayList<MyPublishActivityGroupEntity> getCardList() {
		return cardList;
	}

}

/*
 * Holds one activity row as Gson parses it, mapping snake-case keys such as user_id and img_url
 * onto fields. It is exposed through read-only getters.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An activity row (collections, my activity records): state 1 charges, 0 is free; count is the
 * number of people joined.
 */
public class FindFragment2Entity extends BaseBean {

	private static final long serialVersionUID = 1460460539733357070L;

	@SerializedName("id")
	private int id;
	/**
	 * The JSON key user_id feeds the field userid, so renaming the field is safe only while the
	 * annotation stays.
	 */
	@SerializedName("user_id")
	private int userid;
	@SerializedName("title")
	private String title;
	@SerializedName("time")
	private String time;
	@SerializedName("address")
	private String address;
	@SerializedName("count")
	private int count;
	@SerializedName("img_url")
	private String imgurl;
	/**
	 * Missing int keys parse as 0, so an absent state and count read as a free activity with
	 * nobody joined.
	 */
	@SerializedName("state")
	private int state;

	public int getId() {
		return id;
	}

	public int getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public int getCount() {
		return count;
	}

	public String getImgurl() {
		return imgurl;
	}

	public int getState() {
		return state;
	}

}

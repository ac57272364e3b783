/*
 * Holds one activity banner that Gson parses from fixed JSON keys such as activity_name. It offers
 * read-only getters and no setters.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An activity banner; fees 1 when it charges.
 */
public class FindBinner2Entity extends BaseBean {

	private static final long serialVersionUID = 3287619850892460159L;

	@SerializedName("id")
	private int id;
	@SerializedName("img")
	private String img;
	@SerializedName("url")
	private String url;
	@SerializedName("activity_name")
	private String activity_name;
	/**
	 * Because fees is an int, a missing key parses as 0, which reads as free.
	 */
	@SerializedName("fees")
	private int fees;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public int getFees() {
		return fees;
	}

}

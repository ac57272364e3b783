/*
 * Gson fills an ad's id, image and target url from JSON keys of the same names; the class has no
 * setters and only reads them back.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An ad banner shown on an article page.
 */
public class ContentpageadsEntity extends BaseBean {

	private static final long serialVersionUID = 4965455829927055868L;

	/**
	 * Stays 0 when the JSON has no id, as Gson leaves absent int fields at their default.
	 */
	@SerializedName("id")
	private int id;
	@SerializedName("img")
	private String img;
	@SerializedName("url")
	private String url;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

}

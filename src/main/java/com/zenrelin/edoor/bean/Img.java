package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The login-image ad: its id, picture, the page it opens and the page title.
 */
public class Img extends BaseBean {

	private static final long serialVersionUID = 5675996353778408444L;

	@SerializedName("id")
	private int id;
	@SerializedName("img_url")
	private String img_url;
	@SerializedName("url")
	private String url;
	@SerializedName("name")
	private String name;

	public int getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

}

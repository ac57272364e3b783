package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One card of the open-door tab: cp_type picks the card (2 statistics, 3 notice, 4 mall, 5 name card,
 * 7 picture with img_url, url and name).
 */
public class AllCardDetails extends BaseBean {

	private static final long serialVersionUID = 6800604428318735511L;

	@SerializedName("cp_type")
	private int cp_type;
	@SerializedName("img_url")
	private String img_url;
	@SerializedName("url")
	private String url;
	@SerializedName("name")
	private String name;

	public int getCp_type() {
		return cp_type;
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

package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A banner of the find tab. urlType 0 opens nothing, 1 the url in a browser, 2 the article contentId.
 */
public class FindBinnerEntity extends BaseBean {

	private static final long serialVersionUID = 2410813238213486262L;

	@SerializedName("id")
	private int id;
	@SerializedName("img")
	private String img;
	@SerializedName("url")
	private String url;
	@SerializedName("urlType")
	private int urlType;
	@SerializedName("contentId")
	private String contentId;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public int getUrlType() {
		return urlType;
	}

	public String getContentId() {
		return contentId;
	}

}

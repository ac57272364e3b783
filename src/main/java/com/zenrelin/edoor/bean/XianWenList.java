/*
 * Holds one article of the news list that Gson parses from keys such as news_id and like_count,
 * with read-only getters.
 */
package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An article of the XianWen news list.
 */
public class XianWenList extends BaseBean {

	private static final long serialVersionUID = 6787102638112118811L;

	@SerializedName("news_id")
	private String news_id;
	@SerializedName("title")
	private String title;
	@SerializedName("image")
	private String image;
	/**
	 * Both counters are ints, so absent keys parse as 0 and non-numeric values make parsing fail.
	 */
	@SerializedName("like_count")
	private int like_count;
	@SerializedName("browse_count")
	private int browse_count;

	public String getNews_id() {
		return news_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getLike_count() {
		return like_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

}

/*
 * Gson fills a notice's text and date from the JSON keys content and date; date stays a string and
 * is parsed nowhere here.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A community notice on the open-door tab.
 */
public class AfficheEntity extends BaseBean {

	private static final long serialVersionUID = 7982683712508559886L;

	@SerializedName("content")
	private String content;
	@SerializedName("date")
	private String date;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

}

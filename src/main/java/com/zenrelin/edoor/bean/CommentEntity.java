package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of an article: the writer's avatar and name, the date and the text.
 */
public class CommentEntity extends BaseBean {

	private static final long serialVersionUID = 1560224930623757069L;

	@SerializedName("headImg")
	private String headImg;
	@SerializedName("userName")
	private String userName;
	@SerializedName("date")
	private String date;
	@SerializedName("log")
	private String log;

	public String getHeadImg() {
		return headImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getDate() {
		return date;
	}

	public String getLog() {
		return log;
	}

}

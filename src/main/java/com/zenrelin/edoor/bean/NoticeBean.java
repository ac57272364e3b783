package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A notice of the message centre, from the server's notice list or made from a push message;
 * kept in the "notice" table by NoticeDao. status 2 is unread, 1 read; deleted "2" is not deleted.
 */
@DatabaseTable(tableName = "notice")
public class NoticeBean extends BaseBean {

	private static final long serialVersionUID = 7419791814697910503L;

	@DatabaseField(generatedId = true, columnName = "_id")
	private int _id;
	@DatabaseField
	@SerializedName("title")
	private String title;
	@DatabaseField
	@SerializedName("content")
	private String content;
	@DatabaseField
	@SerializedName("creTime")
	private String creTime;
	@DatabaseField
	@SerializedName("fromUserName")
	private String fromUserName;
	@DatabaseField
	@SerializedName("noticeType")
	private int noticeType;
	@DatabaseField
	@SerializedName("status")
	private int status;
	@DatabaseField
	@SerializedName("deleted")
	private String deleted;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreTime() {
		return creTime;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

}

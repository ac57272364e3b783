package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A pushed message (Baidu push or the server's message list), kept in the "push_msg" table by
 * BaiDuPushMsgDao, one row per server id. mode is its type ("7" carries a page URL as content);
 * status 2 unread, 1 read; check marks it in the list's delete mode and is not stored.
 */
@DatabaseTable(tableName = "push_msg")
public class BaiDuPushMsgEntity extends BaseBean {

	private static final long serialVersionUID = 7267523359980633973L;

	@DatabaseField(id = true)
	@SerializedName("id")
	private String id;
	@DatabaseField
	@SerializedName("title")
	private String title;
	@DatabaseField
	@SerializedName("content")
	private String content;
	@DatabaseField
	@SerializedName("ctime")
	private String ctime;
	@DatabaseField
	@SerializedName("mode")
	private String mode;
	@DatabaseField
	@SerializedName("status")
	private int status;
	@SerializedName("check")
	private boolean check;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getMode() {
		return mode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * One side of a chat (log_user or reg_user of ChatEntity): nick and avatar.
 */
public class ChatNickAndUrlEntity extends BaseBean {

	private static final long serialVersionUID = 4152683818883219275L;

	@SerializedName("user_name")
	private String username;
	@SerializedName("head_url")
	private String headurl;

	public String getUsername() {
		return username;
	}

	public String getHeadurl() {
		return headurl;
	}

}

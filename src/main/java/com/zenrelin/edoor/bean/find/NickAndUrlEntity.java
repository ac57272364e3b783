package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * The user's nick and avatar, filled into a new name card.
 */
public class NickAndUrlEntity extends BaseBean {

	private static final long serialVersionUID = 7025377634577662338L;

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

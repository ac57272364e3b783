/*
 * Holds one news channel as Gson parses it, a string id and a display name, with read-only
 * getters.
 */
package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A XianWen news channel.
 */
public class ChannelList extends BaseBean {

	private static final long serialVersionUID = 7949115231641475922L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

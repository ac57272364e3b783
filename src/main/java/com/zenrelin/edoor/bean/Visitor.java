package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A visitor login answer: the visitor record id, the phone and the community it may open.
 */
public class Visitor extends BaseBean {

	private static final long serialVersionUID = 7025377634577662338L;

	@SerializedName("id")
	private String id;
	@SerializedName("visitor_phone")
	private String visitor_phone;
	@SerializedName("community_id")
	private String community_id;
	@SerializedName("community_name")
	private String community_name;

	public String getId() {
		return id;
	}

	public String getVisitor_phone() {
		return visitor_phone;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public String getCommunity_name() {
		return community_name;
	}

}

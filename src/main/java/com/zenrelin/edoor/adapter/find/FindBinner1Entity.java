/*
 * Holds one name card banner that Gson fills field by field through the SerializedName keys. It
 * has getters only and no setters, so the values come from parsing.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A name card banner.
 */
public class FindBinner1Entity extends BaseBean {

	/**
	 * A fixed serial id keeps serialized copies compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 7755622529601536996L;

	@SerializedName("id")
	private int id;
	@SerializedName("img")
	private String img;
	@SerializedName("url")
	private String url;
	@SerializedName("card_name")
	private String card_name;
	@SerializedName("referral")
	private String referral;
	@SerializedName("label")
	private String label;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public String getCard_name() {
		return card_name;
	}

	public String getReferral() {
		return referral;
	}

	public String getLabel() {
		return label;
	}

}

/*
 * Holds one group card that Gson fills from the JSON keys card_id, card_head_url, card_user_id and
 * card_user_name. GroupListAdapter reads the user name and head url from it to draw a member row.
 */
package com.zenrelin.edoor.adapter.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class MyPublishActivityGroupEntity extends BaseBean {

	private static final long serialVersionUID = 289193801431500449L;
	
	/**
	 * "card_id":"群的id",
	 */
	@SerializedName("card_id")
	private String card_id;

	/**
	 * "card_head_url":"房主头像url",
	 */
	@SerializedName("card_head_url")
	private String card_head_url;
	/**
	 * "card_user_id":房主id,
	 */
	@SerializedName("card_user_id")
	private int card_user_id;
	/**
	 * "card_user_name":"房主名字" 
	 */
	@SerializedName("card_user_name")
	private String card_user_name;

	/**
	 * The no-argument constructor lets Gson create an empty object and then set fields from JSON.
	 */
	public MyPublishActivityGroupEntity() {
		super();
	}

	/**
	 * Arguments come in a different order from the fields: the head url comes first and card_id
	 * comes last.
	 */
	public MyPublishActivityGroupEntity(String card_head_url,
			int card_user_id, String card_user_name, String card_id) {
		super();
		this.card_head_url = card_head_url;
		this.card_user_id = card_user_id;
		this.card_user_name = card_user_name;
		this.card_id = card_id;
	}

	public String getCard_head_url() {
		return card_head_url;
	}

	public void setCard_head_url(String card_head_url) {
		this.card_head_url = card_head_url;
	}

	public int getCard_user_id() {
		return card_user_id;
	}

	public void setCard_user_id(int card_user_id) {
		this.card_user_id = card_user_id;
	}

	public String getCard_user_name() {
		return card_user_name;
	}

	public void setCard_user_name(String card_user_name) {
		this.card_user_name = card_user_name;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	/**
	 * Returns the class constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

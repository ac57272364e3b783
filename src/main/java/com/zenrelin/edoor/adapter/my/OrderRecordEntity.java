/*
 * Holds one order row that comes from one of two paths. Gson fills it through the no-argument
 * constructor and the SerializedName keys, or other code builds it whole through the full
 * constructor. Either way the result exposes getters only.
 */
package com.zenrelin.edoor.adapter.my;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An order row: state, creation time, picture, goods name, unit price and scores, count, the
 * struck-through original price and a flag text.
 */
public class OrderRecordEntity extends BaseBean {

	private static final long serialVersionUID = 5139922480898786653L;

	@SerializedName("state")
	private String state;
	@SerializedName("createtime")
	private String createtime;
	@SerializedName("url")
	private String url;
	@SerializedName("name")
	private String name;
	/**
	 * Unit price and scores stay as the strings sent, while number and flagprice are ints. A
	 * non-numeric value for either int makes Gson parsing fail.
	 */
	@SerializedName("singleprice")
	private String singleprice;
	@SerializedName("singlescores")
	private String singlescores;
	@SerializedName("number")
	private int number;
	@SerializedName("flagprice")
	private int flagprice;
	@SerializedName("flag")
	private String flag;

	/**
	 * Gson uses this constructor, so fields start at their defaults and only the keys present in
	 * the JSON are filled.
	 */
	public OrderRecordEntity() {
	}

	/**
	 * Arguments follow the field order and are stored as given, without checks or conversion.
	 */
	public OrderRecordEntity(String state, String createtime, String url, String name, String singleprice, String singlescores, int number, int flagprice, String flag) {
		this.state = state;
		this.createtime = createtime;
		this.url = url;
		this.name = name;
		this.singleprice = singleprice;
		this.singlescores = singlescores;
		this.number = number;
		this.flagprice = flagprice;
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getSingleprice() {
		return singleprice;
	}

	public String getSinglescores() {
		return singlescores;
	}

	public int getNumber() {
		return number;
	}

	public int getFlagprice() {
		return flagprice;
	}

	public String getFlag() {
		return flag;
	}

}

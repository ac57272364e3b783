/*
 * Gson parses the order's own fields and keeps goodsSnapshotList as an untyped JsonArray; the
 * goods fields also carry @SerializedName, so they may arrive directly in the JSON or be set
 * afterward through their setters.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An exchange record (an order). The goods fields are filled from the first goodsSnapshotList item.
 */
public class ExchangeRecordeEntity extends BaseBean {

	private static final long serialVersionUID = 6787102638112118811L;

	@SerializedName("id")
	private int id;
	@SerializedName("no")
	private String no;
	@SerializedName("ctime")
	private String ctime;
	@SerializedName("state")
	private int state;
	/**
	 * Kept as a JsonArray rather than a typed list, so reading an item takes JsonObject access; it
	 * is null when the key is absent and may also be empty.
	 */
	@SerializedName("goodsSnapshotList")
	private JsonArray goodsSnapshotList;
	@SerializedName("name")
	private String name;
	@SerializedName("img")
	private String img;
	/**
	 * buyNum, integral and price stay at 0 until Gson or a setter gives them a value.
	 */
	@SerializedName("buyNum")
	private int buyNum;
	@SerializedName("type")
	private int type;
	@SerializedName("integral")
	private int integral;
	/**
	 * A double, so a price such as 0.1 is held only approximately, and sums should be rounded
	 * before they are shown.
	 */
	@SerializedName("price")
	private double price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public String getCtime() {
		return ctime;
	}

	public int getState() {
		return state;
	}

	public JsonArray getGoodsSnapshotList() {
		return goodsSnapshotList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}

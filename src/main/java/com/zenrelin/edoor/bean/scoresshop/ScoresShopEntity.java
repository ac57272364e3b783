/*
 * Gson fills a goods item from JSON keys of the same names, and each field also has a setter, so a
 * caller can build or adjust an item in code. The item's cost has two parts, integral and price,
 * each held in its own field.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A goods item of the scores shop: scores (integral) plus price in yuan, market price, stock left.
 */
public class ScoresShopEntity extends BaseBean {

	private static final long serialVersionUID = 7705488280529457066L;

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("img")
	private String img;
	@SerializedName("detailUrl")
	private String detailUrl;
	/**
	 * integral and price are separate parts of one cost: an item costing 100 scores plus 9.9 yuan
	 * has integral 100 and price 9.9.
	 */
	@SerializedName("integral")
	private int integral;
	@SerializedName("price")
	private double price;
	@SerializedName("marketPrice")
	private double marketPrice;
	/**
	 * Stays 0 when the JSON lacks nowStock.
	 */
	@SerializedName("nowStock")
	private int nowStock;
	/**
	 * mode and selled can be set, but this class gives no way to read them back.
	 */
	@SerializedName("mode")
	private int mode;
	@SerializedName("selled")
	private int selled;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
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

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getNowStock() {
		return nowStock;
	}

	/**
	 * Stores the value as given, with no bounds applied.
	 */
	public void setNowStock(int nowStock) {
		this.nowStock = nowStock;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSelled(int selled) {
		this.selled = selled;
	}

}

/*
 * Holds one collection record that Gson fills from JSON. Its field names differ from the JSON
 * keys, which are set by the SerializedName annotations. ByCollectionAdapter reads the user's head
 * url and name, the collect time, and the activity's name, date, address and number. The id,
 * state, cost, card id and cover url are carried here but are not read by the adapter.
 */
package com.zenrelin.edoor.adapter.my;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class ByCollectionEntity extends BaseBean {
	private static final long serialVersionUID = -7445663641759062008L;
	/**
	 * The JSON key card_head_url is read into topimgurl; renaming the field is fine, but changing
	 * the key breaks parsing.
	 */
	@SerializedName("card_head_url")
	private String topimgurl;   //被收藏了 人的头像
	/**
	 * The JSON key card_user_name is read into topimgname, which the adapter shows before its
	 * fixed suffix.
	 */
	@SerializedName("card_user_name")
	private String topimgname;  //被收藏了 人的名字
	/**
	 * The JSON key apply_date is read into toptime, which the adapter shows as plain text without
	 * parsing it.
	 */
	@SerializedName("apply_date")
	private String toptime;     //被收藏了  的时间
	@SerializedName("card_id")
	private String cardid;       //被收藏了 活动的  房主的id
	@SerializedName("activity_name")
	private String activityname; //被收藏了 活动的名字
	@SerializedName("date")
	private String date;         //被收藏了 活动的时间
	@SerializedName("address")
	private String address;      //被收藏了 活动的地址
	/**
	 * number is an int, so the adapter has to turn it into text before showing it.
	 */
	@SerializedName("number")
	private int number;          //被收藏 活动  去的人数
	@SerializedName("id")
	private int id;              //被收藏 活动的 id
	@SerializedName("state")
	private int state;           //被收藏 活动的 状态
	/**
	 * cost is a float, so a missing key leaves it at 0.0.
	 */
	@SerializedName("cost")
	private float cost;          //被收藏 活动的价格 如果为0，就是免费 ，不为0 就是有价格的
	@SerializedName("img_url")
	private String imgurl;       //被收藏 活动的封面
	/**
	 * Gson uses this no-argument constructor, then sets each annotated field.
	 */
	public ByCollectionEntity() {
		super();
	}
	/**
	 * Arguments follow the field order, from the head url to the cover url.
	 */
	public ByCollectionEntity(String topimgurl, String topimgname,
			String toptime, String cardid, String activityname, String date,
			String address, int number, int id, int state, float cost,
			String imgurl) {
		super();
		this.topimgurl = topimgurl;
		this.topimgname = topimgname;
		this.toptime = toptime;
		this.cardid = cardid;
		this.activityname = activityname;
		this.date = date;
		this.address = address;
		this.number = number;
		this.id = id;
		this.state = state;
		this.cost = cost;
		this.imgurl = imgurl;
	}
	public String getTopimgurl() {
		return topimgurl;
	}
	public void setTopimgurl(String topimgurl) {
		this.topimgurl = topimgurl;
	}
	public String getTopimgname() {
		return topimgname;
	}
	public void setTopimgname(String topimgname) {
		this.topimgname = topimgname;
	}
	public String getToptime() {
		return toptime;
	}
	public void setToptime(String toptime) {
		this.toptime = toptime;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getActivityname() {
		return activityname;
	}
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	/**
	 * Returns the class constant and does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
  }

/*
 * Holds one entry read from JSON, each field bound by @SerializedName to its lower-case key, such
 * as "startdate" to startDate and "game_url" to gameUrl. Every field is a String except remain, an
 * int, so a value such as like reaches callers as text they must parse themselves. The class only
 * stores values; it checks, converts and derives nothing.
 */
package com.zenrelin.edoor.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveBean extends BaseBean {

	@Expose(serialize = false)
	private static final long serialVersionUID = -5746233216424725909L;

	/** 生活圈ID */
	@SerializedName("liveid")
	private String liveid;
	/** 标题 */
	@SerializedName("title")
	private String title;
	/** 活动封面图片 */
	@SerializedName("image")
	private String image;
	/** 描述 */
	@SerializedName("desc")
	private String desc;
	/** 活动开始时间 */
	@SerializedName("startdate")
	private String startDate;
	/** 生活圈类型 */
	@SerializedName("type")
	private String type;
	/** 生活圈子类型 */
	@SerializedName("subtype")
	private String subtype;
	/** 剩下的优惠券数 */
	@SerializedName("remain")
	private int remain;
	/** 到期时间 */
	@SerializedName("enddate")
	private String endDate;
	/** 使用说明 */
	@SerializedName("used")
	private String used;
	/** 点赞数 */
	@SerializedName("like")
	private String like;
	/** 游戏地址 */
	@SerializedName("game_url")
	private String gameUrl;
	/** 内容地址 */
	@SerializedName("contentUrl")
	private String contentUrl;
	/** 标签 */
	@SerializedName("label")
	private String label;

	/** 优惠券名字 */
	@Expose(serialize = false)
	public static final String[] NAMES_COUPON = { "现金券", "免费券", "返现券", "折扣券" };

	/**
	 * Lets a reflective reader such as Gson create the object and then fill its fields; until then
	 * every String is null and remain is 0.
	 */
	public LiveBean() {

	}

	/**
	 * Takes all fourteen values by position in field order; most adjacent parameters are Strings,
	 * so swapping two of them, say title and image, still compiles and silently stores each in the
	 * wrong field.
	 */
	public LiveBean(String liveid, String title, String image, String desc,
			String startDate, String type, String subtype, int remain,
			String endDate, String used, String like, String gameUrl,
			String contentUrl, String label) {
		this.liveid = liveid;
		this.title = title;
		this.image = image;
		this.desc = desc;
		this.startDate = startDate;
		this.type = type;
		this.subtype = subtype;
		this.remain = remain;
		this.endDate = endDate;
		this.used = used;
		this.like = like;
		this.gameUrl = gameUrl;
		this.contentUrl = contentUrl;
		this.label = label;
	}

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public int getRemain() {
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Exposes the serialization version constant, which never changes at run time.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns the shared static array itself, not a copy, so writing to an element changes
	 * NAMES_COUPON for every caller; it has four entries, indexes 0 to 3.
	 */
	public static String[] getNamesCoupon() {
		return NAMES_COUPON;
	}

}

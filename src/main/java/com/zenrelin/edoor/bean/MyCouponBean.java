package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the wallet. state "1" unused, "0" used, "-1" expired; subtype 1 is a cash coupon worth
 * dyPrice, the others are named by NAMES_COUPON (the names LiveBean keeps).
 */
public class MyCouponBean extends BaseBean {

	private static final long serialVersionUID = 6266343795486459401L;

	@SerializedName("title")
	private String title;
	@SerializedName("code")
	private String code;
	@SerializedName("startdate")
	private String startDate;
	@SerializedName("enddate")
	private String endDate;
	@SerializedName("state")
	private String state;
	@SerializedName("subtype")
	private String subtype;
	@SerializedName("dyPrice")
	private String dyPrice;
	@SerializedName("contentUrl")
	private String contentUrl;

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getState() {
		return state;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getDyPrice() {
		return dyPrice;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	/** 优惠券名字 */
	public static final String[] NAMES_COUPON = LiveBean.NAMES_COUPON;

}

/*
 * Gson fills the pay request's seven fields from the server's JSON, all as strings, and the
 * getters hand them back unchanged for the WeChat pay call.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * The WeChat pay request the server prepared for an order.
 */
public class WeiXinEntity extends BaseBean {

	private static final long serialVersionUID = 5421728068033906149L;

	@SerializedName("appid")
	private String appid;
	@SerializedName("partnerid")
	private String partnerid;
	@SerializedName("prepayid")
	private String prepayid;
	@SerializedName("package")
	private String packageT;
	@SerializedName("noncestr")
	private String noncestr;
	/**
	 * Kept as the string the server sent, not parsed into a number.
	 */
	@SerializedName("timestamp")
	private String timestamp;
	@SerializedName("sign")
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageT() {
		return packageT;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

}

/*
 * Holds eight String fields of a card, each bound by @SerializedName to its JSON key, such as
 * "head_url" to headurl, "user_name" to username, "com_name" to comname and "type_name" to
 * typename. Unlike CardEntity, it carries no ids, only Strings. Any field whose key is absent
 * stays null.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class MyShareImgDataEntity extends BaseBean {

	private static final long serialVersionUID = -492376808289472228L;

	@SerializedName("head_url")
	private String headurl;

	@SerializedName("sign")
	private String sign;

	@SerializedName("user_name")
	private String username;

	@SerializedName("phone")
	private String phone;

	/**
	 * Read from the key "winxin", the same spelling CardEntity uses.
	 */
	@SerializedName("winxin")
	private String winxin;

	@SerializedName("qq")
	private String qq;

	@SerializedName("com_name")
	private String comname;

	@SerializedName("type_name")
	private String typename;

	public MyShareImgDataEntity() {

	}

	/**
	 * All eight parameters are Strings in field order, so the compiler cannot catch two swapped
	 * arguments such as phone and qq; callers must keep this order.
	 */
	public MyShareImgDataEntity(String headurl, String sign, String username,
			String phone, String winxin, String qq, String comname,
			String typename) {
		super();
		this.headurl = headurl;
		this.sign = sign;
		this.username = username;
		this.phone = phone;
		this.winxin = winxin;
		this.qq = qq;
		this.comname = comname;
		this.typename = typename;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWinxin() {
		return winxin;
	}

	public void setWinxin(String winxin) {
		this.winxin = winxin;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getComname() {
		return comname;
	}

	public void setComname(String comname) {
		this.comname = comname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

/*
 * Holds one card record read from JSON: @SerializedName binds each field to a snake_case key, e.g.
 * "card_id" to cardid and "head_url" to headurl. The two ids are ints, so an absent key leaves 0,
 * and the rest are Strings left null. Values are stored as given, with no checks or conversion.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class CardEntity extends BaseBean {
	private static final long serialVersionUID = -492376808289472228L;

	@SerializedName("card_id")
	private int cardid;

	@SerializedName("user_id")
	private int userid;

	@SerializedName("head_url")
	private String headurl;
	@SerializedName("user_name")
	private String username;

	@SerializedName("introduction")
	private String introduction;

	@SerializedName("type_name")
	private String typename;

	@SerializedName("com_name")
	private String comname;

	/**
	 * Bound to the JSON key "winxin"; EditCardEntity uses "weixin" for its counterpart, so the two
	 * classes do not share that key.
	 */
	@SerializedName("winxin")
	private String winxin;

	@SerializedName("phone")
	private String phone;

	@SerializedName("qq")
	private String qq;
	
	

	/**
	 * Parameters come in a different order from the field declarations, with the int ids in fourth
	 * (userid) and eighth (cardid) place; every other argument is a String, so a misplaced one
	 * still compiles and lands in the wrong field.
	 */
	public CardEntity(String qq, String typename, String headurl, int userid,
			String phone, String username, String winxin, int cardid,
			String introduction, String comname) {
		super();
		this.qq = qq;
		this.typename = typename;
		this.headurl = headurl;
		this.userid = userid;
		this.phone = phone;
		this.username = username;
		this.winxin = winxin;
		this.cardid = cardid;
		this.introduction = introduction;
		this.comname = comname;
	}
	/**
	 * Empty constructor for reflective readers such as Gson, which then fill the fields.
	 */
	public CardEntity (){
		
	}


	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWinxin() {
		return winxin;
	}

	public void setWinxin(String winxin) {
		this.winxin = winxin;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getComname() {
		return comname;
	}

	public void setComname(String comname) {
		this.comname = comname;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

/*
 * Holds one like record, filled by Gson from the JSON keys named in each @SerializedName, which
 * differ from the Java field names. ByLikeAdapter reads the getters to fill one list row. The
 * public no-argument constructor lets Gson create an instance before setting fields; the full
 * constructor sets all twelve fields in declaration order.
 */
package com.zenrelin.edoor.adapter.my;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/** 
 * 类描述： 赞实体类
 */
public class ByLikeEntity extends BaseBean {

	private static final long serialVersionUID = -5538865794015155395L;
	/**
	 * The annotation value is the JSON key: a field can be renamed in Java freely, but changing
	 * the annotation changes which key fills it.
	 */
	@SerializedName("head_url")
	private String topimgurl;// 小头像
	@SerializedName("user_name")
	private String topimgname;// 人名
	@SerializedName("date")
	private String toptime;// 时间
	/**
	 * An int field left out of the JSON stays 0 under Gson.
	 */
	@SerializedName("user_id")
	private int userid;// 用户id
	@SerializedName("card_head_url")
	private String imgurl;// 大头像
	@SerializedName("card_user_name")
	private String imgname;// 名字
	@SerializedName("card_type")
	private String titleleft;// 标题左
	@SerializedName("card_introduction")
	private String titleright;// 标题右
	/**
	 * The adapter appends this count to a fixed phrase in the card area.
	 */
	@SerializedName("card_number")
	private int number;// 人数
	@SerializedName("card_city_name")
	private String addressleft;// 地址左
	@SerializedName("card_com_name")
	private String addressright;// 地址右
	/**
	 * userid and cardid are not shown by ByLikeAdapter; only the getters of the other fields are
	 * read there.
	 */
	@SerializedName("card_id")
	private int cardid;// 名片id

	public ByLikeEntity(String topimgurl, String topimgname, String toptime, int userid, String imgurl, String imgname, String titleleft, String titleright, int number, String addressleft, String addressright, int cardid) {
		super();
		this.topimgurl = topimgurl;
		this.topimgname = topimgname;
		this.toptime = toptime;
		this.userid = userid;
		this.imgurl = imgurl;
		this.imgname = imgname;
		this.titleleft = titleleft;
		this.titleright = titleright;
		this.number = number;
		this.addressleft = addressleft;
		this.addressright = addressright;
		this.cardid = cardid;
	}

	public ByLikeEntity() {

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

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgname() {
		return imgname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getTitleleft() {
		return titleleft;
	}

	public void setTitleleft(String titleleft) {
		this.titleleft = titleleft;
	}

	public String getTitleright() {
		return titleright;
	}

	public void setTitleright(String titleright) {
		this.titleright = titleright;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getAddressleft() {
		return addressleft;
	}

	public void setAddressleft(String addressleft) {
		this.addressleft = addressleft;
	}

	public String getAddressright() {
		return addressright;
	}

	public void setAddressright(String addressright) {
		this.addressright = addressright;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	/**
	 * Static access to the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

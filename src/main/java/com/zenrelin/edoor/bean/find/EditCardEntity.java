/*
 * Maps thirteen card fields to JSON keys by @SerializedName, mostly snake_case ("head_url",
 * "type_id", "com_id") but "imgList" and "id" as written. It carries both a company id (comid) and
 * a company name, plus an image list of ImgEntity. The int fields userid, typeid, comid and id
 * hold 0 unless set, and the Strings and the list hold null.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

/**
 * 编辑名片保存用的的Gson模型
 *
 */
public class EditCardEntity extends BaseBean {

	private static final long serialVersionUID = -5223261764711782584L;

	@SerializedName("qq")
	private String qq;

	@SerializedName("head_url")
	private String headurl;

	/**
	 * The constructor and setter call this value wechat, but it is stored here and written under
	 * the key "weixin".
	 */
	@SerializedName("weixin")
	private String weixin;

	@SerializedName("user_id")
	private int userid;

	@SerializedName("phone")
	private String phone;

	@SerializedName("user_name")
	private String username;
	@SerializedName("type_id")
	private int typeid;

	@SerializedName("com_id")
	private int comid;

	@SerializedName("sign")
	private String sign;

	@SerializedName("id")
	private int id;

	@SerializedName("introduction")
	private String introduction;

	@SerializedName("imgList")
	private ArrayList<ImgEntity> imgList;

	@SerializedName("com_name")
	private String comname;

	public EditCardEntity() {
	}

	/**
	 * Argument order is not the field order; four ints sit in positions 4, 7, 8 and 10 (userid,
	 * typeid, comid, id), so swapping any two of them compiles and stores wrong ids without any
	 * error.
	 */
	public EditCardEntity(String qq, String headurl, String wechat, int userid,
			String phone, String username, int typeid, int comid, String sign,
			int id, String introduction, ArrayList<ImgEntity> imgList,
			String comname) {
		super();
		this.qq = qq;
		this.headurl = headurl;
		this.weixin = wechat;
		this.userid = userid;
		this.phone = phone;
		this.username = username;
		this.typeid = typeid;
		this.comid = comid;
		this.sign = sign;
		this.id = id;
		this.introduction = introduction;
		this.imgList = imgList;
		this.comname = comname;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String wechat) {
		this.weixin = wechat;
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

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getComid() {
		return comid;
	}

	public void setComid(int comid) {
		this.comid = comid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public ArrayList<ImgEntity> getImgList() {
		return imgList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here too.
	 */
	public void setImgList(ArrayList<ImgEntity> imgList) {
		this.imgList = imgList;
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

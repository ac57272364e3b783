/*
 * Gson fills an article's id, title, image, the user's like and collect flags and the totals from
 * JSON; with no setters, the getters only read back what was parsed.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An article's details: register 1 when the user liked it, collect 1 when collected, the like and
 * comment counts.
 */
public class FindDetailEntity extends BaseBean {

	private static final long serialVersionUID = 7949115231641475922L;

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("img")
	private String img;
	/**
	 * register is this user's own flag, while registerNum counts over all users, so they are read
	 * separately.
	 */
	@SerializedName("register")
	private int register;
	@SerializedName("collect")
	private int collect;
	@SerializedName("registerNum")
	private int registerNum;
	/**
	 * Stays 0 when the JSON has no logNum.
	 */
	@SerializedName("logNum")
	private int logNum;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public int getRegister() {
		return register;
	}

	public int getCollect() {
		return collect;
	}

	public int getRegisterNum() {
		return registerNum;
	}

	public int getLogNum() {
		return logNum;
	}

}

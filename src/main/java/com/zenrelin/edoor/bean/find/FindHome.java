package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An article of the find lists: type is its class (2 children sports, 3 kitchen, 4 education,
 * 5 emotion), with like and click counts.
 */
public class FindHome extends BaseBean {

	private static final long serialVersionUID = 1560224930623757069L;

	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private int type;
	@SerializedName("name")
	private String name;
	@SerializedName("img")
	private String img;
	@SerializedName("registerNum")
	private int registerNum;
	@SerializedName("clicksNum")
	private int clicksNum;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public int getRegisterNum() {
		return registerNum;
	}

	public int getClicksNum() {
		return clicksNum;
	}

}

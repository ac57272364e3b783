package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A related article of an article page: its id and title.
 */
public class NewWenZEntity extends BaseBean {

	private static final long serialVersionUID = 4152683818883219275L;

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

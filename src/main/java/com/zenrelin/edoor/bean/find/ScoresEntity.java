/*
 * Gson fills the user's score figures from the JSON keys now, total and used; with only getters,
 * the values stay as the server sent them.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * The user's scores: now available, total earned and used.
 */
public class ScoresEntity extends BaseBean {

	private static final long serialVersionUID = 4377272267181357578L;

	@SerializedName("username")
	private String username;
	/**
	 * Each figure is read straight from its own key; none is computed from the others here.
	 */
	@SerializedName("now")
	private int now;
	@SerializedName("total")
	private int total;
	@SerializedName("used")
	private int used;

	public String getUsername() {
		return username;
	}

	public int getNow() {
		return now;
	}

	public int getTotal() {
		return total;
	}

	public int getUsed() {
		return used;
	}

}

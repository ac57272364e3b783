package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * The order part of an exchange's details: number, time, state (0 unpaid, 1 paid, 2 shipped, 99 other)
 * and the scores paid.
 */
public class InfoEntity extends BaseBean {

	private static final long serialVersionUID = 2995870931450520241L;

	@SerializedName("orderNo")
	private String orderNo;
	@SerializedName("ctime")
	private String ctime;
	@SerializedName("state")
	private int state;
	@SerializedName("integral")
	private int integral;

	public String getOrderNo() {
		return orderNo;
	}

	public String getCtime() {
		return ctime;
	}

	public int getState() {
		return state;
	}

	public int getIntegral() {
		return integral;
	}

}

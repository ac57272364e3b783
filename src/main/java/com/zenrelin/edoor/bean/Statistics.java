package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a statistics call: the id of the record the server made (sent back with the
 * following leave or click call), status and errMsg.
 */
public class Statistics extends BaseBean {

	private static final long serialVersionUID = 5402748700182427198L;

	@SerializedName("id")
	private int id;
	@SerializedName("status")
	private String status;
	@SerializedName("errMsg")
	private String errMsg;

	public int getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getErrMsg() {
		return errMsg;
	}

}

package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One year of the open-door history, month by month.
 */
public class OpenDoorRecord extends BaseBean {

	private static final long serialVersionUID = 7982683712508559886L;

	@SerializedName("year")
	private String year;
	@SerializedName("data")
	private List<Data> data;

	public String getYear() {
		return year;
	}

	public List<Data> getData() {
		return data;
	}

}

/*
 * Holds three values read from JSON: "doorLogNum" into the int doorlognum, and "amDate" and
 * "pmDate" into Strings. The two dates stay as raw text; nothing here parses or compares them, so
 * their format is whatever the JSON sends.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class OpenDoorInfoEntity extends BaseBean{

	private static final long serialVersionUID = 1202763404291945951L;
	
	@SerializedName ("doorLogNum")
	private int doorlognum;
	
	@SerializedName ("amDate")
	private String amdate;
	
	@SerializedName ("pmDate")
	private String pmdate;
	
	public OpenDoorInfoEntity(){
		
	}

	/**
	 * Arguments follow field order: the int first, then the two date strings.
	 */
	public OpenDoorInfoEntity(int doorlognum, String amdate, String pmdate) {
		super();
		this.doorlognum = doorlognum;
		this.amdate = amdate;
		this.pmdate = pmdate;
	}

	public int getDoorlognum() {
		return doorlognum;
	}

	public void setDoorlognum(int doorlognum) {
		this.doorlognum = doorlognum;
	}

	public String getAmdate() {
		return amdate;
	}

	public void setAmdate(String amdate) {
		this.amdate = amdate;
	}

	public String getPmdate() {
		return pmdate;
	}

	public void setPmdate(String pmdate) {
		this.pmdate = pmdate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

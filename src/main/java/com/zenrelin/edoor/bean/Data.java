/*
 * Groups one month label with its list of OpenDoorTime entries, plus a selection flag and an int
 * position, which stay false and 0 until set.
 */
package com.zenrelin.edoor.bean;

import java.util.List;

public class Data extends BaseBean{
	private String month;
	private List<OpenDoorTime> data;
	private boolean dataChoose;
	private int dataposition;
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	/**
	 * Returns the held list itself, so edits made through it are seen by this object.
	 */
	public List<OpenDoorTime> getData() {
		return data;
	}
	public void setData(List<OpenDoorTime> data) {
		this.data = data;
	}
	public boolean isDataChoose() {
		return dataChoose;
	}
	public void setDataChoose(boolean dataChoose) {
		this.dataChoose = dataChoose;
	}
	public int getDataposition() {
		return dataposition;
	}
	public void setDataposition(int dataposition) {
		this.dataposition = dataposition;
	}
}

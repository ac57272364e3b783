/*
 * Wraps a single date-log String, null until set, in a BaseBean subclass.
 */
package com.zenrelin.edoor.bean;

public class OpenDoorTime extends BaseBean{

	private String dateLog;

	public String getDateLog() {
		return dateLog;
	}

	public void setDateLog(String dateLog) {
		this.dateLog = dateLog;
	}
	
	
}

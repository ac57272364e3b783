/*
 * Holds two values read from the JSON keys "cardNum" and "activityNum" into cardnumber and
 * activitynumber. Both are kept as Strings, so a caller wanting a number must parse them and
 * handle null when a key is missing or the empty constructor was used.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class MessageCountEntity extends BaseBean {

	private static final long serialVersionUID = 8199590914907690199L;
	@SerializedName("cardNum")
	private String cardnumber;
	@SerializedName("activityNum")
	private String activitynumber;

	public MessageCountEntity() {

	}

	public MessageCountEntity(String cardnumber, String activitynumber) {
		super();
		this.cardnumber = cardnumber;
		this.activitynumber = activitynumber;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getActivitynumber() {
		return activitynumber;
	}

	public void setActivitynumber(String activitynumber) {
		this.activitynumber = activitynumber;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A banner of the scores shop and the open-door tab: act says what a tap does, actRule its
 * argument (a goods id or a URL; "NaN" for none).
 */
public class BinnerEntity extends BaseBean {

	private static final long serialVersionUID = 5402748700182427198L;

	@SerializedName("bannerid")
	private String bannerid;
	@SerializedName("img")
	private String img;
	@SerializedName("act")
	private int act;
	@SerializedName("actRule")
	private String actRule;

	public String getBannerid() {
		return bannerid;
	}

	public String getImg() {
		return img;
	}

	public int getAct() {
		return act;
	}

	public String getActRule() {
		return actRule;
	}

}

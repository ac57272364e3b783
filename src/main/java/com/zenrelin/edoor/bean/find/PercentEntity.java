package com.zenrelin.edoor.bean.find;

/**
 * The picture and the text that the open-door statistics card shows for a percentage.
 */
public class PercentEntity {

	private int imgResId;
	private int strResId;

	public PercentEntity(int imgResId, int strResId) {
		this.imgResId = imgResId;
		this.strResId = strResId;
	}

	public int getImgResId() {
		return imgResId;
	}

	public int getStrResId() {
		return strResId;
	}

}

/*
 * Carries the openDoor, like, share and now point counts that Gson maps from the same-named JSON
 * keys; a key missing from the JSON leaves its int at 0.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;

/**赚取积分实体类
 *开门	openDoor	integer
 点赞	like	integer
 分享	share	integer
 now	integer

 */
public class EarnScoresEntity {

	/**{"openDoor":"","like":"","share":"","now":""}*/
	@SerializedName("like")
	private int like;
	@SerializedName("share")
	private int share;
	@SerializedName("openDoor")
	private int openDoor;
	@SerializedName("now")
	private int now;

	public EarnScoresEntity() {
		super();
	}

	/**
	 * Arguments run like, share, openDoor, now, which differs from the JSON key order, so match
	 * them by position with care.
	 */
	public EarnScoresEntity(int like, int share, int openDoor, int now) {
		super();
		this.like = like;
		this.share = share;
		this.openDoor = openDoor;
		this.now = now;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getOpenDoor() {
		return openDoor;
	}

	public void setOpenDoor(int openDoor) {
		this.openDoor = openDoor;
	}

	public int getNow() {
		return now;
	}

	public void setNow(int now) {
		this.now = now;
	}

}

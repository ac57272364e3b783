package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * Whether the user liked a card or activity: 1 yes, 0 no.
 */
public class IsLikeEntity extends BaseBean {

	private static final long serialVersionUID = 2410813238213486262L;

	@SerializedName("isLike")
	private int isLike;

	public int getIsLike() {
		return isLike;
	}

}

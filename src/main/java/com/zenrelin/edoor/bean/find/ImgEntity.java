package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * One picture of a published card or activity.
 */
public class ImgEntity extends BaseBean {

	private static final long serialVersionUID = 7419791814697910503L;

	@SerializedName("img_url")
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

}

/*
 * Wraps one String read from the JSON key "shareImg"; it is null after the empty constructor or
 * when the key is absent, and nothing here checks its content.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class ShareImgEntity extends BaseBean{

	private static final long serialVersionUID = 3563404137619006542L;
	
	@SerializedName ("shareImg")
	private String shareImg;
	
	public ShareImgEntity(){
		
	}

	public ShareImgEntity(String shareImg) {
		super();
		this.shareImg = shareImg;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}

/*
 * Callback that receives an ImageView together with a Bitmap for it.
 */
package com.zenrelin.edoor.custom.interfacet;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * <br>类功能描述:回调关联图片预览放大
 */
public interface IVNetworkCallBackListener {
	void callback(ImageView imageview,Bitmap transbitmap);
}

/*
 * Single-method callback that receives a Bitmap through setHeaderPhoto.
 */
package com.zenrelin.edoor.biz.my;

import android.graphics.Bitmap;

public interface HeaderPhotoInterface {
	
	void setHeaderPhoto(Bitmap bitmap);
}

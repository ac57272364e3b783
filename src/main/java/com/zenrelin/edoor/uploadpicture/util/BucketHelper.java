/*
 * Loads the picture folder list once through AlbumHelper and keeps it in a static field that later
 * readers share.
 */
package com.zenrelin.edoor.uploadpicture.util;

import android.content.Context;

import java.util.List;

/**
 * 获取照片文件夹的相关信息
 * 
 */
public class BucketHelper {

	public static List<ImageBucket> contentList;

	public static void initBucket(Context context) {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(context);
		contentList = helper.getImagesBucketList(false);
	}
}

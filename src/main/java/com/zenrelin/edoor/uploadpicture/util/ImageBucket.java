package com.zenrelin.edoor.uploadpicture.util;

import java.util.List;

/**
 * 照片集
 *
 */
public class ImageBucket {
	/**文件夹名字*/
	public String bucketName;
	/**照片集*/
	public List<ImageItem> imageList;
	/**所含照片数目*/
	public int count = 0;
}

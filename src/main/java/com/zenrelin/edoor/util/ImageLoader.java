/*
 * Builds Universal Image Loader display options in which one drawable resource is shown both for
 * an empty URI and on failure, images are cached on disk but not in memory, and scaling uses
 * ImageScaleType.EXACTLY.
 */
package com.zenrelin.edoor.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载管理类
 */
public class ImageLoader {
  /**
   * 获取加载显示图片的选项配置DisplayImageOptions
   * @param imgResid 图片id
   */
  public static DisplayImageOptions getDisplayImageOptionsPublic(int imgResid) {
    DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(imgResid)    //不要uri("url")显示的默认图片
            .showImageOnFail(imgResid)    //加载失败显示的图片
            .cacheInMemory(false)    //加载过程是否使用内存缓存
            .cacheOnDisk(true)    //加载过程中是否使用硬盘缓存
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    return mDisplayImageOptions;
  }
}

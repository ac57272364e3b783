/*
 * A singleton that queries MediaStore for external images, newest first, and groups them into
 * ImageBucket objects by bucket id. init stores the ContentResolver and must run before the first
 * getImagesBucketList. That method rebuilds the cache when asked to or when it has never been
 * built, and it returns a fresh list of the cached buckets.
 */
package com.zenrelin.edoor.uploadpicture.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures through MediaStore, grouped by folder (bucket).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver contentResolver;
	/**
	 * Keeps buckets in first-seen order. Because rows arrive newest first, the folder holding the
	 * newest picture comes first.
	 */
	private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
	}

	/** The picture folders, newest pictures first; refresh reads MediaStore again. */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !built) {
			buildImagesBucketList();
		}
		// A new list on each call, so callers cannot reorder the cache. The ImageBucket objects
		// themselves are shared.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so that a refresh does not append the same pictures to existing buckets
		// again.
		buckets.clear();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// If the query returns null, the result is empty and is still marked as built.
		if (cursor != null) {
			try {
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataColumn);
					String bucketId = cursor.getString(bucketIdColumn);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						// The folder name comes from the first row seen for that bucket id.
						bucket.bucketName = cursor.getString(bucketNameColumn);
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = path;
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				// The cursor is closed even when reading a row throws.
				cursor.close();
			}
		}
		built = true;
	}
}

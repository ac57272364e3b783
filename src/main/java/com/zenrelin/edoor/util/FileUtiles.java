package com.zenrelin.edoor.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtiles {

	/** Deletes the file or folder at path, with everything in the folder. */
	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}

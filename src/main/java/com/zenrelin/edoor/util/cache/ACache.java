package com.zenrelin.edoor.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small text cache kept as files in a folder of the app's cache dir, one file a key (the
 * server's last answers, so that screens show something before a request returns).
 */
public class ACache {

	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	/** The cache named cacheName, in the app's cache dir. */
	public static synchronized ACache get(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		String path = dir.getAbsolutePath();
		ACache cache = INSTANCES.get(path);
		if (cache == null) {
			cache = new ACache(dir);
			INSTANCES.put(path, cache);
		}
		return cache;
	}

	public synchronized void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		dir.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The text put under key, or null. */
	public synchronized String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public synchronized boolean remove(String key) {
		return fileOf(key).delete();
	}

	/** Removes every key. */
	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Keys are URLs and the like, so the file is named by the key's MD5. */
	private File fileOf(String key) {
		return new File(dir, md5(String.valueOf(key)));
	}

	private static String md5(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

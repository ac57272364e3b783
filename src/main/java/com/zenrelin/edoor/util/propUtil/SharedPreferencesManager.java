/*
 * Wraps one SharedPreferences file, opened by name and mode at construction. A single Editor is
 * created up front and shared by every write method, and each write commits at once,
 * synchronously. Reads go straight to the SharedPreferences object and return "" for a missing
 * string or 0 for a missing long. The one-argument constructor uses the file name in DEFAULT_NAME.
 */
package com.zenrelin.edoor.util.propUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences操作类
 * 
 */
public class SharedPreferencesManager {

	/** 默认名称 **/
	public static final String DEFAULT_NAME = "app_name";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPreferencesManager(Context context) {
		this(context, DEFAULT_NAME);
	}

	public SharedPreferencesManager(Context context, String name) {
		this(context, name, Context.MODE_PRIVATE);
	}

	public SharedPreferencesManager(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
		// This one editor is reused for every later put, remove and clear, so writes made through
		// getEditor() are committed by the next write method here.
		editor = sp.edit();
	}

	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	public SharedPreferences getSharedPre() {
		return sp;
	}

	/** 保存 **/
	public void savePerference(Map<String, String> map) {
		// Every entry is put on the shared editor first, so the whole map is committed in the
		// single commit below.
		Set<String> set = map.keySet();
		for (String key : set) {
			editor.putString(key, map.get(key));
		}
		editor.commit();
	}
	
	/** 保存属性 **/
	public boolean savePerference(String fieldKey, String fieldVal) {
		boolean bol = false;
		try {
			// A true result only means no exception was thrown; the boolean that commit returns is
			// not looked at.
			editor.putString(fieldKey, fieldVal).commit();
			bol = true;
		} catch (Exception ex) {
			bol = false;
		}
		return bol;
	}

	/** 保存属性 **/
	public boolean savePerference(String fieldKey, Long fieldVal) {
		boolean bol = false;
		try {
			// A null fieldVal fails when it is unboxed for putLong, and that exception makes the
			// method return false.
			editor.putLong(fieldKey, fieldVal).commit();
			bol = true;
		} catch (Exception ex) {
			bol = false;
		}
		return bol;
	}

	/** 清空 **/
	public void clear() throws Exception {
		editor.clear();
		editor.commit();
	}

	/** 删除 **/
	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	/** 获取值 **/
	public String getString(String key) {
		// A missing key yields "" rather than null.
		if (sp != null)
			return sp.getString(key, "");
		else
			return "";
	}
	
	/** 获取值 **/
	public long getLong(String key) {
		if (sp != null)
			return sp.getLong(key, 0);
		else
			return 0;
	}
	
}

/*
 * Wraps one SharedPreferences file, opened by name and mode at construction, like
 * SharedPreferencesManager but with a different default file name. A single shared Editor backs
 * every write method, and each write is committed immediately with commit(). Reads return "" or 0
 * when a key is absent. Two managers built with the same name share one underlying preference
 * file.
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
public class SharedPreferencesManagerT {

	/** 默认名称 **/
	public static final String DEFAULT_NAME = "ZLSharedPreferences";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPreferencesManagerT(Context context) {
		this(context, DEFAULT_NAME);
	}

	public SharedPreferencesManagerT(Context context, String name) {
		this(context, name, Context.MODE_PRIVATE);
	}

	public SharedPreferencesManagerT(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
		// The editor is created once here and kept, so every save, remove and clear below goes
		// through the same instance.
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
		// All map entries go onto the shared editor and are written together by the single commit
		// after the loop.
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
			// The result is true whenever no exception occurs, whatever the commit call itself
			// returns.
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
			// Unboxing a null Long throws here, and the catch turns that into a false result.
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
		// Absent keys read as "", and absent longs below read as 0.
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

/*
 * Abstract base for string key-value preference stores. Subclasses supply saving of one pair or a
 * whole map, removal, clearing and lookup by one or more keys. The constructors only record the
 * Context and the storage mode for those implementations.
 */
package com.zenrelin.edoor.util.propUtil;

import android.content.Context;

import java.util.Map;

/**
 * SharedPreferences操作方法，抽像方法
 *
 */
public abstract class AbsPropUtil {
	
	/** 存储文件名 **/
	private String name = "app_config";
	
	/** mode **/
	private int mode = Context.MODE_PRIVATE;
	
	/** Context **/
	private Context mContext;

	/** 抽像方法，保存 **/
	public abstract boolean savePerference(String fieldKey, String fieldVal);

	/** 抽像方法，保存 **/
	public abstract void savePerference(Map<String, String> map);

	/** 抽像方法，删除 **/
	public abstract void remove(String key);

	/** 抽像方法，清空 **/
	public abstract void clear();

	/** 获取值 **/
	public abstract String getString(String... key);
	
	/**
     * 构造函数
     * 
     * @param context
     * 
     */
	public AbsPropUtil(Context context) {
		// The single-argument form defaults the mode to Context.MODE_PRIVATE before storing both
		// values.
		this(context,Context.MODE_PRIVATE);
	}

	/**
     * 构造函数
     * 
     * @param context
     * @param mode
     * 
     */
	public AbsPropUtil(Context context,int mode) {
		mContext = context;
		this.mode = mode;
	}
}

/*
 * Applies one of two typefaces, loaded once from app assets, to TextViews: Digit sets the digit
 * font and String sets the Chinese-text font, each only while the static controll switch is true.
 */
package com.zenrelin.edoor.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;

public class FontUtil {
	//字符串或数字字体控制开关
	private static boolean controll = true;
	//加载数字字体
	private static AssetManager assetManager = AppContext.getAppContext().getAssets();
	/**
	 * Static initializers run in source order, so assetManager must stay above both typefaces.
	 */
	private static Typeface tfDigit = Typeface.createFromAsset(assetManager, "fonts/redocn.ttf");
	public static void Digit(TextView tv) {
		if (controll) {
			tv.setTypeface(tfDigit);
		}
	}
	//加载中文字符串字体
	private static Typeface tfString = Typeface.createFromAsset(assetManager, "fonts/huakangruantiw3.TTF");
	public static void String(TextView tv) {
		if (controll) {
			tv.setTypeface(tfString);
		}
	}

	//分享页面字体
	public static void ShareTV(TextView tv) {
		if (controll) {
		}
	}

}

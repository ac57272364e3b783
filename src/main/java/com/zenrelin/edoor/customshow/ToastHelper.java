/*
 * Shows a short toast built from the toast layout, whose root view must be a TextView, placed at
 * the bottom of the screen 125 pixels up; one overload takes the text itself, the other a string
 * resource id.
 */
package com.zenrelin.edoor.customshow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.edoor.R;

/**
 * @Description: 一种灵活的toast样式
 * @Process: 01.使用TextView作为LayoutInflater.inflate的View参数
 *           02.在Toast的setView参数传入TextView
 *           03.Toast的setDuration参数传了个0
 */
public class ToastHelper {
	
	public static void Toast(final Context context,String msg) {
		// A null context or a null message shows nothing and throws nothing.
		if(context!=null && msg!=null){
			LayoutInflater inflater = LayoutInflater.from(context);
			TextView Toastview = (TextView)inflater.inflate(R.layout.toast, null);
			Toastview.setText(msg);
			Toast toastStart=new Toast(context);
			toastStart.setGravity(Gravity.BOTTOM, 0, 125);
			// 0 is the value of Toast.LENGTH_SHORT.
			toastStart.setDuration(0);
			toastStart.setView(Toastview);
			toastStart.show();
		}
	}
	
	public static void Toast(final Context context,int resIdMsg) {
		// Only the context is checked here; an unknown resource id makes getString throw.
		if(context!=null ){
			LayoutInflater inflater = LayoutInflater.from(context);
			TextView Toastview = (TextView)inflater.inflate(R.layout.toast, null);
			Toastview.setText(context.getResources().getString(resIdMsg));
			Toast toastStart=new Toast(context);
			toastStart.setGravity(Gravity.BOTTOM, 0, 125); 
			toastStart.setDuration(0);
			toastStart.setView(Toastview);
			toastStart.show();
		}
	}
}

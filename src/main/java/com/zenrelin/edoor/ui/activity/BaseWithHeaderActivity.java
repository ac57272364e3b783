/*
 * Gives activities with a header default left and right button handlers, plus helpers that fill
 * shared header views by id. Each helper does nothing when the current layout lacks that view.
 */
package com.zenrelin.edoor.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.framework.BaseActivity;

public abstract class BaseWithHeaderActivity extends BaseActivity {
	
	/**
	 * 左边点击
	 * @param view
	 */
	public void onLeftClick(View view) {
		// The left button closes the screen by default, while onRightClick does nothing unless a
		// subclass overrides it.
		finish();
	}
	
	/**
	 * 右边点击
	 * @param view
	 */
	public void onRightClick(View view) {
		
	};
	
	/**
	 * 改变右边按钮,设为文本
	 * @param name
	 */
	public void setRightButtonName(String name){
		Button btn = (Button) findViewById(R.id.btn_right_button);
		if (btn != null) {
			btn.setText(name);
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 改变右边按钮为积分兑换记录Icon
	 */
	public void setRightButtonIconForExchangeRecord(){
		Button btn = (Button) findViewById(R.id.btn_right_button_ExchagneRecord);
		if (btn != null) {
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 设置Activity标题
	 * @param title 
	 */
	public void setActivityTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.tv_activity_name);
		if (tv != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置Activity标题
	 * @param title 
	 */
	@SuppressLint("ResourceAsColor")
	public void setActivityTitle(int title) {
		// This overload reads the argument as a string resource id and, unlike the String version,
		// also colors the title with R.color.m1.
		TextView tv = (TextView) findViewById(R.id.tv_activity_name);
		if (tv != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
			tv.setTextColor(getResources().getColor(R.color.m1));
		}
	}
	
}

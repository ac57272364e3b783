/*
 * Final page of password recovery: it shows a result layout, and onNext closes every activity
 * tracked by the app's activity manager before starting MainActivity.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;

/**
 * 找回密码.第三页
 */
public class FindPasswordActivity3 extends BaseWithHeaderActivity {

	private static final String tag = FindPasswordActivity3.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_pwd3);
	}

	public void onNext(View view) {
		// Closing the tracked activities first removes the recovery pages, and anything else the
		// manager tracks, before MainActivity opens.
		AppContext.getAppContext().getActivityManager().finishAllActivity();
		Intent intent = new Intent(mContext, MainActivity.class);
		mContext.startActivity(intent);
	}
}

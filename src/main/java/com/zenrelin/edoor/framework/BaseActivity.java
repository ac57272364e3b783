package com.zenrelin.edoor.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Parent of the native UI's screens: keeps mContext, the screen's progress dialog, and registers
 * the screen with the ActivityManager while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;
	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ActivityManager.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		ActivityManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Finds the screen's views and sets their listeners. Screens that build their views in one
	 * place override it and call it from onCreate, after setContentView.
	 */
	public void initUI() {
	}

	public Context getContext() {
		return this;
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}

package com.zenrelin.edoor.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Parent of the screens made of fragments (the main tabs): keeps mContext and registers the
 * screen with the ActivityManager while it lives.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ActivityManager.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.removeActivity(this);
		super.onDestroy();
	}
}

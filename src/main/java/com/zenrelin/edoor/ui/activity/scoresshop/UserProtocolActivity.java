/*
 * Shows the user agreement layout, titled from a string resource, with no logic beyond the base
 * header activity.
 */
package com.zenrelin.edoor.ui.activity.scoresshop;

import android.os.Bundle;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

/**
 * 用户协议: 注册前阅读的用户协议全文
 */
public class UserProtocolActivity extends BaseWithHeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		setActivityTitle(R.string.user_protocol_title);
	}
}

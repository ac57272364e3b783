/*
 * Shows the current community name held in AppContext after a visitor login. The next button opens
 * MainActivity and closes this screen.
 */
package com.zenrelin.edoor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;

public class VisitorLoginAfterActivity extends BaseWithHeaderActivity {
	private TextView etCommunity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_login_after);
		initUI();
	}

	@Override
	public void initUI() {
		etCommunity = (TextView) findViewById(R.id.tv_visitor_login_after_com_name);
		etCommunity.setText(AppContext.currentCommunityName);
	}
	
	public void onNext(View view){
		Intent intent=new Intent(mContext,MainActivity.class);
		startActivity(intent);
		finish();
	}
}

/*
 * Shows the common-questions page; tapping the contact_service text opens UserFeedbackActivity.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

/**
 * 常见问题
 */
public class QuestionsActivity extends BaseWithHeaderActivity {
	private TextView contact_service,tvRightForQuestion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception during setup is printed and not rethrown, so the activity keeps running. A
		// failure before setListener leaves contact_service without a click listener.
		try {
			setContentView(R.layout.activity_questions);
			setActivityTitle("常见问题");
			Log.e("aaaas", "进来了1");
			init();
			Log.e("aaaas", "进来了2");
			Log.e("aaaas", "进来了3");
			setListener();
			Log.e("aaaas", "进来了4");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init(){
		contact_service= (TextView) findViewById(R.id.contact_service);
	}
	
	
	/**
	 * Must run after init, since it uses the contact_service view found there. Each tap starts a
	 * new feedback activity and does not finish this one.
	 */
	private void setListener(){
		contact_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("aaaas", "进来了5");
				Intent intent=new Intent(QuestionsActivity.this, UserFeedbackActivity.class);
				QuestionsActivity.this.startActivity(intent);
			}
		});
	}
}

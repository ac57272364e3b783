/*
 * Shows the about screen: it inflates the layout, sets the title, looks up two text views and
 * makes the website view open the address in zenrelinUrL through an ACTION_VIEW intent, so any
 * installed app that handles that URI can show it. An exception during setup is caught and
 * printed, which leaves the activity in whatever state it had reached.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

/**
 * 关于社区
 *
 */
public class AboutZenrelinActivity extends BaseWithHeaderActivity {
	//初始化view参数
	private View parentView;
	private TextView tvVersionUpgrade,website;

	/**
	 * Parsed with Uri.parse on every tap, so it must stay a full URI with a scheme for a viewer to
	 * resolve it.
	 */
	private String zenrelinUrL = "http://www.anju-door.example";



	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			parentView = getLayoutInflater().inflate(R.layout.activity_aboutqinlin, null);
			setContentView(parentView);
			setActivityTitle("关于安居");


			// Must run before the listener is attached, because website stays null until
			// findViewById assigns it.
			init();

			website.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Uri uri = Uri.parse(zenrelinUrL);
					Intent intent = new Intent();
					// An implicit VIEW intent with only data set, so the system picks the handler
					// from the URI scheme.
					intent.setAction("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	private void init() {

		tvVersionUpgrade = (TextView) findViewById(R.id.tvVersionUpgrade);
	    website = (TextView) findViewById(R.id.website);

	}
   
}

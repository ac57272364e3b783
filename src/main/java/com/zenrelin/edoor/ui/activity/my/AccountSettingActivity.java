/*
 * Builds the account-settings screen: seven text rows and a back button share one click listener
 * that maps each view id to the matching AccountSettingHelper method. A toggle stores whether
 * open-door records are on under the key isClick in the private openRecord preferences and moves a
 * thumb image left or right. onCreate looks up the views before any listener is attached. onResume
 * reads the stored value (true when absent) and sets the toggle, which runs the change listener
 * whenever the state differs. Back, by hardware key or button, starts MainActivity and finishes
 * this screen.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MainActivity;
import com.zenrelin.edoor.ui.activity.helper.AccountSettingHelper;

/**
 * 我的设置
 *
 */
public class AccountSettingActivity extends BaseWithHeaderActivity {
	//View
	private TextView tvAccountSetting1,tvAccountSetting2,tvAccountSetting3,tvAccountSetting4
	,tvAccountSetting5,tvAccountSetting6,tvAccountSetting8;
	private Button bt_back;
	private ToggleButton tbOpenDoorRecord;
	/**
	 * Reassigned in each callback that reads or writes openRecord, so it carries no state between
	 * calls.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Container and thumb of the custom open-door-record switch; every toggle moves the thumb
	 * inside the container.
	 */
	private RelativeLayout rlOpenDoorRecord;private ImageButton ibOpenDoorRecord;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_accountsetting);
			setActivityTitle("账号设置");
			init();
			// setListener and setListener2 rely on init having assigned every view, or they throw
			// NullPointerException.
			setListener();
			setListener2();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}


	private void init() {
		tvAccountSetting1 = (TextView) findViewById(R.id.tvAccountSetting1);
		tvAccountSetting2 = (TextView) findViewById(R.id.tvAccountSetting2);
		tvAccountSetting3 = (TextView) findViewById(R.id.tvAccountSetting3);
		tvAccountSetting4 = (TextView) findViewById(R.id.tvAccountSetting4);
		tvAccountSetting5 = (TextView) findViewById(R.id.tvAccountSetting5);
		tvAccountSetting6 = (TextView) findViewById(R.id.tvAccountSetting6);
		tvAccountSetting8 = (TextView) findViewById(R.id.tvAccountSetting8);
		bt_back = (Button) findViewById(R.id.bt_back);

		tbOpenDoorRecord = (ToggleButton) findViewById(R.id.tbOpenDoorRecord);
		rlOpenDoorRecord = (RelativeLayout) findViewById(R.id.rlOpenDoorRecord);
		ibOpenDoorRecord = (ImageButton) findViewById(R.id.ibOpenDoorRecord);
		// Views are not measured yet in onCreate, so getHeight() normally returns 0 here; the
		// toggle listener repeats these two calls once sizes exist.
		ibOpenDoorRecord.setMaxWidth(ibOpenDoorRecord.getHeight());
		ibOpenDoorRecord.setMinimumWidth(ibOpenDoorRecord.getHeight());
	}

	
	private void setListener() {
		tvAccountSetting1.setOnClickListener(myOnClickListener);
		tvAccountSetting2.setOnClickListener(myOnClickListener);
		tvAccountSetting3.setOnClickListener(myOnClickListener);
		tvAccountSetting4.setOnClickListener(myOnClickListener);
		tvAccountSetting5.setOnClickListener(myOnClickListener);
		tvAccountSetting6.setOnClickListener(myOnClickListener);
		tvAccountSetting8.setOnClickListener(myOnClickListener);
		bt_back.setOnClickListener(myOnClickListener);
	}
	private void setListener2() {
		tbOpenDoorRecord
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ibOpenDoorRecord
								.setMaxWidth(ibOpenDoorRecord.getHeight());
						ibOpenDoorRecord.setMinimumWidth(ibOpenDoorRecord
								.getHeight());
						// Rules are added to the existing params object, so each toggle overwrites
						// ALIGN_RIGHT and ALIGN_LEFT with the values of the branch taken.
						RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ibOpenDoorRecord
								.getLayoutParams();
						// Checked puts the thumb on the right (gravity RIGHT) and stores true;
						// unchecked mirrors both the rules and the gravity to the left and stores
						// false.
						if (isChecked) {
							layout.addRule(RelativeLayout.ALIGN_RIGHT,
									RelativeLayout.TRUE);
							layout.addRule(RelativeLayout.ALIGN_LEFT,
									R.id.rlOpenDoorRecord);
							ibOpenDoorRecord.setLayoutParams(layout);
							ibOpenDoorRecord
									.setImageResource(R.drawable.selector_image_buttom);
							rlOpenDoorRecord.setGravity(Gravity.RIGHT
									| Gravity.CENTER_VERTICAL);

							sharedPreferences = getSharedPreferences(
									"openRecord", Activity.MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("isClick", true);
							// commit writes synchronously on the UI thread; this stored value is
							// what onResume restores.
							editor.commit();

						} else {
							layout.addRule(RelativeLayout.ALIGN_RIGHT,
									R.id.rlOpenDoorRecord);
							layout.addRule(RelativeLayout.ALIGN_LEFT,
									RelativeLayout.TRUE);
							ibOpenDoorRecord.setLayoutParams(layout);
							ibOpenDoorRecord
									.setImageResource(R.drawable.selector_image_buttom);
							rlOpenDoorRecord.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							sharedPreferences = getSharedPreferences(
									"openRecord", Activity.MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("isClick", false);
							editor.commit();
						}
					}
				});
	}
	
	
	

	/**
	 * One listener serves every row: the view id picks the helper, and an id without a case does
	 * nothing.
	 */
	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_back:/*返回主页*/
				AccountSettingHelper.helper9(AccountSettingActivity.this);
				break;
			
			case R.id.tvAccountSetting1:/*修改密码*/
				AccountSettingHelper.helper1(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting2:/*常见问题*/
				AccountSettingHelper.helper2(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting3:/*关于*/
				AccountSettingHelper.helper3(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting4:/*意见反馈*/
				AccountSettingHelper.helper4(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting8:/*清除缓存*/
				AccountSettingHelper.helper8(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting5:/*开门设置*/
				AccountSettingHelper.helper5(AccountSettingActivity.this);
				break;
			case R.id.tvAccountSetting6:/*版本升级*/
				AccountSettingHelper.helper6(AccountSettingActivity.this);
				break;
			default:
				break;
			}
		}

	};

	
	


	@Override
	protected void onResume() {
		super.onResume();
		try {
			sharedPreferences = getSharedPreferences("openRecord",
					Activity.MODE_PRIVATE);
			// The default is true, so on a first launch with nothing saved the toggle is checked
			// and, if that changes its state, the listener writes true.
			boolean isClick = sharedPreferences.getBoolean("isClick", true);
			if (isClick) {
				tbOpenDoorRecord.setChecked(isClick);
			} else {
				tbOpenDoorRecord.setChecked(isClick);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys go straight to super; for back, MainActivity is started and this screen
		// finished before super runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(AccountSettingActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

		}

		return super.onKeyDown(keyCode, event);
	}

}

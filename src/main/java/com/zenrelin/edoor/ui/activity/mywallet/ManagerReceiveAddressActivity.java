/*
 * Shows the receive-address management page, whose only wired control, the new-address button,
 * opens NewReceiveAddressActivity through UIHelper. onCreate sets the layout and title, binds the
 * button in init and then attaches its listener in setListener.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

public class ManagerReceiveAddressActivity extends BaseWithHeaderActivity {

	private TextView tvAddReceiveAddress;
	private Button btNewReceiveAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_receive_address);
		setActivityTitle("管理收货地址");
		init();
		setListener();
	}

	private void init() {
		btNewReceiveAddress=(Button) findViewById(R.id.btNewReceiveAddress);

	}

	/**
	 * Needs init to have bound the button first, since it registers the click handler on that
	 * field.
	 */
	private void setListener() {
		btNewReceiveAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.startActivity(ManagerReceiveAddressActivity.this,NewReceiveAddressActivity.class,false);
			}
		});

	}

}

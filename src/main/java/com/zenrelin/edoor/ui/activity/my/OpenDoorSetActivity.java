/*
 * Lets the user choose whether the phone opens doors over wifi or bluetooth (the IBEACON mode) and
 * stores the choice in the shared QLAPIInstance. onCreate inflates the layout, then init shows the
 * stored mode in the radio group, and then setListener reacts to later changes. When an option is
 * picked and the phone's matching radio is off, a dialog offers to turn it on. When isOs4T3 is
 * false, a pick of bluetooth is pushed back to wifi.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.ZenreLinConstant;

/**
 * 开门设置
 */
public class OpenDoorSetActivity extends BaseWithHeaderActivity {
	private RadioGroup rg_opendoorset;
	private RadioButton rb_opendoorset_wifi,rb_opendoorset_bluetooth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_opendoorset);
			setActivityTitle("开门设置");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init(){
		rg_opendoorset= (RadioGroup) findViewById(R.id.rg_opendoorset);
		rb_opendoorset_wifi= (RadioButton) findViewById(R.id.rb_opendoorset_wifi);
		rb_opendoorset_bluetooth= (RadioButton) findViewById(R.id.rb_opendoorset_bluetooth);

		// This runs before setListener, so the check here does not reach the listener or write the
		// mode back. A stored mode that is neither IBEACON nor WIFI leaves both buttons unchecked.
		if(QLAPIInstance.getQLAPIInstance().getOpenDoorModel()==ZenreLinConstant.IBEACON){
			rg_opendoorset.check(R.id.rb_opendoorset_bluetooth);
		}else if(QLAPIInstance.getQLAPIInstance().getOpenDoorModel()==ZenreLinConstant.WIFI){
			rg_opendoorset.check(R.id.rb_opendoorset_wifi);
		}
	}
	

	private void setListener(){
		rg_opendoorset.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
					case R.id.rb_opendoorset_wifi:
						// When isOs4T3 is false nothing is stored here. That turns the check(wifi)
						// call in the bluetooth branch into a no-op when it re-enters this
						// listener.
						if (QLAPIInstance.getQLAPIInstance().isOs4T3()) {
							if (!QLAPIInstance.getQLAPIInstance().isOpenForWifi()) {
								// The mode is stored at once, without waiting for the dialog; only
								// onClickNo turns wifi on, and onClickYes does nothing.
								DialogHelper.showApkDialog(OpenDoorSetActivity.this, "温馨提示", "手机开门需要打开wifi,\n否则无法正常使用 .", "拒绝", "打开", new DialogHelper.OnCustomAlertDialog2ClickListener() {
									@Override
									public void onClickYes() {
									}
					
									@Override
									public void onClickNo() {
										QLAPIInstance.getQLAPIInstance().setWifiEnable(true);
									}
								});
							}
							QLAPIInstance.getQLAPIInstance().setOpenDoorModel(ZenreLinConstant.WIFI); //配置开门模式
						}
					break;					
					case R.id.rb_opendoorset_bluetooth:
						if (QLAPIInstance.getQLAPIInstance().isOs4T3()) {
							if (!QLAPIInstance.getQLAPIInstance().isOpenForBlutooth()) {
								DialogHelper.showApkDialog(OpenDoorSetActivity.this, "温馨提示", "手机开门需要打开蓝牙,\n否则无法正常使用.", "拒绝", "打开", new DialogHelper.OnCustomAlertDialog2ClickListener() {
									@Override
									public void onClickYes() {
									}
					
									@Override
									public void onClickNo() {
										QLAPIInstance.getQLAPIInstance().setBlutoothEnable(true);
									}
								});
							}
							QLAPIInstance.getQLAPIInstance().setOpenDoorModel(ZenreLinConstant.IBEACON);  //配置开门模式
						}else{
							// Checking wifi fires this listener again with the wifi id, which
							// stores nothing because isOs4T3 is false on this path. The drawables
							// then mark wifi as on and bluetooth as off.
							rg_opendoorset.check(R.id.rb_opendoorset_wifi);
							rb_opendoorset_wifi.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.wifi_yes),null, null);
							rb_opendoorset_bluetooth.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bluetooth_no),null, null);
							ToastHelper.Toast(OpenDoorSetActivity.this, "~~亲,当前系统版本低于4.3,不能使用蓝牙方式开门");
						}
					break;
					default:
					break;
				}
			}
		});
	}
}

/*
 * Shows a grid of four wallet entries (scores, coupons, exchange records, receive addresses), each
 * built from a name and an icon, and opens the matching screen when a cell is tapped.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.MyWalletAdapter;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ExchangeRecordsActivity;
import com.zenrelin.edoor.ui.activity.mywallet.MyCouponActivity;
import com.zenrelin.edoor.ui.activity.mywallet.MyScoresActivity;
import com.zenrelin.edoor.ui.activity.mywallet.ReceiveAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseWithHeaderActivity {

	//获取组件
	private GridView gvMyWallet;
	private MyWalletAdapter myWalletAdapter;
	private List<Item> listItems = new ArrayList<Item>();
	
	/**
	 * Parallel to mImages: entry i's name pairs with icon i, so both arrays need the same length
	 * and order; a shorter mImages throws in addItemForList, which onCreate's catch only prints.
	 */
	private String[] mNames = {
			"我的积分",
			"我的优惠券",
			"兑换记录",
			"收货地址"
	};
	private int[] mImages = new int[] {
			R.drawable.my_wallet21,
			R.drawable.my_wallet22,
			R.drawable.my_wallet23,
			R.drawable.my_wallet24
	};
	
	/**
	 * One grid cell: a display name and a drawable resource id.
	 */
	public class Item {
		public String name;
		public int imgResId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			
			this.setContentView(R.layout.activity_my_wallet);
			this.setActivityTitle("我的钱包");
			
			// init builds the adapter while listItems is still empty; addItemForList fills the
			// same list afterwards.
			this.init();
			
			addItemForList();
			
			this.setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		
		gvMyWallet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the mNames order: 0 scores, 1 coupons, 2 exchange records, 3
				// receive addresses; any other position does nothing.
				switch (position) {
				case 0:
					UIHelper.startActivity(MyWalletActivity.this, MyScoresActivity.class, false);
					break;
				case 1:
					UIHelper.startActivity(MyWalletActivity.this, MyCouponActivity.class, false);
					break;
				case 2:
					UIHelper.startActivity(MyWalletActivity.this, ExchangeRecordsActivity.class, false);
					break;
				case 3:
					UIHelper.startActivity(MyWalletActivity.this, ReceiveAddressActivity.class, false);
					break;

				default:
					break;
				}
			}
		});	
		
	}

	private void addItemForList(){
		
		// Loops over mNames.length and indexes mImages with the same i.
		for (int i = 0; i < mNames.length; i++) {
			Item item = new Item();
			item.name = mNames[i];
			item.imgResId = mImages[i];
			listItems.add(item);
		}
	}
	
	private void init() {
		this.gvMyWallet = (GridView) this.findViewById(R.id.gv_mywallet);
		myWalletAdapter = new MyWalletAdapter(this, listItems);
		gvMyWallet.setAdapter(myWalletAdapter);
	}
	
}

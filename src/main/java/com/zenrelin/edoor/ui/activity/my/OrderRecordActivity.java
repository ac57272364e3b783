/*
 * Shows a pull-to-refresh list of order records, where a long press on a row offers a delete menu
 * that removes that row. init fills the backing list with nine identical sample entries, gives it
 * to the adapter, and adds a header and a footer, both inflated from the orderrecord_header
 * layout. The refresh and load-more callbacks finish at once with result 1 and load nothing.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.OrderRecordeAdpter;
import com.zenrelin.edoor.adapter.my.OrderRecordEntity;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单纪录
 */
public class OrderRecordActivity extends BaseWithHeaderActivity {
	private OrderRecordeAdpter adapter;
	private View orderrecord_header;
	private PullToRefreshLayout publicRefreshRL;
	private PullableListView publicRefreshLV;
	/**
	 * Backing data for the adapter; a list index is one less than its list view position because
	 * the header comes first.
	 */
	private List<OrderRecordEntity> list=new ArrayList<OrderRecordEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_orderrecord_main);
			setActivityTitle("订单记录");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init(){
		publicRefreshRL = (PullToRefreshLayout) findViewById(R.id.publicRefreshRL);
		publicRefreshLV = (PullableListView) findViewById(R.id.publicRefreshLV);
		
		OrderRecordEntity entity = null;
		for(int i =0 ; i< 9 ;i++){
			entity =new OrderRecordEntity("等待发货", "2016-03-29 12:30创建订单", "", "耶丽娅孕妇可用护肤品套装四", "3886", "54", 2, 158, "包邮");
			list.add(entity);
		}
		
		adapter=new OrderRecordeAdpter(OrderRecordActivity.this,list);
		
		orderrecord_header=getLayoutInflater().inflate(R.layout.orderrecord_header, null);
		
		// Header and footer are added before setAdapter, which ListView requires on older Android
		// versions.
		publicRefreshLV.addHeaderView(orderrecord_header);//添加头部
		publicRefreshLV.addFooterView(getLayoutInflater().inflate(R.layout.orderrecord_header, null));//添加脚部
		publicRefreshLV.setAdapter(adapter);
		// After this call, a long press on any row calls onCreateContextMenu, and that includes
		// the header and the footer.
		registerForContextMenu(publicRefreshLV);//长按弹出
	}
	
	private void setListener(){
		publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					publicRefreshRL.refreshFinish(1);  
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				publicRefreshRL.loadmoreFinish(1);
			}
		});
	}
	
	/**
	 * 长按弹出菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.orderrecord_delete, menu);
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean falg=true;
		switch (item.getItemId()) {
		case R.id.delete_orderrecord:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int position = info.position;
			//减去头部占用的位置，头部和脚部不删除
			if (position - 1 >= 0 && position - 1 < list.size()) {
				list.remove(position-1);
				adapter.notifyDataSetChanged();
			}
			break;
		
		default:
			falg= super.onContextItemSelected(item);
			break;
		}
		// The delete item reports the event as handled even when nothing was removed.
		return falg;
		
	}
}

/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and lets the user add, edit,
 * delete and mark a default address. On every resume the list is filled first from the ACache copy
 * and then replaced by a server fetch, whose result is written back to the cache under the same
 * key. The address list is one shared object handed to ReceiveAddressAdapter; every change goes
 * through updateAdapterData, which sorts it by numeric id, largest first, before notifying the
 * adapter. Child screens are started with request code 992, and when one returns 995 the list is
 * fetched again.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.ReceiveAddressAdapter;
import com.zenrelin.edoor.bean.scoresshop.ReceiveAddressEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的钱包收货地址列表页面
 *
 */
public class ReceiveAddressActivity extends BaseWithHeaderActivity {
	private ListView lvReceiveAddress;
	private ReceiveAddressAdapter adapter;
	private TextView tvAddReceiveAddress;
	private View receiveaddress_head;
	/**
	 * Shared by reference with the adapter, so it is changed in place with clear, addAll and
	 * remove rather than replaced by a new list.
	 */
	private List<ReceiveAddressEntity> list = new ArrayList<ReceiveAddressEntity>();
	private PullToRefreshListView mPullRefreshListView;
	private Button btReceiveAddressConfirm;
	/**
	 * Holds the raw "result" JSON array string, keyed by the list endpoint constant url_prefix410.
	 */
	private ACache mACache = AppContext.getAppContext().getACache();

	/**
	 * 点击与移动对应坐标初始化
	 */
	protected int downX,moveX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_address);
		setActivityTitle("收货地址");
		init();
		setListener();
	}

	/**
	 * 当页面刷新时
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The cache is read first so rows appear at once; the network reply then overwrites them.
		// This runs on every resume, including the return from a child screen.
		getListInfoFromACache();
		getReceiveAddressList();
	}

	/**
	 * 获取ACache中缓存的收货地址数据
	 */
	private void getListInfoFromACache() {
		String cacheResult = mACache.getAsString(UrlConfig.url_prefix410);
		if (StringHelper.notEmpty(cacheResult)) {
			List<ReceiveAddressEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, ReceiveAddressEntity.class);
			
			// An empty or unparsable cached array leaves the current list untouched.
			if (listT != null && listT.size() > 0) {
				list.clear();
				list.addAll(listT);
				updateAdapterData();
			}
		}
	}
	
	/**
	 * 发起网络请求获取收货地址列表
	 */
	private void getReceiveAddressList() {
		String uidParam = "&uid=" + AppContext.getUserId_2();
		VolleyFramework.get(UrlConfig.url_prefix410, "" + uidParam, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				Log.i("receive", returnData);
				try {
					returnData = URLDecoder.decode(returnData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);

				// Only an OK reply changes the list; in every case the refresh spinner is stopped
				// below.
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result  = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ReceiveAddressEntity> listT = JsonUtil.getObjectListFromJSONArray(result, ReceiveAddressEntity.class);

					// An empty array is accepted here, clearing the list and overwriting the
					// cache, unlike the cache path, which ignores empty lists.
					if (listT != null) {
						mACache.put(UrlConfig.url_prefix410, result); //缓存
						list.clear();
						list.addAll(listT);
						Log.i("receive", returnData);
						updateAdapterData();
					}
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(Object returnData) {
				ToastHelper.Toast(ReceiveAddressActivity.this,"-亲,网络断了,请检查网络!");
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 更新收货地址列表
	 */
	protected void updateAdapterData() {
		// Sorting before notifying means every update, including local reorders and deletes, is
		// displayed in id order.
		setSortMethod();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 按照降序排列.
	 */
	private void setSortMethod() {
		
		Collections.sort(list, new Comparator<ReceiveAddressEntity>(){

			@Override
			public int compare(ReceiveAddressEntity o1,
					ReceiveAddressEntity o2) {
				// Ids are parsed as integers and the larger id sorts first; for example ids "3",
				// "10", "7" display as 10, 7, 3.
				long o1Int = Integer.valueOf(o1.getId());
				long o2Int = Integer.valueOf(o2.getId());
				
				return (o1Int>o2Int?-1:1);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvReceiveAddress);
		lvReceiveAddress = mPullRefreshListView.getRefreshableView();
		adapter = new ReceiveAddressAdapter(this, list);

		// The header row holds the "add address" text. It is added before setAdapter, and because
		// ListView counts it, getCount is one more than the number of addresses.
		receiveaddress_head  = LayoutInflater.from(this).inflate(R.layout.receiveaddress_head, null);
		tvAddReceiveAddress = (TextView) receiveaddress_head.findViewById(R.id.tv_add_receive_address);

		lvReceiveAddress.addHeaderView(receiveaddress_head);
		lvReceiveAddress.setAdapter(adapter);
		btReceiveAddressConfirm = (Button) findViewById(R.id.bt_receive_address_confirm);

	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		tvAddReceiveAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("zheng","收货地址");
				Intent intent = new Intent(ReceiveAddressActivity.this,NewReceiveAddressActivity.class);
				// Request code 992 lets onActivityResult recognise this screen's return.
				startActivityForResult(intent, jumpType.pulbicRequestCode);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The pull header's last-updated label shows the abbreviated date and time of
					// this pull; the fetch itself completes asynchronously.
					String label = DateUtils.formatDateTime(AppContext.getAppContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					getReceiveAddressList();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				}
			});

		lvReceiveAddress.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// getCount includes the header view, so a list holding only the header also
					// triggers this message when scrolling stops.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						//显示没有更多数据
						ToastHelper.Toast(ReceiveAddressActivity.this, "-亲,没有更多数据!");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// A second adapter over the same list is created and attached, replacing the one attached
		// in init; adapter.rid and positionT are read from this instance.
		adapter = new ReceiveAddressAdapter(this, list);
		lvReceiveAddress.setAdapter(adapter);

		btReceiveAddressConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefaultReceiveAddressMethod();
			}
		});
	}

	/**
	 * 设置默认地址
	 * setDefault
	 */
	protected void setDefaultReceiveAddressMethod() {
		LogDebug.i("setDefault", "执行了");
		// The address sent is the adapter's rid, and positionT must index that same entry in list,
		// because setDefaultReceiveAddressMethod2 moves the entry at that index.
		String ridParam = "&rid=" + adapter.rid;
		LogDebug.i("setDefault", "adapter.rid="+adapter.rid +"adapter.positionT="+ adapter.positionT);
		VolleyFramework.get(UrlConfig.url_prefix413, "&uid="+AppContext.getUserId_2()+ridParam, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				LogDebug.i("setDefault", returnData);
				// Unlike the list fetch, this reply is parsed without URL-decoding.
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					//更新列表
					setDefaultReceiveAddressMethod2();
					ToastDebug.showToast(mContext, "setDefault成功!");
				}

			}

			@Override
			public void onFailure(Object returnData) {
				ToastHelper.Toast(ReceiveAddressActivity.this,"-亲,网络断了,请检查网络!");
			}
		});
	}

	/**
	 * 设置为默认收货地址顺序调整
	 */
	public void setDefaultReceiveAddressMethod2() {
		// Removes the chosen entry, marks every other entry "0", marks it "1" and reinserts it at
		// index 0; the following sort by id then decides its final row. For example, ids 10, 7, 3
		// with positionT 2 become 3, 10, 7 and are sorted back to 10, 7, 3 with id 3 now flagged
		// default.
		ReceiveAddressEntity eReceiveAddressEntity = list.remove(adapter.positionT);
		for(ReceiveAddressEntity e:list){
			e.setIsdefault("0");//将其余地址设为非默认
		}
		eReceiveAddressEntity.setIsdefault("1");
		list.add(0, eReceiveAddressEntity);
		updateAdapterData();
	}
	
	/**
	 * 删除收货地址网络请求
	 * @param receiveAddressEntity 
	 */
	public void DeleteReceiveAddressMethod(final ReceiveAddressEntity receiveAddressEntity) {
		String uidParam = "&uid=" + AppContext.getUserId_2();
		String ridParam = "&rid=" + receiveAddressEntity.getId();
		// The id comes from the entity itself. On an OK reply that entity is removed with
		// List.remove(Object), which matches it by equals.
		VolleyFramework.get(UrlConfig.url_prefix412, uidParam + ridParam, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				
				Log.i("woDelete", returnData);
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					ToastHelper.Toast(mContext, "删除成功!");
					list.remove(receiveAddressEntity);
					updateAdapterData();
				}
				
			}

			@Override
			public void onFailure(Object returnData) {
				
			}
		});
	}
	
	/**
	 * 跳转到修改收货人信息页面，并传递事先取好的数据
	 * @param intent
	 */
	public void JumpToModifyReceiveAddressActivity(Intent intent) {
		// The caller has already put the address data into the intent; this only sets the target
		// screen and request code 992.
		intent.setClass(this, ModifyReceiveAddressActivity.class);
		startActivityForResult(intent, jumpType.pulbicRequestCode);
	}
	
	/**
	 * The swipe distance dx is moveX minus downX, and the row content scrolls only inside two
	 * bands. If dx is between minus the delete area's width and -26, scrollTo(-dx) shifts the
	 * content left to reveal the delete area (width 120, dx -50 gives scrollTo(50)). If dx is
	 * between -26 and 0, scrollTo(dx) shifts it slightly right. Distances outside both bands leave
	 * the position unchanged. measure(0, 0) gets the delete area's unconstrained width, and
	 * returning true consumes every touch event on the row.
	 */
	private void setTouchMethod(View convertView) {
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				View llReceiveAddressItemMove = view.findViewById(R.id.llReceiveAddressItemMove);
				View rlReceiveAddressItemDelete = view.findViewById(R.id.rlReceiveAddressItemDelete);
				int eventType = event.getAction();
				switch (eventType) {
				case MotionEvent.ACTION_DOWN:
					Log.i("TAt", "0");
					downX = (int) event.getX();
					break;
				
				case MotionEvent.ACTION_MOVE:
					moveX = (int) event.getX();
					rlReceiveAddressItemDelete.measure(0, 0);
					Log.i("TAt", "移动距离="+(moveX-downX));
					Log.i("TAt", "width距离="+rlReceiveAddressItemDelete.getMeasuredWidth());
					if(moveX-downX>=-rlReceiveAddressItemDelete.getMeasuredWidth()&&moveX-downX<-26){
						llReceiveAddressItemMove.scrollTo(-(moveX-downX), 0);
					}else if(moveX-downX>=-26&&moveX-downX<=0){
						llReceiveAddressItemMove.scrollTo((moveX-downX), 0);
					}
					
					
					
					break;

				default:
					break;
				}
				return true;
			
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogDebug.i("Treceive", requestCode+"/"+resultCode);
		// Both codes must match: 992 from the start call and 995 from NewReceiveAddressActivity's
		// setResult.
		if(requestCode == jumpType.pulbicRequestCode && resultCode == jumpType.pulbicResultCode){
			LogDebug.i("Treceive", "回传更新!");
			getReceiveAddressList();
		}
	}
	
	/**
	 * 请求码
	 * 
	 */
	public static final class requestType{
		/**
		 * Public request codes; this class starts its own screens only with the jumpType codes.
		 */
		public static final int ScoresExchangeActivity = 2221;
		public static final int CurrentActivity = 2222;
	}
	/**
	 * 跳转码
	 * 
	 */
	public static final class jumpType{
		/**
		 * Request code used when starting child screens, and the result code that makes the list
		 * reload.
		 */
		public static final int pulbicRequestCode = 992;
		public static final int pulbicResultCode = 995;
	}
}

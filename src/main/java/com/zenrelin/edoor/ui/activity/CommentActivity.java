/*
 * Shows a paged, pull-to-refresh list of comments for the banner id passed in the intent, and lets
 * the user post a comment from a bottom popup with the soft keyboard open. The refresh listener
 * sets pullType and the page number fist, and getCommentwork fetches 10 rows for that page. Its
 * callback replaces or appends listCards, updates isHasMore, and finishes the matching refresh or
 * load-more animation. A successful post dismisses the popup and reloads page 1.
 */
package com.zenrelin.edoor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.CommentAdapter;
import com.zenrelin.edoor.bean.CommentEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener {

	private EditText etCardIntroduction;
	private PopupWindow popupWindow;
	private View parentView,topView,footView;
	private TextView release;
	private CommentAdapter commentAdpter;
	private RelativeLayout write_comments;
	private PullableListView find1Lv;
	private PullToRefreshLayout find1Rl;
	private int banner_id;
	private StringBuilder sb;
	/**
	 * The callbacks have no case for -1, so the first load never calls refreshFinish or
	 * loadmoreFinish.
	 */
	private int pullType = -1; // -1初次加载，1刷新，2加载更多
	private int fist = 1;// 当前的第几页
	/**
	 * Stays -1 until a page returns data or comes back empty. Load-more fetches only while this is
	 * 1.
	 */
	private int isHasMore = -1;// 判断当前是否达到末页
	/**
	 * The adapter holds this same list, so changes here show up after notifyDataSetChanged.
	 */
	private List<CommentEntity> listCards = new ArrayList<CommentEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_viewcomments, null);
		setContentView(parentView);
		// 初始化
		initView();
		// 监听
		setListener();
	}
	private void setListener() {
		write_comments.setOnClickListener(this);
		release.setOnClickListener(this);
		find1Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int positon, long l) {
				
			}
		});
		
		find1Rl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {  
            @Override  
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {  
            	pullType = 1;
            	// Resetting to page 1 makes the callback clear the list before adding, so a
            	// refresh replaces the content.
            	fist = 1;
				getCommentwork(banner_id);
            }  
  
            @Override  
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) { 
            	pullType = 2;
				if (isHasMore == 1) {
					fist = fist + 1;
					getCommentwork(banner_id);
				} else {
					// Finishes with code 2 without a request, the same code the callback uses when
					// a page comes back empty. Success paths use 0 and failure paths use 1.
					find1Rl.loadmoreFinish(2);
				}
            }  
        });
	}

	private void initView() {
		// Falls back to banner id 1 when the intent carries no extra.
		banner_id = getIntent().getIntExtra("banner_id", 1);
		// 获取数据
		getCommentwork(banner_id);
		write_comments = (RelativeLayout) findViewById(R.id.write_comments);
		find1Rl = (PullToRefreshLayout) findViewById(R.id.find1Rl);
		find1Lv = (PullableListView) findViewById(R.id.find1Lv);
		commentAdpter = new CommentAdapter(listCards, this);
		// The header and the footer are both inflated from the same footer layout.
		topView = getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		find1Lv.addHeaderView(topView);
		footView = getLayoutInflater().inflate(R.layout.item_find1lable_listview_foot, null);
		find1Lv.addFooterView(footView);
		find1Lv.setAdapter(commentAdpter);
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.layout_write_comments, null);
		release = (TextView) view.findViewById(R.id.release);
		etCardIntroduction = (EditText) view.findViewById(R.id.etCardIntroduction);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		popupWindow.setContentView(view);
		// Resize mode together with the visible input state keeps the popup above the keyboard as
		// it opens.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onLeftback(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.write_comments:// 写评论
			// The popup opens only when JudgePermissionType1 returns false.
			if (!PermissioHelper.getInstance().JudgePermissionType1()) {
				
				start4ShareLayout();
			}
			break;
		case R.id.release:// 发布评论
			// At least five characters are needed, counted by String.length, so "abcd" is rejected
			// with a toast.
			if (etCardIntroduction.getText().toString().length() >= 5) {						
				WriteComments(etCardIntroduction.getText().toString());
			} else {
				ToastHelper.Toast(CommentActivity.this, "请输入至少五个字！");
			}
			break;

		}
	}
	
	/**
	 * 获取评论数据
	 */
	private void getCommentwork(int banner_id) {
		// The query looks like banner_id=3&rowNum=10&pageNow=2, where pageNow is the current value
		// of fist.
		sb = new StringBuilder();
		sb.append("banner_id=" + banner_id);
		sb.append("&"+"rowNum=10"+"");
		sb.append("&"+"pageNow="+fist+"");
		Log.e("CITY_ID", UrlConfig.url_statistics19+sb.toString());
		VolleyFramework.get(UrlConfig.url_statistics19, sb.toString(),
				new NetWorkCallBackListener() {
					@Override
					public void onSuccess(String returnData) {
						Log.e("CITY_ID", returnData.toString());
						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						// A reply counts as OK only for status "1". The comment array is read from
						// the "date" field inside "result".
						if (JsonUtil.isOKResJson("1", jsonObj)) {
							String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
							String result_comment = JsonUtil.getJSONValueByKey(result, "date");
							List<CommentEntity> listT = JsonUtil.getObjectListFromJSONArray(result_comment, CommentEntity.class);
							if (listT != null && listT.size() > 0) {
								isHasMore = 1;
								// Page 1 replaces the list and later pages append to it.
								if (fist == 1)
									listCards.clear();
								listCards.addAll(listT);
								updateAdapterData();
								switch (pullType) {
								case 1:
									find1Rl.refreshFinish(0);
									break;
								case 2:
									find1Rl.loadmoreFinish(0);
									break;
								}
							} else {
								// An empty page sets isHasMore to 0, so the next load-more stops
								// without a request.
								isHasMore = 0;
								switch (pullType) {
								case 1:
									find1Rl.refreshFinish(0);
									break;
								case 2:
									find1Rl.loadmoreFinish(2);
									break;
								}
							}
						} else {
							switch (pullType) {
							case 1:
								find1Rl.refreshFinish(1);
								break;
							case 2:
								// A failed load-more steps the page back, so a retry asks for the
								// same page again. For example, fist 3 becomes 2, and the next
								// load-more raises it back to 3.
								fist = fist - 1;
								find1Rl.loadmoreFinish(1);
								break;
							}
						}
					}

					@Override
					public void onFailure(Object returnData) {
						Log.e("commtent_log", returnData + "错误");
						switch (pullType) {
						case 1:
							find1Rl.refreshFinish(1);
							break;
						case 2:
							fist = fist - 1;
							find1Rl.loadmoreFinish(1);
							break;
						}
					}
				});
	}
	
	/**
	 * 刷新view
	 */
	private void updateAdapterData() {
		commentAdpter.notifyDataSetChanged();
	}
	
	/**
	 * 弹框
	 */
	private void start4ShareLayout() {
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// The keyboard request goes through a message to the main-thread handler, so it runs after
		// the popup has been shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mRegistHndler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage can touch
	 * views.
	 */
	private Handler mRegistHndler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 设置输入焦点,显示键盘
				InputMethodManager m = (InputMethodManager) etCardIntroduction.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(etCardIntroduction, 0);
				break;
			}
		}
	};
	
	/**
	 * 发表评论
	 */
	public void WriteComments(String log) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppContext.getUserId_2());
		map.put("banner_id", "" + banner_id);
		map.put("imei", SystemInfoUtil.getDeviceId(this));
		map.put("log", log);
	VolleyFramework.post(UrlConfig.url_statistics18, map,
			new NetWorkCallBackListener() {
				@Override
				public void onSuccess(String returnData) {
					Log.e("user_id", returnData);
					JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
					// On an OK reply, the page resets to 1 and the list is refetched. pullType
					// keeps its last value, so that value decides which finish call runs. A non-OK
					// reply shows nothing.
					if (JsonUtil.isOKResJson(jsonObj)) {
						popupWindow.dismiss();
						Toast.makeText(CommentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
						etCardIntroduction.setText("");
						fist = 1;
						getCommentwork(banner_id);
					}
				}

				@Override
				public void onFailure(Object returnData) {
					ToastHelper.Toast(CommentActivity.this, "评论失败，请重试！");
				}
			});
	}
}

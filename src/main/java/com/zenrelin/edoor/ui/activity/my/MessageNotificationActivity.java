/*
 * Shows the message-notification hub with four rows (likes, collections, chat, system), each
 * displaying a count and opening its own screen when tapped. The like and collection counts are
 * shown first from the local cache, then replaced by the server reply, which is written back to
 * the cache. The chat count comes from the chat SDK's unread total and is re-read whenever a
 * broadcast with this class's TAG as its action arrives. The system count is re-read from
 * MsgHelper on every resume.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.MessageCountEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.MsgHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

public class MessageNotificationActivity extends BaseWithHeaderActivity {

	/**
	 * TAG doubles as the broadcast action the receiver filters on, so other code refreshes the
	 * chat count here by sending an intent with this string as its action.
	 */
	public static final String TAG = "MessageNotificationActivity";
	
	private RelativeLayout rlMessageNotificationLike;
	private TextView tvMessageNotificationLike;
	private RelativeLayout rlMessageNotificationCollection;
	private TextView tvMessageNotificationCollection;
	private RelativeLayout rlMessageNotificationChat;
	private TextView tvMessageNotificationChat;
	private RelativeLayout rlMessageNotificationSystem;
	private TextView tvMessageNotificationSystem;
	
	/**
	 * 本地缓存ACache
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	
	/**
	 * Holds the rows from the latest non-empty cache or server reply; only element 0 is read, for
	 * the like and collection totals.
	 */
	private List<MessageCountEntity> listCounts = new ArrayList<MessageCountEntity>();
	
	private BroadcastReceiverOfMessageNotificationActivity receiver;

	/**
	 * Ignores the intent's contents; any matching broadcast just re-reads the unread chat total.
	 */
	private class BroadcastReceiverOfMessageNotificationActivity extends BroadcastReceiver {  
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUnreadLabel();
        }
    }
	
	@Override
	public void onDestroy() {
		// receiver stays null only when onCreate threw before creating it, and then there is
		// nothing to unregister.
		if(receiver != null ){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setContentView(R.layout.activity_messagenotification);
			
			this.setActivityTitle("消息通知");
			
			// Registered before init binds the views; updateUnreadLabel's null check makes a
			// broadcast that arrives in between harmless.
			receiver = new BroadcastReceiverOfMessageNotificationActivity();
	        IntentFilter filter = new IntentFilter(MessageNotificationActivity.TAG);
	        Receivers.registerNotExported(this, receiver, filter);
			
			this.init();
			
			this.setListener();
			
		} catch (Exception e) {
			// Any setup exception is only printed, so the activity stays open with whatever views
			// were bound before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * 绑定UI组件
	 */
	private void init() {
		this.rlMessageNotificationLike = (RelativeLayout) this.findViewById(R.id.rlMessageNotificationLike);
		this.tvMessageNotificationLike = (TextView) this.findViewById(R.id.tvMessageNotificationLike);
		
		this.rlMessageNotificationCollection = (RelativeLayout) findViewById(R.id.rlMessageNotificationCollection);
		this.tvMessageNotificationCollection = (TextView) findViewById(R.id.tvMessageNotificationCollection);
		
		this.rlMessageNotificationChat = (RelativeLayout) findViewById(R.id.rlMessageNotificationChat);
		this.tvMessageNotificationChat = (TextView) findViewById(R.id.tvMessageNotificationChat);
		// First fill of the chat count; it needs tvMessageNotificationChat bound on the line
		// above.
		this.updateUnreadLabel();
		
		this.rlMessageNotificationSystem = (RelativeLayout) findViewById(R.id.rlMessageNotificationSystem);
		this.tvMessageNotificationSystem = (TextView) findViewById(R.id.tvMessageNotificationSystem);
	}
	
	/**
	 * 设置事件监听
	 */
	private void setListener() {
		//赞
		this.rlMessageNotificationLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageNotificationActivity.this,
						ByLikeActivity.class);
				// Passes the label's text at tap time, so the next screen gets whichever value is
				// showing: the layout default, the cached count or the server count.
				intent.putExtra("counts", tvMessageNotificationLike.getText().toString());
				startActivity(intent);
			}
		});
		
		//收藏
		this.rlMessageNotificationCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageNotificationActivity.this,
						ByCollectionActivity.class);
				intent.putExtra("counts", tvMessageNotificationCollection.getText().toString());
				startActivity(intent);
			}
		});
		
		// Cache first for an immediate display, then the network, which overwrites the labels and
		// the cache on success; both must run after init because updateCounts writes to the bound
		// text views.
		this.getCountsFromACache();
		this.getCountsFromNetwork();
		
		//聊天
		this.rlMessageNotificationChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIHelper.startActivity(MessageNotificationActivity.this, ConversationListActivity.class, false);
			}
		});
	
		
		
		
		//系统消息
		this.rlMessageNotificationSystem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageNotificationActivity.this, MessageListActivity2.class);
				intent.putExtra("judge_date", "小区公告");
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * The cache key is the same constant used as the request URL; a missing or empty string, or an
	 * empty parsed list, leaves the labels and listCounts untouched.
	 */
	private void getCountsFromACache() {
		String cacheResult = this.mACache.getAsString(UrlConfig.msg_prefix101);
		if (StringHelper.notEmpty(cacheResult)) {
			List<MessageCountEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult, MessageCountEntity.class);
			if(null != listT && listT.size() > 0){
				this.listCounts.clear();
				this.listCounts.addAll(listT);
				this.updateCounts();
			}
		}
	}
	
	/**
	 * Builds the query as "user_id=<id>", e.g. id 42 gives "user_id=42".
	 */
	private void getCountsFromNetwork(){
		
		String userId = AppContext.getUserId_2();
		StringBuilder contentTemp = new StringBuilder();
		contentTemp.append("user_id=");
		contentTemp.append(userId);
		VolleyFramework.get(UrlConfig.msg_prefix101,contentTemp + "", new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<MessageCountEntity> listT = JsonUtil.getObjectListFromJSONArray(result, MessageCountEntity.class);
					
					// An empty or unparsable result keeps the earlier counts and cache; only a
					// non-empty list replaces them.
					if(null != listT && listT.size() > 0){
						listCounts.clear();
						// Stores the raw "result" JSON array text, the same form
						// getCountsFromACache parses.
						mACache.put(UrlConfig.msg_prefix101, result);
						listCounts.addAll(listT);
						updateCounts();
					}
				} else {
					// A reply that is not OK shows the server's error message; the counts are left
					// as they were.
					ToastHelper.Toast(MessageNotificationActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}

			@Override
			public void onFailure(Object returnData) {
			}
		});
		
	}
	
	/**
	 * Called only after listCounts was filled with at least one row, so get(0) has an element;
	 * card number goes to the like row, activity number to the collection row.
	 */
	private void updateCounts(){
			tvMessageNotificationLike.setText(listCounts.get(0).getCardnumber());
			tvMessageNotificationCollection.setText(listCounts.get(0).getActivitynumber());
	}
	
	/**
	 * Public so the receiver can call it; an unread total of 3 shows "3" and any total of 0 or
	 * less shows "0"; nothing happens before the chat label is bound.
	 */
	public void updateUnreadLabel() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (tvMessageNotificationChat != null) {
			if (count > 0) {
				tvMessageNotificationChat.setText(count + "");
			} else {
				tvMessageNotificationChat.setText(0 + "");
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Re-reads the system count on each resume so a change made while another screen was on
		// top is shown on return.
		super.onResume();
		//更新百度推送未读数
		updateBdPushUnread();
	}

	/**
	 * 更新百度推送未读消息数
	 */
	private void updateBdPushUnread(){
		// Every branch writes MsgHelper.getCount() as text, e.g. 5 shows "5" and 0 shows "0";
		// nothing is written before the label is bound.
		if(null != tvMessageNotificationSystem){
			if(MsgHelper.getCount() > 0){
				if(AppContext.isLogin() || AppContext.isVisitor()){
					tvMessageNotificationSystem.setText(MsgHelper.getCount() + "");
				}else{
					tvMessageNotificationSystem.setText(MsgHelper.getCount() + "");

				}
			}else {
				tvMessageNotificationSystem.setText(MsgHelper.getCount() + "");
			}
		}
	}
}

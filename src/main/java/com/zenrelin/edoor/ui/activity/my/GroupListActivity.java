/*
 * Shows a list of people that arrives only through the Intent's "cardList" extra, with no network
 * load. When herUserId equals the current user id, a send button opens a popup whose text is sent
 * as a separate message to each listed user other than the current one. The popup is built once in
 * init, shown centred over parentView, and its input is cleared when it is closed or after
 * sending. getUserNickAndImgurl asks the server for chat names and avatars and passes them, or
 * placeholders, to jumpToChatActivity, which opens ChatActivity.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.GroupListAdapter;
import com.zenrelin.edoor.adapter.find.MyPublishActivityGroupEntity;
import com.zenrelin.edoor.bean.find.ChatEntity;
import com.zenrelin.edoor.bean.find.ChatNickAndUrlEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.hxchat.messagehelper.MessageHelper;
import com.zenrelin.edoor.hxchat.ui.ChatActivity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//想去的人
public class GroupListActivity extends BaseWithHeaderActivity{
	private ListView publicRefreshLV;
	private GroupListAdapter adapter;
	/**
	 * Replaced by the Intent's list in getParamasFromWhoPass, so the initial ArrayList is dropped.
	 * Its elements are cast to MyPublishActivityGroupEntity when a row is tapped and when sending.
	 */
	private List<Object> listCards=new ArrayList<Object>();
	/**
	 * Compared with the current user id to decide whether the send button is shown.
	 */
	private String herUserId;
	private TextView tvGroupListSend;
	private String shareTitle;
	private PopupWindow groupChatWindow;
	/**
	 * Kept as the anchor view for showing the popup.
	 */
	private View parentView;
	private LinearLayout llGroupChat;
	private EditText etGroupChat;
	private TextView tvGroupChat;
	/**
	 * One listener serves both popup views, and the view id selects between closing the popup and
	 * sending.
	 */
	private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llGroupChat:
					//隐藏popupwindow
					groupChatWindow.dismiss();
					if (etGroupChat != null) {
						//清空输入框数据
						etGroupChat.setText("");
					}
					break;
					//发送
				case R.id.tvGroupChat:
					setGroupChatMethod();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Filled by getUserNickAndImgurl, and only its first entry is passed on.
	 */
	private List<ChatEntity> listChatEntity = new ArrayList<ChatEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The root is inflated by hand so it can be kept as the popup anchor.
			parentView = getLayoutInflater().inflate(R.layout.activity_grouplist, null);
			setContentView(parentView);
			setActivityTitle("想去的人");
			// Must run before init, because init builds the adapter from the list taken from the
			// Intent.
			getParamasFromWhoPass();
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getParamasFromWhoPass() {
		listCards = (List<Object>) getIntent().getSerializableExtra("cardList");
		herUserId = getIntent().getStringExtra("herUserId");
		shareTitle = getIntent().getStringExtra("shareTitle");
	}

	private void init() {
		publicRefreshLV = (ListView) findViewById(R.id.publicRefreshLV);
		adapter = new GroupListAdapter(this, listCards);
		publicRefreshLV.setAdapter(adapter);
		tvGroupListSend = (TextView) findViewById(R.id.tvGroupListSend);
		// equals with a null herUserId is false, so without that extra the button stays hidden.
		if (AppContext.getUserId_2().equals(herUserId)) {
			tvGroupListSend.setVisibility(View.VISIBLE);
		} else {
			tvGroupListSend.setVisibility(View.GONE);
		}

		//群聊输入框
		groupChatWindow = new PopupWindow(this);
		View mGroupChatView = getLayoutInflater().inflate(R.layout.groupchat, null);
		groupChatWindow.setWidth(LayoutParams.MATCH_PARENT);
		groupChatWindow.setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background, together with focusable and outsideTouchable, lets a touch
		// outside or the back key dismiss the popup.
		groupChatWindow.setBackgroundDrawable(new BitmapDrawable());
		groupChatWindow.setFocusable(true);
		groupChatWindow.setOutsideTouchable(true);
		//设置窗口显示的View
		groupChatWindow.setContentView(mGroupChatView);

		llGroupChat = (LinearLayout) mGroupChatView.findViewById(R.id.llGroupChat);
		etGroupChat = (EditText) mGroupChatView.findViewById(R.id.etGroupChat);
		tvGroupChat = (TextView) mGroupChatView.findViewById(R.id.tvGroupChat);

		//点击事件
		llGroupChat.setOnClickListener(MyTakePhotoClickListener);
		tvGroupChat.setOnClickListener(MyTakePhotoClickListener);
	}

	private void setListener() {
		publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyPublishActivityGroupEntity myPublishActivityGroupEntity = (MyPublishActivityGroupEntity) listCards.get(position);
				// A tapped row only shows this toast and opens no screen.
				if (StringHelper.isEmpty("" + myPublishActivityGroupEntity.getCard_id())) {
					ToastHelper.Toast(GroupListActivity.this, "该用户还没有发布名片");
				}
			}
		});

		tvGroupListSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//群聊
				startGroupChatLayout();
			}
		});

		
	}

	private void setGroupChatMethod() {
		// Blank input is rejected with a toast and nothing is sent.
		if (TextUtils.isEmpty(etGroupChat.getText().toString())) {
			ToastHelper.Toast(this, "发送的内容不能为空!");
		} else {
			// Example: with three cards and the current user at index 1, two messages are sent, to
			// the users at indexes 0 and 2.
			for (int i = 0; i < listCards.size(); i++) {
				int toChatUserid = ((MyPublishActivityGroupEntity)listCards.get(i)).getCard_user_id();
				if (!AppContext.getUserId_2().equals("" + toChatUserid)) {
					MessageHelper.sendMessage(etGroupChat.getText().toString(), "" + toChatUserid);
				}
				// The toast, dismissal and clearing run on the last iteration, so they happen once
				// after every send call has been made.
				if (i == listCards.size()-1) {
					ToastHelper.Toast(this,"发送成功!");
					groupChatWindow.dismiss();
					if (etGroupChat != null) {
						//清空输入框数据
						etGroupChat.setText("");
					}
				}
			}
		}
	}
	private void startGroupChatLayout() {
		// Shows the popup at the centre of the screen over parentView with no offset.
		groupChatWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends "log_id" for the other user and "reg_id" for the current user. An OK reply with rows
	 * opens the chat using the first row. An error status or a failed request opens it with
	 * placeholders, and an OK reply with no rows opens nothing.
	 */
	private void getUserNickAndImgurl(final String herUserId) {
		String logParams = "log_id=" + herUserId;
		String regParams = "&reg_id=" + AppContext.getUserId_2();
		VolleyFramework.get(UrlConfig.chat_prefix101,
				logParams + regParams,
				new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<ChatEntity> listT = JsonUtil.getObjectListFromJSONArray(result, ChatEntity.class);
					if (listT != null && listT.size() > 0) {
						listChatEntity.clear();
						listChatEntity.addAll(listT);
						jumpToChatActivity(listChatEntity.get(0), herUserId);
					}
				} else {
					ToastHelper.Toast(GroupListActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
					jumpToChatActivity(null, herUserId);
				}
			}
			@Override
			public void onFailure(Object returnData) {
				jumpToChatActivity(null, herUserId);
			}

		});
	}
	/**
	 * Opens ChatActivity with chatType 1. It takes the receiver's avatar and name from the first
	 * loguser entry, using "无名氏" when the name is empty, and the sender's avatar from the first
	 * reguser entry. Without an entity, both image extras are the string "null".
	 */
	private void jumpToChatActivity(ChatEntity chatEntity, String herUserId) {
		Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", herUserId);
		if (chatEntity!=null) {
			intent.putExtra("receiveImgUrl", ((ChatNickAndUrlEntity)chatEntity.getLoguser().get(0)).getHeadurl());
			if (StringHelper.notEmpty(((ChatNickAndUrlEntity)chatEntity.getLoguser().get(0)).getUsername())) {
				intent.putExtra("userNick", ((ChatNickAndUrlEntity)chatEntity.getLoguser().get(0)).getUsername());
			} else {
				intent.putExtra("userNick", "无名氏");
			}
			intent.putExtra("sendImgUrl", ((ChatNickAndUrlEntity)chatEntity.getReguser().get(0)).getHeadurl());
		} else {
			intent.putExtra("receiveImgUrl", "null");
			intent.putExtra("userNick", "无名氏");
			intent.putExtra("sendImgUrl", "null");
		}
		startActivity(intent);
	}
	
}

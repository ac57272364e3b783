package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.hxchat.ui.ChatActivity;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天列表: 当前用户的会话(环信),最近的在前,显示最后一条消息和未读数; 点击进入聊天页面
 */
public class ConversationListActivity extends BaseWithHeaderActivity {

	private ListView lvConversationList;
	private TextView tvConversationEmpty;
	private final List<EMConversation> listConversation = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_list);
		setActivityTitle("聊天");
		initUI();
	}

	@Override
	public void initUI() {
		lvConversationList = (ListView) findViewById(R.id.lvConversationList);
		tvConversationEmpty = (TextView) findViewById(R.id.tvConversationEmpty);
		adapter = new ConversationAdapter();
		lvConversationList.setAdapter(adapter);
		lvConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = listConversation.get(position).getUserName();
				Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class);
				// 0为群组，1为单聊
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", username);
				intent.putExtra("userNick", username);
				startActivity(intent);
			}
		});
	}

	/** 从聊天页面回来时未读数已变,每次显示时重新读取会话 */
	@Override
	protected void onResume() {
		super.onResume();
		loadConversations();
	}

	private void loadConversations() {
		listConversation.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getLastMessage() != null) {
				listConversation.add(conversation);
			}
		}
		Collections.sort(listConversation, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		adapter.notifyDataSetChanged();
		tvConversationEmpty.setVisibility(listConversation.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ConversationAdapter extends BaseAdapter {

		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return listConversation.size();
		}

		@Override
		public Object getItem(int position) {
			return listConversation.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ConversationListActivity.this).inflate(R.layout.item_conversation, parent, false);
			}
			EMConversation conversation = listConversation.get(position);
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.tvConversationName)).setText(conversation.getUserName());
			((TextView) convertView.findViewById(R.id.tvConversationMessage)).setText(((TextMessageBody) last.getBody()).getMessage());
			((TextView) convertView.findViewById(R.id.tvConversationTime)).setText(format.format(new Date(last.getMsgTime())));
			TextView tvConversationUnread = (TextView) convertView.findViewById(R.id.tvConversationUnread);
			int unread = conversation.getUnreadMsgCount();
			tvConversationUnread.setText(String.valueOf(unread));
			tvConversationUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}

/*
 * Shows one chat conversation and sends typed text to the other user. onCreate reads the peer and
 * nickname from the intent, builds the list, then refreshMessages copies the conversation from
 * EMChatManager into the messages list that the inner adapter reads. After each send, the
 * conversation is read again and the list is rebuilt from the chat store, not appended to.
 */
package com.zenrelin.edoor.hxchat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.hxchat.messagehelper.MessageHelper;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：the conversation with one user (extra "userId"; "userNick" is the title) and a field to
 * write to that user. Opening it marks the conversation read.
 */
public class ChatActivity extends BaseWithHeaderActivity {

	private ListView lvChatMessages;
	private EditText etChatInput;
	/**
	 * The peer's chat user name. It picks the conversation and decides which messages count as the
	 * user's own.
	 */
	private String toChatUsername;
	private String userNick;
	/**
	 * The adapter reads only this list, and refreshMessages refills it from the conversation.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private ChatMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		userNick = getIntent().getStringExtra("userNick");
		setActivityTitle(StringHelper.isEmpty(userNick) ? toChatUsername : userNick);
		// initUI must come first because refreshMessages calls notifyDataSetChanged on the adapter
		// that initUI creates.
		initUI();
		refreshMessages();
	}

	@Override
	public void initUI() {
		lvChatMessages = (ListView) findViewById(R.id.lvChatMessages);
		etChatInput = (EditText) findViewById(R.id.etChatInput);
		adapter = new ChatMessageAdapter();
		lvChatMessages.setAdapter(adapter);
	}

	/**
	 * 发送
	 */
	public void onSend(View view) {
		String content = etChatInput.getText().toString();
		// An empty entry shows a toast, and nothing is sent or cleared.
		if (StringHelper.isEmpty(content)) {
			ToastHelper.Toast(this, "不能发送空白消息");
			return;
		}
		MessageHelper.sendMessage(content, toChatUsername);
		etChatInput.setText("");
		// The conversation is read again after the send so that the list can show what it now
		// holds, scrolled to the end.
		refreshMessages();
	}

	private void refreshMessages() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Every open and every send marks the whole conversation as read.
		conversation.markAllMessagesAsRead();
		// Clearing before addAll replaces the snapshot instead of merging it, so no message is
		// listed twice.
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Without this guard an empty conversation would select -1. With 5 messages the list
		// selects 4, the newest.
		if (messages.size() > 0) {
			lvChatMessages.setSelection(messages.size() - 1);
		}
	}

	private class ChatMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when there is no recycled view to reuse.
				convertView = getLayoutInflater().inflate(R.layout.item_chat_message, parent, false);
			}
			EMMessage message = messages.get(position);
			// Any message not sent by the peer is labelled as the user's own ("我").
			boolean mine = !toChatUsername.equals(message.getFrom());
			TextView tvFrom = (TextView) convertView.findViewById(R.id.tvChatMessageFrom);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tvChatMessageContent);
			// The peer's label prefers userNick and falls back to the sender name, the same rule
			// the title uses.
			tvFrom.setText(mine ? "我" : (StringHelper.isEmpty(userNick) ? message.getFrom() : userNick));
			tvContent.setText(((TextMessageBody) message.getBody()).getMessage());
			return convertView;
		}
	}
}

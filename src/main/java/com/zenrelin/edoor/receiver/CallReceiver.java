package com.zenrelin.edoor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.hxchat.ui.ChatActivity;
import com.zenrelin.edoor.util.StringHelper;

/**
 * 来电广播接收者 (the chat service's incoming call broadcast, registered by MainActivity): the app
 * has no call screen, so the caller ("from") is answered in the chat with that user.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppContext.isLogin()) {
			return;
		}
		String from = intent.getStringExtra("from");
		if (StringHelper.isEmpty(from)) {
			return;
		}
		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("chatType", 1);
		chatIntent.putExtra("userId", from);
		chatIntent.putExtra("userNick", from);
		chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chatIntent);
	}
}

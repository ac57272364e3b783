package com.zenrelin.edoor.baidupush;

import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenrelin.edoor.network.MsgHelper;

/**
 * 未读数设置：the unread pushed messages (MsgHelper) plus the unread chat messages, shown on the
 * badge of the Me tab and on the message cell of the Me grid (the views MyPushMessageService
 * holds).
 */
public class CountSettingHelper {

	public static void setUnreadCount() {
		int count = MsgHelper.getCount() + EMChatManager.getInstance().getUnreadMsgsCount();
		setCount(MyPushMessageService.tvDotForMy, count);
		setCount(MyPushMessageService.tvmsgNotificaion, count);
	}

	private static void setCount(TextView tv, int count) {
		if (tv == null) {
			return;
		}
		if (count > 0) {
			tv.setText(count > 99 ? "99+" : String.valueOf(count));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
}

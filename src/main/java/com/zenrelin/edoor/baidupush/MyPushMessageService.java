/*
 * Runs a repeating poll on the main looper. onCreate prepares the notification manager, the
 * channel on Android 8 and later, and the handler. Each start command drops any queued poll and
 * posts a fresh one, which loads and then reschedules itself, and onDestroy cancels it. The load's
 * callback hands the parsed list to saveNewMessages, which stores unseen entries, notifies the
 * newest and recounts the badges.
 */
package com.zenrelin.edoor.baidupush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.network.MsgHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.MessageDetailActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

import java.util.List;

/**
 * 推送消息服务：while the user is logged in, fetches the user's messages from the server
 * (url_prefix421) at start and every TIME_INTERVAL, keeps the new ones unread in the push_msg table,
 * and shows the newest new one as notification 999, which opens MessageDetailActivity with the
 * title, content and ctime it leaves in the properties. It also holds the views of the unread
 * badges that CountSettingHelper updates.
 */
public class MyPushMessageService extends Service {

	/**
	 * The same number is both the notification id and the PendingIntent request code, so a new
	 * notification replaces the previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 999;
	private static final String CHANNEL_ID = "push_msg";
	/** 间隔时间：15分钟 */
	public static long TIME_INTERVAL = 15 * 60 * 1000;

	/**
	 * Set in onCreate and read by showNotification, so it is null until the service has been
	 * created.
	 */
	public static NotificationManager manager;
	/** 首页底部“我的”的角标 */
	public static TextView tvDotForMy;
	/** “我的”页面消息提醒的角标 */
	public static TextView tvmsgNotificaion;

	private Handler handler;
	private final Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			loadMessageFromServer();
			// Rescheduling from inside run keeps a single chain going. A changed TIME_INTERVAL
			// takes effect from the next posting.
			handler.postDelayed(this, TIME_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.ser = this;
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The handler is bound to the main looper, so each poll starts on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first makes repeated start commands restart the chain rather than add a
		// parallel one. The first load runs at once, not after one interval.
		handler.removeCallbacks(loadRunnable);
		handler.post(loadRunnable);
		// With START_STICKY the system recreates the service after killing it and may pass a null
		// intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(loadRunnable);
		AppContext.ser = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadMessageFromServer() {
		// The poll is skipped unless the user is logged in or a visitor. The chain keeps running,
		// so fetching resumes by itself after login.
		if (!AppContext.isLogin() && !AppContext.isVisitor()) {
			return;
		}
		// The same query goes out on every poll, so repeated messages are filtered locally by
		// ctime.
		String params = "uid=" + AppContext.getUserId_2() + "&last_id=0";
		VolleyFramework.get(UrlConfig.url_prefix421, params, new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String returnData) {
				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if (JsonUtil.isOKResJson(jsonObj)) {
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<BaiDuPushMsgEntity> list = JsonUtil.getObjectListFromJSONArray(result,
							BaiDuPushMsgEntity.class);
					saveNewMessages(list);
				}
			}

			@Override
			public void onFailure(Object returnData) {
			}
		});
	}

	/**
	 * Stores the messages not stored yet (by ctime) as unread and notifies the newest of them.
	 */
	private void saveNewMessages(List<BaiDuPushMsgEntity> list) {
		// Without the DAO nothing can be checked or stored, so the badges are not recounted
		// either.
		if (list == null || MsgHelper.getNoticeDao() == null) {
			return;
		}
		BaiDuPushMsgEntity newest = null;
		for (BaiDuPushMsgEntity entity : list) {
			// An entry is skipped when it has no ctime or its ctime is already stored. If two
			// entries in one batch share a ctime, only the first is kept, because saving it makes
			// the second lookup find it.
			if (entity.getCtime() == null
					|| MsgHelper.getNoticeDao().queryByValue("ctime", entity.getCtime()) != null) {
				continue;
			}
			entity.setStatus(2); // 未读
			MsgHelper.getNoticeDao().save(entity);
			// The newest entry is chosen by string order of ctime, so all ctimes must share one
			// fixed-width format; otherwise "9" would win over "10".
			if (newest == null || entity.getCtime().compareTo(newest.getCtime()) > 0) {
				newest = entity;
			}
		}
		// A poll shows at most one notification, and the other new messages only raise the badge
		// count.
		if (newest != null) {
			showNotification(newest);
		}
		CountSettingHelper.setUnreadCount();
	}

	private void showNotification(BaiDuPushMsgEntity entity) {
		// The details travel through app properties rather than intent extras, so the detail
		// screen reads whatever was written last.
		AppContext.getAppContext().setProperty("title", entity.getTitle());
		AppContext.getAppContext().setProperty("content", entity.getContent());
		AppContext.getAppContext().setProperty("ctime", entity.getCtime());
		AppContext.getAppContext().setProperty("isFromNotificaion", "yes");

		Intent intent = new Intent(this, MessageDetailActivity.class);
		// A service must use NEW_TASK to start an activity. CLEAR_TOP brings an existing detail
		// screen forward by clearing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The channel constructor exists only from API 26, and older versions use the plain
		// builder.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(entity.getTitle())
				.setContentText(entity.getContent())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}

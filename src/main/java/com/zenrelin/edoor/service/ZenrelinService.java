/*
 * Starts a background thread that loads announcements when more than TIME_INTERVAL has passed
 * since the time stored under the door-key timestamp key. That key has the same text as
 * LoadDoorKeysRunnable.LAST_TIME_DOOR_KEY. Example: a stamp written 500 ms ago is not above 1000
 * ms, so no thread starts.
 */
package com.zenrelin.edoor.service;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.util.StringHelper;

public class ZenrelinService {

	public static long TIME_INTERVAL = 1000;
	public static String LAST_TIME_DOOR_KEY ="doorkeyservice.last_time_door_key";
	
	public static void RunnabelMethod(){
		long lastTime = StringHelper.toLong(AppContext.getAppContext().getProperty(LAST_TIME_DOOR_KEY));
		//获取当前时间：用于判断是否需要进行网络请求
		long now = System.currentTimeMillis();
		if (now - lastTime > TIME_INTERVAL) {
			
			Runnable loadMessageRunnable = new LoadMessageRunnable();
			//开启下载公告的线程
			new Thread(loadMessageRunnable).start();
			
			
		}
	}
}

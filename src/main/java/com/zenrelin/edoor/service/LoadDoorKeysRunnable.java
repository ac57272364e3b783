/*
 * Downloads door keys from the server and stores them in the local Door table. run() compares the
 * current time with the last saved download time and calls loadDoorKey only when more than an hour
 * has passed. loadDoorKey picks the resident or the visitor URL, sends a GET request and, in the
 * success callback, replaces every stored door with the returned list before saving the new
 * download date and time.
 */
package com.zenrelin.edoor.service;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.zenrelin.opendoor.dao.DoorDao;
import com.zenrelin.opendoor.db.DbHelper;

import java.util.List;

import org.json.JSONObject;

/***
 * 下载门卡的后台线程
 *
 */
public class LoadDoorKeysRunnable implements Runnable {
    public final static String tag = "DoorKeyService";

    /**
     * Property keys under which the last successful download is saved; LAST_TIME_DOOR_KEY holds
     * milliseconds as a decimal string.
     */
    public static String LAST_DATE_DOOR_KEY = "doorkeyservice.last_date_door_key";//上次请求门卡的日期
    public static String LAST_TIME_DOOR_KEY = "doorkeyservice.last_time_door_key";//上次请求门卡的时间，单位是毫秒
    /**
     * 3,600,000 ms.
     */
    public static long TIME_INTERVAL = 1 * 60 * 60 * 1000;//1个小时：1*60*60*1000 ms

    private String urlGetKeys;//住户获取门卡的URL地址
    private String urlVisitorGetKeys;//访客获取门卡的URL地址

    public LoadDoorKeysRunnable() {
        this.urlGetKeys = AppConfiguration.BASEURL + "index.php?c=idoor&m=user_get_keys";
        this.urlVisitorGetKeys = AppConfiguration.BASEURL + "index.php?c=idoor&m=visitor_get_keys";
    }

    /**
     * 每隔一定时间取得一次门卡
     */
    public void loadDoorKey() {
        String urlLoadKey = null;
        // An authenticated user is checked first, so a user who is also a visitor gets the
        // resident URL.
        if (AppContext.isAuthenticateUser()) {
            urlLoadKey = this.urlGetKeys + "&user_phone=" + AppContext.userPhone;
        } else if (AppContext.isVisitor()) {
            urlLoadKey = this.urlVisitorGetKeys+"&visitor_phone="+AppContext.userPhone;
        }
        VolleyFramework.get(urlLoadKey, "", new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                //记录门卡是否成功下载
                AppContext.getAppContext().setProperty("door_keys_is_downloaded", "1");
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                  String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                  List<Door> list= JsonUtil.getObjectListFromJSONArray(result, Door.class);
                  // An empty or missing list leaves the saved time unchanged, so the next run()
                  // tries again.
                  if(list!=null&&list.size()>0){
                      try {
                          // replaceAll swaps the whole table for the new list. The times are saved
                          // only if it does not throw, which keeps a failed write from holding off
                          // the next retry.
                          new DoorDao(DbHelper.getInstance(AppContext.getAppContext(), ZenreLinAPI.DATABASE_NAME).getDao(Door.class)).replaceAll(list);
                          AppContext.getAppContext().setProperty(LAST_DATE_DOOR_KEY, DateTimeHelper.getCurrentDate());
                          AppContext.getAppContext().setProperty(LAST_TIME_DOOR_KEY, System.currentTimeMillis() + "");
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
                }
            }

            @Override
            public void onFailure(Object returnData) {

            }
        });
    }

    @Override
    public void run() {
        //获取上次请求门卡的时间
        long lastTime = StringHelper.toLong(AppContext.getAppContext()
                .getProperty(LoadDoorKeysRunnable.LAST_TIME_DOOR_KEY));
        long now = System.currentTimeMillis();
        // Example: a last download 30 minutes ago gives 1,800,000 ms, which is not above
        // 3,600,000, so nothing is requested.
        if (now - lastTime > TIME_INTERVAL) {
            //下载门卡
            loadDoorKey();
        }
    }
}

/*
 * Fetches community and system announcements and stores them locally. run() waits five seconds,
 * then sends two GET requests. Each request passes the last saved date for its kind, or today's
 * date when none is saved. Each reply goes to its own MyResponseListener, whose type string is
 * both the property key for that date and what sets the notice type. Both listeners share one
 * lazily created NoticeDao.
 */
package com.zenrelin.edoor.service;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.bean.NoticeBean;
import com.zenrelin.edoor.db.dao.NoticeDao;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

public class LoadMessageRunnable implements Runnable {
    private NoticeDao mNoticeDao;
    /**
     * The type string is also the property key that holds this kind's last date.
     */
    MyResponseListener MyComResponseListener = new MyResponseListener("com_earliest_date");//社区公告
    MyResponseListener MySysResponseListener = new MyResponseListener("sys_earliest_date");//系统公告
    /* 间隔时间变量 */
    public static long lastStartTime = 0; //上次的启动时间
    public static long TIME_INTERVAL = 15 * 60 * 1000;//15分钟

    @Override
    public void run() {
        try {
            // An interrupted wait is ignored and the download still runs.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
        loadMessageFromServer();
    }

    /**
     * 从网络上下载数据
     */
    private void loadMessageFromServer() {
        String baseURLComAnnouncement = AppConfiguration.BASEURL + AppConfiguration.IANNOUNCE
                + "&m=get_com_announcement&com_id=" + AppContext.getCurrentCommunityID();
        String baseURLSysAnnouncement = AppConfiguration.BASEURL + AppConfiguration.IANNOUNCE
                + "&m=get_system_announcement&com_id=" + AppContext.getCurrentCommunityID();
        String dateStr = AppContext.getAppContext().getProperty("com_earliest_date");
        // Falls back to today's date, so with no saved date only announcements from today on are
        // asked for.
        if (StringHelper.isEmpty(dateStr)) {
            dateStr = DateTimeHelper.getCurrentTime("yyyy-MM-dd");
        }
        String url = baseURLComAnnouncement + "&earliest_date=" + dateStr;
        VolleyFramework.get(url, "", this.MyComResponseListener);
        //系统公告
        dateStr = AppContext.getAppContext().getProperty("sys_earliest_date");
        if (StringHelper.isEmpty(dateStr)) {
            dateStr = DateTimeHelper.getCurrentTime("yyyy-MM-dd");
        }
        url = baseURLSysAnnouncement + "&earliest_date=" + dateStr;
        VolleyFramework.get(url, "", this.MySysResponseListener);
    }

    class MyResponseListener implements NetWorkCallBackListener {
        private String type;

        public MyResponseListener(String type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String returnData) {
            JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
            if (JsonUtil.isOKResJson(jsonObj)) {
                String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                List<NoticeBean> list = JsonUtil.getObjectListFromJSONArray(result, NoticeBean.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NoticeBean noticeBean = list.get(i);
                        noticeBean.setStatus(2); //设置为已阅状态
                        noticeBean.setDeleted("2"); //设置为未删除状态
                        // System announcements get notice type 1; every other listener type gets
                        // 7.
                        if ("sys_earliest_date".equals(this.type)) {
                            noticeBean.setNoticeType(1);
                        } else {
                            noticeBean.setNoticeType(7);
                        }
                    }
                    // Created on first use and kept on the outer runnable, so both listeners share
                    // it. If creating it fails, nothing is saved and the saved date does not move.
                    if (mNoticeDao == null) {
                        try {
                            mNoticeDao = new NoticeDao(
                                    AppContext.getAppContext().getORMDatabaseHelper()
                                            .getDao(NoticeBean.class));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mNoticeDao != null) {
                        mNoticeDao.save(list); //把公告信息批量保存起来：同时设置为已阅并且未删除
                        // The first item's creation time is stored with its space turned into an
                        // underscore, and the next request sends it as earliest_date.
                        String dataStr = list.get(0).getCreTime().replace(' ', '_');
                        AppContext.getAppContext().setProperty(this.type, dataStr);//记录第一条公告的创建时间
                    }
                }
            }
        }

        @Override
        public void onFailure(Object returnData) {

        }
    }
}

/*
 * Shows the user's notices in a pull-to-refresh list. One in-memory list, mNoticeList, feeds the
 * adapter and gathers notices from three sources: rows stored through NoticeDao, community and
 * system announcements fetched over HTTP, and push messages delivered by a local broadcast. Each
 * fetched or broadcast notice is inserted at the head of the list, redrawn, then saved. Opening a
 * notice marks it read, and a long press offers deletion from both the store and the list. Each
 * announcement feed stores the creation time of the first item in its last non-empty response and
 * uses it as the lower bound of its next request.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.AllMessageAdapter;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.bean.NoticeBean;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.db.dao.NoticeDao;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MessageDetailActivity;
import com.zenrelin.edoor.util.DateTimeHelper;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

/**
 * 我的消息界面
 */
public class MessageListActivity extends BaseWithHeaderActivity {

    /**
     * Both URLs are built once, when the activity object is constructed, so they carry the
     * community ID current at that moment; loadData appends only the earliest_date parameter.
     */
    String baseURLComAnnouncement= AppConfiguration.BASEURL + AppConfiguration.IANNOUNCE + "&m=get_com_announcement&com_id=" + AppContext.getCurrentCommunityID();
    String baseURLSysAnnouncement= AppConfiguration.BASEURL + AppConfiguration.IANNOUNCE + "&m=get_system_announcement&com_id=" + AppContext.getCurrentCommunityID();

    /**
     * Built in initUI over mNoticeList itself, so any change to that list appears after
     * setUpdateListMethod.
     */
    private BaseAdapter mAdapter;// 适配器
    private PullToRefreshListView mPullRefreshListView;

    public final static String TAG = "MessageListActivity";

    private ListView mActualListView;// listview singleListView

    /**
     * The list behind the adapter; the click handlers cast the row id to an index into this list.
     */
    private List<NoticeBean> mNoticeList = new ArrayList<NoticeBean>();

    /**
     * Overwritten by each push broadcast that onReceive handles.
     */
    public BaiDuPushMsgEntity baiDuPushMsgEntity;
    /**
     * A new receiver is created in each onStart and unregistered in onStop, so broadcasts are
     * handled only between those two calls.
     */
    private ReceiverOfMessageListActivity receiver;
    private NoticeDao mNoticeDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setActivityTitle("我的消息");
        initUI();
        setLisener();
        // The DAO must exist before readFromDB and loadData run, since the first reads through it
        // and the response listeners save through it.
        if (mNoticeDao == null) {
            try {
                mNoticeDao = new NoticeDao(AppContext.getAppContext().getORMDatabaseHelper().getDao(NoticeBean.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        //刷新数据
        readFromDB();
        // Stored notices are shown first; the two network requests add their batches at the head
        // when they answer.
        loadData(true);

    }


    @Override
    public void initUI() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mActualListView = mPullRefreshListView.getRefreshableView();
        // The adapter gets mNoticeList itself, so later edits to that list show after a redraw.
        mAdapter = new AllMessageAdapter(mContext, mNoticeList);
        mActualListView.setAdapter(mAdapter);
    }

    private void setLisener(){
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is computed when the pull happens, before the asynchronous requests
                // answer.
                String label = DateUtils.formatDateTime(AppContext.getAppContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                loadData(true);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
        mActualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used directly as the index into mNoticeList.
                final int indexItem = (int) id;
                NoticeBean notice = mNoticeList.get(indexItem);
                // Status 1 marks the notice as opened, while new notices arrive with status 2. The
                // row is updated in the DAO before setUnreadCount runs.
                notice.setStatus(1);
                try {
                    mNoticeDao.update(notice);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                CountSettingHelper.setUnreadCount();
                setUpdateListMethod();
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                // The whole NoticeBean goes to the detail screen under the key notice.
                intent.putExtra("notice",(Serializable) notice);
                startActivity(intent);
            }
        });
        mActualListView.setOnItemLongClickListener(myOnItemLongClickListener);


    }

    /**
     * 长按监听事件
     */
    AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        // The dialog offers a single entry, so the click callback does not look at which.
        String[] mItems = {"删除"};
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final int indexItem = (int) id;
            final NoticeBean selectedNotice = mNoticeList.get(indexItem);
            View dialogView  = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_title,null);
            ((TextView)dialogView.findViewById(R.id.tv_simple_dialog_title)).setText(mNoticeList.get(indexItem).getTitle());
            // The dialog's custom title view shows the notice's title, and choosing the only item
            // deletes that notice.
            Dialog alertDialog = new AlertDialog.Builder(mContext).
                    setCustomTitle(dialogView).
                    setItems(mItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NoticeBean notice = selectedNotice;
                            try {
                                // The database row is deleted first; if that throws, the callback
                                // returns and the notice stays in the list, so the screen and the
                                // store still match.
                                mNoticeDao.delete(notice);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                return;
                            }
                            // When the notice's sender name equals the stored user_name, the
                            // status-bar notification with ID 999 is cancelled as well.
                            String userName = AppContext.getAppContext().getProperty("user_name");
                            if (userName != null && userName.equals(notice.getFromUserName())) {
                                MyPushMessageService.manager.cancel(999);
                            }
                            // Only a notice still at status 2 affects the unread count, so the
                            // count is recomputed just in that case.
                            if (notice.getStatus() == 2) {
                                CountSettingHelper.setUnreadCount();
                            }
                            // The notice was captured when the item was long-pressed, so the same
                            // entry is removed even if the list changed meanwhile.
                            mNoticeList.remove(notice);
                            setUpdateListMethod();
                        }
                    }).create();
            alertDialog.show();

            // Returning true consumes the long press, so the ordinary item click does not also
            // fire.
            return true;
        }
    };

    /**
     * Each place in this class that changes mNoticeList calls this afterwards.
     */
    private void setUpdateListMethod() {
        // This redraws the list in its current order.
        mAdapter.notifyDataSetChanged();
    }

    private void loadData(boolean refresh) {

        // Each feed has its own property key holding its lower bound. With nothing stored yet, the
        // request starts from today's date in yyyy-MM-dd form.
        String dateStr = AppContext.getAppContext().getProperty("com_earliest_date");
        if ( StringHelper.isEmpty(dateStr) ) {
            dateStr = DateTimeHelper.getCurrentTime("yyyy-MM-dd");
        }
        String url = baseURLComAnnouncement + "&earliest_date=" + dateStr;
        // The two requests are independent and may answer in either order; each listener puts its
        // own batch at the head.
        VolleyFramework.get(url, "", MyComResponseListener);

        dateStr = AppContext.getAppContext().getProperty("sys_earliest_date");
        if ( StringHelper.isEmpty(dateStr) ) {
            dateStr = DateTimeHelper.getCurrentTime("yyyy-MM-dd");
        }
        url = baseURLSysAnnouncement + "&earliest_date=" + dateStr;
        VolleyFramework.get(url, "", MySysResponseListener);


    }

    /**
     * listAll's rows are appended and then reversed, so the last row it returns is shown first,
     * the same head-first order the new notices use.
     */
    private void readFromDB() {
        mNoticeList.addAll( mNoticeDao.listAll() );
        Collections.reverse(mNoticeList);
        setUpdateListMethod();
    }


    /**
     * One listener per feed; the constructor argument is both the property key it updates and the
     * switch for the notice type it assigns.
     */
    MyResponseListener MyComResponseListener = new MyResponseListener("com_earliest_date");
    MyResponseListener MySysResponseListener = new MyResponseListener("sys_earliest_date");
    class MyResponseListener implements NetWorkCallBackListener {

        /**
         * Either com_earliest_date or sys_earliest_date.
         */
        private String type;

        public MyResponseListener(String type){
            this.type = type;
        }

        @Override
        public void onSuccess(String returnData) {
            LogDebug.i("msg", returnData);
            JSONObject jsonObj = JsonUtil.getJSONObject(returnData);

            if (JsonUtil.isOKResJson(jsonObj)) {
                String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                List<NoticeBean> list = JsonUtil.getObjectListFromJSONArray(result, NoticeBean.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NoticeBean noticeBean = list.get(i);
                        // Fetched notices start at status 2 with deleted set to 2. System
                        // announcements get type 1 and community ones type 7.
                        noticeBean.setStatus(2);
                        noticeBean.setDeleted("2");
                        if ("sys_earliest_date".equals(type) ) {
                            noticeBean.setNoticeType(1);
                        } else {
                            noticeBean.setNoticeType(7);
                        }

                    }
                    // The new batch is put at the head before display.
                    mNoticeList.addAll(0, list);
                    setUpdateListMethod();
                    // Saved after the redraw, so the batch is on screen before it is written.
                    mNoticeDao.save(list);

                    // The first item's creTime becomes the feed's next earliest_date. The space
                    // between date and time is replaced by an underscore before storing, so a
                    // value of the form date time is kept as date_time and later appended to the
                    // URL that way.
                    String dataStr = list.get(0).getCreTime();
                    dataStr = dataStr.replace(' ', '_');
                    AppContext.getAppContext().setProperty(type, dataStr);
                }
            } else {
                ToastHelper.Toast(MessageListActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));

            }
            // Reached on both the OK and the error-response paths, so the pull indicator stops in
            // either case.
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object returnData) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        receiver = new ReceiverOfMessageListActivity();
        // Matches broadcasts whose action string is MessageListActivity.
        IntentFilter filter = new IntentFilter("MessageListActivity");
        Receivers.registerNotExported(this, receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 接收百度广播
     */

    public class ReceiverOfMessageListActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogDebug.i("re", "执行了");
            // The push entity's mode string becomes the notice type through Integer.valueOf, so a
            // non-numeric mode throws NumberFormatException here. The new notice is then built
            // with status 2, inserted at the head and saved, like fetched notices.
            baiDuPushMsgEntity = (BaiDuPushMsgEntity) intent.getSerializableExtra("baiDuPushMsgEntity");
            NoticeBean noticeBeanT = new NoticeBean();
            noticeBeanT.setNoticeType( Integer.valueOf(baiDuPushMsgEntity.getMode()) );
            noticeBeanT.setTitle(baiDuPushMsgEntity.getTitle());
            noticeBeanT.setContent(baiDuPushMsgEntity.getContent());
            noticeBeanT.setStatus(2);
            noticeBeanT.setDeleted("2");
            mNoticeList.add(0, noticeBeanT);
            setUpdateListMethod();
            mNoticeDao.save(noticeBeanT);
        }

    }

}

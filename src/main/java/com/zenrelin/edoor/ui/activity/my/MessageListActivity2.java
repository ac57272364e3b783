/*
 * Lists push messages stored through BaiDuPushMsgDao, newest first by ctime, and lets the user
 * open or delete them. The database is what the screen shows: updateAdapterData clears the
 * in-memory list, reloads every row, sorts and redraws, and opening, deleting and each non-empty
 * successful load end there. A refresh request fetches messages from the server, marks them unread
 * and saves them before that reload. A header button toggles the static Delete edit flag. Once the
 * adapter has reported a selection through deleteResponse, the next tap on the button deletes
 * every row whose check flag is set.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.MyPushMsgAdapter;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.db.dao.BaiDuPushMsgDao;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.MessageDetailActivity;
import com.zenrelin.edoor.ui.activity.WebViewActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的消息界面
 */
public class MessageListActivity2 extends BaseWithHeaderActivity implements MyPushMsgAdapter.ICallBack,View.OnClickListener {

    private PullToRefreshListView mPullRefreshListView;
    private MyPushMsgAdapter mAdapter;
    public final static String TAG = "MessageListActivity";
    private ListView mActualListView;// listview singleListView
    private BaiDuPushMsgEntity baiDuPushMsgEntity;
    /**
     * Refilled in place by updateAdapterData, which sorts it before the redraw.
     */
    private ArrayList<BaiDuPushMsgEntity> list = new ArrayList<BaiDuPushMsgEntity>();
    /**
     * Sent as last_id. 0 asks for the head page; otherwise it holds the id of the last displayed
     * entry.
     */
    private int nextPageListNumber = 0;    // 从哪一条消息开始读取数据
    /**
     * Starts true so the first setLoadListMethod call performs a head refresh, and that call
     * clears it.
     */
    private boolean isRefresh = true;    // 是否添加头
    /**
     * Checked before isRefresh. When it is true and the list is not empty, the next load pages
     * after the last entry.
     */
    private boolean hasNext = false;
    private BaiDuPushMsgDao baiDuPushMsgDao;
    /**
     * Static, so it is shared across instances. It is set by deleteResponse and cleared at the end
     * of a delete pass in onClick.
     */
    public static boolean clickpoint;
    private LinearLayout delete;
    private TextView delete_tx;
    /**
     * Static edit mode: 1 is normal, with the button labelled 编辑, and 2 is edit mode, labelled 删除.
     * onResume resets it to 1.
     */
    public static int Delete = 1;    //删除的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try. An exception, such as calling equals on a missing judge_date
        // extra or a DAO error, is printed and the remaining steps are skipped.
        try {
            setContentView(R.layout.activity_my_message);
            String judge_date=getIntent().getStringExtra("judge_date");
            if(judge_date.equals("历史公告"))
            {
                setActivityTitle(judge_date);
            }
            else {
                setActivityTitle(judge_date);
            }
            initUI();
            if (baiDuPushMsgDao == null) {
                baiDuPushMsgDao = new BaiDuPushMsgDao(AppContext.getAppContext().getORMDatabaseHelper().getDao(BaiDuPushMsgEntity.class));
                // This unread query only feeds the log line below.
                List<BaiDuPushMsgEntity> listR = baiDuPushMsgDao.query("status", "2");
                Log.e("baidudao", "baiDuPushMsgDao内容：" + baiDuPushMsgDao + "数据库里未读的长度:" + listR.size() + "数据库里所有的数据长度:" + baiDuPushMsgDao.listAll().size());
            }
            // Runs after the DAO exists, because its first step reads the database.
            setLisener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initUI() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        delete = (LinearLayout) findViewById(R.id.delete);
        delete_tx = (TextView) findViewById(R.id.delete_tx);
        mActualListView = mPullRefreshListView.getRefreshableView();
        // The activity passes itself as the adapter's callback, which is how deleteResponse is
        // reached.
        mAdapter = new MyPushMsgAdapter(mContext, list, this);
        mActualListView.setAdapter(mAdapter);
        delete.setOnClickListener(this);
    }

    private void setLisener() {
        // Stored rows are shown at once, then the first request is sent. With isRefresh true and
        // hasNext false, it takes the head-refresh branch.
        getListInfoFromDataBase();
        setLoadListMethod();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(AppContext.getAppContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Resetting both flags sends each pull down the head-refresh branch with last_id
                // 0.
                isRefresh = true;
                hasNext = false;
                setLoadListMethod();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });
        mActualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int indexItem = (int) id;
                BaiDuPushMsgEntity baiDuPushMsgEntity = list.get(indexItem);

                // If this message's ctime equals the stored ctime property, the status-bar
                // notification with ID 999 is cancelled. The null check skips this when the
                // service has no manager.
                if (MyPushMessageService.manager != null && baiDuPushMsgEntity.getCtime().equals(AppContext.getAppContext().getProperty("ctime"))) {
                    MyPushMessageService.manager.cancel(999);
                }
                // Status 1 marks the message read. It is written back before the unread count is
                // recomputed and the list reloaded from the database.
                baiDuPushMsgEntity.setStatus(1);
                try {
                    baiDuPushMsgDao.update(baiDuPushMsgEntity);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                CountSettingHelper.setUnreadCount();
                updateAdapterData();
                // A mode 7 message has its content passed as the url extra to WebViewActivity. Any
                // other mode opens the detail screen with the entity under the key notice.
                if ("7".equals(baiDuPushMsgEntity.getMode())) {
                    Intent intent = new Intent(MessageListActivity2.this, WebViewActivity.class);
                    intent.putExtra("url", baiDuPushMsgEntity.getContent());
                    Log.e("message_url",baiDuPushMsgEntity.getContent());
                    intent.putExtra("isFromOpenDoorTopFragment", "yes");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MessageDetailActivity.class);
                    intent.putExtra("notice", (Serializable) list.get(indexItem));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * updateAdapterData repeats the clear and reload, so the result is one fresh, sorted read of
     * every stored row.
     */
    private void getListInfoFromDataBase() {
        list.clear();
        Log.e("notice", baiDuPushMsgDao.listAll().size() + "baiDuPushMsgDao的长度");
        list.addAll(baiDuPushMsgDao.listAll());
        if (list != null) {
            updateAdapterData();
        } else {
            list = new ArrayList<BaiDuPushMsgEntity>();
        }

    }

    /**
     * Chooses between paging and a head refresh. Each branch clears its own flag, so a second call
     * without re-setting a flag sends nothing. Example: after a pull, isRefresh is true and
     * hasNext false, so the request goes out with last_id 0 and isRefresh becomes false.
     */
    private void setLoadListMethod() {

        Log.e("notice", list.size() + "list的长度");
        if (hasNext && list != null && list.size() > 0) {
            hasNext = false;
            // The id of the last entry in the displayed order becomes the paging cursor.
            nextPageListNumber = Integer.valueOf(list.get(list.size() - 1).getId());
            setLoadListMethod2(false);
        } else if (isRefresh) {    // 头部添加的
            isRefresh = false;
            nextPageListNumber = 0;
            setLoadListMethod2(true);
        }
    }


    private void setLoadListMethod2(final boolean isRefreshT) {

        // The query is uid=<user id>&last_id=<cursor>, sent to url_prefix421.
        String s = "uid=" + AppContext.getUserId_2();
        String s1 = "&last_id=" + nextPageListNumber;
        Log.e("notice", nextPageListNumber + "nextPageListNumber的值");

        VolleyFramework.get(UrlConfig.url_prefix421, s + s1, new NetWorkCallBackListener() {

            @Override
            public void onSuccess(String returnData) {
                LogDebug.i("msg", returnData);

                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);

                if (JsonUtil.isOKResJson(jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");

                    List<BaiDuPushMsgEntity> listT = JsonUtil
                            .getObjectListFromJSONArray(result, BaiDuPushMsgEntity.class);

                    // Each fetched entity is set to status 2 before any save.
                    if (listT != null) {
                        for (BaiDuPushMsgEntity entity : listT) {
                            entity.setStatus(2);    // 未读

                        }
                    }

                    // Only a head refresh saves the batch, and the redraw reads from the database.
                    // Example: three messages returned with isRefreshT true are saved and appear
                    // after the reload; with false, the reload shows the stored rows as before.
                    if (listT != null && listT.size() > 0) {
                        // 头部添加
                        if (isRefreshT) {
                            baiDuPushMsgDao.save(listT);
                            Log.e("baidudao", "进来保存了");
                        }
                        updateAdapterData();
                    }
                } else {
                    ToastHelper.Toast(MessageListActivity2.this, JsonUtil.getErrorMsgFromJSON(jsonObj));

                }

                // Stops the pull indicator on the OK and error paths; onFailure does the same
                // after its toast.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object returnData) {
                ToastHelper.Toast(MessageListActivity2.this, "-亲,断网了,请检查网络!");
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * The list is cleared and refilled before a new adapter is attached, then sorted in place.
     * notifyDataSetChanged afterwards makes the view show the sorted order.
     */
    protected void updateAdapterData() {
        list.clear();
        list.addAll(baiDuPushMsgDao.listAll());

        mAdapter = new MyPushMsgAdapter(mContext, list, this);
        mActualListView.setAdapter(mAdapter);
        setSortMethod();
        mAdapter.notifyDataSetChanged();
    }

    private void setSortMethod() {
        // A new formatter for each sort, matching the ctime layout.
        final SimpleDateFormat f = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Sorts newest first by ctime. Equal times compare as equal, and unparsable values sort
        // as the oldest.
        Collections.sort(list, new Comparator<BaiDuPushMsgEntity>() {

            @Override
            public int compare(BaiDuPushMsgEntity o1, BaiDuPushMsgEntity o2) {
                long o1Int = Long.MIN_VALUE;
                long o2Int = Long.MIN_VALUE;
                try {
                    o1Int = (f.parse(o1.getCtime())).getTime();
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                try {
                    o2Int = (f.parse(o2.getCtime())).getTime();
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                // Example: two ctimes on the same day, at 10:00:00 and 09:00:00, give -1, so the
                // later one comes first. Explicit comparisons avoid the overflow that subtracting
                // a Long.MIN_VALUE fallback would cause.
                return o1Int > o2Int ? -1 : (o1Int < o2Int ? 1 : 0);
            }
        });
    }

    /**
     * Indices into list, filled by onClick from checked rows and cleared after each delete pass.
     */
    private List<Integer> delete_position = new ArrayList<>();

    /**
     * Every index is looked up in list before it is cleared, and the loop removes nothing from
     * list. Each index therefore still points at the row it was collected from.
     */
    private void setDeleteMethod() {

        for (int j = 0; j < delete_position.size(); j++) {
            baiDuPushMsgEntity = list.get(delete_position.get(j));
            String ctime = AppContext.getAppContext().getProperty("ctime");
            // Deleting the message whose ctime matches the stored property also cancels
            // notification 999. The null checks cover a missing manager or property.
            if (MyPushMessageService.manager != null && ctime != null && ctime.equals(baiDuPushMsgEntity.getCtime())) {
                MyPushMessageService.manager.cancel(999);
            }
            Log.e("come", "删除的序号：" + j + " 内容：" + baiDuPushMsgEntity.getTitle());
            try {
                // A failed delete is skipped and the loop continues; the reload below shows
                // whatever the database still holds.
                baiDuPushMsgDao.delete(baiDuPushMsgEntity);
            } catch (SQLException e1) {
            }
            // Only deleting an entry at status 2 recomputes the unread count.
            if (baiDuPushMsgEntity.getStatus() == 2) {
                CountSettingHelper.setUnreadCount();
            }
        }
        list.clear();
        updateAdapterData();

    }

    @Override
    public void deleteResponse(View view) {
        // Only records that a selection happened. Collecting and deleting the checked rows wait
        // for the next tap on the delete button.
        clickpoint = true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                //设置点击编辑时,图片的隐藏与显示
                if (Delete == 1) {
                    Delete = 2;
                    delete_tx.setText("删除");
                    mAdapter.notifyDataSetChanged();
                } else {
                    Delete = 1;
                    delete_tx.setText("编辑");
                    mAdapter.notifyDataSetChanged();
                }
                // The mode flips first; then, if a selection was reported, the checked rows are
                // gathered and deleted. Example: a tap switches Delete from 1 to 2. After rows are
                // checked and deleteResponse fires, the next tap switches back to 1 and removes
                // them.
                if (clickpoint) {

                    for (int i = 0; i < list.size(); i++) {
                        Log.e("come", "第" + i + "个位置上的" + list.get(i).isCheck() + list.size());
                        if (list.get(i).isCheck()) {
                            delete_position.add(i);
                            Log.e("come", "为true的位置" + i);
                        }
                    }
                    Log.e("come", "delete_position的长度: " + delete_position.size());
                    setDeleteMethod();
                    delete_position.clear();
                    clickpoint = false;
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delete is static, so resetting it here returns to normal mode whenever the screen
        // resumes, whatever value another instance left.
        Delete = 1;
        delete_tx.setText("编辑");
    }


}

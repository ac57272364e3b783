package com.zenrelin.edoor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.Serializable;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.bean.NoticeBean;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.MsgHelper;

public class MessageDetailActivity extends BaseWithHeaderActivity {
    private TextView tvTitle;
    private TextView tvContent;
    private BaiDuPushMsgEntity baiDuPushMsgEntity;
    private String isExit;
    private String isFromNotificaion;
    private String title;
    private String content;
    private String ctime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_detail);
        initUI();
        getParamasFromNotifacation();
        setInfoMethod();
    }

    private void getParamasFromNotifacation() {
        try {
            isExit = AppContext.getAppContext().getProperty("isExit");
            isFromNotificaion = AppContext.getAppContext().getProperty("isFromNotificaion");
            title = AppContext.getAppContext().getProperty("title");
            content = AppContext.getAppContext().getProperty("content");
            AppContext.HXHEADIMG = content;
            Log.e("message_HX", AppContext.HXHEADIMG + "进来了1");
            ctime = AppContext.getAppContext().getProperty("ctime");
            if (isFromNotificaion != null && isFromNotificaion.equals("yes")) {
                AppContext.getAppContext().setProperty("isFromNotificaion", "no");
                tvTitle.setText(title);
                tvContent.setText(content);
                if (MsgHelper.getNoticeDao() != null) {
                    BaiDuPushMsgEntity baiDuPushMsgEntity = MsgHelper.getNoticeDao().queryByValue("ctime", ctime);
                    baiDuPushMsgEntity.setStatus(1);
                    MsgHelper.getNoticeDao().update(baiDuPushMsgEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        tvContent = (TextView) findViewById(R.id.tv_message_item_single_body);
        tvTitle = (TextView) findViewById(R.id.tv_activity_name);
    }

    private void setInfoMethod() {
        // MessageListActivity sends a NoticeBean, MessageListActivity2 a BaiDuPushMsgEntity.
        Serializable notice = getIntent().getSerializableExtra("notice");
        if (notice instanceof NoticeBean) {
            tvTitle.setText(((NoticeBean) notice).getTitle());
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setText(((NoticeBean) notice).getContent());
        }
        baiDuPushMsgEntity = notice instanceof BaiDuPushMsgEntity ? (BaiDuPushMsgEntity) notice : null;
        if (baiDuPushMsgEntity != null) {
            tvTitle.setText(baiDuPushMsgEntity.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setText(baiDuPushMsgEntity.getContent());
        }
    }

    @Override
    public void onLeftClick(View view) {
        if ("yes".equals(isExit)) {
            JumpToMainActivityMethod();
        } else {
            setCountMethod();
        }
        super.onLeftClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if ("yes".equals(isExit)) {
            JumpToMainActivityMethod();
            result = true;
        } else {
            setCountMethod();
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void JumpToMainActivityMethod() {
        AppContext.getAppContext().setProperty("isExit", "no");
        UIHelper.startActivity(MessageDetailActivity.this, MainActivity.class, true);
    }

    private void setCountMethod() {
        CountSettingHelper.setUnreadCount();
    }
}

/*
 * Runs the app's main screen: a four-tab FragmentTabHost under a header that shows the current
 * community and opens a popup for switching between the user's communities. onCreate inflates the
 * layout, builds the tabs and header through initUI, registers the receivers, and only then calls
 * updateHeader, because that method writes into views initUI looked up. onResume re-syncs the door
 * API, the header menu and the selected tab from AppContext statics and stored properties. An
 * in-app broadcast receiver drives the login/register progress overlay, one-time Bluetooth and
 * Wi-Fi prompts and unread counts. Activity results cover community selection and images for
 * MeFragment's background.
 */
package com.zenrelin.edoor.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.bean.User;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.db.dao.UserDao;
import com.zenrelin.edoor.framework.BaseFragmentActivity;
import com.zenrelin.edoor.hxchat.application.DemoHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.SingelLoginInterface;
import com.zenrelin.edoor.network.SingleLogin;
import com.zenrelin.edoor.receiver.CallReceiver;
import com.zenrelin.edoor.service.ZenrelinService;
import com.zenrelin.edoor.statistics.Statistics;
import com.zenrelin.edoor.ui.activity.mywallet.TuiJianActivity;
import com.zenrelin.edoor.ui.fragment.MeFragment;
import com.zenrelin.edoor.ui.fragment.ScoresShopFragment;
import com.zenrelin.edoor.ui.fragment.ServiceFragmentTabItem;
import com.zenrelin.edoor.ui.fragment.helper.MeFragmentHelper;
import com.zenrelin.edoor.ui.fragment.main.MainFragmentOne;
import com.zenrelin.edoor.ui.fragment.main.MainFragmentTwo;
import com.zenrelin.edoor.uploadpicture.util.FileUtils;
import com.zenrelin.edoor.util.FileUtiles;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.widget.PopMenuFullWidth;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.Parameter;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.api.ZenreLinCallBack;

import java.sql.SQLException;
import java.util.List;
import com.zenrelin.opendoor.util.Receivers;

public class MainActivity extends BaseFragmentActivity {

    private LayoutInflater layoutinflater;
    public FragmentTabHost mFragmentTabhost;
    /**
     * fragmentArray, textArray and imagesArray are parallel arrays indexed by tab position. Each
     * textArray entry is also the tab's id, and onTabChanged compares against those literal
     * strings, so relabeling a tab means updating the listener too.
     */
    private Class fragmentArray[] = {
            MainFragmentOne.class, MainFragmentTwo.class,
            ScoresShopFragment.class, MeFragment.class};
    private String textArray[] = {"开门", "发现", "商城", "我的"};
    private int imagesArray[] = {R.drawable.tab_opendoor_selector,
            R.drawable.tab_find_selector, R.drawable.tab_scoresshop_selector,
            R.drawable.tab_mine_selector,};
    /**
     * Time in ms of the last back press that showed the exit toast. Because it starts at 0, the
     * first back press always lands in the toast branch.
     */
    long mExitTime = 0;
    private PopMenuFullWidth mPopMenu;
    private LinearLayout mLinearLayoutTopic;
    public TextView mTvTopic;
    public static final String TAG = "MainActivity";
    private String xiaoquName = "";

    private CallReceiver callReceiver;
    private BroadcastReceiverOfMainActivity receiver;
    private View parentView;
    private LinearLayout llLoginOrRegisterProgress;
    private TextView tvProgressMsg;
    private TextView tvDotForMy;
    private FrameLayout flMyBotton;
    private String cityId;
    public static MainActivity instance;
    /**
     * Set to 1 in every branch of onTabChanged; nothing in this class reads it.
     */
    public static int viewpager;
    private LinearLayout header_main;

    /**
     * Dispatches on the "type" extra. "1" shows the Bluetooth or Wi-Fi prompt depending on "flag".
     * "2" and "3" show or dismiss the same progress overlay, differing only in message text. Any
     * other value, including a missing "type", refreshes the unread count.
     */
    private class BroadcastReceiverOfMainActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the literal means a missing extra yields false rather than a
            // NullPointerException, so such intents fall through to the unread-count branch.
            if ("1".equals(intent.getStringExtra("type"))) {
                if ("ble".equals(intent.getStringExtra("flag"))) {
                    setBLEAlertDialogMethod();
                } else if ("wifi".equals(intent.getStringExtra("flag"))) {
                    setWIFIAlertDialogMethod();
                }
            } else if ("2".equals(intent.getStringExtra("type"))) {
                if ("show".equals(intent.getStringExtra("flag"))) {
                    tvProgressMsg.setText("正在登录，请稍等......");
                    // The whole content view is disabled while the overlay is visible, and the
                    // matching "dismiss" flag re-enables it. A "show" with no later "dismiss"
                    // leaves the screen disabled.
                    parentView.setEnabled(false);
                    llLoginOrRegisterProgress.setVisibility(View.VISIBLE);
                } else if ("dismiss".equals(intent.getStringExtra("flag"))) {
                    parentView.setEnabled(true);
                    llLoginOrRegisterProgress.setVisibility(View.GONE);
                }
            } else if ("3".equals(intent.getStringExtra("type"))) {
                if ("show".equals(intent.getStringExtra("flag"))) {
                    tvProgressMsg.setText("正在注册 ，请稍等......");
                    parentView.setEnabled(false);
                    llLoginOrRegisterProgress.setVisibility(View.VISIBLE);
                } else if ("dismiss".equals(intent.getStringExtra("flag"))) {
                    parentView.setEnabled(true);
                    llLoginOrRegisterProgress.setVisibility(View.GONE);
                }
            } else {//更新消息数量
                CountSettingHelper.setUnreadCount();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers registered in onCreate; the null checks cover a destroy that
        // happens before they were assigned.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
        }
        // The statics are cleared only if they still point at this object, so a newer MainActivity
        // that already replaced them keeps its reference.
        if (instance == this) {
            instance = null;
        }
        if (applicationContext == this) {
            applicationContext = null;
        }
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(this);

        // Deletes the directory at FileUtils.SDPATH on a background thread, keeping file I/O off
        // the main thread; onCreate starts the same cleanup.
        new Thread() {
            @Override
            public void run() {
                FileUtiles.deleteFile(FileUtils.SDPATH);
            }
        }.start();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // instance and applicationContext are static, so they keep pointing at the most recently
        // created MainActivity until it is destroyed or another one replaces them.
        super.onCreate(savedInstanceState);
        instance = this;

        // Kept as a field so the broadcast receiver can disable and re-enable the entire screen
        // around login or registration.
        parentView = getLayoutInflater().inflate(
                R.layout.main_tab_content_layout_new, null);
        setContentView(parentView);
        Statistics.sendOpen(this);
        // initUI must run before the receivers are registered and before updateHeader, since both
        // use the views it looks up.
        initUI();
        AppContext.initImageLoader(AppContext.getAppContext());

        receiver = new BroadcastReceiverOfMainActivity();
        IntentFilter filter = new IntentFilter("MainActivity");
        // Listens for action "MainActivity"; other components send that action with "type" and
        // "flag" extras to drive BroadcastReceiverOfMainActivity.
        Receivers.registerNotExported(this, receiver, filter);

        // The push service is started only when the stored ZLLogin property is "true" and
        // AppContext.ser is null. The ToastDebug calls here and below only show diagnostic text.
        if ("true".equals(AppContext.getAppContext().getProperty("ZLLogin"))
                && AppContext.ser == null) {
            ToastDebug.showToast(MainActivity.this, "1111111111111111111111111"
                    + AppContext.isLogin());
            AppContext.getAppContext().setProperty("isDoned", " ");
            Intent intent2 = new Intent(MainActivity.this,
                    MyPushMessageService.class);
            startService(intent2);

        } else {
            ToastDebug.showToast(MainActivity.this,
                    "000000000000000000000" + AppContext.isLogin());
        }
        AppContext.getAppContext().loadProperty();

        // 启动统计
        Statistics.sendStartInfo(this);
        Statistics.sendInstallInfo(this);

        ZenrelinService.RunnabelMethod();

        ToastDebug.showToast(MainActivity.this, "Main创建");
        if (AppContext.ser != null) {
            ToastDebug.showToast(MainActivity.this, AppContext.ser.toString());
        } else {
            ToastDebug.showToast(MainActivity.this, "AppContext.ser==null)");
        }
        // Marks the app as running; the confirmed exit in onKeyDown writes "no" to the same
        // property.
        AppContext.getAppContext().setProperty("AppIsOnLine", "yes");
        if (MyPushMessageService.manager != null) {
            MyPushMessageService.manager
                    .cancel(999);
        }
        applicationContext = this;
        DemoHelper.getInstance().init(this);
        // Incoming calls from the chat SDK arrive on its incoming-call broadcast action. The
        // receiver is created only if the field is still null, so an existing instance is reused.
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
                .getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        // 注册来电广播
        Receivers.registerNotExported(this, callReceiver, callFilter);
        // 判断是否显示下线通知的对话框
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            // 显示下线通知的对话框
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            // 显示帐号已经被移除的对话框
            showAccountRemovedDialog();
        }

        new Thread() {
            @Override
            public void run() {
                FileUtiles.deleteFile(FileUtils.SDPATH);
            }
        }.start();

        updateHeader();
    }

    public static Context applicationContext;

    @Override
    protected void onResume() {
        super.onResume();
        // For logged-in users and visitors, builds a Parameter from the current community id, a
        // ring sound resource, user type, phone and id, then calls switchCommunity so the door API
        // follows the selected community. All three callbacks are empty, so results and errors are
        // ignored here.
        if (AppContext.isLogin() || AppContext.isVisitor()) {
            Parameter mParameter = new Parameter(AppContext.currentCommunityID,
                    R.raw.door_bell_1, AppContext.userType,
                    AppContext.userPhone, AppContext.userId);
            ZenreLinAPI mZenreLinAPI = QLAPIInstance.createQLAPI(MainActivity.this,
                    new ZenreLinCallBack() {
                        @Override
                        public void ZenreLinOneResp(int opendoorModel, Door oneDoor) {
                        }

                        @Override
                        public void ZenreLinListResp(int opendoorModel, List listDoor) {
                        }

                        @Override
                        public void QlinLinErrResp(String errMsg) {
                        }

                    }, mParameter);
            mZenreLinAPI.switchCommunity(mParameter);
        }
        // 单点登录检查：账号已在别处登录时，SingleLogin提示并退出登录
        if (AppContext.isLogin()) {
            // Both callbacks are empty; any handling of a login elsewhere is left to SingleLogin
            // itself.
            SingleLogin.login(new SingelLoginInterface() {
                @Override
                public void onSuccess(int type, String message) {
                }

                @Override
                public void onFailure(Object obj) {
                }
            }, this);
        }
        CountSettingHelper.setUnreadCount();
        // Unauthenticated users get a hidden dropdown arrow and a disabled header, so the popup
        // cannot open. Authenticated users get the menu rebuilt, so it reflects the current
        // AppContext.userList.
        if (!AppContext.isAuthenticateUser()) {
            findViewById(R.id.iv_topic).setVisibility(View.INVISIBLE);
            mLinearLayoutTopic.setEnabled(false);
        } else {
            findViewById(R.id.iv_topic).setVisibility(View.VISIBLE);
            mLinearLayoutTopic.setEnabled(true);
            setHeaderMenu();
        }
        // 根据保存的位置切换标签页
        String ShouYePosition = AppContext.getAppContext().getProperty(
                "ShouYePosition");
        // The property holds the tab index as a decimal string, for example "3" selects the "我的"
        // tab. It must parse as an integer within 0–3; an empty value selects tab 0.
        if (StringHelper.notEmpty(ShouYePosition)) {
            mFragmentTabhost.setCurrentTab(Integer.valueOf(ShouYePosition));
        } else {
            mFragmentTabhost.setCurrentTab(0);
        }
    }

    private void initUI() {
        header_main = (LinearLayout) findViewById(R.id.header_main);
        mLinearLayoutTopic = (LinearLayout) findViewById(R.id.linear_layout_topic);
        mTvTopic = (TextView) (findViewById(R.id.tv_topic));

        layoutinflater = LayoutInflater.from(this);

        // A FragmentTabHost must be set up with a fragment manager and a content container id
        // before any addTab call.
        mFragmentTabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabhost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);

        // Each pass registers a tab whose id is textArray[i], whose indicator comes from
        // getview(i) and whose content is fragmentArray[i]. The background is set after addTab
        // because child i of the tab widget exists only once that tab is added.
        for (int i = 0; i < fragmentArray.length; i++) {
            TabHost.TabSpec tabspec = mFragmentTabhost.newTabSpec(textArray[i])
                    .setIndicator(getview(i));
            mFragmentTabhost.addTab(tabspec, fragmentArray[i], null);
            mFragmentTabhost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(
                            R.drawable.main_selector_tab_indicator_bg001);
        }
        // Needs mLinearLayoutTopic and header_main, which are looked up at the top of initUI.
        setHeaderMenu();

        // 背景半透明按钮
        flMyBotton = (FrameLayout) findViewById(R.id.flMyBotton);
        // 正在登录或者注册的进度提示框
        llLoginOrRegisterProgress = (LinearLayout) findViewById(R.id.llProgressPublish);
        tvProgressMsg = (TextView) findViewById(R.id.tvProgressMsg);
        // 监听Tabhost切换
        mFragmentTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                // Only the "发现" tab hides the header; the other three tabs show it.
                if (tabId.equals("开门")) {
                    viewpager = 1;
                    Log.e("mainview", "1");
                    // 显示主界面 开门
                    header_main.setVisibility(View.VISIBLE);

                } else if (tabId.equals("发现")) {
                    viewpager = 1;
                    Log.e("mainview", "1");
                    header_main.setVisibility(View.GONE);

                } else if (tabId.equals("商城")) {
                    viewpager = 1;
                    Log.e("mainview", "1");
                    header_main.setVisibility(View.VISIBLE);

                } else if (tabId.equals("我的")) {
                    viewpager = 1;
                    Log.e("mainview", "1");
                    header_main.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Loads AppContext.userList from the ORM database only when it is still null, so later calls
     * reuse the cached list. On SQLException the trace is printed and the list stays as it was. A
     * fresh popup is built on every call with one item per user, in list order, so a popup
     * position equals the index into userList that popmenuItemClickListener reads. Clicking the
     * header shows the popup below header_main.
     */
    public void setHeaderMenu() {
        try {
            if (AppContext.userList == null) {
                UserDao userDao = new UserDao(AppContext.getAppContext()
                        .getORMDatabaseHelper().getDao(User.class));
                AppContext.userList = userDao.listAll();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (AppContext.userList != null && AppContext.userList.size() == 0) {
        }
        mPopMenu = new PopMenuFullWidth(this);
        Log.i("MainMenu", AppContext.userList.toString() + "");
        for (User u : AppContext.userList) {
            mPopMenu.addItem("" + u.getCommunityName());
        }
        mPopMenu.setOnItemClickListener(popmenuItemClickListener);
        mLinearLayoutTopic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopMenu.showAsDropDown(header_main);

            }
        });

    }

    /**
     * Picks a community name from two sources. The stored ZLCommunityName property wins when
     * non-empty: it goes into the header and into a "FragmentOpendoorOne" broadcast (Type 1).
     * Otherwise the current community name from AppContext is used. The city id follows the same
     * pattern, filling TuiJianActivity.cityId from ZLCityId or from the current city id.
     */
    public void updateHeader() {
        xiaoquName = AppContext.getAppContext().getProperty("ZLCommunityName");
        if (StringHelper.notEmpty(xiaoquName)) {
            mTvTopic.setText(xiaoquName);
            Intent intent = new Intent();//通知开门列表
            intent.setAction("FragmentOpendoorOne");
            intent.putExtra("Type", 1);
            intent.putExtra("CurrentCommunityName", xiaoquName);
            sendBroadcast(intent);
            xiaoquName = "";

        } else {
            // Example: if the header shows "A" and the current community is "B", both broadcasts
            // go out and the header becomes "B". If the header already shows "B", only the opener
            // broadcast is sent, followed by a toast.
            String s = AppContext.getCurrentCommunityName();

            Intent intent = new Intent();//通知开门列表
            intent.setAction("FragmentOpendoorOne");
            intent.putExtra("Type", 1);
            intent.putExtra("CurrentCommunityName",
                    AppContext.getCurrentCommunityName());
            sendBroadcast(intent);
            if (mTvTopic.getText().toString().equals(s)) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, "已经是当前小区！", 0).show();
            } else {
                Intent intent2 = new Intent();//通知MainFragmentOne
                intent2.setAction("MainFragmentOne");
                intent2.putExtra("Type", 1);
                intent2.putExtra("CurrentCommunityName", s);
                sendBroadcast(intent2);
            }

            mTvTopic.setText(AppContext.getCurrentCommunityName());
        }
        cityId = AppContext.getAppContext().getProperty("ZLCityId");
        if (StringHelper.notEmpty(cityId)) {
            TuiJianActivity.cityId = cityId;
            cityId = "";
        } else {
            TuiJianActivity.cityId = AppContext.getCurrentCityID();
        }
    }

    /**
     * Builds the indicator view for tab index. Index 2 uses a separate layout that has no unread
     * dot. Every other index assigns tvDotForMy and publishes it to
     * MyPushMessageService.tvDotForMy. Because initUI calls this for 0..3 in order, the static
     * ends up pointing at the dot of tab 3, and the unread count is refreshed right after that
     * last assignment.
     */
    View getview(int index) {
        View view;
        if (index != 2) {
            view = layoutinflater.inflate(R.layout.tab_item_view_new, null);
            ImageView image = (ImageView) view.findViewById(R.id.imageview);
            image.setImageResource(imagesArray[index]);
            TextView text = (TextView) view.findViewById(R.id.textview);
            text.setText(textArray[index]);

            tvDotForMy = (TextView) view.findViewById(R.id.tvDotForMy);
            MyPushMessageService.tvDotForMy = tvDotForMy;

            if (index == 3) {
                CountSettingHelper.setUnreadCount();
            }
        } else {
            view = layoutinflater.inflate(R.layout.tab_item_view_newfor3, null);
            ImageView image = (ImageView) view.findViewById(R.id.imageview);
            image.setImageResource(imagesArray[index]);
            TextView text = (TextView) view.findViewById(R.id.textview);
            text.setText(textArray[index]);
        }
        return view;
    }

    /**
     * position indexes AppContext.userList directly, which matches the popup because setHeaderMenu
     * added the items in list order. The selected user is saved, the header is refreshed, the
     * service tab is told to refresh if it exists, and the community name and id are stored as the
     * service range.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            User u = AppContext.userList.get(position);
            AppContext.getAppContext().setProperty(u);
            mPopMenu.dismiss();
            AppContext.getAppContext().setProperty("ZLCommunityName", " ");
            AppContext.getAppContext().setProperty("ZLCityId", " ");
            updateHeader();
            if (ServiceFragmentTabItem.instance != null) {
                ServiceFragmentTabItem.instance.setOnResh();
            }
            AppContext.getAppContext().setProperty("ServiceRange", u.getCommunityName());
            AppContext.getAppContext().setProperty("ServiceRangeId", u.getCommunityId());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the semi-transparent overlay is visible, any key, not only back, hides
        // MeFragment's background overlay and is consumed.
        if (flMyBotton.getVisibility() == View.VISIBLE) {
            MeFragment.instance
                    .setBackgroundIconTransparentInterfaceHiddenMethod();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: back at t=10000 gives 10000−0 > 2000, so the toast shows and mExitTime
            // becomes 10000. Another back at 11500 gives 1500 ≤ 2000, so the app exits; a press at
            // 12500 instead shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastHelper.Toast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();

            } else {
                // On a confirmed exit, both prompt flags are reset, the app is marked offline and
                // exiting, and every tracked activity is finished.
                AppContext.getAppContext().setProperty("BLE_FLAG", " ");
                AppContext.getAppContext().setProperty("WIFI_FLAG", " ");
                AppContext.getAppContext().setProperty("AppIsOnLine", "no");

                AppContext.getAppContext().setProperty("isExit", "yes");

                AppContext.getAppContext().getActivityManager()
                        .finishAllActivity();
                finish();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拨打物业电话
     */
    public void onLeftClick(View view) {
        // Proceeds only when JudgePermissionType1 returns false. With a stored property phone
        // number, a confirm dialog places the call directly with ACTION_CALL, which needs the
        // CALL_PHONE permission. Without a number, only logged-in users see a toast.
        if (!PermissioHelper.getInstance().JudgePermissionType1()) {

            if (StringHelper.notEmpty(AppContext.currentCommunityPhone)) {

                DialogHelper
                        .showMsgDialog2Bt(
                                mContext,
                                "提示",
                                "您要拨打物业电话吗？" + "\n" + AppContext.currentCommunityPhone,
                                new DialogHelper.OnCustomAlertDialog2ClickListener() {

                                    @Override
                                    public void onClickYes() {
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:"
                                                        + AppContext.currentCommunityPhone));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onClickNo() {
                                    }
                                });
            } else {
                if (AppContext.isLogin()) {
                    ToastHelper.Toast(

                            MainActivity.this, "-亲,您所在小区还没有录入您的手机号码,或者所在小区没有安装\"智门\"门禁");

                }
            }

        }

    }

    /**
     * 小区选择
     */
    public void onRightClick(View view) {

        // Opens the community picker with request code 856, which onActivityResult handles. It
        // also stores isFromMainActivity="yes" and finishes this activity immediately after
        // starting the picker.
        Intent intent = new Intent(mContext, SelectAreaActivity.class);
        intent.putExtra("area_type", 3);
        intent.putExtra("area_level", 2);
        AppContext.getAppContext().setProperty("isFromMainActivity", "yes");
        startActivityForResult(intent, 856);
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDebug.i("Photo", "有返回" + resultCode + "/" + requestCode);

        // For request 856, copies non-empty ZLCommunityName and ZLCityId properties into
        // xiaoquName and cityId, then has AppContext broadcast the community id.
        if (requestCode == 856) {
            final String sT = AppContext.getAppContext().getProperty(
                    "ZLCommunityName");
            if (StringHelper.notEmpty(sT)) {
                String s = sT;
                xiaoquName = s;
                LogDebug.i("Photo", "有返回的:" + sT);
            }
            final String sTT = AppContext.getAppContext().getProperty(
                    "ZLCityId");
            if (StringHelper.notEmpty(sTT)) {
                String tt = sTT;

                cityId = tt;
                LogDebug.i("Photo", "有返回的:" + sTT);
            }
            Log.e("MainResult", "Main");
            AppContext.getAppContext().sendCommunityIDByBroadcast();

        } else {

            // For every other request code, MeFragment's overlay is hidden whatever the result;
            // only RESULT_OK results go on to be processed.
            if (MeFragment.instance != null) {
                MeFragment.instance
                        .setBackgroundIconTransparentInterfaceHiddenMethod();
            }

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 25:
                        try {
                            // Takes the Bitmap from the "data" extra and crops it to a 640×378
                            // thumbnail. OPTIONS_RECYCLE_INPUT recycles the source bitmap, and the
                            // result is then scaled and kept in the static MeFragment.bitmap. Any
                            // exception, such as null data, is only printed.
                            MeFragment.bitmap = ThumbnailUtils.extractThumbnail(
                                    (Bitmap) data.getExtras().get("data"), 640, 378,
                                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                            MeFragment.bitmap = ImageTool
                                    .scaleBitmap(MeFragment.bitmap);
                            LogDebug.i("Photo", "拍照成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:

                        try {
                            // Any other request code reads an image from the returned content URI.
                            // It is decoded once for the null check and again for a 640×378
                            // thumbnail, then scaled, shown in MeFragment.llBackgroundIcon and
                            // saved as backgroundZL.jpg.
                            flMyBotton.setVisibility(View.GONE);
                            Uri uri = data.getData();
                            if (MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), uri) != null) {
                                MeFragment.bitmap = ThumbnailUtils
                                        .extractThumbnail(MediaStore.Images.Media
                                                        .getBitmap(getContentResolver(), uri),
                                                640, 378,
                                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                MeFragment.bitmap = ImageTool
                                        .scaleBitmap(MeFragment.bitmap);

                                MeFragment.llBackgroundIcon
                                        .setImageBitmap(MeFragment.bitmap);
                                ImageTool.saveBitmapToSdcard2(
                                        MeFragment.bitmap, "backgroundZL.jpg");
                                LogDebug.i("Photo", "获取系统图片成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores both flags under the keys "isConflict" and "account_removed".
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private boolean isConflictDialogShow;
    public boolean isConflict = false;

    private void showConflictDialog() {
        // The shown flag is set before the dialog so repeat intents never open a second one.
        // isConflict is set only if showing the dialog did not throw; exceptions are swallowed.
        isConflictDialogShow = true;
        getResources().getString(R.string.Logoff_notification);
        // No dialog is shown while the activity is finishing, since a dialog cannot attach to a
        // window that is being torn down.
        if (!MainActivity.this.isFinishing()) {
            try {
                DialogHelper
                        .showMsgDialog1Bt(
                                this,
                                "下线通知",
                                "您的账号在异地成功登录,如非本人登录,请尽快修改密码!",
                                new DialogHelper.OnCustomAlertDialog1ClickListener() {
                                    @Override
                                    public void onClickYes() {
                                        // Confirming the dialog logs the user out through
                                        // MeFragmentHelper with the "isLoginOut" tag.
                                        MeFragmentHelper.setExitLoginMethod(
                                                MainActivity.this, "isLoginOut");
                                    }
                                });
                isConflict = true;

            } catch (Exception e) {
            }

        }
    }

    /**
     * 帐号被移除的dialog
     */
    private boolean isAccountRemovedDialogShow;
    private boolean isCurrentAccountRemoved = false;

    private void showAccountRemovedDialog() {
        // Follows the same pattern as showConflictDialog: set the shown flag first, skip if
        // finishing, and set isCurrentAccountRemoved only after the dialog call returns.
        isAccountRemovedDialogShow = true;
        if (!MainActivity.this.isFinishing()) {
            try {
                DialogHelper.showMsgDialog1Bt(this, "下线通知",
                        "此用户已被移除", new DialogHelper.OnCustomAlertDialog1ClickListener() {
                            @Override
                            public void onClickYes() {
                                MeFragmentHelper.helper259(MainActivity.this);
                            }
                        });

                isCurrentAccountRemoved = true;

            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles intents delivered to this running instance with the same conflict and
     * account-removed logic used in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 判断是否显示下线通知的对话框
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            // 显示下线通知的对话框
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false)
                && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    /**
     * 设置一次 WIFI AlertDialog
     */
    private void setWIFIAlertDialogMethod() {
        // Prompts only when the door API reports Wi-Fi off and WIFI_FLAG is empty. The flag is set
        // to "DONED" before showing, so the prompt appears once until onKeyDown resets the flag on
        // exit. The onClickNo callback is the one that enables Wi-Fi; onClickYes does nothing.
        if (!QLAPIInstance.getQLAPIInstance().isOpenForWifi()
                && StringHelper
                .isEmpty(AppContext.getAppContext().getProperty("WIFI_FLAG"))) {
            AppContext.getAppContext().setProperty("WIFI_FLAG", "DONED");
            DialogHelper.showApkDialog(this, "温馨提示",
                    "手机开门需要打开wifi,\n否则无法正常使用 .", "拒绝", "打开",
                    new DialogHelper.OnCustomAlertDialog2ClickListener() {

                        @Override
                        public void onClickYes() {
                        }

                        @Override
                        public void onClickNo() {
                            QLAPIInstance.getQLAPIInstance()
                                    .setWifiEnable(true);
                        }
                    });
        }
    }

    /**
     * 设置一次 BLE AlertDialog
     */
    private void setBLEAlertDialogMethod() {
        // Mirrors the Wi-Fi prompt using the Bluetooth state and BLE_FLAG. Here too, onClickNo is
        // the callback that turns Bluetooth on.
        if (!QLAPIInstance.getQLAPIInstance().isOpenForBlutooth()
                && StringHelper
                .isEmpty(AppContext.getAppContext().getProperty("BLE_FLAG"))) {
            AppContext.getAppContext().setProperty("BLE_FLAG", "DONED");
            DialogHelper.showApkDialog(this, "温馨提示",
                    "手机开门需要打开蓝牙,\n否则无法正常使用.", "拒绝", "打开",
                    new DialogHelper.OnCustomAlertDialog2ClickListener() {

                        @Override
                        public void onClickYes() {
                        }

                        @Override
                        public void onClickNo() {
                            QLAPIInstance.getQLAPIInstance().setBlutoothEnable(
                                    true);
                        }
                    });

        }
    }
}

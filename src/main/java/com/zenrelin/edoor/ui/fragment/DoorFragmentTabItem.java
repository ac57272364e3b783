/*
 * Runs the door tab: a grid of doors supplied by the door SDK, a login/register panel for
 * signed-out users, a banner pager and a points purse with a flying-point animation. On each
 * resume, a logged-in or visitor user gets a new SDK instance built from AppContext state, with
 * this fragment as callback. The SDK's list callback refills doorList and hands the redraw to a
 * Handler, which runs updateDoorList. Points come from two paths: a network fetch on resume that
 * caches the total in the "totalScores" property, and a broadcast receiver that adds earned points
 * to the shown total and starts the animation.
 */
package com.zenrelin.edoor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.DoorButtonAdapter;
import com.zenrelin.edoor.bean.MoneyEntity;
import com.zenrelin.edoor.bean.scoresshop.EarnScoresEntity;
import com.zenrelin.edoor.binner.MyScoresViewPagerAdapter;
import com.zenrelin.edoor.layout.LayoutTestHelper;
import com.zenrelin.edoor.log.UIHelper;
import com.zenrelin.edoor.network.MoneyHelper;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.point.BeSaiErEntity;
import com.zenrelin.edoor.point.CustomSurfaceViewT;
import com.zenrelin.edoor.ui.activity.mywallet.MyScoresActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.Parameter;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.api.ZenreLinCallBack;
import com.zenrelin.opendoor.api.ZenreLinConstant;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.zenrelin.opendoor.util.Receivers;

/**
 * Implements ZenreLinCallBack, so SDK results reach the fragment through ZenreLinOneResp,
 * ZenreLinListResp and QlinLinErrResp.
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class DoorFragmentTabItem extends BaseFragment implements ZenreLinCallBack {

    public static final String TAG = "DoorFragmentTabItem";
    public static DoorFragmentTabItem instance;
    // The same list object is handed to DoorButtonAdapter in initUI and is refilled in place,
    // never reassigned, so notifyDataSetChanged is enough to show new doors.
    public List<Door> doorList = new ArrayList<>();// 门的集合
    private GridView mDragGridView;
    private DoorButtonAdapter mAdapter;// 自定义适配器
    public View viewWarmTip;// 提示view
    private Button btnUserLogin;// 用户登录
    private Button btnRegister;// 注册
    private Button btnVisitorLogin;// 访客登录
    private View viewLoginAndRegister;// 登录注册的整个view
    // Stays null until onResume runs for a logged-in or visitor user; each such resume replaces it
    // with a new instance.
    private ZenreLinAPI mZenreLinAPI;

    private ViewPager binnerViewPager;
    private FragmentBanner mFragmentDottableVP;

    private List<MoneyEntity> listMoney = new ArrayList<>();

    private IntentFilter filter;
    private ReceiverOfDoorFragmentTabItem receiver;
    private List<Fragment> listF = new ArrayList<>();
    private View llOpendoorPurse;
    // Its text is parsed back as an integer by getIntegralMethod as the base for adding points, so
    // it must hold a plain number.
    public static TextView tvopendoorScores;
    private TextView tvopendoorText;
    private ImageView ivopendoorPurse;
    private AnimationDrawable purseAnimationDrawable;
    private LinearLayout llCustomView;
    public static CustomSurfaceViewT cv;
    private ImageView ivEndPoint1;
    private ImageView ivEndPoint2;
    private ImageView ivEndPoint5;
    private View ivPoint1;
    private View ivPoint2;
    private View ivPoint5;
    private ImageView ivStartPoint1;
    private ImageView ivStartPoint2;
    private ImageView ivStartPoint5;
    // Holds window coordinates filled by setLocationMethod and is passed to MoneyHelper.anim for
    // each point animation.
    private BeSaiErEntity beSaiErEntity = new BeSaiErEntity();
    // Top of the visible display frame plus the pixel value for 50dp, stored into beSaiErEntity.
    private int statusH;
    private EarnScoresEntity earnScoresEntity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which was made against the same hosting
        // activity.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_door_new);

        // 注册广播，用于接收积分更新
        receiver = new ReceiverOfDoorFragmentTabItem();
        // The action is TAG, so senders must broadcast with action "DoorFragmentTabItem" for
        // points to reach this receiver.
        filter = new IntentFilter(TAG);
        Receivers.registerNotExported(getActivity(), receiver, filter);
    }

    @Override
    public void initUI() {
        viewWarmTip = getThisView().findViewById(R.id.ll_warm_tip);
        viewLoginAndRegister = getThisView().findViewById(R.id.layout_login_register);
        btnRegister = (Button) getThisView().findViewById(R.id.btn_register);
        btnUserLogin = (Button) getThisView().findViewById(R.id.btn_user_login);
        btnVisitorLogin = (Button) getThisView().findViewById(R.id.btn_visitor_login);


        mDragGridView = (GridView) getThisView().findViewById(R.id.dragGridView);
        // The adapter is built before any door data arrives; the grid stays empty until
        // ZenreLinListResp or updateDoorList refreshes it.
        mAdapter = new DoorButtonAdapter(getActivity(), doorList);
        mDragGridView.setAdapter(mAdapter);

        //获取要循环滚动的ViewPager
        binnerViewPager = (ViewPager) getThisView().findViewById(R.id.fragment_dottable_vp_content);

        //获取循环ViewPager要显示的fragment
        listF.add(new FragmentBanner());

        //设置该ViewPager
        MyScoresViewPagerAdapter adapter = new MyScoresViewPagerAdapter(getActivity().getSupportFragmentManager(),
                listF);
        //设置该ViewPager
        binnerViewPager.setAdapter(adapter);

        // Must follow the findViewById calls above, because it sets listeners on those buttons and
        // the grid.
        setOnclickListener();
        // Has to run before onResume and addCodeForScreen, which both use llOpendoorPurse or the
        // score views it finds.
        addPurseLayout();

        // for测试布局所加
        addCodeForScreen();
        // Finds the start, end and point views that setLocationMethod and setListOtherMethod read
        // later.
        addPoinsAnimation();
    }

    @Override
    public void onStop() {
        // A non-empty "isLoingOut" flag is consumed once: it is cleared and the SDK is left
        // registered for this stop only; otherwise the current SDK instance is unregistered.
        if (StringHelper.notEmpty(AppContext.getAppContext().getProperty("isLoingOut"))) {
            AppContext.getAppContext().setProperty("isLoingOut", "");
        } else {
            if (mZenreLinAPI != null)
                mZenreLinAPI.unregister();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext.getAppContext().setProperty("ShouYePosition", "0");
        // 判断登录类型。
        if (AppContext.isLogin() || AppContext.isVisitor()) {
            // Built from the current community, the door bell sound resource, user type, phone and
            // id; the same Parameter is then passed to switchCommunity.
            Parameter mParameter = new Parameter(AppContext.currentCommunityID, R.raw.door_bell_1, AppContext.userType,
                    AppContext.userPhone, AppContext.userId);
            mZenreLinAPI = QLAPIInstance.createQLAPI(getActivity(), this, mParameter);// 新sdk

            // 初始化界面。
            updateDoorList();
            // 弹框
            setWIFIorBLEAlertDialogMethod();

            // 新sdk
            mZenreLinAPI.switchCommunity(mParameter);
        } else {
            // Signed-out users see only the login/register panel; the door grid and the empty-list
            // tip are hidden.
            viewLoginAndRegister.setVisibility(View.VISIBLE);
            mDragGridView.setVisibility(View.GONE);
            viewWarmTip.setVisibility(View.GONE);
        }

        if (!AppContext.isLogin()) {
            // Only logged-in users get the purse; visitors still see doors, and INVISIBLE keeps
            // the purse's layout space.
            llOpendoorPurse.setVisibility(View.INVISIBLE);
        } else {
            llOpendoorPurse.setVisibility(View.VISIBLE);
            // The cached total is shown at once, then replaced when the network fetch below
            // succeeds.
            if (StringHelper.notEmpty(AppContext.getAppContext().getProperty("totalScores"))) {
                setScoresTotalsMethod(AppContext.getAppContext().getProperty("totalScores"));
            }
            getScoresCountsFromNetwork();
        }
    }

    // 从网络获取积分
    private void getScoresCountsFromNetwork() {
        // GET request whose query string is "uid=" plus AppContext.getUserId_2().
        VolleyFramework.get(UrlConfig.url_prefix419, "uid=" + AppContext.getUserId_2(),
                new NetWorkCallBackListener() {
                    @Override
                    public void onSuccess(String returnData) {
                        JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                        // On a valid OK response the "result" value is mapped to EarnScoresEntity;
                        // getNow() is both cached in the property and displayed. onFailure leaves
                        // the cached value on screen.
                        if (JsonUtil.isOKResJsonT(jsonObj)) {
                            String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                            earnScoresEntity = JsonUtil.JSONStrToObject(result,
                                    EarnScoresEntity.class);
                            if (earnScoresEntity != null) {
                                // 本地
                                AppContext.getAppContext().setProperty("totalScores", earnScoresEntity.getNow() + "");
                                setScoresTotalsMethod(earnScoresEntity.getNow() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object returnData) {

                    }
                });
    }

    // 设置首页与MeFragment的积分显示
    protected void setScoresTotalsMethod(String totalScores) {
        // Writes the home total and MeFragment's label; the latter is skipped while MeFragment's
        // field is null.
        tvopendoorScores.setText("" + totalScores);
        if (MeFragment.tvEarnScores != null)
            MeFragment.tvEarnScores.setText("总积分 : " + totalScores);
    }

    private void addCodeForScreen() {
        // Shrinks both purse texts to 11 when LayoutTestHelper.ScreenSize() reports true.
        if (LayoutTestHelper.ScreenSize()) {
            tvopendoorScores.setTextSize(11f);
            tvopendoorText.setTextSize(11f);
        }
    }

    // 积分区域
    private void addPurseLayout() {
        llOpendoorPurse = (View) getThisView().findViewById(R.id.llOpendoorPurse);
        ivopendoorPurse = (ImageView) getThisView().findViewById(R.id.ivOpendoorPurse);
        tvopendoorScores = (TextView) getThisView().findViewById(R.id.tvOpendoorScores);
        tvopendoorText = (TextView) getThisView().findViewById(R.id.tvOpendoorText);
        llOpendoorPurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // MyScoresActivity opens only when JudgePermissionType1 returns false.
                if (!PermissioHelper.getInstance().JudgePermissionType1()) {
                    Intent intent = new Intent(getActivity(), MyScoresActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // The purse image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        purseAnimationDrawable = (AnimationDrawable) ivopendoorPurse.getBackground();
        ivopendoorPurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stopping first makes a tap during playback restart the animation from its first
                // frame instead of being ignored.
                if (purseAnimationDrawable.isRunning()) {
                    purseAnimationDrawable.stop();
                    purseAnimationDrawable.start();
                } else
                    purseAnimationDrawable.start();

            }
        });
    }

    /**
     * 设置登录注册的监听
     */
    private void setOnclickListener() {
        btnRegister.setOnClickListener(mOnClickListener);
        btnUserLogin.setOnClickListener(mOnClickListener);
        btnVisitorLogin.setOnClickListener(mOnClickListener);

        // 设置每个dragGridView的点击监听
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes doorList, which matches the adapter's order; mZenreLinAPI
                // is set in onResume before updateDoorList ever shows the grid.
                mZenreLinAPI.openDoor(doorList.get(position));
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isLogin = false;
            Class cls = null;

            if (v.getId() == R.id.btn_user_login) {// 手机号登录
            } else if (v.getId() == R.id.btn_register) {// 注册
            } else if (v.getId() == R.id.btn_visitor_login) {// 访客登录
            }
            if (isLogin) {
                UIHelper.startActivity(getActivity(), cls, false);
            }
        }
    };

    // 积分动画
    public void setListOtherMethod(int locationType, int pointsType) {
        // Coordinates are re-read on each call because views may have moved since the last
        // animation. Only pointsType 1, 2 or 5 with locationType 1 animate; any other pair does
        // nothing. Example: receiving integral "2" leads to setListOtherMethod(1, 2), which shows
        // ivPoint2 and animates it with value 2.
        setLocationMethod();
        if (pointsType == 1) {
            switch (locationType) {
                case 1:
                    ivPoint1.setVisibility(View.VISIBLE);
                    MoneyHelper.getInstance().anim(ivPoint1, 1, beSaiErEntity, ivopendoorPurse,
                            tvopendoorScores);
                    break;
            }
        } else if (pointsType == 2) {
            switch (locationType) {
                case 1:
                    ivPoint2.setVisibility(View.VISIBLE);
                    MoneyHelper.getInstance().anim(ivPoint2, 2, beSaiErEntity, ivopendoorPurse,
                            tvopendoorScores);
                    break;
            }
        } else if (pointsType == 5) {
            switch (locationType) {
                case 1:
                    ivPoint5.setVisibility(View.VISIBLE);
                    MoneyHelper.getInstance().anim(ivPoint5, 5, beSaiErEntity, ivopendoorPurse,
                            tvopendoorScores);
                    break;
            }
        }
    }

    // 添加小动画
    private void addPoinsAnimation() {
        ivEndPoint1 = (ImageView) getThisView().findViewById(R.id.ivEndPoint1);
        ivEndPoint2 = (ImageView) getThisView().findViewById(R.id.ivEndPoint2);
        ivEndPoint5 = (ImageView) getThisView().findViewById(R.id.ivEndPoint5);
        ivStartPoint1 = (ImageView) getThisView().findViewById(R.id.ivStartPoint1);
        ivStartPoint2 = (ImageView) getThisView().findViewById(R.id.ivStartPoint2);
        ivStartPoint5 = (ImageView) getThisView().findViewById(R.id.ivStartPoint5);
        ivPoint1 = (View) getThisView().findViewById(R.id.ivPoint1);
        ivPoint2 = (View) getThisView().findViewById(R.id.ivPoint2);
        ivPoint5 = (View) getThisView().findViewById(R.id.ivPoint5);
        // The custom surface view gets match-parent layout params here and is kept in the static
        // cv.
        cv = new CustomSurfaceViewT(getActivity());
        LinearLayout layout = (LinearLayout) getThisView().findViewById(R.id.llCustomView);
        cv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    // 获取各点在窗口内的坐标
    private void setLocationMethod() {
        // Each getLocationInWindow call writes x and y into the int array returned by the entity
        // getter, so the entity holds the positions afterwards.
        ivStartPoint1.getLocationInWindow(beSaiErEntity.getPointStart1());
        ivEndPoint1.getLocationInWindow(beSaiErEntity.getPointEnd1());
        ivStartPoint2.getLocationInWindow(beSaiErEntity.getPointStart2());
        ivEndPoint2.getLocationInWindow(beSaiErEntity.getPointEnd2());
        ivStartPoint5.getLocationInWindow(beSaiErEntity.getPointStart5());
        ivEndPoint5.getLocationInWindow(beSaiErEntity.getPointEnd5());
        Rect rect = new Rect();
        // rect.top is where the visible frame starts below the status bar. For example, if
        // rect.top is 72 and dip2px returns 150 for 50, statusH becomes 222.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusH = rect.top + ScreenUtil.dip2px(getActivity(), 50);
        beSaiErEntity.setStatusH(statusH);

        ivPoint1.getLocationInWindow(beSaiErEntity.getPoint1()); // 获取在当前窗口内的绝对坐标
        ivPoint2.getLocationInWindow(beSaiErEntity.getPoint2()); // 获取在当前窗口内的绝对坐标
        ivPoint5.getLocationInWindow(beSaiErEntity.getPoint5()); // 获取在当前窗口内的绝对坐标
    }

    // 弹框
    private void setWIFIorBLEAlertDialogMethod() {
        // On devices where isOs4T3 is true, IBEACON mode sends "ble", WIFI mode sends "wifi", and
        // any other mode sends nothing. All other devices get "wifi".
        if (mZenreLinAPI.isOs4T3()) {
            if (mZenreLinAPI.getOpenDoorModel() == ZenreLinConstant.IBEACON) {
                sendDialogBroadcast("ble");
            } else if (mZenreLinAPI.getOpenDoorModel() == ZenreLinConstant.WIFI) {
                sendDialogBroadcast("wifi");
            }
        } else {
            sendDialogBroadcast("wifi");
        }
    }

    //发送广播.为了弹框提示
    private void sendDialogBroadcast(String flag) {
        // Received by whatever listens for action "MainActivity"; "type" is sent as the String
        // "1", not an int.
        Intent intent = new Intent();
        intent.putExtra("type", "1");
        intent.putExtra("flag", flag);
        intent.setAction("MainActivity");
        getActivity().sendBroadcast(intent); //发送广播
    }

    // 获取积分
    private void getIntegralMethod(String integralStr) {
        // 更新积分
        String lastScoresStr = tvopendoorScores.getText().toString();
        // Both values must parse as integers. A missing "integral" extra or a non-numeric display
        // makes Integer.valueOf throw NumberFormatException, and the method returns without
        // changes. Example: display "120" plus integral "5" shows "125" on both screens and
        // animates a 5-point coin. The int sum wraps on overflow.
        int integralInt;
        int lastScoresInt;
        try {
            integralInt = Integer.valueOf(integralStr);
            lastScoresInt = Integer.valueOf(lastScoresStr);
        } catch (NumberFormatException e) {
            return;
        }
        if (tvopendoorScores != null)
            tvopendoorScores.setText(lastScoresInt + integralInt + "");
        if (MeFragment.tvEarnScores != null) {
            MeFragment.tvEarnScores.setText("总积分 : " + String.valueOf(lastScoresInt + integralInt));
        }
        // When "AppIsOnLine" is "no" the totals still update, but no animation is started.
        if ("no".equals(AppContext.getAppContext().getProperty("AppIsOnLine"))) {
        } else {
            setListOtherMethod(1, Integer.valueOf(integralInt));
        }
    }

    public class ReceiverOfDoorFragmentTabItem extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads "type" as an int with default -1, so a sender that puts it as a String lands
            // in the default branch and is ignored. Only type 1 adds points.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 1:
                    getIntegralMethod(intent.getStringExtra("integral"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 新sdk回调，返回状态码与门
     */
    @Override
    public void ZenreLinOneResp(int opendoorModel, Door oneDoor) {
    }

    @Override
    public void ZenreLinListResp(int opendoorType, List craneCallbackEntities) {
        // A null list is ignored and the current doors stay. The items are added as Door objects
        // without checks, and the UI update is posted to updateDoorsHandle instead of running
        // here.
        if (craneCallbackEntities != null) {
            doorList.clear();
            doorList.addAll(craneCallbackEntities);
            updateDoorsHandle.sendEmptyMessage(DOORSUPDATED);
        }
    }

    // The what code that updateDoorsHandle matches; other message codes are ignored.
    public static final int DOORSUPDATED = 0xff;
    // Created without an explicit Looper, so it binds to the looper of the thread that constructs
    // the fragment, and updateDoorList runs there.
    private Handler updateDoorsHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOORSUPDATED) {
                updateDoorList();
            }
        }
    };

    @Override
    public void QlinLinErrResp(String ZenreLinErr) {
    }

    // Also called directly from onResume before the SDK answers, so the previous doorList contents
    // are shown until the new list arrives.
    public void updateDoorList() {
        // An empty list shows the warm tip and hides the grid. Both branches hide the login panel,
        // because this runs only for logged-in or visitor users.
        if (doorList.size() == 0) {
            viewWarmTip.setVisibility(View.VISIBLE);
            mDragGridView.setVisibility(View.GONE);
            viewLoginAndRegister.setVisibility(View.GONE);
        } else {
            viewWarmTip.setVisibility(View.GONE);
            viewLoginAndRegister.setVisibility(View.GONE);
            mDragGridView.setVisibility(View.VISIBLE);
            // A non-empty list shows the grid in three columns.
            mDragGridView.setNumColumns(3);
        }
        // Runs in both branches so the adapter matches the current doorList, including when it is
        // empty.
        mAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows and edits the signed-in user's profile: nickname, gender, address and head portrait.
 * onCreate fills the fields from MeFragment.listMyInfo, and the header's right button then
 * switches between view mode and edit mode, which is held in isSavable; a second press posts the
 * form and, on a good reply, returns to view mode. The portrait path runs onSelectHeadImage, then
 * onImage starting the camera (request 25) or gallery (request 22), then onActivityResult, which
 * shrinks the picture into tmpBitmap; save sends it and on success copies it into the static
 * bitmap. The address picker fills two wheels from SQLiteHelperT tables and writes the chosen pair
 * into et_address, tracking wheel positions in intLeft and intRight.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.octopus.wheelview.widget.ArrayWheelAdapter;
import cn.org.octopus.wheelview.widget.OnWheelChangedListener;
import cn.org.octopus.wheelview.widget.WheelViewLeft;
import cn.org.octopus.wheelview.widget.WheelViewRight;

import com.loopj.android.http.RequestParams;
import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.addressdialog.CityEntity;
import com.zenrelin.edoor.addressdialog.SQLiteHelperT;
import com.zenrelin.edoor.bean.UserInfoEntityT;
import com.zenrelin.edoor.biz.my.HeaderPhotoManager;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.network.AsyncFramework;
import com.zenrelin.edoor.network.NetWorkCallBackListenerT;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.fragment.MeFragment;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.InputMethodUtil;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on BaseWithHeaderActivity for the header, setActivityTitle, mContext and mProgressDialog,
 * and overrides initUI and onRightClick from it.
 */
public class UserInfoActivity extends BaseWithHeaderActivity {

    private EditText et_username;
    private TextView et_address, et_gender;
    /**
     * Public and static, so it outlives the activity; it is overwritten with the username field's
     * text only after the server accepts a save.
     */
    public static String nicun = ""; //昵称
    private ImageView ivHeadIcon;
    private LinearLayout llHeadIconBackgrounCircle;
    private FrameLayout flHeadIconTransparentInterface;
    private LinearLayout llHeadIconTransparentInterfaceSelect, llHeadIconTransparentInterfaceTake, llHeadIconTransparentInterfaceCancle;
    private View llHeadIconTransparentInterfaceBotton;
    private View llBackgroundIcon;
    private View llUserInfoInputMethod;
    /**
     * Portrait picked in this screen but not yet saved; it stays null until a photo is taken or
     * chosen, and is passed with every save.
     */
    private Bitmap tmpBitmap;
    /**
     * Shared by all instances; setLiseter shows it as the portrait when the screen opens, and a
     * successful save replaces it with tmpBitmap.
     */
    public static Bitmap bitmap;
    public List<String> listR = new ArrayList<>();
    public List<String> listL = new ArrayList<>();
    public List<String> listTest = new ArrayList<>();

    private Button btPublicReturn, btEditOrSave;
    /**
     * Built once at field initialisation, so it holds the user id current when the activity object
     * is created; readFromCache uses it only as a cache key.
     */
    private String getInfoUrl = AppConfiguration.BASEURL + AppConfiguration.IMY + "&m=get_my_detail_info&user_id="+AppContext.getUserId_2();
    /**
     * false means view mode with fields locked, true means edit mode; onRightClick sets it and a
     * successful save clears it.
     */
    Boolean isSavable = false;

    private Calendar c = null;
    /**
     * Positions match sexIndex: 0, 1 and 2 are what the save request sends as gender.
     */
    private String[] sex = new String[]{"未知", "男", "女"};
    private Integer sexIndex = 0, imgIndex = 0;
    private ACache mACache = AppContext.getAppContext().getACache();
    // 创建SQLiteHelper对象
    private SQLiteHelperT sqLiteHelperT;

    // 以下为修改地址使用
    private WheelViewLeft wvLeft;//选择省
    private WheelViewRight wvRight;//选择市 或者区
    private TextView tvLeft;//确定
    private TextView tvRight;//取消
    /**
     * intRight of -1 means the right wheel has not been scrolled since the dialog opened; both are
     * reset on every open and after confirm.
     */
    protected int intLeft = 0;// left的item
    protected int intRight = -1;// right的item


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info2);

        // Created before setLiseter, whose address click handler queries it.
        sqLiteHelperT = new SQLiteHelperT(this);

        initUI();
        setActivityTitle("个人信息");
        // Fields stay empty when MeFragment has no loaded profile; only the first entry is used.
        if (MeFragment.listMyInfo != null && MeFragment.listMyInfo.size() != 0) {
            setUserInfoMethod(MeFragment.listMyInfo.get(0));
        }

        // Must follow initUI, because it installs listeners on the views found there.
        setLiseter();

    }

    @Override
    public void initUI() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_gender = (TextView) findViewById(R.id.et_gender);
        et_address = (TextView) findViewById(R.id.et_address);
        llHeadIconBackgrounCircle = (LinearLayout) findViewById(R.id.ll_ib_head);
        ivHeadIcon = (ImageView) findViewById(R.id.ib_head);

        // Sizes below are scaled by half the screen density; for example density 3.0 gives s =
        // 1.5, so the circle is at least 255 px and the icon is fixed at 219 px.
        float s = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2.0F;
        llHeadIconBackgrounCircle.setMinimumWidth((int) (170 * s));
        llHeadIconBackgrounCircle.setMinimumHeight((int) (170 * s));

        ivHeadIcon.setMinimumWidth((int) (146 * s));
        ivHeadIcon.setMinimumHeight((int) (146 * s));
        ivHeadIcon.setMaxWidth((int) (146 * s));
        ivHeadIcon.setMaxHeight((int) (146 * s));

        flHeadIconTransparentInterface = (FrameLayout) findViewById(R.id.flButtonImage);
        llHeadIconTransparentInterfaceBotton = findViewById(R.id.llTakePhoto);
        llUserInfoInputMethod = findViewById(R.id.llUserInfoInputMethod);
        btPublicReturn = (Button) findViewById(R.id.btPublicReturn);
        btEditOrSave = (Button) findViewById(R.id.btn_right_button);
        // Starts in view mode, so the right button offers "编辑" first.
        btEditOrSave.setVisibility(View.VISIBLE);
        btEditOrSave.setText("编辑");
        llBackgroundIcon = (View) findViewById(R.id.llOperation1);

    }

    private void setLiseter() {
        // Does nothing if the static bitmap is still null, leaving the layout's image.
        setHeadIconMethod(bitmap);
        // isSavable is false here, so the profile fields open locked.
        setInfoEdited(isSavable);
        //改变背景图标
        setBackgroudIconFromMeFragment();

        // Tapping the container hides the soft keyboard.
        llUserInfoInputMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.Hide(v);
            }
        });

        //选择性别
        et_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogHelper.showSexDialog(UserInfoActivity.this, new DialogHelper.OnCustomAlertDialogSexClickListeter() {

                    @Override
                    public void onClick(String sexType) {
                        et_gender.setText(sexType);
                        // Maps the dialog's text to the index sent on save; any other text is read
                        // as a number.
                        if ("未知".equals(sexType)) sexIndex = 0;
                        else if ("男".equals(sexType)) sexIndex = 1;
                        else if ("女".equals(sexType)) sexIndex = 2;
                        else sexIndex = Integer.parseInt(sexType);
                    }
                });
            }
        });

        //选择城市
        et_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.Hide(et_address);
                // Opens the picker with the rows of the "provinces" table as the left wheel.
                showAddressDialog(UserInfoActivity.this, sqLiteHelperT.selectFirst("provinces"));

            }
        });


    }

    //改变背景头像
    private void setBackgroudIconFromMeFragment() {
        // Reuses the picture MeFragment already holds as the background of the top area; nothing
        // changes when it is null.
        if (MeFragment.bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), MeFragment.bitmap);
            llBackgroundIcon.setBackground(bitmapDrawable);
        }
    }

    //设置临时头像
    private void setTmpHeadIconMethod(Bitmap bitmapT) {
        // Crops the centre to 146x146; OPTIONS_RECYCLE_INPUT lets the source bitmap be recycled,
        // so the caller's bitmap is not used afterwards.
        tmpBitmap = ThumbnailUtils.extractThumbnail(bitmapT, 146, 146, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // The scaleBitmap result is what save uploads; the view shows a further scaleBitmapNew
        // version of it.
        tmpBitmap = ImageTool.scaleBitmap(tmpBitmap);
        setHeadIconMethod(ImageTool.scaleBitmapNew(tmpBitmap));
    }

    //设置头像
    private void setHeadIconMethod(Bitmap bitmapT) {
        // A null picture is ignored, so the current image stays.
        if (bitmapT != null) {
            ivHeadIcon.setImageBitmap(ImageTool.BitmapToCircle(bitmapT, 2));
        }


    }

    //头像选择界面
    public void onImage(View v) {

        // Handles the three rows of the portrait sheet: camera, gallery, or closing the sheet with
        // a 300 ms slide.
        switch (v.getId()) {
            case R.id.llOption1:
                selectImageFromTakePhoto();

                break;
            case R.id.llOption2:

                selectImageFromPhotos();
                break;
            case R.id.llOption3:
                setHeadIconTransparentInterfaceHiddenMethod(300);
                break;
            default:
                break;
        }

    }

    //手机拍照
    private void selectImageFromTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 25 is matched as "take photo" in onActivityResult.
        startActivityForResult(intent, 25);
    }

    //从相册选择图片
    private void selectImageFromPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 22 is matched as "pick from gallery" in onActivityResult.
        startActivityForResult(intent, 22);
    }

    //隐藏头像选择界面
    public void setHeadIconTransparentInterfaceHiddenMethod(int times) {
        // Hides the overlay and sheet, then slides the sheet from 0 down by its own height over
        // times ms, and unlocks the controls.
        flHeadIconTransparentInterface.setVisibility(View.GONE);
        llHeadIconTransparentInterfaceBotton.setVisibility(View.GONE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, llHeadIconTransparentInterfaceBotton.getHeight());
        animation.setDuration(times);
        llHeadIconTransparentInterfaceBotton.setAnimation(animation);
        setClickEnabledMethod(true);
    }

    private void setHeadIconTransparentInterfaceShowMethod() {
        flHeadIconTransparentInterface.setVisibility(View.VISIBLE);
        llHeadIconTransparentInterfaceBotton.setVisibility(View.VISIBLE);
        // Slides the sheet up from its own height to 0 over 500 ms and locks the controls behind
        // the overlay so taps only reach the sheet.
        TranslateAnimation animation = new TranslateAnimation(0, 0, llHeadIconTransparentInterfaceBotton.getHeight(), 0);
        animation.setDuration(500);
        llHeadIconTransparentInterfaceBotton.setAnimation(animation);
        setClickEnabledMethod(false);
    }

    /**
     * true enables the background, username, gender and both header buttons; the address is
     * enabled only for users who are not authenticated. false disables them all but leaves the
     * address as it was.
     */
    private void setClickEnabledMethod(boolean isSave) {
        llBackgroundIcon.setEnabled(isSave);
        if (isSave) {
            // 如果是认证用户，地址不允许修改
            if (AppContext.isAuthenticateUser()) et_address.setEnabled(false);
            else et_address.setEnabled(true);
        }
        et_gender.setEnabled(isSave);
        et_username.setEnabled(isSave);
        btPublicReturn.setEnabled(isSave);
        btEditOrSave.setEnabled(isSave);
    }


    /**
     * Opens the portrait sheet; closing happens through onImage, the back key or an activity
     * result.
     */
    public void onSelectHeadImage(View v) {
        setHeadIconTransparentInterfaceShowMethod();
    }


    //覆写onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Closes the sheet on every result, including cancel, with a short 50 ms slide.
        setHeadIconTransparentInterfaceHiddenMethod(50);
        // Cancelled or failed captures leave tmpBitmap unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // 从相册选择
                case 22:
                    try {

                        // The gallery returns a content Uri that is decoded twice: once for the
                        // null check and once for the thumbnail.
                        Uri originalUri = data.getData();
                        if (MediaStore.Images.Media.getBitmap(getContentResolver(),
                                originalUri) != null) {
                            setTmpHeadIconMethod(MediaStore.Images.Media.getBitmap(getContentResolver(),
                                    originalUri));
                        }
                        LogDebug.i("Photo", "获取系统图片成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 拍照
                case 25:
                    try {

                        // With no EXTRA_OUTPUT set, the camera returns a small preview bitmap
                        // under the "data" extra.
                        if ((Bitmap) data.getExtras().get("data") != null) {
                            setTmpHeadIconMethod((Bitmap) data.getExtras().get("data"));
                        }

                        LogDebug.i("Photo", "拍照成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRightClick(View v) {
        // The first press only unlocks the fields; the press made while isSavable is true builds
        // and sends the form.
        if (!isSavable) {
            isSavable = true;
            btEditOrSave.setText("保存");
            setActivityTitle("编辑个人资料");
            setInfoEdited(isSavable);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("user_id", AppContext.getUserId_2());
            requestParams.put("username", et_username.getText().toString());

            // 如果是认证用户，地址不允许修改
            if (AppContext.isAuthenticateUser()) {
                // Authenticated users send "adress" with a fixed value and no "region", so their
                // region is not sent.
                requestParams.put("adress", "zlNull");
            } else requestParams.put("region", et_address.getText().toString());

            // Sends the index 0, 1 or 2, not the displayed text.
            requestParams.put("gender", sexIndex);

            //默认数据
            requestParams.put("sign", "zlNull");
            requestParams.put("birthday", "zlNull");
            requestParams.put("constellation", "zlNull");
            requestParams.put("hobby", "zlNull");
            // tmpBitmap is null when no new photo was chosen in this screen; HeaderPhotoManager
            // receives the params to add to.
            HeaderPhotoManager.setPortraitUrl(tmpBitmap, requestParams);

            //以下是手机信息
            requestParams.put("phoneIMEI", SystemInfoUtil.getDeviceId(UserInfoActivity.this));
            requestParams.put("phone_version", SystemInfoUtil.getPhoneModel());
            requestParams.put("phone_os_version", SystemInfoUtil.getOSVersion());
            requestParams.put("app_version", SystemInfoUtil.getAppVersionName(UserInfoActivity.this));

            LogDebug.i("user", "保存执行");
            // Posts to url_prefix401; both callbacks close the progress dialog opened after this
            // call.
            AsyncFramework.post(UrlConfig.url_prefix401, requestParams, new NetWorkCallBackListenerT() {
                @Override
                public void onSuccess(String returnData) {
                    LogDebug.i("user", "返回数据=" + returnData);
                    String returnDataT = returnData;
                    // Drops any text up to the last '>' before parsing, so a reply like
                    // "abc>{...}" is parsed as "{...}".
                    if (returnData.contains(">")) {
                        returnDataT = returnData.substring(returnData.lastIndexOf(">") + 1);
                    }
                    dismissProgressDialog();
                    JSONObject result = JsonUtil.getJSONObject(returnDataT);
                    if (JsonUtil.isOKResJson(result)) {

                        // Only a newly picked picture is promoted to the shared bitmap, stored as
                        // "img.jpg", and the "isScaleFirst" property cleared; tmpBitmap is kept,
                        // so a later save sends it again.
                        if (tmpBitmap != null) {
                            bitmap = tmpBitmap;
                            AppContext.getAppContext().setProperty("isScaleFirst", "");
                            ImageTool.saveBitmapToSdcard2(bitmap, "img.jpg");
                        }
                        ToastHelper.Toast(mContext, "更新成功");
                        // Returns to view mode and publishes the new nickname through nicun.
                        isSavable = false;
                        btEditOrSave.setText("编辑");
                        setActivityTitle("个人信息");
                        setInfoEdited(isSavable);
                        UserInfoActivity.nicun = et_username.getText().toString();

                    } else {
                        LogDebug.i("user", "status=0");
                        // A reply that parses but is not OK shows the server's error message and
                        // stays in edit mode.
                        ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(result));
                    }
                }

                @Override
                public void onFailure(Object returnData) {
                    LogDebug.i("user", "请求失败");
                    dismissProgressDialog();
                    ToastHelper.Toast(mContext, R.string.request_error);
                }
            });
            // Assigned to the base class's field so dismissProgressDialog in the callbacks can
            // close it.
            mProgressDialog = ProgressDialog.show(mContext, "", "正在保存信息…");
        }
    }

    //上传头像
    private void uploadHeaderPhoto() {
        //头像文件位置
        File tmpHeaderImageFilePath = new File(HeaderPhotoManager.tmpHeaderImagePath);
        // Uploads the shared bitmap together with the file at tmpHeaderImagePath; the target URL
        // comes from the "edoor.upload_url" system property, falling back to the built-in address.
        HeaderPhotoManager.uploadHeaderPhoto(bitmap, tmpHeaderImageFilePath, System.getProperty("edoor.upload_url", "http://203.0.113.10/app/index.php?c=imy&m=upload_my_portrait"));

    }

    /**
     * Locks or unlocks the portrait, username and gender; the address follows the same rule as
     * setClickEnabledMethod and is left alone when locking.
     */
    public void setInfoEdited(boolean isSave) {
        ivHeadIcon.setEnabled(isSave);
        et_username.setEnabled(isSave);
        et_gender.setEnabled(isSave);
        if (isSave) {
            // 如果是认证用户，地址不允许修改
            if (AppContext.isAuthenticateUser()) et_address.setEnabled(false);
            else et_address.setEnabled(true);
        }

    }

    /**
     * Reads a JSON array cached under getInfoUrl and shows its first entry; a missing or empty
     * entry changes nothing.
     */
    public void readFromCache() {
        String myAD = mACache.getAsString(getInfoUrl);
        if (StringHelper.notEmpty(myAD)) {
            List<UserInfoEntityT> entityList = JsonUtil.getObjectListFromJSONArray(myAD, UserInfoEntityT.class);
            if (entityList != null && entityList.size() > 0) {
                setUserInfoMethod(entityList.get(0));
            }
        }
    }

    /**
     * GETs url_prefix402 with the user id, caches the reply's "result" value under the URL plus
     * params, and shows its first entry.
     */
    private void loadData() {
        StringBuilder params = new StringBuilder();
        params.append("&user_id=" + AppContext.getUserId_2());
        VolleyFramework.get(UrlConfig.url_prefix402, params.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {

                JSONObject result = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(result)) {
                    String info = JsonUtil.getJSONValueByKey(result, "result");
                    mACache.put(UrlConfig.url_prefix402 + params.toString(), info);
                    List<UserInfoEntityT> orderListT = JsonUtil.getObjectListFromJSONArray(info,
                            UserInfoEntityT.class);
                    if (orderListT != null && orderListT.size() > 0) {
                        setUserInfoMethod(orderListT.get(0));
                    }

                } else {
                    ToastHelper.Toast(mContext, JsonUtil.getErrorMsgFromJSON(result));
                }

            }

            @Override
            public void onFailure(Object returnData) {

                // Network failure shows only a generic toast; the fields keep what they had.
                ToastHelper.Toast(mContext, R.string.request_error);
            }
        });
    }

    /**
     * Accepts gender as text or as a number, so "1" and "男" both show "男" and set sexIndex to 1.
     */
    public void setUserInfoMethod(UserInfoEntityT info) {
        et_username.setText(info.getUsername());
        if ("未知".equals(info.getGender())) sexIndex = 0;
        else if ("男".equals(info.getGender())) sexIndex = 1;
        else if ("女".equals(info.getGender())) sexIndex = 2;
        else sexIndex = Integer.parseInt(info.getGender());
        et_gender.setText(sex[sexIndex]);

        // 如果是认证用户，地址不允许修改
        if (AppContext.isAuthenticateUser()) et_address.setText(info.getCity());
        else et_address.setText(info.getRegion());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back closes an open portrait sheet and consumes the key; otherwise normal back handling
        // runs.
        if (flHeadIconTransparentInterface.getVisibility() == View.VISIBLE) {
            setHeadIconTransparentInterfaceHiddenMethod(50);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }


        return ret;

    }

    // 修改地址方法
    private void showAddressDialog(Context context, final ArrayList<CityEntity> listL) {
        // Shown before setContentView so the window exists; the indices are reset so a confirm
        // without scrolling takes the default branch.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        intLeft = 0;
        intRight = -1;
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_address);

        wvLeft = (WheelViewLeft) window.findViewById(R.id.wvLeft);//省
        wvRight = (WheelViewRight) window.findViewById(R.id.wvRight);//市

        tvLeft = (TextView) window.findViewById(R.id.tvLeft);//确定
        tvRight = (TextView) window.findViewById(R.id.tvRight);//取消
        // Both wheels show five rows and stop at their ends instead of wrapping.
        wvLeft.setVisibleItems(5);
        wvLeft.setCyclic(false);// 不循环滚动
        wvLeft.setAdapter(new ArrayWheelAdapter(listL));

        wvRight.setVisibleItems(5);
        wvRight.setCyclic(false);// 不循环滚动

        //默认右边是第一个元素对应的下级城市列表
        ArrayList<CityEntity> listT = sqLiteHelperT.selectSecond("cities", listL.get(0).getCityId());
        listT = sqLiteHelperT.selectThird("areas", listT);
        listT.get(0).setCityName("  " + listT.get(0).getCityName() + " ");
        listT.get(1).setCityName("  " + listT.get(1).getCityName());
        wvRight.setAdapter(new ArrayWheelAdapter(listT));
        wvRight.setCurrentItem(0);

        wvLeft.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViewLeft wheel, int oldValue, int newValue) {
                // Provinces whose name ends in "省" list only cities; other entries list cities
                // followed by areas.
                intLeft = newValue;
                String leftName = listL.get(newValue).getCityName();
                ArrayList<CityEntity> listT = new ArrayList<CityEntity>();
                // 省只显示市，其他显示市及区
                if (leftName.endsWith("省")) {
                    listT = sqLiteHelperT.selectSecond("cities", listL.get(newValue).getCityId());
                } else {
                    listT = sqLiteHelperT.selectSecond("cities", listL.get(newValue).getCityId());
                    listT = sqLiteHelperT.selectThird("areas", listT);
                }
                wvRight.setAdapter(new ArrayWheelAdapter(listT));
                // Centres the new list, for example 11 entries puts row 5 in the middle.
                wvRight.setCurrentItem(listT.size() / 2);

            }

            @Override
            public void onChanged(WheelViewRight wheel, int oldValue, int newValue) {
            }
        });
        wvRight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViewLeft wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(WheelViewRight wheel, int oldValue, int newValue) {
                // Only the right wheel's own scrolling records intRight.
                intRight = newValue;
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With neither wheel scrolled, a fixed default address is written.
                if (intLeft == 0 && intRight == -1) {
                    et_address.setText("北京市 东城区");
                } else {
                    // Removes every space from both names and joins them with one, so "  朝阳区 "
                    // becomes "朝阳区".
                    String strL = wvLeft.getAdapter().getItem(intLeft).replace(" ","");
                    String strR = wvRight.getAdapter().getItem(intRight).replace(" ","");
                    et_address.setText(strL + " " + strR);
                }
                // Resets the indices before closing so the next open starts from the defaults.
                intLeft = 0;
                intRight = -1;
                dialog.cancel();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without touching et_address.
                dialog.cancel();
            }
        });
    }


}

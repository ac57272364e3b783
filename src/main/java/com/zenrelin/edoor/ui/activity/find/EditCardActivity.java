/*
 * Edits an existing service card loaded by card id: it fills the form from the server, lets the
 * user replace the avatar and gallery images, pick a service type and area, and posts everything
 * back as one multipart request. Data enters through getCardInfoFromNetwork, whose callback fills
 * the text fields and starts image downloads. The downloaded files come back through the handler,
 * either as the avatar or appended to the static Bimp.listImageItem list. That static list is
 * shared with the album and gallery screens and is the single source for the image grid and for
 * the img_url fields sent on submit. takePhotoType records whether the next captured or picked
 * photo is meant for the avatar (1) or the gallery (2), so it must be set before the photo chooser
 * popup opens. onCreate builds the views before the card request starts and before listeners are
 * attached; the callbacks run later on the main thread, so the views exist and the listeners are
 * in place by then.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.loopj.android.http.RequestParams;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.EditCardEntity;
import com.zenrelin.edoor.bean.find.ImgEntity;
import com.zenrelin.edoor.bean.find.PublicSpinnerAdapter;
import com.zenrelin.edoor.bean.find.PublicSpinnerEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.AsyncFramework;
import com.zenrelin.edoor.network.NetWorkCallBackListenerT;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.ui.activity.SelectAreaActivityTwo;
import com.zenrelin.edoor.uploadpicture.adapter.GridAdapter;
import com.zenrelin.edoor.uploadpicture.util.Bimp;
import com.zenrelin.edoor.uploadpicture.util.FileUtils;
import com.zenrelin.edoor.uploadpicture.util.ImageItem;
import com.zenrelin.edoor.uploadpicture.util.Res;
import com.zenrelin.edoor.uploadpicture.util.UploadPictureHelper;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class EditCardActivity extends BaseWithHeaderActivity {
    public static Bitmap bimap;
    private GridView gvCard;
    /**
     * Backing list for the image grid: a copy of Bimp.listImageItem followed by the add tile
     * (imageItem), which is left off once the grid is full.
     */
    private List<ImageItem> listfuwu = new ArrayList<>();
    private GridAdapter fuwuAdapter;
    /**
     * Add tile shown as the last grid cell; tapping it opens the photo chooser instead of the
     * gallery viewer.
     */
    private ImageItem imageItem;

    /**
     * Progress overlay shown during submit; its visibility also serves as the guard against
     * sending a second request while one is running.
     */
    private LinearLayout llProgressPublish;
    private View parentView;

    private EditText etCardNick;
    private EditText etCardSign;
    private EditText etCardIntroduction;

    private Spinner spCardServiceType;
    private PublicSpinnerAdapter serviceTypeAdapter;
    private List<PublicSpinnerEntity> listServiceType = new ArrayList<PublicSpinnerEntity>();
    private String serviceTypeStr;

    private TextView tvSelectRange;

    private Spinner spCardServiceRange;
    private PublicSpinnerAdapter serviceRangeAdapter;
    private List<PublicSpinnerEntity> listServiceRange = new ArrayList<PublicSpinnerEntity>();
    private String serviceRangeStr;

    private CheckBox cbCard1;
    private CheckBox cbCard2;
    private CheckBox cbCard3;
    private EditText etCardPhone;
    private EditText etCardWX;
    private EditText etCardQQ;
    /**
     * Mirrors the three contact checkboxes in order: index 0 phone, 1 WeChat, 2 QQ. It decides
     * which contact fields are validated and which are sent with their text rather than as an
     * empty string.
     */
    private boolean[] cbBooleanStr = {false, false, false};

    private List<RelativeLayout> listRL = new ArrayList<>();
    private List<AutoCompleteTextView> listRCTV = new ArrayList<>();
    private List<TextView> listTV = new ArrayList<>();
    private int numberLayout = 1;

    private SelectableRoundedImageView ivCardPhoto;
    private TextView tvCardIntroduction;

    private TextView tvCardPublish;

    /**
     * App-wide cache used to keep the raw service type JSON and to leave a refresh flag for
     * another screen after a successful save.
     */
    private ACache mACache = AppContext.getAppContext().getACache();
    /**
     * Card id from the launching intent; it is the lookup key for loading the card and is sent
     * back as "id" on submit.
     */
    private String cardId = "";
    /**
     * Sent as com_id. The initial value is replaced by the card's comid when the card has a
     * community name, and by the area picked in SelectAreaActivityTwo.
     */
    private String communityId = "227";
    private PopupWindow progressPopupWindow;

    /**
     * Side length in pixels of one grid tile, computed once in initUIForPublic from the screen
     * width.
     */
    private int SameWOrH;//用于设置按钮宽高
    /**
     * Height of one grid row: a tile side plus a 5 dp gap. updateImgDataAndGVHeight multiplies it
     * by the number of rows.
     */
    private int layoutH;//计算GridView高度

    /**
     * Placeholder file sent in every img_url slot that has no real image. initUIForPublic creates
     * it empty if it is missing.
     */
    public String emptyFilePath = AppContext.getAppContext().getCacheDir() + File.separator + "ZenreLin/empty.jpg";
    private File emptyFile;
    private FileInputStream emptyIn;
    /**
     * Set in onDestroy so the download handler drops messages that arrive after the screen is
     * gone.
     */
    private boolean destroyed = false;

    /**
     * Read from the intent extra "fromWhoType". When it equals "1", a successful save leaves a
     * refresh flag in the cache. A missing extra makes it null, which simply never matches "1".
     */
    private String fromWhoType = "default";

    /**
     * Runs the setup in a fixed order: read the card id, build the views, start loading the card,
     * then attach the listeners. Any exception thrown during setup is printed and leaves the
     * screen as far as it got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file and photo purpose saved by onSaveInstanceState. The
        // camera result carries no path, so without this a result arriving after the activity was
        // recreated could not find the captured image. Both values are restored only when a path
        // was saved.
        if (savedInstanceState != null && savedInstanceState.getString("currentFilePath") != null) {
            currentFilePath = new File(savedInstanceState.getString("currentFilePath"));
            takePhotoType = savedInstanceState.getInt("takePhotoType", -1);
        }
        try {
            Res.init(this);
            parentView = getLayoutInflater().inflate(R.layout.activity_publish_card_main, null);
            setContentView(parentView);
            setActivityTitle("编辑名片");
            getParamasFromWhoPass();
            init();
            getCardInfoFromNetwork();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the card id is read here; fromWhoType is read in initUIForPublic.
     */
    private void getParamasFromWhoPass() {
        Intent intent = getIntent();
        cardId = intent.getStringExtra("cardId");
    }

    private void init() {
        initUIForPublic();
        initUIForCard();
        initUIForTakePhoto();
    }

    private void setListener() {
        setListenerForPublic();
        setListenerForCard();
        setListenerForTakePhoto();
    }

    /**
     * AlbumActivity and GalleryActivity are started with startActivity and return no result here,
     * so the grid is rebuilt from Bimp.listImageItem whenever the screen comes back in gallery
     * mode. A camera shot for the gallery is added to that list in onActivityResult, which Android
     * calls before onResume, so it shows up in this same refresh.
     */
    @Override
    protected void onResume() {
        if (takePhotoType == 2) {
            updateImgDataAndGVHeight();
        }
        super.onResume();
    }

    /**
     * Clears the static image list so the next editor starts with no images, and raises destroyed
     * before super.onDestroy so late download messages are ignored.
     */
    @Override
    protected void onDestroy() {
        Bimp.listImageItem.clear();
        destroyed = true;
        if (emptyIn != null) {
            try {
                emptyIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * The camera path and photo purpose are saved only when a capture target exists; takePhotoType
     * alone is not kept.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFilePath != null) {
            outState.putString("currentFilePath", currentFilePath.getPath());
            outState.putInt("takePhotoType", takePhotoType);
        }
    }

    /**
     * Rebuilds the grid data from Bimp.listImageItem and resizes the GridView to fit the number of
     * images.
     */
    private void updateImgDataAndGVHeight() {
        listfuwu.clear();
        if (Bimp.listImageItem.size() != 0) {
            listfuwu.addAll(Bimp.listImageItem);
        }
        // The add tile always goes last, so the item click handler can find it at position size -
        // 1.
        listfuwu.add(imageItem);
        // When the list holds Bimp.num images, the add tile is removed and the last cell is a real
        // image. For example, with 9 images and Bimp.num equal to 9, listfuwu holds only the 9
        // images.
        if (Bimp.listImageItem.size() == Bimp.num) {
            listfuwu.remove(imageItem);
        }
        fuwuAdapter.notifyDataSetChanged();

        LinearLayout.LayoutParams lp = null;
        // The height depends only on the image count, not on the extra add tile. 0 to 3 images
        // give one tile side, 4 or 5 give 2 × layoutH, and 6 to 9 give 3 × layoutH. For example, 5
        // images with layoutH 327 give a 654 px tall grid.
        if (Bimp.listImageItem.size() == 0 || Bimp.listImageItem.size() == 1 || Bimp.listImageItem.size() == 2 || Bimp.listImageItem.size() == 3) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SameWOrH);
        } else if (Bimp.listImageItem.size() == 4 || Bimp.listImageItem.size() == 5) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (layoutH * 2));
        } else if (Bimp.listImageItem.size() == 6 || Bimp.listImageItem.size() == 7 || Bimp.listImageItem.size() == 8 || Bimp.listImageItem.size() == 9) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (layoutH * 3));
        }
        // Any other count leaves lp null, and the grid keeps its previous size.
        if (lp != null)
            gvCard.setLayoutParams(lp);
    }

//--------------------------公用---------------------------

    /**
     * 公用数据
     */
    private void initUIForPublic() {
        // Prepares what both the form and the image grid need: the caller type, the placeholder
        // upload file, the tile size, the add tile bitmap, and the progress overlay text.
        Intent intent = getIntent();
        fromWhoType = intent.getStringExtra("fromWhoType");

        try {
            // Makes sure the placeholder file exists so setImageUrl always has a file to attach to
            // empty slots. mkdir creates only the last directory level, so the cache directory
            // itself must already exist.
            emptyFile = new File(emptyFilePath);
            //判断文件是否存在，不存在则在创建子目录及文件
            if (!emptyFile.getParentFile().exists()) {
                emptyFile.getParentFile().mkdir();
            }
            if (!emptyFile.exists()) {
                emptyFile.createNewFile();
            }
            emptyIn = new FileInputStream(emptyFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three tiles share the screen width minus 48 dp of padding. For example, if dip2px(48)
        // gives 144 on a 1080 px wide screen, SameWOrH = (1080 - 144) / 3 = 312, and layoutH = 312
        // + dip2px(5).
        SameWOrH = (ScreenUtil.getScreenWidth(EditCardActivity.this) - ScreenUtil.dip2px(EditCardActivity.this, 48)) / 3;
        layoutH = SameWOrH + ScreenUtil.dip2px(EditCardActivity.this, 5);//高度动态计算

        // The add tile is an ImageItem holding only a bitmap, with no image path.
        imageItem = new ImageItem();
        imageItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.publish1_jiahao_white2x));
        // The overlay message is set once here; the submit handler only toggles the overlay's
        // visibility.
        llProgressPublish = (LinearLayout) findViewById(R.id.llProgressPublish);
        TextView tvProgressMsg = (TextView) findViewById(R.id.tvProgressMsg);
        tvProgressMsg.setText("正在提交，请稍等......");
    }

    private void setListenerForPublic() {

    }

    private void setIconWOrHMethod(ImageView iv) {
        iv.setMinimumWidth(SameWOrH);
        iv.setMinimumHeight(SameWOrH);
        iv.setMaxWidth(SameWOrH);
        iv.setMaxHeight(SameWOrH);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 个人信息界面数据
     */
    private void initUIForCard() {
        ivCardPhoto = (SelectableRoundedImageView) findViewById(R.id.ivCardPhoto);
        // The avatar is sized at 148 units scaled by half the screen density. For example, if
        // getScreenDensity returns 3.0, the factor is 1.5 and the avatar is 222 × 222 px. It is
        // also set to draw as an oval.
        float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2.0f;
        ivCardPhoto.setOval(true);
        ivCardPhoto.setMinimumWidth((int) (148 * density));
        ivCardPhoto.setMinimumHeight((int) (148 * density));
        ivCardPhoto.setMaxWidth((int) (148 * density));
        ivCardPhoto.setMaxHeight((int) (148 * density));
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (148 * density), (int) (148 * density));
        ivCardPhoto.setLayoutParams(layoutParams2);

        etCardSign = (EditText) findViewById(R.id.etCardSign);
        etCardNick = (EditText) findViewById(R.id.etCardNick);
        etCardIntroduction = (EditText) findViewById(R.id.etCardIntroduction);
        tvCardIntroduction = (TextView) findViewById(R.id.tvCardIntroduction);
        gvCard = (GridView) findViewById(R.id.gvCard);
        gvCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with only the add tile; loaded and picked images are merged in later by
        // updateImgDataAndGVHeight.
        listfuwu.add(imageItem);
        fuwuAdapter = new GridAdapter(this, listfuwu);
        gvCard.setAdapter(fuwuAdapter);
        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The last cell is the add tile only while the list is not full. In that case the
                // chooser opens in gallery mode. Any other cell, including the last one when the
                // grid is full, opens GalleryActivity at that position.
                if (position == listfuwu.size() - 1 && Bimp.listImageItem.size() != Bimp.num) {
                    takePhotoType = 2;
                    startTakePhotoLayout();
                } else {
                    // The viewer gets galleryType "2" and the tapped position as "ID".
                    Intent intent = new Intent(EditCardActivity.this, GalleryActivity.class);
                    intent.putExtra("galleryType", "2");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        spCardServiceType = (Spinner) findViewById(R.id.spCardServiceType);
        serviceTypeAdapter = new PublicSpinnerAdapter(this, R.layout.item_spinner_background,
                R.layout.item__spinner_list, listServiceType);
        spCardServiceType.setAdapter(serviceTypeAdapter);
        // The selected entry's id becomes serviceTypeStr, which is both validated and sent as
        // type_id.
        spCardServiceType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PublicSpinnerEntity entity = (PublicSpinnerEntity) spCardServiceType.getItemAtPosition(position);
                serviceTypeStr = entity.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvSelectRange = (TextView) findViewById(R.id.tvSelectRange);

        cbCard1 = (CheckBox) findViewById(R.id.cbCard1);
        cbCard2 = (CheckBox) findViewById(R.id.cbCard2);
        cbCard3 = (CheckBox) findViewById(R.id.cbCard3);
        etCardPhone = (EditText) findViewById(R.id.etCardPhone);
        etCardWX = (EditText) findViewById(R.id.etCardWX);
        etCardQQ = (EditText) findViewById(R.id.etCardQQ);

        tvCardPublish = (TextView) findViewById(R.id.tvCardPublish);
        tvCardPublish.setText("提交");
    }

    /**
     * Wires the avatar tap, the area picker, the introduction hint, the contact checkboxes and the
     * submit button.
     */
    private void setListenerForCard() {
        ivCardPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next captured or picked photo as the avatar before the chooser opens;
                // setPublicPhotoMethod and the option-two branch both depend on this value.
                takePhotoType = 1;
                startTakePhotoLayout();
            }
        });

        // Opens the area picker for result code 856. The choice comes back through AppContext
        // properties, which onActivityResult reads; the "isFromSelectRange" property is set before
        // launching.
        tvSelectRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
                intent.putExtra("area_type", 3);
                intent.putExtra("area_level", 2);
                AppContext.getAppContext().setProperty("isFromSelectRange", "yes");
                startActivityForResult(intent, 856);
            }
        });

        etCardIntroduction.addTextChangedListener(myTextWatcher);
        // The three checkbox listeners keep cbBooleanStr in step with the boxes. They also fire
        // when showUserTextInfo checks boxes for contacts the loaded card already has.
        cbCard1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbBooleanStr[0] = isChecked;
            }
        });
        cbCard2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbBooleanStr[1] = isChecked;
            }
        });

        cbCard3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbBooleanStr[2] = isChecked;
            }
        });

        // A visible overlay means a submit is in flight, so further taps do nothing. Otherwise the
        // form is validated, the overlay is shown and the root view is disabled before the request
        // starts; both are undone in either network callback.
        tvCardPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // 判断输入，如果有空值 不让发表

                if (llProgressPublish.getVisibility() != View.VISIBLE) {
                    if (setJudgeForCard()) {
                        llProgressPublish.setVisibility(View.VISIBLE);
                        parentView.setEnabled(false);
                        onClickPublishMethod();
                    }
                }
            }
        });
    }

    private void setServiceRange(String rangeStr) {
        tvSelectRange.setText(rangeStr);
    }

    private void setLayoutListener(int position) {
        listRCTV.get(position).addTextChangedListener(new MyServiceRangeTextWatcher(listRCTV.get(position)));
        listRCTV.get(position).setTag(Integer.valueOf(position));
        listRCTV.get(position).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                listTV.get(position).setVisibility(View.VISIBLE);
                listRCTV.get(position).setEnabled(false);
                if (position == listRL.size() - 1) {
                    listTV.get(position).setText("删除");
                } else {
                    listTV.get(position).setText("添加");
                }
            }
        });

        listTV.get(position).setTag(Integer.valueOf(position));
        listTV.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (Integer) ((TextView) v).getTag();
                if ("添加".equals(listTV.get(id).getText().toString())) {
                    listRL.get(id + 1).setVisibility(View.VISIBLE);
                    listRCTV.get(id + 1).setEnabled(true);
                    listTV.get(id + 1).setVisibility(View.GONE);
                    listTV.get(id).setText("删除");
                    numberLayout++;
                } else if ("删除".equals(listTV.get(id).getText().toString())) {
                    if (id == numberLayout - 1) {
                        if (numberLayout >= 2) {
                            listRL.get(id).setVisibility(View.GONE);
                            listTV.get(id).setVisibility(View.GONE);
                            listRCTV.get(id).setText("");
                            listTV.get(id - 1).setText("添加");
                        }
                    } else {
                        for (int i = id + 1; i < numberLayout; i++) {
                            listRCTV.get(i - 1).setText(listRCTV.get(i).getText().toString());
                            if (i == numberLayout - 1) {
                                listRCTV.get(i).setText("");
                            }
                        }
                        for (int i = 0; i < numberLayout; i++) {
                            if (i == numberLayout - 1) {
                                listRL.get(i).setVisibility(View.GONE);
                            } else {
                                listRL.get(i).setVisibility(View.VISIBLE);
                                if (i == numberLayout - 2) {
                                    listTV.get(i).setText("添加");
                                } else {
                                    listTV.get(i).setText("删除");
                                }
                            }
                        }
                    }
                    numberLayout--;
                }

            }
        });
    }

    /**
     * Shows the placeholder hint on tvCardIntroduction while the introduction is empty and clears
     * it once text is entered. temp is set in onTextChanged, which always runs before
     * afterTextChanged, so it is never null when read.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() == 0) {
                tvCardIntroduction.setHint("我有我的风格\n来说说你的服务内容和特色吧~~");
            } else {
                tvCardIntroduction.setHint("");
            }
        }
    };

    private void setSortMethod(List<Integer> listDoor) {
        Collections.sort(listDoor, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 > o2 ? 1 : -1;
            }
        });
    }

    /**
     * Checks the required fields in a fixed order: avatar, nickname, signature, introduction,
     * service type, service area, then phone, WeChat and QQ. Only the first failing check shows a
     * toast, and the method returns true only when all checks pass. A contact field is checked
     * only when its checkbox is ticked.
     */
    private boolean setJudgeForCard() {
        boolean isCheckTure = false;
        if (StringHelper.isEmpty(photo1Path) && !"0".equals(photo1Path)) {
            ToastHelper.Toast(EditCardActivity.this, "头像不能为空!");
        } else if (StringHelper.isEmpty(etCardNick.getText().toString()) && !"0".equals(etCardNick.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "昵称不能为空!");
        } else if (StringHelper.isEmpty(etCardSign.getText().toString()) && !"0".equals(etCardSign.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "个性签名不能为空!");
        } else if (StringHelper.isEmpty(etCardIntroduction.getText().toString()) && !"0".equals(etCardIntroduction.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "服务介绍的内容不能为空!");
        } else if (StringHelper.isEmpty(serviceTypeStr) && !"0".equals(serviceTypeStr)) {
            ToastHelper.Toast(EditCardActivity.this, "服务类别不能为空!");
        } else if (StringHelper.isEmpty(tvSelectRange.getText().toString()) && !"0".equals(tvSelectRange.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "服务范围不能为空!");
        } else if (cbBooleanStr[0] && StringHelper.isEmpty(etCardPhone.getText().toString()) && !"0".equals(etCardPhone.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "手机号码不能为空!");
        }else if (cbBooleanStr[1] && StringHelper.isEmpty(etCardWX.getText().toString()) && !"0".equals(etCardWX.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "微信不能为空!");
        }else if (cbBooleanStr[2] && StringHelper.isEmpty(etCardQQ.getText().toString()) && !"0".equals(etCardQQ.getText().toString())) {
            ToastHelper.Toast(EditCardActivity.this, "QQ不能为空!");
        } else {
            isCheckTure = true;
        }
        return isCheckTure;
    }

    private String setTextMaxCounts2(String addressStr) {
        String addressStrAfter = "";
        if (addressStr.length() > 6) {
            addressStrAfter = addressStr.substring(0, 5) + "...";
        } else {
            addressStrAfter = addressStr;
        }
        return addressStrAfter;
    }

    private void getServiceTypeListFromACache() {
        String strT = mACache.getAsString(UrlConfig.find_prefix103);
        if (StringHelper.notEmpty(strT)) {
            List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(strT, PublicSpinnerEntity.class);
            if (listT != null && listT.size() > 0) {
                listServiceType.clear();
                listServiceType.addAll(listT);
                updateServiceTypeData();

            }
        }
    }

    /**
     * 查询服务类别
     */
    private void getServiceTypeListFromNetwork() {
        // Loads the service type list for the spinner. showUserTextInfo calls it after setting
        // serviceTypeStr, so the card's type can be reselected once the list arrives.
        VolleyFramework.get(
                UrlConfig.find_prefix103,
                "",
                new NetWorkCallBackListener() {
                    public void onSuccess(String returnData) {
                        JSONObject jsonObj = JsonUtil
                                .getJSONObject(returnData);
                        // Only status "1" is treated as success. Other statuses show the server's
                        // error message, and a network failure is silent.
                        if (JsonUtil.isOKResJson("1", jsonObj)) {
                            String result = JsonUtil.getJSONValueByKey(jsonObj,
                                    "result");
                            List<PublicSpinnerEntity> listT = JsonUtil
                                    .getObjectListFromJSONArray(result,
                                            PublicSpinnerEntity.class);
                            // An empty or unparsable result leaves the current list and cache
                            // untouched. A non-empty one replaces both, and the raw JSON is cached
                            // under the request URL key.
                            if (listT != null && listT.size() > 0) {
                                listServiceType.clear();
                                mACache.put(UrlConfig.find_prefix103, result);
                                listServiceType.addAll(listT);
                                updateServiceTypeData();
                            }
                        } else {
                            ToastHelper.Toast(EditCardActivity.this,
                                    JsonUtil.getErrorMsgFromJSON(jsonObj));
                        }
                    }

                    public void onFailure(Object errorMsg) {

                    }
                });
    }

    /**
     * Refreshes the spinner, then selects the entry whose id matches serviceTypeStr. Changing the
     * selection fires the spinner listener, which writes that entry's id back into serviceTypeStr.
     */
    private void updateServiceTypeData() {
        serviceTypeAdapter.notifyDataSetChanged();

        if (serviceTypeStr != null) {
            isContainsServiceType(serviceTypeStr);
            spCardServiceType.setSelection(isContainsServiceType(serviceTypeStr));
        }
    }

    /**
     * Returns the index of the first entry whose id equals the given string, or 0 when there is no
     * match. So an unknown type id selects the first entry; for example, the id "7" in a list
     * without id "7" gives index 0.
     */
    private int isContainsServiceType(String serviceTypeStr) {
        int userTypeId = 0;
        if (listServiceType != null && serviceTypeStr != null) {
            for (int i = 0; i < listServiceType.size(); i++) {
                PublicSpinnerEntity publicSpinnerEntity = listServiceType.get(i);
                if (serviceTypeStr.equals(publicSpinnerEntity.getId())) {
                    userTypeId = i;
                    break;
                }
            }
        }
        return userTypeId;
    }

    private void getServiceRangeListFromACache() {
        String strT = mACache.getAsString(UrlConfig.find_prefix104);
        if (StringHelper.notEmpty(strT)) {
            List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(strT, PublicSpinnerEntity.class);
            if (listT != null && listT.size() > 0) {
                listServiceRange.clear();
                listServiceRange.addAll(listT);
                updateServiceRangeData();
            }
        }
    }

    /**
     * 查询服务区域
     */
    private void getServiceRangeListFromNetwork() {
        StringBuilder strUrl = new StringBuilder();
        strUrl.append("user_id=" + 6410);
        VolleyFramework.get(
                UrlConfig.find_prefix104,
                strUrl.toString(),
                new NetWorkCallBackListener() {
                    public void onSuccess(String returnData) {
                        JSONObject jsonObj = JsonUtil
                                .getJSONObject(returnData);
                        if (JsonUtil.isOKResJson("1", jsonObj)) {
                            String result = JsonUtil.getJSONValueByKey(jsonObj,
                                    "result");
                            List<PublicSpinnerEntity> listT = JsonUtil
                                    .getObjectListFromJSONArray(result,
                                            PublicSpinnerEntity.class);
                            if (listT != null && listT.size() > 0) {
                                listServiceRange.clear();
                                mACache.put(UrlConfig.find_prefix104, result);
                                listServiceRange.addAll(listT);
                                updateServiceRangeData();
                            }
                        }
                    }

                    public void onFailure(Object errorMsg) {

                    }
                });
    }

    private void updateServiceRangeData() {
        serviceRangeAdapter.notifyDataSetChanged();
    }

    // 搜索
    private List<String> listServiceRangeSearch = new ArrayList<>();
    private ArrayAdapter<String> serviceRangeAdapterSearch;

    private void getServiceRangeListFromNetworkSearch(final AutoCompleteTextView autoCompleteTextView, final String serchStr) {
        StringBuilder strUrl = new StringBuilder();
        String strUTF8 = "";
        try {
            strUTF8 = URLEncoder.encode(serchStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        strUrl.append("search=" + strUTF8);
        VolleyFramework.get(
                UrlConfig.find_prefix113,
                strUrl.toString(),
                new NetWorkCallBackListener() {
                    public void onSuccess(String returnData) {
                        JSONObject jsonObj = JsonUtil
                                .getJSONObject(returnData);
                        if (JsonUtil.isOKResJson("1", jsonObj)) {
                            String result = JsonUtil.getJSONValueByKey(jsonObj,
                                    "result");
                            List<PublicSpinnerEntity> listT = JsonUtil
                                    .getObjectListFromJSONArray(result,
                                            PublicSpinnerEntity.class);
                            if (listT != null && listT.size() > 0) {
                                listServiceRange.clear();
                                listServiceRange.addAll(listT);
                                updateServiceRangeSearchData(autoCompleteTextView, serchStr);
                            }
                        } else if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
                            ToastHelper.Toast(EditCardActivity.this, "没有搜索到相关小区,请重新输入");
                        } else {
                            ToastHelper.Toast(EditCardActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
                        }
                    }

                    public void onFailure(Object errorMsg) {

                    }
                });
    }

    private void updateServiceRangeSearchData(AutoCompleteTextView autoCompleteTextView, String serchStr) {
        listServiceRangeSearch.clear();
        for (int i = 0; i < listServiceRange.size(); i++) {
            listServiceRangeSearch.add(listServiceRange.get(i).getName());
        }
        serviceRangeAdapterSearch = new ArrayAdapter<>(EditCardActivity.this,
                R.layout.item__spinner_list,
                listServiceRangeSearch);
        autoCompleteTextView.setAdapter(serviceRangeAdapterSearch);
        setNoSuspensionFrame(serchStr);
    }

    private void setNoSuspensionFrame(String newText) {
        if (serviceRangeAdapterSearch instanceof Filterable) {
            Filter filter = serviceRangeAdapterSearch.getFilter();
            if (newText == null || newText.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(newText);
            }
        }
    }

    private void updateServiceRangeSearchDataForEmpty(AutoCompleteTextView autoCompleteTextView) {
        listServiceRangeSearch.clear();
        serviceRangeAdapterSearch = new ArrayAdapter<>(EditCardActivity.this,
                R.layout.item__spinner_list,
                listServiceRangeSearch);
        autoCompleteTextView.setAdapter(serviceRangeAdapterSearch);
        autoCompleteTextView.setText("");
    }


    private class MyServiceRangeTextWatcher implements TextWatcher {
        private AutoCompleteTextView autoCompleteTextView;

        private MyServiceRangeTextWatcher(AutoCompleteTextView autoCompleteTextView) {
            this.autoCompleteTextView = autoCompleteTextView;
        }

        /**
         * 这个方法内部更改文本是安全的
         */
        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * s:变化前的字符串
         * start:字符串开始位置
         * count:需要改变的字符串的长度
         * after:新字符串的长度
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * 输入非空时按输入内容搜索小区
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 0) {
                getServiceRangeListFromNetworkSearch(autoCompleteTextView, s.toString());
            }
        }
    }


    /**
     * Builds the submit request: user and community ids, card id, text fields, type id, contact
     * fields and images. It then posts the request and handles the reply.
     */
    private void onClickPublishMethod() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", AppContext.getUserId_2());
        requestParams.put("com_id", communityId);//小区id
        requestParams.put("id", cardId);
        requestParams.put("user_name", etCardNick.getText().toString());
        requestParams.put("sign", etCardSign.getText().toString());
        requestParams.put("introduction", etCardIntroduction.getText().toString());
        requestParams.put("type_id", serviceTypeStr);
        // An unticked contact is sent as an empty string rather than left out, so every request
        // carries all three keys.
        if (cbBooleanStr[0]) {
            requestParams.put("phone", etCardPhone.getText().toString());
        } else {
            requestParams.put("phone", "");
        }
        if (cbBooleanStr[1]) {
            requestParams.put("weixin", etCardWX.getText().toString());
        } else {
            requestParams.put("weixin", "");
        }
        if (cbBooleanStr[2]) {
            requestParams.put("qq", etCardQQ.getText().toString());
        } else {
            requestParams.put("qq", "");
        }

        // Adds head_url and the nine img_url file parts.
        setImageUrl(requestParams);

        // Posted to find_prefix117. Both callbacks hide the overlay and re-enable the root view
        // before anything else, so the form is usable again whatever the outcome.
        AsyncFramework.post(UrlConfig.find_prefix117,
                requestParams,
                new NetWorkCallBackListenerT() {
                    public void onSuccess(String returnData) {
                        llProgressPublish.setVisibility(View.GONE);
                        parentView.setEnabled(true);
                        // Any text up to the last '>' is dropped before parsing. For example,
                        // "<br>{\"status\":1}" becomes "{\"status\":1}".
                        if (returnData.contains(">")) {
                            returnData = returnData.substring(returnData.lastIndexOf(">") + 1);
                        }
                        JSONObject jsonObj = JsonUtil
                                .getJSONObject(returnData);
                        // On success the screen closes. When it was opened with fromWhoType "1",
                        // the cache key "MyPublishFragment1" is set to "isRefresh". On a non-OK
                        // reply the cleaned response text itself is shown as the toast.
                        if (JsonUtil.isOKResJson(jsonObj)) {
                            ToastHelper.Toast(EditCardActivity.this.mContext, "编辑名片成功");
                            finish();
                            if ("1".equals(fromWhoType)) {
                                mACache.put("MyPublishFragment1", "isRefresh");
                            }
                        } else {
                            ToastHelper.Toast(EditCardActivity.this.mContext, returnData);
                        }

                    }

                    // Network failures show the generic request error string and keep the screen
                    // open so the user can submit again.
                    public void onFailure(Object errorMsg) {
                        llProgressPublish.setVisibility(View.GONE);
                        parentView.setEnabled(true);
                        ToastHelper.Toast(EditCardActivity.this.mContext, R.string.request_error);
                    }
                });
    }

    /**
     * Attaches the avatar as head_url and always fills the nine slots img_url1 to img_url9. The
     * first n slots take the compressed images from Bimp.listImageItem in list order, and the rest
     * take the placeholder file. For example, 3 images fill slots 1 to 3 and send emptyFile in
     * slots 4 to 9. A list longer than 9 matches no branch, and no img_url parts are added.
     */
    private void setImageUrl(RequestParams requestParams) {
        requestParams.put("head_url", UploadPictureHelper.getBitmapFromSizeCompress(photo1Path, 100), "img", "image/jpg");

        // Each image is compressed from its path with size argument 100 before being attached; the
        // avatar uses the same call with photo1Path.
        if (Bimp.listImageItem.size() == 0) {
            try {
                // Attaching a File can throw FileNotFoundException, which is why the placeholder
                // parts sit in try blocks. If one throws, the slots after it are skipped.
                requestParams.put("img_url1", emptyFile, "img", "image/jpg");
                requestParams.put("img_url2", emptyFile, "img", "image/jpg");
                requestParams.put("img_url3", emptyFile, "img", "image/jpg");
                requestParams.put("img_url4", emptyFile, "img", "image/jpg");
                requestParams.put("img_url5", emptyFile, "img", "image/jpg");
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 1) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url2", emptyFile, "img", "image/jpg");
                requestParams.put("img_url3", emptyFile, "img", "image/jpg");
                requestParams.put("img_url4", emptyFile, "img", "image/jpg");
                requestParams.put("img_url5", emptyFile, "img", "image/jpg");
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 2) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url3", emptyFile, "img", "image/jpg");
                requestParams.put("img_url4", emptyFile, "img", "image/jpg");
                requestParams.put("img_url5", emptyFile, "img", "image/jpg");
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 3) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url4", emptyFile, "img", "image/jpg");
                requestParams.put("img_url5", emptyFile, "img", "image/jpg");
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 4) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url5", emptyFile, "img", "image/jpg");
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 5) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url6", emptyFile, "img", "image/jpg");
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 6) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url7", emptyFile, "img", "image/jpg");
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 7) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url8", emptyFile, "img", "image/jpg");
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 8) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100), "img", "image/jpg");
            try {
                requestParams.put("img_url9", emptyFile, "img", "image/jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.listImageItem.size() == 9) {
            requestParams.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100), "img", "image/jpg");
            requestParams.put("img_url9", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(8).imagePath, 100), "img", "image/jpg");
        }
    }

//-------------------------拍照---------------------------

    private int takePhotoType = -1;
    /**
     * Path of the avatar that will be uploaded. It is set when the user picks or shoots an avatar,
     * or when the loaded card has a head_url, and validation requires it to be non-empty.
     */
    private String photo1Path = "";
    private LinearLayout llOption1;
    private LinearLayout llOption2;
    private LinearLayout llOption3;
    private View llTakePhotoParent;
    private View llTakePhoto;
    private PopupWindow popupWindow;
    /**
     * File the camera writes to, or the file resolved from a picked image. It is saved across
     * recreation and read by setPublicPhotoMethod.
     */
    private File currentFilePath;
    /**
     * Download target for the card's existing avatar, checked by setType1Img once the download
     * reports back.
     */
    private File photo1File;

    /**
     * Builds the bottom popup that offers the photo options. It is created once and reused each
     * time startTakePhotoLayout shows it.
     */
    private void initUIForTakePhoto() {
        popupWindow = new PopupWindow(EditCardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.takephoto_publish, null);
        popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with the focusable and outside-touchable
        // flags, tapping outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        llOption1 = (LinearLayout) view.findViewById(R.id.llOptionOne);
        llOption2 = (LinearLayout) view.findViewById(R.id.llOptionTwo);
        llOption3 = (LinearLayout) view.findViewById(R.id.llOptionThree);
        llTakePhotoParent = view.findViewById(R.id.llTakePhotoParentPublish);
        llTakePhoto = view.findViewById(R.id.llTakePhotoPublish);
    }

    /**
     * A single listener serves the dimmed background and all three options, and the popup is
     * dismissed after any of them.
     */
    private void setListenerForTakePhoto() {
        llTakePhotoParent.setOnClickListener(MyTakePhotoClickListener);
        llOption1.setOnClickListener(MyTakePhotoClickListener);
        llOption2.setOnClickListener(MyTakePhotoClickListener);
        llOption3.setOnClickListener(MyTakePhotoClickListener);
    }

    private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llOptionOne:
                    // The capture path is chosen and stored before the camera starts because the
                    // camera result does not carry it; request code 25 then reads it from
                    // currentFilePath.
                    currentFilePath = FileUtils.getCameraFilePath();
                    startActivityForResult(new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(currentFilePath)), 25);
                    break;
                case R.id.llOptionTwo:
                    // For the avatar, the system image picker is opened with request code 22. For
                    // the gallery, AlbumActivity is opened without a result, and its picks are
                    // picked up in onResume. When takePhotoType is neither 1 nor 2, the option
                    // does nothing but close the popup.
                    if (takePhotoType == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 22);
                    } else if (takePhotoType == 2) {
                        // AlbumActivity gets the extras position "999" and isClear "1", plus a
                        // slide-in transition.
                        Intent intent1 = new Intent(EditCardActivity.this, AlbumActivity.class);
                        intent1.putExtra("position", "999");
                        intent1.putExtra("isClear", "1");
                        startActivity(intent1);
                        overridePendingTransition(R.anim.activity_translate_in,
                                R.anim.activity_translate_out);
                    }
                    break;
                default:
                    break;
            }
            // Runs after every option, including option three and taps on the background, so the
            // popup always closes and the slide animation is cleared.
            popupWindow.dismiss();
            llTakePhoto.clearAnimation();
        }
    };

    /**
     * Slides the option panel in and shows the popup anchored to the bottom of the root view.
     */
    private void startTakePhotoLayout() {
        llTakePhoto.startAnimation(AnimationUtils.loadAnimation(
                EditCardActivity.this, R.anim.activity_translate_in));
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles the picker and camera results when they succeed, and the area picker result on every
     * return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled picks and captures are ignored and
        // currentFilePath keeps its old value.
        if (resultCode == -1) {
            switch (requestCode) {
                case 22:
                    try {
                        // The picked content URI is turned into a file path first. A missing
                        // Intent or URI throws, and the exception is caught and printed.
                        currentFilePath = getFileByUri(data.getData());
                        setPublicPhotoMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 25:
                    try {
                        // The camera has already written to currentFilePath, so only the photo
                        // purpose is applied.
                        setPublicPhotoMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
        // Handled whatever the result code is. The picked area comes back through the AppContext
        // properties "ServiceRange" and "ServiceRangeId", not through the Intent. Both are blanked
        // after reading so a later return does not reuse them. communityId and the label change
        // only when a name came back.
        if (requestCode == 856) {
            String serviceRange = AppContext.getAppContext().getProperty("ServiceRange");
            String serviceRangeId = AppContext.getAppContext().getProperty("ServiceRangeId");
            if (StringHelper.notEmpty(serviceRange)) {
                setServiceRange(serviceRange);
                communityId = serviceRangeId;
            }
            AppContext.getAppContext().setProperty("ServiceRange", "");
            AppContext.getAppContext().setProperty("ServiceRangeId", "");
        }
    }

    /**
     * Routes the current file by takePhotoType: 1 sets the avatar path and preview, and 2 appends
     * the file to the shared gallery list, which onResume then shows. When no file was resolved,
     * nothing changes.
     */
    private void setPublicPhotoMethod() {
        if (currentFilePath != null) {
            switch (takePhotoType) {
                case 1:
                    photo1Path = currentFilePath.getAbsolutePath();
                    setTmpPhotoForType1(currentFilePath);
                    break;
                case 2:
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(currentFilePath.toString());
                    Bimp.listImageItem.add(takePhoto);
                    break;
                default:
                    break;
            }
        }
    }

    private void setTmpPhotoForType1(Bitmap bitmapT) {
        Bitmap tmpBitmap = ThumbnailUtils.extractThumbnail(bitmapT, (148 - 2), (148 - 2),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);//通过缩略图转换

        Bitmap newTmpBitmap = ImageTool.scaleBitmapNew(ImageTool.scaleBitmap(tmpBitmap));
        if (newTmpBitmap != null) {
            ivCardPhoto.setImageBitmap(ImageTool.BitmapToCircle(newTmpBitmap, 2.0f));
        }
    }

    /**
     * Previews the avatar from the compressed stream (size argument 500) of the file, not the full
     * image. A stream that cannot be decoded leaves the old preview in place.
     */
    private void setTmpPhotoForType1(File file) {
        Bitmap newTmpBitmap = BitmapFactory.decodeStream(UploadPictureHelper.getBitmapFromSizeCompress(file.toString(), 500));
        if (newTmpBitmap != null) {
            ivCardPhoto.setImageBitmap(newTmpBitmap);
        }
    }

    /**
     * Decodes the whole file for the avatar preview; it is used for the downloaded avatar.
     */
    private void setTmpPhotoForType2(File file) {
        Bitmap newTmpBitmap = BitmapFactory.decodeFile(file.toString());
        if (newTmpBitmap != null) {
            ivCardPhoto.setImageBitmap(newTmpBitmap);
        }
    }

    /**
     * Resolves an image URI to a File using the MediaStore DATA column from the first row. The
     * result is null when there is no row, no such column, a null path or the literal text "null".
     * When the query returns no cursor, the URI's own path is used if a file exists there, and
     * null otherwise.
     */
    private File getFileByUri(Uri uri) {
        File file = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The cursor is closed in the finally block even if reading the row throws.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            String picturePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            if (picturePath != null && !picturePath.equals("null")) {
                file = new File(picturePath);
            }
        } else {
            File file1 = new File(uri.getPath());
            if (file1.exists()) {
                file = file1;
            }
        }
        return file;
    }

//--------------------------获取数据---------------------------------

    private void getCardInfoFromNetwork() {
        // Requests the card by card_id from find_prefix116 and reads "result" as a list of cards,
        // of which only the first is used. A non-OK reply toasts the server's message, a network
        // failure is silent, and an empty list leaves the form as it is.
        String cardQuery = "card_id=" + cardId;
        VolleyFramework.get(
                UrlConfig.find_prefix116,
                "" + cardQuery,
                new NetWorkCallBackListener() {
                    public void onSuccess(String returnData) {
                        JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                        if (JsonUtil.isOKResJson(jsonObj)) {
                            String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                            List<EditCardEntity> listT = JsonUtil.getObjectListFromJSONArray(result, EditCardEntity.class);
                            if (listT != null && listT.size() > 0) {
                                listEditCardEntity.clear();
                                listEditCardEntity.addAll(listT);
                                showUserInfo();
                            }
                        } else {
                            ToastHelper.Toast(EditCardActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
                        }
                    }

                    public void onFailure(Object errorMsg) {

                    }
                });
    }

    /**
     * Cards from the last successful load; showUserInfo reads only index 0.
     */
    private List<EditCardEntity> listEditCardEntity = new ArrayList<>();

    /**
     * Shows the first loaded card, text first and then images, and skips a null entry.
     */
    private void showUserInfo() {
        if (listEditCardEntity != null && listEditCardEntity.size() != 0) {
            EditCardEntity entity = listEditCardEntity.get(0);
            if (entity != null) {
                showUserTextInfo(entity);
                showUserImgInfo(entity);
            }
        }
    }

    /**
     * Each view is filled only when its value is non-empty, so empty values keep what the form
     * already shows.
     */
    private void showUserTextInfo(EditCardEntity entity) {
        if (!TextUtils.isEmpty(entity.getUsername()) && etCardNick != null) {
            etCardNick.setText(entity.getUsername());
        }
        if (!TextUtils.isEmpty(entity.getSign()) && etCardSign != null) {
            etCardSign.setText(entity.getSign());
        }
        if (!TextUtils.isEmpty(entity.getIntroduction()) && etCardIntroduction != null) {
            etCardIntroduction.setText(entity.getIntroduction());
        }
        if (spCardServiceType != null) {
            // The type id is kept as text before the type list is fetched, so
            // updateServiceTypeData can select it once the list arrives. The string concatenation
            // turns a missing id into the text "null".
            serviceTypeStr = entity.getTypeid() + "";
            getServiceTypeListFromNetwork();
        }
        if (!TextUtils.isEmpty(entity.getComname()) && tvSelectRange != null) {
            // The community label and communityId are taken from the card only when a community
            // name exists; otherwise both keep their current values.
            tvSelectRange.setText(entity.getComname());
            communityId = entity.getComid() + "";
        } else if (TextUtils.isEmpty(entity.getComname()) && tvSelectRange != null) {
        }
        if (!TextUtils.isEmpty(entity.getPhone()) && cbCard1 != null && etCardPhone != null) {
            // Checking the box fires its listener, which sets cbBooleanStr[0]. The saved phone is
            // therefore validated and sent on submit without any user action; the same holds for
            // WeChat and QQ below.
            cbCard1.setChecked(true);
            etCardPhone.setText(entity.getPhone());
        }
        if (!TextUtils.isEmpty(entity.getWeixin()) && cbCard2 != null && etCardWX != null) {
            cbCard2.setChecked(true);
            etCardWX.setText(entity.getWeixin());
        }
        if (!TextUtils.isEmpty(entity.getQq()) && cbCard3 != null && etCardQQ != null) {
            cbCard3.setChecked(true);
            etCardQQ.setText(entity.getQq());
        }
    }

    /**
     * Starts the downloads for the avatar (message 1) and for each gallery image (message 2). The
     * results are applied in the handler, not here.
     */
    private void showUserImgInfo(EditCardEntity entity) {
        // photo1Path points at the download target before any bytes arrive when the card has a
        // head_url. So the avatar check in setJudgeForCard passes once such card data has
        // loaded, and head_url is built from whatever that file holds at submit time.
        photo1File = FileUtils.getCameraFilePath();
        if (!TextUtils.isEmpty(entity.getHeadurl()) && ivCardPhoto != null) {
            photo1Path = photo1File.toString();
            FileUtils.getPhotoFromNetwork(entity.getHeadurl(), photo1File, handler, 1);
        }

        ArrayList<ImgEntity> imgList = entity.getImgList();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i).getImgurl())) {
                    // Each gallery image gets its own new target file. The grid shows them in the
                    // order their messages reach the handler.
                    File tmpFile = FileUtils.getCameraFilePath();
                    FileUtils.getPhotoFromNetwork(imgList.get(i).getImgurl(), tmpFile, handler, 2);
                }
            }
        }
    }

    /**
     * Receives download results on the main thread with the target File in msg.obj: what 1 is the
     * avatar and what 2 is a gallery image. Other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after onDestroy are dropped, so a late download does not touch
            // the views or add to the static list of a closed screen.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1:
                    setType1Img((File) (msg.obj));
                    break;
                case 2:
                    setType2Img((File) (msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses photo1File rather than the message's file. The avatar preview changes only when that
     * file holds data, so an empty or failed download leaves the current image.
     */
    private void setType1Img(File imgFile) {
        if (photo1File != null && photo1File.length() > 0) {
            Log.e("FileUtils", "最后所设头像路径-->" + photo1File.toString());
            setTmpPhotoForType2(photo1File);
        }
    }

    /**
     * Appends a downloaded gallery image to the shared list and refreshes the grid at once.
     */
    private void setType2Img(File imgFile) {
        // Switching to gallery mode also makes onResume rebuild the grid from the shared list
        // after the user returns from another screen.
        takePhotoType = 2;
        ImageItem takePhoto = new ImageItem();
        takePhoto.setImagePath(imgFile.toString());
        Bimp.listImageItem.add(takePhoto);
        updateImgDataAndGVHeight();
    }
}

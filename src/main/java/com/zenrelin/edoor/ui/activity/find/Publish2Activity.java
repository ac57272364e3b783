/*
 * Screen for composing and publishing an activity post with text fields, pictures, a free or
 * charged choice with an amount, and a community range. Pictures live in the static
 * Bimp.listImageItem list, and a camera result here adds to it. onResume copies that list into the
 * grid's own list and resizes the grid, and onDestroy clears it. The range comes back through the
 * AppContext properties ServiceRange and ServiceRangeId after request 856. Publishing validates
 * the form, shows a progress overlay and posts a multipart request with up to nine image slots,
 * padding unused slots with an empty cache file; it finishes the screen on a successful JSON
 * reply.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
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
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 发布活动
 */
public class Publish2Activity extends BaseWithHeaderActivity {
	/**
	 * parentView is the inflated root. It is the content view, the anchor for the picture popup,
	 * and it is disabled while a publish request runs. llTakePhotoParent and llTakePhoto belong to
	 * the popup layout, not to parentView.
	 */
	private View parentView, llTakePhotoParent, llTakePhoto;
	private TextView tvSelectRange, tvPublish2Publish;
	private PopupWindow popupWindow;
	private LinearLayout llOption1, llOption2, llOption3, llProgressPublish;
	/**
	 * Text inputs that setJudgeForActivity validates and onClickPublishMethod sends.
	 * etPublish2Cost is only checked and sent while shouFeiOption is 1.
	 */
	private EditText etActivityName, etActivityAddress, etActivityTime, etActivityIntroduce, etPublish2Cost;
	private GridView gvPublish2Jieshao;
	/**
	 * Their listeners keep the two boxes mutually exclusive, and the checked box sets
	 * shouFeiOption.
	 */
	private CheckBox cbPublish2Shoufei, cbPublish2Mianfei;

	//有活动介绍的GV
	private GridAdapter jieshaoAdapter;
	/**
	 * Grid data: a copy of Bimp.listImageItem plus the trailing plus item while fewer than
	 * Bimp.num pictures are chosen. Because onResume rebuilds it, each grid position below the
	 * plus item matches the same index in Bimp.listImageItem.
	 */
	private List<ImageItem> listJieshao = new ArrayList<ImageItem>();
	/**
	 * Sentinel grid item that only carries the plus bitmap. initUIForPublic must create it before
	 * initUIForActivity adds it to listJieshao.
	 */
	private ImageItem imageItem;//增加按钮

	//空文件路径
	public String emptyFilePath = AppContext.getAppContext().getCacheDir() + "/ZenreLin/empty.jpg";
	/**
	 * currentFilePath is the camera output file; it is set just before the capture intent and
	 * survives recreation through onSaveInstanceState. emptyFile is the placeholder uploaded for
	 * unused image slots.
	 */
	private File currentFilePath, emptyFile;
	/**
	 * Stream opened on the empty file in initUIForPublic and closed in onDestroy.
	 */
	private FileInputStream emptyIn;

	//区分从哪里调用的发布活动的界面
	private String fromWhoType = "default";

	//宽高参数
	private int SameWOrH;
	/**
	 * SameWOrH is the side of one grid cell in pixels and the one-row grid height. layoutH adds
	 * 5dp to it and is the per-row height for taller grids.
	 */
	private int layoutH;

	//是否收费选项
	private int shouFeiOption = 1;// 默认是收费0:免费  1：收费

	//区域
	private String communityId = "0";

	//cache
	private ACache mACache = AppContext.getAppContext().getACache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launching the camera can cause this activity to be recreated. Restoring the output path
		// lets setPublicPhotoMethod still add the photo when the result arrives.
		if (savedInstanceState != null && savedInstanceState.getString("currentFilePath") != null) {
			currentFilePath = new File(savedInstanceState.getString("currentFilePath"));
		}
		// Any setup exception is only printed, which can leave the screen partly built. init must
		// run before setListener, because the listeners attach to views that init looks up.
		try {
			Res.init(this);
			parentView = getLayoutInflater().inflate(R.layout.activity_publish_activity_main, null);
			setContentView(parentView);
			setActivityTitle("发布活动");
			init();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters here. initUIForPublic creates imageItem, which initUIForActivity adds to the
	 * grid list. initUIForTakePhoto builds the popup views that setListenerForTakePhoto later
	 * uses.
	 */
	private void init() {
		initUIForPublic();
		initUIForActivity();
		initUIForTakePhoto();
	}

	private void setListener() {
		setListenerForPublic();
		setListenerForActivity();
		setListenerForTakePhoto();
	}

	@Override
	protected void onResume() {
		// Android calls onResume after onActivityResult and after returning from the album or
		// gallery screens. The grid therefore always shows the current static picture list.
		listJieshao.clear();
		if (Bimp.listImageItem.size() != 0) {
			listJieshao.addAll(Bimp.listImageItem);
		}
		listJieshao.add(imageItem);
		// With Bimp.num pictures the plus item is dropped, so the last cell is a real picture. The
		// grid click listener relies on this to decide what a tap on the last cell means.
		if (Bimp.listImageItem.size() == Bimp.num) {
			listJieshao.remove(imageItem);
		}
		jieshaoAdapter.notifyDataSetChanged();

		LinearLayout.LayoutParams lp = null;

		//修改GV的宽高
		if (Bimp.listImageItem.size() != 0 && Bimp.listImageItem.size() != 1 && Bimp.listImageItem.size() != 2 && Bimp.listImageItem.size() != 3) {
			// Grid height by picture count: 0 to 3 gives SameWOrH, 4 or 5 gives two rows of
			// layoutH, and 6 to 9 gives three. Any other count leaves lp null, so the grid keeps
			// its current size. For example, 5 pictures with a layoutH of 327 give a height of
			// 654.
			if (Bimp.listImageItem.size() == 4 || Bimp.listImageItem.size() == 5) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, layoutH * 2);
			} else if (Bimp.listImageItem.size() == 6 || Bimp.listImageItem.size() == 7 || Bimp.listImageItem.size() == 8
					|| Bimp.listImageItem.size() == 9) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, layoutH * 3);
			}
		} else {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, SameWOrH);
		}
		if (lp != null) {
			gvPublish2Jieshao.setLayoutParams(lp);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The picture lists are static. Without this clearing, the next opening of this screen
		// would start with the previous pictures already chosen.
		Bimp.listImageItem.clear();
		Bimp.tmpListImageItem.clear();
		if (emptyIn != null) {
			try {
				emptyIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the pending camera path is saved, and only when a capture has been started.
		if (currentFilePath != null) {
			outState.putString("currentFilePath", currentFilePath.getPath());
		}
	}

	// 初始化通用方法
	private void initUIForPublic() {
		// getStringExtra returns null when the extra is absent, which replaces the "default"
		// initial value.
		fromWhoType = getIntent().getStringExtra("fromWhoType");
		try {
			// The empty file in the cache directory is the placeholder for unused upload slots.
			// mkdir creates only the last directory level. Any failure is only printed, so
			// emptyFile may not exist on disk when setImageUrl uses it.
			emptyFile = new File(emptyFilePath);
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

		//宽高
		SameWOrH = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 16 * 3)) / 3;
		// Three cells fill the screen width minus 48dp. For example, with a width of 1080 and
		// dip2px returning 144 for 48 and 15 for 5, SameWOrH is (1080 - 144) / 3 = 312 and layoutH
		// is 327.
		layoutH = SameWOrH + ScreenUtil.dip2px(this, 5);

		imageItem = new ImageItem();
		imageItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.publish1_jiahao_white2x));

		llProgressPublish = (LinearLayout) findViewById(R.id.llProgressPublish);
	}

	private void setListenerForPublic() {

	}

	private void initUIForActivity() {
		etActivityName = (EditText) findViewById(R.id.etPublish2ActivityName);
		etActivityAddress = (EditText) findViewById(R.id.etPublish2CompleteAddress);
		etActivityTime = (EditText) findViewById(R.id.etPublish2CompleteTime);
		etActivityIntroduce = (EditText) findViewById(R.id.etPublish2Introduce);
		gvPublish2Jieshao = (GridView) findViewById(R.id.gvPublish2Jieshao);
		listJieshao.add(imageItem);
		jieshaoAdapter = new GridAdapter(this, listJieshao);
		gvPublish2Jieshao.setAdapter(jieshaoAdapter);
		tvSelectRange = (TextView) findViewById(R.id.tvSelectRange);

		//默认小区名称
		if (StringHelper.isEmpty(AppContext.getAppContext().getProperty("ServiceRange"))) {
			// Range preset: a non-empty ServiceRange property wins and supplies both the label and
			// communityId. Otherwise the current community is used if it has a name. If neither
			// applies, the label stays as laid out and communityId stays "0".
			if (StringHelper.notEmpty(AppContext.getCurrentCommunityName())) {
				tvSelectRange.setText(AppContext.getCurrentCommunityName());
				communityId = AppContext.getCurrentCommunityID();
			}
		} else {
			tvSelectRange.setText(AppContext.getAppContext().getProperty("ServiceRange"));
			communityId = AppContext.getAppContext().getProperty("ServiceRangeId");
		}

		cbPublish2Shoufei = (CheckBox) findViewById(R.id.cbPublish2Shoufei);
		cbPublish2Mianfei = (CheckBox) findViewById(R.id.cbPublish2Mianfei);
		etPublish2Cost = (EditText) findViewById(R.id.etPublish2Cost);
		tvPublish2Publish = (TextView) findViewById(R.id.tvPublish2Publish);

		//正在发布......
		((TextView) findViewById(R.id.tvProgressMsg)).setText("正在发布，请稍等......");
	}

	private void setListenerForActivity() {
		//有活动介绍的GV事件
		gvPublish2Jieshao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 如果是最后一个
				if (arg2 == listJieshao.size() - 1) {
					// A tap on the last cell means two things. If the list is full, the plus item
					// is gone and the tap opens the gallery on that picture. Otherwise the last
					// cell is the plus item, and the tap opens the picture-source popup.
					if (Bimp.listImageItem.size() == Bimp.num) {
						Intent intent = new Intent(Publish2Activity.this, GalleryActivity.class);
						intent.putExtra("galleryType", "2");
						intent.putExtra("ID", arg2);
						startActivity(intent);
					} else {
						//弹出层
						startTakePhotoLayout();
					}
				} else {
					// Any other cell is a picture. Its grid position is passed as ID, which
					// matches its index in Bimp.listImageItem.
					Intent intent = new Intent(Publish2Activity.this, GalleryActivity.class);
					intent.putExtra("galleryType", "2");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

		//点击选择范围
		tvSelectRange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
				intent.putExtra("area_type", 3);
				intent.putExtra("area_level", 2);
				// The flag is set in the shared AppContext properties before the range screen
				// opens. The chosen range comes back through the ServiceRange properties, which
				// onActivityResult reads for request 856.
				AppContext.getAppContext().setProperty("isFromSelectRange", "yes");
				startActivityForResult(intent, 856);
			}
		});

		//是否收费checkbox set
		cbPublish2Shoufei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking this box sets the option, disables the box so a second tap cannot
				// uncheck it, and unchecks the other box. That box's listener then re-enables
				// itself and calls setChecked(true) on this box again. Because this box is already
				// checked, CompoundButton fires no further event. For example, tapping "free"
				// while "charged" is checked ends with only "free" checked and shouFeiOption at 0.
				if (arg1) {
					shouFeiOption = 1;
					cbPublish2Shoufei.setEnabled(false);
					cbPublish2Mianfei.setChecked(false);
				} else {
					cbPublish2Shoufei.setEnabled(true);
					cbPublish2Mianfei.setChecked(true);
				}
			}
		});

		cbPublish2Mianfei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Mirror of the charged-box listener, with 0 as the option value.
				if (arg1) {
					shouFeiOption = 0;
					cbPublish2Mianfei.setEnabled(false);
					cbPublish2Shoufei.setChecked(false);
				} else {
					cbPublish2Mianfei.setEnabled(true);
					cbPublish2Shoufei.setChecked(true);
				}
			}
		});

		//发布活动
		tvPublish2Publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// While the overlay is visible a request is already in flight, so repeated taps
				// are ignored. Validation runs only when no request is pending.
				if (llProgressPublish.getVisibility() != View.VISIBLE && setJudgeForActivity()) {
					llProgressPublish.setVisibility(View.VISIBLE);
					parentView.setEnabled(false);
					onClickPublishMethod();
				}
			}
		});
	}

	private void setServiceRange(String rangeStr) {
		tvSelectRange.setText(rangeStr);
	}

	// 判断发布的活动信息是否合法、完全
	private boolean setJudgeForActivity() {
		// Checks run in a fixed order: name, address, time, introduction, picture count against
		// Bimp.num2, range, then the amount when charging. Only the first failure shows a toast.
		// The method returns true only when every check passes.
		boolean boo = false;
		if (StringHelper.isEmpty(etActivityName.getText().toString()) && !"0".equals(etActivityName.getText().toString())) {
			ToastHelper.Toast(this, "活动名称不能为空!");
		} else if (StringHelper.isEmpty(etActivityAddress.getText().toString()) && !"0".equals(etActivityAddress.getText().toString())) {
			ToastHelper.Toast(this, "活动地址不能为空!");
		} else if (StringHelper.isEmpty(etActivityTime.getText().toString()) && !"0".equals(etActivityTime.getText().toString())) {
			ToastHelper.Toast(this, "活动时间不能为空!");
		} else if (StringHelper.isEmpty(etActivityIntroduce.getText().toString())
				&& !"0".equals(etActivityIntroduce.getText().toString())) {
			ToastHelper.Toast(this, "活动介绍的内容不能为空");
		} else if (Bimp.listImageItem.size() < Bimp.num2) {
			ToastHelper.Toast(this, "上传图片不能为空");
		} else if (StringHelper.isEmpty(tvSelectRange.getText().toString()) && !"0".equals(tvSelectRange.getText().toString())) {
			ToastHelper.Toast(this, "服务范围不能为空");
		} else if (shouFeiOption == 1 && StringHelper.isEmpty(etPublish2Cost.getText().toString())) {
			ToastHelper.Toast(this, "收费金额不能为空或者为0!");
		} else {
			boo = true;
		}
		return boo;
	}

	// 发布活动 点击方法
	private void onClickPublishMethod() {
		// Field values are read at send time. "state" carries shouFeiOption, and "cost" is added
		// only when shouFeiOption is 1.
		RequestParams paramsRP = new RequestParams();
		paramsRP.put("user_id", AppContext.getUserId_2());
		paramsRP.put("com_id", communityId);
		paramsRP.put("activity_name", etActivityName.getText().toString());
		paramsRP.put("address", etActivityAddress.getText().toString());
		paramsRP.put("date", etActivityTime.getText().toString());
		paramsRP.put("introduce", etActivityIntroduce.getText().toString());
		paramsRP.put("state", shouFeiOption + "");//是否收费
		if (shouFeiOption == 1) {
			paramsRP.put("cost", etPublish2Cost.getText().toString());// 收费金额
		}
		setImageUrl(paramsRP);//设置图片url
		// The overlay and the disabled root are reset in both callbacks, so the publish button
		// works again after any reply.
		AsyncFramework.post(UrlConfig.find_prefix206, paramsRP, new NetWorkCallBackListenerT() {

			@Override
			public void onSuccess(String date) {
				llProgressPublish.setVisibility(View.GONE);
				parentView.setEnabled(true);
				String dateStr = date;
				// Everything up to the last '>' is cut before JSON parsing. For example,
				// "abc>{...}" becomes "{...}".
				if (dateStr.contains(">")) {
					dateStr = dateStr.substring(dateStr.lastIndexOf(">") + 1);
				}
				JSONObject jsonObj = JsonUtil.getJSONObject(dateStr);
				// On success the screen finishes and the "RefreshActivityList" entry is written to
				// the shared cache. On any other reply, the stripped response text itself is shown
				// in a toast.
				if (JsonUtil.isOKResJson(jsonObj)) {
					ToastHelper.Toast(Publish2Activity.this.mContext, "发布活动成功，请到我的-->我的发布中查看");
					Publish2Activity.this.finish();
					// 刷新活动列表
					mACache.put("RefreshActivityList", "isRefresh");
				} else {
					ToastHelper.Toast(Publish2Activity.this.mContext, dateStr);
				}
			}

			@Override
			public void onFailure(Object date) {
				// A network failure shows only the generic request-error string.
				llProgressPublish.setVisibility(View.GONE);
				parentView.setEnabled(true);
				ToastHelper.Toast(Publish2Activity.this.mContext, R.string.request_error);
			}
		});
	}

	// 设置图片url
	private void setImageUrl(RequestParams paramsRP) {
		// 设置图片地址
		if (Bimp.listImageItem.size() == 0) {
			// Each branch fills img_url1 to img_url9: the first n slots get pictures in list order
			// and the rest get emptyFile. For example, 3 pictures fill img_url1 to 3 from the
			// pictures and img_url4 to 9 with the empty file. A count above 9 adds no image parts.
			// The try blocks are there because putting a File can throw FileNotFoundException.
			try {
				paramsRP.put("img_url1", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url2", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url3", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url4", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url5", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 1) {
			// Each picture part is the helper's result for that item's imagePath. It uses the same
			// part name "img" and type image/jpg as the placeholders.
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url2", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url3", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url4", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url5", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 2) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url3", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url4", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url5", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 3) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url4", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url5", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 4) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url5", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 5) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url5",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url6", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 6) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url5",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url6",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url7", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 7) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url5",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url6",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url7",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url8", emptyFile, "img", "image/jpg");
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 8) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url5",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url6",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url7",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url8",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100),
					"img", "image/jpg");
			try {
				paramsRP.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Bimp.listImageItem.size() == 9) {
			paramsRP.put("img_url1",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url2",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url3",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url4",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url5",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url6",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url7",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),
					"img", "image/jpg");
			paramsRP.put("img_url8",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100),
					"img", "image/jpg");
			// At nine pictures every slot carries a picture and no placeholder is sent.
			paramsRP.put("img_url9",
					UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(8).imagePath, 100),
					"img", "image/jpg");
		}
	}

	private void initUIForTakePhoto() {
		// The popup spans the screen width, sized to its content, and shows the three-option
		// picture-source layout.
		popupWindow = new PopupWindow(this);
		final View view = getLayoutInflater().inflate(R.layout.takephoto_publish, null);
		popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable with setOutsideTouchable lets a touch outside the popup
		// dismiss it. Focusable lets the popup take the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.setFocusable(true);// 能够聚焦,即是否可以获取焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		llTakePhotoParent = view.findViewById(R.id.llTakePhotoParentPublish);
		llOption1 = (LinearLayout) view.findViewById(R.id.llOptionOne);
		llOption2 = (LinearLayout) view.findViewById(R.id.llOptionTwo);
		llOption3 = (LinearLayout) view.findViewById(R.id.llOptionThree);
		llTakePhoto = view.findViewById(R.id.llTakePhotoPublish);
	}

	private void setListenerForTakePhoto() {
		llTakePhotoParent.setOnClickListener(MyTakePhotoClickListener);
		llOption1.setOnClickListener(MyTakePhotoClickListener);
		llOption2.setOnClickListener(MyTakePhotoClickListener);
		llOption3.setOnClickListener(MyTakePhotoClickListener);
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when
	 * setListenerForTakePhoto attaches it.
	 */
	private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llOptionOne:// 拍照
					// The path is stored before the camera starts so that onActivityResult for
					// request 25 can add the same file to the picture list.
					currentFilePath = FileUtils.getCameraFilePath();
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFilePath)), 25);
					break;
				case R.id.llOptionTwo:// 从图库选择
					// 弹出图片选择画面
					Intent intent2 = new Intent(Publish2Activity.this, AlbumActivity.class);
					// The album screen is opened with a plain startActivity rather than for a
					// result. Its picture choices are picked up when onResume rebuilds the grid
					// from Bimp.listImageItem.
					intent2.putExtra("position", "999");
					intent2.putExtra("isClear", "1");
					startActivity(intent2);
					overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
					break;
				case R.id.llOptionThree:// 取消
					break;
				default:
					break;
			}
			// Every click dismisses the popup and clears the slide-in animation. This includes the
			// popup background and the cancel option.
			popupWindow.dismiss();
			llTakePhoto.clearAnimation(); // 清除弹出动画
		}
	};

	private void startTakePhotoLayout() {
		// The slide-in animation plays on the inner layout while the popup is shown at the bottom
		// of parentView.
		llTakePhoto.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//照相完成之后会调用此方法
		if (resultCode == RESULT_OK) {
			// Only a successful capture adds the photo. A cancelled camera leaves the list
			// unchanged.
			switch (requestCode) {
				case 25:
					try {
						setPublicPhotoMethod();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
		//选择范围
		if (requestCode == 856) {
			// Request 856 is handled whatever the result code. The label and communityId change
			// only if the range screen left a non-empty ServiceRange.
			String communityNameStr = AppContext.getAppContext().getProperty("ServiceRange");
			if (StringHelper.notEmpty(communityNameStr)) {
				communityId = AppContext.getAppContext().getProperty("ServiceRangeId");
				setServiceRange(communityNameStr);
			}

			// The range properties are always cleared after reading. The next screen setup then
			// falls back to the current community unless a new range is chosen.
			AppContext.getAppContext().setProperty("ServiceRange", "");
			AppContext.getAppContext().setProperty("ServiceRangeId", "");
		}
	}

	private void setPublicPhotoMethod() {
		// A null path means no capture was started or restored, so nothing is added. The item gets
		// only a path, and onResume shows it on the next grid rebuild.
		if (currentFilePath != null) {
			ImageItem takePhoto = new ImageItem();
			takePhoto.setImagePath(currentFilePath.toString());
			Bimp.listImageItem.add(takePhoto);
		}
	}
}

/*
 * Loads an existing activity by id from the server and fills an edit form with its name, address,
 * time, introduction, area and fee. It also downloads the activity's images into the shared static
 * list Bimp.listImageItem. The image grid shows that list plus a trailing add tile, and it is
 * rebuilt and resized on every onResume and after each finished download. New photos come from the
 * camera (request 25, with the target path kept in currentFilePath across recreation) or from
 * AlbumActivity, and the area comes from SelectAreaActivityTwo (request 856) through app
 * properties. Submitting validates the fields, shows a progress layout that also blocks repeat
 * taps, and posts a multipart request with nine image slots. onDestroy empties the shared image
 * lists.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.zenrelin.edoor.bean.find.EditActivityEntity;
import com.zenrelin.edoor.bean.find.ImgEntity;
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
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑活动界面
 */
public class EditActivityActivity extends BaseWithHeaderActivity{
	/**
	 * App-wide cache, written only after a successful edit to set the RefreshActivityList flag
	 * when fromWhoType is "1".
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	private View parentView;
	/**
	 * Read from the "activityId" intent extra; sent both as the load query and as activity_id on
	 * submit.
	 */
	private String activityId = "";
	/**
	 * The add tile, holding only the plus bitmap. This one instance is appended as the last grid
	 * item, so the grid click handler treats the last position as the add tile while the image
	 * limit is not reached.
	 */
	private ImageItem imageItem;
	private TextView tvSelectRange;   //选择区域
	/**
	 * Set just before the camera is launched and restored from the saved state bundle, because the
	 * camera app can cause this activity to be recreated before the result comes back.
	 */
	private File currentFilePath;     //当前拍照返回为图片的拼接路径
	private PopupWindow popupWindow;

	/** 活动 展示 **/
	private GridView gvPublish2Jieshao;       //活动介绍
	private GridAdapter jieshaoAdapter;       //活动介绍适配器
	/**
	 * Grid cell size: (screen width - 48dp) / 3. For example, a 1080px screen at density 3 gives
	 * (1080 - 144) / 3 = 312px.
	 */
	private int SameWOrH;                     //活动介绍图片宽高
	/**
	 * Height of one grid row: the cell plus 5dp, e.g. 312 + 15 = 327px. It is multiplied by 2 or 3
	 * for taller grids.
	 */
	private int layoutH;                      //活动介绍图片外面的LinearLayout宽高
	private List<ImageItem> listJieshao=new ArrayList<ImageItem>();        //活动介绍图片

	/**
	 * Its visibility also serves as the in-flight flag for a submit: while it is VISIBLE, the
	 * submit button does nothing.
	 */
	private LinearLayout llProgressPublish;  //进度条布局
	private EditText etActivityName, etActivityAddress, etActivityTime, 
	etActivityIntroduce, etPublish2Cost;  //活动名字  地址  时间  介绍  费用
	private CheckBox cbPublish2Shoufei, cbPublish2Mianfei;                   //收费   免费
	private TextView tvPublish2Publish;    //发布按钮
	/**
	 * Opened and closed once in initUIForPublic after the empty file is created; it is not read
	 * anywhere else.
	 */
	private FileInputStream emptyIn;
	/**
	 * Zero-length file sent in every image slot that has no real picture.
	 */
	private File emptyFile;
	/**
	 * Computed when the field is initialised, from the application cache directory.
	 */
	public String emptyFilePath = AppContext.getAppContext().getCacheDir() + "/ZenreLin/empty.jpg";
	
	private View llTakePhotoParent, llTakePhoto;   //LinearLayout父布局   LinearLayout布局
	private LinearLayout llOption1, llOption2, llOption3;    //拍照   相册    取消
	private String communityId = "";
	/**
	 * Sent as "state". The value 1 also makes cost required in validation and adds it to the
	 * request.
	 */
	private int shouFeiOption = 1;  //收费选择选项（0-免费，1-收费）

	/**
	 * Reassigned in initUIForPublic from the "fromWhoType" extra. It can become null if the extra
	 * is absent; the "1".equals check tolerates that.
	 */
	private String fromWhoType = "default";   //从哪个页面传过来的（为"1"时提交成功后刷新活动列表）
	/**
	 * Holds the parsed server result; only its first element is shown.
	 */
	private List<EditActivityEntity> listActivityEntity= new ArrayList<EditActivityEntity>(); 
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore the camera output path saved by onSaveInstanceState, so setPublicPhotoMethod can
		// still find the photo after recreation.
		if (savedInstanceState != null && savedInstanceState.getString("currentFilePath") != null) {
			currentFilePath = new File(savedInstanceState.getString("currentFilePath"));
		}
		// The order matters. activityId must be read before the network load builds its query, and
		// init must find the views before the load callback and setListener use them. Any
		// exception is printed and skips the remaining steps.
		try {
			Res.init(this);      
			
			// Kept as a field because the popup is anchored to it and it is disabled while a
			// submit is running.
			parentView = getLayoutInflater().inflate(R.layout.activity_publish_activity_main, null);
			setContentView(parentView);

			setActivityTitle("编辑活动");
			// activityId has to be set here, before getActivityInfoFromNetwork builds the query
			// string.
			getParamasFromWhoPass();
			init();
			// Starts the asynchronous load of the existing activity; its callback fills the views
			// created by init.
			getActivityInfoFromNetwork();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getParamasFromWhoPass() {
		activityId = getIntent().getStringExtra("activityId");
	}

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

	/**
	 * Rebuild the grid from Bimp.listImageItem so it shows images added while this screen was
	 * away. For example, a camera photo is appended in onActivityResult, which Android runs before
	 * onResume.
	 */
	protected void onResume() {
		updateImgDataAndGVHeight();
		super.onResume();
	}

	protected void onDestroy() {
		// These lists are static on Bimp, so they are emptied here so that the next screen using
		// them does not start with this screen's images.
		Bimp.listImageItem.clear();
		Bimp.tmpListImageItem.clear();
		super.onDestroy();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentFilePath != null) {
			// Only the path string is saved; onCreate rebuilds the File from it.
			outState.putString("currentFilePath", currentFilePath.getPath());
		}
	}

	/**
	 * Copies Bimp.listImageItem into the adapter's list and appends the add tile, then sizes the
	 * GridView by image count. 0-3 images give one cell height, 4-5 give two rows and 6-9 give
	 * three rows; any other count keeps the current layout params. For example, 5 images with
	 * layoutH 327 give a height of 654px.
	 */
	private void updateImgDataAndGVHeight(){
		// listJieshao is the adapter's own list, so it is cleared and refilled in place rather
		// than replaced.
		listJieshao.clear();
		if(Bimp.listImageItem.size()!=0){
			listJieshao.addAll(Bimp.listImageItem);
		}

		listJieshao.add(imageItem);
		// At the image limit the add tile is removed again, so no add tile is shown once the grid
		// is full.
		if(Bimp.listImageItem.size() == Bimp.num){
			listJieshao.remove(imageItem);
		}
		jieshaoAdapter.notifyDataSetChanged();
		LinearLayout.LayoutParams lp=null;
		if(Bimp.listImageItem.size()==0||Bimp.listImageItem.size()==1||Bimp.listImageItem.size()==2||Bimp.listImageItem.size()==3){
			// -1 is MATCH_PARENT for the width; only the height changes between cases.
			lp=new LinearLayout.LayoutParams(-1, SameWOrH);
		}else if(Bimp.listImageItem.size()==4||Bimp.listImageItem.size()==5){
			lp=new LinearLayout.LayoutParams(-1, layoutH*2);
		}else if(Bimp.listImageItem.size()==6||Bimp.listImageItem.size()==7||Bimp.listImageItem.size()==8||Bimp.listImageItem.size()==9){
			lp=new LinearLayout.LayoutParams(-1, layoutH*3);
		}
		if(lp!=null){
			gvPublish2Jieshao.setLayoutParams(lp);
		}
	}

	/** 方法中用到的基本方法 **/
	private void initUIForPublic() {
		fromWhoType = getIntent().getStringExtra("fromWhoType");
		try {
			// Creates the cache subfolder and the zero-length placeholder if they are missing.
			// Failures are only printed, and emptyFile keeps its path either way.
			emptyFile = new File(emptyFilePath);
			if(!emptyFile.getParentFile().exists()){
				emptyFile.getParentFile().mkdir();
			}
			if(!emptyFile.exists()){
				emptyFile.createNewFile();
			}
			emptyIn = new FileInputStream(emptyFile);
			emptyIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both sizes must be computed before any call to updateImgDataAndGVHeight, which uses them
		// for the grid height.
		SameWOrH=(ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(this, 48))/3;
		layoutH=SameWOrH+ScreenUtil.dip2px(this, 5);

		// The add tile must exist before initUIForActivity puts it into the grid list.
		imageItem = new ImageItem();
		imageItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.publish1_jiahao_white2x));
		llProgressPublish = (LinearLayout) findViewById(R.id.llProgressPublish);
		TextView tvProgressMsg = (TextView) findViewById(R.id.tvProgressMsg);
		// Message shown in the progress layout while a submit is in flight.
		tvProgressMsg.setText("正在提交，请稍等......");
	}

	private void setListenerForPublic() {

	}

	private void initUIForActivity() {
		etActivityName = (EditText) findViewById(R.id.etPublish2ActivityName);
		etActivityAddress = (EditText) findViewById(R.id.etPublish2CompleteAddress);
		etActivityTime = (EditText) findViewById(R.id.etPublish2CompleteTime);
		etActivityIntroduce = (EditText) findViewById(R.id.etPublish2Introduce);

		gvPublish2Jieshao = (GridView) findViewById(R.id.gvPublish2Jieshao);
		// Seed the grid with just the add tile, so it is usable before the server data or onResume
		// fills it.
		listJieshao.add(imageItem);
		// The adapter keeps a reference to listJieshao, so later changes to that list only need
		// notifyDataSetChanged.
		jieshaoAdapter=new GridAdapter(this, listJieshao);
		gvPublish2Jieshao.setAdapter(jieshaoAdapter);

		tvSelectRange = (TextView) findViewById(R.id.tvSelectRange);
		cbPublish2Shoufei = (CheckBox) findViewById(R.id.cbPublish2Shoufei);
		cbPublish2Mianfei = (CheckBox) findViewById(R.id.cbPublish2Mianfei);
		etPublish2Cost = (EditText) findViewById(R.id.etPublish2Cost);
		tvPublish2Publish = (TextView) findViewById(R.id.tvPublish2Publish);
		tvPublish2Publish.setText("提交");
	}

	private void setListenerForActivity() {
		gvPublish2Jieshao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The last position opens the photo picker only while below the limit. With 2
				// images, listJieshao has 3 items, so position 2 opens the picker and positions
				// 0-1 open GalleryActivity with that index. At the limit there is no add tile, so
				// every position opens the gallery.
				if(arg2 == listJieshao.size() - 1 && Bimp.listImageItem.size() != Bimp.num){
					//点击了加号按钮时
					startTakePhotoLayout();
				}else{
					//打开大图查看时
					Intent intent = new Intent(EditActivityActivity.this, GalleryActivity.class);
					// The gallery receives the tapped position as "ID"; "galleryType" is passed as
					// "2".
					intent.putExtra("galleryType", "2");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

		tvSelectRange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SelectAreaActivityTwo.class);
				intent.putExtra("area_type", 3);
				intent.putExtra("area_level", 2);
				// A property flag is set before launching. The selected name and id come back
				// through the ServiceRange properties read in onActivityResult.
				AppContext.getAppContext().setProperty("isFromSelectRange", "yes");
				// 856 is the request code that onActivityResult checks for the area result.
				startActivityForResult(intent, 856);
			}
		});

		// The two boxes act as a pair. Checking one sets shouFeiOption, disables the checked box
		// so it cannot be unchecked directly, and unchecks the other. When the other box is then
		// unchecked, its listener re-enables it and calls setChecked(true) on the already-checked
		// box, which fires no further callback because the state does not change.
		cbPublish2Shoufei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					shouFeiOption = 1;
					cbPublish2Shoufei.setEnabled(false);
					cbPublish2Mianfei.setChecked(false);
				}else{
					cbPublish2Shoufei.setEnabled(true);
					cbPublish2Mianfei.setChecked(true);
				}
			}
		});


		// Mirror of the paid box: checking free sets shouFeiOption to 0 and unchecks the paid box
		// through the same chain.
		cbPublish2Mianfei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				if(arg1){
					shouFeiOption = 0 ;
					cbPublish2Mianfei.setEnabled(false);
					cbPublish2Shoufei.setChecked(false);
				}else{
					cbPublish2Mianfei.setEnabled(true);
					cbPublish2Shoufei.setChecked(true);
				}
			}
		});

		tvPublish2Publish.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// A second tap while the progress layout is visible is ignored, so one edit cannot
				// be posted twice.
				if(llProgressPublish.getVisibility() != View.VISIBLE){
					if(setJudgeForActivity()){
						llProgressPublish.setVisibility(View.VISIBLE);
						// The progress layout is shown and parentView disabled before the post;
						// both success and failure callbacks undo this.
						parentView.setEnabled(false);
						onClickPublishMethod();
					}
				}
			}
		});
	}

	/*********选择区域***********/
	private void setServiceRange(String rangeStr) {
		tvSelectRange.setText(rangeStr);
	}

	/**
	 * Checks the fields in order: name, address, time, introduction, area, then cost only when
	 * paid. The first failing check shows its own toast and returns false, so the user sees one
	 * message at a time.
	 */
	private boolean setJudgeForActivity() {
		boolean isOk = false;
		if(StringHelper.isEmpty(etActivityName.getText().toString())
				&&!"0".equals(etActivityName.getText().toString())){
			ToastHelper.Toast(this, "活动名称不能为空!");
		}
		else if(StringHelper.isEmpty(etActivityAddress.getText().toString())
				&&!"0".equals(etActivityAddress.getText().toString())){
			ToastHelper.Toast(this, "活动地址不能为空!");
		}
		else if(StringHelper.isEmpty(etActivityTime.getText().toString())
				&&!"0".equals(etActivityTime.getText().toString())){
			ToastHelper.Toast(this, "活动时间不能为空!");
		}
		else if(StringHelper.isEmpty(etActivityIntroduce.getText().toString())
				&&!"0".equals(etActivityIntroduce.getText().toString())){
			ToastHelper.Toast(this, "活动介绍的内容不能为空");
		}
		else if(StringHelper.isEmpty(tvSelectRange.getText().toString())
				&&!"0".equals(tvSelectRange.getText().toString())){
			ToastHelper.Toast(this, "服务范围不能为空");
		}
		else if(shouFeiOption == 1 && StringHelper.isEmpty(etPublish2Cost.getText().toString())){
			ToastHelper.Toast(this, "收费金额不能为空或者为0!");
		}else{
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Builds the request from the current form state. com_id comes either from the loaded entity
	 * or from the latest area selection.
	 */
	private void onClickPublishMethod() {
		RequestParams params = new RequestParams();
		params.put("user_id", AppContext.getUserId_2());
		params.put("com_id", communityId);
		params.put("activity_id", activityId);
		params.put("activity_name", etActivityName.getText().toString());
		params.put("address", etActivityAddress.getText().toString());
		params.put("date", etActivityTime.getText().toString());
		params.put("introduce", etActivityIntroduce.getText().toString());
		// state is sent as a string: "1" for paid, "0" for free.
		params.put("state", ""+shouFeiOption);
		if(shouFeiOption==1){
			params.put("cost", etPublish2Cost.getText().toString());
		}

		/** 图片上传 **/
		setImageUrl(params);

		AsyncFramework.post(UrlConfig.find_prefix220, params,
				new NetWorkCallBackListenerT() {

					public void onSuccess(String returnData) {
						llProgressPublish.setVisibility(View.GONE);
						parentView.setEnabled(true);

						// Keeps only the text after the last '>', so a reply such as "<br/>{...}"
						// is parsed as "{...}".
						if(returnData.contains(">")){
							returnData = returnData.substring(returnData.lastIndexOf(">")+1);
						}

						JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
						//当json数据处理成功之后
						if(JsonUtil.isOKResJson(jsonObj)){
							ToastHelper.Toast(mContext, "编辑活动成功");
							// The screen is closed first; the refresh flag is written to the cache
							// afterwards, only when the caller passed fromWhoType "1".
							finish();
							//当从活动那一栏刷新活动列表，要在成功后加上一个缓存的标志
							if("1".equals(fromWhoType)){
								mACache.put("RefreshActivityList", "isRefresh");
							}
						}else{	
							// On a non-OK reply the raw response text is shown as the toast.
							ToastHelper.Toast(mContext, returnData);
						}
					}

					public void onFailure(Object returnData) {
						// On a network failure the progress layout is hidden and the screen
						// re-enabled, so the user can submit again.
						llProgressPublish.setVisibility(View.GONE);
						parentView.setEnabled(true);
						ToastHelper.Toast(mContext, R.string.request_error);
					}
				});
	}

	/******************
	 * 上传图片时的上传参数设置
	 *  @ setImageUrl
	 ****************/
	private void setImageUrl(RequestParams params) {
		// Always fills slots img_url1 to img_url9 when there are 0 to 9 images. The first n slots
		// get the Bimp images in list order, passed through
		// UploadPictureHelper.getBitmapFromSizeCompress with 100. The remaining slots get the
		// zero-length emptyFile. For example, 3 images fill slots 1-3 and send emptyFile in slots
		// 4-9. With more than 9 images no branch matches and no image parts are added.
		if(Bimp.listImageItem.size() == 0){
			try {
				// The File overload of put declares FileNotFoundException, which is why the
				// empty-slot puts sit inside try blocks.
				params.put("img_url1", emptyFile, "img", "image/jpg");
				params.put("img_url2", emptyFile, "img", "image/jpg");
				params.put("img_url3", emptyFile, "img", "image/jpg");
				params.put("img_url4", emptyFile, "img", "image/jpg");
				params.put("img_url5", emptyFile, "img", "image/jpg");
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 1){
			// One image: slot 1 is real and slots 2-9 are placeholders.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url2", emptyFile, "img", "image/jpg");
				params.put("img_url3", emptyFile, "img", "image/jpg");
				params.put("img_url4", emptyFile, "img", "image/jpg");
				params.put("img_url5", emptyFile, "img", "image/jpg");
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 2){
			// Two images go to slots 1-2 in list order.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url3", emptyFile, "img", "image/jpg");
				params.put("img_url4", emptyFile, "img", "image/jpg");
				params.put("img_url5", emptyFile, "img", "image/jpg");
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 3){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url4", emptyFile, "img", "image/jpg");
				params.put("img_url5", emptyFile, "img", "image/jpg");
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 4){
			// Four images fill slots 1-4, and placeholders fill 5-9.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url5", emptyFile, "img", "image/jpg");
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 5){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url6", emptyFile, "img", "image/jpg");
				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 6){
			// Six images fill slots 1-6, and placeholders fill 7-9.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
			try {

				params.put("img_url7", emptyFile, "img", "image/jpg");
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 7){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url8", emptyFile, "img", "image/jpg");
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 8){
			// Eight images leave only slot 9 as a placeholder.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
			params.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100), "img", "image/jpg");
			try {
				params.put("img_url9", emptyFile, "img", "image/jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 9){
			// Nine images fill every slot, so no placeholder and no try block is needed.
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100), "img", "image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100), "img", "image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100), "img", "image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100), "img", "image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100), "img", "image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100), "img", "image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100), "img", "image/jpg");
			params.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100), "img", "image/jpg");
			params.put("img_url9", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(8).imagePath, 100), "img", "image/jpg");
		}
	}

	private void initUIForTakePhoto() {
		popupWindow = new PopupWindow(this);
		View view = this.getLayoutInflater().inflate(R.layout.takephoto_publish, null);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set; together with focusable and outside touchable this lets a
		// tap outside the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The option views are looked up in the inflated popup view, not in the activity layout.
		popupWindow.setContentView(view);
		llTakePhotoParent = view.findViewById(R.id.llTakePhotoParentPublish);
		llOption1 = (LinearLayout) view.findViewById(R.id.llOptionOne);
		llOption2 = (LinearLayout) view.findViewById(R.id.llOptionTwo);
		llOption3 = (LinearLayout) view.findViewById(R.id.llOptionThree);
		llTakePhoto = view.findViewById(R.id.llTakePhotoPublish);
	}

	private void setListenerForTakePhoto() {
		// One listener serves the popup background and all three options. Taps on the background
		// or on the third option hit the default branch, which only dismisses the popup.
		llTakePhotoParent.setOnClickListener(MyTakePhotoClickListener);
		llOption1.setOnClickListener(MyTakePhotoClickListener);
		llOption2.setOnClickListener(MyTakePhotoClickListener);
		llOption3.setOnClickListener(MyTakePhotoClickListener);
	}

	/**滑动切换动画的布局**/
	private void startTakePhotoLayout(){
		// The slide-in animation starts on the inner layout, and the popup is then shown at the
		// bottom of parentView.
		llTakePhoto.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/** 拍照或选择服务范围返回后 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			// Only a successful camera result (request 25) adds a photo; a cancelled capture adds
			// nothing.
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
		// The area result is handled whatever resultCode is. The chosen name and id are read from
		// app properties and then cleared, so an old selection is not picked up next time.
		// communityId takes the stored id only when a name was chosen.
		if(requestCode==856){

			String communityName = AppContext.getAppContext().getProperty("ServiceRange");
			String selectedId = AppContext.getAppContext().getProperty("ServiceRangeId");
			if(StringHelper.notEmpty(communityName)){
				setServiceRange(communityName);
				communityId = selectedId;
			}
			AppContext.getAppContext().setProperty("ServiceRange", "");
			AppContext.getAppContext().setProperty("ServiceRangeId", "");
		}
	}

	/**
	 * Appends the captured file path to the shared image list. The grid shows it on the following
	 * onResume. Nothing is added if the path was never set.
	 */
	private void setPublicPhotoMethod() {
		if(currentFilePath != null){
			ImageItem imageItem = new ImageItem();
			imageItem.setImagePath(currentFilePath.toString());
			Bimp.listImageItem.add(imageItem);
		}
	}

	//点击拍照或是从是从相册中选择图片之后
	private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llOptionOne:

				// A new target file is created and kept in currentFilePath before the camera
				// starts, because that is the only way to find the photo when the result arrives.
				currentFilePath = FileUtils.getCameraFilePath();
				// The camera writes to the file Uri passed in EXTRA_OUTPUT, and request code 25
				// routes the result to setPublicPhotoMethod.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(currentFilePath)), 25);
				break;
			case R.id.llOptionTwo:
				Intent intent = new Intent(EditActivityActivity.this, AlbumActivity.class);
				// AlbumActivity is started without a result; any images it adds are expected in
				// Bimp.listImageItem when this screen resumes.
				intent.putExtra("position", "999");
				intent.putExtra("isClear", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);

				break;
			default:
				break;
			}
			// The popup is dismissed and its animation cleared after every option, including the
			// cancel option and taps on the background.
			popupWindow.dismiss();
			llTakePhoto.clearAnimation();
		}
	};

	private void getActivityInfoFromNetwork(){

		//传递参数
		String params = "activity_id="+activityId;
		// Sends "activity_id=<id>" as the query for the find_prefix219 endpoint.
		VolleyFramework.get(UrlConfig.find_prefix219,""+params, new NetWorkCallBackListener() {

			public void onSuccess(String returnData) {

				JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
				if(JsonUtil.isOKResJson(jsonObj)){
					// The "result" value is parsed into a list of entities; the form is filled
					// only when that list has at least one entry.
					String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
					List<EditActivityEntity> listT = JsonUtil.getObjectListFromJSONArray(result, EditActivityEntity.class);
					if(listT != null && listT.size() > 0){
						listActivityEntity.clear();
						listActivityEntity.addAll(listT);
						showUserInfo();
					}	
				}else{
					// Server-side errors are shown as a toast. A network failure is ignored, which
					// leaves the form blank.
					ToastHelper.Toast(EditActivityActivity.this, JsonUtil.getErrorMsgFromJSON(jsonObj));
				}
			}
			public void onFailure(Object returnData) {
			}
		});
	}

	/**
	 * Only the first entity is shown, in two steps: text fields, then image downloads.
	 */
	private void showUserInfo() {
		if(listActivityEntity == null || listActivityEntity.size() == 0){

		}else{
			EditActivityEntity editActivityEntity = listActivityEntity.get(0);
			if(editActivityEntity != null){
				showUserTextInfo(editActivityEntity);
				showUserImgInfo(editActivityEntity);
			}
		}
	}

	/**
	 * Each field is set only when the server value is non-empty and the view exists, so blank
	 * values leave the current text. communityId is taken from the entity together with the area
	 * name, so a later submit keeps the same community unless a new area is picked.
	 */
	private void showUserTextInfo(EditActivityEntity editActivityEntity) {
		//设置activity名称
		if(!TextUtils.isEmpty(editActivityEntity.getActivityname()) && etActivityName != null){

			etActivityName.setText(editActivityEntity.getActivityname());
		}
		//设置活动地址
		if(!TextUtils.isEmpty(editActivityEntity.getAddress()) && etActivityAddress != null){
			etActivityAddress.setText(editActivityEntity.getAddress());
		}
		//设置活动时间
		if(!TextUtils.isEmpty(editActivityEntity.getDate()) && etActivityTime != null){
			etActivityTime.setText(editActivityEntity.getDate());
		}
		//设置活动介绍
		if(!TextUtils.isEmpty(editActivityEntity.getIntroduce()) && etActivityIntroduce != null){
			etActivityIntroduce.setText(editActivityEntity.getIntroduce());
		}
		//设置服务范围
		if(!TextUtils.isEmpty(editActivityEntity.getComname()) && tvSelectRange != null){
			tvSelectRange.setText(editActivityEntity.getComname());
			communityId = editActivityEntity.getComid()+"";
		}
		//设置免费或者收费，以及收费价格
		if(editActivityEntity.getState()==1 && cbPublish2Shoufei!=null && etPublish2Cost!=null){
			cbPublish2Shoufei.setChecked(true);
			cbPublish2Mianfei.setChecked(false);
			shouFeiOption = 1;
			etPublish2Cost.setText(editActivityEntity.getCost()+""); 
		}else if(editActivityEntity.getState()==0){
			cbPublish2Mianfei.setChecked(true);
			cbPublish2Shoufei.setChecked(false);
			shouFeiOption = 0;
		}

	}

	/**
	 * Each non-empty image URL is downloaded into a new camera file path. The handler and message
	 * code 2 are passed along, so each finished download arrives as a message that setImg appends.
	 * The images therefore appear in the order the messages arrive.
	 */
	private void showUserImgInfo(EditActivityEntity editActivityEntity) {
		ArrayList<ImgEntity> imgList = editActivityEntity.getImgList();
		if(imgList != null && imgList.size() > 0) {
			for(int i = 0; i < imgList.size(); i++){
				if(!TextUtils.isEmpty(imgList.get(i).getImgurl())){

					File tmpFile = FileUtils.getCameraFilePath();
					FileUtils.getPhotoFromNetwork(imgList.get(i).getImgurl(), tmpFile,  handler, 2);
				}
			}
		}
	}

	//网络图片下载完成后加入图片列表
	private Handler handler = new Handler() {      

		public void handleMessage(Message msg) {      
			switch (msg.what) {      
			case 2:      

				// For code 2, msg.obj is expected to be the downloaded File.
				setImg((File)msg.obj);
				break;      
			}      
		}      
	};	
	
	/**
	 * Appends the downloaded file to the shared list and refreshes the grid and its height right
	 * away, because no onResume follows a download.
	 */
	private void setImg(File imgFile){
		ImageItem imageItem = new ImageItem();
		imageItem.setImagePath(imgFile.toString());
		Bimp.listImageItem.add(imageItem);
		updateImgDataAndGVHeight();
		
	}
}

/*
 * Builds and submits a service card form: a round avatar, nickname, signature, introduction, a
 * service type spinner, a service range, optional phone, WX and QQ contacts, and a grid of up to
 * Bimp.num extra photos. onCreate inflates the layout, binds views through the init helpers, asks
 * the server for the user's nickname and avatar to prefill the form, and then attaches listeners.
 * One bottom popup serves both photo targets, and takePhotoType decides whether a picked or
 * captured image becomes the avatar (1) or joins the grid (2). Grid photos live in the static
 * Bimp.listImageItem, which AlbumActivity, GalleryActivity and this screen all edit; onResume
 * rebuilds the grid from it and onDestroy clears it. Publishing runs setJudgeForCard first, then
 * onClickPublishMethod, which sends all fields plus exactly nine image slots as one multipart
 * POST.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.app.Activity;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.zenrelin.edoor.bean.find.NickAndUrlEntity;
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
import com.zenrelin.edoor.util.GetFileSize;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.InputMethodUtil;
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

/**
 *  发布名片
 */
public class Publish1Activity extends BaseWithHeaderActivity {

	private EditText etCardNick;
	private TextView tvSelectRange;
	private EditText etCardSign;
	private EditText etCardIntroduction;
	private TextView tvCardIntroduction;
	private Spinner spCardServiceType;
	private Spinner spCardServiceRange;
	private EditText etCardPhone;
	private EditText etCardWX;
	private EditText etCardQQ;
	private TextView tvCardPublish;
	private GridView gvCard;
	private SelectableRoundedImageView ivCardPhoto;
	private CheckBox cbCard1;
	private CheckBox cbCard2;
	private CheckBox cbCard3;
	private LinearLayout llProgressPublish;

	/**
	 * Byte size of the avatar file, measured by setJudgeForCard; if measuring throws, the value
	 * from the previous attempt remains.
	 */
	private long size;
	/**
	 * Side of one square grid cell in pixels: screen width minus 48dp, divided by 3.
	 */
	private int SameWOrH;
	/**
	 * Height of one grid row: a cell plus a 5dp gap, used to size the grid for two or three rows.
	 */
	private int layoutH;
	private ACache mACache = AppContext.getAppContext().getACache();
	/**
	 * Zero-length file uploaded in every image slot that has no real photo, so the request always
	 * carries nine image fields.
	 */
	public String emptyFilePath = AppContext.getAppContext().getCacheDir() + "/ZenreLin/empty.jpg";
	private File emptyFile;
	/**
	 * Only opened and closed once in initUIForPublic; it holds no open stream afterwards.
	 */
	private FileInputStream emptyIn;
	/**
	 * Replaced by the "fromWhoType" intent extra in initUIForPublic, so it is null when the caller
	 * sends no such extra.
	 */
	private String fromWhoType = "default";

	private PublicSpinnerAdapter serviceTypeAdapter;
	private PublicSpinnerAdapter serviceRangeAdapter;
	private ArrayAdapter<String> serviceRangeAdapterSearch;
	/**
	 * Backing list of the photo grid: the Bimp photos followed by the trailing add tile, which is
	 * dropped when the grid is full.
	 */
	private List<ImageItem> listfuwu = new ArrayList<ImageItem>();
	/**
	 * The add tile; it carries only the plus bitmap and no image path.
	 */
	private ImageItem imageItem;
	private GridAdapter fuwuAdapter;
	private List<PublicSpinnerEntity> listServiceType = new ArrayList<PublicSpinnerEntity>();
	private List<PublicSpinnerEntity> listServiceRange = new ArrayList<PublicSpinnerEntity>();
	private List<String> listServiceRangeSearch = new ArrayList<String>();
	/**
	 * Id of the chosen service type; "99" is the placeholder entry's id, which validation rejects.
	 */
	private String serviceTypeStr;
	private String serviceRangeStr;
	/**
	 * Ticked state of the phone, WX and QQ checkboxes, in that order; it decides whether each
	 * contact is validated and whether its text is sent.
	 */
	private boolean[] cbBooleanStr = new boolean[]{false,false,false};
	/**
	 * listRL, listRCTV and listTV are parallel lists: index i holds the row container, the search
	 * field and the add/delete label of one service range row.
	 */
	private List<RelativeLayout> listRL = new ArrayList<RelativeLayout>();
	private List<AutoCompleteTextView> listRCTV = new ArrayList<AutoCompleteTextView>();
	private List<TextView> listTV = new ArrayList<TextView>();
	/**
	 * Number of service range rows currently shown; the add and delete handlers keep it in step
	 * with row visibility.
	 */
	private int numberLayout = 1;
	/**
	 * Image file for the current pick: set before the camera starts, or resolved from the gallery
	 * Uri, and saved across activity recreation.
	 */
	private File currentFilePath;
	private View parentView;
	public static Bitmap bimap;

	/**
	 * Shows the hint on the overlay TextView only while the introduction is empty; temp is stored
	 * in onTextChanged, which the framework calls before afterTextChanged.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			this.temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() == 0) {
				tvCardIntroduction.setHint("我有我的风格\n来说说你的服务内容和特色吧~~");
			} else {
				tvCardIntroduction.setHint("");
			}
		}
	};
	//从相机、从相册获取照片的弹窗
	private PopupWindow popupWindow;
	private LinearLayout llOption1, llOption2, llOption3;
	/**
	 * -1 before any pick, 1 when the popup serves the avatar, 2 when it serves the photo grid.
	 */
	private int takePhotoType = -1;
	private File photo1File;
	/**
	 * Avatar file path; empty until the prefill download or a user pick sets it, and validation
	 * reads this file's size.
	 */
	private String photo1Path = "";
	private View llTakePhotoParent, llTakePhoto;
	/**
	 * Option one starts the camera with EXTRA_OUTPUT aimed at a new file; the path is kept in
	 * currentFilePath because the camera result carries no Uri. Option two picks from the system
	 * gallery for the avatar (request 22), or opens AlbumActivity for the grid, which edits
	 * Bimp.listImageItem directly and is read back in onResume rather than through a result. Every
	 * click, including the backdrop and option three, dismisses the popup.
	 */
	private View.OnClickListener MyTakePhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llOptionOne:
					currentFilePath = FileUtils.getCameraFilePath();
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFilePath)), 25);
					break;
				case R.id.llOptionTwo:
					if (takePhotoType == 1) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 22);
					} else if (takePhotoType == 2) {
						Intent intent = new Intent(Publish1Activity.this, AlbumActivity.class);
						intent.putExtra("position", "999");
						intent.putExtra("isClear", "1");
						startActivity(intent);
						overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
					}
					break;
			}
			popupWindow.dismiss();
			llTakePhoto.clearAnimation();
		}
	};
	/**
	 * Community id sent as com_id; it stays "0" unless a default community or a picked range
	 * supplies one.
	 */
	private String communityId = "0";
	private List<NickAndUrlEntity> listNickAndUrlEntities = new ArrayList<NickAndUrlEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Brings back the pick target after recreation, so a camera result that arrives after the
		// process restarted still lands in the right place; both values are saved only when
		// currentFilePath is set.
		if (savedInstanceState != null && savedInstanceState.getString("currentFilePath") != null) {
			currentFilePath = new File(savedInstanceState.getString("currentFilePath"));
			takePhotoType = savedInstanceState.getInt("takePhotoType", -1);
		}
		// Res.init runs before inflation; init must finish before HandleUserNickAndPhoto, whose
		// callback writes etCardNick and ivCardPhoto, and setListener comes last because it uses
		// the bound views. Any exception is only logged, which can leave the screen partly set up.
		try {
			Res.init(this);
			parentView = getLayoutInflater().inflate(R.layout.activity_publish_card_main, null);
			setContentView(parentView);
			setActivityTitle("发布名片");
			init();
			HandleUserNickAndPhoto();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void init(){
		initUIForPublic();
		initUIForCard();
		initUIForTakePhoto();
	}
	private void setListener(){
		setListenerForPublic();
		setListenerForCard();
		setListenerForTakePhoto();
	}
	@Override
	protected void onResume() {
		// Only in grid mode: AlbumActivity, GalleryActivity or a camera result may have changed
		// Bimp.listImageItem, so the grid list is rebuilt from scratch on each resume.
		if(takePhotoType == 2){
			listfuwu.clear();
			if(Bimp.listImageItem.size() != 0){
				listfuwu.addAll(Bimp.listImageItem);
			}
			listfuwu.add(imageItem);
			// When the photo count reaches Bimp.num the add tile is removed, so the last cell
			// becomes a real photo.
			if(Bimp.listImageItem.size() == Bimp.num){
				listfuwu.remove(imageItem);
			}
			fuwuAdapter.notifyDataSetChanged();
			LinearLayout.LayoutParams lp = null;
			// Grid height follows the photo count: 0 to 3 photos use one cell height, 4 or 5 use
			// two row heights, 6 to 9 use three. For example, with layoutH of 327px, five photos
			// give 654px; a count above 9 leaves the current height unchanged.
			if (Bimp.listImageItem.size() == 0 || Bimp.listImageItem.size() == 1 || Bimp.listImageItem.size() == 2 || Bimp.listImageItem.size() == 3) {
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SameWOrH);
			} else if (Bimp.listImageItem.size() == 4 || Bimp.listImageItem.size() == 5) {
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (layoutH * 2));
			} else if (Bimp.listImageItem.size() == 6 || Bimp.listImageItem.size() == 7 || Bimp.listImageItem.size() == 8 || Bimp.listImageItem.size() == 9) {
				lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (layoutH * 3));
			}
			if (lp != null) {
				gvCard.setLayoutParams(lp);
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The photo list is static and shared, so it is cleared here so that the next card starts
		// with no photos.
		Bimp.listImageItem.clear();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentFilePath != null) {
			outState.putString("currentFilePath", currentFilePath.getPath());
			outState.putInt("takePhotoType", takePhotoType);
		}
	}

	private void initUIForPublic(){
		// Prepares the placeholder file: creates the parent directory (one level only) and an
		// empty file, then opens and closes a stream, which throws into the catch if the file
		// cannot be opened.
		fromWhoType = getIntent().getStringExtra("fromWhoType");
		try {
			emptyFile = new File(emptyFilePath);
			if (!emptyFile.getParentFile().exists()) {
				emptyFile.getParentFile().mkdir();
			}
			if (!emptyFile.exists()) {
				emptyFile.createNewFile();
			}
			emptyIn = new FileInputStream(emptyFile);
			emptyIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, a 1080px screen where dip2px gives 144px for 48dp yields (1080-144)/3 =
		// 312px per cell, and layoutH = 312 + 15 = 327px.
		SameWOrH = (ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(this, 48))/3;
		layoutH = SameWOrH+ScreenUtil.dip2px(this, 5);
		imageItem = new ImageItem();
		imageItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.publish1_jiahao_white2x));

		llProgressPublish = (LinearLayout)findViewById(R.id.llProgressPublish);

		TextView tvProgressMsg = (TextView)findViewById(R.id.tvProgressMsg);
		tvProgressMsg.setText("正在发布，请稍等......");
	}
	private void setListenerForPublic(){
	}

	private void setIconWOrHMethod(ImageView iv){
		iv.setMinimumWidth(SameWOrH);
		iv.setMinimumHeight(SameWOrH);
		iv.setMaxWidth(SameWOrH);
		iv.setMaxHeight(SameWOrH);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	private void initUIForCard(){
		ivCardPhoto = (SelectableRoundedImageView)findViewById(R.id.ivCardPhoto);
		// Half the screen density scales the 148 base size; if getScreenDensity returns 3.0, the
		// avatar is 148 * 1.5 = 222px square.
		float sDensit = ScreenUtil.getScreenDensity(AppContext.getAppContext())/2;
		ivCardPhoto.setOval(true);
		ivCardPhoto.setMinimumWidth((int) (148 * sDensit));
		ivCardPhoto.setMinimumHeight((int) (148 * sDensit));
		ivCardPhoto.setMaxWidth((int) (148 * sDensit));
		ivCardPhoto.setMaxHeight((int) (148 * sDensit));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (148 * sDensit),(int) (148 * sDensit));
		ivCardPhoto.setLayoutParams(layoutParams);
		etCardSign = (EditText)findViewById(R.id.etCardSign);
		etCardNick = (EditText)findViewById(R.id.etCardNick);
		etCardIntroduction = (EditText)findViewById(R.id.etCardIntroduction);
		tvCardIntroduction = (TextView)findViewById(R.id.tvCardIntroduction);
		gvCard = (GridView)findViewById(R.id.gvCard);
		gvCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The grid starts with only the add tile, so a fresh form shows a single plus cell.
		listfuwu.add(imageItem);
		fuwuAdapter = new GridAdapter(this,listfuwu);
		gvCard.setAdapter(fuwuAdapter);
		gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> view, View v, int position,long id) {
				// The last cell is the add tile only while the grid is not full; at Bimp.num
				// photos it is a real photo and opens GalleryActivity with its index, like any
				// other cell.
				if (position == listfuwu.size()-1 && Bimp.listImageItem.size() != Bimp.num) {
					takePhotoType = 2;
					startTakePhotoLayout();
				} else {
					Intent intent = new Intent(Publish1Activity.this,GalleryActivity.class);
					intent.putExtra("galleryType", "2");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		spCardServiceType = (Spinner)findViewById(R.id.spCardServiceType);
		tvSelectRange = (TextView)findViewById(R.id.tvSelectRange);

		// The saved "ServiceRange" property takes priority over the current community; if both are
		// empty, the range text stays empty and validation stops the publish.
		if(StringHelper.isEmpty(AppContext.getAppContext().getProperty("ServiceRange"))){
			if(StringHelper.notEmpty(AppContext.getAppContext().getCurrentCommunityName())){
				tvSelectRange.setText(AppContext.getAppContext().getCurrentCommunityName());
				communityId = AppContext.getAppContext().getCurrentCommunityID();
			}
		}else{
			tvSelectRange.setText(AppContext.getAppContext().getProperty("ServiceRange"));
			communityId = AppContext.getAppContext().getProperty("ServiceRangeId");
		}

		cbCard1 = (CheckBox)findViewById(R.id.cbCard1);
		cbCard2 = (CheckBox)findViewById(R.id.cbCard2);
		cbCard3 = (CheckBox)findViewById(R.id.cbCard3);
		etCardPhone = (EditText)findViewById(R.id.etCardPhone);
		etCardWX = (EditText)findViewById(R.id.etCardWX);
		etCardQQ = (EditText)findViewById(R.id.etCardQQ);
		tvCardPublish = (TextView)findViewById(R.id.tvCardPublish);
	}
	private void setListenerForCard(){

		ivCardPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard so it does not cover the bottom popup, then marks the popup
				// as serving the avatar.
				InputMethodUtil.Hide(parentView);
				takePhotoType = 1;
				startTakePhotoLayout();
			}
		});

		//初始化服务类型数组
		listServiceType.add(new PublicSpinnerEntity("99", "请选择服务类型"));

		serviceTypeAdapter = new PublicSpinnerAdapter(this,R.layout.item_spinner_background, R.layout.item__spinner_list, listServiceType);
		spCardServiceType.setAdapter(serviceTypeAdapter);
		spCardServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The selected entry's id is the value later sent as type_id.
				PublicSpinnerEntity temp = (PublicSpinnerEntity) spCardServiceType.getItemAtPosition(position);
				serviceTypeStr = temp.getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// The cache fills the spinner at once; the network request then replaces the list and
		// refreshes the cache when it succeeds.
		getServiceTypeListFromACache();
		getServiceTypeListFromNetwork();

		tvSelectRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SelectAreaActivityTwo.class);
				intent.putExtra("area_type", 3);
				intent.putExtra("area_level", 2);
				// The area picker returns its choice through app properties, not through the
				// result intent, so onActivityResult for request 856 reads those properties back.
				AppContext.getAppContext().setProperty("isFromSelectRange","yes");
				startActivityForResult(intent, 856);
			}
		});

		etCardIntroduction.addTextChangedListener(myTextWatcher);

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

		tvCardPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				// A visible progress bar means a publish is already in flight, which blocks double
				// submits until the request's callback hides it again.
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

	private void setServiceRange(String serviceRangeName) {
		tvSelectRange.setText(serviceRangeName);
	}

	/**
	 * Wires service range row id: typing starts a server search; picking a suggestion locks the
	 * field and shows its label, "删除" (delete) on the last row and "添加" (add) on others. Add
	 * reveals row id+1, which must exist in all three lists, and increments numberLayout. Deleting
	 * the last shown row hides it and turns the previous label back to add; deleting an earlier
	 * row shifts the later rows' texts up by one and hides the last shown row. numberLayout is
	 * decremented after either delete branch.
	 */
	private void setLayoutListener(final int id){
		listRCTV.get(id).addTextChangedListener(new MyServiceRangeTextWatcher(listRCTV.get(id)));

		listRCTV.get(id).setTag(id);
		listRCTV.get(id).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				listTV.get(id).setVisibility(View.VISIBLE);
				listRCTV.get(id).setEnabled(false);
				if(id == listRL.size()-1){
					listTV.get(id).setText("删除");
				}else{
					listTV.get(id).setText("添加");
				}
			}
		});
		listTV.get(id).setTag(id);
		listTV.get(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Integer getId = (Integer) view.getTag();
				String getStr = listTV.get(getId).getText().toString();
				if("添加".equals(getStr)){
					listRL.get(getId+1).setVisibility(View.VISIBLE);
					listRCTV.get(getId+1).setEnabled(true);
					listTV.get(getId+1).setVisibility(View.GONE);
					listTV.get(getId).setText("删除");
					numberLayout = numberLayout+1;
				}else if("删除".equals(getStr)){
					if(getId == numberLayout-1){
						if(numberLayout >= 2){
							listRL.get(getId).setVisibility(View.GONE);
							listTV.get(getId).setVisibility(View.GONE);
							listRCTV.get(getId).setText("");
							listTV.get(getId-1).setText("添加");
						}
					}else{
						// For example, with 3 rows and row 0 deleted: row 1's text moves to row 0,
						// row 2's to row 1, row 2 is cleared and hidden, row 1's label becomes add
						// and row 0's becomes delete, and numberLayout becomes 2.
						for(int i = getId + 1; i < numberLayout; i++){
							listRCTV.get(i-1).setText(listRCTV.get(i).getText().toString());
							if(i == numberLayout-1){
								listRCTV.get(i).setText("");
							}
						}
						for(int i = 0; i < numberLayout; i++){
							if(i == numberLayout-1){
								listRL.get(i).setVisibility(View.GONE);
							}else{
								listRL.get(i).setVisibility(View.VISIBLE);
								if(i == numberLayout-2){
									listTV.get(i).setText("添加");
								}else{
									listTV.get(i).setText("删除");
								}
							}
						}
					}
					numberLayout = numberLayout-1;
				}
			}
		});
	}
	/**
	 * 对整型列表进行排序
	 */
	private void setSortMethod(List<Integer> data) {
		// Sorts the list in place into ascending order.
		Collections.sort(data, new Comparator<Integer>() {
			public int compare(Integer arg0, Integer arg1) {
				return arg0 > arg1 ? 1 : -1;
			}
		});
	}
	/**
	 * Checks the form in a fixed order, toasts only the first failure, and returns true only when
	 * every check passes. Each text field fails when StringHelper.isEmpty reports it empty and it
	 * is not the literal "0". The service type also fails on the placeholder id "99", and each
	 * contact field is checked only when its checkbox is ticked.
	 */
	private boolean setJudgeForCard(){
		boolean isOk = false;
		GetFileSize getF = new GetFileSize();
		String photo1PathT = photo1Path.toString();
		File file1 = new File(photo1PathT);
		try {
			size = getF.getFileSizes(file1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("photo1Path", ""+getF.FormentFileSize(size));
		// The avatar counts as unset when the formatted size equals ".00B", the text this check
		// treats as an empty file.
		if(getF.FormentFileSize(size).toString().equals(".00B")){
			ToastHelper.Toast(this, "请设置头像!");
		}else if (StringHelper.isEmpty(etCardNick.getText().toString()) && !"0".equals(etCardNick.getText().toString())) {
			ToastHelper.Toast(this, "昵称不能为空!");
		}else if (StringHelper.isEmpty(etCardSign.getText().toString()) && !"0".equals(etCardSign.getText().toString())) {
			ToastHelper.Toast(this, "个性签名不能为空!");
		}else if (StringHelper.isEmpty(etCardIntroduction.getText().toString()) && !"0".equals(etCardIntroduction.getText().toString())) {
			ToastHelper.Toast(this, "服务介绍的内容不能为空!");
		}else if ((StringHelper.isEmpty(serviceTypeStr) && !"0".equals(serviceTypeStr)) || "99".equals(serviceTypeStr)) {
			ToastHelper.Toast(this, "服务类别不能为空!");
		}else if (StringHelper.isEmpty(tvSelectRange.getText().toString()) && !"0".equals(tvSelectRange.getText().toString())) {
			ToastHelper.Toast(this, "服务范围不能为空!");
		}else if (cbBooleanStr[0] && StringHelper.isEmpty(etCardPhone.getText().toString()) && !"0".equals(etCardPhone.getText().toString())) {
			ToastHelper.Toast(this, "手机号码不能为空!");
		}else if (cbBooleanStr[1] && StringHelper.isEmpty(etCardWX.getText().toString()) && !"0".equals(etCardWX.getText().toString())) {
			ToastHelper.Toast(this, "微信不能为空!");
		}else if (cbBooleanStr[2] && StringHelper.isEmpty(etCardQQ.getText().toString()) && !"0".equals(etCardQQ.getText().toString())) {
			ToastHelper.Toast(this, "QQ不能为空!");
		}else{
			isOk = true;
		}
		return isOk;
	}
	/**
	 * Strings longer than 6 characters become their first 5 characters plus "..."; for example
	 * "abcdefg" becomes "abcde...", while a 6-character string is returned unchanged.
	 */
	private String setTextMaxCounts2(String str){
		if(str.length()>6){
			str = str.substring(0, 5)+"...";
			return str;
		}else{
			return str;
		}
	}
	/**
	 * Bound to one search field; every edit that leaves it non-empty sends one search request, and
	 * the result is shown in that same field.
	 */
	private class MyServiceRangeTextWatcher implements TextWatcher {

		private AutoCompleteTextView autoCompleteTextView;

		private MyServiceRangeTextWatcher(AutoCompleteTextView autoCompleteTextView) {
			super();
			this.autoCompleteTextView = autoCompleteTextView;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if (s.length() > 0) {
				getServiceRangeListFromNetworkSearch(autoCompleteTextView,s.toString());
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Fills the spinner from the raw result JSON stored by an earlier network fetch; an empty
	 * cache or an unparseable list leaves the placeholder in place.
	 */
	private void getServiceTypeListFromACache(){
		String resultJson = mACache.getAsString(UrlConfig.find_prefix103);
		if(StringHelper.notEmpty(resultJson)){
			List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(resultJson,PublicSpinnerEntity.class);
			if (listT!=null && listT.size()>0) {
				listServiceType.clear();
				listServiceType.addAll(listT);
				updateServiceTypeData();
			}
		}
	}
	/**
	 * On status "1", replaces the list, caches the raw result array under the URL key and
	 * refreshes the spinner. Any other status toasts the server's error message, and network
	 * failures are ignored, so the cached or placeholder list stays.
	 */
	private void getServiceTypeListFromNetwork(){
		VolleyFramework.get(UrlConfig.find_prefix103, "", new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsObj = JsonUtil.getJSONObject(response);
				if (JsonUtil.isOKResJson("1", jsObj)) {
					String listStr = JsonUtil.getJSONValueByKey(jsObj, "result");
					List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(listStr,PublicSpinnerEntity.class);
					if (listT!=null && listT.size()>0) {
						listServiceType.clear();
						mACache.put(UrlConfig.find_prefix103, listStr);
						listServiceType.addAll(listT);
						updateServiceTypeData();
					}
				}else{
					ToastHelper.Toast(Publish1Activity.this,JsonUtil.getErrorMsgFromJSON(jsObj));
				}
			}

			@Override
			public void onFailure(Object obj) {
			}
		});
	}
	private void updateServiceTypeData(){
		// The spinner keeps its position after the list is swapped, so the stored type id is set to
		// match the item now shown there.
		int position = spCardServiceType.getSelectedItemPosition();
		// getSelectedItemPosition is -1 when nothing is selected, and the old position can pass
		// the end of a shorter list; both cases fall back to entry 0.
		if (position < 0 || position >= listServiceType.size()) {
			position = 0;
		}
		serviceTypeStr = listServiceType.get(position).getId();
		serviceTypeAdapter.notifyDataSetChanged();
	}

	/**
	 * Same cache-first pattern as the service types, keyed by the range list URL.
	 */
	private void getServiceRangeListFromACache(){
		String resultJson = mACache.getAsString(UrlConfig.find_prefix104);
		if(StringHelper.notEmpty(resultJson)){
			List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(resultJson,PublicSpinnerEntity.class);
			if (listT!=null && listT.size()>0) {
				listServiceRange.clear();
				listServiceRange.addAll(listT);
				updateServiceRangeData();
			}
		}
	}
	/**
	 * Fetches the range list; unlike the type fetch, a non-OK status is ignored silently.
	 */
	private void getServiceRangeListFromNetwork(){
		StringBuilder sb = new StringBuilder();
		sb.append("user_id=6410");
		VolleyFramework.get(UrlConfig.find_prefix104, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsObj = JsonUtil.getJSONObject(response);
				if (JsonUtil.isOKResJson("1", jsObj)) {
					String listStr = JsonUtil.getJSONValueByKey(jsObj, "result");
					List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(listStr,PublicSpinnerEntity.class);
					if (listT!=null && listT.size()>0) {
						listServiceRange.clear();
						mACache.put(UrlConfig.find_prefix104, listStr);
						listServiceRange.addAll(listT);
						updateServiceRangeData();
					}
				}
			}

			@Override
			public void onFailure(Object obj) {
			}
		});
	}
	private void updateServiceRangeData(){
		serviceRangeAdapter.notifyDataSetChanged();
	}
	/**
	 * The query is URL-encoded as UTF-8, so a space becomes "+". Status "3" means no match and
	 * gives a fixed toast; other errors toast the server message. Results are not cached, and each
	 * response replaces listServiceRange.
	 */
	private void getServiceRangeListFromNetworkSearch(final AutoCompleteTextView autoCompleteTextView,final String searchStr){
		StringBuilder sb = new StringBuilder();
		String strT = "";
		try {
			strT = URLEncoder.encode(searchStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("search="+strT);
		VolleyFramework.get(UrlConfig.find_prefix113, sb.toString(), new NetWorkCallBackListener() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsObj = JsonUtil.getJSONObject(response);
				if (JsonUtil.isOKResJson("1", jsObj)) {
					String listStr = JsonUtil.getJSONValueByKey(jsObj, "result");
					List<PublicSpinnerEntity> listT = JsonUtil.getObjectListFromJSONArray(listStr,PublicSpinnerEntity.class);
					if (listT!=null && listT.size()>0) {
						listServiceRange.clear();
						listServiceRange.addAll(listT);
						updateServiceRangeSearchData(autoCompleteTextView,searchStr);
					}
				}else if("3".equals(JsonUtil.getStatusFromJSON(jsObj))){
					ToastHelper.Toast(Publish1Activity.this,"没有搜索到相关小区,请重新输入");
				} else{
					ToastHelper.Toast(Publish1Activity.this,JsonUtil.getErrorMsgFromJSON(jsObj));
				}
			}

			@Override
			public void onFailure(Object obj) {
			}
		});
	}
	/**
	 * Builds a new name-only adapter from the latest results and reapplies the typed text as a
	 * filter, so the suggestion dropdown shows for the field that searched.
	 */
	private void updateServiceRangeSearchData(final AutoCompleteTextView autoCompleteTextView,final String serchStr){
		listServiceRangeSearch.clear();
		for(int i = 0; i < listServiceRange.size(); i++){
			listServiceRangeSearch.add(listServiceRange.get(i).getName());
		}
		serviceRangeAdapterSearch = new ArrayAdapter<String>(this,R.layout.item__spinner_list, listServiceRangeSearch);
		autoCompleteTextView.setAdapter(serviceRangeAdapterSearch);
		setNoSuspensionFrame(serchStr);
	}
	private void setNoSuspensionFrame(String newText){
		// ArrayAdapter implements Filterable, so this test only fails when no adapter has been
		// created yet (instanceof is false for null).
		if (serviceRangeAdapterSearch instanceof Filterable) {
			Filter filter = serviceRangeAdapterSearch.getFilter();
			// The following is necessary so that when a user has cleared a filter and then hits delete,
			// we don't get a suggestion frame hanging around.
			if (newText == null || newText.length() == 0) {
				filter.filter(null);
			}else{
				filter.filter(newText);
			}
		}
	}
	/**
	 * Clears the suggestions and the typed text of one search field.
	 */
	private void updateServiceRangeSearchDataForEmpty(AutoCompleteTextView autoCompleteTextView){
		listServiceRangeSearch.clear();
		serviceRangeAdapterSearch = new ArrayAdapter<String>(this,R.layout.item__spinner_list, listServiceRangeSearch);
		autoCompleteTextView.setAdapter(serviceRangeAdapterSearch);
		autoCompleteTextView.setText("");
	}

	/**
	 * Builds the multipart request from the validated fields. An unticked contact is sent as an
	 * empty string so the server always gets phone, weixin and qq. The progress bar stays up until
	 * a callback hides it.
	 */
	private void onClickPublishMethod(){
		RequestParams params = new RequestParams();
		params.put("user_id", AppContext.getUserId_2());
		params.put("com_id", communityId);
		params.put("user_name", etCardNick.getText().toString());
		params.put("sign", etCardSign.getText().toString());
		params.put("introduction", etCardIntroduction.getText().toString());
		params.put("type_id", serviceTypeStr);
		if(cbBooleanStr[0]){
			params.put("phone", etCardPhone.getText().toString());
		}else{
			params.put("phone", "");
		}
		if(cbBooleanStr[1]){
			params.put("weixin", etCardWX.getText().toString());
		}else{
			params.put("weixin", "");
		}
		if(cbBooleanStr[2]){
			params.put("qq", etCardQQ.getText().toString());
		}else{
			params.put("qq", "");
		}
		setImageUrl(params);
		AsyncFramework.post(UrlConfig.find_prefix105, params, new NetWorkCallBackListenerT() {
			@Override
			public void onSuccess(String response) {
				llProgressPublish.setVisibility(View.GONE);
				parentView.setEnabled(true);
				// The body may have markup in front of the JSON; only the text after the last '>'
				// is parsed, so "<br/>{...}" becomes "{...}".
				if(response.contains(">")){
					response = response.substring(response.lastIndexOf(">")+1);
				}
				JSONObject jsObj = JsonUtil.getJSONObject(response);
				if (JsonUtil.isOKResJson(jsObj)) {
					ToastHelper.Toast(mContext,"发布名片成功，请到我的-->我的发布中查看");
					finish();
					// Leaves a flag in the cache under "MyPublishFragment1" so that the screen
					// reading that key knows to reload.
					mACache.put("MyPublishFragment1", "isRefresh");
				}else{
					// On a non-OK status the whole trimmed response body is shown as the toast
					// text.
					ToastHelper.Toast(mContext,response);
				}
			}

			@Override
			public void onFailure(Object obj) {
				llProgressPublish.setVisibility(View.GONE);
				parentView.setEnabled(true);
				ToastHelper.Toast(mContext,R.string.request_error);
			}
		});
	}

	/**
	 * Sends the compressed avatar as head_url, then always fills img_url1 to img_url9: the first n
	 * slots hold compressed Bimp photos in list order and the rest hold the empty placeholder. For
	 * example, 3 photos give real images in slots 1 to 3 and placeholders in 4 to 9. A count above
	 * 9 sends no img_url field at all.
	 */
	private void setImageUrl(RequestParams params){
		params.put("head_url", UploadPictureHelper.getBitmapFromSizeCompress(photo1Path, 100),"img","image/jpg");
		if(Bimp.listImageItem.size() == 0){
			try{
				// Putting a File into RequestParams can throw FileNotFoundException, hence the try
				// blocks around the placeholder slots only.
				params.put("img_url1", emptyFile,"img","image/jpg");
				params.put("img_url2", emptyFile,"img","image/jpg");
				params.put("img_url3", emptyFile,"img","image/jpg");
				params.put("img_url4", emptyFile,"img","image/jpg");
				params.put("img_url5", emptyFile,"img","image/jpg");
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 1){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url2", emptyFile,"img","image/jpg");
				params.put("img_url3", emptyFile,"img","image/jpg");
				params.put("img_url4", emptyFile,"img","image/jpg");
				params.put("img_url5", emptyFile,"img","image/jpg");
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 2){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url3", emptyFile,"img","image/jpg");
				params.put("img_url4", emptyFile,"img","image/jpg");
				params.put("img_url5", emptyFile,"img","image/jpg");
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 3){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url4", emptyFile,"img","image/jpg");
				params.put("img_url5", emptyFile,"img","image/jpg");
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 4){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url5", emptyFile,"img","image/jpg");
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 5){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url6", emptyFile,"img","image/jpg");
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 6){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),"img","image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url7", emptyFile,"img","image/jpg");
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 7){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),"img","image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),"img","image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url8", emptyFile,"img","image/jpg");
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 8){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),"img","image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),"img","image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),"img","image/jpg");
			params.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100),"img","image/jpg");
			try{
				params.put("img_url9", emptyFile,"img","image/jpg");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Bimp.listImageItem.size() == 9){
			params.put("img_url1", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(0).imagePath, 100),"img","image/jpg");
			params.put("img_url2", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(1).imagePath, 100),"img","image/jpg");
			params.put("img_url3", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(2).imagePath, 100),"img","image/jpg");
			params.put("img_url4", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(3).imagePath, 100),"img","image/jpg");
			params.put("img_url5", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(4).imagePath, 100),"img","image/jpg");
			params.put("img_url6", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(5).imagePath, 100),"img","image/jpg");
			params.put("img_url7", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(6).imagePath, 100),"img","image/jpg");
			params.put("img_url8", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(7).imagePath, 100),"img","image/jpg");
			params.put("img_url9", UploadPictureHelper.getBitmapFromSizeCompress(Bimp.listImageItem.get(8).imagePath, 100),"img","image/jpg");
		}
	}

	/**
	 * Builds the bottom popup once; a background drawable together with focusable and
	 * outside-touchable lets a touch outside the popup or Back dismiss it.
	 */
	private void initUIForTakePhoto(){
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.takephoto_publish, null);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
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
	private void setListenerForTakePhoto(){
		llTakePhotoParent.setOnClickListener(MyTakePhotoClickListener);
		llOption1.setOnClickListener(MyTakePhotoClickListener);
		llOption2.setOnClickListener(MyTakePhotoClickListener);
		llOption3.setOnClickListener(MyTakePhotoClickListener);
	}
	/**
	 * Slides the inner panel in while showing the popup pinned to the bottom of the screen; the
	 * click listener clears the animation on dismiss.
	 */
	private void startTakePhotoLayout() {
		llTakePhoto.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Request 22 (gallery) resolves the returned Uri to a file; request 25 (camera) uses the
	 * currentFilePath set before launch. Request 856 is handled whatever the result code: a
	 * non-empty range property is applied, then both properties are cleared so an old choice is
	 * not read again later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 22:
					try {
						currentFilePath = getFileByUri(data.getData());
						setPublicPhotoMethod();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 25:
					try {
						setPublicPhotoMethod();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
		if(requestCode == 856){
			String serviceRangeName = AppContext.getAppContext().getProperty("ServiceRange");
			if(StringHelper.notEmpty(serviceRangeName)){
				communityId = AppContext.getAppContext().getProperty("ServiceRangeId");
				setServiceRange(serviceRangeName);
			}
			AppContext.getAppContext().setProperty("ServiceRange","");
			AppContext.getAppContext().setProperty("ServiceRangeId","");
		}
	}
	/**
	 * Mode 1 makes the file the avatar and previews it; mode 2 appends it to the shared photo
	 * list, which onResume shows in the grid after the result comes back. A null file, such as an
	 * unresolved gallery Uri, changes nothing.
	 */
	private void setPublicPhotoMethod(){
		if (currentFilePath != null) {
			File file = currentFilePath;
			switch (takePhotoType) {
				case 1:
					photo1Path = file.getAbsolutePath();
					setTmpPhotoForType1(currentFilePath);
					break;
				case 2:
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(file.toString());
					Bimp.listImageItem.add(takePhoto);
					break;
			}
		}
	}

	/**
	 * Crops the bitmap to a centred 146x146 thumbnail (recycling the input), rescales it twice and
	 * sets a circular version as the avatar.
	 */
	private void setTmpPhotoForType1(Bitmap bitmapT) {
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(bitmapT, 146, 146, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		Bitmap tmpBitmap = ImageTool.scaleBitmap(bitmap);
		Bitmap newTmpBitmap = ImageTool.scaleBitmapNew(tmpBitmap);
		if (newTmpBitmap != null) {
			ivCardPhoto.setImageBitmap(ImageTool.BitmapToCircle(newTmpBitmap, 2));
		}
	}
	/**
	 * Decodes the compressed stream from getBitmapFromSizeCompress with argument 500; if decoding
	 * yields null, the old avatar image stays.
	 */
	private void setTmpPhotoForType1(File photoFile) {
		Bitmap newTmpBitmap = null;
		newTmpBitmap = BitmapFactory.decodeStream(UploadPictureHelper.getBitmapFromSizeCompress(photoFile.toString(),500));
		if (newTmpBitmap != null) {
			ivCardPhoto.setImageBitmap(newTmpBitmap);
		}
	}
	/**
	 * Decodes the full file without compression, for the downloaded avatar.
	 */
	private void setTmpPhotoForType2(File photoFile) {
		Bitmap newTmpBitmap = null;
		newTmpBitmap = BitmapFactory.decodeFile(photoFile.toString());
		if (newTmpBitmap != null) {
			ivCardPhoto.setImageBitmap(newTmpBitmap);
		}
	}

	/**
	 * Reads the DATA column of the content Uri to get a file path; if the query returns no cursor,
	 * the Uri's own path is used when that file exists. Returns null when no path is found or the
	 * column holds the text "null".
	 */
	private File getFileByUri(Uri photoUri) {
		File photoFile = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(photoUri,
				projection, null, null, null);
		if (cursor != null) {
			String pathString;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				pathString = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			if (pathString != null && !pathString.equals("null")) {
				photoFile = new File(pathString);
				return photoFile;
			}
		} else {
			photoFile = new File(photoUri.getPath());
			if (photoFile.exists()) {
				return photoFile;
			}
		}
		return null;
	}
	@SuppressWarnings("deprecation")
	private void HandleUserNickAndPhoto(){
		final StringBuilder sb = new StringBuilder();
		sb.append("user_id=" + AppContext.getUserId_2());
		VolleyFramework.get(UrlConfig.find_prefix115, "" + sb.toString(), new NetWorkCallBackListener() {

			@Override
			public void onSuccess(String response) {
				JSONObject jsObj = JsonUtil.getJSONObject(response);
				if(JsonUtil.isOKResJson(jsObj)){
					String listStr = JsonUtil.getJSONValueByKey(jsObj, "result");
					List<NickAndUrlEntity> listT = JsonUtil.getObjectListFromJSONArray(listStr, NickAndUrlEntity.class);
					if (listT!=null && listT.size()>0) {
						listNickAndUrlEntities.clear();
						listNickAndUrlEntities.addAll(listT);
						updateUserNickAndPhotoData();
					}
				}else{
					ToastHelper.Toast(Publish1Activity.this,JsonUtil.getErrorMsgFromJSON(jsObj));
				}
			}

			@Override
			public void onFailure(Object obj) {
			}
		});
	}
	/**
	 * photo1Path points at a new file before the download ends, so publishing early fails the
	 * avatar check until the file has content. The handler gets message 1 once the download is
	 * done.
	 */
	private void updateUserNickAndPhotoData(){
		photo1File = FileUtils.getCameraFilePath();
		photo1Path = photo1File.toString();
		NickAndUrlEntity nickAndUrlEntity = listNickAndUrlEntities.get(0);
		if(etCardNick != null){
			etCardNick.setText(nickAndUrlEntity.getUsername());
		}
		if(ivCardPhoto != null){
			FileUtils.getPhotoFromNetwork(nickAndUrlEntity.getHeadurl(),photo1File,handler,1);
		}
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and can touch views; a file of zero length is not shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {//用户头像
				if (photo1File != null && photo1File.length() > 0) {
					Log.e("FileUtils", "最后所设头像路径-->" + photo1File.toString());
					setTmpPhotoForType2(photo1File);
				}
			}
		}
	};
}

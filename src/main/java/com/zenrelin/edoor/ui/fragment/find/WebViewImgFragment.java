/*
 * Shows one web image full-screen in a zoomable view. initUI binds the container, then starts a
 * download that reports back through the fragment's handler with code 2. onImgSaveCallback turns
 * the downloaded file into a PhotoView. A long press can start a save that reports back with code
 * 3, which shows a toast and triggers a media scan. A tap writes a cache flag and finishes the
 * host activity.
 */
package com.zenrelin.edoor.ui.fragment.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.customshow.DialogHelper;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.uploadpicture.util.ImageItem;
import com.zenrelin.edoor.uploadpicture.zoom.PhotoView;
import com.zenrelin.edoor.uploadpicture.zoom.PhotoViewAttacher;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.edoor.webviewimg.WebViewImgDownloadHelper;
import com.zenrelin.edoor.webviewimg.WebViewImgSaveHelper;

import java.io.File;

@SuppressLint("NewApi") public class WebViewImgFragment extends BaseFragment {
	private LinearLayout pvWebViewImg;
	/**
	 * Shared app cache, fetched when the fragment is constructed; it is only written when the
	 * image is tapped.
	 */
	private ACache mACache = AppContext.getAppContext().getACache();
	private String imgUrl;
	/**
	 * Set to the last non-null file passed to onImgSaveCallback.
	 */
	private File imgUrlDownloadSaveFile;

	public WebViewImgFragment() {
	}

	/**
	 * Puts the URL in the arguments as well as the field, so onCreate can restore it after the
	 * fragment is recreated through the no-arg constructor.
	 */
	public WebViewImgFragment(String mImgUrl) {
		imgUrl = mImgUrl;
		Bundle args = new Bundle();
		args.putString("imgUrl", mImgUrl);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A URL in the arguments overrides whatever the field already holds.
		if (getArguments() != null) {
			imgUrl = getArguments().getString("imgUrl");
		}
		setContentView(R.layout.fragment_webviewimg);
	}

	@Override
	public void initUI() {
		// The container must be bound before the download starts, because the code-2 callback adds
		// its view to pvWebViewImg.
		init();
		WebViewImgDownloadHelper.downLoadImg(imgUrl, handler, 2);
        Log.e("webFrag", "值=" + imgUrl);
	}

	private void init() {
		pvWebViewImg = (LinearLayout) getThisView().findViewById(R.id.pvWebViewImg);
	}

	/**
	 * Code 2 and code 3 match the codes passed to the download helper and the save helper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				onImgSaveCallback((File) msg.obj);
				break;
			case 3:
                Log.e("webFrag", "保存=" + (File) msg.obj);
				ToastHelper.Toast(getActivity(), "已保存至系统相册");
				// The broadcast asks the media scanner to index the saved file so it shows up in
				// the gallery.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile((File) msg.obj);
				intent.setData(uri);
				getActivity().sendBroadcast(intent);
				break;
			}
		};
	};

	private void onImgSaveCallback(final File imgFile) {
		// A null file adds nothing, so the screen stays empty.
		if (imgFile != null) {
			imgUrlDownloadSaveFile = imgFile;
			ImageItem imageItem = new ImageItem();
			imageItem.setImagePath(imgFile.toString());
			PhotoView photoView = new PhotoView(getActivity());
			photoView.setBackgroundColor(Color.BLACK);
			// The bitmap is decoded through ImageItem from the file's path string.
			photoView.setImageBitmap(imageItem.getBitmap());
			photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 长按保存图片
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override public boolean onLongClick(View v) {
					Log.e("webview", "长按>" + imgFile.toString());
					if (!StringHelper.isEmpty(imgFile.toString())) {
						DialogHelper.showApkDialog(getActivity(), "提示", "您是否要保存图片？", "不保存", "保存", new DialogHelper.OnCustomAlertDialog2ClickListener() {
							@Override public void onClickYes() {
							}

							@Override public void onClickNo() {
								// Saving is wired to onClickNo; onClickYes does nothing.
								WebViewImgSaveHelper.saveWebViewImg(imgFile.toString(), handler, 3);
							}
						});
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			// 单击退出
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override public void onViewTap(View view, float x, float y) {
					mACache.put("WebViewImgPreviewActivity", "YES");
					getActivity().finish();
				}
			});

			// Each non-null callback appends another full-size PhotoView to the LinearLayout.
			pvWebViewImg.addView(photoView);
		}
	}

}

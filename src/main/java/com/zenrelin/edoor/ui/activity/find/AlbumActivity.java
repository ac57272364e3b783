/*
 * Shows every picture MediaStore reports, from all folders, in one grid and lets the user tick up
 * to Bimp.num of them. Ticks go into the shared Bimp.tmpListImageItem and are matched by file
 * path. After each click the checkboxes and the finish label are recomputed from that list.
 * onRightClick copies the temporary list over Bimp.listImageItem and closes the screen.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.uploadpicture.util.AlbumHelper;
import com.zenrelin.edoor.uploadpicture.util.Bimp;
import com.zenrelin.edoor.uploadpicture.util.ImageBucket;
import com.zenrelin.edoor.uploadpicture.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 从手机图片中选择要发布的图片(最多Bimp.num张)。
 * 选择先记在Bimp.tmpListImageItem中,点"完成"后才成为Bimp.listImageItem;返回则不改变已选的图片。
 * 发布页在onResume中读取Bimp.listImageItem。
 */
public class AlbumActivity extends BaseWithHeaderActivity {

	/** 缩略图的最长边(像素) */
	private static final int THUMB_SIDE = 200;

	private GridView gvAlbum;
	private TextView tvAlbumEmpty;
	private AlbumGridAdapter adapter;
	/** 手机中的全部图片 */
	private List<ImageItem> listAlbum = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		setActivityTitle("相册");
		// "isClear" 为 "1" 时,重新从已选的图片开始选择
		if ("1".equals(getIntent().getStringExtra("isClear"))) {
			Bimp.tmpListImageItem.clear();
			Bimp.tmpListImageItem.addAll(Bimp.listImageItem);
		}
		init();
		setListener();
		// Set at start so the label counts picks already made. With 3 chosen and num 9 it reads
		// "完成(3/9)".
		setFinishButton();
	}

	private void init() {
		gvAlbum = (GridView) findViewById(R.id.gvAlbum);
		tvAlbumEmpty = (TextView) findViewById(R.id.tvAlbumEmpty);
		AlbumHelper helper = AlbumHelper.getHelper();
		// The application context is used because the AlbumHelper singleton keeps the resolver.
		helper.init(getApplicationContext());
		// Passing true queries MediaStore again on every open, so newly taken pictures appear.
		List<ImageBucket> buckets = helper.getImagesBucketList(true);
		for (ImageBucket bucket : buckets) {
			listAlbum.addAll(bucket.imageList);
		}
		tvAlbumEmpty.setVisibility(listAlbum.isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new AlbumGridAdapter();
		gvAlbum.setAdapter(adapter);
	}

	private void setListener() {
		gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = listAlbum.get(position);
				// Matched by path, not by object, because the temporary list holds new ImageItem
				// copies rather than the album's own items.
				int index = indexOfSelected(item.imagePath);
				if (index >= 0) {
					Bimp.tmpListImageItem.remove(index);
				} else if (Bimp.tmpListImageItem.size() >= Bimp.num) {
					Toast.makeText(AlbumActivity.this, "最多只能选择" + Bimp.num + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					ImageItem selected = new ImageItem();
					// setImagePath leaves the bitmap null, so the picture is decoded from the file
					// only when getBitmap is first called.
					selected.setImagePath(item.imagePath);
					Bimp.tmpListImageItem.add(selected);
				}
				adapter.notifyDataSetChanged();
				setFinishButton();
			}
		});
	}

	/** "完成(已选/最多)" */
	private void setFinishButton() {
		setRightButtonName("完成(" + Bimp.tmpListImageItem.size() + "/" + Bimp.num + ")");
	}

	/**
	 * 完成: 选择的图片成为要发布的图片
	 */
	@Override
	public void onRightClick(View view) {
		Bimp.listImageItem.clear();
		// The elements are copied, so after this both lists hold the same ImageItem objects.
		Bimp.listImageItem.addAll(Bimp.tmpListImageItem);
		finish();
	}

	/**
	 * Linear search that returns the first matching index, or -1. Entries with a null path never
	 * match.
	 */
	private int indexOfSelected(String imagePath) {
		for (int i = 0; i < Bimp.tmpListImageItem.size(); i++) {
			String path = Bimp.tmpListImageItem.get(i).imagePath;
			if (path != null && path.equals(imagePath)) {
				return i;
			}
		}
		return -1;
	}

	private static Bitmap decodeThumb(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves the size until the longest side fits in THUMB_SIDE. For 3000x2000 the sample goes
		// 1→2→4→8→16, because 3000/8=375 is still above 200 and 3000/16=187 is not. If the bounds
		// decode fails, outWidth is -1 and the sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listAlbum.size();
		}

		@Override
		public Object getItem(int position) {
			return listAlbum.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album_grid, parent, false);
			}
			ImageView ivAlbumItem = (ImageView) convertView.findViewById(R.id.ivAlbumItem);
			CheckBox cbAlbumItem = (CheckBox) convertView.findViewById(R.id.cbAlbumItem);
			String path = listAlbum.get(position).imagePath;
			// Decoded again on every bind; no thumbnail is kept between calls.
			ivAlbumItem.setImageBitmap(decodeThumb(path));
			// Set on every bind because a recycled cell still has the previous picture's state.
			cbAlbumItem.setChecked(indexOfSelected(path) >= 0);
			return convertView;
		}
	}
}

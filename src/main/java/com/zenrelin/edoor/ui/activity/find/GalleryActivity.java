/*
 * Pages through Bimp.listImageItem full screen, one PhotoView per page, and lets the user delete
 * the page shown. currentPosition starts from the "ID" extra, follows page changes, and drives
 * both the "n/total" title and the deletion. Deletion edits the shared list directly, so the
 * publish form sees the change when it resumes.
 */
package com.zenrelin.edoor.ui.activity.find;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.uploadpicture.util.Bimp;
import com.zenrelin.edoor.uploadpicture.zoom.PhotoView;

/**
 * 大图查看: 查看要发布的图片(Bimp.listImageItem),从第"ID"张开始,可删除当前这张。
 * 发布页在onResume中读取Bimp.listImageItem。
 */
public class GalleryActivity extends BaseWithHeaderActivity {

	private ViewPager vpGallery;
	private GalleryPagerAdapter adapter;
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		setRightButtonName("删除");
		currentPosition = getIntent().getIntExtra("ID", 0);
		// An out-of-range ID, including any ID when the list is empty, falls back to the first
		// page.
		if (currentPosition < 0 || currentPosition >= Bimp.listImageItem.size()) {
			currentPosition = 0;
		}
		vpGallery = (ViewPager) findViewById(R.id.vpGallery);
		adapter = new GalleryPagerAdapter();
		vpGallery.setAdapter(adapter);
		// The jump is made before the listener is attached, so the first title comes from the
		// explicit setTitleCount call below.
		vpGallery.setCurrentItem(currentPosition);
		vpGallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				setTitleCount();
			}
		});
		setTitleCount();
	}

	/** 标题: 当前第几张/共几张 */
	private void setTitleCount() {
		setActivityTitle((currentPosition + 1) + "/" + Bimp.listImageItem.size());
	}

	/**
	 * 删除当前这张; 删完后返回发布页
	 */
	@Override
	public void onRightClick(View view) {
		// Stops here when the list is empty, for example when the screen was opened with no
		// pictures.
		if (currentPosition >= Bimp.listImageItem.size()) {
			return;
		}
		Bimp.listImageItem.remove(currentPosition);
		if (Bimp.listImageItem.isEmpty()) {
			finish();
			return;
		}
		// Deleting the last page steps back one. With 3 pictures at position 2, the list drops to
		// 2 and the position becomes 1, so the title reads "2/2".
		if (currentPosition >= Bimp.listImageItem.size()) {
			currentPosition = Bimp.listImageItem.size() - 1;
		}
		adapter.notifyDataSetChanged();
		vpGallery.setCurrentItem(currentPosition);
		setTitleCount();
	}

	private class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.listImageItem.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(GalleryActivity.this);
			// getBitmap decodes the file once and keeps the bitmap on the ImageItem, so revisiting
			// a page reuses it.
			photoView.setImageBitmap(Bimp.listImageItem.get(position).getBitmap());
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** After a deletion every page is made again, so no page shows a removed picture. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}

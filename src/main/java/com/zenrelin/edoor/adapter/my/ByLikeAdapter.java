/*
 * Shows a list of "like" records as rows of a ListView built from the item_listview_bylike layout.
 * getView reuses row views through a ViewHolder stored as each view's tag, sizes the two round
 * images and the card background by screen density on every bind, and fills texts and images only
 * for items that are ByLikeEntity. A row for any other item type gets sizing and the divider but
 * keeps whatever text a recycled view last showed. The list passed in is kept by reference, not
 * copied, so later changes to it appear after notifyDataSetChanged.
 */
package com.zenrelin.edoor.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述： 赞列表适配器
 */
public class ByLikeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Never null: a null constructor argument becomes an empty list, so getCount returns 0 and no
	 * rows are asked for.
	 */
	private List<Object> list;
	/**
	 * Holds the item of the row most recently bound; it is only read inside getView right after
	 * being set.
	 */
	private Object objEntity;

	public ByLikeAdapter(Context context, List<Object> lList) {
		super();
		this.mContext = context;
		if (lList == null) {
			list = new ArrayList<Object>();
		} else {
			list = lList;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get their cached
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_bylike, null);
			holder = new ViewHolder();
			holder.ivBylikeTopPhoto = (SelectableRoundedImageView) convertView.findViewById(R.id.ivBylikeTopPhoto);
			holder.tvBylikeTopPhotoName = (TextView) convertView.findViewById(R.id.tvBylikeTopPhotoName);
			holder.tvBylikeTopTime = (TextView) convertView.findViewById(R.id.tvBylikeTopTime);
			holder.llBylikePhotoBackground = (LinearLayout) convertView.findViewById(R.id.llBylikePhotoBackground);
			holder.ivBylikePhoto = (SelectableRoundedImageView) convertView.findViewById(R.id.ivBylikePhoto);
			holder.tvBylikePhotoName = (TextView) convertView.findViewById(R.id.tvBylikePhotoName);
			holder.tvBylikeTitleLeft = (TextView) convertView.findViewById(R.id.tvBylikeTitleLeft);
			holder.tvBylikeTitleRight = (TextView) convertView.findViewById(R.id.tvBylikeTitleRight);
			holder.tvBylikeCounts = (TextView) convertView.findViewById(R.id.tvBylikeCounts);
			holder.tvBylikeLocationLeft = (TextView) convertView.findViewById(R.id.tvBylikeLocationLeft);
			holder.tvBylikeLocationRight = (TextView) convertView.findViewById(R.id.tvBylikeLocationRight);
			holder.tvBylikeLine = convertView.findViewById(R.id.tvBylikeLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 最后一条数据时隐藏底线
		if (position == (list.size() - 1)) {
			holder.tvBylikeLine.setVisibility(View.GONE);
		} else {
			// The reset is needed because a recycled view that was once the last row would
			// otherwise keep its line hidden.
			holder.tvBylikeLine.setVisibility(View.VISIBLE);
		}

		// Sizes are given at a density of 2 and scaled from there: at density 3.0 the scale is
		// 1.5, so the top photo becomes 108 px, the background at least 252 px and the card photo
		// 222 px; the int cast truncates, so at density 1.5 the top photo is 72 × 0.75 = 54 px.
		float scale = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2F;
		/**
		 * 上部图像的大小规格
		 */
		holder.ivBylikeTopPhoto.setOval(true);
		// Equal minimum and maximum sizes pin the round image to one square size whatever the
		// image's own size.
		holder.ivBylikeTopPhoto.setMinimumWidth((int) (72 * scale));
		holder.ivBylikeTopPhoto.setMinimumHeight((int) (72 * scale));
		holder.ivBylikeTopPhoto.setMaxWidth((int) (72 * scale));
		holder.ivBylikeTopPhoto.setMaxHeight((int) (72 * scale));
		// 名片背景位置
		holder.llBylikePhotoBackground.setMinimumWidth((int) (168 * scale));
		holder.llBylikePhotoBackground.setMinimumHeight((int) (168 * scale));
		// 名片位置
		holder.ivBylikePhoto.setOval(true);
		holder.ivBylikePhoto.setMinimumWidth((int) (148 * scale));
		holder.ivBylikePhoto.setMinimumHeight((int) (148 * scale));
		holder.ivBylikePhoto.setMaxWidth((int) (148 * scale));
		holder.ivBylikePhoto.setMaxHeight((int) (148 * scale));

		objEntity = list.get(position);
		// Items of any other type are skipped, so their text views keep the layout defaults or the
		// values of a recycled row.
		if (objEntity instanceof ByLikeEntity) {
			setByLikeEntityMethod(holder, (ByLikeEntity) objEntity);
		}
		return convertView;
	}

	/**
	 * Filled once per inflated row and reused for as long as the view is recycled.
	 */
	private class ViewHolder {
		private SelectableRoundedImageView ivBylikeTopPhoto;
		private TextView tvBylikeTopPhotoName;
		private TextView tvBylikeTopTime;
		private LinearLayout llBylikePhotoBackground;
		private SelectableRoundedImageView ivBylikePhoto;
		private TextView tvBylikePhotoName;
		private TextView tvBylikeTitleLeft;
		private TextView tvBylikeTitleRight;
		private TextView tvBylikeCounts;
		private TextView tvBylikeLocationLeft;
		private TextView tvBylikeLocationRight;
		private View tvBylikeLine;
	}

	/** 赞 */
	private void setByLikeEntityMethod(ViewHolder holder, ByLikeEntity byLikeEntity) {
		// String concatenation turns a null name into the text "null" before the suffix.
		holder.tvBylikeTopPhotoName.setText(byLikeEntity.getTopimgname() + "赞了你的名片");
		holder.tvBylikeTopTime.setText(byLikeEntity.getToptime());
		// The image is loaded into the view by the Universal Image Loader singleton, with display
		// options built around the given drawable by the app's ImageLoader helper.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(byLikeEntity.getTopimgurl(), holder.ivBylikeTopPhoto,
		        ImageLoader.getDisplayImageOptionsPublic(R.drawable.bycollection_byphoto2x));// 头像
		holder.tvBylikePhotoName.setText(byLikeEntity.getImgname());// 名字
		holder.tvBylikeTitleLeft.setText(byLikeEntity.getTitleleft());// 左部职务
		holder.tvBylikeTitleRight.setText(byLikeEntity.getTitleright());// 右部职务
		// The int count is appended as text, so a count of 5 shows as "5人想认识你".
		holder.tvBylikeCounts.setText(byLikeEntity.getNumber() + "人想认识你");// 人数
		holder.tvBylikeLocationLeft.setText(byLikeEntity.getAddressleft());// 左部地址
		holder.tvBylikeLocationRight.setText(byLikeEntity.getAddressright());// 右部地址
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(byLikeEntity.getImgurl(), holder.ivBylikePhoto,
		        ImageLoader.getDisplayImageOptionsPublic(R.drawable.find_lable1_roundphoto3x));// 名片
	}

}

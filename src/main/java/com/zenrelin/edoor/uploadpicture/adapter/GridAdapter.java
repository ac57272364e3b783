/*
 * Each tile is an ImageView made square to the grid's column width and filled from the item's
 * getBitmap.
 */
package com.zenrelin.edoor.uploadpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.uploadpicture.util.ImageItem;

import java.util.List;

/**
 * The square picture tiles of a publish form (the chosen pictures and the "add" tile). It shows
 * the caller's list, which the form refills before notifyDataSetChanged.
 */
public class GridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so refills by the caller show after notifyDataSetChanged.
	 */
	private final List<ImageItem> list;

	public GridAdapter(Context context, List<ImageItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item layout's root must be an ImageView, because both recycled and new views are
		// cast to it.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = (ImageView) inflater.inflate(R.layout.item_upload_grid, parent, false);
		}
		// Before the grid has measured its columns the width is not positive, and the layout's own
		// size is kept.
		if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
			int side = ((GridView) parent).getColumnWidth();
			image.setLayoutParams(new AbsListView.LayoutParams(side, side));
		}
		// getBitmap decodes lazily and caches on the item, so a rebind reuses the decoded picture.
		image.setImageBitmap(list.get(position).getBitmap());
		return image;
	}
}

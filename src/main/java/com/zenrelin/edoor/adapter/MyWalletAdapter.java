/*
 * Feeds a list view with one row per wallet entry, each row showing the entry's icon resource and
 * name. Rows are reused through a holder kept in the view's tag, so the two child lookups run only
 * once per inflated row.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.my.MyWalletActivity;

import java.util.List;

/**
 * The entries of the wallet page (scores, coupons, exchange records, addresses): icon and name.
 */
public class MyWalletAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The caller's list is held as is, so later changes to it appear only after the list view is
	 * told that the data changed.
	 */
	private final List<MyWalletActivity.Item> list;

	public MyWalletAdapter(Context context, List<MyWalletActivity.Item> list) {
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
		// Ids are positions, so they change whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle. A new row is inflated against
		// parent without being attached, and its views are cached in the tag. Otherwise the cached
		// holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mywallet, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_mywallet_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mywallet_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyWalletActivity.Item item = list.get(position);
		holder.ivIcon.setImageResource(item.imgResId);
		holder.tvName.setText(item.name);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}
}

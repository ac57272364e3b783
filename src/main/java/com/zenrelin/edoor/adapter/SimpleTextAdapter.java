/*
 * Lists related article titles, one text row per entry, and reuses the row's root TextView
 * directly instead of a holder.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.find.NewWenZEntity;

import java.util.List;

/**
 * The titles of the related articles under an article.
 */
public class SimpleTextAdapter extends BaseAdapter {

	private final Context context;
	private final List<NewWenZEntity> list;

	public SimpleTextAdapter(Context context, List<NewWenZEntity> list) {
		this.context = context;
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
		// The item_simple_text layout's root must be a TextView, because both recycled and newly
		// inflated rows are cast to it; any other root throws ClassCastException.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false);
		}
		// The row shows only the name, and a null name leaves the row blank.
		tv.setText(list.get(position).getName());
		return tv;
	}
}

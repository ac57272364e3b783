/*
 * Turns a list of Door objects into door buttons, drawn red and highlighted when the door can be
 * opened and grey otherwise. isEnabled decides whether a door can be opened. getView uses it for
 * styling, and the list view uses it to decide whether a row accepts taps. The ViewHolder bound
 * most recently is kept in a field that all getView calls share.
 */
package com.zenrelin.edoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.util.LoadImg;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.opendoor.api.Door;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门按钮
 */
@SuppressLint("ResourceAsColor")
public class DoorButtonAdapter extends BaseAdapter {
	private Context context;
	private LoadImg loadImg ;
	private List<Door> list;
	private ViewHolder holder;
	public DoorButtonAdapter(Context context,List<Door> mList) {
		// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
		if(mList==null){
			list = new ArrayList<Door>();
		}else{
			this.list = mList;
		}
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public boolean isEnabled(int position) {
		// A door with no Wi-Fi SSID counts as enabled only when it has a 3G MAC address; a door
		// with an SSID follows its isWifiEnable flag. For example, an empty SSID with a non-empty
		// MAC gives true.
		if (list != null
				&& StringHelper.isEmpty(list.get(position).getWifiSsid())) {
			return StringHelper.notEmpty(list.get(position).getW3gMacAddr());
		} else {
			return list.get(position).isWifiEnable();
		}
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_door_button, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_door_name);
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.f3));
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_door_bg);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the text colour, so a recycled row that came from
		// an enabled door never stays red.
		if (isEnabled(position)) {
			holder.imageView.setBackgroundResource(R.drawable.btn_open_door_x);
			holder.tvTitle.setTextColor(Color.RED);
		}else {
			holder.imageView.setBackgroundResource(R.drawable.opendoor_circle_gray);
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.f3));
		}

		holder.tvTitle.setText(list.get(position).getDoorName());
		return convertView;
	}

	 private class ViewHolder {
		TextView tvTitle;
		public Button btnDoorBtn;
		ImageView imageView;

	 }

}

/*
 * Binds a list of NoticeBean objects to message rows. Each row shows a shortened title, a
 * shortened body, an icon chosen by notice type and read status, and a date. getView inflates
 * item_message only when no recycled view is passed in, and keeps the four child views in a
 * ViewHolder stored as the view's tag. It then refills every field on each call, so a reused row
 * never keeps the previous notice's text or icon. The constructor keeps a reference to the
 * caller's list and does not copy it, so changes to that list appear once the adapter is notified.
 */
package com.zenrelin.edoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.NoticeBean;

import java.util.List;

/**
 *消息服务
 * 咨讯
 */
@SuppressLint("ResourceAsColor")
public class AllMessageAdapter extends BaseAdapter {
	private Context context;
	private List<NoticeBean> notices;
	protected static final String TAG = "AllMessageAdapter";
	public AllMessageAdapter(Context context, List<NoticeBean> messages) {
		this.context = context;	
		notices = messages;
	}
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift whenever the list changes.
		return position;
	}
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final NoticeBean notice = notices.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			holder.textBody = (TextView) convertView.findViewById(R.id.tv_item_message_body);
			holder.textTitle= (TextView) convertView.findViewById(R.id.tv_item_message_title);
			holder.ivIcon= (ImageView) convertView.findViewById(R.id.iv_item_message_icon);
			holder.textDateTime = (TextView) convertView.findViewById(R.id.tv_item_message_date);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Titles longer than 15 characters are cut to their first 15 plus an ellipsis: a
		// 20-character title shows 15 characters and "…", while a 15-character title is shown
		// whole.
		if(notice.getTitle().length()>15){
			holder.textTitle.setText(notice.getTitle().substring(0, 15)+"…");
		}else{
			holder.textTitle.setText(notice.getTitle());
		}
		// Uses the same rule as the title, with a 30-character limit for the body.
		if(notice.getContent().length()>30){
			holder.textBody.setText(notice.getContent().substring(0, 30)+"…");
		}else{
			holder.textBody.setText(notice.getContent());
		}
		
		// Types 1 to 4 share the settings icon and type 7 uses the house icon. Any other type clears
		// the icon here.
		switch (notice.getNoticeType()) {
		case 1:
			setIconMethod(holder, notice);
			break;
		case 2:
			setIconMethod(holder, notice);
			break;
		case 3:
			setIconMethod(holder, notice);
			break;
		case 4:
			setIconMethod(holder, notice);
			break;
		case 7:
			setIconMethod2(holder, notice);
			break;
		default:
			holder.ivIcon.setImageDrawable(null);
			break;
		}
		// Keeps only the first ten characters of the creation time, so a non-null value must be at
		// least ten characters long; null shows an empty date.
		String time=notice.getCreTime()==null?"":notice.getCreTime().substring(0,10);
		holder.textDateTime.setText(time);
		return convertView;
	}
	private void setIconMethod2(ViewHolder holder, NoticeBean notice) {
		// status 2 means the notice has been read
		if (notice.getStatus()==2) {
			holder.ivIcon.setImageResource(R.drawable.img_info_house);
		} else {
			holder.ivIcon.setImageResource(R.drawable.img_info_house_userless);
		}
	}
	/**
	 * Chooses between the active and greyed settings icons using the same status test as
	 * setIconMethod2.
	 */
	private void setIconMethod(ViewHolder holder, NoticeBean notice) {
		if (notice.getStatus()==2) {
			holder.ivIcon.setImageResource(R.drawable.img_info_settings);
		}else {
			holder.ivIcon.setImageResource(R.drawable.img_info_settings_useless);
		}
	}
	
	static class ViewHolder{
		TextView textTitle;
		TextView textBody;
		TextView textDateTime;
		ImageView ivIcon;
		int flag;
	}

}

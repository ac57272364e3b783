/*
 * Backs the grid of entries on the personal page: nine tiles, each with an icon and a fixed title,
 * built once in the constructor from two parallel arrays. getView changes the first tile's title
 * depending on login and authentication state. It hands the third tile's unread badge view to the
 * push message service and hides the badge on all other tiles. It also sizes each tile to a third
 * of the screen width minus 25 pixels.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.baidupush.CountSettingHelper;
import com.zenrelin.edoor.baidupush.MyPushMessageService;
import com.zenrelin.edoor.db.dao.NoticeDao;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MeGridViewAdapter extends BaseAdapter {
	
	private NoticeDao mNoticeDao;
	/** 每个标签（图标+标题）的位置信息 */
	private List<Item> list = new ArrayList<Item>(6);
	private LayoutInflater mInflater;
	/**
	 * setListInfoMethod pairs entries by index, so this array must be at least as long as
	 * mDispalyNames; both hold nine entries.
	 */
	private int[] imgResIds = {R.drawable.myicon_0position2x,R.drawable.myicon_1position2x,R.drawable.myicon_2position2x,R.drawable.myicon_3position2x,R.drawable.myicon_4position2x,R.drawable.myicon_5position2x,R.drawable.myicon_6position2x,R.drawable.myicon_7position2x,R.drawable.myicon_8position2x};
	private Context mContext;
	private String[] mDispalyNames = { "添加小区","访客申请","消息通知","我的发布","点赞收藏","活动记录", "我的积分","订单记录","账号设置"};
	private long msgNumber=-1;
	public MeGridViewAdapter(Context context) {
		// Builds the items first, so getCount is correct right after construction.
		setListInfoMethod();
		mInflater = LayoutInflater.from(context);	
		mContext = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fragment_me2, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_icon);
			holder.ivTitleIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.tvTabUnread = (TextView) convertView.findViewById(R.id.tv_tab_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		if(position==0){
			// A user who is logged in but not yet authenticated sees "开门认证" in place of the first
			// item's stored name; everyone else sees that name.
			if(!AppContext.isAuthenticateUser()&&AppContext.isLogin()){
				holder.tvTitle.setText("开门认证");
			}else{
				holder.tvTitle.setText(list.get(0).name);
			}
		}else{
			holder.tvTitle.setText(list.get(position).name);
		}
		
		holder.ivTitleIcon.setImageResource(list.get(position).imgResId);

		// the message item shows the unread badge
		if (position == 2){
			// Stores this badge view in MyPushMessageService's static field and then calls
			// CountSettingHelper.setUnreadCount(). The field therefore holds whichever view was
			// last bound at position 2.
			MyPushMessageService.tvmsgNotificaion = holder.tvTabUnread;
			CountSettingHelper.setUnreadCount();
		}else{
			// Also hides the badge on a recycled view that previously sat at position 2.
			holder.tvTabUnread.setVisibility(View.INVISIBLE);
		}
		// The height is a third of the screen width minus 25 pixels, so a 1080-pixel-wide screen
		// gives 335-pixel tiles.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext)/3 - 25);
		convertView.setLayoutParams(params);
		return convertView;
	}
 	
	class ViewHolder {
		TextView tvTitle;
		ImageView imageView;
		ImageView ivTitleIcon;
		TextView tvTabUnread;
	}

	private void setListInfoMethod() {
		// Loops over the names rather than the icons, so the list size equals
		// mDispalyNames.length.
		for (int i = 0; i < mDispalyNames.length; i++) {
			Item item = new Item();

			item.imgResId = imgResIds[i];

			item.name = mDispalyNames[i];
			list.add(item);
		}
	}
	
	public class Item {
		public int imgResId;
		public String name;
		public int unreadNumber;
		public boolean unreadDisplayed;
	}
}

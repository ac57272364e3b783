/*
 * Draws a horizontal-style list of group members, each as a round head image with a name under it.
 * getView reuses a recycled row and its ViewHolder tag, or inflates item_list_grouplist and caches
 * the widgets. It then sizes the image from screen density and picks which of two arrow lines to
 * show, based on whether the row is the last. Only items that are MyPublishActivityGroupEntity are
 * filled in, by setFindFragment1EntityMethod, which sets the name and loads the head image.
 */
package com.zenrelin.edoor.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;
import com.zenrelin.edoor.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private Context context;
	private List<Object> list;

	public GroupListAdapter(Context context, List<Object> list) {
		super();
		this.context = context;
		// Passing null gives an empty list rather than a crash in getCount.
		if( list == null ){
			this.list = new ArrayList<Object>();
		}else{
			this.list = list;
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
		return position;
	}

	/**
	 * Holds only the item of the row currently being bound; each getView call overwrites it.
	 */
	private Object cardEntity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and widget lookup happen once per new row; recycled rows carry the holder as
		// their tag.
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_grouplist, null);
			holder = new ViewHolder();
			//初始化 对象
			holder.ivGroupListPhoto = (SelectableRoundedImageView) convertView.findViewById(R.id.ivGroupListPhoto);
			holder.tvGroupListUsername = (TextView) convertView.findViewById(R.id.tvGroupListUsername);
			holder.lineGroupListArrow1 = convertView.findViewById(R.id.lineGroupListArrow1);
			holder.lineGroupListArrow2 = convertView.findViewById(R.id.lineGroupListArrow2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image size is 80 scaled by half the density: density 3.0 gives temp 1.5 and 80 × 1.5
		// = 120 pixels, while density 2.0 gives exactly 80.
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext());
		float temp = density / 2;
		//设置 直径
		holder.ivGroupListPhoto.setOval(true);
		holder.ivGroupListPhoto.setMinimumWidth((int)(80 * temp));
		holder.ivGroupListPhoto.setMinimumHeight((int)(80 * temp));
		holder.ivGroupListPhoto.setMaxWidth((int)(80 * temp));
		holder.ivGroupListPhoto.setMaxHeight((int)(80 * temp));
		//装饰控件
		if( position == list.size()-1 ){
			holder.lineGroupListArrow1.setVisibility(View.INVISIBLE);
			holder.lineGroupListArrow2.setVisibility(View.VISIBLE);
		}else{
			holder.lineGroupListArrow1.setVisibility(View.VISIBLE);
			holder.lineGroupListArrow2.setVisibility(View.INVISIBLE);
		}
		
		cardEntity = list.get(position);
		
		// The list is typed as Object, so entries of any other class are skipped and keep whatever
		// a recycled row showed.
		if( cardEntity instanceof MyPublishActivityGroupEntity ){
			setFindFragment1EntityMethod(holder,(MyPublishActivityGroupEntity) cardEntity);
		}
		
		return convertView;
	}

	private void setFindFragment1EntityMethod(ViewHolder holder,
			MyPublishActivityGroupEntity myPublishActivityGroupEntity) {
		// When StringHelper.notEmpty rejects the name, a fixed placeholder name is shown so the
		// label is never left with an old value.
		if( StringHelper.notEmpty(myPublishActivityGroupEntity.getCard_user_name()) ){
			holder.tvGroupListUsername.setText( myPublishActivityGroupEntity.getCard_user_name());
		}else{
			holder.tvGroupListUsername.setText("无名氏");
		}
		com.nostra13.universalimageloader.core.ImageLoader
		.getInstance()
		.displayImage(
				myPublishActivityGroupEntity.getCard_head_url(),
				holder.ivGroupListPhoto,
				ImageLoader
						.getDisplayImageOptionsPublic(R.drawable.system_notification_background2x));
	}
	
	//对象初始化
	private class ViewHolder{
		private SelectableRoundedImageView ivGroupListPhoto;//头像
		private TextView tvGroupListUsername;//用户名
		private View lineGroupListArrow1;
		private View lineGroupListArrow2;

		
	}
}

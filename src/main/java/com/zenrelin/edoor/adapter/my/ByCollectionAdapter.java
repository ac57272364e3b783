/*
 * Feeds "my collections" rows to an Android list view. Each row shows who collected an activity
 * and when, plus the activity's title, date, address and count. getView reuses a recycled row's
 * ViewHolder tag, or inflates item_listview_bycollection and caches its widgets. It then sets the
 * divider for the row's place in the list and sizes the round avatar. Only ByCollectionEntity
 * items are passed on to setByCollectionEntityMethod, which copies the item's text and loads the
 * avatar.
 */
package com.zenrelin.edoor.adapter.my;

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

import java.util.ArrayList;
import java.util.List;

public class ByCollectionAdapter extends BaseAdapter {

	private Context context;
	private List<Object> list;
	
	public ByCollectionAdapter(Context context, List<Object> list) {
		super();
		this.context = context;
		// A null list turns into an empty one so the list view simply shows no rows.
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
		// The id is only the position and changes when rows move.
		return position;
	}
	/**
	 * Shared field holding just the item of the row being bound; each getView call overwrites it.
	 */
	private Object objEntity;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Widgets are found once per inflated row and kept in the tag, so later binds skip
		// findViewById.
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_bycollection, null);
			holder = new ViewHolder();
			//初始化控件
			holder.ivByCollectionPhoto = (SelectableRoundedImageView) convertView.findViewById(R.id.ivByCollectionPhoto);
			holder.tvByCollectionPhotoName = (TextView) convertView.findViewById(R.id.tvByCollectionPhotoName);
			holder.tvByCollectionTime = (TextView) convertView.findViewById(R.id.tvByCollectionTime);
			holder.tvByCollectionTitle = (TextView) convertView.findViewById(R.id.tvByCollectionTitle);
			holder.tvByCollectionTimeRight = (TextView) convertView.findViewById(R.id.tvByCollectionTimeRight);
			holder.tvByCollectionAddressRight = (TextView) convertView.findViewById(R.id.tvByCollectionAddressRight);
			holder.tvByCollectionCountRight = (TextView) convertView.findViewById(R.id.tvByCollectionCountRight);
			holder.tvByCollectionLine = convertView.findViewById(R.id.tvByCollectionLine);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//设置 分割线 
		if( position == list.size() - 1 ){
			holder.tvByCollectionLine.setVisibility(View.GONE);
		}else{
			holder.tvByCollectionLine.setVisibility(View.VISIBLE);
		}
		//设置 直径
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext());
		float temp = density / 2;
		holder.ivByCollectionPhoto.setOval(true);
		holder.ivByCollectionPhoto.setMinimumWidth((int)(72 * temp));
		holder.ivByCollectionPhoto.setMinimumHeight((int)(72 * temp));
		holder.ivByCollectionPhoto.setMaxWidth((int)(72 * temp));
		holder.ivByCollectionPhoto.setMaxHeight((int)(72 * temp));
		//解析方法  动态获取 对象
		objEntity = list.get( position );
		// Items of other classes are not bound, and their row keeps earlier text.
		if( objEntity instanceof ByCollectionEntity ){
			setByCollectionEntityMethod(holder,(ByCollectionEntity) objEntity);//解析方法
		}
		return convertView;
	}
	/**
	 * 我的—我的收藏 设置 对象的方法
	 * @param holder    ViewHolder 容器   装ViewHolder对象的容器
	 * @param byCollectionEntity 收藏 对象   装ByCollectionEntity对象的容器
	 */
	private void setByCollectionEntityMethod(ViewHolder holder,
			ByCollectionEntity byCollectionEntity) {
		// A fixed suffix is appended to the user name; a null name is printed as "null" by string
		// concatenation.
		holder.tvByCollectionPhotoName.setText(byCollectionEntity.getTopimgname()+"收藏了你的活动");
		holder.tvByCollectionTime.setText(byCollectionEntity.getToptime());
		com.nostra13.universalimageloader.core.ImageLoader
		.getInstance()
		.displayImage(
				byCollectionEntity.getTopimgurl(),
				holder.ivByCollectionPhoto,
				ImageLoader
						.getDisplayImageOptionsPublic(R.drawable.bycollection_byphoto2x));
		holder.tvByCollectionTitle.setText(byCollectionEntity.getActivityname());
		holder.tvByCollectionTimeRight.setText(byCollectionEntity.getDate());
		holder.tvByCollectionAddressRight.setText(byCollectionEntity.getAddress());
		// Concatenating with an empty string turns the int into text, so 5 becomes "5", and
		// TextView is not given a resource id by mistake.
		holder.tvByCollectionCountRight.setText(byCollectionEntity.getNumber()+"");
	}

	//实例化
	private class ViewHolder{
		private SelectableRoundedImageView ivByCollectionPhoto;//被收藏 人的头像
		private TextView tvByCollectionPhotoName;//被收藏 人的名字
		private TextView tvByCollectionTime;//被收藏 的时间
		private TextView tvByCollectionTitle;//活动的标题
		private TextView tvByCollectionTimeRight;//活动 的时间
		private TextView tvByCollectionAddressRight;//活动 的地址
		private TextView tvByCollectionCountRight;//活动 的人数
		private View tvByCollectionLine;//分割线
	}
}

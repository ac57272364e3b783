/*
 * Feeds XianWenList items to an Android list view, one row per item, showing a rounded image, a
 * name, a like count and a browse count. getView inflates item_findlableclass only when no
 * recycled row is offered. It caches that row's widgets in a ViewHolder stored as the view's tag,
 * then hands the holder and the item to setFindFragment1EntityMethod to fill in. The list given to
 * the constructor is kept by reference, so the adapter reads whatever that list holds at draw
 * time.
 */
package com.zenrelin.edoor.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.XianWenList;
import com.zenrelin.edoor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//发现界面的表列table1
public class FindFragment3Adapter extends BaseAdapter{

	private Context context;
	private List<XianWenList> list;
	private XianWenList cardEntity;
	
	public FindFragment3Adapter(Context context, List<XianWenList> list) {
		super();
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if(list == null){
			this.list = new ArrayList<XianWenList>();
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
		// The id is just the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating and calling findViewById only for a new row keeps scrolling cheap; a recycled
		// row brings its holder back through getTag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_findlableclass, null);
			holder = new ViewHolder();
			holder.ivFindBinner_head = (SelectableRoundedImageView)convertView.findViewById(R.id.ivFindBinner_head);
			holder.find_title = (TextView)convertView.findViewById(R.id.find_title);
			holder.praise_text = (TextView)convertView.findViewById(R.id.praise_text);
			holder.kuang = (RelativeLayout)convertView.findViewById(R.id.kuang);
			holder.browse_number_text = (TextView)convertView.findViewById(R.id.browse_number_text);
			holder.llFindLable1Title_text = (TextView)convertView.findViewById(R.id.llFindLable1Title_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//初始化控件
		holder.ivFindBinner_head.setCornerRadiiDP(5,5,5,5);    
		// The kuang layout is set hidden on every bind, because a recycled row may come from a
		// layout state set elsewhere.
		holder.kuang.setVisibility(View.INVISIBLE);
	      
		// cardEntity is a shared field that is overwritten on each call, so it only ever holds the
		// row being bound; a null entry skips binding and the row keeps its old contents.
		cardEntity = list.get(position);
		if(cardEntity instanceof XianWenList){
			setFindFragment1EntityMethod(holder,cardEntity);
		}
			return convertView;
		}

	

	private void setFindFragment1EntityMethod(ViewHolder holder, XianWenList findFragment1Entity) {
		int praise = findFragment1Entity.getLike_count();
		int browse = findFragment1Entity.getBrowse_count();
		// Counts become text by concatenation, so a like count of 12 shows as "12".
		holder.praise_text.setText(""+praise);
		holder.browse_number_text.setText(""+browse);
		holder.llFindLable1Title_text.setText(findFragment1Entity.getTitle());
		//头像
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance()
				.displayImage(
						findFragment1Entity.getImage(),
						holder.ivFindBinner_head,
						ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));

	}

	/**
	 * The holder keeps each widget of one inflated row so later binds reuse them without searching
	 * the view tree.
	 */
	private class ViewHolder{
		private SelectableRoundedImageView ivFindBinner_head;//左边图片
		private TextView find_title;//标题
		private TextView praise_text;//多少人点赞
		private RelativeLayout kuang;//方框图片
		private TextView browse_number_text;//多少人浏览
		private TextView llFindLable1Title_text;//名字
		
		
		
	}
}

/*
 * Feeds FindHome items to an Android list view using the item_findlable row. Each row shows a
 * rounded image, a category title picked from the item's type, a name, a registration count and a
 * click count. getView reuses a recycled row and its tagged ViewHolder when one is offered.
 * Otherwise it inflates a new row and caches its widgets. setFindFragment1EntityMethod then copies
 * the item's fields into those widgets. The constructor keeps the caller's list, or an empty list
 * when given null.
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
import com.zenrelin.edoor.bean.find.FindHome;
import com.zenrelin.edoor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//发现界面的表列table1
public class FindFragmentAdapter extends BaseAdapter{

	private Context context;
	private List<FindHome> list;
	private FindHome cardEntity;
	
	public FindFragmentAdapter(Context context, List<FindHome> list) {
		super();
		this.context = context;
		// Null input gives an empty list, so getCount and getView work without a null check.
		if(list == null){
			this.list = new ArrayList<FindHome>();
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
		// Positions double as ids, so an id only holds until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is nothing to recycle; its widgets are looked up
		// once and kept in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_findlable, null);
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
		// Unlike the XianWenList adapter, this list always shows the kuang layout; it is set on
		// each bind since rows are recycled.
		holder.kuang.setVisibility(View.VISIBLE);
	      
		// The shared cardEntity field is replaced on every call; a null entry fails instanceof and
		// leaves the row unbound.
		cardEntity = list.get(position);
		if(cardEntity instanceof FindHome){
			setFindFragment1EntityMethod(holder,cardEntity);
		}
			return convertView;
		}

	

	private void setFindFragment1EntityMethod(ViewHolder holder, FindHome findFragment1Entity) {
		// Only types 2 to 5 set a category title. Any other type clears find_title, so a
		// recycled row shows no old title.
		switch(findFragment1Entity.getType()){
		case 2 :holder.find_title.setText("少儿体育");
		break;
		case 3 :holder.find_title.setText("今日厨房");
		break;
		case 4 :holder.find_title.setText("家庭教育");
		break;
		case 5 :holder.find_title.setText("情感类");
		break;
		default :holder.find_title.setText("");
		break;
		
		}
		// The like slot shows getRegisterNum and the browse slot shows getClicksNum, so a
		// maintainer changing labels must keep this pairing.
		int praise = findFragment1Entity.getRegisterNum();
		int browse = findFragment1Entity.getClicksNum();
		holder.praise_text.setText(""+praise);
		holder.browse_number_text.setText(""+browse);
		holder.llFindLable1Title_text.setText(findFragment1Entity.getName());
		//头像
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance()
				.displayImage(
						findFragment1Entity.getImg(),
						holder.ivFindBinner_head,
						ImageLoader.getDisplayImageOptionsPublic(R.drawable.default_diagram));

	}

	private class ViewHolder{
		private SelectableRoundedImageView ivFindBinner_head;//左边图片
		private TextView find_title;//标题
		private TextView praise_text;//多少人点赞
		private RelativeLayout kuang;//方框图片
		private TextView browse_number_text;//多少人浏览
		private TextView llFindLable1Title_text;//名字
		
		
		
	}
}

/*
 * Shows door-opening records as a month-by-month timeline, where each Data entry is one month. Its
 * isDataChoose flag decides whether the month is expanded to show its OpenDoorTime entries in a
 * nested grid. getView draws each row from that flag. The dot's click listener flips the flag and
 * updates the same row in place, so the flag in the Data list is the shared state that a later
 * getView of a recycled row redraws from. Rows alternate the side of their prompt text by position
 * parity.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Data;
import com.zenrelin.edoor.bean.OpenDoorTime;
import com.zenrelin.edoor.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门记录适配器
 * 
 */
public class ViewingHistoryAdapter extends BaseAdapter {
	private List<Data> data ;
	private Context context ;
	private LayoutInflater inflater ;
	private List<OpenDoorTime> datatime; 
	/**
	 * Both datatime and dateAdapter are replaced on each click and hold only the grid data of the
	 * most recently clicked month.
	 */
	private DateAdapter dateAdapter ;
	private boolean active=true;
	/**
	 * A single field shared by every row's listener, set from the dot's tag at the moment of a
	 * click.
	 */
	private int clickedPosition;

	public ViewingHistoryAdapter(Context context, List<Data> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
		}

	@Override
	public Object getItem(int position) {
		return data.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_viewinghistory,null);
			holder.yuan =(ImageView) convertView.findViewById(R.id.yuan);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.click_current_re_left = (RelativeLayout) convertView.findViewById(R.id.click_current_re_left);	    		
			holder.click_current_re_right = (RelativeLayout) convertView.findViewById(R.id.click_current_re_right);
			holder.click_current_left = (TextView) convertView.findViewById(R.id.click_current_left);
			holder.click_current_right = (TextView) convertView.findViewById(R.id.click_current_right);
			holder.jiange = (ImageView) convertView.findViewById(R.id.jiange);
			holder.peijian_re = (RelativeLayout) convertView.findViewById(R.id.peijian_re);
			holder.jiant = (ImageView) convertView.findViewById(R.id.jiant);
			holder.peijian=(NoScrollGridView) convertView.findViewById(R.id.peijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the dot on every getView, so the listener reads the position
		// the row currently shows.
		holder.yuan.setTag(position);
		
		// Even positions (0, 2, …) show the right-hand prompt and odd ones the left, which
		// produces the zigzag layout.
		if(position%2==0){
			holder.click_current_re_right.setVisibility(View.VISIBLE) ;
			holder.click_current_re_left.setVisibility(View.INVISIBLE) ;
		}else{
			holder.click_current_re_right.setVisibility(View.INVISIBLE) ;
			holder.click_current_re_left.setVisibility(View.VISIBLE) ;
		}
		//设置当月
		holder.month.setText(data.get(position).getMonth());
		//按当月是否展开设置显示，并隐藏最后一个月的间隔线
		if(data.get(position).isDataChoose()){
			holder.yuan.setBackgroundResource(R.drawable.open_records022x);
			holder.click_current_left.setText("点击收起记录");
			holder.click_current_right.setText("点击收起记录");
			holder.peijian_re.setVisibility(View.VISIBLE);
			holder.jiange.setVisibility(View.GONE);
			// The grid receives a copy of the month's records in a new ArrayList rather than the
			// Data's own list.
			holder.peijian.setAdapter(new DateAdapter(context, new ArrayList<OpenDoorTime>(data.get(position).getData())));
		}else{
			holder.yuan.setBackgroundResource(R.drawable.open_records082x);
			holder.click_current_left.setText("点击查看当月记录");
			holder.click_current_right.setText("点击查看当月记录");
			holder.peijian_re.setVisibility(View.GONE);
			// A collapsed month shows its separator unless it is the last one; with 5 months, only
			// position 4 hides it.
			holder.jiange.setVisibility(position==data.size()-1 ? View.GONE : View.VISIBLE);
		}
		// A final copy is needed so the anonymous listener can capture the holder.
		final ViewHolder clickedHolder = holder;
		//给每个月添加点击事件
		clickedHolder.yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedPosition = (Integer) clickedHolder.yuan.getTag();
				if(!data.get(clickedPosition).isDataChoose()){
					clickedHolder.yuan.setBackgroundResource(R.drawable.open_records022x);
					clickedHolder.click_current_left.setText("点击收起记录");
					clickedHolder.click_current_right.setText("点击收起记录");
					clickedHolder.peijian_re.setVisibility(View.VISIBLE);
					clickedHolder.jiange.setVisibility(View.GONE);
					// Writing the flag back means the next getView for this position redraws the
					// row expanded, matching what was just shown.
					data.get(clickedPosition).setDataChoose(true);
				}else{
					clickedHolder.yuan.setBackgroundResource(R.drawable.open_records082x);
					clickedHolder.click_current_left.setText("点击查看当月记录");	    		
					clickedHolder.click_current_right.setText("点击查看当月记录");
					clickedHolder.peijian_re.setVisibility(View.GONE);
					if(clickedPosition==data.size()-1){
						clickedHolder.jiange.setVisibility(View.GONE);
					}else{
						clickedHolder.jiange.setVisibility(View.VISIBLE);						
					}
					data.get(clickedPosition).setDataChoose(false);
				}
					
				// On both expand and collapse, the grid is refilled from a fresh copy of the
				// clicked month's records, but only when that month has at least one record.
				if(data.get(clickedPosition).getData().size()>0){
					datatime = new ArrayList<OpenDoorTime>() ;
					for(int i=0;i<data.get(clickedPosition).getData().size();i++){
						datatime.add(data.get(clickedPosition).getData().get(i));
					}

					dateAdapter = new DateAdapter(context, datatime);
					clickedHolder.peijian.setAdapter(dateAdapter);
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		ImageView yuan ;//前面的圆点
		TextView month ;//月
		RelativeLayout click_current_re_left ;//点击查看或收起的父布局
		RelativeLayout click_current_re_right ;//点击查看或收起的父布局
		TextView click_current_left ;//收起的时候
		TextView click_current_right ;//收起的时候
		ImageView jiange ;//分割线
		RelativeLayout peijian_re ;//点击查看 更多月份记录的父布局
		ImageView jiant ;
		/**
		 * Displays the current month's OpenDoorTime entries through a DateAdapter when the month
		 * is expanded.
		 */
		NoScrollGridView peijian ;//每一个月中的每周的那些小图标
	}

}

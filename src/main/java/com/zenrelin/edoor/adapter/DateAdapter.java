/*
 * Lays out a list of OpenDoorTime entries as a vertical timeline whose date labels alternate
 * between the left and right sides. getView reuses a recycled row's ViewHolder. Based on whether
 * the position is even or odd, it makes one of the two date labels visible while writing the same
 * date into both. Only the top connecting line is toggled; the dot and the bottom line keep
 * whatever the layout defines. The constructor is package-private, so only classes in this package
 * create it.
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
import com.zenrelin.edoor.bean.OpenDoorTime;

import java.util.List;

public class DateAdapter extends BaseAdapter{

	private List<OpenDoorTime> date_list;
	private LayoutInflater inflater;
	private Context context;
	DateAdapter(Context context, List<OpenDoorTime> date_list){
		this.context = context;
		this.date_list=date_list;
		// The inflater is created once here and reused for every new row.
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return date_list.size();
	}

	@Override
	public Object getItem(int position) {		
		return date_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_date, null);
			holder = new ViewHolder();
			holder.date_tx_left = (TextView)convertView.findViewById(R.id.date_tx_left);
			holder.date_tx_right = (TextView)convertView.findViewById(R.id.date_tx_right);
			holder.hrzt_line_top = (ImageView)convertView.findViewById(R.id.hrzt_line_top);
			holder.dian = (ImageView)convertView.findViewById(R.id.dian);
			holder.hrzt_line_buttom = (ImageView)convertView.findViewById(R.id.hrzt_line_buttom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Row 0 shows the left label and hides the top line so the timeline starts at the first
		// entry. Its right label is hidden.
		if(position==0){
			holder.date_tx_left.setVisibility(View.VISIBLE);
			holder.date_tx_right.setVisibility(View.INVISIBLE);
			// Both labels receive the text even though one is hidden, so only visibility decides
			// which side shows.
			holder.date_tx_left.setText(date_list.get(position).getDateLog());
			holder.date_tx_right.setText(date_list.get(position).getDateLog());
			holder.hrzt_line_top.setVisibility(View.INVISIBLE);
		}else{
			// Every row after the first shows the top line to join it to the row above. This must
			// be set each time, because a recycled row-0 view arrives with the line hidden.
			holder.hrzt_line_top.setVisibility(View.VISIBLE);
			// Even positions show the date on the left and odd positions on the right; position 3,
			// for example, shows the right label and hides the left.
			if(position%2==0){
				holder.date_tx_left.setVisibility(View.VISIBLE);
				holder.date_tx_right.setVisibility(View.INVISIBLE);
				holder.date_tx_left.setText(date_list.get(position).getDateLog());
				holder.date_tx_right.setText(date_list.get(position).getDateLog());
			}else{
				holder.date_tx_left.setVisibility(View.INVISIBLE);
				holder.date_tx_right.setVisibility(View.VISIBLE);
				holder.date_tx_right.setText(date_list.get(position).getDateLog());
				holder.date_tx_left.setText(date_list.get(position).getDateLog());
			}
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView date_tx_left,date_tx_right;//开门时间左，开门时间右
		ImageView hrzt_line_top,dian,hrzt_line_buttom;//横直线在上的图片，点隐藏图片，横直线在下的图片
	}

}

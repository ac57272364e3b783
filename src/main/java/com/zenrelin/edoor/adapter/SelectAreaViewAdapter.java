/*
 * Lists areas for selection, mixing ordinary area rows with index header rows. An entry whose
 * header pinyin is exactly one character counts as a header. isEnabled makes that decision, and
 * getItemViewType and getView both build on it, so headers cannot be clicked and come from their
 * own layout. Because there are two view types, ListView hands getView a recycled view only from
 * the same kind of row, which makes reusing the tagged holder consistent.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.area.AreaBean;

import java.util.List;

public class SelectAreaViewAdapter extends BaseAdapter {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_INDEX = 1;
    /**
     * This must equal the number of distinct types; getItemViewType returns only 0 or 1, which
     * matches TYPE_ITEM and TYPE_INDEX.
     */
    public static final int TYPE_MAX_COUNT = TYPE_INDEX+1;

    private Context context;
    private List<AreaBean> list;
    /** 存放控件 */
    private ViewHolder viewHolder;

    /**
     * The list is stored as given, with no null substitute, so every other method needs it to be
     * non-null.
     */
    public SelectAreaViewAdapter(Context context, List<AreaBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return isEnabled(position) ? 0 : 1;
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
    public boolean isEnabled(int position) {
        // A pinyin of "A" makes the entry a disabled header. A null or longer value such as "An"
        // falls through to BaseAdapter.isEnabled, which returns true.
        return list.get(position).getAreaHeaderPinyin() != null
                && list.get(position).getAreaHeaderPinyin().length() == 1
                ? false
                : super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String areaName = list.get(position).getAreaName();
        if(convertView == null){
            viewHolder = new ViewHolder();
            if(!isEnabled(position)){
                if (convertView == null || (convertView != null)){
                    convertView = LayoutInflater.from(context).inflate(R.layout.area_item_index,null);
                    // Both branches store their TextView in indexTv, so the one setText call below
                    // fills header and item rows alike.
                    viewHolder.indexTv = (TextView) convertView.findViewById(R.id.tv_select_item_index);
                }
            }else {
                if (convertView == null || (convertView != null)){
                    convertView = LayoutInflater.from(context).inflate(R.layout.area_item,null);
                    viewHolder.indexTv = (TextView) convertView.findViewById(R.id.tv_select_item);
                }
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.indexTv.setText(areaName);
        return convertView;
    }

    private class ViewHolder{
        private TextView indexTv,itemTv;
    }

}

/*
 * Grid adapter that shows one button per Door with its name, and enables a red button only for
 * doors whose wifiEnable flag is set. Clicks on an enabled button go through
 * onImageViewClickListener. That listener reads the position stored in the button's tag, checks it
 * against the list size and forwards it to the listener set with setOnItemClickListener.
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
import com.zenrelin.opendoor.api.Door;

import java.util.ArrayList;
import java.util.List;

public class NewDoorButtonAdapter extends BaseAdapter {
    private List<Door> mDoorList;
    private Context mContext;
    private Door mDoor;
    private OnItemClickListener mOnItemClickListener;

    public NewDoorButtonAdapter(Context context, List<Door> doorList) {
        // A null list becomes an empty list, so getCount returns 0 instead of failing.
        if (doorList == null) {
            mDoorList = new ArrayList<Door>();
        } else {
            mDoorList = doorList;
        }
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDoorList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDoorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_opendoor, null);
            viewHolder.ivDoorImg = (ImageView) convertView.findViewById(R.id.ivDoorImg);
            viewHolder.ivDoorImg.setEnabled(false);
            viewHolder.tvDoorName = (TextView) convertView.findViewById(R.id.tvDoorName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell is reset to the grey, disabled button before the current door is
            // applied.
            viewHolder.ivDoorImg.setImageResource(R.drawable.img_opendoorone_button2x);
            viewHolder.ivDoorImg.setEnabled(false);
        }

        mDoor = (Door) mDoorList.get(position);
        viewHolder.tvDoorName.setText(mDoor.getDoorName());

        if (mDoor.wifiEnable) {
            viewHolder.ivDoorImg.setEnabled(true);
            viewHolder.ivDoorImg.setImageResource(R.drawable.img_opendoorone_redbutton2x);
            // The position tag is rewritten on every bind so a recycled button reports the row it
            // now shows; a new listener is attached each time.
            viewHolder.ivDoorImg.setTag(Integer.valueOf(position));
            viewHolder.ivDoorImg.setOnClickListener(new onImageViewClickListener());
        } else {
            // Without wifi the button is disabled and grey, so touches do not produce clicks.
            viewHolder.ivDoorImg.setEnabled(false);
            viewHolder.ivDoorImg.setImageResource(R.drawable.img_opendoorone_button2x);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * @Description 对ImageView添加监听事件的监听类(内部类)
     */
    private class onImageViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                int position = ((Integer) imageView.getTag()).intValue();
                // Clicks are ignored when no listener is registered or when the stored position
                // falls outside the current list, for example after the list shrank.
                if (mDoorList != null && mOnItemClickListener != null && position >= 0 && position < mDoorList.size()) {
                    mOnItemClickListener.onItemClick(imageView, position);
                }
            }
        }
    }

    /**
     * @Description 定义接口监听事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped button and its position in the door list.
         */
        public void onItemClick(ImageView imageView, int position);
    }

    private class ViewHolder {
        ImageView ivDoorImg;
        TextView tvDoorName;
    }
}

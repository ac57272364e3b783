/*
 * Shows a full-width drop-down popup that holds a grid of text cells, all drawn from one string
 * list. Callers append strings with the addItem overloads and then anchor the popup under a view
 * with showAsDropDown. The inner adapter holds no copy of its own and reads the outer list each
 * time it binds. A list entry equal to "add_community" is drawn as an image cell with no text.
 * Clicks go to whatever listener was set on the grid.
 */
package com.zenrelin.edoor.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PopMenuFullWidth{

    private Context         context;
    private PopupWindow     popupWindow;
    private GridView        mGridView;
    /**
     * Shared with PopAdapter; the capacity of 5 is only an initial size and the list grows as
     * items are added.
     */
    private ArrayList<String> itemList;//选择小区数据集

    public PopMenuFullWidth(Context context){
        this.context    = context;
        this.itemList   = new ArrayList<String>(5);
        View popView_grid   = LayoutInflater.from(context).inflate(R.layout.popmenu_gridview, null);
        mGridView   = (GridView)popView_grid.findViewById(R.id.dragGridView);
        // PopAdapter reads itemList directly, so the order items are added in is the order of grid
        // positions.
        mGridView.setAdapter(new PopAdapter());
        mGridView.setFocusableInTouchMode(true);
        mGridView.setFocusable(true);
        // MATCH_PARENT stretches the popup across the full width of the screen, and the height
        // wraps the grid's rows.
        popupWindow     = new PopupWindow(popView_grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the platform PopupWindow dismiss on outside touches
        // and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        // The listener's position indexes itemList in insertion order, so getItem(position)
        // returns the string that was tapped.
        mGridView.setOnItemClickListener(listener);
    }


    /**
     * Entries are appended in array order and duplicates are kept.
     */
    public void addItem(String menuItem[]){
        for (String item : menuItem){
            this.itemList.add(item);
        }
    }

    public void addItem(List<String> menuItem){
        this.itemList.addAll(menuItem);
    }

    public void addItem(String item){
        this.itemList.add(item);
        Log.e("wqewqieq",this.itemList.size()+"");
    }




    /**
     * Focus and outside-touch are set after the window is already shown, so the update() call is
     * what applies them to the visible window.
     */
    public void showAsDropDown(View v){
        popupWindow.showAsDropDown(v);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    public void dismiss(){
        this.popupWindow.dismiss();
    }

    public int getMenuSize(){
        return this.itemList == null ? 0 : this.itemList.size();
    }

    private final class PopAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new cell is inflated only when there is none to recycle; otherwise its holder
            // comes back from the tag.
            if (convertView == null){
                convertView         = LayoutInflater.from(context).inflate(R.layout.item_popmenu_select_com, null);
                holder              = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem    = (TextView)convertView.findViewById(R.id.tv_item_name);
                // The layout's own background is captured once per inflated cell, so a recycled
                // cell that last showed the add icon can be restored.
                holder.defaultBackground = holder.groupItem.getBackground();
            }else{
                holder   = (ViewHolder)convertView.getTag();
            }

            // The "add_community" sentinel clears the text and swaps in an icon background, and
            // every other entry restores the saved background.
            if("add_community".equals(itemList.get(position))){
                holder.groupItem.setText("");
                holder.groupItem.setBackgroundResource(R.drawable.img_btn_add_photo);
            }else{
                holder.groupItem.setBackgroundDrawable(holder.defaultBackground);
                holder.groupItem.setText(itemList.get(position));
            }
            // Each cell is one third of the screen width tall, so a 1080px-wide screen gives 360px
            // rows; these params are set on each bind because the cell was inflated without a
            // parent.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context)/3));
            return convertView;
        }

        private final class ViewHolder{
            TextView groupItem;
            Drawable defaultBackground;
        }

    }

}

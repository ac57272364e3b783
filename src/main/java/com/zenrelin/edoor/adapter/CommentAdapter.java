/*
 * Binds CommentEntity objects to comment rows that show a round avatar loaded from a URL, the user
 * name, the date and the comment text. getView inflates adapter_viewcomments only when no recycled
 * view is given, and keeps the four views in a ViewHolder tag. On every call it then sets the
 * avatar's shape, size and image, along with all three texts. The avatar is fetched through
 * Universal Image Loader's singleton, with display options from the app's ImageLoader helper,
 * which is passed the chat group icon drawable.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.CommentEntity;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<CommentEntity> commentEntities;
    private Context context;
    public CommentAdapter(List<CommentEntity> commentEntities, Context context){
        this.commentEntities=commentEntities;
        this.context=context;
    }
    @Override
    public int getCount() {
        return commentEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return commentEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_viewcomments, null);
            holder = new ViewHolder();
            holder.ivFindLable1Photo=(SelectableRoundedImageView) convertView.findViewById(R.id.ivFindLable1Photo);
            holder.tvFindLable1TitleLeft=(TextView) convertView.findViewById(R.id.tvFindLable1TitleLeft);

            holder.time=(TextView) convertView.findViewById(R.id.time);
            holder.content=(TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        /** 屏幕密度 */
        float screenDensity = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;

        // The avatar is held to a square of 148 × scale pixels, where scale is half of
        // ScreenUtil's density. A density of 3.0 gives 1.5 and a 222-pixel square; a density of
        // 2.0 gives exactly 148.
        holder.ivFindLable1Photo.setOval(true);
        holder.ivFindLable1Photo.setMinimumWidth((int) (148 * screenDensity));
        holder.ivFindLable1Photo.setMinimumHeight((int) (148 * screenDensity));
        holder.ivFindLable1Photo.setMaxWidth((int) (148 * screenDensity));
        holder.ivFindLable1Photo.setMaxHeight((int) (148 * screenDensity));

        // displayImage is called on every bind, so a recycled row is pointed at the current
        // entity's head image URL rather than the one it showed before.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                commentEntities.get(position).getHeadImg(),
                holder.ivFindLable1Photo,
                ImageLoader.getDisplayImageOptionsPublic(R.drawable.mypublish_chatgroupicon32x));
        // The three texts are set on every bind, which overwrites whatever a recycled row held.
        holder.tvFindLable1TitleLeft.setText(commentEntities.get(position).getUserName());
        holder.time.setText(commentEntities.get(position).getDate());
        holder.content.setText(commentEntities.get(position).getLog());
        return convertView;
    }
    private class ViewHolder {

        private SelectableRoundedImageView ivFindLable1Photo;
        private TextView tvFindLable1TitleLeft;

        private TextView time;
        private TextView content;

    }
}

/*
 * Binds a list of mixed card records to rows of one layout for an AdapterView. getView inflates a
 * row only when no recycled view is given and caches its child views in a ViewHolder stored as the
 * view's tag. It then sizes the round avatar and picks a binder by the item's runtime type:
 * FindFragment1Entity or CollectionCardEntity. The two binders fill the same text views from
 * differently named getters. They load the avatar with different image libraries, and each first
 * cancels the other library's pending load on that view.
 */
package com.zenrelin.edoor.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment1Adapter extends BaseAdapter {
    private Context context;
    private List<Object> list;
    /**
     * Item being bound; each getView call overwrites it, so it only has meaning during that call.
     */
    private Object cardEntity;

    public FindFragment1Adapter(Context context, List<Object> list){
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null){
            this.list = new ArrayList<>();
        }else{
            // The caller's list is kept by reference, not copied, so changes made to it show up
            // once the adapter is told to redraw.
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
        // The row position doubles as the id; the item itself plays no part.
        return position;
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        private LinearLayout llFindLable1PhotoBackground;
        private SelectableRoundedImageView ivFindLable1Photo;
        private TextView tvFindLable1PhotoName;
        private TextView tvFindLable1TitleLeft;
        private TextView tvFindLable1TitleRight;
        private TextView tvDianzan;
        private TextView tvFindLable1LocationLeft;
        private TextView tvFindLable1LocationRight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_findlable1_linju_main, null);
            h = new ViewHolder();
            h.llFindLable1PhotoBackground = (LinearLayout)convertView.findViewById(R.id.llFindLable1PhotoBackground);//背景
            h.ivFindLable1Photo = (SelectableRoundedImageView)convertView.findViewById(R.id.ivFindLable1Photo);//头像
            h.tvFindLable1PhotoName = (TextView)convertView.findViewById(R.id.tvFindLable1PhotoName);//姓名
            h.tvFindLable1TitleLeft = (TextView)convertView.findViewById(R.id.tvFindLable1TitleLeft);//标题
            h.tvFindLable1TitleRight = (TextView)convertView.findViewById(R.id.tvFindLable1TitleRight);//标题
            h.tvDianzan = (TextView)convertView.findViewById(R.id.tvDianzan);//点赞数量
            h.tvFindLable1LocationLeft = (TextView)convertView.findViewById(R.id.tvFindLable1LocationLeft);//城市
            h.tvFindLable1LocationRight = (TextView)convertView.findViewById(R.id.tvFindLable1LocationRight);//公司

            // The holder travels with the view; the else branch relies on every recycled view
            // having passed through this branch.
            convertView.setTag(h);
        }else{
            h = (ViewHolder)convertView.getTag();
        }

        // Half the screen density scales the fixed 148 bound. For example, a density of 3.0 gives
        // (int)(1.5 * 148) = 222 pixels for both the minimum and the maximum, which pins the oval
        // avatar to a square.
        float density = ScreenUtil.getScreenDensity(AppContext.getAppContext())/2;
        h.ivFindLable1Photo.setOval(true);
        h.ivFindLable1Photo.setMinimumWidth((int)(density*148));
        h.ivFindLable1Photo.setMinimumHeight((int)(density*148));
        h.ivFindLable1Photo.setMaxWidth((int)(density*148));
        h.ivFindLable1Photo.setMaxHeight((int)(density*148));

        // Items of any other type leave the recycled row showing whatever it last bound.
        cardEntity = list.get(position);
        if (cardEntity instanceof FindFragment1Entity){
            setFindFragment1EntityMethod(h,(FindFragment1Entity)cardEntity);
        }else if (cardEntity instanceof CollectionCardEntity){
            setCollectionCardEntityMethod(h,(CollectionCardEntity)cardEntity);
        }



        return convertView;
    }

    //设置展示數據為FindFragment1Entity
    private void setFindFragment1EntityMethod(ViewHolder h,FindFragment1Entity findFragment1Entity){
        h.tvFindLable1PhotoName.setText(findFragment1Entity.getPhotoname());//姓名
        h.tvFindLable1TitleLeft.setText(findFragment1Entity.getModel());//标题
        // The right title takes the introduction here, while the CollectionCardEntity binder puts
        // the referral in the same view.
        h.tvFindLable1TitleRight.setText(findFragment1Entity.getIntroduction());//标题
        // The int count is concatenated with a fixed suffix, so 0 prints as "0" followed by that
        // suffix.
        h.tvDianzan.setText(findFragment1Entity.getDianzanCount()+"人赞过");//点赞数量
        h.tvFindLable1LocationLeft.setText(findFragment1Entity.getLocationLeft());//城市
        h.tvFindLable1LocationRight.setText(findFragment1Entity.getLocationRight());//公司
        try {
            // Clears any Glide request left on this recycled view by a CollectionCardEntity row,
            // so that request cannot finish later and replace this image. Exceptions from either
            // loader are printed, and the row keeps its text.
            Glide.with(context).clear(h.ivFindLable1Photo);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(findFragment1Entity.getPhotourl(), h.ivFindLable1Photo, ImageLoader.getDisplayImageOptionsPublic(R.drawable.find_lable1_roundphoto3x));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置展示數據為CollectionCardEntity
    private void setCollectionCardEntityMethod(ViewHolder h,CollectionCardEntity collectionCardEntity){
        h.tvFindLable1PhotoName.setText(collectionCardEntity.getCardusername());//姓名
        h.tvFindLable1TitleLeft.setText(collectionCardEntity.getCardtype());//标题
        h.tvFindLable1TitleRight.setText(collectionCardEntity.getCardreferral());//标题
        h.tvDianzan.setText(collectionCardEntity.getCardnumber()+"人赞过");//点赞数量
        h.tvFindLable1LocationLeft.setText(collectionCardEntity.getCardcityname());//城市
        h.tvFindLable1LocationRight.setText(collectionCardEntity.getCardcomname());//公司

        // Cancels a Universal Image Loader task still pending on this view from a
        // FindFragment1Entity row before Glide takes the view over.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(h.ivFindLable1Photo);
        // Glide shows the placeholder until the image arrives, then cross-fades to it.
        Glide.with(context)
                .load(collectionCardEntity.getCardheadurl())
                .placeholder(R.drawable.find_lable1_roundphoto3x)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(h.ivFindLable1Photo);
    }

}

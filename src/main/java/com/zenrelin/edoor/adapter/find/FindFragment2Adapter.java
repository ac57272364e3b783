/*
 * Binds activity records to rows of one layout. For records of type MyPublishActivityEntity it
 * also fills a strip of up to six member avatars with a clickable label. getView reuses or
 * inflates the row, hides the avatars and sizes the banner image, then dispatches on the item's
 * runtime type to one of two overloads of setFindFragment2EntityMethod. The constructor flags
 * decide whether the strip shows at all and what a click on its label does: jumpType true opens
 * GroupListActivity, false sends an in-app broadcast carrying the card list. The card list reaches
 * the click handler through the label view's tag.
 */
package com.zenrelin.edoor.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.ui.activity.my.GroupListActivity;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment2Adapter extends BaseAdapter {
    private Context context;
    private List<Object> list;
    /**
     * Item being bound; each getView call overwrites it.
     */
    private Object objectEntity;
    /**
     * The default true is always replaced by the constructor argument.
     */
    private boolean isShowChatGroupIcon = true;
    private OnChatItemClickListener mChatItemClickListener;
    /**
     * Scratch list that each MyPublishActivityEntity bind rebuilds with that row's six avatar
     * views, so index i addresses the (i+1)th avatar. It belongs to the row bound most recently.
     */
    private List<ImageView> listIV = new ArrayList<ImageView>();
    /**
     * When true, the chat label gets a fixed text and clicks open GroupListActivity; when false,
     * clicks send a broadcast instead.
     */
    private boolean jumpType;

    public FindFragment2Adapter(Context context, List<Object> list,boolean isShowChatGroupIcon,boolean jumpType) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        this.isShowChatGroupIcon = isShowChatGroupIcon;
        this.jumpType = jumpType;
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

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private SelectableRoundedImageView ivFindLable2Icon;
        private TextView tvFindLable2Flag;
        private TextView tvFindLable2Title;
        private TextView tvFindLable2CountRight;
        private TextView tvFindLable2TimeRight;
        private TextView tvFindLable2TAddressRight;

        private RelativeLayout rlChatLayout;
        private LinearLayout llChatGroupIconContainer;
        private SelectableRoundedImageView ivChatGroup1;
        private SelectableRoundedImageView ivChatGroup2;
        private SelectableRoundedImageView ivChatGroup3;
        private SelectableRoundedImageView ivChatGroup4;
        private SelectableRoundedImageView ivChatGroup5;
        private SelectableRoundedImageView ivChatGroup6;
        private TextView tvChatGroupEnd;
        private TextView tvChatGroup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_findlable2_huodong_main, null);
            h = new ViewHolder();
            h.ivFindLable2Icon = (SelectableRoundedImageView) convertView.findViewById(R.id.ivFindLable2Icon);//图标
            h.tvFindLable2Flag = (TextView) convertView.findViewById(R.id.tvFindLable2Flag);//收费标识
            h.tvFindLable2Title = (TextView) convertView.findViewById(R.id.tvFindLable2Title);//标题
            h.tvFindLable2TimeRight = (TextView) convertView.findViewById(R.id.tvFindLable2TimeRight);//开始时间右
            h.tvFindLable2TAddressRight = (TextView) convertView.findViewById(R.id.tvFindLable2TAddressRight);//地点右
            h.tvFindLable2CountRight = (TextView) convertView.findViewById(R.id.tvFindLable2CountRight);//报名人数右

            h.rlChatLayout = (RelativeLayout) convertView.findViewById(R.id.rlChatLayout);
            h.llChatGroupIconContainer = (LinearLayout)convertView.findViewById(R.id.llChatGroupIconContainer);
            h.ivChatGroup1 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup1);
            h.ivChatGroup2 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup2);
            h.ivChatGroup3 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup3);
            h.ivChatGroup4 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup4);
            h.ivChatGroup5 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup5);
            h.ivChatGroup6 = (SelectableRoundedImageView)convertView.findViewById(R.id.ivChatGroup6);
            h.tvChatGroupEnd = (TextView)convertView.findViewById(R.id.tvChatGroupEnd);
            h.tvChatGroup = (TextView)convertView.findViewById(R.id.tvChatGroup);


            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }


        objectEntity = list.get(position);

        // Visibility is set on every bind because a recycled row may come from either state. The
        // MyPublishActivityEntity binder may still hide the layout afterwards when its card list
        // is empty.
        if (isShowChatGroupIcon){
            h.rlChatLayout.setVisibility(View.VISIBLE);
        }else{
            h.rlChatLayout.setVisibility(View.GONE);
        }

        //跳转到群列表时
        if (jumpType){
            // Only the true case sets this text; with false the label keeps the text from the
            // layout.
            h.tvChatGroup.setText("想去的人");
        }

        // All six avatars start INVISIBLE, which keeps their space in the strip, so a recycled row
        // never shows avatars from its previous item. The binder then reveals only as many as
        // there are cards.
        h.ivChatGroup1.setVisibility(View.INVISIBLE);
        h.ivChatGroup2.setVisibility(View.INVISIBLE);
        h.ivChatGroup3.setVisibility(View.INVISIBLE);
        h.ivChatGroup4.setVisibility(View.INVISIBLE);
        h.ivChatGroup5.setVisibility(View.INVISIBLE);
        h.ivChatGroup6.setVisibility(View.INVISIBLE);

        // Example: a density of 2.0 halves to 1.0, which pins the banner to 612 by 274 pixels.
        float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
        // Rounds the first two corners by 5 dp and leaves the other two square.
        h.ivFindLable2Icon.setCornerRadiiDP(5, 5, 0, 0);
        h.ivFindLable2Icon.setMinimumWidth((int) (density * 612));
        h.ivFindLable2Icon.setMinimumHeight((int) (density * 274));
        h.ivFindLable2Icon.setMaxWidth((int) (density * 612));
        h.ivFindLable2Icon.setMaxHeight((int) (density * 274));

        // Each branch calls a different overload, chosen at compile time by the cast. Items of any
        // other type leave the row's texts as last bound.
        if (objectEntity instanceof FindFragment2Entity) {
            setFindFragment2EntityMethod(h, (FindFragment2Entity) objectEntity);
        } else if (objectEntity instanceof MyPublishActivityEntity) {
            setFindFragment2EntityMethod(h, (MyPublishActivityEntity) objectEntity);
        }

        return convertView;
    }
    /**
     * Makes an avatar oval and pins it to a 60-unit square scaled like the banner, for example
     * (int)(1.5 * 60) = 90 pixels at density 3.0.
     */
    private void setImageViewSize(SelectableRoundedImageView roundedImageView) {
        float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
        roundedImageView.setOval(true);
        roundedImageView.setMinimumWidth((int) (density * 60));
        roundedImageView.setMinimumHeight((int) (density * 60));
        roundedImageView.setMaxWidth((int) (density * 60));
        roundedImageView.setMaxHeight((int) (density * 60));
    }

    //设置展示數據為FindFragment2Entity
    private void setFindFragment2EntityMethod(ViewHolder h, FindFragment2Entity findFragment2Entity) {

        // Only states 1 and 0 set the flag text; any other value leaves the text from the row's
        // previous use.
        if (findFragment2Entity.getState() == 1) {
            h.tvFindLable2Flag.setText("收费");
        } else if (findFragment2Entity.getState() == 0) {
            h.tvFindLable2Flag.setText("免费");
        }

        // trim is called directly on the title, time and address, so each must be present in the
        // entity.
        h.tvFindLable2Title.setText(findFragment2Entity.getTitle().trim());//标题
        h.tvFindLable2TimeRight.setText(findFragment2Entity.getTime().trim());//开始时间右
        h.tvFindLable2TAddressRight.setText(findFragment2Entity.getAddress().trim());//地点右
        // Appending an empty String turns the int into text; passing the int itself would make
        // setText treat it as a resource id.
        h.tvFindLable2CountRight.setText(findFragment2Entity.getCount() + "");//报名人数右
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(findFragment2Entity.getImgurl(), h.ivFindLable2Icon, ImageLoader.getDisplayImageOptionsPublic(R.drawable.find_lable2_background2x));
    }

    //设置展示数据为MyPublishActivityEntity
    private void setFindFragment2EntityMethod(ViewHolder h, MyPublishActivityEntity myPublishActivityEntity) {
        // Refills the shared list with this row's avatar views, in order, before the loops below
        // index into it.
        listIV.clear();
        //群成员头像
        setImageViewSize(h.ivChatGroup1);
        listIV.add(h.ivChatGroup1);
        setImageViewSize(h.ivChatGroup2);
        listIV.add(h.ivChatGroup2);
        setImageViewSize(h.ivChatGroup3);
        listIV.add(h.ivChatGroup3);
        setImageViewSize(h.ivChatGroup4);
        listIV.add(h.ivChatGroup4);
        setImageViewSize(h.ivChatGroup5);
        listIV.add(h.ivChatGroup5);
        setImageViewSize(h.ivChatGroup6);
        listIV.add(h.ivChatGroup6);
        //卡片数据
        final ArrayList<MyPublishActivityGroupEntity> listChatGroup = myPublishActivityEntity.getCardList();
        //活动创建者的id
        String herUserId = myPublishActivityEntity.getUserid() + "";
        //活动名称
        String activityName = myPublishActivityEntity.getActivity_name();
        // With no cards the whole chat layout is hidden, which overrides the visibility set in
        // getView.
        if (listChatGroup == null || listChatGroup.size() == 0) {
            h.rlChatLayout.setVisibility(View.GONE);
        } else {
            if (listChatGroup.size() > 0) {
                //共享数据,在组局按钮的点击事件中使用
                h.tvChatGroup.setTag(listChatGroup);
                // Each bind creates a new listener that captures this row's creator id and
                // activity name. The card list is read from the tag at click time instead, so all
                // three stay in step with the row's current item.
                h.tvChatGroup.setOnClickListener(new MyOnClickListener(herUserId, activityName));
                h.tvChatGroup.setVisibility(View.VISIBLE);
                // Example: 4 cards show avatars 1 to 4 and leave 5 and 6 invisible; 9 cards fill
                // all six and reveal tvChatGroupEnd.
                if (listChatGroup.size() <= 6) {
                    h.tvChatGroupEnd.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < listChatGroup.size(); i++) {
                        listIV.get(i).setVisibility(View.VISIBLE);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(listChatGroup.get(i).getCard_head_url(), listIV.get(i), ImageLoader.getDisplayImageOptionsPublic(R.drawable.mypublish_chatgroupicon12x));
                    }
                } else {
                    h.tvChatGroupEnd.setVisibility(View.VISIBLE);
                    // Only the first six cards get an avatar; the rest reach the next screen or
                    // the receiver only through the list sent on click.
                    for (int i = 0; i < 6; i++) {
                        listIV.get(i).setVisibility(View.VISIBLE);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(listChatGroup.get(i).getCard_head_url(), listIV.get(i), ImageLoader.getDisplayImageOptionsPublic(R.drawable.mypublish_chatgroupicon12x));
                    }
                }
            }
        }
        if (myPublishActivityEntity.getState() == 1) {
            h.tvFindLable2Flag.setText("收费");
        } else if (myPublishActivityEntity.getState() == 0) {
            h.tvFindLable2Flag.setText("免费");
        }

        h.tvFindLable2Title.setText(myPublishActivityEntity.getActivity_name().trim());//标题
        h.tvFindLable2TimeRight.setText(myPublishActivityEntity.getDate().trim());//开始时间右
        h.tvFindLable2TAddressRight.setText(myPublishActivityEntity.getAddress().trim());//地点右
        h.tvFindLable2CountRight.setText(myPublishActivityEntity.getNumber() + "");//报名人数右
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(myPublishActivityEntity.getImg_url(), h.ivFindLable2Icon, ImageLoader.getDisplayImageOptionsPublic(R.drawable.find_lable2_background2x));
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnChatItemClickListener(OnChatItemClickListener l){
        this.mChatItemClickListener = l;
    }

    /**
     * Click handler for the chat label; its fields hold the values captured at bind time.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private String herUserId ="" ;
        private String activityName = "";

        public MyOnClickListener(String herUserId, String activityName) {
            this.herUserId = herUserId;
            this.activityName = activityName;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof TextView){
                // Goes on only when JudgePermissionType1 returns false; otherwise the click does
                // nothing here.
                if(!PermissioHelper.getInstance().JudgePermissionType1()){
                    TextView tvChat = (TextView)v;
                    // The binder set this tag to an ArrayList of MyPublishActivityGroupEntity; the
                    // cast is unchecked.
                    ArrayList<MyPublishActivityGroupEntity> list = (ArrayList<MyPublishActivityGroupEntity>)tvChat.getTag();
                    if (jumpType){
                        Intent intent = new Intent(context, GroupListActivity.class);
                        // An empty or missing list means no navigation.
                        if (list != null && list.size() > 0){
                            // The list travels as a Serializable extra under cardList, along with
                            // the creator id and the activity name as shareTitle.
                            intent.putExtra("cardList",list);
                            intent.putExtra("herUserId",herUserId);
                            intent.putExtra("shareTitle",activityName);
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent();
                        if (list != null && list.size() > 0){
                            intent.putExtra("cardList",list);
                            // setPackage limits delivery to receivers in this app that listen for
                            // the MyPublishActivity action. Only the card list is sent, not the
                            // creator id or the name.
                            intent.setAction("MyPublishActivity");
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback that takes a row position; setOnChatItemClickListener stores it.
     */
    public interface OnChatItemClickListener{
        void onChatItemClick(int position);
    }
}

/*
 * Shows pushed messages, each row with a type icon, a shortened title and body, a date, a time and
 * a selection checkbox. The static MessageListActivity2.Delete value decides on each bind whether
 * the checkboxes are shown. Each entity's check flag holds the selection, so it survives view
 * recycling. A checkbox click first reports the view to the ICallBack, then stores the new checked
 * state on the entity at the position kept in the box's tag.
 */
package com.zenrelin.edoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.ui.activity.my.MessageListActivity2;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class MyPushMsgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BaiDuPushMsgEntity> list;
    private boolean selectMode;

    protected static final String TAG = "AllMessageAdapter";

    public MyPushMsgAdapter(Context context, ArrayList<BaiDuPushMsgEntity> list, ICallBack iBack) {
        this.context = context;
        this.iBack = iBack;

        // A null list is replaced by an empty one, so getCount and getView work without null
        // checks.
        if (list == null) {
            this.list = new ArrayList<BaiDuPushMsgEntity>();
        } else {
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
        return position;
    }

    private ICallBack iBack;

    /**
     * The owner implements this to react to a checkbox click; it receives the clicked CheckBox,
     * whose tag is the row position.
     */
    public interface ICallBack {
        public abstract void deleteResponse(View v);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_message_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_message_title);
            holder.tvBody = (TextView) convertView.findViewById(R.id.tv_item_message_body);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_item_message_date);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTimeT);
            holder.selected_box = (CheckBox) convertView.findViewById(R.id.selected_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the value 2 shows the checkboxes. The static is read on each bind, so rows change
        // only when the list is bound again after the value changes.
        if (MessageListActivity2.Delete == 2) {
            holder.selected_box.setVisibility(View.VISIBLE);
        } else {
            holder.selected_box.setVisibility(View.GONE);
        }
        Log.e("click", MessageListActivity2.Delete + "2");
        BaiDuPushMsgEntity baiDuPushMsgEntity = list.get(position);
        // 根据不同的消息类型设置图标
        switch (Integer.valueOf(baiDuPushMsgEntity.getMode())) {

            case 1:
                setIconMethod2(holder, baiDuPushMsgEntity);
                break;
            case 2:
                setIconMethod(holder, baiDuPushMsgEntity);
                break;
            case 3:
                setIconMethod(holder, baiDuPushMsgEntity);
                break;
            case 4:
                setIconMethod(holder, baiDuPushMsgEntity);
                break;
            case 5:
                setIconMethod2(holder, baiDuPushMsgEntity);
                break;
            case 6:
                setIconMethod2(holder, baiDuPushMsgEntity);
                break;
            default:
                holder.ivIcon.setImageDrawable(null);
                break;
        }

        // Titles over 15 characters keep the first 15 plus an ellipsis; bodies below follow the
        // same rule at 30.
        if (baiDuPushMsgEntity.getTitle().length() > 15) {
            holder.tvTitle.setText(baiDuPushMsgEntity.getTitle().substring(0, 15) + "…");
        } else {
            holder.tvTitle.setText(baiDuPushMsgEntity.getTitle());
        }
        if (baiDuPushMsgEntity.getContent().length() > 30) {
            holder.tvBody.setText(baiDuPushMsgEntity.getContent().substring(0, 30) + "…");
        } else {
            holder.tvBody.setText(baiDuPushMsgEntity.getContent());
        }

        String d_t = baiDuPushMsgEntity.getCtime() == null ? "" : baiDuPushMsgEntity.getCtime();
        // Expects "yyyy-MM-dd HH:mm:ss.f": the date part drops the year ("MM-dd") and the time
        // drops seconds and fraction ("HH:mm"). A value without a space or a dot keeps whatever
        // parts it has.
        String[] x = d_t.split(" ");

        String date = x[0];
        // indexOf returns -1 when there is no dash, so adding 1 gives 0 and the whole part is
        // kept; "yyyy-MM-dd" becomes "MM-dd".
        date = date.substring(date.indexOf("-") + 1);

        String time = x.length > 1 ? x[1] : "";
        if (time.lastIndexOf(".") >= 0) {
            time = time.substring(0, time.lastIndexOf("."));
        }
        if (time.lastIndexOf(":") >= 0) {
            time = time.substring(0, time.lastIndexOf(":"));
        }

        holder.tvDate.setText(date);
        holder.tvTime.setText(time);

        // The position is stored on the box because a recycled box may later belong to another
        // row; the click reads it back from the tag rather than from the captured position.
        holder.selected_box.setTag(position);
        holder.selected_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBack.deleteResponse(v);
                positon_selet = (Integer) v.getTag();
                if (((CheckBox) v).isChecked()) {
                    list.get(positon_selet).setCheck(true);
                    Log.e("adapter", "true");
                } else {
                    list.get(positon_selet).setCheck(false);
                    Log.e("adapter", "false");
                }

            }

        });

        // setChecked does not fire the OnClickListener, so restoring the entity's flag here only
        // updates the box for the row now shown without reporting a click.
        if (list.get(position).isCheck()) {
            holder.selected_box.setChecked(true);
        } else {
            holder.selected_box.setChecked(false);
        }

        return convertView;
    }

    /**
     * Holds the position of the last clicked checkbox and is overwritten on every click.
     */
    int positon_selet;

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvBody, tvDate, tvTime;
        CheckBox selected_box;
        int flag;
    }

    private void setIconMethod2(ViewHolder holder, BaiDuPushMsgEntity baiDuPushMsgEntity) {
        // Status 2 picks the normal icon and any other status the greyed variant; setIconMethod
        // below applies the same rule to the settings icons.
        if (baiDuPushMsgEntity.getStatus() == 2) {
            holder.ivIcon.setImageResource(R.drawable.img_info_house);
        } else {
            holder.ivIcon.setImageResource(R.drawable.img_info_house_userless);
        }
    }

    private void setIconMethod(ViewHolder holder, BaiDuPushMsgEntity baiDuPushMsgEntity) {
        if (baiDuPushMsgEntity.getStatus() == 2) {
            holder.ivIcon.setImageResource(R.drawable.img_info_settings);
        } else {
            holder.ivIcon.setImageResource(R.drawable.img_info_settings_useless);
        }
    }
}

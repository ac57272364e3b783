/*
 * Fills coupon list rows from MyCouponBean items: title, code, validity range, state, and a price
 * or type label, with the row background switched by state. Rows are recycled through the
 * ViewHolder stored in the view's tag, so each field set here overwrites what the reused view
 * showed before.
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
import com.zenrelin.edoor.bean.MyCouponBean;
import com.zenrelin.edoor.util.LoadImg;
import com.zenrelin.edoor.util.StringHelper;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private Context context;
    private List<MyCouponBean> list;
    private LoadImg loadImg;
    private ViewHolder holder;

    public MyCouponAdapter(Context context, List<MyCouponBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_coupon_title);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_item_coupon_code);
            holder.tvValidityPeriod = (TextView) convertView.findViewById(R.id.tv_item_coupon_validity_period);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_coupon_price);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_item_coupon_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(position).getTitle());
        String code = list.get(position).getCode();
        // An empty code is shown as the "no coupon code" text instead of a blank after the label.
        if (StringHelper.isEmpty(code)) {
            code = "无优惠码";
        }
        holder.tvCode.setText("优惠码: " + code);
        // Concatenating with "" turns the date value into its string form, and only the first 10
        // characters are kept, so "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd".
        String startTime = "" + list.get(position).getStartDate();
        String endTime = "" + list.get(position).getEndDate();
        if (startTime.length() > 10) {
            startTime = startTime.substring(0, 10);
        }
        if (endTime.length() > 10) {
            endTime = endTime.substring(0, 10);
        }
        holder.tvValidityPeriod.setText(startTime + "至" + endTime);
        String state = list.get(position).getState();
        // State "1" is unused and gets the usable background; "0" (used) and "-1" (expired) share
        // the unusable background and differ only in the label.
        if ("1".equals(state)) {
            holder.tvState.setText("(未使用)");
            convertView.setBackgroundResource(R.drawable.coupon_useful);
        } else if ("0".equals(state)) {
            convertView.setBackgroundResource(R.drawable.coupon_unuseful);
            holder.tvState.setText("(已使用)");
        } else if ("-1".equals(state)) {
            convertView.setBackgroundResource(R.drawable.coupon_unuseful);
            holder.tvState.setText("(已过期)");
        }

        if (StringHelper.notEmpty(list.get(position).getSubtype())) {
            // Subtype 1 shows a cash amount taken from getDyPrice; any other number selects a
            // label from NAMES_COUPON.
            int i = StringHelper.toInt(list.get(position).getSubtype());
            if (i == 1) {
                String strPrice = list.get(position).getDyPrice();
                // strip the literal ".00" suffix (not a regex, so "100.00" stays "100")
                strPrice = strPrice.replace(".00", "");
                holder.tvPrice.setText(strPrice + "元");
            } else {
                // The index is (i + 3) modulo the array length, so a subtype larger than the array
                // wraps around instead of running past the end.
                holder.tvPrice.setText(MyCouponBean.NAMES_COUPON[(i - 1 + 4) % MyCouponBean.NAMES_COUPON.length]);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvCode, tvValidityPeriod, tvPrice, tvState;
    }
}

/*
 * Shows a user's points-exchange records: product image, name, points spent, an optional extra
 * price, order date and time, and order state. getView inflates item_exchange_record for new rows
 * and caches its views, plus the state label's original text size, in a ViewHolder. On every bind
 * it applies fonts through FontUtil, formats the price, and splits the creation time into a date
 * and hour:minute. It also maps the state code to text and sizes the row and icon from screen
 * density. The current record sits in a field that each getView call overwrites, so it only
 * reflects the row bound most recently.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ExchangeRecordeEntity;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.util.FontUtil;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 您的积分（兑换礼品）兑换记录
 */
public class ExchangeRecordeAdpter extends BaseAdapter {
    private Context context;
    private List<ExchangeRecordeEntity> list;
    /**
     * Overwritten at the start of every getView, so it is only meaningful during that call.
     */
    private ExchangeRecordeEntity exchangeRecordeEntity;
    private ListView listView;
    public ExchangeRecordeAdpter( Context context,List<ExchangeRecordeEntity> exchangeRecordeEntities,ListView listView) {
        this.context=context;
        // A null list becomes an empty one, so getCount returns 0.
        if (exchangeRecordeEntities == null) {
            list=new ArrayList<ExchangeRecordeEntity>();
        } else {
            list = exchangeRecordeEntities;
        }
        this.listView=listView;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_exchange_record,null);
            holder = new ViewHolder();
            holder.ivExchangeRecorcIcon = (ImageView) convertView.findViewById(R.id.ivExchangeRecorcIcon);
            holder.tvExchangeRecordName = (TextView) convertView.findViewById(R.id.tvExchangeRecordName);
            holder.tvExchangeRecordIntegral = (TextView) convertView.findViewById(R.id.tvExchangeRecordIntegral);
            holder.tvExchangeRecordIntegralNoUse = (TextView) convertView.findViewById(R.id.tvExchangeRecordIntegralNoUse);
            holder.tvExchangeRecordPrice = (TextView) convertView.findViewById(R.id.tvExchangeRecordPrice);
            holder.tvExchangeRecordPriceNouse = (TextView) convertView.findViewById(R.id.tvExchangeRecordPriceNouse);
            holder.tvExchangeRecordDate = (TextView) convertView.findViewById(R.id.tvExchangeRecordDate);
            holder.tvExchangeRecordState = (TextView) convertView.findViewById(R.id.tvExchangeRecordState);
            // Records the layout's text size in pixels once per inflated row, so that size can be
            // restored after state 99 shrinks the text.
            holder.stateTextSize = holder.tvExchangeRecordState.getTextSize();
            holder.llExchangeRecordState = convertView.findViewById(R.id.llExchangeRecordState);
            holder.llExchangeRecord=convertView.findViewById(R.id.llExchangeRecord);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        exchangeRecordeEntity=list.get(position);
        LogDebug.i("comList","adapte zai click0");
        FontUtil.String(holder.tvExchangeRecordName);
        holder.tvExchangeRecordName.setText(exchangeRecordeEntity.getName());

        FontUtil.String(holder.tvExchangeRecordIntegralNoUse);
        FontUtil.Digit(holder.tvExchangeRecordIntegral);
        holder.tvExchangeRecordIntegral.setText(exchangeRecordeEntity.getIntegral() + "");
        // An exact comparison with 0.0: only a price of exactly zero hides the price views, and
        // any other value, such as 5.0, shows "+5.0".
        if (exchangeRecordeEntity.getPrice()!=0d){
            FontUtil.String(holder.tvExchangeRecordPriceNouse);
            FontUtil.Digit(holder.tvExchangeRecordPrice);
            holder.tvExchangeRecordPrice.setText("+" + exchangeRecordeEntity.getPrice()+"");
            holder.tvExchangeRecordPrice.setVisibility(View.VISIBLE);
            holder.tvExchangeRecordPriceNouse.setVisibility(View.VISIBLE);
        }else{//价格为0，不用显示
            // GONE removes the views from the layout so they take no space. Because the other
            // branch sets them VISIBLE, a recycled row always matches its own record.
            holder.tvExchangeRecordPrice.setVisibility(View.GONE);
            holder.tvExchangeRecordPriceNouse.setVisibility(View.GONE);
        }

        // A ctime without a space, '.' or ':' keeps whatever parts it has. For example, a time part
        // of "14:42:05.0" becomes "14:42:05" and then "14:42", so the row reads "日期:  <date>/14:42".
        String[] attrs = exchangeRecordeEntity.getCtime().split(" ");
        String date=attrs[0];
        // Without a space the array has one element, time stays empty, and the date line ends in
        // "/".
        String time = attrs.length > 1 ? attrs[1] : "";
        // A time with no '.' skips this cut, and "14:42:05" still loses its seconds in the next
        // step.
        if (time.lastIndexOf(".") >= 0) {
            time = time.substring(0, time.lastIndexOf("."));//14:42:05
        }
        // Cuts at the last colon, so a time that already has only hours and minutes, such as
        // "14:42", becomes "14".
        if (time.lastIndexOf(":") >= 0) {
            time = time.substring(0, time.lastIndexOf(":"));
        }

        FontUtil.String(holder.tvExchangeRecordDate);
        holder.tvExchangeRecordDate.setText("日期:  " + date + "/" + time);

        FontUtil.String(holder.tvExchangeRecordState);
        // Restores the saved size before the switch. setTextSize(12) for state 99 stays on the
        // view, so without this a recycled row would keep the smaller text.
        holder.tvExchangeRecordState.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.stateTextSize);
        // States 0, 1, 2 and 99 map to status text, and 99 also sets the text size to 12. Other
        // states clear the text.
        switch (exchangeRecordeEntity.getState()) {
            case 0:
                holder.tvExchangeRecordState.setText("待付款");
                break;
            case 1:
                holder.tvExchangeRecordState.setText("已支付");
                break;
            case 2:
                holder.tvExchangeRecordState.setText("已发货");
                break;
            case  99:
                // The one-argument setTextSize takes scaled pixels, unlike the raw pixel value
                // restored above.
                holder.tvExchangeRecordState.setTextSize(12);
                holder.tvExchangeRecordState.setText("交易成功");
                break;
            default:
                holder.tvExchangeRecordState.setText("");
                break;
        }

        /** 屏幕密度 */
        float screenDensity = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;

        // Row height and icon bounds use 232 × half the screen density: a density of 2.0 gives 232
        // pixels and a density of 3.0 gives 348.
        holder.llExchangeRecord.setMinimumHeight((int) (232 * screenDensity));
        holder.ivExchangeRecorcIcon.setMinimumWidth((int) (232 * screenDensity));
        holder.ivExchangeRecorcIcon.setMaxWidth((int) (232 * screenDensity));
        holder.ivExchangeRecorcIcon.setMinimumHeight((int) (232 * screenDensity));
        holder.ivExchangeRecorcIcon.setMaxHeight((int) (232 * screenDensity));
        // Loads the record's image URL into the icon, with the scores shop drawable passed to the
        // options helper. It reads from list directly, which is the same element held in
        // exchangeRecordeEntity.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.ivExchangeRecorcIcon, ImageLoader.getDisplayImageOptionsPublic(R.drawable.scores_shop_icon2));
        return convertView;
    }
    private  class ViewHolder{

        private ImageView ivExchangeRecorcIcon;

        private TextView tvExchangeRecordName;
        private TextView tvExchangeRecordIntegral;
        private TextView tvExchangeRecordIntegralNoUse;
        private TextView tvExchangeRecordPrice;
        private TextView tvExchangeRecordPriceNouse;
        private TextView tvExchangeRecordDate;
        private TextView tvExchangeRecordState;
        private float stateTextSize;
        private View llExchangeRecordState;
        private View llExchangeRecord;
    }
}

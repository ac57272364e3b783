/*
 * Adapts a list of OrderRecordEntity objects into item_orderrecord rows for an Android list.
 * getView reuses a recycled row through the ViewHolder kept in its tag and fills the text fields
 * from the entity at that position. It derives the total price and total points from the unit
 * values times the quantity, sizes the icon from half the screen density and passes the picture
 * URL to Universal Image Loader.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.my.OrderRecordEntity;
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordeAdpter extends BaseAdapter {

	private Context context;
	private List<OrderRecordEntity> list;
	/**
	 * Overwritten on every getView call, so it only holds the entity of the row bound most
	 * recently, not of any particular row.
	 */
	private OrderRecordEntity orderRecordEntity;

	/**
	 * A null list is replaced by an empty one so getCount returns 0; a non-null list is kept as
	 * given rather than copied, so changes the caller makes to it show after notifyDataSetChanged.
	 */
	public OrderRecordeAdpter(Context context, List<OrderRecordEntity> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<OrderRecordEntity>();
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
		// The position doubles as the id, so a row's id shifts when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		// A row is inflated only when the list offers no recycled view; its child views are looked
		// up once and stored in the tag, and later binds read them back from the tag instead of
		// searching the view tree.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_orderrecord, null);
			h = new ViewHolder();
			h.tvOrderrecordState = (TextView) convertView
					.findViewById(R.id.tvOrderrecordState);
			h.tvOrderrecordCreatetime = (TextView) convertView
					.findViewById(R.id.tvOrderrecordCreatetime);
			h.ivOrderrecordIcon = (ImageView) convertView
					.findViewById(R.id.ivOrderrecordIcon);
			h.tvOrderrecordName = (TextView) convertView
					.findViewById(R.id.tvOrderrecordName);
			h.tvOrderrecordSinglePrice = (TextView) convertView
					.findViewById(R.id.tvOrderrecordSinglePrice);
			h.tvOrderrecordSingleScores = (TextView) convertView
					.findViewById(R.id.tvOrderrecordSingleScores);
			h.tvOrderrecordFlagPrice = (TextView) convertView
					.findViewById(R.id.tvOrderrecordFlagPrice);
			h.tvOrderrecordNumber = (TextView) convertView
					.findViewById(R.id.tvOrderrecordNumber);
			h.tvOrderrecordFlag = (TextView) convertView
					.findViewById(R.id.tvOrderrecordFlag);
			h.tvOrderrecordTotalPrice = (TextView) convertView
					.findViewById(R.id.tvOrderrecordTotalPrice);
			h.tvOrderrecordTotalScores = (TextView) convertView
					.findViewById(R.id.tvOrderrecordTotalScores);
			h.llOrderrecord = (LinearLayout) convertView
					.findViewById(R.id.llOrderrecord);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		orderRecordEntity = list.get(position);
		h.tvOrderrecordState.setText(orderRecordEntity.getState());// 订单状态
		h.tvOrderrecordCreatetime.setText(orderRecordEntity.getCreatetime());// 订单日期
		h.tvOrderrecordName.setText(orderRecordEntity.getName());// 商品名字
		h.tvOrderrecordSinglePrice.setText(orderRecordEntity.getSingleprice());// 单价
		h.tvOrderrecordSingleScores.setText(orderRecordEntity.getSinglescores());// 积分
		h.tvOrderrecordFlagPrice.setText(orderRecordEntity.getFlagprice() + "");
		// The strike-through flag is added to the existing paint flags. It is applied on
		// every bind, so reused rows keep it too.
		h.tvOrderrecordFlagPrice.getPaint().setFlags(h.tvOrderrecordFlagPrice.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
		// Quantity is wrapped in full-width parentheses, so a quantity of 3 shows as （X 3）.
		h.tvOrderrecordNumber.setText("（X " + orderRecordEntity.getNumber()
				+ "）");// 数量
		h.tvOrderrecordFlag.setText(orderRecordEntity.getFlag());
		// Totals are computed here rather than read from the entity: the unit price goes through
		// Integer.valueOf and is multiplied by the quantity, so a unit price of 25 and a quantity
		// of 3 shows 75; the points total below is derived the same way.
		h.tvOrderrecordTotalPrice.setText(Integer.valueOf(
				orderRecordEntity.getSingleprice()).intValue()
				* orderRecordEntity.getNumber() + "");// 金额
		h.tvOrderrecordTotalScores.setText(Integer.valueOf(
				orderRecordEntity.getSinglescores()).intValue()
				* orderRecordEntity.getNumber() + "");// 积分

		// Half the screen density scales the fixed 232 size; with a density of 3.0 the factor is
		// 1.5, so the row's minimum height and the icon's bounds all become 348 pixels.
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		h.llOrderrecord.setMinimumHeight((int) (232 * density));
		h.ivOrderrecordIcon.setMinimumHeight((int) (232 * density));
		h.ivOrderrecordIcon.setMinimumWidth((int) (232 * density));
		h.ivOrderrecordIcon.setMaxWidth((int) (232 * density));
		h.ivOrderrecordIcon.setMinimumHeight((int) (232 * density));
		h.ivOrderrecordIcon.setMaxHeight((int) (232 * density));
		// The row entity's URL is loaded into the icon by Universal Image Loader, with display
		// options from the app's ImageLoader helper built around the orderrecord2x drawable.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getUrl(),
				h.ivOrderrecordIcon,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.orderrecord2x));// 商品图片
		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row skips findViewById on later binds.
	 */
	@SuppressWarnings("unused")
	private class ViewHolder {
		private TextView tvOrderrecordNumber;
		private TextView tvOrderrecordState;
		private TextView tvOrderrecordCreatetime;
		private ImageView ivOrderrecordIcon;
		private TextView tvOrderrecordName;
		private TextView tvOrderrecordSinglePrice;
		private TextView tvOrderrecordSingleScores;
		private TextView tvOrderrecordFlagPrice;// 带中划线
		private TextView tvOrderrecordFlag;
		private TextView tvOrderrecordTotalPrice;
		private TextView tvOrderrecordTotalScores;
		private LinearLayout llOrderrecord;
	}
}

/*
 * Supplies rows for a points-shop list, each showing an entity's name, points and cash price,
 * taken from the list given to the constructor and inflated from a single item layout. getView
 * reuses a recycled row by reading the ViewHolder kept in its tag, so the findViewById lookups run
 * only when a row is first created. The entity for the position being drawn is held in a field
 * that each getView call overwrites.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.util.FontUtil;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城适配器
 * 
 */
public class ScoresShopAdapterForSolution2 extends BaseAdapter {
	private List<ScoresShopEntity> list;
	private ScoresShopEntity scoresShopEntity;
	private Context context;
	private ListView listView;


	/**
	 * A null list is replaced with an empty one, so getCount returns 0 instead of throwing. A
	 * non-null list is kept by reference, so changes made to it by the caller show after
	 * notifyDataSetChanged.
	 */
	public ScoresShopAdapterForSolution2(Context context,
			List<ScoresShopEntity> list, ListView ListView) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<ScoresShopEntity>();
		} else {
			this.list = list;
		}
		this.listView = ListView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself is the row id, so an id belongs to a slot rather than to a
		// particular entity.
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null view means the list has no row to recycle. The holder is built once and attached
		// with setTag so later calls for a reused row skip the lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_scoersshop_solution2,null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) view.findViewById(R.id.ivScoresExchangeCommodityIcon);
			holder.tvName = (TextView) view.findViewById(R.id.tvScoresExchangeCommodityName);
			holder.tvIntegral = (TextView) view.findViewById(R.id.tvScoresExchangeCommodityIntegral);
			holder.tvIntegralNoUse = (TextView) view.findViewById(R.id.tvScoresExchangeCommodityIntegralNoUse);
			holder.tvPrice = (TextView) view.findViewById(R.id.tvScoresExchangeCommodityPrice);
			holder.tvPriceNouse = (TextView) view.findViewById(R.id.tvScoresExchangeCommodityPriceNoUse);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		scoresShopEntity = list.get(position);
		LogDebug.i("list",scoresShopEntity.getName());
		LogDebug.i("list",scoresShopEntity.getNowStock()+"");
		LogDebug.i("list",scoresShopEntity.getIntegral()+"");
		LogDebug.i("list",scoresShopEntity.getPrice()+"");
		LogDebug.i("list",scoresShopEntity.getMarketPrice()+"");
		FontUtil.String(holder.tvName);
		holder.tvName.setText(scoresShopEntity.getName());
		FontUtil.String(holder.tvIntegralNoUse);
		FontUtil.Digit(holder.tvIntegral);
		// The points value is joined with "" to pass a String; an int given to setText would be
		// read as a resource id.
		holder.tvIntegral.setText(scoresShopEntity.getIntegral()+"");
		FontUtil.Digit(holder.tvPrice);
		// The cash price is prefixed with "+", e.g. a price of 5 shows as "+5" next to the points
		// figure.
		holder.tvPrice.setText("+"+scoresShopEntity.getPrice());
		holder.tvPrice.setVisibility(View.VISIBLE);	
		FontUtil.String(holder.tvPriceNouse);
		holder.tvPriceNouse.setVisibility(View.VISIBLE);
		float width = ScreenUtil.getScreenSize(AppContext.getAppContext()) / 4.3f;
		LinearLayout llItemScoresShop = (LinearLayout) view.findViewById(R.id.llItemScoresShop);
		// Both minimums are 142 raw pixels, since setMinimumWidth and setMinimumHeight take pixel
		// values.
		llItemScoresShop.setMinimumWidth(142);
		llItemScoresShop.setMinimumHeight(142);
		return view;
	}

	/**
	 * 存放控件
	 */
	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName,tvIntegral, tvIntegralNoUse,
				tvPrice,tvNowStock,tvPriceNouse,tvMarketPrice,tvMarketPrice1;
	}

}

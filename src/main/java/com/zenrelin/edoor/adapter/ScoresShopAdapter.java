/*
 * Binds ScoresShopEntity items to item_payment22_out rows showing each item's name, remaining
 * stock, points cost, an optional cash price and the market price. getView reuses recycled rows
 * through a ViewHolder and runs FontUtil.String on text views and FontUtil.Digit on numeric ones
 * before filling them. It sizes the row and icon from half the screen density, loads the item
 * image with Universal Image Loader and sets explicit list layout params on each row.
 */
package com.zenrelin.edoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zenrelin.edoor.util.ImageLoader;
import com.zenrelin.edoor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 *
 */
public class ScoresShopAdapter extends BaseAdapter {

	private Context context;
	private List<ScoresShopEntity> list;
	private ScoresShopEntity scoresShopEntity;
	private ListView listView;

	/**
	 * A null list becomes an empty one so no rows show; a given list is used as is, not copied.
	 */
	public ScoresShopAdapter(Context context, List<ScoresShopEntity> list, ListView listView) {
		this.context = context;
		if(list == null){
			this.list = new ArrayList<ScoresShopEntity>();
		}else{
			this.list = list;
		}
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// 得到对应的item的数据
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 获取item的ID
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_payment22_out, null);
			h = new ViewHolder();
			h.ivIcon = (ImageView) convertView.findViewById(R.id.ivScoresExchangeCommodityIcon);
			h.tvName = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityName);
			h.tvNowStock = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityNowstock);
			h.tvIntegral = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityIntegral);
			h.tvIntegralNoUse = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityIntegralNoUse);
			h.tvPrice = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityPrice);
			h.tvPriceNouse = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityPriceNoUse);
			h.tvMarketPrice = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityMarketprice);
			h.tvMarketPrice1 = (TextView) convertView.findViewById(R.id.tvScoresExchangeCommodityMarketpriceNoUse);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}

		// Stored in a field that every bind overwrites, so it only reflects the row bound last.
		scoresShopEntity = list.get(position);

		LogDebug.i("list",scoresShopEntity.getName());
		LogDebug.i("list",scoresShopEntity.getNowStock() + "");
		LogDebug.i("list",scoresShopEntity.getIntegral() + "");
		LogDebug.i("list",scoresShopEntity.getPrice() + "");
		LogDebug.i("list",scoresShopEntity.getMarketPrice() + "");

		FontUtil.String(h.tvName);
		h.tvName.setText(scoresShopEntity.getName());
		FontUtil.String(h.tvNowStock);
		// Stock is shown in brackets, so a stock of 5 reads (剩余5).
		h.tvNowStock.setText("(剩余" + scoresShopEntity.getNowStock() + ")");
		FontUtil.String(h.tvIntegralNoUse);
		FontUtil.Digit(h.tvIntegral);
		h.tvIntegral.setText(scoresShopEntity.getIntegral() + "");
		// A non-zero price is shown with a leading plus, so 9.9 reads +9.9 next to its label; a
		// price of exactly 0.0 hides both views. Both branches set visibility because a recycled
		// row may have hidden them.
		if (!(scoresShopEntity.getPrice() == 0.0)) {
			FontUtil.Digit(h.tvPrice);
			h.tvPrice.setText("+" + scoresShopEntity.getPrice());
			h.tvPrice.setVisibility(View.VISIBLE);
			FontUtil.String(h.tvPriceNouse);
			h.tvPriceNouse.setVisibility(View.VISIBLE);
		}else{
			h.tvPrice.setVisibility(View.GONE);
			h.tvPriceNouse.setVisibility(View.GONE);
		}

		FontUtil.String(h.tvMarketPrice1);
		FontUtil.String(h.tvMarketPrice);
		h.tvMarketPrice.setText(scoresShopEntity.getMarketPrice() + "元");

		// With a density of 2.0 the factor is 1.0, so the row's minimum height and the icon's
		// bounds are all 232 pixels.
		float density = ScreenUtil.getScreenDensity(AppContext.getAppContext()) / 2;
		// This container is not cached in the ViewHolder, so it is looked up again on every bind.
		LinearLayout llItemScoresShop = (LinearLayout) convertView.findViewById(R.id.llItemScoresShop);
		llItemScoresShop.setMinimumHeight((int)(232 * density));
		h.ivIcon.setMinimumWidth((int)(232 * density));
		h.ivIcon.setMaxWidth((int)(232 * density));
		h.ivIcon.setMinimumHeight((int)(232 * density));
		h.ivIcon.setMaxHeight((int)(232 * density));
		// The URL is read from the list again for the same position, and the app's ImageLoader
		// helper supplies display options built around the scores_shop_icon2 drawable.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getImg(),
				h.ivIcon,
				ImageLoader.getDisplayImageOptionsPublic(R.drawable.scores_shop_icon2));

		int autoWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 12);

		// The row was inflated with a null parent, so it has no layout params from its XML root;
		// these give it full width and content height, wrapped in the AbsListView.LayoutParams
		// type that ListView uses.
		convertView.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT)));

		return convertView;
	}

	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvNowStock;
		private TextView tvIntegral;
		private TextView tvPrice;
		private TextView tvMarketPrice;
		private TextView tvIntegralNoUse;
		private TextView tvPriceNouse;
		private TextView tvMarketPrice1;
	}


}

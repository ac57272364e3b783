/*
 * Shows the picture of the first shop item returned for a city, and opens CommodityDetailActivity
 * with that item when the details text is tapped. The city id comes from the "ZLCityId" property
 * when it parses to a positive number, and from the current city otherwise. The list is loaded
 * once when setListener runs during initUI and again on every onResume. A successful non-empty
 * response replaces the list, caches the raw result and loads the first item's image. An empty or
 * failed response leaves the list and the picture unchanged.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.ScoresShopEntity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.scoresshop.CommodityDetailActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentOpendoorThree extends BaseFragment {
    public final static String TAG = "FragmentOpendoorTwo";

    private TextView tvShowCommodityDetails;
    private ImageView wvMall;
    private ACache mACache;
    /**
     * Shared between the load callback and the click listener, and holds only the items from the
     * most recent non-empty response.
     */
    private List<ScoresShopEntity> listScoresShopEntity = new ArrayList<ScoresShopEntity>();

    public FragmentOpendoorThree() {
        mACache = AppContext.getAppContext().getACache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_opendoor_three);
    }

    @Override
    public void initUI() {
        init();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        getCommodityInfoFromNetwork();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        wvMall = (ImageView) getThisView().findViewById(R.id.wvMall);
        tvShowCommodityDetails = (TextView) getThisView().findViewById(R.id.tvShowCommodityDetails);
    }

    /**
     * 功能描述 设置监听器
     */
    private void setListener() {
        tvShowCommodityDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until a load has filled the list, and it passes item 0, the
                // same item whose picture is shown.
                if (listScoresShopEntity != null && listScoresShopEntity.size() > 0) {
                    // 展示详情
                    Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                    // The entity is cast to Serializable so it can be carried as an intent extra.
                    intent.putExtra("scoresShopEntity", (Serializable) listScoresShopEntity.get(0));
                    getActivity().startActivity(intent);
                }
            }
        });
        getCommodityInfoFromNetwork();
    }

    /**
     * 功能描述 从网络中获取商品信息
     */
    private void getCommodityInfoFromNetwork() {
        StringBuilder sb = new StringBuilder();

        try {
            String cityId = AppContext.getAppContext().getProperty("ZLCityId");
            // If the property is null or not a number, the parse throws and the catch below falls
            // back to the current city. For example "0" or "-1" gives the current city, and "12"
            // gives "city_id=12".
            if (Integer.parseInt(cityId) <= 0) {
                Log.e("CITY_ID", "come1");
                sb.append("city_id=" + AppContext.getCurrentCityID());
            } else {
                Log.e("CITY_ID", "come2");
                sb.append("city_id=" + AppContext.getAppContext().getProperty("ZLCityId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("city_id=" + AppContext.getCurrentCityID());
        }

        VolleyFramework.get(UrlConfig.card_prefix102, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                Log.e("Shop_card", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    List<ScoresShopEntity> listT = JsonUtil.getObjectListFromJSONArray(result, ScoresShopEntity.class);
                    if (listT != null && listT.size() > 0) { // 返回的数据不为空，更新界面显示
                        // The raw result string is cached under the find_prefix102 key before the
                        // list is replaced.
                        mACache.put(UrlConfig.find_prefix102, result);
                        // The list is cleared before adding, so old items never mix with new ones.
                        listScoresShopEntity.clear();
                        listScoresShopEntity.addAll(listT);
                        Log.e("img_zhengshi",""+listScoresShopEntity.get(0).getImg());
                        updateCommodityInfo(listScoresShopEntity.get(0).getImg());

                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {

            }
        });
    }

    /**
     * 功能描述 显示商品详情
     */
    private void updateCommodityInfo(String url) {
        // The response can arrive after the fragment has left its activity, so the image is only
        // loaded while getActivity() is not null and the address is not empty.
        if(!url.toString().equals("") && getActivity() != null) {
            Log.e("img_zhengshi",url.toString()+"进来了");
            Glide.with(getActivity()).load(url.toString()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(wvMall);
        }
    }
}

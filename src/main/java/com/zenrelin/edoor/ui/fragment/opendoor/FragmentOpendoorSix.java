/*
 * Shows one card image whose image address, link and title come from the fragment's arguments, and
 * opens WebViewCustomActivity with type "2" when the image is tapped. initUI binds the view first,
 * then loads the image through updateRecord, then sets the tap listener. updateRecord runs again
 * on onResume, and whenever the fragment becomes visible after its view is bound. Visibility
 * changes also post view statistics: becoming visible posts type 1 with id 0 and keeps the id from
 * the response in id_number, and becoming hidden posts type 2 with that id.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joooonho.SelectableRoundedImageView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.Img;
import com.zenrelin.edoor.bean.Statistics;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebViewCustomActivity;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOpendoorSix extends BaseFragment {
    private SelectableRoundedImageView card_img;
    private ACache mACache;
    private Bitmap bitmap;
    private JSONObject resultJsonObject;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Img img;

    private String url;
    private Statistics statistics;
    /**
     * Holds the id from the last successful type 1 statistics response, is sent back with the type
     * 2 post when the fragment is hidden, and is set to 0 when a type 2 post succeeds.
     */
    private int id_number;
    private String imgurl;
    private String name;
    public FragmentOpendoorSix(){
        // The cache is taken from the application context when the fragment is constructed, before
        // any lifecycle callback runs.
        mACache= AppContext.getAppContext().getACache();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("activity_","onCreate_frist");
        setContentView(R.layout.fragment_opendoor_six);
        Log.e("activity_","onCreate");
    }

    @Override
    public void initUI() {
        // init must run first because updateRecord and setListen both use card_img, which is null
        // until init binds it.
        init();
        updateRecord();
        setListen();
    }

    private void setListen() {
        card_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the tap do nothing, so a card can show a picture without
                // being clickable.
                if (!url.toString().equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewCustomActivity.class);
                    intent.putExtra("title",name);
                    intent.putExtra("url", url);
                    // The title, link and the fixed type "2" are the extras the web view activity
                    // receives.
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });
    }

    private void init()  {
        card_img=(SelectableRoundedImageView) getThisView().findViewById(R.id.card_img);
        // Rounds all four corners by 5 dp.
        card_img.setCornerRadiiDP(5, 5, 5, 5);
    }
    private void setLoginImg() {
    VolleyFramework.get(UrlConfig.card_prefix108, "", new NetWorkCallBackListener() {
        @Override
        public void onSuccess(String returnData) {
            Log.e("msg",returnData);
            JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
            if (JsonUtil.isOKResJson(jsonObj)) {
                try {
                    resultJsonObject = jsonObj.getJSONObject("result");
                    sharedPreferences = getActivity().getSharedPreferences("card_img", Context.MODE_PRIVATE);
                    editor=sharedPreferences.edit();
                    editor.putString("card_json",""+resultJsonObject);
                    img = JsonUtil.JSONStrToObject(resultJsonObject, Img.class);
                    if(img!=null){
                        Log.e("img","进来了");
                    }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Object returnData) {

        }
    });
}
    private void updateRecord(){
       // The arguments are read again on every call, so the bundle must carry "urlimg", "url" and
       // "name" before the fragment is shown.
       imgurl=getArguments().getString("urlimg");
        url=getArguments().getString("url");
        name=getArguments().getString("name");
        // An empty image address leaves the view with whatever it showed before.
        if(!imgurl.toString().equals("")) {
            // Memory caching stays on, and the decoded resource is kept in Glide's disk cache, so
            // reloads on resume or visibility are served from the caches.
            Glide.with(getActivity()).load(imgurl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(card_img);
        }
   }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("activity_","onResume");
        updateRecord();
    }
    /**
     * Posts the user, community, city and device id together with the event type and id, so the
     * server can tie a hide event to the earlier show event.
     */
    private void getAppPictureStatisticswork(final int type, int id){
       Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", AppContext.getUserId_2());
        map.put("com_id", AppContext.getCurrentCommunityID());
        map.put("city_id", AppContext.getCurrentCityID());
        map.put("imei", SystemInfoUtil.getDeviceId(getActivity()));
        map.put("type",""+type);
        map.put("id",""+id);
        VolleyFramework.post(UrlConfig.url_statistics03,map, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    Log.e("statistcs","app单图统计成功！"+"type:"+type+"id:"+id+jsonObj);
                        statistics= JsonUtil.JSONStrToObject(jsonObj,Statistics.class);
                            // Example: becoming visible posts type 1 with id 0, and the response
                            // id, say 42, is stored; hiding then posts type 2 with id 42, and a
                            // successful reply sets id_number back to 0.
                            if (type==1){
                              id_number=statistics.getId();
                            }else if(type==2){
                                id_number=0;
                        }
                    }
                }
            @Override
            public void onFailure(Object returnData) {

            }
        });
    }
        /**
     * 相当于Fragment的onResume/onPause
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            Log.e("activity_","相当于Fragment的onResume");
            // The visibility hint can arrive before initUI binds card_img or before the activity
            // is attached, so the image only reloads when both exist, while the statistics post is
            // still sent.
            if (getActivity() != null && card_img != null) {
                updateRecord();
            }
            getAppPictureStatisticswork(1,0);
        } else {
            //相当于Fragment的onPause
            Log.e("activity_","相当于Fragment的onPause"+id_number);
            try {
                // Errors thrown while building or sending the hide post are printed and do not
                // stop the visibility change.
                getAppPictureStatisticswork(2, id_number);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}

/*
 * Lists the user's activities that others have collected, paged from the server and cached. On
 * start the header shows the count passed in the intent extra counts, the list is filled first
 * from the ACache entry keyed by UrlConfig.find_prefix212, and then page 0 is requested. Pull-down
 * resets page fist to 0 and reloads, while pull-up advances fist only while isHasMore is 1. Each
 * response appends items, marks the end or shows an error toast, and pullType decides which
 * indicator, refresh or load-more, is closed. Only page 0 replaces the list and rewrites the
 * cache.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullToRefreshLayout.OnRefreshListener;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.my.ByCollectionAdapter;
import com.zenrelin.edoor.adapter.my.ByCollectionEntity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *我的活动中：被收藏    往下运行实际上是在刷新收藏界面
 *
 */
public class ByCollectionActivity extends BaseWithHeaderActivity {
	//View
    private PullToRefreshLayout publicRefreshRL;
    private PullableListView publicRefreshLV;
    private ByCollectionAdapter adapter;
    private View topView;

    private TextView tvByPublicLeft,tvByPublicCount;


    // pager
    private List<Object> listCards = new ArrayList<Object>();//默认list内容为0
    /**
     * Overwritten from the intent in onCreate; getStringExtra gives null when the extra is absent.
     */
    private String counts = "0"; //默认收藏总数为0
    /**
     * -1 until the first gesture, so the initial load closes no indicator; 1 means refresh and 2
     * means load-more.
     */
    private int pullType = -1; //限制卡片下拉还是加载
    /**
     * Zero-based page index sent as the fist query parameter.
     */
    private int fist=0;
    /**
     * -1 before any reply, 1 after a page with items, 0 after an empty page or status 3; load-more
     * requests only while it is 1.
     */
    private int isHasMore = -1; //是否更多


    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    private ACache mACache =AppContext.getAppContext().getACache();



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bycollection);
            setActivityTitle("收藏");
            // Must run before initViews, which writes counts into the header.
            getParamasFromMessageNotificationActivity();

            initViews();
            setListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    //将MessageNotificationActivity上传过来的收藏信息设置收藏总数给进来
    private void getParamasFromMessageNotificationActivity() {
        counts = getIntent().getStringExtra("counts");
    }


    private void initViews() {
        publicRefreshRL = (PullToRefreshLayout) findViewById(R.id.publicRefreshRL);
        publicRefreshLV = (PullableListView) findViewById(R.id.publicRefreshLV);
        adapter = new ByCollectionAdapter(this, listCards);
        publicRefreshLV.setAdapter(adapter);

        topView = getLayoutInflater().inflate(R.layout.top_bylike, null);
        tvByPublicLeft = (TextView)topView.findViewById(R.id.tvByPublicLeft);
        tvByPublicLeft.setText("你的活动总共被收藏了");
        tvByPublicCount = (TextView)topView.findViewById(R.id.tvByPublicCount);
        tvByPublicCount.setText(counts);
        // The header takes position 0 in the list view, so list positions run one ahead of
        // listCards indexes.
        publicRefreshLV.addHeaderView(topView);
    }
    private void setListener() {
    	// 下拉刷新
    	publicRefreshRL.setOnRefreshListener(new OnRefreshListener() {
    		@Override
    		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            pullType = 1;
            fist = 0;
            getListInfoFromNetwork();

        }
    		// 加载更多
    		@Override
    		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            pullType = 2;
            // Example: page 0 returns items, so isHasMore is 1 and a pull-up sends fist=1; if page
            // 1 comes back empty, isHasMore becomes 0 and later pulls only close the indicator
            // with state 2.
            if(isHasMore== 1){
            	fist++;
            	getListInfoFromNetwork();
            }else{
            	publicRefreshRL.loadmoreFinish(2);
            }
        }
    });

    	  
    publicRefreshLV.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        }
        });
    	
    	
        // Cached items show at once; the network reply then replaces them, because fist is still
        // 0.
        getListInfoFromACache();
        getListInfoFromNetwork();
    }

//首先获得信息从ACache上
    private void getListInfoFromACache() {
        // The request URL constant doubles as the cache key.
        final String cacheResult = mACache.getAsString(UrlConfig.find_prefix212);
        if (StringHelper.notEmpty(cacheResult)) {
            final List<ByCollectionEntity> listT = JsonUtil.getObjectListFromJSONArray(cacheResult,
                    ByCollectionEntity.class);
            if ((listT != null) && (listT.size() > 0)) {
                listCards.clear();
                listCards.addAll(listT);
                updateAdapterData();
            }
        }
    }

    private void getListInfoFromNetwork() {
    //发送参数，返回json封装给cards集合
   
    
        final String dataP = "user_id="+ AppContext.getUserId_2();
        // Example: user id 42 on page 2 gives the query user_id=42&fist=2.
        final String pageP = "&fist=" + fist;
        VolleyFramework.get(UrlConfig.find_prefix212, (dataP+pageP), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(final String returnData) {
                final JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    final String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    final List<ByCollectionEntity> listT = JsonUtil.getObjectListFromJSONArray(result,
                            ByCollectionEntity.class);
                    if (((listT != null) && (listT.size() > 0))) {
                        isHasMore = 1;
                        // Only the first page clears the list and is cached, so the cache holds
                        // page 0 alone and later pages are kept in memory only.
                        if (fist == 0) {
                            listCards.clear();
                            mACache.put(UrlConfig.find_prefix212, result);
                        }
                        listCards.addAll(listT);
                        updateAdapterData();
                        // pullType -1, the initial load, closes no indicator.
                        switch (pullType) {
                            case 1:
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2:
                                publicRefreshRL.loadmoreFinish(0);
                                break;
                            default:
                                break;
                        }
                    } else {
                        isHasMore = 0;
                        // An empty later page leaves the items already loaded in place and only
                        // stops further load-more.
                        if (fist == 0) {
                        	// 没有收藏的东西
                            listCards.clear();
                            updateAdapterData();
                            // Overwrites the cached first page, so reopening the screen does not
                            // bring back items the server no longer returns.
                            mACache.put(UrlConfig.find_prefix212, "");
                        }
                        switch (pullType) {
                            case 1:
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2:
                                publicRefreshRL.loadmoreFinish(2);
                                break;
                            default:
                                break;
                        }
                    }
                } else if("3".equals(JsonUtil.getStatusFromJSON(jsonObj))){
                	
                    isHasMore = 0;
                    // 状态3：没有收藏的东西
                    if (fist == 0) {
                        listCards.clear();
                        updateAdapterData();
                        mACache.put(UrlConfig.find_prefix212, "");
                    }
                    switch (pullType) {
                        case 1:
                            publicRefreshRL.refreshFinish(0);
                            break;
                        case 2:
                            publicRefreshRL.loadmoreFinish(2);
                            break;
                        default:
                            break;
                    }
                
                } else {
                    // For any other status a toast is shown and the indicators close as failed;
                    // isHasMore and the list stay as they were.
                    final String errorMsg = JsonUtil.getErrorMsgFromJSON(jsonObj);
                    ToastHelper.Toast(ByCollectionActivity.this, errorMsg);
                    switch (pullType) {
                        case 1:
                            publicRefreshRL.refreshFinish(1);
                            break;
                        case 2:
                            // Takes back the increment from onLoadMore so the next pull-up asks
                            // for the same page; the guard keeps fist from going below 0.
                            if (fist > 0) fist--;
                            publicRefreshRL.loadmoreFinish(1);
                            break;
                        default:
                            break;
                    }
                }
            }

           @Override
            public void onFailure(final Object returnData) {
                // A network failure leaves the list and isHasMore unchanged and closes the
                // indicator with state 1.
                switch (pullType) {
                    case 1:
                        publicRefreshRL.refreshFinish(1);
                        break;
                    case 2:
                        if (fist > 0) fist--;
                        publicRefreshRL.loadmoreFinish(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Every change to listCards in this class is followed by this call so the list view redraws.
     */
    private void updateAdapterData() {
        adapter.notifyDataSetChanged();
    }

}

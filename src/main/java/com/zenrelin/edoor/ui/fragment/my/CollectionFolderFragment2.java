/*
 * Shows a paged list of FindFragment2Entity rows in a pull-to-refresh list, backed by
 * UrlConfig.find_prefix209. At start the cached first page is shown, then a Volley GET replaces
 * it. Pull-down and load-more set pullType and fist before calling getListInfoFromNetwork. Its
 * reply handler clears or appends to listCards, keeps the cached first page in step, sets
 * isHasMore and ends the matching animation. A "RefreshActivityList" flag in ACache makes onResume
 * reload from the first page, and row taps open WebInterfaceActivity with that row's fields.
 */
package com.zenrelin.edoor.ui.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ecloud.pulltorefreshview.PullToRefreshLayout;
import com.ecloud.pulltorefreshview.PullableListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.find.FindFragment2Adapter;
import com.zenrelin.edoor.adapter.find.FindFragment2Entity;
import com.zenrelin.edoor.customshow.ToastHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.WebInterfaceActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的保存 -》 收藏的活动   fragment
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class CollectionFolderFragment2 extends Fragment {

    private PullToRefreshLayout publicRefreshRL;
    private PullableListView    publicRefreshLV;
    // Shared by the adapter and the reply handler; each mutation is followed by updateAdapterData,
    // and row taps cast items to FindFragment2Entity.
    private List<Object> listCards = new ArrayList<Object>();
    private FindFragment2Adapter adapter;
    // pullType records which gesture started the request (1 pull-down, 2 load-more, -1 none yet).
    // fist is the value sent as "fist" and starts at 0. isHasMore stays -1 until a reply arrives,
    // so an early load-more sends nothing.
    private int pullType = -1, fist = 0, isHasMore = -1;
    private ACache mACache = AppContext.getAppContext().getACache();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collectionfolder, null);
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // setListener reads the cache and calls notifyDataSetChanged, so the adapter from
        // initViews must already exist.
        setListener();
        }

    @Override
    public void onResume() {
        super.onResume();
        if ("isRefresh".equals(mACache.getAsString("RefreshActivityList"))) {
            // The flag is replaced by a single space so the reload runs once per "isRefresh"
            // setting, and fist 0 makes the reply replace rather than append.
            mACache.put("RefreshActivityList", " ");
            fist = 0;
            getListInfoFromNetwork();
            }
        }

    private void initViews() {

        publicRefreshRL = (PullToRefreshLayout) getView().findViewById(R.id.publicRefreshRL);
        publicRefreshLV = (PullableListView) getView().findViewById(R.id.publicRefreshLV);

        // The two false arguments are passed as given to FindFragment2Adapter together with
        // listCards.
        adapter = new FindFragment2Adapter(getActivity(), listCards, false, false);
        publicRefreshLV.setAdapter(adapter);
        }

    private void setListener() {
        publicRefreshRL.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullType = 1;
                // Back to fist 0 so the reply clears the list and re-caches the first page.
                fist = 0;
                getListInfoFromNetwork();
                }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullType = 2;
                // With isHasMore 0 or -1 no request is made, and the footer gets code 2 straight
                // away.
                if (isHasMore == 1) {
                    fist += 1;
                    getListInfoFromNetwork();
                    }
                else
                    publicRefreshRL.loadmoreFinish(2);
                }
            });
        //ListView子项点击事件
        publicRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is used as an index into listCards as is, so positions must match the list.
                Intent intent = new Intent(getActivity(), WebInterfaceActivity.class);
                intent.putExtra("activityTitle", " ");
                Log.e("dasdasdas", ((FindFragment2Entity) listCards.get(arg2)).getTitle());
                intent.putExtra("shareTitle", ((FindFragment2Entity) listCards.get(arg2)).getTitle());
                intent.putExtra("activityFromWhoType", 203);
                intent.putExtra("id", "" + ((FindFragment2Entity) listCards.get(arg2)).getId());
                intent.putExtra("userId", "" + ((FindFragment2Entity) listCards.get(arg2)).getUserid());
                intent.putExtra("photourl", "" + ((FindFragment2Entity) listCards.get(arg2)).getImgurl());
                // The row's time string is passed as the introduction extra, and the title is
                // fixed to a single space.
                intent.putExtra("introduction", ((FindFragment2Entity) listCards.get(arg2)).getTime());

                startActivity(intent);
                }
            });

        getListInfoFromACache();
        // Cache first, network second: the stored page appears at once and the reply overwrites it
        // when fist is 0.
        getListInfoFromNetwork();
        }

    private void getListInfoFromACache() {
        // Only first-page JSON is stored under this URL key, so the cache never holds appended
        // pages.
        String cacheResult = mACache.getAsString(UrlConfig.find_prefix209);
        if (StringHelper.notEmpty(cacheResult)) {
            List<FindFragment2Entity> listT = JsonUtil.getObjectListFromJSONArray(
                    cacheResult, FindFragment2Entity.class);
            if (listT != null && listT.size() > 0) {
                listCards.clear();
                listCards.addAll(listT);
                updateAdapterData();
                }
            }
        }

    private void getListInfoFromNetwork() {
        String urlParam = "user_id=" + AppContext.getUserId_2();
        // Example: the first load sends "&fist=0", and one successful load-more then sends
        // "&fist=1".
        urlParam += "&fist=" + fist;

        VolleyFramework.get(UrlConfig.find_prefix209, urlParam, new NetWorkCallBackListener() {

            @Override
            public void onSuccess(String returnData) {
                Log.e("collect_returnData", returnData);
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");

                    List<FindFragment2Entity> listT = JsonUtil.getObjectListFromJSONArray(
                            result, FindFragment2Entity.class);

                    // A page with rows keeps paging open; on fist 0 the old rows go and the raw
                    // result is cached, and on later pages rows are appended.
                    if (listT != null && listT.size() > 0) {    //have more data
                        isHasMore = 1;
                        if (fist == 0) {//是否是第一页
                            listCards.clear();
                            mACache.put(UrlConfig.find_prefix209, result);
                            }
                        listCards.addAll(listT);
                        updateAdapterData();//更新adapter数据
                        // With pullType still -1, as on the automatic first load or a flagged
                        // reload before any gesture, no case matches and nothing is finished.
                        switch (pullType) {
                            case 1://刷新
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2://上拉
                                publicRefreshRL.loadmoreFinish(0);
                                break;
                            }
                        }
                    else {//已经下拉刷新到最后一页了
                        isHasMore = 0;
                        // An empty first page empties the list and blanks its cache entry, so the
                        // next start shows no old rows.
                        if (fist == 0) {    //是否是第一页
                            listCards.clear();//清空list集合
                            updateAdapterData();
                            mACache.put(UrlConfig.find_prefix209, "");  //clear the cache
                            }
                        switch (pullType) {
                            case 1://刷新
                                publicRefreshRL.refreshFinish(0);
                                break;
                            case 2://上拉
                                publicRefreshRL.loadmoreFinish(2);
                                break;
                            }
                        }
                    }
                else if ("3".equals(JsonUtil.getStatusFromJSON(jsonObj))) {
                    // Status "3" ends paging like an empty page and, on the first page, clears the
                    // list and the cache.
                    isHasMore = 0;
                    if (fist == 0) {
                        listCards.clear();//清空list集合
                        updateAdapterData();
                        mACache.put(UrlConfig.find_prefix209, "");  //clear the cache
                    }
                    //如果调失败，则终止刷新
                    switch (pullType) {
                        case 1://刷新
                            publicRefreshRL.refreshFinish(0);
                            break;
                        case 2://上拉
                            publicRefreshRL.loadmoreFinish(2);
                            break;
                        }
                    }
                else {
                    // Other statuses keep the current rows and show the server's message. A failed
                    // load-more restores fist, so that 1 becomes 2 on the request and goes back to
                    // 1, and the retry asks for 2 again.
                    ToastHelper.Toast(getActivity(), JsonUtil.getErrorMsgFromJSON(jsonObj));
                    switch (pullType) {
                        case 1://刷新
                            publicRefreshRL.refreshFinish(1);
                            break;
                        case 2://上拉
                            if (fist > 0)
                                fist -= 1;
                            publicRefreshRL.loadmoreFinish(1);
                            break;
                        }
                    }
                }

            @Override
            public void onFailure(Object returnData) {
                //如果调失败，则终止刷新
                switch (pullType) {
                    case 1:
                        publicRefreshRL.refreshFinish(1);
                        break;
                    case 2:
                        // Same rollback as for an error reply, so a network failure does not skip
                        // a page; fist stays at 0 or above.
                        if (fist > 0)
                            fist -= 1;
                        publicRefreshRL.loadmoreFinish(1);
                        break;
                    }
                }
            });
        }

    private void updateAdapterData() {
        adapter.notifyDataSetChanged();
        }
    }

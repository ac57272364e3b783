/*
 * Shows the latest notice for the user's current community, or an empty-notice panel, and opens
 * MessageListActivity2 for the notice history when the history text is tapped. Notices are fetched
 * by user id once when setListener runs during initUI and again on every onResume. The response is
 * a list of cards, one per community. A successful non-empty response replaces the list, and
 * updateAfficheInfo fills the content and date from the first notice of the matching card. A
 * failed request shows the empty panel, and a successful but empty response changes nothing.
 */
package com.zenrelin.edoor.ui.fragment.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.scoresshop.AfficheCardEntity;
import com.zenrelin.edoor.bean.scoresshop.AfficheEntity;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.my.MessageListActivity2;
import com.zenrelin.edoor.ui.fragment.BaseFragment;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentOpendoorTwo extends BaseFragment {
    public final static String TAG = "FragmentOpendoorThree";

    private TextView tvAfficheContent;
    private TextView tvAfficheDate;
    private TextView tvAfficheShowHistory;
    /**
     * Two panels that are always toggled together, one for a shown notice and one for no notice.
     */
    private LinearLayout have_notice,null_notice;
    private ACache mACache;

    /**
     * Holds only the cards from the most recent non-empty response.
     */
    private List<AfficheCardEntity> listAfficheCardEntity = new ArrayList<AfficheCardEntity>();
    /**
     * Set by updateAfficheInfo to the card whose community name matches, or left null.
     */
    private AfficheCardEntity afficheCardEntity;

    public FragmentOpendoorTwo() {
        mACache = AppContext.getAppContext().getACache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_opendoor_two);
    }

    @Override
    public void initUI() {
        init();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAfficheInfoFromNetwork();
    }


    @SuppressLint("ResourceAsColor")
    private void init() {
        tvAfficheContent = (TextView) getThisView().findViewById(R.id.tvAfficheContent);
        tvAfficheDate = (TextView) getThisView().findViewById(R.id.tvAfficheDate);
        tvAfficheShowHistory = (TextView) getThisView().findViewById(R.id.tvAfficheShowHistory);
        have_notice=(LinearLayout)getThisView().findViewById(R.id.have_notice);
        null_notice=(LinearLayout)getThisView().findViewById(R.id.null_notice);
    }

    /**
     * 功能描述 设置监听器
     */
    private void setListener() {
        tvAfficheShowHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示详情
                Intent intent = new Intent(getActivity(), MessageListActivity2.class);
                // The history screen receives a fixed label under the "judge_date" key.
                intent.putExtra("judge_date","历史公告");
                startActivity(intent);
            }
        });
        // The first load happens here, during initUI, after the views are bound; onResume loads
        // again.
        getAfficheInfoFromNetwork();
    }

    /**
     * 功能描述 从网络中获取公告信息
     */
    private void getAfficheInfoFromNetwork() {
        StringBuilder sb = new StringBuilder();
        // The only query parameter is the user id, and the community is chosen on the client from
        // the returned cards.
        sb.append("user_id="+AppContext.getUserId_2());
        sb.toString();
        VolleyFramework.get(UrlConfig.card_prefix103, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                    String result = JsonUtil.getJSONValueByKey(jsonObj, "result");
                    List<AfficheCardEntity> listT = JsonUtil.getObjectListFromJSONArray(result, AfficheCardEntity.class);
                    if (listT != null && listT.size() > 0) { // 返回的数据不为空，更新界面显示
                        // The raw result string is cached under the find_prefix102 key.
                        mACache.put(UrlConfig.find_prefix102, result);
                        listAfficheCardEntity.clear();
                        listAfficheCardEntity.addAll(listT);
                        updateAfficheInfo();
                        // Panel choice depends on the date text, not the response. Texts are
                        // cleared before each update, so a date from an earlier load does not
                        // keep the notice panel shown.
                        if (!tvAfficheDate.getText().toString().equals("")) {
                            have_notice.setVisibility(View.VISIBLE);
                            null_notice.setVisibility(View.GONE);
                        }
                        else
                        {
                            have_notice.setVisibility(View.GONE);
                            null_notice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object returnData) {
                // A failure hides the notice panel even if an earlier load had filled it.
                have_notice.setVisibility(View.GONE);
                null_notice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 功能描述 显示公告详情
     */
    private void updateAfficheInfo() {
        // Uses the first entry whose comname equals the current community name. If none matches,
        // afficheCardEntity is null, the exception is caught, and the texts stay empty.
        Log.e("notice", listAfficheCardEntity.size() + "2");
        this.afficheCardEntity = null;
        tvAfficheContent.setText("");
        tvAfficheDate.setText("");
        try {
            for (int i = 0; i < listAfficheCardEntity.size(); i++) {
                // The match is an exact string comparison with the current community name.
                if (AppContext.getCurrentCommunityName().equals(listAfficheCardEntity.get(i).getComname())) {
                    this.afficheCardEntity = listAfficheCardEntity.get(i);

                    break;
                }
            }
            ArrayList<AfficheEntity> listAfficheEntity = this.afficheCardEntity.getAfficheEntity();
            // Only the first notice of the matching card is shown; an empty notice list leaves
            // both texts blank.
            if (listAfficheEntity != null && listAfficheEntity.size() != 0) {
                AfficheEntity afficheEntity = listAfficheEntity.get(0);
                if (afficheEntity != null) {
                    if (StringHelper.notEmpty(afficheEntity.getContent())) {
                        tvAfficheContent.setText(afficheEntity.getContent());
                    }
                    // A missing date leaves the date text blank, so the caller shows the empty
                    // panel even when content was set. For example, content "Water off" with an
                    // empty date ends with null_notice visible.
                    if (StringHelper.notEmpty(afficheEntity.getDate())) {
                        tvAfficheDate.setText(afficheEntity.getDate());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

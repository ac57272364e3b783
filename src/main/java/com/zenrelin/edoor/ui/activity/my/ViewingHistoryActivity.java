/*
 * Shows the signed-in user's door-opening records for the current community. It requests them with
 * user, community and offset parameters and parses the "result" array into OpenDoorRecord objects.
 * The Data entries of the first record are then listed through a ViewingHistoryAdapter, which is
 * bound to data_open, so the callback fills that same list and notifies the adapter rather than
 * replacing it.
 */
package com.zenrelin.edoor.ui.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.adapter.ViewingHistoryAdapter;
import com.zenrelin.edoor.bean.Data;
import com.zenrelin.edoor.bean.OpenDoorBean;
import com.zenrelin.edoor.bean.OpenDoorRecord;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.ui.activity.BaseWithHeaderActivity;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewingHistoryActivity extends BaseWithHeaderActivity {

	private ListView openDorr_list;
	private TextView year_tx;
	private OpenDoorBean openDoorBean;
	/**
	 * Collects every record received; only element 0 is read afterwards.
	 */
	List<OpenDoorRecord> result_open = new ArrayList<OpenDoorRecord>();
	/**
	 * Backing list of the adapter; it must be changed in place, since the adapter holds this
	 * instance.
	 */
	List<Data> data_open = new ArrayList<Data>();
	private ViewingHistoryAdapter adapter;
	private int fist=0;//从第几条开始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewing_history);
		setActivityTitle("开门记录");
		initUI();
	}

	@Override
	public void initUI() {
		try {
			getOpenDoorRecord();
			openDorr_list = (ListView) findViewById(R.id.openDorr_list);
			year_tx = (TextView) findViewById(R.id.year_tx);
			// The adapter starts on the empty data_open list, and rows appear once upListInfo
			// fills it.
			adapter = new ViewingHistoryAdapter(ViewingHistoryActivity.this, data_open);
			openDorr_list.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取开门记录
	 */
	private void getOpenDoorRecord() {
		StringBuilder sb = new StringBuilder();
		// The parameters are built without a leading separator and passed apart from the base URL.
		sb.append("user_id=" + AppContext.getUserId_2());
		sb.append("&com_id=" + AppContext.getCurrentCommunityID());
		sb.append("&fist=" + fist);
		Log.e("opendoorrecord", UrlConfig.card_prefix106 + sb.toString());
		VolleyFramework.get(UrlConfig.card_prefix106, sb.toString(), new NetWorkCallBackListener() {
			
			@Override
			public void onSuccess(String returnData) {
				Log.e("openreturnData", "returnData=" + returnData);
				JSONObject jsonObj=JsonUtil.getJSONObject(returnData);
				JSONArray jsonArr = null;
				try {
					jsonArr=jsonObj.getJSONArray("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.e("result", "" + jsonObj);
				// jsonArr stays null if "result" is missing; records are built only when the
				// response passes JsonUtil.isOKResJson.
				if(JsonUtil.isOKResJson(jsonObj)) {
					List<OpenDoorRecord> result =new ArrayList<OpenDoorRecord>();
					result = JsonUtil.getObjectListFromJSONArray(jsonArr, OpenDoorRecord.class);
					if (result != null)
						upListInfo(result);
				}
			}

			private void upListInfo(List<OpenDoorRecord> result) {
				try {
					// With an empty result list, get(0) throws before anything is added, and the
					// catch below leaves both lists unchanged.
					year_tx.setText(result.get(0).getYear());
					for (int i = 0; i < result.size(); i++) {
						result_open.add(result.get(i));
					}
					Log.e("result", "数据：" + result_open.get(0).getData());
					// Only the first stored record's Data entries become rows; a first record
					// holding 3 entries gives 3 rows.
					for (int j = 0; j < result_open.get(0).getData().size(); j++) {
						data_open.add(result_open.get(0).getData().get(j));
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Object arg0) {

			}
		});
	}
}

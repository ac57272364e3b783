package com.zenrelin.opendoor.api;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrelin.opendoor.aidl.DoorConnectThread;
import com.zenrelin.opendoor.aidl.Service2;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.RequestQueueHelper;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.zenrelin.opendoor.dao.DoorDao;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.opendoor.util.SettingsStore;
import com.zenrelin.opendoor.util.WifiHelperFactory;
import com.zenrelin.opendoor.wifi.WifiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.zenrelin.opendoor.util.Receivers;

/**
 * The door-opening SDK as the app sees it. Making one starts Service2 and listens to its
 * "ZenreLinAPI" broadcasts: the community's doors (BroadcastType 1) reach ZenreLinListResp, the
 * nearest usable door (3) ZenreLinOneResp, a disconnect (2) ZenreLinOneResp with NONE and no door.
 * The SDK tells Service2 its settings with "Service2Debug" broadcasts (type 1: the open-door
 * model, type 2: the Parameter). Failures reach QlinLinErrResp.
 */
public class ZenreLinAPI {
    public static final String DATABASE_NAME = "zenrelin_edoor";
    /** Parameter.usertype of a visitor, whose keys come from the visitor endpoint. */
    private static final int USER_TYPE_VISITOR = 6;

    private final Context context;
    private final ZenreLinCallBack callBack;
    private Parameter parameter;
    private final WifiHelper wifiHelper;
    private int openDoorModel;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int openDoorType = intent.getIntExtra("OpenDoorType", ZenreLinConstant.NONE);
            switch (intent.getIntExtra("BroadcastType", -1)) {
                case 1:
                    callBack.ZenreLinListResp(openDoorType, (List) intent.getSerializableExtra("DoorList"));
                    break;
                case 2:
                    callBack.ZenreLinOneResp(ZenreLinConstant.NONE, null);
                    break;
                case 3:
                    callBack.ZenreLinOneResp(openDoorType, (Door) intent.getSerializableExtra("OneDoor"));
                    break;
            }
        }
    };

    public ZenreLinAPI(Context context, ZenreLinCallBack zenreLinCallBack, Parameter p) {
        this.context = context.getApplicationContext();
        this.callBack = zenreLinCallBack;
        this.parameter = p;
        RequestQueueHelper.initContext(this.context);
        wifiHelper = WifiHelperFactory.create(this.context);
        openDoorModel = ZenreLinConstant.WIFI;
        String model = SettingsStore.getInstance(this.context).get("ZLOpenDoorModel");
        if (model != null) {
            try {
                openDoorModel = Integer.parseInt(model);
            } catch (NumberFormatException ignored) {
            }
        }
        register();
        this.context.startService(new Intent(this.context, Service2.class));
    }

    private void register() {
        IntentFilter filter = new IntentFilter("ZenreLinAPI");
        Receivers.registerNotExported(context, receiver, filter);
        registered = true;
    }

    private void sendToService(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Hands the Parameter to Service2, then loads the user's keys from the server (the endpoints
     * of UrlConfig url_prefix105 and 106, on the base QLAPIInstance gives now), stores them
     * as the doors and answers the community's doors through ZenreLinListResp. Service2 then
     * matches them to the Wi-Fi scans and answers through its broadcasts.
     */
    public void switchCommunity(final Parameter p) {
        parameter = p;
        Intent intent = new Intent("Service2Debug");
        intent.putExtra("type", 2);
        intent.putExtra("Parameter", p);
        sendToService(intent);

        String url;
        String query;
        if (p.getUsertype() == USER_TYPE_VISITOR) {
            url = QLAPIInstance.getBaseUrl() + "index.php?c=idoor&m=visitor_get_keys";
            query = "&visitor_phone=" + p.getVisitorphone();
        } else {
            url = QLAPIInstance.getBaseUrl() + "index.php?c=idoor&m=user_get_keys";
            query = "&user_phone=" + p.getVisitorphone();
        }
        VolleyFramework.get(url, query, new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                try {
                    JSONObject json = new JSONObject(returnData);
                    if (!"1".equals(json.optString("status"))) {
                        callBack.QlinLinErrResp(json.optString("errMsg"));
                        return;
                    }
                    JSONArray result = json.optJSONArray("result");
                    List<Door> doors = result == null ? new ArrayList<Door>()
                            : new Gson().<List<Door>>fromJson(result.toString(), new TypeToken<List<Door>>() {
                            }.getType());
                    DoorDao doorDao = new DoorDao(DbHelper.getInstance(context, DATABASE_NAME).getDao(Door.class));
                    doorDao.replaceAll(doors);
                    callBack.ZenreLinListResp(ZenreLinConstant.WIFI, doorDao.findByCommunity(p.getComid()));
                } catch (Exception e) {
                    callBack.QlinLinErrResp("门禁钥匙读取失败: " + e);
                }
            }

            @Override
            public void onFailure(Object returnData) {
                callBack.QlinLinErrResp("门禁钥匙下载失败: " + returnData);
            }
        });
    }

    /**
     * Sends the door the packet DataUtil builds, on a worker thread, and stores an OpenRecord.
     * The user type and phone of the Parameter go with the door into the record.
     */
    public void openDoor(Door door) {
        if (parameter != null) {
            door.setUser_type(String.valueOf(parameter.getUsertype()));
            door.setVisitorPhone(parameter.getVisitorphone());
        }
        new DoorConnectThread(context, door, callBack).start();
    }

    public int getOpenDoorModel() {
        return openDoorModel;
    }

    /** ZenreLinConstant.WIFI or IBEACON; Service2 keeps it in the settings. */
    public void setOpenDoorModel(int model) {
        openDoorModel = model;
        Intent intent = new Intent("Service2Debug");
        intent.putExtra("type", 1);
        intent.putExtra("ZLOpenDoorModel", String.valueOf(model));
        sendToService(intent);
    }

    /** Bluetooth LE, which the iBeacon model needs, came with Android 4.3. */
    public boolean isOs4T3() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public boolean isOpenForWifi() {
        return wifiHelper.isWifiEnabled();
    }

    public boolean isOpenForBlutooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setWifiEnable(boolean enable) {
        wifiHelper.setWifiEnabled(enable);
    }

    public void setBlutoothEnable(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enable) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /** Stops the callbacks; Service2 keeps running. */
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /** Stops the callbacks and Service2 (on log-out). */
    public void dismissQLAPI() {
        unregister();
        context.stopService(new Intent(context, Service2.class));
    }
}

/*
 * run makes one attempt in a fixed order. It sends the packet and judges the answer, writes the
 * attempt as an OpenRecord, posts the successful openings not yet uploaded, and only then reports
 * an error. Writing the record before the upload lets a successful opening go out in the same
 * pass. The Service2 constructor passes no callback, so its failures survive only as open_flag "0"
 * records. Only the application context is kept, so the thread holds no Activity.
 */
package com.zenrelin.opendoor.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.zenrelin.edoor.util.ByteUtil;
import com.zenrelin.edoor.util.zenrelin.DataUtil;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.OpenRecord;
import com.zenrelin.opendoor.api.QLAPIInstance;
import com.zenrelin.opendoor.api.ZenreLinAPI;
import com.zenrelin.opendoor.api.ZenreLinCallBack;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.opendoor.util.WifiHelperFactory;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens one door: sends it the packet DataUtil builds (the local Wi-Fi packet for a door of open
 * type "1", the 3G packet otherwise) over TCP, reads its three-byte answer (packet type, 1 for
 * opened or 0 for refused, XOR check byte) and stores an OpenRecord with open_flag "1" or "0".
 * The door is at the system properties edoor.door_host and edoor.door_port; without a host it is
 * the gateway of the Wi-Fi in use (the door's own hotspot). A failure reaches the callback's
 * QlinLinErrResp on the main thread. The openings not yet uploaded then go to the server
 * (idoor upload_open_record), each marked uploaded "1" once the server took it.
 */
public class DoorConnectThread extends Thread {
    /**
     * Used when the property edoor.door_port is absent or is not a number.
     */
    public static final int DEFAULT_DOOR_PORT = 8899;
    /**
     * Applies to the connect and, as the socket timeout, to each blocking read of the answer.
     */
    private static final int TIMEOUT_MS = 5000;
    private static final int ANSWER_LENGTH = 3;

    private final Context context;
    private final Door door;
    private final ZenreLinCallBack callBack;

    public DoorConnectThread(Service2 service, Door door) {
        this(service, door, null);
    }

    public DoorConnectThread(Context context, Door door, ZenreLinCallBack callBack) {
        super("DoorConnectThread");
        this.context = context.getApplicationContext();
        this.door = door;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        boolean opened = false;
        // Both the try and the catch set this; null means the door opened.
        String error;
        try {
            byte[] answer = send("1".equals(door.getDoorOpenType())
                    ? DataUtil.getAppWifiOpenDoor(door) : DataUtil.getApp3GOpenData(context, door));
            // The answer must pass ByteUtil.checkData for ANSWER_LENGTH bytes and have 1 in its
            // middle byte; a well-formed answer with 0 there counts as a refusal.
            opened = ByteUtil.checkData(answer, ANSWER_LENGTH) && answer[1] == 1;
            error = opened ? null : "门禁拒绝开门: " + door.getDoorName();
        } catch (Exception e) {
            error = "无法连接门禁 " + door.getDoorName() + ": " + e;
        }
        record(opened);
        uploadOpenings();
        // Without a callback, the error is dropped once the record is written.
        if (error != null && callBack != null) {
            final String message = error;
            // run is on this worker thread, so posting moves the callback onto the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.QlinLinErrResp(message);
                }
            });
        }
    }

    private byte[] send(byte[] packet) throws IOException {
        String host = System.getProperty("edoor.door_host");
        // A set property takes priority; only without it is the Wi-Fi gateway asked.
        if (host == null) {
            host = WifiHelperFactory.create(context).getGatewayAddress();
        }
        if (host == null) {
            // A null gateway becomes an IOException, which run's catch reports like a failed
            // connect.
            throw new IOException("no door address");
        }
        int port = Integer.getInteger("edoor.door_port", DEFAULT_DOOR_PORT);
        // The socket is created unconnected so that connect can take a timeout; the finally closes
        // it on every path, including a failed connect.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(packet);
            out.flush();
            byte[] answer = new byte[ANSWER_LENGTH];
            // readFully waits for exactly three bytes: an early close gives an EOFException, and a
            // silent door gives a SocketTimeoutException after 5 s.
            new DataInputStream(socket.getInputStream()).readFully(answer);
            return answer;
        } finally {
            socket.close();
        }
    }

    private void uploadOpenings() {
        try {
            // dao is final so each response listener can update its own record.
            final Dao<OpenRecord, Integer> dao = DbHelper.getInstance(context, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class);
            QueryBuilder<OpenRecord, Integer> query = dao.queryBuilder();
            // Only openings that succeeded and are not yet uploaded are selected; refused attempts
            // stay in the table and are not posted here.
            query.where().eq("uploaded", new SelectArg("0")).and().eq("open_flag", new SelectArg("1"));
            // One POST is made per record, and each response comes back through that record's own
            // listener.
            for (final OpenRecord record : query.query()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", record.getUser_id());
                params.put("user_type", record.getUser_type());
                params.put("community_id", record.getCommunity_id());
                params.put("door_id", record.getDoor_id());
                params.put("open_time_stamp", record.getOpen_time_stamp());
                params.put("open_flag", record.getOpen_flag());
                params.put("company_id", record.getCompany_id());
                params.put("visitor_phone", record.getVisitor_phone());
                VolleyFramework.post(QLAPIInstance.getBaseUrl() + "index.php?c=idoor&m=upload_open_record", params,
                        new NetWorkCallBackListener() {
                            @Override
                            public void onSuccess(String returnData) {
                                try {
                                    // Only a JSON answer whose status is "1" marks the record as
                                    // uploaded; other text or unparsable JSON leaves it at "0".
                                    if ("1".equals(new JSONObject(returnData).optString("status"))) {
                                        record.setUploaded("1");
                                        dao.update(record);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Object returnData) {
                                // stays "0": the next opening sends it again
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void record(boolean opened) {
        // The record starts with uploaded "0", and its time is the device clock in milliseconds,
        // as text.
        OpenRecord record = new OpenRecord(0, door.getUserId(), door.getUser_type(), door.getCommunityId(),
                door.getDoorId(), String.valueOf(System.currentTimeMillis()), opened ? "1" : "0", "0",
                door.getCompanyId(), door.getVisitorPhone());
        try {
            DbHelper.getInstance(context, ZenreLinAPI.DATABASE_NAME).getDao(OpenRecord.class).create(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

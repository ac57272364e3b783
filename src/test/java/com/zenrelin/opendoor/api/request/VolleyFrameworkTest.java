/*
 * Checks that a POST to a port with no listener ends in the listener's onFailure with a
 * VolleyError and never in onSuccess. The test finds a free local port, sets up the request
 * queue's context, sends the request through VolleyFramework.post, and then polls while running
 * the main looper until the failure slot is filled or ten seconds pass.
 */
package com.zenrelin.opendoor.api.request;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.zlvolley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

/** The network layer's error path: no server answering, so onFailure gets the VolleyError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyFrameworkTest {

    @Test
    public void serverDownReachesOnFailure() throws Exception {
        // Binding to port 0 lets the OS pick a free port, and the try block closes the socket at
        // once, so nothing is listening there when the request is sent.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestQueueHelper.initContext(RuntimeEnvironment.getApplication());
        // An array holds the results because the anonymous listener can only capture effectively
        // final locals: slot 0 takes onSuccess data and slot 1 takes onFailure data.
        final Object[] got = new Object[2];
        NetWorkCallBackListener listener = new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                got[0] = returnData;
            }

            @Override
            public void onFailure(Object returnData) {
                got[1] = returnData;
            }
        };
        VolleyFramework.post("http://127.0.0.1:" + port + "/index.php?c=iuser&m=sso",
                Collections.singletonMap("phone", "13800000000"), listener);

        // The main looper has to be idled on each pass, because the callbacks arrive through it.
        // Without idling, the loop would only stop at the ten-second limit.
        long end = System.currentTimeMillis() + 10000;
        while (got[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(got[0]);
        assertTrue(got[1] instanceof VolleyError);
    }
}

/*
 * Reads the device into the tracker's shared Environment with init, builds its environment request
 * with bldMsg, and checks the request's fields against the platform's Build values. The request is
 * then written to bytes and parsed back, and the copy must equal the original. Its properties are
 * put in a map by key, where a later duplicate key overwrites an earlier one. The map is used to
 * check the send condition, app info and screen entries.
 */
package com.letv.tracker2.agnes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The environment report: the device read by init, built into a request that survives the wire. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvironmentReportTest {

    @Test
    public void theDeviceIsReportedAndTheRequestReadsBackTheSame() throws Exception {
        Environment env = TrackerContext.getInstance().getEnvironment();
        env.init(RuntimeEnvironment.getApplication());
        // The send condition 1 comes back as the string property agnes_sendcond.
        env.setSendCond(1);

        // bldMsg returns a general message type, so its result is cast to the environment request.
        EnvironmentRequestProto.EnvironmentRequest request = (EnvironmentRequestProto.EnvironmentRequest) env.bldMsg();
        assertNotNull(request);
        assertEquals(env.getStartId(), request.getStartId());
        assertEquals("Android", request.getOsType());
        assertEquals(Build.VERSION.RELEASE, request.getOsVersion().getVersion());
        assertEquals(Build.MANUFACTURER, request.getProductVendor());
        assertEquals(Build.MODEL, request.getProductModel());
        assertTrue(request.getStartTime() > 0);

        EnvironmentRequestProto.EnvironmentRequest read =
                EnvironmentRequestProto.EnvironmentRequest.parseFrom(request.toByteArray());
        // Protocol buffer messages compare by their field values, so equality shows that nothing
        // was lost in the byte round trip.
        assertEquals(request, read);
        Map<String, String> props = new HashMap<String, String>();
        for (CommonMsgProto.CommonMsg.Property p : read.getPropsList()) {
            props.put(p.getKey(), p.getValue());
        }
        assertEquals("1", props.get("agnes_sendcond"));
        assertTrue(props.get("app_info").startsWith(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(props.containsKey("screen_0_widthPixel"));
    }
}

package cn.com.xy.sms.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NearbyPointTest {

    @Test
    public void aFailedQueryIsReportedAsNoAnswer() throws Exception {
        HandlerThread thread = new HandlerThread("nearby");
        thread.start();
        final int[] what = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
                done.countDown();
            }
        };
        // No server answers here, so the request fails.
        new NearbyPoint(handler).queryNearby("餐厅", 39.9, 116.4, 1);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(4100, what[0]);
        thread.quitSafely();
    }
}

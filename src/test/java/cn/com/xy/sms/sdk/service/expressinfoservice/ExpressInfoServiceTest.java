package cn.com.xy.sms.sdk.service.expressinfoservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.xy.sms.util.SdkCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressInfoServiceTest {

    @Test
    public void aLookupWhoseRequestFailsAnswersAndFreesItsKey() throws Exception {
        final List<Object> codes = new CopyOnWriteArrayList<Object>();
        final CountDownLatch answered = new CountDownLatch(2);
        SdkCallBack callBack = new SdkCallBack() {
            @Override
            public void execute(Object... objs) {
                codes.add(objs[0]);
                answered.countDown();
            }
        };
        // No extra parameters: the request can't be built.
        ExpressInfoService.getExpressInfoData("95338", "session", "SF1234567890", null, callBack, false);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(-2, codes.get(0));
        assertEquals(-3, codes.get(1));

        ExpressInfoService.getExpressInfoData("95338", "session", "SF1234567890", null, callBack, false);
        assertEquals(-2, codes.get(2));
    }
}

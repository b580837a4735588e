package com.alvonix.calendar.widget.elderPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.calendar.almanac.AlmanacActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.picker.WheelView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The elder mode's date picker, opened from the almanac page's title, reads the date its wheels
 * show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ElderWheelTimeTest {

    private MockWebServer server;
    private ProxySelector systemProxies;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/almanac/almanacDay?")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"week\":\"星期一\",\"lunar\":\"十月廿六\","
                            + "\"yi\":[\"祭祀\"],\"ji\":[\"动土\"],\"bz\":[\"丙午\",\"庚子\"],\"cs\":[],"
                            + "\"peng_zu_bai_ji\":[],\"scjx\":[],\"jsyq\":[],\"xsyj\":[]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
    }

    private static Dialog openPicker(String date) {
        AccountSettings.setCalendarMode(1);
        Activity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", date)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.title).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String selected(Dialog picker) {
        return ((TextView) picker.findViewById(R.id.selected_time)).getText().toString();
    }

    @Test
    public void theThirtyFirstTurnedToAThirtyDayMonthStaysInThatMonth() {
        Dialog picker = openPicker("2024-1-31");
        ((WheelView) picker.findViewById(R.id.le_month)).setCurrentItem(3);
        assertEquals("2024年4月1日", selected(picker));
    }

    @Test
    public void theLunarWheelsKeepTheLastDayOfALongLunarMonth() {
        // 2024-7-5 is the 30th of the 5th lunar month of 2024, a year with no leap month; the
        // 6th lunar month has 29 days
        Dialog picker = openPicker("2024-7-5");
        picker.findViewById(R.id.lunar_time).performClick();
        assertEquals("2024年7月5日", selected(picker));
    }
}

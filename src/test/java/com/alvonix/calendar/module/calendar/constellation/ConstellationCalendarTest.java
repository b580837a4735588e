/*
 * Robolectric tests that build MainActivity in calendar mode 4 and check the constellation list
 * and its share flow against a MockWebServer. setUp runs Rx io work on the calling thread and
 * routes the app's HTTP traffic to the mock server through LocalServerProxy. tearDown undoes this:
 * it restores the saved proxy selector, stops the server and resets the Rx plugins. Each test
 * grants READ_PHONE_STATE and stores the mode before the activity is built. It then idles the main
 * looper, so posted work has run before anything is asserted.
 */
package com.alvonix.calendar.module.calendar.constellation;

import static com.alvonix.calendar.LaidOutRows.laidOutRowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.util.ConstellationUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The constellation calendar (the main screen in the constellation mode) shows today's sign with
 * the fortune its server gives, and its share opens the share card of that sign and fortune; the
 * card's own share (分享) has a size and opens that card.
 * The app's servers are reached through a local proxy standing in for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ConstellationCalendarTest {
    /**
     * Started fresh in each setUp. Its dispatcher, not a queue of responses, decides every reply,
     * so any number of requests in any order get the same answer.
     */
    private MockWebServer server;
    /**
     * The default ProxySelector in force before the test, as returned by LocalServerProxy.routeTo.
     * tearDown puts it back so later tests are not routed to a stopped server.
     */
    private ProxySelector systemProxies;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io-scheduled work inline on the subscribing thread, so the fortune
        // request and its parsing are done by the time the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request line holds the method, path and protocol, so a containment match
                // lets any query string after the path through.
                if (request.getRequestLine().contains("/almanac/getconstellation")) {
                    // The fortune the tests check. luckyNum 7 appears in the list as 幸運数字：7, while
                    // luckyColor and desc are checked on the share card.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"generalStar\":\"4\",\"luckyNum\":\"7\","
                            + "\"luckyColor\":\"蓝色\",\"type\":\"career\",\"desc\":\"稳步向前\"}}");
                }
                // Every other request gets a 404 with no body.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The server must be started before routeTo, because its port is only assigned on start.
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Binds each row of the list as the list would and returns the first text view with the id. */
    @SuppressWarnings("unchecked")
    private static TextView findText(RecyclerView list, int id) {
        // Each row is created and bound in turn without being attached, so rows that would be off
        // screen are searched too. A view with the id that is not a TextView is skipped and the
        // search continues. If no row has a match, the method returns null.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCardsShareHasASizeAndOpensTheShareCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Stored before the activity is built, because setup() runs creation through resume at
        // once.
        AccountSettings.setCalendarMode(4);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything posted to the main thread during setup, so the list's contents are final
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The qualifiers fix the screen at 360 by 640 dp. The share view found in the list must
        // have a nonzero width and height there before it is clicked.
        View share = laidOutRowView((RecyclerView) activity.findViewById(R.id.recycler_view), R.id.share);
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();
        // Robolectric records the started intent instead of launching it. Its component must name
        // the share activity.
        assertEquals(ConstellationShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysSignShowsItsFortuneAndSharesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountSettings.setCalendarMode(4);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected sign comes from ConstellationUtils.currentConstellation rather than a fixed
        // name, so the test holds on any date.
        String sign = ConstellationUtils.currentConstellation.name;
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(sign, findText(list, R.id.constellation).getText().toString());
        assertEquals("幸运数字：7", findText(list, R.id.lucky_number).getText().toString());

        ConstellationCalendarFragment page = null;
        // Scans the framework FragmentManager's fragments. If several match, the last one is kept.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ConstellationCalendarFragment) {
                page = (ConstellationCalendarFragment) fragment;
            }
        }
        // onShare is called directly rather than through a click, and must start the share
        // activity.
        page.onShare();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        // The captured intent is replayed into a new ConstellationShareActivity, so the card is
        // built only from what that intent carries.
        Activity card = Robolectric.buildActivity(ConstellationShareActivity.class, share).setup().get();
        assertEquals(sign, ((TextView) card.findViewById(R.id.constellation)).getText().toString());
        // 蓝色 and 稳步向前 come only from the mock body, so these checks show that the fortune itself,
        // not just the sign, reached the card.
        assertEquals("幸运颜色：蓝色", ((TextView) card.findViewById(R.id.lucky_color)).getText().toString());
        assertEquals("稳步向前", ((TextView) card.findViewById(R.id.content)).getText().toString());
    }
}

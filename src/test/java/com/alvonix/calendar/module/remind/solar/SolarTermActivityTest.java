/*
 * Checks the festivals and solar terms page under Robolectric. A test turns the ViewPager to a
 * tab, finds the SolarTermFragment whose DATA_TYPE argument matches that tab, and reads its
 * RecyclerView. When rows must be bound, the list is laid out by hand at 1080 by 1920 pixels. The
 * result of tapping a row is read from the next started Intent. The festival test points the
 * network at a local MockWebServer that answers with an error body and runs io work inline, and it
 * undoes both in finally.
 */
package com.alvonix.calendar.module.remind.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Holiday;
import com.alvonix.calendar.module.browser.BrowserActivity;

import java.net.ProxySelector;
import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The festivals and solar terms page: its solar term tab lists the year's 24 terms in date
 * order, each row as tall as its text, and a tapped term opens its page; a tapped festival the
 * server has no card for opens the festival's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SolarTermActivityTest {

    /** The solar term tab's list, the tab opened. */
    private static RecyclerView termList(SolarTermActivity activity) {
        return tabList(activity, SolarTermActivity.TAB_SOLAR_TERM);
    }

    /** The given tab's list, the tab opened. */
    private static RecyclerView tabList(SolarTermActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Turning the pager and then idling lets it create that tab's fragment, whose view the
        // loop below reads.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView terms = null;
        // If several fragments match, the last one wins; when none matches, null is returned,
        // which callers check with assertNotNull.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof SolarTermFragment
                    && fragment.getArguments().getInt(SolarTermFragment.DATA_TYPE) == tab) {
                terms = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return terms;
    }

    @Test
    public void theSolarTermTabListsTheYearsTermsInOrder() {
        SolarTermActivity activity = Robolectric.buildActivity(SolarTermActivity.class).setup().get();
        RecyclerView terms = termList(activity);
        assertNotNull(terms);
        assertEquals(24, terms.getAdapter().getItemCount());

        // The list has no laid-out window to size it, so it is measured and laid out by hand; this
        // creates view holders for the rows that fit.
        terms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        terms.layout(0, 0, 1080, 1920);
        View first = terms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小寒", ((TextView) first.findViewById(R.id.solar_term_title)).getText().toString());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Only the first eight characters are compared (year, 年, two-digit month, 月), so the day
        // of the month is left free.
        assertEquals(year + "年01月", ((TextView) first.findViewById(R.id.solar_term_date)).getText()
                .toString().substring(0, 8));
        first.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());

        RecyclerView.Adapter adapter = terms.getAdapter();
        // Position 23 lies beyond the rows the laid-out screen holds, so a holder is created and
        // bound straight from the adapter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(terms, adapter.getItemViewType(23));
        adapter.bindViewHolder(holder, 23);
        View last = holder.itemView;
        // The first of the 24 terms is 小寒 and the last is 冬至, which shows the list runs in date
        // order within the year.
        assertEquals("冬至", ((TextView) last.findViewById(R.id.solar_term_title)).getText().toString());
    }

    @Test
    public void aFestivalWithoutAServerCardOpensItsOwnPage() throws Exception {
        Holiday christmas = new Holiday();
        christmas.setYear(Calendar.getInstance().get(Calendar.YEAR));
        christmas.setMonth(12);
        christmas.setDay(25);
        christmas.setIcon(3);
        christmas.setName("圣诞节");
        assertTrue(christmas.save());
        MockWebServer server = new MockWebServer();
        // The single queued reply is an error body, so the card lookup finds no card and the tap
        // must fall back to the festival's own page.
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"no card\"}"));
        server.start();
        // routeTo returns the default ProxySelector it replaced, and finally puts that one back.
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        // Set here instead of in a @Before because only this test needs io work inline; the
        // finally block resets it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SolarTermActivity activity = Robolectric.buildActivity(SolarTermActivity.class).setup().get();
            RecyclerView festivals = tabList(activity, SolarTermActivity.TAB_FESTIVAL);
            festivals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            festivals.layout(0, 0, 1080, 1920);
            View row = null;
            // Only laid-out children are searched, so the festival's row must be within the first
            // 1920 pixels of the list to be found.
            for (int i = 0; i < festivals.getChildCount(); i++) {
                TextView title = festivals.getChildAt(i).findViewById(R.id.title);
                if (title != null && "圣诞节".equals(title.getText().toString())) {
                    row = festivals.getChildAt(i);
                }
            }
            assertNotNull(row);
            row.performClick();
            // Idling lets the handling of the server's reply run before the started Intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the tap opened no page", page);
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        } finally {
            RxJavaPlugins.reset();
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTermRowsAreAsTallAsTheirText() {
        // At 360 by 640 dp, more than six rows must fit on the first screen; the child count is
        // passed as the failure message.
        RecyclerView terms = termList(Robolectric.buildActivity(SolarTermActivity.class).setup().get());
        // a row a list tall would leave a screen of the list to one or two terms
        assertTrue(String.valueOf(terms.getChildCount()), terms.getChildCount() > 6);
    }
}

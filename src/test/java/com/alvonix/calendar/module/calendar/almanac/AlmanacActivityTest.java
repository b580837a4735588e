/*
 * Tests the almanac pages, pickers, share card, almanac tab and fortune profile under Robolectric.
 * setUp gives each test a fresh MockWebServer behind LocalServerProxy. It answers every almanacDay
 * request with one fixed day and everything else with a 404, and RxJava's io scheduler runs inline
 * so loads finish before the asserts. The base dispatcher is kept in days so a test can wrap it.
 * tearDown restores the proxy, stops the server and resets Rx. titleTapped, almanacTab and
 * listShows build and probe the pages that the tests share.
 */
package com.alvonix.calendar.module.calendar.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.AlmanacCalendarFragment;
import com.alvonix.calendar.module.calendar.AlmanacFragment;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.picker.WheelView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.ViewTexts;
import com.alvonix.calendar.ShadowSignedPackageManager;

/**
 * The almanac page opens on the day it is given, titled with it, and lists its sections; its
 * title's date picker, and the elder mode's, keep a turned-to month and a lunar 30th; the
 * almanac calendar (the main screen in the almanac mode) shares the selected day on a card; the
 * almanac card reads the day's directions and star; the
 * almanac card's day arrows, 宜忌, 释义 and terms have a size and step the day or open the term's
 * explanation; the
 * almanac articles page, when its server fails, offers to retry; the fortune profile is
 * kept only once its name, gender and birthday are given; a banner answer with only its daily
 * part still shows that part's icons on the almanac tab and page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AlmanacActivityTest {

    /**
     * These are the server per test, the base dispatcher a test may chain to, and the
     * ProxySelector to put back in tearDown.
     */
    private MockWebServer server;
    private Dispatcher days;
    private ProxySelector systemProxies;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(days = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/almanac/almanacDay?")) {
                    // Every date gets the same answer. bz feeds the date line, yi and ji feed the
                    // share card, and the shen fields and xx feed the card's directions and star.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"week\":\"星期一\",\"lunar\":\"十月廿六\","
                            + "\"yi\":[\"祭祀\",\"出行\"],\"ji\":[\"动土\"],\"bz\":[\"丙午\",\"庚子\"],\"cs\":[],"
                            + "\"peng_zu_bai_ji\":[],\"scjx\":[],\"jsyq\":[],\"xsyj\":[],\"cai_shen\":\"正东\","
                            + "\"xi_shen\":\"东北\",\"gui_shen\":\"西南\",\"shen_men\":\"正北\",\"xx\":\"角木蛟\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        // The proxy is restored before the server stops, then the Rx hooks are reset.
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theAlmanacPageShowsTheGivenDay() {
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", "2024-2-10")).setup().get();
        assertEquals("2024年2月10日", activity.getToolbarTitle());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // the title opens the date picker; its calendar switch shows the calendar chosen
        activity.findViewById(R.id.title).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView solar = sheet.findViewById(R.id.solar_time);
        TextView lunar = sheet.findViewById(R.id.lunar_time);
        lunar.performClick();
        // After the lunar switch is tapped, its text colour differs from the solar one's, which
        // shows which calendar is chosen.
        assertNotEquals(solar.getCurrentTextColor(), lunar.getCurrentTextColor());
        sheet.dismiss();

        // the date picker opens with its calendar switch, wheel and buttons; "today" closes it
        activity.showLunarDatePicker();
        // getLatestDialog returns the picker showLunarDatePicker just opened, not the dismissed
        // sheet.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.to_today).performClick();
        assertFalse(picker.isShowing());
    }

    /** The almanac page on the given day with its title tapped, which opens the date picker. */
    private static AlmanacActivity titleTapped(String date) {
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", date)).setup().get();
        // Idling first lets the page's load finish before the title is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.title).performClick();
        return activity;
    }

    private static String elderPickerReads(Dialog picker) {
        // The elder picker shows the chosen date in its selected_time text, which is read here
        // without confirming.
        return ((TextView) picker.findViewById(R.id.selected_time)).getText().toString();
    }

    @Test
    public void theThirtyFirstMovedToAThirtyDayMonthOpensThatMonth() {
        AlmanacActivity activity = titleTapped("2024-1-31");
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.le_month)).setCurrentItem(3); // April
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("2024年4月1日", activity.getToolbarTitle());

        // the elder mode's picker keeps the turned-to month too
        AccountSettings.setCalendarMode(1);
        // Only the picker this opens is read; the second activity itself is not kept.
        titleTapped("2024-1-31");
        picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.le_month)).setCurrentItem(3);
        assertEquals("2024年4月1日", elderPickerReads(picker));
    }

    @Test
    public void theLunarSwitchKeepsTheThirtiethOfALongLunarMonth() {
        // 2024-4-8 is the 30th of the second lunar month; the third has 29 days
        AlmanacActivity activity = titleTapped("2024-4-8");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Switching to lunar and confirming must leave the date unchanged, even though the next
        // lunar month has no 30th.
        picker.findViewById(R.id.lunar_time).performClick();
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("2024年4月8日", activity.getToolbarTitle());

        // in the elder mode: 2024-7-5 is the 30th of the fifth lunar month; the sixth has 29 days
        AccountSettings.setCalendarMode(1);
        titleTapped("2024-7-5");
        picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.lunar_time).performClick();
        assertEquals("2024年7月5日", elderPickerReads(picker));
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp") // tall enough for the fortune card to be laid out
    public void theAlmanacPageReadsItsDateLineDirectionsStarAndFortuneLabels() {
        Activity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", "2024-2-10")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The weekday comes from the server's fixed "week" field, not from the real weekday of the
        // date, and follows the two bz items.
        assertEquals("丙午 庚子 星期一 第6周", ((TextView) activity.findViewById(R.id.almanac_date)).getText().toString());
        ViewGroup lucky = activity.findViewById(R.id.lucky_container_2);
        // The 宜 and 忌 headings are the first TextViews of the container's third and fifth
        // children.
        assertEquals("宜", ((TextView) ((ViewGroup) lucky.getChildAt(2)).getChildAt(0)).getText().toString());
        assertEquals("忌", ((TextView) ((ViewGroup) lucky.getChildAt(4)).getChildAt(0)).getText().toString());
        // the card's directions and star
        int[] ids = {R.id.cai_shen, R.id.xi_shen, R.id.gui_shen, R.id.sheng_men, R.id.xx};
        // Each label is added by the page before the server's value; the star xx is shown alone.
        String[] reads = {"财神：正东", "喜神：东北", "贵神：西南", "生门：正北", "角木蛟"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(reads[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void theAlmanacCalendarSharesTheDayOnACard() {
        // the page loads its cards once the phone state may be read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountSettings.setCalendarMode(3);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last match. If none is found, page stays null and share() fails.
        AlmanacCalendarFragment page = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof AlmanacCalendarFragment) {
                page = (AlmanacCalendarFragment) fragment;
            }
        }
        page.share();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(share);
        Activity card = Robolectric.buildActivity(AlmanacShareActivity.class, share).setup().get();
        String week = ((TextView) card.findViewById(R.id.week)).getText().toString();
        // Only the frame is checked: the week number depends on today, while the weekday is the
        // server's fixed value.
        assertTrue(week, week.startsWith("第") && week.endsWith("周 星期一"));
        // Each yi and ji item is preceded by a space, so two items read " 祭祀 出行".
        assertEquals(" 祭祀 出行", ((TextView) card.findViewById(R.id.almanac_yi)).getText().toString());
        assertEquals(" 动土", ((TextView) card.findViewById(R.id.almanac_ji)).getText().toString());
    }

    /**
     * These are the card's tappable views: the day arrows, the 宜忌 and 释义 entries, and the term
     * containers.
     */
    private static final int[] CARD_TAPS = {R.id.turn_left, R.id.turn_right, R.id.yiji, R.id.almanac_translate,
            R.id.wx_container, R.id.cs_container, R.id.zs_container, R.id.js_container, R.id.ts_container,
            R.id.xs_container, R.id.pzbj_container, R.id.ses_container, R.id.xx_container};

    private static void assertCardTapsHaveASize(View card) {
        for (int id : CARD_TAPS) {
            View view = card.findViewById(id);
            // The id's entry name is used as the failure message, so a failing assert names the
            // view with no size.
            String name = view.getResources().getResourceEntryName(id);
            assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    /** The almanac calendar's second page, its almanac tab, opened in MainActivity. */
    private static View almanacTab() {
        // Mode 3 with page 1 selected without smooth scrolling, so the almanac fragment is created
        // and laid out when the looper idles. The last AlmanacFragment's view is returned, or null
        // when there is none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountSettings.setCalendarMode(3);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View card = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof AlmanacFragment) {
                card = fragment.getView();
            }
        }
        return card;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAlmanacCardsArrowsAndTermsTakeATap() throws Exception {
        View card = almanacTab();
        assertCardTapsHaveASize(card);

        // the day after the shown one is asked for
        card.findViewById(R.id.turn_right).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected parameter is tomorrow in unpadded yyyy-M-d, relative to now, since the tab
        // opens on today.
        String asked = "date=" + new SimpleDateFormat("yyyy-M-d").format(tomorrow.getTime());
        boolean steps = false;
        // Takes every recorded request, waiting up to a second each. The step passes if any of
        // them asked for tomorrow.
        for (int i = server.getRequestCount(); i > 0; i--) {
            steps |= server.takeRequest(1, TimeUnit.SECONDS).getRequestLine().contains(asked);
        }
        assertTrue(steps);
        // a term opens its explanation, the translate frame the translation
        card.findViewById(R.id.wx_container).performClick();
        // Each getNextStartedActivity consumes one start. The first term opens with index 3 and
        // the translation with index 0.
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("index", -1));
        card.findViewById(R.id.almanac_translate).performClick();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("index", -1));

        // the elder mode's almanac page has the same card
        AccountSettings.setCalendarMode(1);
        Activity page = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", "2024-2-10")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The elder page holds the same card inside its recycler view, so the same taps must have
        // a size there.
        assertCardTapsHaveASize(page.findViewById(R.id.recycler_view));
    }

    @Test
    public void theArticlesPageOffersToRetryWhenTheServerFails() {
        // This page takes its date as yyyyMMdd. The server has no answer for articles and returns
        // a 404, so the empty layout must show.
        Activity activity = Robolectric.buildActivity(AlmanacModernActivity.class,
                new Intent().putExtra("date", "20240210").putExtra("index", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void theFortuneProfileIsSavedOnlyWhenComplete() {
        Activity empty = Robolectric.buildActivity(FortuneInfoSettings.class).setup().get();
        empty.findViewById(R.id.save).performClick();
        // Saving an empty profile leaves the page open.
        assertFalse(empty.isFinishing());

        FortuneInfo info = new FortuneInfo();
        info.name = "张三";
        info.gender = 1;
        info.birthday = "1990-03-07";
        // The profile is saved first, so the next settings page loads it complete. Saving then
        // finishes with RESULT_OK and keeps the birthday.
        AlmanacUtil.saveFortuneInfo(info);
        Activity filled = Robolectric.buildActivity(FortuneInfoSettings.class).setup().get();
        filled.findViewById(R.id.save).performClick();
        assertTrue(filled.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filled).getResultCode());
        assertEquals("1990-03-07", AlmanacUtil.getFortuneInfo().birthday);
    }

    @Test
    public void theBirthdayPickerConfirmsTheSavedBirthday() {
        FortuneInfo info = new FortuneInfo();
        info.name = "张三";
        info.gender = 1;
        info.birthday = "1990-03-07";
        AlmanacUtil.saveFortuneInfo(info);
        Activity settings = Robolectric.buildActivity(FortuneInfoSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.setting_list);
        // Row 3 is the birthday row: tapping it opens the picker, and positive confirms it
        // unchanged.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after idling, since confirming may rebind the row.
        assertEquals("1990-03-07", ((TextView) rows.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.row_item_value)).getText().toString());
    }

    @Test
    public void aBannerAnswerWithOnlyItsDailyPartShowsItsIcons() throws Exception {
        // The wrapper must be set before almanacTab builds the page. The banner path gets an
        // answer with only its daily part, and every other request falls through to the base
        // almanac dispatcher.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getRequestLine().contains("/ui/bannerAlmanac?")) {
                    return new MockResponse().setBody(
                            "{\"errno\":0,\"data\":{\"daily\":{\"list\":[{\"title\":\"每日一签\"}]}}}");
                }
                return days.dispatch(request);
            }
        });
        View card = almanacTab();
        assertTrue(listShows((RecyclerView) card.findViewById(R.id.recycler_view), "每日一签"));

        // the almanac page
        Activity page = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", "2024-2-10")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listShows((RecyclerView) page.findViewById(R.id.recycler_view), "每日一签"));
    }

    @SuppressWarnings("unchecked")
    private static boolean listShows(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a freshly created and bound holder instead of the laid-out
            // children, so items off screen are checked too. The search stops at the first match.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (ViewTexts.hasText(holder.itemView, text)) {
                return true;
            }
        }
        return false;
    }
}

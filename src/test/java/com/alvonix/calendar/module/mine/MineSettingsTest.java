package com.alvonix.calendar.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.Settings;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.sms.AutoRemindActivity;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens: the settings list's rows open the automatic reminders, the feedback and
 * (signed out) the login screens; the reminder and recommendation switches store the lock screen
 * page's switch and announce it, and the show-events switch is stored and announced; the settings
 * page and the mine tab's rows hold no dialog's or header's views, and the week-start dialog works;
 * the mine tab shows its rows when its server gives a banner slot with no entry; a signed-in
 * user's data is synced once, not on each load of the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class MineSettingsTest {
    private final List<SettingChangeEvent> changes = new ArrayList<>();

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        changes.add(event);
    }

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String openFromRow(Activity activity, SettingView list, int label) {
        String text = activity.getString(label);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertNotNull(text, next);
                return next.getComponent().getClassName();
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void rowsOpenTheirScreensAndSwitchesAreStored() {
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingView list = settings.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(AutoRemindActivity.class.getName(), openFromRow(settings, list, R.string.setting_auto_remind));
        assertEquals(FeedbackActivity.class.getName(), openFromRow(settings, list, R.string.setting_feedback));
        assertEquals(LoginActivity.class.getName(), openFromRow(settings, list, R.string.logout));

        EventBus.getDefault().register(this);
        assertFalse(AccountSettings.isShowLock());
        RemindAndRecommendSetting switches = Robolectric.buildActivity(RemindAndRecommendSetting.class).setup().get();
        SettingView rows = switches.findViewById(R.id.setting_list);
        layout(rows);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        assertTrue(AccountSettings.isShowLock());
        assertEquals(1, changes.size());
        assertEquals(AccountSettings.SHOW_LOCK, changes.get(0).name);
        assertEquals(Boolean.TRUE, changes.get(0).data);
    }

    @Test
    public void theShowEventsSwitchIsStoredAndAnnounced() {
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingView list = settings.findViewById(R.id.setting_list);
        layout(list);
        boolean shown = Settings.isShowEvents();
        EventBus.getDefault().register(this);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), settings.getString(R.string.setting_show_event))) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(!shown, Settings.isShowEvents());
        assertEquals(1, changes.size());
        assertEquals("show_events", changes.get(0).name);
    }

    /** Counts the setting rows under view, each of which must hold no header's 更多. */
    private static int settingRows(View view) {
        if (view.getId() == R.id.row_item_label) {
            assertFalse(hasText((View) view.getParent(), "更多"));
            return 1;
        }
        int rows = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += settingRows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    @Test
    public void thePagesHoldNoLooseViewsAndTheWeekStartDialogSaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_alpha_tab_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settingRows(main.getWindow().getDecorView()) > 0);

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = settings.getWindow().getDecorView();
        assertFalse(hasText(page, "确定") || hasText(page, "取消"));
        assertNull(page.findViewById(R.id.remind_checkbox));
        ((MineFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container))
                .onSettingClick(new RowItem("", 2, "", 12), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        layout(sheet.getWindow().getDecorView());
        assertEquals("每周起始日", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        ((ViewGroup) sheet.findViewById(R.id.custom_remind_list)).getChildAt(1)
                .findViewById(R.id.remind_checkbox).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        assertEquals(AccountSettings.WEEK_START_MONDAY, AccountSettings.getWeekStart());
    }

    @Test
    public void theMineTabShowsItsRowsWithABannerSlotHoldingNoEntry() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the mine tab's tool slots: one banner slot with no entry
        final boolean[] asked = new boolean[1];
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getRequestLine().contains("/ui/getNewMyTag")) {
                    return new MockResponse().setResponseCode(404);
                }
                asked[0] = true;
                return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"typeName\":\"活动\",\"mold\":1,\"list\":[]}]}");
            }
        });
        server.start();
        ProxySelector before = LocalServerProxy.routeTo(server);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            main.findViewById(R.id.main_alpha_tab_4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(asked[0]);
            assertTrue(settingRows(main.getWindow().getDecorView()) > 0);
        } finally {
            ProxySelector.setDefault(before);
            server.shutdown();
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aSignedInUsersDataIsSyncedOnceAcrossMineTabLoads() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        final int[] syncs = new int[1];
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getRequestLine().contains("starpage.scloud.vendor.example/data/pullData ")) {
                    return new MockResponse().setResponseCode(404);
                }
                syncs[0]++;
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"data\":[]}}");
            }
        });
        server.start();
        ProxySelector before = LocalServerProxy.routeTo(server);
        AccountManager2.setToken("token-of-a-user");
        try {
            for (int i = 0; i < 2; i++) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                main.findViewById(R.id.main_alpha_tab_4).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, syncs[0]);
        } finally {
            AccountManager2.setToken("");
            ProxySelector.setDefault(before);
            server.shutdown();
            RxJavaPlugins.reset();
        }
    }
}

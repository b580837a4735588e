/*
 * Exercises the note setting, lock setting, card background, reminder and re-login screens under
 * Robolectric, mostly without a server: each test builds an activity, lays out its SettingView
 * list by hand with layout so rows exist, clicks rows and checks the started activity, stored
 * preferences or saved events. The re-login test alone starts a MockWebServer, points HTTP at it
 * through a proxy with the test server setting on, and stores a pattern row first so its removal
 * can be seen. Account state in AccountManager2 is shared across tests, so the after hook clears
 * the user, token and status, and the Rx hooks set before each test are reset.
 */
package com.alvonix.calendar.module.note.ui;

import static com.alvonix.calendar.ViewTexts.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.AdditionEditText;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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

/**
 * The note settings (each row opens its screen; the lock row, with no pattern yet, sets one),
 * the lock settings (each row asks for the pattern with its action), the home card background
 * (the choice is stored) and the note reminder (switched on it saves the daily reminder event,
 * and a picked time moves it). Re-login, for a forgotten pattern: the phone account signs in again
 * with a code at the sign-in server (a local one reached through a proxy, with the test server
 * setting on), its pattern is removed and a new one is asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteSettingScreensTest {

    @Before
    public void runRxInline() {
        // Io work runs inline on the calling thread, so database and network work started by a
        // click has finished when the test asserts.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        shadowOf(Looper.getMainLooper()).idle(); // lets a debounced click re-enable clicks
        // The account is global; clearing it keeps one test's signed-in user from changing the
        // rows or keys another test sees.
        AccountManager2.setUser(null);
        AccountManager2.setToken("");
        AccountManager2.setUserStatus("");
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The activities are not made visible, so the list is measured and laid out at a fixed
     * 720x1280 px to make it create its row views; rerun after the adapter changes to pick up new
     * rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * The looper is drained first because a click may start its activity from posted work; returns
     * null when nothing was started.
     */
    private static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noteSettingRowsOpenTheirScreens() {
        User user = new User();
        user.setUid("20001");
        // A signed-in user is set before the screen is built, since the rows are read at creation.
        AccountManager2.setUser(user);
        NoteSettingActivity activity = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        // Five rows are expected, but only the first four are clicked here.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(hasText(list.getChildAt(3), activity.getString(R.string.note_home_card_bg)));

        list.getChildAt(0).performClick();
        // With no pattern stored, the lock row opens the screen that sets one.
        assertEquals(SetPatternLockActivity.class.getName(), nextStarted(activity));
        list.getChildAt(1).performClick();
        assertEquals(NoteAlarmActivity.class.getName(), nextStarted(activity));
        list.getChildAt(2).performClick();
        assertEquals(NoteSignatureSetActivity.class.getName(), nextStarted(activity));
        list.getChildAt(3).performClick();
        assertEquals(NoteCardBgSetActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void lockSettingRowsAskForThePatternWithTheirAction() {
        LockSettingActivity activity = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(hasText(list.getChildAt(1), activity.getString(R.string.note_close_lock)));

        list.getChildAt(1).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnLockActivity.class.getName(), unlock.getComponent().getClassName());
        // The pattern screen is started with the action code 4 and the settings screen finishes
        // itself.
        assertEquals(4, unlock.getIntExtra("action", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardBackgroundChoiceIsStored() {
        NoteCardBgSetActivity activity = Robolectric.buildActivity(NoteCardBgSetActivity.class).setup().get();
        RadioGroup radios = activity.findViewById(R.id.note_card_bg_radios);
        assertEquals(R.id.change_card_bg_color, radios.getCheckedRadioButtonId());

        activity.findViewById(R.id.white_bg).performClick();
        // No user is set here, so the choice is stored under the no_login key; the default of 0
        // passed to getInt means a 1 read back can only come from the store.
        assertEquals(1, SharedPrefs.getInt("note_home_card_background_no_login", 0));
        activity.findViewById(R.id.change_card_bg_color).performClick();
        // Here the default is 1, so reading 0 proves the colour choice wrote 0 and not that the
        // key was missing.
        assertEquals(0, SharedPrefs.getInt("note_home_card_background_no_login", 1));
    }

    @Test
    public void noteReminderSwitchedOnSavesTheEventAndAPickedTimeMovesIt() {
        NoteAlarmActivity activity = Robolectric.buildActivity(NoteAlarmActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        // Switching the reminder on stores the flag and saves exactly one event of type 11.
        list.getChildAt(0).performClick();
        assertTrue(SharedPrefs.getBoolean("note_show_alarm", false));
        assertEquals(1, EventDao.queryByType(11).size());
        // The list is laid out again because switching on added the time row, taking the count
        // from 1 to 2.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the time picker closes it, writes the picked time and moves the one saved
        // event, not adding a second.
        picker.findViewById(R.id.time_confirm_button).performClick();
        assertFalse(picker.isShowing());
        long time = SharedPrefs.getLong("note_alarm_time", 0);
        List<Event> reminders = EventDao.queryByType(11);
        assertEquals(1, reminders.size());
        // Times are compared in whole seconds, so milliseconds dropped when the event was stored
        // do not fail the check.
        assertEquals(time / 1000, reminders.get(0).getStartTime().getTime() / 1000);
        layout(list);
        // The time row shows the stored time as HH:mm in the default time zone.
        assertTrue(hasText(list.getChildAt(1), new SimpleDateFormat("HH:mm").format(new Date(time))));
    }

    @Test
    public void reLoginWithACodeRemovesThePatternAndAsksForANewOne() throws Exception {
        MockWebServer server = new MockWebServer();
        // The sign-in path accepts this body as a successful login, as the new token checked below
        // shows.
        server.enqueue(new MockResponse().setBody("{\"errno\":10000,\"data\":{\"uid\":\"40001\","
                + "\"mobile\":\"13800000000\",\"sso_tk\":\"tk-new\"}}"));
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            // The test server setting is switched on for the sign-in requests and switched off
            // again in finally.
            AccountSettings.setBetaServer(true);
            User user = new User();
            user.setUid("40001");
            user.setMobile("13800000000");
            AccountManager2.setUser(user);
            AccountManager2.setToken("tk-old");
            AccountManager2.setUserStatus("手机号登录");
            ContentValues pattern = new ContentValues();
            pattern.put("uid", "40001");
            pattern.put("pattern", "0,1,2,5,");
            // A pattern row for this uid is stored first, so its removal after re-login can be
            // checked.
            RuntimeEnvironment.getApplication().getContentResolver().insert(NoteContract.URI_ENCRYPT, pattern);

            ReLoginActivity activity = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_container).getVisibility());
            assertEquals("13800000000", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
            ((AdditionEditText) activity.findViewById(R.id.edit_sms_code)).setEditTextContent("246810");
            activity.findViewById(R.id.relogin).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // takeRequest returns the request already recorded, as the inline scheduler ran the
            // call during the click.
            RecordedRequest login = server.takeRequest();
            assertTrue(login.getRequestLine(), login.getRequestLine().contains("/user/mobileShortRegAndLogin"));
            assertTrue(login.getBody().readUtf8().contains("code=246810"));
            assertEquals("tk-new", AccountManager2.getToken());
            // No pattern row is left for the uid, a new pattern screen is started and the re-login
            // screen finishes.
            Cursor left = activity.getContentResolver().query(NoteContract.URI_ENCRYPT, null,
                    "uid = ?", new String[]{"40001"}, null);
            assertEquals(0, left.getCount());
            left.close();
            assertEquals(SetPatternLockActivity.class.getName(), nextStarted(activity));
            assertTrue(activity.isFinishing());
        } finally {
            AccountSettings.setBetaServer(false);
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }
}

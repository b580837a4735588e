package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.SettingView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The note settings (each row opens its screen; the lock row, with no pattern yet, sets one),
 * the lock settings (each row asks for the pattern with its action), the home card background
 * (the choice is stored) and the note reminder (switched on it saves the daily reminder event,
 * and a picked time moves it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteSettingScreensTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        AccountManager2.setUser(null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void noteSettingRowsOpenTheirScreens() {
        User user = new User();
        user.setUid("20001");
        AccountManager2.setUser(user);
        NoteSettingActivity activity = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(hasText(list.getChildAt(3), activity.getString(R.string.note_home_card_bg)));

        list.getChildAt(0).performClick();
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
        assertEquals(4, unlock.getIntExtra("action", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardBackgroundChoiceIsStored() {
        NoteCardBgSetActivity activity = Robolectric.buildActivity(NoteCardBgSetActivity.class).setup().get();
        RadioGroup radios = activity.findViewById(R.id.note_card_bg_radios);
        assertEquals(R.id.change_card_bg_color, radios.getCheckedRadioButtonId());

        activity.findViewById(R.id.white_bg).performClick();
        assertEquals(1, SharedPrefs.getInt("note_home_card_background_no_login", 0));
        activity.findViewById(R.id.change_card_bg_color).performClick();
        assertEquals(0, SharedPrefs.getInt("note_home_card_background_no_login", 1));
    }

    @Test
    public void noteReminderSwitchedOnSavesTheEventAndAPickedTimeMovesIt() {
        NoteAlarmActivity activity = Robolectric.buildActivity(NoteAlarmActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        assertTrue(SharedPrefs.getBoolean("note_show_alarm", false));
        assertEquals(1, EventDao.queryByType(11).size());
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.time_confirm_button).performClick();
        assertFalse(picker.isShowing());
        long time = SharedPrefs.getLong("note_alarm_time", 0);
        List<Event> reminders = EventDao.queryByType(11);
        assertEquals(1, reminders.size());
        assertEquals(time / 1000, reminders.get(0).getStartTime().getTime() / 1000);
        layout(list);
        assertTrue(hasText(list.getChildAt(1), new SimpleDateFormat("HH:mm").format(new Date(time))));
    }
}

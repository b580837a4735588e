/*
 * Exercises the pattern lock set and unlock screens by feeding synthetic touch events into
 * PatternLockView. draw maps dot ids 0 to 8 onto a 3 by 3 grid, and later advances the main
 * looper's clock so the screens' delayed status changes run. The first test sets a pattern for the
 * account installed through AccountManager2, reads it back from the encrypt table, and unlocks
 * with it. The second test lays the screens out at phone size to check that the links under the
 * pad have a real size and work.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The notes' pattern lock: a pattern is set by drawing it twice (too short or different
 * drawings are refused) and stored for the account; the unlock screen then opens only to it.
 * Under the pad, on a phone, the set screen's reset link starts the drawing over and the unlock
 * screen's forgot-password link opens the login again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class PatternLockScreensTest {

    @Before
    public void runRxInline() {
        // Lets the pattern write run inline, so it is done by the looper idle that finishes the
        // set screen.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aPatternDrawnTwiceIsStoredAndUnlocks() {
        User user = new User();
        user.setUid("10086");
        // The pattern row is stored against this uid, which the query below filters on.
        AccountManager2.setUser(user);

        SetPatternLockActivity set = Robolectric.buildActivity(SetPatternLockActivity.class).setup().get();
        PatternLockView lock = set.findViewById(R.id.pattern_lock);
        TextView status = set.findViewById(R.id.set_pattern_status);
        View reset = set.findViewById(R.id.note_gesture_reset);

        // Three dots are refused and four are accepted, so the shortest pattern this screen takes
        // has four dots.
        draw(lock, 0, 1, 2);
        assertEquals(set.getString(R.string.note_gesture_point_error), status.getText().toString());
        // One second of looper time lets the refused drawing clear before the next attempt.
        later(1);
        draw(lock, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.note_gesture_end), status.getText().toString());
        // The confirm prompt appears only after this pause; right after the first good drawing,
        // the end text shows instead.
        later(1);
        assertEquals(set.getString(R.string.note_gesture_confirm), status.getText().toString());
        // A different four-dot path fails the match and reveals the reset link.
        draw(lock, 0, 3, 6, 7);
        assertEquals(set.getString(R.string.note_gesture_not_match), status.getText().toString());
        assertEquals(View.VISIBLE, reset.getVisibility());
        later(1);
        draw(lock, 0, 1, 2, 5);
        // The matching second drawing finishes the screen only once the main looper runs its
        // queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());

        Cursor cursor = set.getContentResolver().query(NoteContract.URI_ENCRYPT,
                new String[]{"pattern"}, "uid = ?", new String[]{"10086"}, null);
        try {
            assertTrue(cursor.moveToFirst());
            // Each dot id is stored followed by a comma, so 0, 1, 2, 5 is kept as "0,1,2,5," with
            // a trailing comma.
            assertEquals("0,1,2,5,", cursor.getString(0));
        } finally {
            cursor.close();
        }

        // the unlock screen that hands a locked note back to its caller
        Activity unlock = Robolectric.buildActivity(UnLockActivity.class,
                new Intent().putExtra("action", 6)).setup().get();
        PatternLockView unlockView = unlock.findViewById(R.id.pattern_lock);
        // A wrong pattern leaves the unlock screen open, and later(1) clears it before the right
        // attempt.
        draw(unlockView, 2, 5, 8, 7);
        assertFalse(unlock.isFinishing());
        later(1);
        draw(unlockView, 0, 1, 2, 5);
        // The stored 0,1,2,5 closes the screen with RESULT_OK for its caller.
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theResetAndForgotPasswordLinksShowUnderThePadAndWork() {
        // visible() attaches the window and lays it out at w360dp-h640dp, so a zero width or
        // height would mean the link got no room under the pad.
        SetPatternLockActivity set = Robolectric.buildActivity(SetPatternLockActivity.class).setup().visible().get();
        TextView status = set.findViewById(R.id.set_pattern_status);
        View reset = set.findViewById(R.id.note_gesture_reset);
        assertTrue(reset.getWidth() > 0 && reset.getHeight() > 0);
        draw(set.findViewById(R.id.pattern_lock), 0, 1, 2, 5);
        later(1);
        assertEquals(set.getString(R.string.note_gesture_confirm), status.getText().toString());
        // Reset returns to the begin prompt and hides itself again.
        reset.performClick();
        assertEquals(set.getString(R.string.note_gesture_begin), status.getText().toString());
        assertEquals(View.GONE, reset.getVisibility());

        Activity unlock = Robolectric.buildActivity(UnLockActivity.class,
                new Intent().putExtra("action", 6)).setup().visible().get();
        View forgot = unlock.findViewById(R.id.note_forget_pwd);
        assertTrue(forgot.getWidth() > 0 && forgot.getHeight() > 0);
        // Forgot password starts ReLoginActivity and also closes the unlock screen.
        forgot.performClick();
        assertEquals(ReLoginActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }

    /** Drags a finger over the dots with the given ids, on a 900 px square grid. */
    private static void draw(PatternLockView view, int... dots) {
        // A fixed 900 px layout gives each dot a 300 px cell whatever size the window gave the
        // view, so centres fall at 150, 450 and 750.
        view.layout(0, 0, 900, 900);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot id d sits in column d % 3 and row d / 3. For example, dot 5 is column 2, row 1,
            // so x = 750 and y = 450.
            float x = 150 + 300 * (dots[i] % 3);
            float y = 150 + 300 * (dots[i] / 3);
            // The first point is a DOWN and the rest are MOVEs one millisecond apart; the UP at
            // the last point ends the gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static void later(int seconds) {
        // Runs every task due within the given seconds on the paused main looper, so delayed posts
        // fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

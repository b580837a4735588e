/*
 * Drives a LeDialogPreference through two show-and-close cycles inside a Robolectric activity. An
 * anonymous subclass records each view passed to onBindDialogView and each result passed to
 * onDialogClosed into lists. The first dialog carries a title and a message and is closed by its
 * positive button. The second swaps the message for a layout and is closed by cancel.
 */
package com.letv.shared.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A click opens the preference's dialog; closing it hands the pressed button to onDialogClosed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeDialogPreferenceTest {

    @Test
    public void clickOpensDialogAndClosingReportsThePressedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty anonymous PreferenceManager yields a screen holding the preference, and that
        // screen is what performClick is given.
        PreferenceScreen screen = new PreferenceManager(activity, 0) {
        }.createPreferenceScreen(activity);
        final List<Boolean> closed = new ArrayList<Boolean>();
        final List<View> bound = new ArrayList<View>();
        LeDialogPreference pref = new LeDialogPreference(activity) {
            @Override
            protected void onBindDialogView(View view) {
                bound.add(view);
            }

            @Override
            protected void onDialogClosed(boolean positiveResult) {
                closed.add(positiveResult);
            }
        };
        pref.setKey("clear_cache");
        pref.setDialogTitle("清除缓存");
        pref.setDialogMsg("确定清除全部缓存吗？");
        pref.setPositiveCharSequence("确定");
        pref.setNegativeCharSequence("取消");
        screen.addPreference(pref);

        pref.performClick(screen);
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        assertTrue(dialog.isShowing());
        // The framework's title view has no public id in android.R, so its id is looked up by name
        // at run time.
        int titleId = activity.getResources().getIdentifier("alertTitle", "id", "android");
        assertEquals("清除缓存", ((TextView) dialog.findViewById(titleId)).getText().toString());
        assertEquals("确定清除全部缓存吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        pref.performClick(screen); // a second click while it shows opens no second dialog
        assertSame(dialog, pref.getDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The asserts come after idle() so that any work the close queued on the main looper has
        // run before getDialog and the recorded result are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref.getDialog());

        // a dialog layout with no message shows the layout; the next dialog starts from
        // "negative", so closing it by back reports false
        pref.setDialogLayoutRes(R.layout.le_text_popup_text);
        pref.setDialogMsg(null);
        pref.performClick(screen);
        // bound.get(0) being this layout relies on the first, message-only dialog having bound no
        // view at all.
        assertTrue(bound.get(0).isShown());
        pref.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref.getDialog());
        // Exactly two closes, in order: true from the positive button, then false from cancel.
        assertEquals("[true, false]", closed.toString());
    }
}

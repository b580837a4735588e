/*
 * Exercises NoteDetailsActivity against notes written straight into the note provider by the
 * insert helpers. Each test opens the screen on one note's id and idles the main looper so the
 * loaded content is drawn. Paging order rests on modified_time: with notes at 1000 and 2000,
 * previous_note moves from the older note to the newer and next_note moves back. Dialogs come from
 * ShadowDialog's latest dialog, so each click that should open a new dialog is checked against the
 * dialog before it. RxJava IO work runs inline, and the Rx plugins are reset after each test.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.widget.MoreDialog;
import com.alvonix.calendar.module.note.widget.ShareDialog;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading notes: the details screen opens the chosen note read-only and pages to the note
 * written after it, newest first; a note is drawn in its stationery's colours, or in the default
 * ones without; its share button offers text, picture and web sharing, web sharing asking a
 * user who is not logged in to log in; its more menu, on a phone, moves the note to a notebook,
 * sticks it on top and offers to delete it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteDetailsActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theChosenNoteIsShownAndPagesToTheNewerOne() {
        // The older note's id is kept; the note at 2000 is only there to be paged to.
        long older = insert("<p>周一晨跑</p>", 1000L);
        insert("<p>周二读书</p>", 2000L);

        // The provider's long id is cast down because the screen is given its id as an int extra.
        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) older)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = activity.findViewById(R.id.note_content);
        // The drawn text doubles as the failure message, so a mismatch shows what was rendered.
        // contains tolerates text the HTML rendering adds around the words.
        assertTrue(content.getText().toString(), content.getText().toString().contains("周一晨跑"));

        // Previous goes from the note at 1000 to the newer one at 2000. The same TextView is
        // reused, so its text is checked again after idling.
        activity.findViewById(R.id.previous_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getText().toString().contains("周二读书"));
    }

    @Test
    public void aNotesStationeryStylesItAndANoteWithoutOneGetsTheDefault() throws Exception {
        // Preset stationeries are stored first so that the c01 key given below resolves to a
        // stored stationery.
        new StationeryRepository().insertPresetStationeries();
        insert("<p>周一晨跑</p>", 1000L);
        long papered = insert("<p>周二读书</p>", 2000L, "c01");

        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) papered)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = activity.findViewById(R.id.note_content);
        TextView date = activity.findViewById(R.id.date_days);
        // The c01 stationery colours both the content and the date #1E3A5F.
        assertEquals(Color.parseColor("#1E3A5F"), content.getCurrentTextColor());
        assertEquals(Color.parseColor("#1E3A5F"), date.getCurrentTextColor());

        // Next moves to the older note at 1000, which has no stationery, so the date must fall
        // back to note_date_color. This shows the previous note's colours are not carried over.
        activity.findViewById(R.id.next_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getText().toString().contains("周一晨跑"));
        assertEquals(activity.getColor(R.color.note_date_color), date.getCurrentTextColor());
    }

    @Test
    public void sharingANoteOffersTextPictureAndWebSharing() {
        long id = insert("<p>周三看展</p>", 1000L);
        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The ShareDialog is read right after the click, with no idle, so it must be shown
        // synchronously.
        activity.findViewById(R.id.share_note).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        TextView web = dialog.findViewById(R.id.web_share_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("分享网页", web.getText().toString());

        // No user is logged in under this test, so web sharing opens a separate prompt asking to
        // log in instead of sharing.
        web.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint != dialog && hint.isShowing());
        assertEquals("登录后可以分享网页版记事，是否立即登录？",
                ((TextView) hint.findViewById(R.id.content)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMoreMenuMovesSticksAndOffersToDeleteTheNote() {
        long id = insert("<p>周四买菜</p>", 1000L);
        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) id)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.more_perations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreDialog && more.isShowing());
        // Each tool must have a real laid-out size, not merely exist in the dialog.
        for (int tool : new int[]{R.id.move_img_view, R.id.sticky_img_view, R.id.encrypt_img_view}) {
            View view = more.findViewById(tool);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        }

        more.findViewById(R.id.move_img_view).performClick();
        // Moving starts NotebookListActivity with choose set to true, so the list opens for
        // picking a notebook.
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotebookListActivity.class.getName(), move.getComponent().getClassName());
        assertTrue(move.getBooleanExtra("choose", false));
        more.findViewById(R.id.sticky_img_view).performClick();
        // Sticking is checked only through the note_detail_sticky toast; the note's stored state
        // is not read.
        assertEquals(activity.getString(R.string.note_detail_sticky), ShadowToast.getTextOfLatestToast());
        // encrypt_img_view must raise a new dialog over the menu: the delete offer named in the
        // test.
        more.findViewById(R.id.encrypt_img_view).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(delete != more && delete.isShowing());
    }

    @Test
    public void aNoteInADivWithoutAlignIsShown() {
        // A div without an align attribute must still render with its text visible.
        long id = insert("<div>周五游泳</div>", 1000L);
        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = activity.findViewById(R.id.note_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("周五游泳"));
    }

    /**
     * Inserts a note with no stationery, leaving it on the default colours.
     */
    private static long insert(String html, long modified) {
        return insert(html, modified, null);
    }

    /**
     * Writes one note row through the note provider with status 0, the given modified_time (which
     * fixes its place in the paging order) and last_use_stationery as given. The new id is parsed
     * from the returned URI; a null URI fails the test before parseId is reached.
     */
    private static long insert(String html, long modified, String stationery) {
        ContentValues values = new ContentValues();
        values.put("last_use_stationery", stationery);
        values.put("note", html);
        values.put("status", 0);
        values.put("modified_time", modified);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(NoteContract.URI_NOTES, values);
        assertNotNull(uri);
        return ContentUris.parseId(uri);
    }
}

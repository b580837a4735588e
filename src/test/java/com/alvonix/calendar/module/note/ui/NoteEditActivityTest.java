/*
 * Drives NoteEditActivity opened for a new note (KEY_NOTE_ID of -1). It checks what reaches the
 * note provider, which screen is started afterwards, what the stationery panel does to the editor
 * and whether typed text survives recreation. Each test sets text on the editor TextView directly.
 * It then idles the main looper so posted work, including the inline RxJava IO work, completes
 * before the assertions.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.StationeryRepository;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Writing a new note: text typed in the editor is stored through the note provider when the
 * screen is left, and the new note opens in its details screen; a stationery tapped in the
 * editor's stationery panel styles the note; text being written survives the screen's recreation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteEditActivityTest {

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
    public void leavingTheEditorSavesTheNewNoteAndOpensIt() {
        NoteEditActivity activity = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra(NoteEditActivity.KEY_NOTE_ID, -1)).setup().get();
        TextView editor = activity.findViewById(R.id.note_edit);
        editor.setText("周末去爬山");

        // The back press is what saves the note. Idling afterwards lets the insert and the start
        // of the details screen finish before they are checked.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        Cursor cursor = activity.getContentResolver().query(NoteContract.URI_NOTES,
                new String[]{"_id", "note"}, null, null, null);
        assertNotNull(cursor);
        long id;
        try {
            // Exactly one row means the back press stored the new note once.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            id = cursor.getLong(0);
            assertTrue(cursor.getString(1).contains("周末去爬山"));
        } finally {
            cursor.close();
        }

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(NoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The details intent must carry the new row's id as the int extra note_id; the -1 default
        // would show the extra was missing.
        assertEquals(id, details.getIntExtra("note_id", -1));
    }

    @Test
    public void aStationeryTappedInTheEditorStylesTheNote() throws Exception {
        StationeryRepository stationeries = new StationeryRepository();
        // Both preset sets are stored so the panel has stationeries to list, with c01 expected at
        // adapter position 1.
        stationeries.insertPresetStationeries();
        stationeries.insertPresetUserStationeries();
        NoteEditActivity activity = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra(NoteEditActivity.KEY_NOTE_ID, -1)).setup().get();
        ViewGroup tools = activity.findViewById(R.id.note_edit_bar);
        // The stationery tool is found by position, as child 1 of the edit bar.
        tools.getChildAt(1).performClick(); // the stationery tool
        // Advancing the looper 300 ms runs the delayed work posted when the panel opens, so the
        // container is visible before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView papers = activity.findViewById(R.id.stationery_switch_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stationery_container).getVisibility());
        // The list is measured and laid out by hand at 720 by 300 so it creates view holders;
        // without a layout, findViewHolderForAdapterPosition would find none.
        papers.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        papers.layout(0, 0, 720, 300);
        papers.findViewHolderForAdapterPosition(1).itemView.performClick(); // c01, after the shop cell
        TextView editor = activity.findViewById(R.id.note_edit);
        // Applying c01 recolours the editor text #1E3A5F, the same colour the details screen uses
        // for that stationery.
        assertEquals(Color.parseColor("#1E3A5F"), editor.getCurrentTextColor());
    }

    @Test
    public void textTypedBeforeTheScreenIsRecreatedStaysInTheEditor() {
        ActivityController<NoteEditActivity> controller = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra(NoteEditActivity.KEY_NOTE_ID, -1)).setup();
        ((TextView) controller.get().findViewById(R.id.note_edit)).setText("周末去爬山");

        // recreate runs the whole save-and-restore cycle, so the typed text can only come back
        // through saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TextView editor = controller.get().findViewById(R.id.note_edit);
        // trim allows for whitespace around the restored text.
        assertEquals("周末去爬山", editor.getText().toString().trim());
    }
}

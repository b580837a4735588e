/*
 * Drives NoteHomeActivity, reading its RecyclerView adapter counts and its started intents after
 * idling the main looper. The first test covers the default notes written on first open and a note
 * inserted through the provider while the screen is open. It also covers the add button and a
 * second instance opened with a notebook extra. The second test clicks the bottom tabs and checks
 * the ViewPager page. RxJava IO work runs inline, and the plugins are reset after each test.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.Notebook;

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

/**
 * The notes home: on first opening it writes the welcome and help notes and lists them, and
 * the notes written while it is open; opened on a notebook it lists that notebook's notes
 * under its name; its add button opens the editor; its tabs open the dress and discover pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteHomeActivityTest {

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
    public void theHomeListsAllNotesOrOneNotebooks() {
        NoteHomeActivity home = Robolectric.buildActivity(NoteHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // The home writes one default note per entry of default_note_contents on first open, so
        // the expected count follows that array, not a fixed number.
        int defaults = home.getResources().getStringArray(R.array.default_note_contents).length;
        assertEquals(defaults, rows.getAdapter().getItemCount());

        // a note written meanwhile shows up in the open list
        ContentValues values = new ContentValues();
        values.put("note", "<p>订机票</p>");
        // The note is filed under notebook_name 旅行 so that the notebook view below lists exactly
        // this note.
        values.put("notebook_name", "旅行");
        RuntimeEnvironment.getApplication().getContentResolver().insert(NoteContract.URI_NOTES, values);
        shadowOf(Looper.getMainLooper()).idle();
        // The count grows by one without reopening the screen, so the list must follow changes in
        // the provider.
        assertEquals(defaults + 1, rows.getAdapter().getItemCount());

        home.findViewById(R.id.add_note).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());

        Notebook travel = new Notebook();
        travel.setName("旅行");
        // A Notebook with only its name set is enough for the home to filter its list and set its
        // title.
        NoteHomeActivity notebook = Robolectric.buildActivity(NoteHomeActivity.class,
                new Intent().putExtra("notebook", travel)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notebookRows = notebook.findViewById(R.id.recycler_view);
        // Only the note filed under 旅行 is listed; none of the default notes is in that notebook.
        assertEquals(1, notebookRows.getAdapter().getItemCount());
        TextView title = notebook.findViewById(R.id.toolbar_title);
        assertEquals("旅行", title.getText().toString());
        // the title and the notebook, lock and more buttons sit in the toolbar, over the list
        ViewGroup toolbar = notebook.findViewById(R.id.toolbar);
        // Comparing by identity proves the title found on the screen is the one inside the
        // toolbar.
        assertTrue(toolbar.findViewById(R.id.toolbar_title) == title && toolbar.findViewById(R.id.note_more) != null);
    }

    @Test
    public void theTabsOpenTheDressAndDiscoverPages() {
        NoteHomeActivity home = Robolectric.buildActivity(NoteHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = home.findViewById(R.id.alphaIndicator);
        ViewPager pages = home.findViewById(R.id.mViewPager);

        // Tab children 1 and 2 switch the pager to pages 1 and 2, read right after each click with
        // no idling.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
    }
}

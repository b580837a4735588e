/*
 * Tests note search by inserting notes straight into the notes provider, then typing into the
 * search view and idling the main looper so the query and list update complete. Results are read
 * from the adapter through a bound holder. A row click is checked through the intent it starts,
 * which carries the note id, the keyword and a search flag. Notes are rows with an HTML body in
 * note and a status column, and the second test sets status -1 to check that such a note is left
 * out.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.widget.LeSearchView;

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
 * Searching notes: a typed word lists the notes holding it, a word found nowhere shows the
 * empty view, and a result opens its note with the word to mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SearchNoteActivityTest {

    @Before
    public void runRxInline() {
        // Runs the io-scheduled search query on the test thread so results exist by the next
        // looper idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aTypedWordListsTheNotesHoldingIt() {
        // The id is kept to compare with the detail intent; the second note does not contain the
        // searched word.
        long running = insert("<p>周一晨跑五公里</p>");
        insert("<p>周二读书</p>");

        SearchNoteActivity activity = Robolectric.buildActivity(SearchNoteActivity.class).setup().get();
        LeSearchView search = activity.findViewById(R.id.search_view);
        RecyclerView results = activity.findViewById(R.id.result_recycler_view);
        View empty = activity.findViewById(R.id.result_empty_view);

        // A word in neither note shows the empty view.
        search.getEditText().setText("火锅");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());

        search.getEditText().setText("晨跑");
        shadowOf(Looper.getMainLooper()).idle();
        // When results are found the empty view becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        RecyclerView.Adapter adapter = results.getAdapter();
        // Only the first note holds the word, so exactly one row appears.
        assertEquals(1, adapter.getItemCount());

        // The holder is bound by hand because the result list is never laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(results, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(NoteDetailsActivity.class.getName(), details.getComponent().getClassName());
        // NOTE_ID_KEY is read as an int and compared with the long row id, so the assert relies on
        // small provider ids.
        assertEquals(running, details.getIntExtra(NoteDetailsActivity.NOTE_ID_KEY, -1));
        assertEquals("晨跑", details.getStringExtra(SearchNoteActivity.KEYWORD_KEY));
        assertTrue(details.getBooleanExtra(SearchNoteActivity.IS_SEARCH_KEY, false));
    }

    @Test
    public void aDeletedNoteIsNotFound() {
        long swim = insert("<p>周三游泳</p>");
        ContentValues deleted = new ContentValues();
        // Status -1 marks the note as deleted; the search must skip it even though its text
        // matches.
        deleted.put("status", -1);
        RuntimeEnvironment.getApplication().getContentResolver().update(NoteContract.URI_NOTES,
                deleted, "_id = ?", new String[]{String.valueOf(swim)});

        SearchNoteActivity activity = Robolectric.buildActivity(SearchNoteActivity.class).setup().get();
        LeSearchView search = activity.findViewById(R.id.search_view);
        search.getEditText().setText("游泳");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_empty_view).getVisibility());
    }

    private static long insert(String html) {
        ContentValues values = new ContentValues();
        values.put("note", html);
        // Status 0 keeps the note searchable, in contrast with the -1 used for a deleted note.
        values.put("status", 0);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(NoteContract.URI_NOTES, values);
        assertNotNull(uri);
        // The id is parsed from the returned uri's last segment; a null uri fails the test one
        // line earlier.
        return ContentUris.parseId(uri);
    }
}

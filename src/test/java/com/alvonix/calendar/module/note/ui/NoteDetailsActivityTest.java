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
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;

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
 * Reading notes: the details screen opens the chosen note read-only and pages to the note
 * written after it, newest first.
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
        long older = insert("<p>周一晨跑</p>", 1000L);
        insert("<p>周二读书</p>", 2000L);

        NoteDetailsActivity activity = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent().putExtra(NoteDetailsActivity.NOTE_ID_KEY, (int) older)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = activity.findViewById(R.id.note_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("周一晨跑"));

        activity.findViewById(R.id.previous_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getText().toString().contains("周二读书"));
    }

    private static long insert(String html, long modified) {
        ContentValues values = new ContentValues();
        values.put("note", html);
        values.put("status", 0);
        values.put("modified_time", modified);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(NoteContract.URI_NOTES, values);
        assertNotNull(uri);
        return ContentUris.parseId(uri);
    }
}

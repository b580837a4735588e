/*
 * Runs the note content provider through the application's resolver. A note inserted by URI is
 * read back by uuid and then edited, checking the columns the provider derives from the note html.
 * The insert must come first, because the query finds the row by its uuid and the update by the
 * returned id.
 */
package com.alvonix.calendar.module.note.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The note provider: a note written through its URI is answered back by a query, with the
 * image columns it fills from the note's html.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoteProviderTest {

    @Test
    public void insertedNoteIsAnsweredByQueryWithItsImages() {
        // Registers the provider under its authority so the resolver routes the note URIs to it.
        Robolectric.setupContentProvider(NoteProvider.class, NoteContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues values = new ContentValues();
        // The html holds two img tags, so two images are expected in the derived columns.
        values.put("note", "<p>买菜</p><img src=/sdcard/a.png><img src=/sdcard/b.png>");
        values.put("uuid", "u-1");
        Uri inserted = resolver.insert(NoteContract.URI_NOTES, values);
        assertNotNull(inserted);
        long id = ContentUris.parseId(inserted);
        assertTrue(id > 0);

        Cursor cursor = resolver.query(NoteContract.URI_NOTES,
                new String[]{"_id", "note", "image_count", "image_srcs", "added_time", "notebook_id"},
                "uuid=?", new String[]{"u-1"}, null);
        assertNotNull(cursor);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(id, cursor.getLong(0));
            // Worked: two tags give image_count 2, and image_srcs lists each src followed by a
            // semicolon, in document order.
            assertEquals(2, cursor.getInt(2));
            assertEquals("/sdcard/a.png;/sdcard/b.png;", cursor.getString(3));
            // added_time is filled by the provider without being supplied, and notebook_id comes
            // back as -1 when none is given.
            assertTrue(cursor.getLong(4) > 0);
            assertEquals(-1, cursor.getInt(5));
        } finally {
            cursor.close();
        }

        ContentValues edit = new ContentValues();
        edit.put("note", "<p>买菜和水果</p>");
        // update must report exactly one changed row for the id.
        assertEquals(1, resolver.update(NoteContract.URI_NOTES, edit, "_id=?",
                new String[]{String.valueOf(id)}));
        Cursor after = resolver.query(NoteContract.URI_NOTES, new String[]{"image_count"},
                "_id=?", new String[]{String.valueOf(id)}, null);
        try {
            after.moveToFirst();
            // Html with no img tags brings image_count back to 0, so the derived columns follow
            // each update, not only the insert.
            assertEquals(0, after.getInt(0));
        } finally {
            after.close();
        }
    }
}

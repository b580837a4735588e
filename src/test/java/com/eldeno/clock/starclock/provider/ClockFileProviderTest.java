/*
 * Writes a three-byte file to the app's files directory, turns it into a content uri through
 * FileProvider with the app's authority, and reads the type and the OpenableColumns back through
 * the ContentResolver, as a receiving app would.
 */
package com.eldeno.clock.starclock.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The star clock's file provider: a photo of the app's shared by a content uri that names and sizes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClockFileProviderTest {
    @Test
    public void sharedPhotoIsServedUnderItsContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "take_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }

        // The authority has to match the one declared for the app's provider;
        // FileProvider.getUriForFile throws IllegalArgumentException when none of the configured
        // paths covers the file.
        String authority = context.getPackageName() + ".starclock.share_file";
        Uri uri = FileProvider.getUriForFile(context, authority, photo);
        assertEquals("content", uri.getScheme());
        assertEquals(authority, uri.getAuthority());
        // The type comes from the file's .jpg extension.
        assertEquals("image/jpeg", context.getContentResolver().getType(uri));

        // A query with no projection gives the display name and the size in one row.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("take_photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size matches the three bytes written above.
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}

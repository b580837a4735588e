/*
 * Collects audio tracks from the device media store and hands them to the view as LocalMusic
 * entries. Each entry holds a content URI built from the row id, the title and the file path. The
 * query and the filtering run synchronously on the calling thread.
 */
package com.alvonix.calendar.module.note.presenter;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.LocalMusic;
import com.alvonix.calendar.module.note.ui.LocalMusicFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicPresenter extends BasePresenter<LocalMusicFragment> {
    public void loadLocalMusic() {
        String[] mediaStoreAudioCursorCols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
        };
        // Two placeholders bound to whereArgs select MP3 and WMA tracks by MIME type only.
        String whereClause = "mime_type=? or mime_type=?";
        String[] whereArgs = new String[]{"audio/mpeg", "audio/x-ms-wma"};
        Cursor cursor = App.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                mediaStoreAudioCursorCols,
                whereClause,
                whereArgs,
                null);
        // A null cursor ends the method without calling the view.
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            List<LocalMusic> musics = new ArrayList<>();
            do {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                Uri music = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                File file = new File(path);
                // Rows whose file path does not exist on disk are skipped. The delivered list can
                // therefore be shorter than the cursor, or even empty.
                if (file.exists()) {
                    musics.add(new LocalMusic(music.toString(), name, path));
                }
            } while (cursor.moveToNext());
            cursor.close();
            getView().setData(musics);
        } else {
            cursor.close();
        }
    }
}

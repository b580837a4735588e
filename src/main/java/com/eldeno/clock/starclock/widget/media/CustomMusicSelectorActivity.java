/*
 * Lists the device's audio items by title in a single-choice list, checks the row whose content
 * uri matches the uri passed in, and finishes with the tapped row's uri as the result. The uris
 * list and the adapter's title list are filled in the same loop, so one list position indexes
 * both. Subclasses change only getMediaUri and getResourceType to list another collection and tag
 * the result differently.
 */
package com.eldeno.clock.starclock.widget.media;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldeno.clock.starclock.ui.ClockBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a piece of music on the device as the alarm's ringtone. The one in use
 * ("extra_custom_ringtone_uri") starts checked; a choice returns its uri under the same key and
 * the resource type under "extra_res_type" (1 audio).
 */
public class CustomMusicSelectorActivity extends ClockBaseActivity {
    /**
     * Content uris in the same order as the titles shown; onItemClick reads it by list position,
     * so the two lists must stay in step.
     */
    private final List<Uri> uris = new ArrayList<>();

    /**
     * Called once for the query and again for every row to build its uri, so an override must
     * return the same collection each time.
     */
    protected Uri getMediaUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Sent back under EXTRA_RESULT_TYPE together with the chosen uri.
     */
    protected int getResourceType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(list);
        // May be null, and then no row matches and nothing starts checked.
        String current = getIntent().getStringExtra(RingtoneMediaAdapter.EXTRA_CUSTOM_RINGTONE_URI);
        List<String> titles = new ArrayList<>();
        int checked = -1;
        // Only the id (column 0) and title (column 1) are read, and rows arrive sorted by title.
        Cursor cursor = getContentResolver().query(getMediaUri(),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE}, null, null,
                MediaStore.MediaColumns.TITLE);
        // A null cursor leaves an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The row's uri is the collection uri plus its id, compared with current as a
                // string, so current must be in exactly this form to be found.
                Uri uri = ContentUris.withAppendedId(getMediaUri(), cursor.getLong(0));
                if (uri.toString().equals(current)) {
                    // Taken before the add, so it is this row's index: a match on the third row
                    // gives 2.
                    checked = uris.size();
                }
                uris.add(uri);
                titles.add(cursor.getString(1));
            }
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position indexes uris because both lists were filled together above.
                data.putExtra(RingtoneMediaAdapter.EXTRA_CUSTOM_RINGTONE_URI, uris.get(position));
                data.putExtra(RingtoneMediaAdapter.EXTRA_RESULT_TYPE, getResourceType());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

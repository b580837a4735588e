/*
 * Shows a title taken from the intent above one wallpaper list page, which gets this screen's
 * extras as its arguments.
 */
package com.eldeno.clock.starclock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.ui.search.StarWallpaperListFragment;

/**
 * All the wallpapers of one category of a star ("name", "url", "category", "title"); choosing one
 * returns it to the wallpaper screen that opened this one.
 */
public class WallpaperCategoryActivity extends ClockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_res_container);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.star_res_title);
        // The title comes from the caller's "title" extra. It is set again on every creation.
        title.setText(intent.getStringExtra("title"));
        // Runs only on first creation; after recreation the fragment manager restores the list
        // page.
        if (savedInstanceState == null) {
            // The extras bundle is handed over as it is, not copied, so the list reads "name",
            // "url" and "category" from the caller's values.
            Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.star_res_container, StarWallpaperListFragment.newInstance(args))
                    .commit();
        }
    }
}

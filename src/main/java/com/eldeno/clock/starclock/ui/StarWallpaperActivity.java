/*
 * Shows one page at a time in star_res_container: the recommended or saved wallpaper list picked
 * by the tabs, the star names matching the typed word, or the wallpapers of a chosen name. A
 * non-empty search word updates the VagueStarFragment already shown, or replaces the page with a
 * new one. An empty word restores the last tab. Each page gets a copy of the intent extras. A
 * category screen opened from the lists reports back through onActivityResult, which passes its
 * result on as this screen's own and closes the screen.
 */
package com.eldeno.clock.starclock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.ui.adapter.VagueAdapter;
import com.eldeno.clock.starclock.ui.search.MineWallpaperFragment;
import com.eldeno.clock.starclock.ui.search.StarWallpaperHomeFragment;
import com.eldeno.clock.starclock.ui.search.StarWallpaperSearchFragment;
import com.eldeno.clock.starclock.ui.search.VagueStarFragment;

/**
 * Chooses the alarm's wallpaper ("avatar_id", "wallpaper_id" are the current ones): the
 * recommended wallpapers of the alarm's star or the ones saved before, or a star's wallpapers
 * found by name. The lists return the chosen wallpaper ("res_id") and close this screen; a choice
 * made in a category's own screen is handed on the same way.
 */
public class StarWallpaperActivity extends ClockBaseActivity implements VagueAdapter.OnNameClickListener {
    /**
     * Holds the intent extras, or an empty bundle when there are none. It is copied for each page
     * and never handed out directly.
     */
    private Bundle args;
    /**
     * Selects the tab that showTab rebuilds; the screen starts on recommended.
     */
    private boolean showingMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_res);
        args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        TextView title = findViewById(R.id.star_res_title);
        title.setText(R.string.clock_select_wallpaper);
        // Only the text listener uses the box, so it stays a local variable.
        EditText searchEdit = findViewById(R.id.star_res_search);
        findViewById(R.id.star_res_tab_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingMine = false;
                showTab();
            }
        });
        findViewById(R.id.star_res_tab_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingMine = true;
                showTab();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = s.toString().trim();
                // Blank or spaces-only input leaves search mode and rebuilds the current tab's
                // page.
                if (TextUtils.isEmpty(word)) {
                    showTab();
                    return;
                }
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.star_res_container);
                // A match list already on screen gets the new word. Otherwise the search has just
                // started, and the page is replaced.
                if (current instanceof VagueStarFragment) {
                    ((VolumeControlListener) current).onKeywordChanged(word);
                } else {
                    show(VagueStarFragment.newInstance(word));
                }
            }
        });
        // Skipped on recreation, because the fragment manager brings the previous page back.
        if (savedInstanceState == null) {
            showTab();
        }
    }

    private void showTab() {
        // Both lists get copies of args, so each sees the current "avatar_id" and "wallpaper_id"
        // without being able to change them here.
        show(showingMine ? MineWallpaperFragment.newInstance(new Bundle(args))
                : StarWallpaperHomeFragment.newInstance(new Bundle(args)));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.star_res_container, fragment).commit();
    }

    @Override
    public void onNameClick(String text) {
        Bundle bundle = new Bundle(args);
        bundle.putString("search_avatar_name", text);
        // The chosen name goes into a copy of args under "search_avatar_name", so the current ids
        // travel with it.
        show(StarWallpaperSearchFragment.newInstance(bundle));
    }

    /**
     * A wallpaper chosen in a category's screen (request 2) is this screen's result too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 that comes back with RESULT_OK and data is forwarded. A cancelled
        // category screen leaves this one open so the user can keep choosing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The category screen's Intent is passed on unchanged, so whatever it carries, such as
            // "res_id", reaches this screen's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

/*
 * Shows one page at a time in star_res_container: the recommended or saved avatar list picked by
 * the two tabs, a list of names matching the typed word, or the avatars of a chosen name. Each
 * page gets its own copy of the intent extras, so a page's arguments never change args or the
 * other pages. The search box drives the swaps. A non-empty word updates the SearchVagueFragment
 * already shown, or replaces the page with a new one. Clearing the word falls back to the tab
 * picked last.
 */
package com.eldeno.clock.starclock.ui;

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
import com.eldeno.clock.starclock.ui.search.FollowAvatarFragment;
import com.eldeno.clock.starclock.ui.search.MineAvatarFragment;
import com.eldeno.clock.starclock.ui.search.SearchAvatarFragment;
import com.eldeno.clock.starclock.ui.search.SearchVagueFragment;

/**
 * Chooses the alarm's avatar ("avatar_id" is the current one): the recommended stars or the
 * avatars saved before, or a star found by name. Typing shows matching names; choosing a name
 * shows that star's avatars. The lists return the chosen avatar ("res_id") and close this screen.
 */
public class StarAvatarActivity extends ClockBaseActivity implements VagueAdapter.OnNameClickListener {
    /**
     * Holds the intent extras, or an empty bundle when there are none, so the copies made later
     * never start from null.
     */
    private Bundle args;
    private EditText searchEdit;
    /**
     * Tells showTab which tab to rebuild; false (recommended) until the mine tab is tapped.
     */
    private boolean showingMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_res);
        args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        TextView title = findViewById(R.id.star_res_title);
        title.setText(R.string.clock_all_avatars);
        searchEdit = findViewById(R.id.star_res_search);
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
                // The word is trimmed, so spaces alone count as empty: "  " brings the tab back
                // instead of starting a search.
                String word = s.toString().trim();
                if (TextUtils.isEmpty(word)) {
                    showTab();
                    return;
                }
                // The shown page is looked up on every change instead of being kept, because tab
                // taps and name choices replace it.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.star_res_container);
                // While typing continues, the existing match list gets the new word in place
                // instead of a new page per keystroke. Any other page means the search has just
                // begun.
                if (current instanceof SearchVagueFragment) {
                    ((VolumeControlListener) current).onKeywordChanged(word);
                } else {
                    show(SearchVagueFragment.newInstance(word));
                }
            }
        });
        // On recreation the fragment manager restores the last page itself, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            showTab();
        }
    }

    private void showTab() {
        // Builds a fresh page on every call, so switching tabs reloads that list.
        show(showingMine ? MineAvatarFragment.newInstance(new Bundle(args))
                : FollowAvatarFragment.newInstance(new Bundle(args)));
    }

    private void show(Fragment fragment) {
        // replace removes whatever page was in the container, so at most one page is shown. The
        // commit is asynchronous, so the new page attaches after this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.star_res_container, fragment).commit();
    }

    /**
     * A matching name was chosen: its avatars.
     */
    @Override
    public void onNameClick(String text) {
        // The name is added to a copy of args, so the avatar list gets the current "avatar_id"
        // along with the name under "search_avatar_name".
        Bundle bundle = new Bundle(args);
        bundle.putString("search_avatar_name", text);
        show(SearchAvatarFragment.newInstance(bundle));
    }
}

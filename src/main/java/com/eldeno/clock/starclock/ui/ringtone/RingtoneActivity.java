/*
 * Builds four ringtone pages in a fixed order (star, system, local, saved) and gives each the same
 * ring id, alarm and volume. They are shown in a tabbed pager that keeps all of them alive.
 * current tracks the selected page, so the page being left gets onPageHidden before the next gets
 * onPageResume. A non-empty search word hides the pager and shows one RingtoneSearchFragment,
 * created on the first word and fed every later word. shownPage picks whichever page is visible,
 * for the volume keys and for the volume returned.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;
import com.eldeno.clock.starclock.widget.ringtone.RingToneViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the alarm's ringtone ("alarm", "ring_id", "ring_volume") among the star, system, local
 * and saved ringtones, one page each, or among the ringtones of a star searched by name. The
 * pages hear when they are shown or left, and the volume keys go to the page shown. Leaving
 * returns the ringtone chosen here ("res_id", -1 when none was) and the volume ("ring_volume").
 */
public class RingtoneActivity extends ClockBaseActivity {
    /**
     * The order here is the tab order and has to match the titles list below.
     */
    private final List<RingtoneBaseFragment> pages = new ArrayList<>();
    private RingToneViewPager pager;
    /**
     * Index of the selected page, so the page being left can be told; it starts at 0, the star
     * page.
     */
    private int current;
    /**
     * Compared with RingtoneHelper.lastUpdateTime on leaving, to tell whether a ringtone was set
     * during this visit.
     */
    private long openTime;
    private Alarm alarm;
    private int volume;
    private View searchContainer;
    /**
     * Null until the first non-empty search word.
     */
    private RingtoneSearchFragment searchPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        openTime = System.currentTimeMillis();
        Intent intent = getIntent();
        alarm = intent.getParcelableExtra("alarm");
        // 0 when absent; every page gets this value in its arguments.
        int ringId = intent.getIntExtra("ring_id", 0);
        volume = intent.getIntExtra("ring_volume", 80);

        pages.add(LeStarRingtoneFragment.newInstance());
        pages.add(SystemRingtoneFragment.newInstance());
        pages.add(RingtoneLocalFragment.newInstance());
        pages.add(FavorRingtoneFragment.newInstance());
        for (RingtoneBaseFragment page : pages) {
            // Writes into the arguments bundle created by each newInstance, so every factory has
            // to set one.
            page.getArguments().putInt("ring_id", ringId);
            page.setAlarm(alarm);
            page.setVolume(volume);
        }
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.ringtone_tab_star));
        titles.add(getString(R.string.alarm_alert_title_ringtone_system));
        titles.add(getString(R.string.ringtone_tab_local));
        // Titles are matched to pages by index.
        titles.add(getString(R.string.clock_my_ring));

        pager = findViewById(R.id.ringtone_pager);
        pager.setAdapter(new RingtonePagerAdapter(getSupportFragmentManager(),
                new ArrayList<Fragment>(pages), titles));
        // A limit equal to the page count keeps all four pages created. Their state and playback
        // therefore survive tab switches, and onPreviewStart can reach every page.
        pager.setOffscreenPageLimit(pages.size());
        TabLayout tabs = findViewById(R.id.ringtone_tabs);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old index is used before current is updated. Example: moving from system (1)
                // to local (2) hides page 1, then resumes page 2.
                pages.get(current).onPageHidden();
                current = position;
                pages.get(current).onPageResume();
            }
        });
        searchContainer = findViewById(R.id.ringtone_search_container);
        EditText search = findViewById(R.id.ringtone_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchWord(s.toString().trim());
            }
        });
    }

    /**
     * A star's name shows that star's ringtones over the pages; an empty word goes back to them.
     */
    private void onSearchWord(String word) {
        // An empty word brings the pager back and stops the search page's preview. The search page
        // itself is kept for reuse.
        if (TextUtils.isEmpty(word)) {
            searchContainer.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            if (searchPage != null) {
                searchPage.stopPlayback();
            }
            return;
        }
        // The tab page under the search is told it is hidden, as on a tab switch.
        pages.get(pager.getCurrentItem()).onPageHidden();
        pager.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        // The first word creates the page with the word in its arguments. Later words reach it
        // through onKeywordChanged, so its alarm and volume are set only once.
        if (searchPage == null) {
            Bundle args = new Bundle();
            args.putString("search_avatar_name", word);
            searchPage = RingtoneSearchFragment.newInstance(args);
            searchPage.setAlarm(alarm);
            searchPage.setVolume(volume);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ringtone_search_container, searchPage).commit();
        } else {
            searchPage.onKeywordChanged(word);
        }
    }

    private RingtoneBaseFragment shownPage() {
        // The search container's visibility decides, so once the search is cleared the current
        // tab's page counts again.
        return searchContainer.getVisibility() == View.VISIBLE ? searchPage : pages.get(pager.getCurrentItem());
    }

    /**
     * One preview at a time: the pages not shown stop theirs.
     */
    public void onPreviewStart() {
        // Stops previews on tab pages other than the shown one; while the search is visible, every
        // tab page is stopped. isAdded skips pages that are not attached yet. Example: tab 0 shown
        // and no search, so pages 1 to 3 stop; with the search shown, pages 0 to 3 stop.
        for (int i = 0; i < pages.size(); i++) {
            if ((i != pager.getCurrentItem() || searchContainer.getVisibility() == View.VISIBLE)
                    && pages.get(i).isAdded()) {
                pages.get(i).stopPlayback();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The volume changes by 10 per press.
            int delta = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 10 : -10;
            // Keys the shown page does not use fall through to the default handling.
            if (shownPage().adjustVolume(delta)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        RingtoneHelper helper = RingtoneHelper.getInstance();
        // Returns -1 unless RingtoneHelper recorded a change after openTime. Example: opened at
        // 1000 and updated at 1500 returns its ringtone_id; updated at 900 returns -1.
        data.putExtra("res_id", helper.lastUpdateTime > openTime ? helper.ringtone_id : -1);
        // The volume is read from the page shown at the moment of leaving.
        data.putExtra("ring_volume", shownPage().getVolume());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}

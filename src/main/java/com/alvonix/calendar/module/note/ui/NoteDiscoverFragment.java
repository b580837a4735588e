/*
 * Two entry tiles on the discover tab: each tap opens its screen and then sends a click tracking
 * event. The fragment has no presenter and loads no data.
 */
package com.alvonix.calendar.module.note.ui;

import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

/**
 * The "discover" tab of the note home: the note ranking and the achievement hall with the medals.
 */
public class NoteDiscoverFragment extends VLazyFragment {

    public static NoteDiscoverFragment newInstance() {
        return new NoteDiscoverFragment();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_discover;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        rootView.findViewById(R.id.discover_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.start(getActivity());
                EventTracker.with("NpDiscoverRankClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
        rootView.findViewById(R.id.discover_medal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed source label that names this page to the achievement hall.
                AchievementHallActivity.start(getActivity(), "记事本发现页");
                EventTracker.with("NpDiscoverMedalClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
    }

    /**
     * There is nothing to load; the tiles are wired entirely in bindUI.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }
}

/*
 * Builds a grid of episode buttons in code: a vertical layout of horizontal rows, each holding up
 * to three equally weighted text buttons labelled from the episode number. setEpisodes removes the
 * previous views first, so calling it again replaces the whole grid.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.PlayActivity;

import java.util.List;

/**
 * The episode buttons of a TV page, three to a row; a tap plays the episode.
 */
public class EpisodeContainer extends LinearLayout {
    private static final int ROW_SIZE = 3;

    public EpisodeContainer(Context context) {
        this(context, null);
    }

    public EpisodeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEpisodes(List<Episode> episodes) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < episodes.size(); i++) {
            // A new row starts at every multiple of three, so with seven episodes rows begin at
            // indexes 0, 3 and 6.
            if (i % ROW_SIZE == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final Episode episode = episodes.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(getContext().getString(R.string.episode_number, episode.num));
            button.setBackgroundResource(R.drawable.episode_item_bg);
            int padding = getResources().getDimensionPixelOffset(R.dimen.episode_item_padding);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is started only when the view's context is an Activity.
                    if (getContext() instanceof Activity) {
                        PlayActivity.start(getContext(), episode.url, getContext().getString(R.string.episode_number, episode.num));
                    }
                }
            });
            // Width 0 with weight 1 splits each row into equal cells.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(padding, padding, padding, padding);
            row.addView(button, lp);
        }
        // The last row keeps the others' cell widths.
        if (row != null) {
            // Pads a short last row with empty weighted views. With seven episodes the remainder
            // is 1, so two fillers are added and the lone button keeps a third of the width. With
            // six the remainder is 0 and the loop does not run.
            for (int i = episodes.size() % ROW_SIZE; i != 0 && i < ROW_SIZE; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
            }
        }
    }
}

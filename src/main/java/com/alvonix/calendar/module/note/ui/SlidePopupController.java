/*
 * Drives a slide-in popup made of a dimming cover view and a content panel holding a list, all
 * looked up under a given root view. toggle flips the expanded flag and plays the show or hide
 * animations, and a click on the cover while expanded calls toggle to close it. The four
 * animations are loaded on first use and kept for reuse. Only the cover's visibility is changed
 * here: it becomes visible on show and gone when its fade-out ends.
 */
package com.alvonix.calendar.module.note.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvonix.calendar.R;

/**
 * @Description: Slide 弹出控制类
 */

public class SlidePopupController {
    private View coverView;
    private LinearLayout contentView;
    /**
     * True between a show and the next hide; it starts false, so the first toggle shows the popup.
     */
    private boolean expanded;
    private ListView mListView;

    private Animation contentInAnimation;
    private Animation contentOutAnimation;
    private Animation coverInAnimation;
    private Animation coverOutAnimation;

    public SlidePopupController(View rootView) {
        if (rootView != null) {
            coverView = rootView.findViewById(R.id.slide_view_cover);
            contentView = (LinearLayout)rootView.findViewById(R.id.slide_view_content);
            mListView = (ListView)rootView.findViewById(R.id.popup_content_list);
            // Installed by default. A later setCoverClickListener call replaces it, and after that
            // the cover no longer closes the popup by itself.
            setCoverClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        toggle();
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (mListView != null) {
            mListView.setOnItemClickListener(listener);
        }
    }

    public void setCoverClickListener(View.OnClickListener listener) {
        if (coverView != null) {
            coverView.setOnClickListener(listener);
        }
    }

    private void showPopup() {
        // The cover is made visible before it animates so its fade-in can be seen.
        coverView.setVisibility(View.VISIBLE);
        if (contentInAnimation == null) {
            contentInAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.translate_to_top_in);
        }
        if (coverInAnimation == null) {
            coverInAnimation = AnimationUtils.loadAnimation(coverView.getContext(), R.anim.alpha_in);
        }
        coverView.startAnimation(coverInAnimation);
        contentView.startAnimation(contentInAnimation);
    }

    private void hidePopup() {
        if (contentOutAnimation == null) {
            contentOutAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.translate_to_top_out);
        }
        if (coverOutAnimation == null) {
            coverOutAnimation = AnimationUtils.loadAnimation(coverView.getContext(), R.anim.alpha_out);
        }
        // The listener is set again on every hide, replacing the previous one on the same reused
        // animation object.
        coverOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverView.clearAnimation();
                // The cover leaves the layout only once its fade-out has ended, so the fade plays
                // in full before it disappears.
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        coverView.startAnimation(coverOutAnimation);
        contentView.startAnimation(contentOutAnimation);
    }

    public void toggle() {
        // If no root was given or either view was not found, toggle does nothing and expanded
        // stays false.
        if (coverView != null && contentView != null) {
            if (expanded) {
                expanded = false;
                hidePopup();
            } else {
                expanded = true;
                showPopup();
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            mListView.setAdapter(adapter);
        }
    }

    public ListAdapter getAdapter() {
        return mListView != null ? mListView.getAdapter() : null;
    }
}

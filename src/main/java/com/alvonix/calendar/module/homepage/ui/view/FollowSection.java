/*
 * Shows a single follow button for the Followable the page passes in through setFollowable, with
 * no header or footer. The section has zero rows until a followable is set, so binding never runs
 * against a null one.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * The follow button of a film, TV or variety page, for the page's followable.
 */
public class FollowSection extends HomeSection {
    private Followable followable;

    public FollowSection(Activity activity) {
        // Header and footer are switched off straight after construction, so the inflated row is
        // the only view this section adds.
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_follow_section).build(), activity);
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setFollowable(Followable followable) {
        this.followable = followable;
    }

    @Override
    public int getItemCount() {
        return followable == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * Each bind passes the followable and then its current status to the button, so a recycled row
     * shows the state read at bind time.
     */
    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).followButton.setFollowable(followable);
        ((ItemViewHolder) holder).followButton.setState(followable.getStatus());
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        FollowButton followButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            followButton = (FollowButton) itemView.findViewById(R.id.follow_button);
        }
    }
}

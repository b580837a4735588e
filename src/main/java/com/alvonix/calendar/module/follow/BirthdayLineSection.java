/*
 * Shows birthday stars as a StarSection in its line display mode, with a header whose title is the
 * birthday_star string and whose more link is hidden. The section starts hidden and appears, with
 * its header, only once setData receives a non-empty list.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.List;

/**
 * 生日明星区块
 *
 */
@FollowType(type = 2)
public class BirthdayLineSection extends StarSection {
    public static final String TAG = "BirthdayLineStarSection";

    public BirthdayLineSection(Activity activity) {
        super(activity, R.layout.item_section_star_line, R.layout.item_birthday_head_layout, DISPLAY_LINE, 0);

        // Stays hidden until setData brings at least one star.
        setVisible(false);
    }

    @Override
    public void setData(List<Star> items) {
        this.items = items;
        // A null list and an empty list both hide the section and drop its header, yet items is
        // stored even then.
        setVisible(items != null && items.size() > 0);
        setHasHeader(items != null && items.size() > 0);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return super.createHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast relies on the superclass header holder, since createHeaderViewHolder here only
        // delegates to super.
        StarSection.HeaderViewHolder headerHolder = (StarSection.HeaderViewHolder) holder;
        headerHolder.mTitle.setText(R.string.birthday_star);
        headerHolder.mMore.setVisibility(View.GONE);
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}

/*
 * A line-style star section for birthdays that shows its header and footer only while it holds at
 * least one star. The header shows a fixed birthday title and hides its "more" view. The footer is
 * an empty holder with nothing bound, and a null list counts as zero items.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.List;

public class BirthdayLineStarSection extends StarSection {
    public BirthdayLineStarSection(Activity context) {
        super(context, R.layout.item_section_star_line, R.layout.item_birthday_head_layout, DISPLAY_LINE, 0);
        // Hidden at first, because setData decides later from the list size.
        setHasHeader(false);
    }

    @Override
    public void setData(List<Star> follows) {
        // The list is stored as given; a null or empty list turns both header and footer off.
        items = follows;
        setHasHeader(follows != null && follows.size() > 0);
        setHasFooter(follows != null && follows.size() > 0);
    }

    @Override
    public int getContentItemsTotal() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return super.getHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        // The footer only takes up space, so its holder has no bound fields.
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mTitle.setText(R.string.birthday_star);
        // There is no "more" action in this section, so that view is hidden.
        headerViewHolder.mMore.setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }
}

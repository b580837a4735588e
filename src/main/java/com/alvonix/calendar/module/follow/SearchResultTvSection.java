/*
 * TV section for the search results screen. It tags itself with the search-result-page source
 * label, titles its header with the searched TV text and hides the header's more link.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;

public class SearchResultTvSection extends TVSection {

    public static final String TAG = "SearchResultTvSection";

    public SearchResultTvSection(Activity activity) {
        super(activity);
        setSource("搜索结果页");
    }


    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Assumes the holder is the parent's HeaderViewHolder; any other holder type throws
        // ClassCastException.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mTitle.setText(activity.getString(R.string.searched_tv));
        headerHolder.mMore.setVisibility(View.GONE);
    }
}

/*
 * Feeds a Section with Followable items, shown by name as keyword rows, with the header appearing
 * only while there are any. It works like HistorySection, but its listener hears only of taps,
 * with the tapped item's name as the keyword.
 */
package com.alvonix.calendar.module.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended searches (stars, then films), two to a row under their header; a tap searches the
 * name.
 */
public class RecommendSection extends Section {
    private final Activity activity;
    private List<Followable> recommendations = new ArrayList<>();
    private RecommendClickListener clickListener;

    public RecommendSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_search_keyword)
                .headerResourceId(R.layout.item_search_recommend_header).build(), 2);
        this.activity = activity;
        // The header stays hidden until setData brings at least one recommendation.
        setHasHeader(false);
    }

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<Followable> recommendations) {
        // null becomes an empty list, which keeps getItemCount and bindItem free of null. The
        // header is shown exactly when the list is not empty.
        this.recommendations = recommendations == null ? new ArrayList<Followable>() : recommendations;
        setHasHeader(!this.recommendations.isEmpty());
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The name is read at bind time and captured, so a tap on a reused row searches the name
        // that row now shows.
        final String name = recommendations.get(position).getName();
        ((TextView) holder.itemView.findViewById(R.id.search_keyword)).setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (clickListener != null) {
                    clickListener.onRecommendItemClick(name);
                }
            }
        });
    }

    public interface RecommendClickListener {
        void onRecommendItemClick(String keyword);
    }
}

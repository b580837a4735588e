/*
 * Turns a list of SolarDayInfo into cells of a Section built from item_section_solar_term. The
 * cell count comes from the list, binding reads title and solarDate at each position, and the
 * click handler looks the page url up by title through HolidayUrls. Which page opens therefore
 * depends on the title text.
 */
package com.alvonix.calendar.module.remind.solar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.BrowserActivity;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig.SectionConfigBuilder;

import java.util.List;

/**
 * The solar terms of the year in a grid of three: each cell shows the term and its date, and a
 * tap opens the term's page.
 */
public class SolarTermSection extends Section {

    private final List<SolarDayInfo> terms;
    private final Activity activity;

    public SolarTermSection(List<SolarDayInfo> terms, Activity activity) {
        super(new SectionConfigBuilder(R.layout.item_section_solar_term).build(), 3);
        this.terms = terms;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so the section shows nothing instead of failing.
        return terms == null ? 0 : terms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // dayInfo is final so the click handler uses the term bound here.
        final SolarDayInfo dayInfo = terms.get(position);
        itemViewHolder.mTitle.setText(dayInfo.title);
        itemViewHolder.mDate.setText(dayInfo.solarDate);
        // Every bind sets a new listener, replacing the one from the cell's earlier position when
        // the view is recycled.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.launch(activity, HolidayUrls.getUrl(dayInfo.title), dayInfo.title, "solar_term", "提醒Tab页");
            }
        });
    }

    /**
     * Looks up the two text views once per holder, so binding only has to set text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mDate;

        ItemViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.solar_term_title);
            mDate = view.findViewById(R.id.solar_term_date);
        }
    }
}

/*
 * Shows one reminder row for the variety show given at construction, with a margin footer and no
 * header. The show is fixed for the section's life. A null show means zero rows; otherwise each
 * bind looks up the reminder container by id and passes the show to it.
 */
package com.alvonix.calendar.module.homepage.ui.view.variety;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RemindVarietyCustomContainer;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * The reminder row of a variety show's page.
 */
public class VarietyAlarmSection extends HomeSection {
    private final Variety variety;

    public VarietyAlarmSection(Activity activity, Variety variety) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_variety_alarm_section)
                .footerResourceId(R.layout.item_home_page_margin_layout).build(), activity);
        this.variety = variety;
        setHasHeader(false);
        setHasFooter(true);
    }

    @Override
    public int getItemCount() {
        return variety == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // No views are cached in the holder, so each bind repeats the id lookup on the item view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        RemindVarietyCustomContainer container =
                (RemindVarietyCustomContainer) holder.itemView.findViewById(R.id.remind_container);
        container.setEventInfo(variety);
    }
}

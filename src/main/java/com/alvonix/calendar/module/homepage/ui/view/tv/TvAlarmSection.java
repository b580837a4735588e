/*
 * Shows one reminder row for the TV show given at construction, with a margin footer and no
 * header. Each bind looks up the reminder container by id and hands it the show; a null show means
 * the section has no rows.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RemindTVCustomContainer;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * The reminder row of a TV show's page.
 */
public class TvAlarmSection extends HomeSection {
    private final TV tv;

    public TvAlarmSection(Activity activity, TV tv) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_tv_alarm_section)
                .footerResourceId(R.layout.item_home_page_margin_layout).build(), activity);
        this.tv = tv;
        setHasHeader(false);
        setHasFooter(true);
    }

    @Override
    public int getItemCount() {
        return tv == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // A plain holder is enough because the container is found at bind time rather than cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        RemindTVCustomContainer container =
                (RemindTVCustomContainer) holder.itemView.findViewById(R.id.remind_container);
        container.setEventInfo(tv);
    }
}

/*
 * Shows the description text of home-page resource items as a section with a margin footer and no
 * header. createViewHolder builds each row's holder, which binds its views through ViewInjector.
 * bindItem then fills the row for a position from the section's resource list, hiding the divider
 * and remind container that the shared layout also holds.
 */
package com.alvonix.calendar.module.homepage.ui.view.variety;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RemindCustomContainer;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.ExpandableTextView;
import com.alvonix.calendar.widget.section.SectionConfig;

public class VarietySummarySection extends HomeSection {

    public static final String TAG = "VarietySummarySection";

    public VarietySummarySection(Activity context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_film_description_section)
                .setFooterLayout(R.layout.item_home_page_margin_layout).build(), context);
        setHasHeader(false);
        setHasFooter(true);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder item, int position) {
        ItemViewHolder holder = ((ItemViewHolder) item);
        // position indexes straight into the resource list, so it must be below the list's size.
        ResourceItem resourceItem = resource.getResourceItemList().get(position);
        String desc = resourceItem.getDescription();
        if (desc != null) {
            desc = "        " + desc.replace('\u3000', ' ').trim();
        }
        holder.description.setText(desc);
        holder.divider.setVisibility(View.GONE);
        holder.remindContainer.setVisibility(View.GONE);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.film_description)
        ExpandableTextView description;
        @BindView(R.id.remind_container)
        RemindCustomContainer remindContainer;
        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }
}

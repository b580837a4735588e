/*
 * Lists a resource's items as text rows, each with a title and a location line. Tapping the
 * location hands the item's subtitle and description to Navigator.showLocation.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.util.Navigator;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class DynamicSection extends HomeSection {

    public static final String TAG = "DynamicSection";

    public DynamicSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_dynamic_section)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_margin_layout).build(),activity);
        setHasFooter(true);
        setHasHeader(true);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Indexes the inherited resource's item list directly, so a resource must be set before
        // binding.
        final ResourceItem resourceItem = resource.getResourceItemList().get(position);
        itemHolder.dynamicDes.setText(resourceItem.getTitle());
        itemHolder.dynamicLoc.setText(resourceItem.getSubTitle());
        // Only the location line is tappable, not the whole row. The subtitle shown here is also
        // the first value passed to showLocation.
        itemHolder.dynamicLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showLocation(activity,resourceItem.getSubTitle(),resourceItem.getDescription());
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_des)
        TextView dynamicDes;
        @BindView(R.id.dynamic_loc)
        TextView dynamicLoc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

/*
 * A fixed one-row section that always reports a single item and inflates a static layout, with
 * header and footer turned off.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * The row under the last page of a list, telling that there is nothing more to load.
 */
public class LoadMoreFooter extends Section {

    public LoadMoreFooter(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_load_more_footer).build());
        setHasHeader(false);
        setHasFooter(false);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // The layout needs no binding, so a bare holder over the inflated view is enough.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}

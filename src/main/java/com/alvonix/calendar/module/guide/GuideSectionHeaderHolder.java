/*
 * Holds a section header row whose title is a LeCheckBox bound from the row's item view.
 */
package com.alvonix.calendar.module.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

public class GuideSectionHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_title)
    LeCheckBox headerTitle;

    public GuideSectionHeaderHolder(View itemView) {
        super(itemView);
        // Binding uses itemView as the source, so headerTitle is found within this row.
        ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
}

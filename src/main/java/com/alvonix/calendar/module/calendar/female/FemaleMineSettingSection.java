/*
 * Provides a one-row section of a sectioned list. The row shows the menstrualCycle and
 * menstrualPeriod values and opens the sub-setting screen when tapped. The constructor fixes the
 * row layout through the section config, and createViewHolder wraps each inflated row.
 * bindViewHolder reads MenstrualCalendar's static values each time it runs, so the row shows
 * changed values only after it is bound again.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

public class FemaleMineSettingSection extends Section2 {

    public final static String TAG = "FemaleMineSettingSection";

    /**
     * Used both to read the format string and as the context for starting the settings screen.
     */
    private Activity activity;

    public FemaleMineSettingSection(Activity activity) {
        super(new SectionConfig.Builder(R.layout.menstrual_setting_item_layout).build());
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        // The cycle is passed before the period, so the format string's first placeholder receives
        // menstrualCycle.
        itemHolder.content.setText(String.format(activity.getString(R.string.female_setting_content),MenstrualCalendar.menstrualCycle,MenstrualCalendar.menstrualPeriod));
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FemaleSubSettingActivity.start(activity);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }
}

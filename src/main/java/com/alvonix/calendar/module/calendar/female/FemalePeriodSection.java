/*
 * A list section with at most one item, showing period tips: the stage name as the title and the
 * summary as indented paragraphs. The item appears only once setPeriodTips has been given non-null
 * tips. The holder's TextViews are bound through ViewInjector when each holder is created.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionParameters;

/**
 * 经期提示
 */
public class FemalePeriodSection extends Section {

    public static final String TAG = "FemalePeriodSection";
    private Activity activity;
    private PapayaModel.PeriodTips periodTips;
    private String stageDescription;

    public FemalePeriodSection(Activity activity) {
        super(new SectionParameters.Builder(R.layout.female_period_section_layout).build());
        this.activity = activity;
    }

    public void setPeriodTips(PapayaModel.PeriodTips periodTips) {
        this.periodTips = periodTips;
    }

    @Override
    public int getItemCount() {
        // The single row exists only while tips are set; passing null to setPeriodTips removes it.
        if (periodTips == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.title.setText(periodTips.stageName);

        String content = periodTips.summary;
        content = content.replace("\n", "\n　　");
        content = "　　" + content;

        viewHolder.content.setText(content);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;

        public ItemViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this item view; title and content are usable only
            // after this call.
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

}

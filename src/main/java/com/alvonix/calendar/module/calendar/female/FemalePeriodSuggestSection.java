/*
 * A list section with at most one item, showing the period's "should" and "avoid" advice as two
 * lists. Each list is joined into one line of text and shown in its own container.
 * setPeriodSuggest supplies the data, and the row appears only while that data is non-null. For
 * each list, a null value hides its container, and a non-null list shows it, even when empty, with
 * whatever text the join produces.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionParameters;

/**
 * 经期宜忌建议
 */
public class FemalePeriodSuggestSection extends Section {

    public static final String TAG = "FemalePeriodSuggestSection";
    private Activity activity;
    private PapayaModel.PeriodSuggest periodSuggest;

    public FemalePeriodSuggestSection(Activity activity) {
        super(new SectionParameters.Builder(R.layout.female_should_avoid_section_layout).build());
        this.activity = activity;
    }

    public void setPeriodSuggest(PapayaModel.PeriodSuggest periodSuggest) {
        this.periodSuggest = periodSuggest;
    }

    @Override
    public int getItemCount() {
        // Zero items while no suggestion is set, one otherwise; the bind step reads periodSuggest
        // without its own null check.
        if (periodSuggest == null) {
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

        // A null list hides the whole container. An empty list still shows the container, with
        // empty text.
        if (periodSuggest.suitable != null) {
            viewHolder.should_container.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            int size = periodSuggest.suitable.size();
            for (int i = 0; i < size; i++) {
                String content = periodSuggest.suitable.get(i);
                builder.append(content);
                // A "；" separator is added after each item except the last, unless the item
                // already ends in "；", "！", "？" or "。". For ["A", "B。", "C"] the text is "A；B。C".
                if (!content.endsWith("；") && !content.endsWith("！") && !content.endsWith("？")
                        && !content.endsWith("。") && i != size - 1) {
                    builder.append("；");
                }
            }
            viewHolder.should.setText(builder.toString());

        } else {
            viewHolder.should_container.setVisibility(View.GONE);
        }

        // The avoid list is joined by the same rule as the suitable list above, so any change to
        // the separator must be made in both loops.
        if (periodSuggest.avoid != null) {
            viewHolder.avoid_container.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            int size = periodSuggest.avoid.size();
            for (int i = 0; i < size; i++) {
                String content = periodSuggest.avoid.get(i);
                builder.append(content);
                if (!content.endsWith("；") && !content.endsWith("！") && !content.endsWith("？")
                        && !content.endsWith("。") && i != size - 1) {
                    builder.append("；");
                }
            }
            viewHolder.avoid.setText(builder.toString());

        } else {
            viewHolder.avoid_container.setVisibility(View.GONE);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.should)
        TextView should;
        @BindView(R.id.avoid)
        TextView avoid;
        @BindView(R.id.should_container)
        RelativeLayout should_container;
        @BindView(R.id.avoid_container)
        RelativeLayout avoid_container;

        public ItemViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields from this item view before onBindViewHolder uses
            // them.
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

}

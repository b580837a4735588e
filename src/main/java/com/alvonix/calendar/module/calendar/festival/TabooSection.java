/*
 * Shows one row per taboo, with the name followed by a colon and then the description. A header
 * and a footer margin row appear only when setData receives a non-empty list.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.festival.Taboo;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class TabooSection extends Section {
    public static final String TAG = "TabooSection";
    protected List<Taboo> taboos;

    public TabooSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_convention_taboo_layout)
                .setHeaderLayout(R.layout.item_convention_taboo_head_layout)
                .setFooterLayout(R.layout.item_home_page_margin_layout)
                .build());
        // Header and footer stay hidden until non-empty data arrives.
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setData(List<Taboo> taboos) {
        this.taboos = taboos;
        // The same null-or-empty test drives both header and footer.
        setHasHeader(this.taboos != null && this.taboos.size() > 0);
        setHasFooter(this.taboos != null && this.taboos.size() > 0);
    }


    @Override
    public int getItemCount() {
        // Null and empty both give zero rows, so bindItemViewHolder is never asked for an index in
        // an absent list.
        return taboos == null || taboos.isEmpty() ? 0 : taboos.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Taboo taboo = taboos.get(position);
        // The colon is appended here, so a name "X" shows as "X:".
        viewHolder.time.setText(taboo.name + ":");
        viewHolder.des.setText(taboo.desc);

    }

    /**
     * Its two TextViews are filled by the generated binding in the constructor.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.taboo_time)
        TextView time;
        @BindView(R.id.taboo_des)
        TextView des;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

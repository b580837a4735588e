/*
 * Shows a single home card with one health tip and a refresh control that steps to the next tip.
 * The tip text resource ids are loaded once at construction from an array resource. index is kept
 * on the section and chooses which tip is shown, so the chosen tip survives rebinding. The section
 * starts hidden and has no header.
 */
package com.alvonix.calendar.module.calendar.drink;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

public class DrinkTipsSection extends Section2 {
    int[] tipIds;
    int index;
    private Activity activity;

    public DrinkTipsSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_drink_tips_card)
                .headerResourceId(R.layout.item_home_page_margin_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        setHasHeader(false);
        setVisible(false);
        tipIds = loadTipIds(R.array.drink_health_tips);
        index = 0;
    }

    /**
     * Steps index forward and wraps to 0 past the last tip, so three tips cycle 0, 1, 2, 0.
     */
    private void nextTip() {
        index++;
        if (index >= tipIds.length)
            index = 0;
    }

    /**
     * Entries that are not resource references read as 0. The TypedArray is recycled because it is
     * a shared resource that must be released after use.
     */
    private int[] loadTipIds(int resid) {
        TypedArray array = activity.getResources().obtainTypedArray(resid);
        int length = array.length();
        int[] ids = new int[array.length()];
        for(int i = 0; i < length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder)holder;
        // The tips array must hold at least one entry, since tipIds[index] is read with index 0 at
        // first.
        itemHolder.tipsTxt.setText(tipIds[index]);
        itemHolder.refreshTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTip();
                itemHolder.tipsTxt.setText(tipIds[index]);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.drink_tips_refresh_txt)
        TextView refreshTxt;

        @BindView(R.id.drink_tips_txt)
        TextView tipsTxt;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

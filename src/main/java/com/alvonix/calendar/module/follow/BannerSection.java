/*
 * Shows a list of jump entries as one auto-sliding banner row inside a sectioned list. The caller
 * sets the list with setData, and each bind hands that same list to the holder's BannerAdapter and
 * refreshes it, so a new list shows on the next bind. The holder builds its adapter once and
 * attaches it to the pager when the row is created.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig.SectionConfigBuilder;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;

import java.util.List;

public class BannerSection extends Section {
    public static final String TAG = "BannerSection";
    private List<JumpInfo> items;
    private Activity activity;
    private String source;

    public BannerSection(Activity activity) {
        super(new SectionConfigBuilder(R.layout.item_section_banner).build());
        this.activity = activity;
    }

    public void setData(List<JumpInfo> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // The whole banner is a single row: any non-null list, even an empty one, yields 1, and a
        // null list hides the row.
        return items == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view, activity);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Pushing the data again on every bind lets a recycled holder show the current list rather
        // than the one it was created with.
        itemHolder.adapter.setData(items);
        itemHolder.adapter.notifyDataSetChanged();
        itemHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setSource(String source) {
        this.source = source;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner_pager)
        AutoSlideViewpager mViewPager;
        BannerAdapter adapter;
        @BindView(R.id.banner_title)
        TextView mBannerTitle;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);

            // Views must be bound before the pager is used below, else mViewPager is still null.
            ViewInjector.bindButterKnifeWithSource(this, itemView);

            adapter = new BannerAdapter(context);
            mViewPager.setAdapter(adapter);
        }
    }
}

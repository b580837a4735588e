/*
 * Lays out a list of MV entries two to a row, loading each cover with Glide and setting its title.
 * Tapping the play icon checks connectivity at that moment. Offline shows a toast. Online starts
 * PlayActivity with the entry's play URL and title, then sends a click event tagged as an MV.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MV;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A star's MVs, two to a row: cover and title; the play icon opens the video when online.
 */
public class MediaSection extends Section {
    private final Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<MV> data = new ArrayList<>();

    public MediaSection(Context context) {
        // The second argument sets two columns per row.
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_media_layout).build(), 2);
        this.context = context;
    }

    /** Keeps the list itself, so later pages added to it show after a refresh. */
    public void setData(List<MV> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Final so the click listener below captures this row's entry.
        final MV mv = data.get(position);
        Glide.with(context).load(mv.image).apply(ImageOptions.centerCropOptions()).into(itemHolder.mediaIv);
        itemHolder.mediaTv.setText(mv.title);
        // The listener is set again on every bind, so a recycled holder always plays the entry at
        // its current position, not the one it showed before.
        itemHolder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.connect_error);
                } else {
                    PlayActivity.start(context, mv.play_url, mv.title);
                    // Sent only after the player has been started, so offline taps are not
                    // counted.
                    EventTracker.with("StarWorksClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", "MV").send();
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mediaIv;
        ImageView playIv;
        TextView mediaTv;

        ItemViewHolder(View view) {
            super(view);
            mediaIv = (ImageView) view.findViewById(R.id.media_iv);
            playIv = (ImageView) view.findViewById(R.id.play_iv);
            mediaTv = (TextView) view.findViewById(R.id.media_tv);
        }
    }
}

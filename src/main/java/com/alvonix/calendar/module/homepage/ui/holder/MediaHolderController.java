/*
 * Turns a list of MV items into media rows showing a cover image and a title. The adapter hands
 * over the item list through setData, and onBindViewHolder reads each row's item from dataList by
 * position. The listener set on the play icon checks the network when it is clicked, then opens
 * PlayActivity with the item's play URL and logs a click event. Clicking the row itself does
 * nothing.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MV;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;

/**
 * Binds MV rows with a cover image and title. Playback starts only from the play icon.
 */
public class MediaHolderController extends ItemHolderController {

    private static final int TYPE_FIRST = 0;

    private static final int TYPE_SECOND = 1;

    public MediaHolderController(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_media_layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each call builds a new holder around a newly inflated row view.
        return new ItemViewHolder(inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        // The cast expects every entry in dataList to be an MV; any other type would throw a
        // ClassCastException here.
        final MV mv = (MV) dataList.get(position);
        Glide.with(activity)
                .load(mv.image)
                .apply(ImageOptions.centerCropOptions())
                .apply(ImageOptions.mediaSectionIconOptions())
                .into(itemHolder.mediaIv);
        itemHolder.mediaTv.setText(mv.title);

        // The network is checked when the icon is clicked, not when the row is bound. When
        // offline, a toast is shown, and the player does not open and no event is logged.
        itemHolder.playIv.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind and captures this row's mv, so a recycled holder
            // plays the item from its latest bind.
            @Override
            public void onClick(View view) {
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.connect_error);
                } else {
                    PlayActivity.start(activity,mv.play_url,mv.title);
                    EventTracker.with("StarWorksClk", EventTypeNames.CLICK).addProp("type",
                            "MV").send();
                }
            }
        });
    }

    /**
     * The body is empty, so the row listener that the adapter sets on every bind has no effect for
     * this controller.
     */
    @Override
    public void onItemClick(int position) {

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_iv)
        ImageView mediaIv;
        @BindView(R.id.play_iv)
        ImageView playIv;
        @BindView(R.id.media_tv)
        TextView mediaTv;


        public ItemViewHolder(View view) {
            // The view fields are filled here, so they are ready before the first bind.
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

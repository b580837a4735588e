/*
 * Shows a home-page announcement strip built from a list of jump targets, as one row in a
 * sectioned RecyclerView. The owner supplies the list with setJumpInfoList, and getItemCount turns
 * it into zero or one row. onBindViewHolder shows a static marquee line with an icon when there is
 * one entry, and a vertically scrolling text view when there are several. Each layout gets a click
 * listener that opens the chosen target through JumpHelper and logs a click event. Creating a
 * holder logs an exposure event, and the calendar mode read at construction labels every event.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.AutoVerticalScrollView;
import com.alvonix.calendar.widget.MarqueeTextView;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

/**
 * 首页跑马灯广告
 */
public class MarqueeAdSection extends Section2 {
    /**
     * These are the entries to display. A null or empty list hides the section, and the list's
     * size picks the layout at bind time.
     */
    private ArrayList<JumpInfo> jumpInfoList;
    private Activity activity;
    /**
     * Records that the scroller has been started, so repeated binds of the multi-entry layout do
     * not call startScroll again. A single-entry bind resets it.
     */
    private boolean animStarted;
    public static final String TAG = "MarqueeAdSection";
    /**
     * The calendar mode is read once in the constructor and never reassigned. A setting changed
     * later is not reflected in this instance's events.
     */
    private int mMode;

    public MarqueeAdSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.loudspeaked_ad_layout).build());
        this.activity = activity;
        mMode = AccountSettings.getCalendarMode();
    }

    /**
     * This method only stores the reference. Nothing is rebound here.
     */
    public void setJumpInfoList(ArrayList<JumpInfo> jumpInfoList) {
        this.jumpInfoList = jumpInfoList;
    }

    @Override
    public int getItemCount() {
        // There is at most one row. Three entries still give 1, and that single row cycles through
        // all of them.
        return jumpInfoList == null || jumpInfoList.size() == 0 ? 0 : 1;
    }

    /**
     * The exposure event fires when a holder is created, not on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        //曝光
        EventTracker.with("HomeLedBannerExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", TrackingConstants.calendarTypeLabel(mMode))
                .send();
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        // Exactly one entry shows the static marquee row. Two or more hide it and show the
        // vertical scroller instead.
        boolean isSingle = jumpInfoList.size() == 1;
        itemHolder.marquee_view.setVisibility(isSingle ? View.VISIBLE : View.GONE);
        itemHolder.scroll_text.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        if (isSingle) {
            // Clearing the flag lets a later switch back to several entries start the scroller
            // again.
            animStarted = false;
            final JumpInfo jumpInfo = jumpInfoList.get(0);
            itemHolder.marquee_text.setText(jumpInfo.title);

            // Glide loads the entry's image into the icon using disk caching. The loudspeaker
            // drawable is the placeholder while the image loads.
            Glide.with(this.activity)
                    .load(jumpInfo.img)
                    .apply(ImageOptions.diskCacheOptions())
                    .apply(ImageOptions.placeholderOptions(R.drawable.ad_loudspeaker_icon)).into(itemHolder.marquee_img);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.openJump(MarqueeAdSection.this.activity, jumpInfo);
                    //点击
                    EventTracker.with("HomeLedBannerClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", TrackingConstants.calendarTypeLabel(mMode))
                            .addProp("content", jumpInfo.title)
                            .send();
                }
            });
        } else {
            // Titles and images are built as parallel lists in jumpInfoList order. The scroller's
            // index i therefore maps back to jumpInfoList.get(i) in the click handler below.
            ArrayList<String> list = new ArrayList<>();
            for (JumpInfo jumpInfo : jumpInfoList) {
                list.add(jumpInfo.title);
            }
            ArrayList<String> images = new ArrayList<>();
            for (JumpInfo jumpInfo : jumpInfoList) {
                images.add(jumpInfo.img);
            }
            itemHolder.scroll_text.setImageList(images);
            // Each line stays for 3000 ms, and the switch between lines animates over 300 ms.
            itemHolder.scroll_text.setTextStillTime(3000);
            itemHolder.scroll_text.setAnimTime(300);
            itemHolder.scroll_text.setTextList(list);
            // The scroller is started only on the first multi-entry bind. Later binds just replace
            // its lists and timings.
            if (!animStarted) {
                itemHolder.scroll_text.startScroll();
            }
            animStarted = true;
            itemHolder.scroll_text.setVisibility(View.VISIBLE);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click target is whichever entry the scroller shows at click time, found
                    // by its current index. This depends on jumpInfoList still matching the lists
                    // given to the scroller.
                    JumpInfo jumpInfo = jumpInfoList.get(itemHolder.scroll_text.getCurIndex());
                    JumpHelper.openJump(MarqueeAdSection.this.activity, jumpInfo);
                    //点击
                    EventTracker.with("HomeLedBannerClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", TrackingConstants.calendarTypeLabel(mMode))
                            .addProp("content", jumpInfo.title)
                            .send();
                }
            });
        }
    }

    /**
     * Holds the strip's four views. The constructor fills every field through ViewInjector, using
     * the item view as the source.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loudspeaker_icon)
        ImageView marquee_img;
        @BindView(R.id.marquee_view)
        RelativeLayout marquee_view;
        @BindView(R.id.marquee_text)
        MarqueeTextView marquee_text;
        @BindView(R.id.scroll_text)
        AutoVerticalScrollView scroll_text;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

}

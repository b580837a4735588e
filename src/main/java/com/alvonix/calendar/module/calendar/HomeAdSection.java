/*
 * Shows one promotional entry as an optional single-row section of the calendar list. The owner
 * supplies a JumpInfo through setJumpInfo; with none, getItemCount reports zero rows so the
 * section takes no space. createViewHolder sends an exposure event. onBindViewHolder lays the row
 * out as image with text or as a single picture, according to showType. A tap opens the entry
 * through JumpHelper and sends a click event.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

public class HomeAdSection extends Section2 {

    public static final String TAG = "HomeAdSection";
    private Activity activity;
    private JumpInfo jumpInfo;
    private int mMode;
    public HomeAdSection(final Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_ad_layout).build());
        this.activity = activity;
        // Calendar mode is read once here and labels every event this section sends, so a later
        // mode change shows up only in a newly built section.
        mMode = AccountSettings.getCalendarMode();
    }

    public void setJumpInfo(JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder uses jumpInfo without a null check, so it depends on this count being
        // zero while jumpInfo is null.
        return (jumpInfo==null)?0:1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // The exposure event fires when a holder is created, not on each bind, and its content is
        // empty if jumpInfo is still null then.
        EventTracker.newEvent("Event1YExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addParam("from",TrackingConstants.calendarTypeLabel(mMode))
                .addParam("content",jumpInfo==null?"":jumpInfo.title)
                .send();
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // showType 1 uses the image-and-text layout with the image's corners rounded by 4, and 2
        // shows only the full picture. Any other value changes neither visibility, so the row
        // keeps whatever a recycled holder last showed.
        if(jumpInfo.showType == 1){
            itemViewHolder.mImageTextLayout.setVisibility(View.VISIBLE);
            itemViewHolder.pic.setVisibility(View.GONE);
            Glide.with(activity).load(jumpInfo.img).apply(ImageOptions.defaultOptions()).apply(ImageOptions.roundedOptions(4)).into(itemViewHolder.image);
            itemViewHolder.name.setText(jumpInfo.title);
            itemViewHolder.desc.setText(jumpInfo.name);
        }else if(jumpInfo.showType == 2){
            itemViewHolder.mImageTextLayout.setVisibility(View.GONE);
            itemViewHolder.pic.setVisibility(View.VISIBLE);
            Glide.with(activity).load(jumpInfo.img).apply(ImageOptions.defaultOptions()).into(itemViewHolder.pic);
        }
        // The click handler reads the jumpInfo field when tapped, so it opens and reports the
        // entry that is current at that moment.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.jump(activity,jumpInfo);
                EventTracker.newEvent("Event1YClk", TrackingConstants.EventTypeNames.CLICK)
                        .addParam("from",TrackingConstants.calendarTypeLabel(mMode))
                        .addParam("content",jumpInfo.title)
                        .send();
            }
        });
    }

    /**
     * Fields are package-visible so the binding class in this package can set and clear them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_text_layout)
        RelativeLayout mImageTextLayout;

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.pic)
        ImageView pic;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }

}

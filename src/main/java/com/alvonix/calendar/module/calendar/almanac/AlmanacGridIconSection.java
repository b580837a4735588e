/*
 * Shows a headerless, footerless grid of ad tiles, each with a title and an image. setAds()
 * replaces the list, which sets the item count, and reports an exposure event tagged with the
 * section's type. Tapping a tile opens PlayActivity with that ad's url and title, then reports a
 * click event. The two constructors differ only in the margin layout they configure.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class AlmanacGridIconSection extends Section {

    private Activity mActivity;
    private List<AlmanacAd> ads;
    /**
     * Sent as the "position" parameter of the exposure event.
     */
    private String mType = null;

    public AlmanacGridIconSection(Activity activity, String type) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.almanac_grid_item_layout)
                .marginLayout(R.layout.item_home_page_margin_layout)
                .build(), 4);
        mActivity = activity;
        mType = type;

        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * Same as the other constructor but with a caller-chosen margin layout.
     */
    public AlmanacGridIconSection(Activity activity, @LayoutRes int marginLayoutId, String type) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.almanac_grid_item_layout)
                .marginLayout(marginLayoutId)
                .build(), 4);
        mActivity = activity;
        mType = type;

        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * The exposure event is reported on each call with a non-empty list, so setting the same list
     * twice reports twice. A null or empty list shows nothing and reports nothing.
     */
    public void setAds(List<AlmanacAd> ads) {
        this.ads = ads;
        if (ads != null && !ads.isEmpty()) {
            EventTracker.newEvent("ListHuangliGridExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addParam("position", mType).report();
        }
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Position indexes straight into the list, so the list must not shrink between count and
        // bind.
        AlmanacAd ad = ads.get(position);
        itemViewHolder.name.setText(ad.title);
        // Glide ties the load to the activity's lifecycle and puts the result into the holder's
        // image view.
        Glide.with(mActivity).load(ad.img).apply(ImageOptions.defaultOptions()).into(itemViewHolder.img);

        // A new listener replaces the old one on each bind. It captures this ad, so a recycled
        // tile always opens the ad it currently shows.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens before the click is reported, and the event carries the ad's
                // title as "name".
                PlayActivity.start(mActivity, ad.url, ad.title);
                EventTracker.newEvent("ListHuangliGridClk", TrackingConstants.EventTypeNames.CLICK)
                        .addParam("name", ad.title).report();
            }
        });
    }

    /**
     * Its fields carry the ids that the binding class looks up and assigns.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.img)
        ImageView img;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }
}

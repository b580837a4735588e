/*
 * Supplies one full-size ImageView page per RemindInfo, loaded from its img with Glide and
 * center-cropped. instantiateItem returns the view itself as the page object. That is why
 * isViewFromObject compares by identity and destroyItem removes the object straight from the
 * container.
 */
package com.alvonix.calendar.module.remind.tab2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;

import java.util.List;

/**
 * Pages of the reminder tab's banners. A tap opens the banner's page in the browser screen.
 */
public class RemindBannerAdapter extends PagerAdapter {

    private final List<RemindInfo> items;
    private final Context context;

    public RemindBannerAdapter(List<RemindInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RemindInfo info = items.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(info.img).apply(ImageOptions.centerCropOptions()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayActivity needs an Activity, so with any other Context the tap opens nothing
                // but is still tracked.
                if (context instanceof Activity) {
                    PlayActivity.launch((Activity) context, info.url, info.title);
                }
                // Each click is reported with the banner's title, whether or not a page was
                // opened.
                EventTracker.with("RemindBannerClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("title", info.title)
                        .send();
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

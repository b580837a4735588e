/*
 * Feeds a pager one full-size ImageView per JumpInfo, loading each image with Glide and opening
 * the item's jump target on tap. Views removed by destroyItem go into a pool, and instantiateItem
 * draws from that pool before creating new views. The context is held weakly: once it is gone,
 * instantiateItem adds nothing and returns null.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private static final String TAG = "BannerAdapter";
    /**
     * Starts empty so getCount is 0 before setData. setData also accepts null, which getCount
     * treats as an empty list.
     */
    private List<JumpInfo> items = new ArrayList<>(0);


    /**
     * A pool of pages released by destroyItem; instantiateItem takes the first one before it
     * creates a new view.
     */
    private List<ImageView> recycledViews = new ArrayList<>();


    private final WeakReference<Context> contextRef;

    public BannerAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void setData(List<JumpInfo> infoList) {
        this.items = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after every setData so they show the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        if (contextRef != null && contextRef.get() != null) {
            JumpInfo banner = items.get(position);
            // position is below getCount here, so the modulo leaves it unchanged; for example,
            // page 2 of 5 gives 2.
            int newPosition = position % items.size();

            // reuse a view released by destroyItem when one is available
            if (recycledViews.size() > 0) {
                imageView = recycledViews.remove(0);
            }
            if (imageView == null) {
                imageView = new ImageView(contextRef.get());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // A new listener is set each time, so a pooled view reports its current page and not
            // the one it showed before.
            imageView.setOnClickListener(new ItemClickListener(newPosition));

            Glide.with(contextRef.get())
                    .load(banner.img)
                    .apply(ImageOptions.centerCropOptions())
                    .apply(ImageOptions.backIconOptions())
                    .into(imageView);

            // Each page fills the whole container.
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return imageView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;

        container.removeView(imageView);

        // The removed view goes back to the pool for the next instantiateItem.
        recycledViews.add(imageView);
    }


    private class ItemClickListener implements View.OnClickListener {
        int position;
        private final int type = 1;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The listener keeps only an index, and setData may have swapped in a shorter list
            // since the listener was made. For example, index 3 against a new list of 2 items does
            // nothing.
            if (items != null && items.size() >= 1) {
                if (position >= 0 && position < items.size()) {
                    JumpInfo info = items.get(position);
                    if (info != null) {
                        jump(info);
                        // The click is logged only after a jump, with the page index sent as a
                        // string.
                        EventTracker.with("RcmdPicExp", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("type", position + "")
                                .send();
                    }
                }
            }
        }

        private void jump(JumpInfo info) {
            if (contextRef == null || contextRef.get() == null) return;
            // The context given to the constructor must be an Activity here, or the cast throws
            // ClassCastException.
            JumpHelper.openJump((Activity) contextRef.get(), info);
        }
    }
}

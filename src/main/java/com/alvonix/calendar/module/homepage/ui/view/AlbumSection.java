/*
 * Ties AlbumSection's item holder to its item layout. The constructor finds the poster image, the
 * title text and the follow button by id and assigns them to the holder. unbind nulls all three
 * fields and drops the holder reference.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * Shows a resource's items as posters in rows of three, each with a title and a follow button. The
 * constructor fixes a poster size from the screen width at construction time. setResource caches
 * the resource's item list, which drives both getItemCount and bindItemView. Tapping an item opens
 * the movie, TV or variety page according to its category.
 */
public class AlbumSection extends HomeSection {
    public static final String TAG = "AlbumSection";

    /**
     * Only the ratio of these two matters: poster height is width × 707 / 476.
     */
    private static final int WIDTH = 476;
    private static final int HEIGHT_RATIO = 707;

    private static final int SPACING_DP = 12;

    private static final int SCREEN_WIDTH_PX = 1440;
    private static final int SCREEN_HEIGHT_PX = 2560;

    private static final int CODE_ALBUM_PAGE = 100;
    private static final int CODE_ALBUM_DETAIL = 101;
    public int mWidth;

    private List<ResourceItem> resourceItems;

    /**
     * Pixel gap used twice: as left and right margin of the middle poster, and subtracted twice
     * from the screen width.
     */
    private int itemSpacing;
    public int mHeight;
    private Activity activity;
    public AlbumSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_album_layout)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_tv_margin_layout).build(),3, activity);
        setHasFooter(true);
        setHasHeader(true);
        this.activity = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        itemSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_2);
        // With a 1080 px wide screen and a 6 px gap, (1080 − 12) / 3 gives 356 px per poster.
        mWidth = (dm.widthPixels - itemSpacing * 2) / 3;
        // Multiplying before dividing keeps integer precision: 356 × 707 / 476 = 528 px.
        mHeight = mWidth * HEIGHT_RATIO / WIDTH;
    }

    @Override
    public void setResource(StarResource resource) {
        super.setResource(resource);
        // A null resource leaves the previously cached list in place.
        if (this.resource != null) {
            resourceItems = this.resource.getResourceItemList();
        }
    }

    @Override
    public int getItemCount() {
        return resourceItems == null ? 0 : resourceItems.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return new ItemViewHolder(v);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Sets the poster to the computed size on every bind, so recycled holders always get the
        // same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeight);

        itemHolder.albumIv.setLayoutParams(params);

        ViewGroup.LayoutParams lp = itemHolder.itemView.getLayoutParams();
        // Margins are reset in both branches because holders are recycled. Without the reset, a
        // holder that was once in the middle would keep its gaps in another column. Position 4 (4
        // % 3 = 1) gets gaps; position 3 gets none.
        if (lp != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
            // only the middle item of each row of three gets side margins
            if (position % 3 == 1) {
                layoutParams.leftMargin = itemSpacing;
                layoutParams.rightMargin = itemSpacing;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
        }
        final ResourceItem resourceItem = resourceItems.get(position);
        // The vertical image is center-cropped, then the section's icon options are applied.
        Glide.with(activity)
                .load(resourceItem.getVerticalUrl())
                .apply(ImageOptions.centerCropOptions())
                .apply(ImageOptions.movieSectionIconOptions())
                .into(itemHolder.albumIv);
        itemHolder.albumTv.setText(resourceItem.getTitle());
        // The follow button gets the item as a Followable plus its current status, so it can show
        // and change the follow state.
        Followable followable = resourceItem.convertToFollowable();
        itemHolder.followButton.setFollowable(followable);
        itemHolder.followButton.setState(resourceItem.getStatus());

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories 3, 4 and 5 open the movie, TV and variety page with the item's tag
                // and category ids and a fixed source label. Any other category makes the tap do
                // nothing.
                int categoryId = resourceItem.getCategoryId();
                if (categoryId == 3) {
                    MoviePageActivity.start(activity, resourceItem.getTagId(),resourceItem.getCategoryId(),"明星主页");
                } else if (categoryId == 4) {
                    TvPageActivity.start(activity, resourceItem.getTagId(), resourceItem.getCategoryId(),"明星主页");
                } else if (categoryId == 5) {
                    VarietyPageActivity.start(activity, resourceItem.getTagId(), resourceItem.getCategoryId(),"明星主页");
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_iv)
        ImageView albumIv;
        @BindView(R.id.album_tv)
        TextView albumTv;
        @BindView(R.id.follow_btn)
        FollowButton followButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

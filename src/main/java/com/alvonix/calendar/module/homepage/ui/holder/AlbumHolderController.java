/*
 * Binds Followable items into album rows and decides what a row's button and a tap on the row do.
 * onBindViewHolder fills in the name, a role line, a poster loaded with Glide, and either a
 * ticket/watch button or a follow button, chosen by getAction. onItemClick opens playback or a
 * category page. Both cast entries of the inherited dataList to Followable, so the list set on
 * this controller must hold only Followable objects.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;

public class AlbumHolderController extends ItemHolderController {

    public AlbumHolderController(Activity activity, int displayType) {
        super(activity);
        // Kept from the constructor, separate from the view type the owning adapter reports.
        this.displayType = displayType;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_album_orientation_layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflateItemView(parent));
    }

    private int displayType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        final Followable followable = (Followable) dataList.get(position);
        itemHolder.albumTv.setText(followable.getName());
        // An empty or null role shows the default role string in a muted colour. Otherwise the
        // role goes into the star_role format string and is rendered as HTML.
        if (TextUtils.isEmpty(followable.getRole())) {
            itemHolder.role.setTextColor(activity.getColor(R.color.text_color_3));
            itemHolder.role.setText(activity.getString(R.string.star_default_role));
        } else {
            itemHolder.role.setTextColor(activity.getColor(R.color.text_color_1));
            itemHolder.role.setText(Html.fromHtml(String.format(activity.getString(R.string.star_role), followable.getRole())));
        }

        // Each branch sets the visibility of both buttons because recycled rows keep whatever a
        // previous item left visible. Action 2 opens the booking URL, action 1 opens the play URL
        // and logs a StarPlay event, and any other value shows the follow button with the item's
        // current status.
        if (followable.getAction() == 2) {
            itemHolder.followButton.setVisibility(View.GONE);
            itemHolder.bookBt.setVisibility(View.VISIBLE);
            itemHolder.bookBt.setText(R.string.click_to_buy_ticket);
            itemHolder.bookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayActivity.start(activity,followable.getBookUrl(),followable.getName());
                }
            });
        } else if (followable.getAction() == 1) {
            itemHolder.followButton.setVisibility(View.GONE);
            itemHolder.bookBt.setVisibility(View.VISIBLE);
            itemHolder.bookBt.setText(R.string.see_movie);
            itemHolder.bookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayActivity.start(activity,followable.getPlayurl(),followable.getName());
                    EventTracker.with("StarPlay", EventTypeNames.CLICK).addProp("type",
                            followable.getCategoryName()).send();
                }
            });
        } else {
            itemHolder.followButton.setVisibility(View.VISIBLE);
            itemHolder.bookBt.setVisibility(View.GONE);
            itemHolder.followButton.setFollowable(followable);
            itemHolder.followButton.setState(followable.getStatus());
        }

        // Loads the vertical poster with the section's icon options and corners rounded to 6.
        Glide.with(activity)
                .load(followable.getVerticalUrl())
                .apply(ImageOptions.movieSectionIconOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemHolder.albumIv);
    }

    @Override
    public void onItemClick(int position) {

        final Followable followable = (Followable) dataList.get(position);
        int categoryId = followable.getCategoryId();
        // Action 1 wins over the category, so it always starts playback. Otherwise category 3, 4
        // or 5 opens the movie, TV or variety page, passing the follow id and a fixed source
        // label. For example, action 0 with category 4 opens TvPageActivity. Any other category
        // does nothing.
        if (followable.getAction() == 1) {
            PlayActivity.start(activity,followable.getPlayurl(),followable.getName());
            EventTracker.with("StarPlay", EventTypeNames.CLICK).addProp("type",
                    followable.getCategoryName()).send();
        } else if (categoryId == 3) {
            MoviePageActivity.start(activity, followable.getFollowId(), followable.getCategoryId(), "明星主页");
        } else if (categoryId == 4) {
            TvPageActivity.start(activity, followable.getFollowId(), followable.getCategoryId(), "明星主页");
        } else if (categoryId == 5) {
            VarietyPageActivity.start(activity, followable.getFollowId(), followable.getCategoryId(), "明星主页");
        }


    }

    /**
     * Fields stay package-private so the matching Butterknife binding class can assign them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_tv)
        TextView albumTv;
        @BindView(R.id.album_iv)
        ImageView albumIv;
        @BindView(R.id.role)
        TextView role;
        @BindView(R.id.follow_btn)
        FollowButton followButton;
        @BindView(R.id.book_ticket)
        TextView bookBt;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

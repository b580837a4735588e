/*
 * Shows recommended stars in a section with a header and a margin footer, one row per resource
 * item. Each row shows an avatar, a name, a follow button and a birthday mark. Every item is
 * converted to a Star for display, and a tap opens the star's page unless the item status is
 * invalid. The header's more link shows only when there are at least four items, and it opens a
 * follow list built from the resource id, the resource name and the moreType given at
 * construction.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.follow.FollowResponse;
import com.alvonix.calendar.module.follow.more.FollowMoreActivity;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class RecommendStarSection extends HomeSection {

    public static final String TAG = "RecommendStarSection";

    private String title;
    private int moreType;

    public RecommendStarSection(Activity activity, int categoryType, int moreType) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_star)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout).build(), 4, activity);
        setHasHeader(true);
        setHasFooter(true);
        // Picks one of two fixed page titles: categoryType 994 selects the first and any other
        // value the second. The title is passed on when a star page opens.
        title = categoryType == 994 ? "明星主页推荐明星" : "电影主页推荐明星";
        this.moreType = moreType;
    }

    @Override
    public int getItemCount() {
        // The row count is the full size of the resource item list, with no cap.
        return resource.getResourceItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ResourceItem resourceItem = resource.getResourceItemList().get(position);
        // convertToFollowable is cast to Star, so every item here must convert to a Star or the
        // cast throws.
        Star star = (Star) resourceItem.convertToFollowable();
        // A birthday today switches the name colour and shows the icon at the visibility line
        // below. Otherwise the name gets the normal colour and the icon is GONE, which frees its
        // space.
        holder.starTv.setTextColor(star.isTodayBirthday() ? activity.getColor(R.color.birthday_color) : activity.getColor(R.color.light_black));
        holder.starTv.setText(star.getName());
        star.loadIcon(activity, holder.starIv);
        holder.mFollowBtn.setFollowable(star);
        // The button gets both the star it follows and the star's current follow status.
        holder.mFollowBtn.setState(star.getStatus());
        holder.mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the else branch clears any listener left over from an earlier
        // valid row; without it, an invalid row could still open a page.
        if (resourceItem.getStatus() != FollowResponse.INVALID) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewStarPageActivity.start(activity, resourceItem.getTagId(), resourceItem.getCategoryId(), title);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeader(viewHolder);
        // With 3 items the more link is hidden, and with 4 or more it shows. Both branches set
        // visibility because a reused header holder may carry the other state.
        if (getItemCount() >= 4) {
            ((HomePageHeaderHolder) viewHolder).mMoreTv.setVisibility(View.VISIBLE);
            ((HomePageHeaderHolder) viewHolder).mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resource is read at click time, so the link uses the resource current when
                    // tapped.
                    FollowMoreActivity.start(activity, resource.getResourceId(), resource.getResourceName(), moreType);
                }
            });
        } else {
            ((HomePageHeaderHolder) viewHolder).mMoreTv.setVisibility(View.GONE);

        }

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.star_avatar)
        ImageView starIv;
        @BindView(R.id.star_name)
        TextView starTv;
        @BindView(R.id.star_follow)
        FollowButton mFollowBtn;
        @BindView(R.id.birthday_icon)
        ImageView mBirthIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

}

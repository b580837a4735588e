/*
 * Fills a home-page section of recommended stars. Each row shows an avatar, name, role, follow
 * button and birthday icon. HomeSection provides activity and resource, and every row is read from
 * resource.getResourceItemList(). Tapping a row opens the star page with this section's title, and
 * the header's more link opens the full follow list for moreType.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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

public class StarRoleSection extends HomeSection {
    public static final String TAG = "RecommendStarSection";
    private String sectionTitle;
    private int moreType;

    public StarRoleSection(Activity activity, int categoryId, int moreType) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_star_for_tv)
                .headerLayout(R.layout.item_home_page_head_layout).build(), 4, activity);
        // categoryId 992 selects one of the two fixed titles, and any other value selects the
        // other; the title is passed to NewStarPageActivity.
        this.sectionTitle = 992 == categoryId ? "电影主页推荐明星" : "电视剧主页推荐明星";
        setHasHeader(true);
        this.moreType = moreType;
    }

    @Override
    public int getItemCount() {
        return resource.getResourceItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View inflate) {
        return new ItemViewHolder(inflate);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ResourceItem resourceItem = resource.getResourceItemList().get(position);
        // Each resource item must convert to a Star, or the cast fails.
        final Star star = (Star) resourceItem.convertToFollowable();
        // A birthday today changes the name color and shows the birthday icon below.
        itemHolder.starTv.setTextColor(star.isTodayBirthday() ? activity.getColor(R.color.birthday_color) : activity.getColor(R.color.light_black));
        itemHolder.starTv.setText(star.getName());
        // An empty or null role falls back to the default role text in a muted color. Otherwise
        // the role fills the star_role format and is parsed as HTML.
        if (TextUtils.isEmpty(star.getRole())) {
            itemHolder.starRole.setTextColor(activity.getColor(R.color.text_color_3));
            itemHolder.starRole.setText(activity.getString(R.string.star_default_role));
        } else {
            itemHolder.starRole.setTextColor(activity.getColor(R.color.text_color_1));
            itemHolder.starRole.setText(Html.fromHtml(String.format(activity.getString(R.string.star_role), star.getRole())));
        }
        star.loadIcon(activity, itemHolder.starIv);
        itemHolder.mFollowBtn.setFollowable(star);
        // The button gets the star and its follow status on every bind, so a reused holder never
        // keeps the previous star's state.
        itemHolder.mFollowBtn.setState(star.getStatus());
        itemHolder.mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);
        // Items with status -1 have their click listener cleared by this bind.
        if (resourceItem.getStatus()!=FollowResponse.INVALID){
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewStarPageActivity.start(activity, resourceItem.getTagId(), resourceItem.getCategoryId(), sectionTitle);
                }
            });
        } else {
            // Holders are reused, so without this a row of an earlier item could keep that item's
            // click listener.
            itemHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        super.bindHeader(holder);
        // The more link appears only with at least four items and is hidden otherwise, so a reused
        // header never keeps an old visibility.
        if (getItemCount() >= 4) {
            ((HomePageHeaderHolder)holder).mMoreTv.setVisibility(View.VISIBLE);
            ((HomePageHeaderHolder)holder).mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowMoreActivity.start(activity, resource.getResourceId(), resource.getResourceName(), moreType);
                }
            });
        } else {
            ((HomePageHeaderHolder)holder).mMoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fields are filled through ViewInjector by StarRoleSection$ItemViewHolder_ViewBinding when
     * the holder is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.star_avatar)
        ImageView starIv;
        @BindView(R.id.star_name)
        TextView starTv;
        @BindView(R.id.star_role)
        TextView starRole;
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

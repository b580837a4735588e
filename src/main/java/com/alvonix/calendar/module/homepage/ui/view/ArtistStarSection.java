/*
 * Lists the stars of a resource, each with avatar, name and follow button, under a header with a
 * "more" link. Every count and bind reads the inherited resource's item list directly, so the
 * resource must be set before the section is measured or bound. Tapping a valid star opens its
 * star page with a source title chosen in the constructor. "more" appears only with four or more
 * stars and opens the full follow list for this resource and sectionType.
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

public class ArtistStarSection extends HomeSection {
    public static final String TAG = "RecommendStarSection";
    /**
     * Set once from the constructor's type: 994 picks one label and every other value picks the
     * other. It is passed to the star page on tap.
     */
    private String title;
    private int sectionType;

    public ArtistStarSection(Activity activity, int type, int sectionType) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_star)
                .headerResourceId(R.layout.item_home_page_head_layout).footerResourceId(R.layout.item_home_page_margin_layout).build(),4, activity);
        setHasFooter(true);
        setHasHeader(true);
        title = 994 == type ? "明星主页推荐明星" : "电影主页推荐明星";
        this.sectionType=sectionType;
    }

    @Override
    public int getItemCount() {
        // No null checks here: a missing resource or item list throws on the first count.
        return resource.getResourceItemList().size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ResourceItem resourceItem = resource.getResourceItemList().get(position);
        // Assumes each item of this section converts to a Star; any other Followable makes the
        // cast throw.
        Star star = (Star) resourceItem.convertToFollowable();
        itemHolder.starTv.setText(star.getName());
        star.loadIcon(activity, itemHolder.starIv);
        itemHolder.mFollowBtn.setFollowable(star);
        itemHolder.mFollowBtn.setState(star.getStatus());
        // Only items not marked INVALID are tappable. The else branch clears the listener so a
        // recycled holder does not keep the previous star's tap action.
        if (resourceItem.getStatus() != FollowResponse.INVALID) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewStarPageActivity.start(activity, resourceItem.getTagId(), resourceItem.getCategoryId(),title);
                }
            });
        } else {
            itemHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        super.bindHeaderView(holder);
        // The threshold uses the item count: 4 stars show "more", 3 stars hide it.
        if(getItemCount()>=4){
            ((HomePageHeaderHolder) holder).mMoreTv.setVisibility(View.VISIBLE);
            ((HomePageHeaderHolder) holder).mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full list with the resource's id and name plus this section's
                    // sectionType.
                    FollowMoreActivity.start(activity, resource.getResourceId(), resource.getResourceName(), sectionType);
                }
            });
        }else{
            ((HomePageHeaderHolder) holder).mMoreTv.setVisibility(View.GONE);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.star_avatar)
        ImageView starIv;
        @BindView(R.id.star_name)
        TextView starTv;
        @BindView(R.id.star_follow)
        FollowButton mFollowBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

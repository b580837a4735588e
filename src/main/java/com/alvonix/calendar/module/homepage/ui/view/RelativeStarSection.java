/*
 * A list section of Star rows taken from a Category. Each row shows avatar, name, relation, follow
 * button, follower count and a birthday icon. The section stays hidden until setCategory supplies
 * the stars. A row whose status is not INVALID opens NewStarPageActivity on click, passing the
 * value set by setSourceFrom. The star list lives in the items field inherited from
 * FollowSection2.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.follow.FollowResponse;
import com.alvonix.calendar.module.follow.FollowSection2;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class RelativeStarSection extends FollowSection2<Star> {
    public static final String TAG = "StarSection";
    public static final int DEFAULT_INDEX = 0;
    protected Category<Star> category;
    private Activity activity;
    private String sourceFrom;

    /**
     * Starts hidden and without a header, so nothing shows until setCategory is called.
     */
    public RelativeStarSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_relation_star_line)
                .build());
        setVisible(false);
        setHasHeader(false);
        this.activity = activity;
    }

    /**
     * Replaces the inherited items with the category's tags and makes the section visible. A null
     * category throws a NullPointerException.
     */
    public void setCategory(Category<Star> category) {
        this.category = category;
        items = category.getTags();
        setVisible(true);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Star star = items.get(position);
        // Today's birthday stars get the birthday color and all others light black. The color is
        // set on every bind, so a recycled row never keeps the previous star's color.
        itemHolder.mStarName.setTextColor(star.isTodayBirthday() ? activity.getColor(R.color.birthday_color) : activity.getColor(R.color.light_black));
        itemHolder.mStarName.setText(star.getName());
        itemHolder.mStarRelation.setText(star.getRelation());
        // The button first receives the star, then its current status.
        itemHolder.mFollowButton.setFollowable(star);
        itemHolder.mFollowButton.setState(star.getStatus());
        // The count is passed as a string into the followed_num format resource.
        itemHolder.mHotNum.setText(String.format(activity.getString(R.string.followed_num), String.valueOf(star.getHotNum())));
        star.loadIcon(activity, itemHolder.mStarAvatar);
        if (star.getStatus() != FollowResponse.INVALID) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sourceFrom is read when the row is clicked, so a later setSourceFrom also
                    // changes the value sent by rows already bound.
                    NewStarPageActivity.start(activity, star.getFollowId(), 2, sourceFrom);
                }
            });
        } else {
            // Clearing the listener matters because holders are reused: without it, an INVALID
            // star's row would still open the page of the star bound there before.
            itemHolder.itemView.setOnClickListener(null);
        }
        // Both branches set the visibility, so a reused holder never keeps a birthday icon from an
        // earlier star.
        itemHolder.mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.star_avatar)
        ImageView mStarAvatar;
        @BindView(R.id.star_name)
        TextView mStarName;
        @BindView(R.id.star_relation)
        TextView mStarRelation;
        @BindView(R.id.star_follow)
        FollowButton mFollowButton;
        @BindView(R.id.hot_num)
        TextView mHotNum;
        @BindView(R.id.birthday_icon)
        ImageView mBirthIcon;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Stored for the star page started on row click; stays null if never set.
     */
    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}

/*
 * Lists followed variety shows as a RecyclerView section with a fixed header and one row per show.
 * The section starts hidden with its footer turned off, so it shows nothing until setVisible(true)
 * is called on it. Each row fills its poster and five text fields from a Variety and opens the
 * variety page on tap, passing along the section's source.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Extends FollowSection2 without a type argument, so items holds untyped elements and bindItem
 * casts each one to Variety.
 */
public class VarietyFollowSection extends FollowSection2{

    private Activity mActivity;
    public static final String TAG = "VarietyFollowSection";
    /**
     * Handed to VarietyPageActivity on row taps; it is null unless setSource runs first.
     */
    private String source;

    public VarietyFollowSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.variety_follow_section)
                .headerResourceId(R.layout.item_daily_section_header)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        // Hidden from construction, unlike TVSection, which becomes visible in setCategory.
        setVisible(false);
        setHasFooter(false);
    }

    @Override
    public int getItemCount() {
        // There is no cap here: every item in the list is shown, and a null list counts as zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // An element that is not a Variety makes this cast throw when its row binds.
        final Variety variety = (Variety) items.get(position);
        // Uses the same vertical poster options and corner rounding of 6 as the TV section's
        // posters.
        Glide.with(mActivity)
                .load(variety.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemViewHolder.image);
        itemViewHolder.title.setText(variety.getName());
        itemViewHolder.type.setText(variety.getType());
        itemViewHolder.performer.setText(variety.getPerformer());
        itemViewHolder.onshow.setText(variety.getOnShow());
        itemViewHolder.time.setText(variety.getAlarmTime());
        // A new listener on each bind keeps a recycled row from opening the show it displayed
        // before.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VarietyPageActivity.start(mActivity, variety.getFollowId(), variety.getCategoryId(), source);
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mTitle.setText(mActivity.getString(R.string.variety_follow_title));
        // INVISIBLE rather than GONE hides the more link while keeping its space in the header
        // layout.
        headerViewHolder.mMore.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View v) {
        return new HeaderViewHolder(v);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Its fields are filled by the constructor of VarietyFollowSection$ItemViewHolder_ViewBinding
     * and nulled by that binding's unbind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.performer)
        TextView performer;
        @BindView(R.id.onshow)
        TextView onshow;
        @BindView(R.id.time)
        TextView time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.more)
        TextView mMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

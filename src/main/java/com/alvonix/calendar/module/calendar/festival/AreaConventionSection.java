/*
 * Shows a list of area conventions as one section of a sectioned RecyclerView, with a title header
 * and an expand/collapse footer. setData stores the list and turns on the header and footer only
 * when the list is non-empty. getItemCount caps the visible rows at five while the section is
 * collapsed. Tapping a row opens that convention's url in PlayActivity, titled with its name.
 * Tapping the footer flips the state and posts a TagAction carrying this section's TAG on the
 * default EventBus, and the hosting screen refreshes the adapter when it receives it.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.festival.AreaConvention;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.festival.event.TagAction;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaConventionSection extends Section2 {
    private static final int STATE_COLLAPSED = 100;
    private static final int STATE_EXPANDED = 101;
    /**
     * Either STATE_COLLAPSED or STATE_EXPANDED. getItemCount and bindFooterViewHolder read it, and
     * only the footer click changes it.
     */
    private int mState;
    private static final int MAX_COLLAPSED_ITEMS = 5;
    private Activity mActivity;
    protected List<AreaConvention> conventions;
    /**
     * Pixel sizes for the footer icon's padding and square bounds, read once from dimension
     * resources in the constructor.
     */
    private int drawablePadding;
    private int iconSize;

    public AreaConventionSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_area_convention_layout)
                .setHeaderLayout(R.layout.item_convention_taboo_head_layout)
                .setFooterLayout(R.layout.item_area_expand_footer_layout).build());
        this.mActivity = activity;
        // The header and footer stay hidden until setData gets a non-empty list, so an empty
        // section adds no rows at all.
        setHasFooter(false);
        setHasHeader(false);
        drawablePadding = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
        iconSize = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
        mState = STATE_COLLAPSED;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows in either state. With 8 conventions the count is
        // min(5, 8) = 5 when collapsed and 8 when expanded; with 3 conventions it is 3 either way.
        if (conventions == null || conventions.isEmpty()) {
            return 0;
        }
        if (mState == STATE_COLLAPSED) {
            return Math.min(MAX_COLLAPSED_ITEMS, conventions.size());
        } else {
            return conventions.size();
        }
    }

    public void setData(List<AreaConvention> conventions) {
        this.conventions = conventions;
        // The header and footer follow the list: both show for a non-empty list and both hide for
        // a null or empty one.
        setHasFooter(this.conventions != null && this.conventions.size() > 0);
        setHasHeader(this.conventions != null && this.conventions.size() > 0);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.area_tv)
        TextView desc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // item is final so that the click listener captures this row's convention rather than
        // reading the list again later.
        final AreaConvention item = conventions.get(position);
        itemHolder.desc.setText(item.name);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayActivity.launch(mActivity, item.url, item.name);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_title)
        TextView headTitle;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeadViewHolder) holder).headTitle.setText(R.string.area_convention);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.expand_tv)
        TextView footerTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        Drawable drawable;
        if (mState == STATE_COLLAPSED) {
            holder.footerTv.setText(R.string.load_more_area_convention);
            drawable = mActivity.getDrawable(R.drawable.expand_icon);
        } else {
            holder.footerTv.setText(R.string.folder_more_convention);
            drawable = mActivity.getDrawable(R.drawable.folder_icon);
        }
        // setCompoundDrawables draws the icon within its own bounds, so they are set to an
        // iconSize square first. A drawable left with zero bounds would not appear.
        drawable.setBounds(0, 0, iconSize, iconSize);
        holder.footerTv.setCompoundDrawablePadding(drawablePadding);
        holder.footerTv.setCompoundDrawables(drawable, null, null, null);
        holder.footerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the state is flipped here. The new label, icon and row count appear once
                // the subscriber to the posted TagAction refreshes the adapter and this footer is
                // bound again.
                if (mState == STATE_COLLAPSED) {
                    EventBus.getDefault().post(new TagAction(TAG, 1));
                    mState = STATE_EXPANDED;
                } else {
                    EventBus.getDefault().post(new TagAction(TAG, 2));
                    mState = STATE_COLLAPSED;
                }
            }
        });
    }

    /**
     * Used as this section's key in the adapter and as the tag in posted TagActions, so the
     * subscriber can find the section again.
     */
    public static final String TAG = "AreaConventionSection";
}

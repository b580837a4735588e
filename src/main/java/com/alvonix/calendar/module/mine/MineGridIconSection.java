/*
 * Shows up to eight icon tiles from a MineTool under a header carrying its typeName. setTool fixes
 * how many tiles appear and whether the section is visible, and the other methods read that state.
 * Each tile loads its image with Glide. A tap opens the tile's JumpInfo through JumpHelper and
 * sends a UserCenterOpLocClk click event describing the tool and the tapped entry.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MineTool;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class MineGridIconSection extends Section {
    public static final String TAG = "MineGridIconSection";
    private MineTool tool;
    private Activity mActivity;
    /**
     * Tile count, set only by setTool; getItemCount returns it, so bindItem never asks for a
     * position past it.
     */
    int mSize = 0;

    public MineGridIconSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.almanac_grid_item_layout)
                .headerResourceId(R.layout.mine_grid_section_header)
                .build(), 4);
        mActivity = activity;
        // Hidden until setTool gives it at least one item; a later null or empty tool hides it
        // again.
        setVisible(false);
        setHasFooter(false);
    }

    public void setTool(MineTool info) {
        this.tool = info;
        if (this.tool == null) {
            mSize = 0;
        } else if (this.tool.mold == 2) {
            mSize = Math.min(info.list.size(), 4);
        } else {
            mSize = Math.min(info.list.size(), 8);
        }
        // The section is visible only when there is at least one item to show.
        setVisible(mSize > 0);
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position is below mSize, which was capped at tool.list.size() when setTool ran, and a
        // null tool sets mSize to 0 so that no row is bound.
        final JumpInfo info = tool.list.get(position);
        itemHolder.name.setText(info.name);
        Glide.with(mActivity)
                .load(info.img)
                .apply(ImageOptions.skipMemoryOptions())
                .into(itemHolder.img);
        // The whole tile is clickable, and the listener reads tool at tap time, so a tool replaced
        // after binding supplies the tracked column and type.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.openJump(mActivity, info);
                EventTracker.with("UserCenterOpLocClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("column", tool.typeName)
                        .addProp("type", TrackingConstants.adSlotLabel(tool.mold))
                        .addProp("content", info.name)
                        .addProp("from", TrackingConstants.calendarTypeLabel(AccountSettings.getCalendarMode()))
                        .send();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        HeadViewHolder headerViewHolder = (HeadViewHolder) holder;
        // The current tool's typeName becomes the header text, so tool must be non-null whenever
        // the header is bound.
        headerViewHolder.header.setText(tool.typeName);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        TextView header;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.img)
        ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

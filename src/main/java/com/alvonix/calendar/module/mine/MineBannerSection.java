package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MineTool;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Banner section that shows at most one image from a MineTool. It has no rows until setTool is
 * given a tool with at least one entry.
 */
public class MineBannerSection extends Section {
    public static final String TAG = "MineBannerSection";
    private MineTool tool;
    private Activity mActivity;

    public MineBannerSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.mine_banner_section)
                .build(), 1);
        mActivity = activity;
    }

    public void setTool(MineTool info) {
        this.tool = info;
    }

    @Override
    public int getItemCount() {
        // The count is 1 while tool.list has entries, and 0 while the tool is null or its list is
        // empty.
        return tool == null || tool.list.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // When a tool is set, tool.list must hold an entry at this position; getItemCount gives
        // no rows for an empty list.
        final JumpInfo info = tool.list.get(position);
        Glide.with(mActivity)
                .load(info.img)
                .into(itemHolder.img);

        itemHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.openJump(mActivity, info);
                // The jump opens before tracking. The tracking reads the tool field when clicked,
                // so a later setTool changes the logged column and type.
                EventTracker.with("UserCenterOpLocClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("column", tool.typeName)
                        .addProp("type", TrackingConstants.adSlotLabel(tool.mold))
                        .addProp("content", info.name)
                        .addProp("from", TrackingConstants.calendarTypeLabel(AccountSettings.getCalendarMode()))
                        .send();
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

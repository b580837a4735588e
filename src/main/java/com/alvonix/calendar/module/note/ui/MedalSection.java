/*
 * Fills a sectioned RecyclerView list with medals, one item_note_medal_layout row per entry.
 * setMedals must run before the section is counted or bound, because getItemCount and
 * bindViewHolder read the list directly. Each row shows the medal title and one of two icons: a
 * bundled resource, or a remote image loaded with Glide. Tapping a row opens the medal detail
 * screen.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

class MedalSection extends Section {

    private List<MedalBean> medalList;

    private Context context;

    private boolean isDefault;

    public MedalSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_note_medal_layout).build());
        this.context = context;
    }

    /**
     * The flag chooses the icon source for every row. True uses local resource ids; false loads
     * the awarded or the not-awarded image.
     */
    public void setMedals(List<MedalBean> medalList, boolean isDefault) {
        this.medalList = medalList;
        this.isDefault = isDefault;
    }

    @Override
    public int getItemCount() {
        return medalList.size() > 0 ? medalList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final MedalBean medal = medalList.get(position);
        if (isDefault) {
            itemHolder.medalIv.setImageResource(medal.getMedalIconResId());
        } else {
            // A medal counts as earned only when getGot() returns exactly 1; any other value, such
            // as 0, loads the not-awarded icon.
            Glide.with(context)
                    .load(medal.getGot() == 1 ? medal.getAwardedIcon() : medal.getNotAwardedIcon())
                    .apply(ImageOptions.skipMemoryOptions())
                    .apply(ImageOptions.centerCropOptions())
                    .into(itemHolder.medalIv);
        }
        itemHolder.medalTitle.setText(medal.getTitle());

        itemHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the section must be built with an Activity
                // context, or the tap throws ClassCastException.
                MedalDetailActivity.start((Activity) context, medal, "medal_pager");
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_root)
        View view;

        @BindView(R.id.medal_img)
        ImageView medalIv;

        @BindView(R.id.medal_title)
        TextView medalTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}

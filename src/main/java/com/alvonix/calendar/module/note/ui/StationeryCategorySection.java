/*
 * Shows stationery categories as a list section of thumbnail images, one row per category. The
 * caller sets the data and a click listener. Each bind loads the category's thumbnail with Glide
 * and sends taps to the listener with the row's position and category.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.letv.shared.widget.BorderedRoundedCornersImageView;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class StationeryCategorySection extends Section {
    private Context mContext;
    /**
     * A null list counts as zero rows.
     */
    private List<NoteStationeryCategory> mDatas;
    private OnCategoryClickListener listener;

    public StationeryCategorySection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_stationery_category).build());
        this.mContext = context;
    }

    /**
     * Stores the list by reference; the section itself does not refresh the adapter.
     */
    public void setDatas(List<NoteStationeryCategory> datas) {
        this.mDatas = datas;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NoteStationeryCategory category = mDatas.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The thumbnail is loaded with the centre-crop and skip-memory options from ImageOptions.
        Glide.with(mContext)
                .load(category.getThumb())
                .apply(ImageOptions.centerCropOptions())
                .apply(ImageOptions.skipMemoryOptions())
                .into(itemHolder.topicImgView);
        itemHolder.topicImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any tap, because it is read without a null
                // check. The position is the one captured when this row was bound.
                listener.onCategoryClick(view, position, category);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_topic_img)
        BorderedRoundedCornersImageView topicImgView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The row's views are bound through ViewInjector when the holder is created.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Tells the owner which category was tapped, along with the tapped view and its position.
     */
    interface OnCategoryClickListener {

        void onCategoryClick(View view, int position, NoteStationeryCategory category);

    }

}

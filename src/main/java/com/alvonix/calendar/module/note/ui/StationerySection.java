/*
 * Supplies a RecyclerView section for choosing a stationery: position 0 is a fixed add tile, and
 * positions 1 to n show stationeries.get(position - 1). The selection is kept both as an id and as
 * an adapter position. A click updates both and tells the SelectionListener which position lost
 * the selection and which gained it, leaving redraws to the listener. findPositionById turns a
 * stored id back into a position using the same offset of one.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class StationerySection extends Section {
    private List<Stationery> stationeries;
    private SelectionListener selectionListener;
    private String selectedId;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private Activity activity;

    public StationerySection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_stationery).build());
        this.activity = activity;
    }

    public void setData(List<Stationery> stationery) {
        this.stationeries = stationery;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one for the add tile, so 5 stationeries give 6 items; a null list gives 0, so even
        // the add tile is hidden.
        return stationeries == null ? 0 : stationeries.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        stationeries.size();
        if (position == 0) {
            itemHolder.preview.setImageResource(R.drawable.shop);

            itemHolder.selectIv.setVisibility(View.GONE);
            // The tag under img_item_view marks the add tile as "0" and stationery tiles as "1".
            holder.itemView.setTag(R.id.img_item_view, "0");
        } else if (position < getItemCount()) {
            // For a preset stationery, the preview string is looked up as a static int field of
            // R.drawable.class and loaded as a resource; otherwise Glide loads the preview string
            // itself.
            if (stationeries.get(position - 1).getPreset() != 0) {
                Glide.with(activity).load(Integer.valueOf(NoteImageUtil.getStaticIntField(stationeries.get(position - 1).getPreview(), R.drawable.class)))
                        .into(itemHolder.preview);
            } else {
                Glide.with(activity).load(stationeries.get(position - 1).getPreview())
                        .apply(ImageOptions.centerCropOptions())
                        .apply(ImageOptions.mediaSectionIconOptions())
                        .into(itemHolder.preview);
            }
            holder.itemView.setTag(R.id.img_item_view, "1");
        }
        // Set on every bind, so a recycled view never keeps the marker from its previous position.
        if (selectedPosition != position) {
            itemHolder.selectIv.setVisibility(View.GONE);
        } else {
            itemHolder.selectIv.setVisibility(View.VISIBLE);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind-time position is captured. Deselect is reported for the old position
                // first, which may be -1 if nothing was selected, and then select for the new one.
                if (position == 0) {
                    selectionListener.onAddClick();
                } else {
                    selectedId = stationeries.get(position - 1).getStationeryId();
                    selectionListener.onItemDeselected(selectedPosition);
                    selectedPosition = position;
                    selectionListener.onItemSelected(selectedPosition);
                    EventTracker.with("NpEditSkinSetClk", TrackingConstants.EventTypeNames.CLICK).addProp("type", stationeries.get(position - 1).getStationeryId() + "").send();

                }
            }
        });
    }

    /**
     * Replaces both id and position without calling the listener or rebinding any view.
     */
    public void setSelection(String selectedId, int selectedPosition) {
        this.selectedId = selectedId;
        this.selectedPosition = selectedPosition;
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Returns -1 only when no list is set. An empty or unknown id falls back to 1, the first
     * stationery after the add tile. An id found at list index 2 returns 3.
     */
    public int findPositionById(String id) {

        if (stationeries == null) {
            return -1;
        }
        if (TextUtils.isEmpty(id)) {
            return 1;
        }
        for (int i = 0; i < stationeries.size(); i++) {
            if (id.equals(stationeries.get(i).getStationeryId())) {
                return i + 1; //加上第一个位置的加号
            }
        }
        return 1; //当前id不在现有列表中，选中默认的信纸
    }

    /**
     * Binds its two views through ViewInjector when it is constructed.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_view)
        ImageView preview;
        @BindView(R.id.iv_stationery_selected)
        ImageView selectIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Receives the add-tile tap and the position changes produced by a stationery tap.
     */
    public interface SelectionListener {
        void onAddClick();

        void onItemSelected(int position);

        void onItemDeselected(int position);
    }
}

/*
 * Supplies a RecyclerView section of selectable voice speakers, each shown with a name and a round
 * icon that comes from a URL or, failing that, from a built-in icon picked by the item's value.
 * The section keeps the selected position itself and, while binding, draws a mask and border over
 * that row unless icons are disabled. Clicking an icon reports the choice to the listener and then
 * marks the clicked row as selected. One flag disables all icons at once, changing their
 * clickability and opacity as rows are bound.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.remind.voice.VoiceSquareEntity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePeopleSection extends Section {
    
    private List<VoiceSquareEntity.CloudBean> items;
    private OnPeopleSelectListener listener;
    private Map<String, Integer> iconResIdMap = new HashMap<>();
    /**
     * Starts at 0, so the first item is shown selected before any click.
     */
    private int selectedPosition = 0;
    private int borderWidth;
    private ColorMatrix colorMatrix = new ColorMatrix();
    private Context mContext;
    ColorMatrixColorFilter grayscaleFilter;
    /**
     * Read only while binding, so setIconDisabled changes rows only as they are bound again.
     */
    private boolean iconDisabled;



    public VoicePeopleSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_voice_people).build());
        this.mContext = context;
        // The context must be stored before loadDefaultIcons runs, since that method reads
        // resources through it.
        this.borderWidth = DisplayConfig.dpToPx(1.0F);
        loadDefaultIcons();
        // Saturation 0 makes the matrix, and the filter built from it, grayscale.
        colorMatrix.setSaturation(0);
        grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    public void setListener(OnPeopleSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<VoiceSquareEntity.CloudBean> items) {
        this.items = items;
    }

    public List<VoiceSquareEntity.CloudBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // No items set yet counts as an empty section instead of failing.
        return this.items != null ? this.items.size(): 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VoiceSquareEntity.CloudBean item = items.get(position);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.name.setText(item.getShow_name());
        // Disabled icons hide the highlight even on the selected row.
        if (selectedPosition == position) {
            if (!iconDisabled){
                itemHolder.mask.setVisibility(View.VISIBLE);
                itemHolder.border.setVisibility(View.VISIBLE);
            }else {
                itemHolder.mask.setVisibility(View.GONE);
                itemHolder.border.setVisibility(View.GONE);
            }

        } else {
            // Unselected rows reset border, mask and highlight, since a reused holder may still
            // show an earlier selected item.
            itemHolder.icon.setBorderWidth(0);
            itemHolder.mask.setVisibility(View.GONE);
            itemHolder.border.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getIcon())){
            Glide.with(mContext).load(item.getIcon())
                    .apply(ImageOptions.centerCropOptions()).apply(ImageOptions.avatarOptions()).into(itemHolder.icon);
        }else{
            // Without a URL the bundled icon for the item's value is used; a value missing from
            // the map gives null.
            Glide.with(mContext).load(iconResIdMap.get(item.getValue())).into(itemHolder.icon);
        }


        itemHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Reports the selection held before this click, e.g. clicking row 2 while row
                    // 0 is selected reports 0, and only then is 2 stored; with no listener the
                    // click changes nothing.
                    listener.onPeopleSelected(item.getValue(), VoicePeopleSection.this.selectedPosition, item.getShow_name());

                    // Only the clicked row's views change here; the previously selected row keeps
                    // its mask until it is bound again.
                    if (position != VoicePeopleSection.this.selectedPosition) {
                        itemHolder.mask.setVisibility(View.VISIBLE);
                        itemHolder.border.setVisibility(View.VISIBLE);
                        VoicePeopleSection.this.selectedPosition = position;
                    }
                }

            }
        });

        if (iconDisabled){
            // Disabled icons ignore clicks and draw at half opacity; the else branch restores
            // both, since holders are reused between rows.
            itemHolder.icon.setClickable(false);
            itemHolder.icon.setAlpha(0.5F);
            Log.d("testVoicePeople","setColorFilter");
        }else{
            itemHolder.icon.setClickable(true);
            itemHolder.icon.setAlpha(1F);
            Log.d("testVoicePeople","remove setColorFilter");
        }
    }

    public void setIconDisabled(boolean disable) {
        this.iconDisabled = disable;
        Log.d("testVoicePeople","IconDisable = "+iconDisabled);
    }

    public void loadDefaultIcons(){
        String[] cloudValues = mContext.getResources().getStringArray(R.array.voicer_cloud_values);
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.voice_default_icon);
        // Entries pair by index, so value i gets icon i; a repeated value keeps the icon of its
        // last index, and an entry that is not a resource maps to 0.
        for (int i = 0; i < cloudValues.length; i++) {
            iconResIdMap.put(cloudValues[i], typedArray.getResourceId(i, 0));
        }
        // The typed array must be recycled once all ids are read.
        typedArray.recycle();
    }

    public interface OnPeopleSelectListener{
        /**
         * lastSelectedPosition is the position selected before this click, not the clicked one.
         */
        void onPeopleSelected(String value, int lastSelectedPosition, String pName);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.people_item_img)
        de.hdodenhof.circleimageview.CircleImageView icon;
        @BindView(R.id.people_item_name)
        TextView name;
        @BindView(R.id.people_item_mask)
        de.hdodenhof.circleimageview.CircleImageView mask;
        @BindView(R.id.people_item_border)
        CircleImageView border;

        public ItemViewHolder(View view) {
            super(view);
            // Fills the annotated view fields from views under this row's root.
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

/*
 * Shows a single-row section with a record switch for the selected day's menstrual state. setData
 * stores the state, and bindItemViewHolder maps its tag to the label text, the switch's checked
 * value and its visibility. Taps on the row or the switch do not change anything here; they pass
 * the requested checked value to the OnRecordListener. Tips taps go to the same listener.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.LeSwitch;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

public class NewFemaleRecordSection extends Section2 {
    public static final String TAG = "NewFemaleRecordSection";
    private MenstrualInfo menstrualInfo;
    private ItemInfo itemInfo;
    private OnRecordListener listener;
    private Activity activity;

    public NewFemaleRecordSection(Activity activity, OnRecordListener listener) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.female_new_record_item_layout)
                .build());
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Must be called before binding: bindItemViewHolder reads menstrualInfo on each bind, and the
     * click handlers read it at the time of the tap.
     */
    public void setData(MenstrualInfo menstrualInfo, ItemInfo itemInfo) {
        this.menstrualInfo = menstrualInfo;
        this.itemInfo = itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }


    @Override
    public int getContentItemCount() {
        // The section always shows one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return super.createHeaderViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Tag 7 hides the switch, and its label says future days cannot be recorded.
        boolean isFuture = menstrualInfo != null && menstrualInfo.tag == 7;
        // Clears any checked-change listener before the setChecked calls below, so that restoring
        // state on a recycled holder does not trigger one.
        itemHolder.leSwitch.setOnCheckedChangeListener(null);

        itemHolder.leSwitch.setVisibility(isFuture ? View.GONE : View.VISIBLE);
        if (menstrualInfo == null) {
            itemHolder.coming.setText(R.string.menstrual_coming);
            itemHolder.leSwitch.setChecked(false);
        } else {
            MenstrualModel model = menstrualInfo.model;
            // A tag not listed here leaves the text and checked state from any earlier bind on
            // this holder.
            switch (menstrualInfo.tag) {
                case 1:
                case 4:
                    itemHolder.coming.setText(R.string.menstrual_gone);
                    itemHolder.leSwitch.setChecked(false);
                    break;
                case 2:
                case 6:
                case 8:
                    itemHolder.coming.setText(R.string.menstrual_coming);
                    itemHolder.leSwitch.setChecked(false);
                    break;
                case 3:
                    itemHolder.coming.setText(R.string.menstrual_coming);
                    // Only tags 3 and 5 take the stored state: confirm for the start, confirmEnd
                    // for the end.
                    itemHolder.leSwitch.setChecked(model.confirm);
                    break;
                case 5:
                    itemHolder.coming.setText(R.string.menstrual_gone);
                    itemHolder.leSwitch.setChecked(model.confirmEnd);
                    break;
                case 7:
                    itemHolder.coming.setText(R.string.unable_record_future_event);
                    break;
            }
        }
        itemHolder.leSwitch.setTrackColor(activity.getColor(R.color.female_color_3));
        itemHolder.tipsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipsClick(v);
            }
        });
        itemHolder.coming_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the inverse of the current checked state as the requested value; the
                // switch itself is left to the listener's response.
                listener.onRecordChanged(menstrualInfo, !itemHolder.leSwitch.isChecked());
            }
        });
        itemHolder.leSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecordChanged(menstrualInfo, !itemHolder.leSwitch.isChecked());
            }
        });
    }

    /**
     * Its fields are filled by the generated binding through ViewInjector.bind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menstrual_coming_text)
        TextView coming;
        @BindView(R.id.tips_container)
        RelativeLayout tipsContainer;
        @BindView(R.id.coming_container)
        RelativeLayout coming_container;
        @BindView(R.id.coming_switch)
        LeSwitch leSwitch;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }

    /**
     * Receives the section's taps; the section does not check for null, so a listener must be
     * supplied.
     */
    public interface OnRecordListener {
        void onRecordChanged(MenstrualInfo menstrualInfo, boolean checked);

        void onTipsClick(View v);
    }
}

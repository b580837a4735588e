/*
 * Supplies the rows of one RingtoneTabFragment's list. Each row shows an AlarmRingtone's name, a
 * selected marker, an optional section header and an optional space image. Tapping a row marks it
 * selected, reports it to the select listener and redraws the whole list. Only when the owning
 * fragment is the system tab does a row also get the button that opens the online ringtone, and a
 * long press that offers deletion. The list is shared with the fragment and replaced through
 * setData, and the listener has to be set before any row is tapped.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

import java.util.List;

class RingtoneAdapter extends RecyclerView.Adapter {

    /**
     * The fragment passes its own mDatas here, so its in-place edits show up after a notify.
     */
    private List<AlarmRingtone> ringtones;
    private RingtoneSelectListener selectListener;
    private RingtoneTabFragment tabFragment;
    /**
     * Compared with each ringtone's own ring type to decide whether the online button appears. It
     * stays 0 until setRingType is called.
     */
    private int ringType;

    public RingtoneAdapter(List<AlarmRingtone> ringtones, RingtoneTabFragment tabFragment) {
        this.ringtones = ringtones;
        this.tabFragment = tabFragment;
    }

    public void setSelectListener(RingtoneSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setData(List<AlarmRingtone> data) {
        this.ringtones = data;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested.
        return ringtones == null ? 0 : ringtones.size();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        final AlarmRingtone ringtone = ringtones.get(position);
        holder.mTitle.setText(ringtone.getName());
        // Each flag sets visibility in both branches because holders are recycled; a row that was
        // a header before would otherwise keep showing it.
        if (ringtone.isSelected()) {
            holder.mSelectedView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedView.setVisibility(View.GONE);
        }
        if (ringtone.isTitle()) {
            holder.ringtoneItemTitleLayout.setVisibility(View.VISIBLE);
            holder.subTitleText.setText(ringtone.getTitleText());
        } else {
            holder.ringtoneItemTitleLayout.setVisibility(View.GONE);
        }
        if (ringtone.isSystem()) {
            holder.spaceImg.setVisibility(View.VISIBLE);
        } else {
            holder.spaceImg.setVisibility(View.GONE);
        }
        // Only the tapped item is set selected here; clearing the other items is left to the
        // listener. notifyDataSetChanged then redraws every row so the marker moves.
        holder.ringtoneItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringtone.setSelected(true);
                selectListener.onRingtoneSelected(ringtone);
                notifyDataSetChanged();
            }
        });
        // The online button and the long press are set up only on the system tab.
        if (tabFragment.getType() == RingtoneTabFragment.TYPE_SYSTEM) {
            // For example, a web ringtone whose ring type equals the adapter's ringType shows the
            // button; any other ringtone hides it.
            if (ringtone.isFromWeb() && ringType == ringtone.getRingType()) {
                holder.caiRingImg.setVisibility(View.VISIBLE);
                holder.caiRingImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabFragment.openOnlineRingtone(ringtone);
                    }
                });
            } else {
                holder.caiRingImg.setVisibility(View.GONE);
                // The listener is cleared because a recycled holder may still carry one from an
                // earlier row.
                holder.caiRingImg.setOnClickListener(null);
            }
            if (ringtone.isCanDelete()) {
                holder.ringtoneItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The flag is read again at press time. Returning true consumes the long
                        // press, so no click follows it.
                        if (ringtone.isCanDelete()) {
                            tabFragment.showDeleteDialog(ringtone);
                        }
                        return true;
                    }
                });
            } else {
                // A recycled holder may carry a delete listener from an earlier row, so it is
                // removed here.
                holder.ringtoneItemLayout.setOnLongClickListener(null);
            }
        }

    }

    /**
     * Called after a tapped item has been marked selected, before the list is redrawn.
     */
    interface RingtoneSelectListener {
        void onRingtoneSelected(AlarmRingtone ringtone);
    }

    /**
     * Holds the row views. The fields are package-private so the binding can assign them during
     * the constructor's injection.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ringtone_item)
        TextView mTitle;

        @BindView(R.id.ringtone_selected)
        ImageView mSelectedView;

        @BindView(R.id.ringtone_item_layout)
        RelativeLayout ringtoneItemLayout;

        @BindView(R.id.ringtone_item_title)
        RelativeLayout ringtoneItemTitleLayout;

        @BindView(R.id.ringtone_item_title_txt)
        TextView subTitleText;

        @BindView(R.id.ringtone_item_title_space_view)
        ImageView spaceImg;

        @BindView(R.id.ringtone_item_cai_img)
        ImageView caiRingImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }


    }
}

/*
 * Shows ringtone entries with a trailing footer row and turns a tap into a single selection plus a
 * volume panel toggle, both reported to a RingtoneActionListener. Unlike the favorites adapter it
 * has no long-press deletion, and selectedItem alone records whether the last tap opened the
 * panel.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

import java.util.List;

class RingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setListener(RingtoneActionListener listener) {
        this.listener = listener;
    }

    private RingtoneActionListener listener;

    private List<LeMediasCollection> items;
    /**
     * Entry whose tap last opened the volume panel, or null after a repeat tap closed it or
     * clearPending ran.
     */
    private LeMediasCollection selectedItem;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public RingtoneListAdapter(List<LeMediasCollection> items) {
        this.items = items;
    }

    public void setData(List<LeMediasCollection> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are entries and position 3 is the footer.
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_item, parent, false);
            return new ListItemHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_footer_layout, parent, false);
            return new ListFooterHolder(view);
        }
    }

    /**
     * Clears every entry's flag without redrawing, so the caller must notify the adapter.
     */
    public void clearSelection() {
        if (items != null) {
            for (LeMediasCollection item : items) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Makes the next tap show the volume panel, even on the entry tapped last.
     */
    public void clearPending() {
        selectedItem = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders are left unbound.
        if (holder instanceof ListItemHolder) {
            ListItemHolder itemHolder = (ListItemHolder) holder;
            final LeMediasCollection item = items.get(position);
            itemHolder.titleView.setText(item.getName());
            if (item.isSelected()) {
                itemHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.selectedIcon.setVisibility(View.GONE);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first leaves at most one entry selected after the tap.
                    for (LeMediasCollection collection : items) {
                        collection.setSelected(false);
                    }
                    // Tap A: the panel shows and A is recorded. Tap A again: the URIs match, so
                    // the panel hides and the record clears. Tap B while A is recorded: the panel
                    // stays shown and B is recorded. The tapped entry is checked in every case.
                    if (selectedItem == null) {
                        if (listener != null) {
                            listener.onVolumeShow();
                        }
                        selectedItem = item;
                    } else if (item.getUri().equals(selectedItem.getUri())){
                        if (listener != null) {
                            listener.onVolumeHide();
                        }
                        selectedItem = null;
                    } else if (!item.getUri().equals(selectedItem.getUri())){
                        if (listener != null) {
                            listener.onVolumeShow();
                        }
                        selectedItem = item;
                    }

                    item.setSelected(true);
                    listener.onItemClicked(v, position, item);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer; a null list shows no rows.
        return items == null? 0: items.size() + 1;
    }

    class ListItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView selectedIcon;

        public ListItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ringtone_item);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ringtone_selected);
        }
    }

    class ListFooterHolder extends RecyclerView.ViewHolder {
        public ListFooterHolder(View itemView) {
            super(itemView);
        }
    }
}

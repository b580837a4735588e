/*
 * Lists SelectableRingtone items in a RecyclerView, followed by one footer row. LeMediasCollection
 * rows are online ringtones. SelectableRingtone2 rows wrap stored media; the one at position 0
 * carries the "my ring" header, and they can be deleted by long press. A click moves the
 * selection, decides through pendingItem whether the listener shows or hides the volume control,
 * and reports the media to the listener. selectedItem is updated both by clicks and while rows are
 * bound.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;

import java.util.Iterator;
import java.util.List;

class RingtoneListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is used directly, so a deletion removes the entry from that list.
     */
    private List<SelectableRingtone> items;
    /**
     * Last clicked item whose volume control is open. Example: click A gives show, pending A.
     * Clicking A again matches the selection's uri, so it hides and clears. Clicking B after A
     * shows again, pending B.
     */
    private SelectableRingtone pendingItem;
    private SelectableRingtone selectedItem;
    private RingtoneActionListener listener;
    /**
     * Media id of the default ringtone when the adapter is created. That row cannot be deleted,
     * and it is reselected when the selected row is deleted.
     */
    private int currentRingtoneId;

    public RingtoneListAdapter2(List<SelectableRingtone> items) {
        this.items = items;
        currentRingtoneId = RingtoneMediaHelper.getDefaultRingtoneMedia().get_id();
    }

    public void setListener(RingtoneActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ringtone_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.alarm_footer_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }

        return holder;
    }

    /**
     * Unselects only LeMediasCollection entries; SelectableRingtone2 entries keep their state and
     * selectedItem is left as it is.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            SelectableRingtone ringtone = items.get(i);
            if (ringtone instanceof LeMediasCollection) {
                ringtone.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * After this, the next click always opens the volume control.
     */
    public void clearPending() {
        pendingItem = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding.
        if (holder instanceof ItemViewHolder) {
            final SelectableRingtone item = items.get(position);
            final ItemViewHolder vh = (ItemViewHolder) holder;
            if (item instanceof LeMediasCollection) {
                final LeMediasCollection collection = (LeMediasCollection)item;
                vh.nameText.setText(collection.getName());
                if (collection.isSelected()) {
                    // Binding a selected row makes it the tracked selection, so the last selected
                    // row bound wins.
                    selectedItem = collection;
                    vh.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.selectedIcon.setVisibility(View.GONE);
                }
                vh.itemSpace.setVisibility(View.GONE);
                vh.categoryTitle.setVisibility(View.GONE);
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The previous selection is unmarked before the clicked row is marked, so
                        // the refresh shows the check on the new row.
                        if (selectedItem != null) {
                            selectedItem.setSelected(false);
                        }

                        if (pendingItem == null) {
                            if (listener != null) listener.onVolumeShow();
                            pendingItem = collection;
                        } else if (collection.getUri().equals(selectedItem.getUri())) {
                            if (listener != null) listener.onVolumeHide();
                            pendingItem = null;
                        } else if (!collection.getUri().equals(selectedItem.getUri())) {
                            if (listener != null) listener.onVolumeShow();
                            pendingItem = collection;
                        }

                        collection.setSelected(true);
                        selectedItem = collection;
                        // Reports the position captured when the row was bound.
                        listener.onItemClicked(v, position, collection);
                        notifyDataSetChanged();
                    }
                });
                vh.colorIcon.setVisibility(View.GONE);

            }else if (item instanceof SelectableRingtone2) {
                vh.itemSpace.setVisibility(View.GONE);
                // The header text shows only when a stored ringtone sits in the first row.
                if (position == 0) {
                    vh.categoryTitle.setText(StarClockApplication.sContext.getText(R.string.clock_my_ring));
                    vh.categoryTitle.setVisibility(View.VISIBLE);
                } else {
                    vh.categoryTitle.setVisibility(View.GONE);
                }
                final SelectableRingtone2 ringtone = (SelectableRingtone2)item;
                vh.nameText.setText(ringtone.getMedia().getName());
                if (ringtone.isSelected()) {
                    selectedItem = ringtone;
                    vh.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.selectedIcon.setVisibility(View.GONE);
                }
                vh.colorIcon.setVisibility(View.GONE);
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedItem != null) {
                            selectedItem.setSelected(false);
                        }

                        if (pendingItem == null) {
                            if (listener != null) listener.onVolumeShow();
                            pendingItem = ringtone;
                        } else if (ringtone.getUri().equals(selectedItem.getUri())) {
                            if (listener != null) listener.onVolumeHide();
                            pendingItem = null;
                        } else if (!ringtone.getUri().equals(selectedItem.getUri())) {
                            if (listener != null) listener.onVolumeShow();
                            pendingItem = ringtone;
                        }
                        ringtone.setSelected(true);
                        selectedItem = ringtone;
                        // Copies the stored media into a LeMediasCollection so the listener gets
                        // the same type as for online rows. The tag id is the online id formatted
                        // as a decimal string, and the position is always reported as 0.
                        LeMediasCollection media = new LeMediasCollection();
                        media.setName(ringtone.getMedia().getName());
                        media.setSourceType(ringtone.getMedia().getSourceTypeSystem());
                        media.setTag_id(String.format("%d", ringtone.getMedia().getRing_online_id()));
                        media.setUri(ringtone.getMedia().getRingtone_media_path());
                        listener.onItemClicked(v, 0, media);

                        // Also passes the stored media id as the new default choice.
                        listener.onSelectDefault(ringtone.getMedia().get_id());
                        notifyDataSetChanged();
                    }
                });
                vh.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The default ringtone is not offered for deletion, but the long press is
                        // still consumed.
                        if (ringtone.getMedia().get_id() != currentRingtoneId) {

                            listener.requestDelete(ringtone.getMedia().get_id(), new RingtonePlayerFragment.DeleteListener() {
                                @Override
                                public void onItemDeleted(int itemId) {
                                    // If the deleted row was selected, the first stored row whose
                                    // id matches the default becomes selected and is reported to
                                    // the listener before the deleted row is removed.
                                    if (ringtone.isSelected()) {
                                        Iterator it = items.iterator();
                                        while(it.hasNext()) {
                                            SelectableRingtone temp = (SelectableRingtone)it.next();
                                            if (temp instanceof SelectableRingtone2) {
                                                if (((SelectableRingtone2)temp).getMedia().get_id() == currentRingtoneId) {
                                                    temp.setSelected(true);
                                                    selectedItem = temp;
                                                    listener.onSelectDefault(currentRingtoneId);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    EventTracker.track("SCNotificationsListPageDeleteClk",
                                            AnalyticsConstants.EventKey.PAGE_DELETE_CLICK).send();
                                    // Removal is by object identity, after any reselection.
                                    items.remove(ringtone);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                        return true;
                    }
                });
            }
        }
    }


    // One extra row for the footer
    @Override
    public int getItemCount() {
        // An empty list still yields one row, the footer alone.
        return items == null ? 0 : items.size() + 1;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the row views. colorIcon and itemSpace are hidden for every row bound here.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView nameText;
        ImageView selectedIcon;
        ImageView colorIcon;
        TextView categoryTitle;
        View itemSpace;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ringtone_item_container);
            nameText = (TextView) itemView.findViewById(R.id.ringtone_item);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ringtone_selected);
            colorIcon = (ImageView) itemView.findViewById(R.id.ringtone_color);
            categoryTitle = (TextView) itemView.findViewById(R.id.ring_category_title);
            itemSpace = itemView.findViewById(R.id.ring_item_space);
        }
    }
}

/*
 * Shows a list of ringtone entries with a trailing footer row, marks the selected entry, and turns
 * taps and long presses into calls on a RingtoneActionListener. A tap moves the selection to the
 * tapped entry and uses lastToggled to decide whether the listener should show or hide the volume
 * panel. A long press on an entry other than the default ringtone asks the listener to delete it.
 * The entry is removed from the list only when the listener confirms through the DeleteListener
 * callback. The items list is held by reference, so changes made by the caller or here show after
 * notifyDataSetChanged.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;

import java.util.List;

class FavorRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Id of the default ringtone media, read once at construction. That entry is never offered for
     * deletion, and it becomes the selection when the selected entry is deleted.
     */
    private int myRingId;

    public void setListener(RingtoneActionListener listener) {
        this.listener = listener;
    }

    private RingtoneActionListener listener;

    private List<LeMediasCollection> items;
    /**
     * Follows the model: binding sets it to whichever row with the selected flag was bound last,
     * and a tap clears its flag before marking the new entry.
     */
    private LeMediasCollection selectedItem;//当前选中的
    /**
     * Entry whose tap last opened the volume panel, or null after a repeat tap closed it or
     * clearPending ran; it picks between onVolumeShow and onVolumeHide.
     */
    private LeMediasCollection lastToggled;//上一次被切换的
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    public FavorRingtoneAdapter(List<LeMediasCollection> items) {
        this.items = items;
        this.myRingId = RingtoneMediaHelper.getDefaultRingtoneMedia().get_id();
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<LeMediasCollection> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are entries and position size is the footer; for example, with 3
        // entries position 3 is the footer.
        return position < items.size() ? FavorRingtoneAdapter.TYPE_ITEM : FavorRingtoneAdapter.TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FavorRingtoneAdapter.TYPE_ITEM) {
            // Entry rows and footer rows use separate layouts and holders, so onBindViewHolder
            // fills only FavorItemHolder rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_item, parent, false);
            return new FavorRingtoneAdapter.FavorItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_footer_layout, parent, false);
            return new FavorFooterHolder(view);
        }
    }


    /**
     * Forgets the pending toggle, so the next tap on any entry, even the one tapped last, shows
     * the volume panel again.
     */
    public void clearPending() {
        lastToggled = null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through here without binding.
        if (holder instanceof FavorRingtoneAdapter.FavorItemHolder) {
            FavorRingtoneAdapter.FavorItemHolder itemHolder = (FavorRingtoneAdapter.FavorItemHolder) holder;
            final LeMediasCollection item = items.get(position);
            // This test is false only when the list holds null at this position.
            if (item instanceof LeMediasCollection) {
                itemHolder.titleView.setText(item.getName());
                // Binding keeps selectedItem in step with the model's selected flag.
                if (item.isSelected()) {
                    selectedItem = item;
                    itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectedIcon.setVisibility(View.GONE);
                }
                itemHolder.colorIcon.setVisibility(View.GONE);
                itemHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedItem != null) {//上一次选中的取消选中
                            selectedItem.setSelected(false);
                        }
                        // Worked sequence: tap A with nothing pending shows the panel and records
                        // A; tapping A again matches selectedItem's URI, hides the panel and
                        // clears the record; tapping B instead shows the panel and records B. The
                        // comparison uses selectedItem, whose flag was cleared above but which
                        // still points to the previous entry.
                        if (lastToggled == null) {//之前没有被点击的
                            if (listener != null) {
                                listener.onVolumeShow();
                            }
                            lastToggled = item;
                        } else if (item.getUri().equals(selectedItem.getUri())) {//此次点击和上次一样，之前的已经取消了选中
                            if (listener != null) {
                                listener.onVolumeHide();
                            }
                            lastToggled = null; //此次取消选中
                        } else if (!item.getUri().equals(selectedItem.getUri())) {//此次点击不是之前被点击的
                            if (listener != null) {
                                listener.onVolumeShow();
                            }
                            lastToggled = item;
                        }
                        // The tapped entry becomes the single selected one, and
                        // notifyDataSetChanged redraws every row so the old checkmark disappears.
                        item.setSelected(true);
                        selectedItem = item;
                        listener.onItemClicked(v, position, item);
                        notifyDataSetChanged();
                    }
                });
                itemHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The default ringtone is never offered for deletion, yet the long press
                        // is still consumed.
                        if (item.getRingMedia().get_id() != myRingId) {
                            // Deletion itself is left to the listener; this list changes only when
                            // it calls back onItemDeleted.
                            listener.requestDelete(item.getRingMedia().get_id(), new RingtonePlayerFragment.DeleteListener() {
                                @Override
                                public void onItemDeleted(int itemId) {
                                    // If the removed entry held the selection, the selection moves
                                    // to the default ringtone entry and the listener is told, so a
                                    // selection remains while the default entry is in the list.
                                    if (item.isSelected()) {
                                        for (LeMediasCollection collection : items) {
                                            if (collection instanceof LeMediasCollection) {
                                                if (collection.getRingMedia().get_id() == myRingId) {//选中默认
                                                    collection.setSelected(true);
                                                    selectedItem = collection;
                                                    listener.onSelectDefault(myRingId);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    EventTracker.create("SCNotificationsListPageDeleteClk", AnalyticsConstants.EventKey.CLICK)
                                    .send();

                                    // Removal comes after the loop, because removing from items
                                    // inside the for-each would throw
                                    // ConcurrentModificationException.
                                    items.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                });
            }
        }

        // For entry positions this block sets the same title, icon state and listeners again,
        // replacing the identical listeners attached above.
        if (position < items.size()) {
            final LeMediasCollection item = items.get(position);
            if (item instanceof LeMediasCollection) {
                FavorRingtoneAdapter.FavorItemHolder itemHolder = (FavorRingtoneAdapter.FavorItemHolder) holder;
                itemHolder.titleView.setText(item.getName());
                if (item.isSelected()) {
                    selectedItem = item;
                    itemHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectedIcon.setVisibility(View.GONE);
                }
                itemHolder.colorIcon.setVisibility(View.GONE);
                itemHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedItem != null) {//上一次选中的取消选中
                            selectedItem.setSelected(false);
                        }
                        if (lastToggled == null) {//之前没有被点击的
                            if (listener != null) {
                                listener.onVolumeShow();
                            }
                            lastToggled = item;
                        } else if (item.getUri().equals(selectedItem.getUri())) {//此次点击和上次一样，之前的已经取消了选中
                            if (listener != null) {
                                listener.onVolumeHide();
                            }
                            lastToggled = null; //此次取消选中
                        } else if (!item.getUri().equals(selectedItem.getUri())) {//此次点击不是之前被点击的
                            if (listener != null) {
                                listener.onVolumeShow();
                            }
                            lastToggled = item;
                        }
                        item.setSelected(true);
                        selectedItem = item;
                        listener.onItemClicked(v, position, item);
                        notifyDataSetChanged();
                    }
                });
                itemHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (item.getRingMedia().get_id() != myRingId) {
                            listener.requestDelete(item.getRingMedia().get_id(), new RingtonePlayerFragment.DeleteListener() {
                                @Override
                                public void onItemDeleted(int itemId) {
                                    if (item.isSelected()) {
                                        for (LeMediasCollection collection : items) {
                                            if (collection instanceof LeMediasCollection) {
                                                if (collection.getRingMedia().get_id() == myRingId) {//选中默认
                                                    collection.setSelected(true);
                                                    selectedItem = collection;
                                                    listener.onSelectDefault(myRingId);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    EventTracker.create("SCNotificationsListPageDeleteClk", AnalyticsConstants.EventKey.CLICK)
                                            .send();

                                    items.remove(item);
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

    @Override
    public int getItemCount() {
        // One extra row holds the footer, so 3 entries give 4 rows; a null list shows nothing, not
        // even the footer.
        return items == null ? 0 : items.size() + 1;
    }

    /**
     * Caches the row's views once at creation so binding does not search the layout again.
     */
    class FavorItemHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleView;
        TextView categoryView;
        ImageView selectedIcon;
        ImageView colorIcon;
        View spaceView;

        public FavorItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ringtone_item_container);
            titleView = (TextView) itemView.findViewById(R.id.ringtone_item);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ringtone_selected);
            colorIcon = (ImageView) itemView.findViewById(R.id.ringtone_color);
            categoryView = (TextView) itemView.findViewById(R.id.ring_category_title);
            spaceView = itemView.findViewById(R.id.ring_item_space);
        }
    }

    /**
     * The footer row has no views to bind.
     */
    class FavorFooterHolder extends RecyclerView.ViewHolder {
        public FavorFooterHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Backs a RecyclerView with a mixed list of RingtoneBasic items: category titles and ringtone
 * rows. Each item's getType picks its holder. Binding casts TYPE_TITLE items to RingtoneCategory
 * and all others to Ringtone, so the list must keep to that pairing. Two flags on each item drive
 * the icons: the hearset flag marks the row being previewed and the phone flag marks the chosen
 * one. Row taps change these flags and then redraw the whole list. The page supplies the player
 * and download callbacks through the setters, and either may be null.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.cache.RingtoneCache;
import com.eldeno.clock.starclock.http.model.Ringtone;
import com.eldeno.clock.starclock.http.model.RingtoneBasic;
import com.eldeno.clock.starclock.http.model.RingtoneCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The online ringtones: category titles, each opening its whole group, and ringtone rows. A
 * row's listen icon plays or stops its preview through the page's player callback; its set icon
 * marks it as the alarm's ringtone and fetches the file, whose arrival the download callback
 * hears of.
 */
public class LeStarMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final RingtoneActionListener listener;
    /**
     * The adapter's own list; the lists passed in are copied into it, never kept.
     */
    private final List<RingtoneBasic> items = new ArrayList<>();
    /**
     * Null until setNotifyMusic is called; until then, play and stop requests are skipped.
     */
    private RingtonePlayerFragment.PlayerCallback playerCallback;
    /**
     * Passed to RingtoneCache with each fetch; it is null if never set.
     */
    private RingtoneCache.RingtoneCallback downloadCallback;

    public LeStarMediaAdapter(Context context, RingtoneActionListener listener, List<RingtoneBasic> data) {
        this.context = context;
        this.listener = listener;
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setNotifyMusic(RingtonePlayerFragment.PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setDownloadCallback(RingtoneCache.RingtoneCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setData(List<? extends RingtoneBasic> data) {
        // Nothing is redrawn here, so the caller has to notify the adapter after replacing the
        // rows.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void appendData(List<? extends RingtoneBasic> data) {
        // Adds after the existing rows, for a further page of results; nothing is redrawn here
        // either.
        items.addAll(data);
    }

    /**
     * Marks the ringtone with the given online id as the chosen one.
     */
    public void setDefaultRingtoneId(String ringId) {
        // Every Ringtone row is set, not only the match, so the previous choice is cleared. A null
        // or unknown id leaves no row chosen, and titles are skipped. Example: rows with ringid
        // "7" and "9" and ringId "9" become false and true.
        for (RingtoneBasic item : items) {
            if (item instanceof Ringtone) {
                item.setPhoneSelected(ringId != null && ringId.equals(((Ringtone) item).ringid));
            }
        }
    }

    public void clearSelection() {
        for (RingtoneBasic item : items) {
            // Titles are cleared too, since they carry the same flag.
            item.setPhoneSelected(false);
        }
    }

    /**
     * Stops the preview and clears every listen mark.
     */
    public void resetPlayback() {
        // Every row is cleared because the adapter does not track which row is playing.
        for (RingtoneBasic item : items) {
            item.setHearsetSelected(false);
        }
        // The player is told to stop even when nothing was playing.
        if (playerCallback != null) {
            playerCallback.onStop();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the layout: TYPE_TITLE gets a title holder and anything else
        // a ringtone row.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than TYPE_TITLE falls through to the ringtone row layout.
        if (viewType == RingtoneBasic.TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.lestar_media_title, parent, false));
        }
        return new LeStarMediaViewHolder(inflater.inflate(R.layout.lestar_media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RingtoneBasic item = items.get(position);
        if (holder instanceof TitleHolder) {
            // Title rows hold RingtoneCategory items. The final local lets the click listener use
            // the item.
            final RingtoneCategory category = (RingtoneCategory) item;
            ((TitleHolder) holder).title.setText(category.stitle);
            // The whole group (0 selected, 1 subscribed, 2 recommended) opens in its own screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the group's category_type with null as the second argument. What
                        // opening the group means is left to the listener.
                        listener.requestQuery(category.category_type, null);
                    }
                }
            });
            return;
        }
        final Ringtone ringtone = (Ringtone) item;
        final LeStarMediaViewHolder row = (LeStarMediaViewHolder) holder;
        row.name.setText(ringtone.name);
        row.singer.setText(ringtone.songer);
        // The icons show the flags at bind time. Taps redraw the whole list, so recycled rows
        // always get the current state.
        row.tryListenIcon.setSelected(ringtone.getHearsetSelected());
        row.phoneIcon.setSelected(ringtone.getPhoneSelected());
        row.tryListenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: tapping the playing row stops it, and tapping any other row
                // starts that one.
                boolean play = !ringtone.getHearsetSelected();
                // Stops the player and clears every listen flag first, so at most one row is
                // marked; the tapped row's flag is then set to play. Example: A is playing and B
                // is tapped, so play is true, A is cleared, the player stops, and B is marked and
                // played. Tapping B again gives play false, so B is cleared and nothing plays.
                resetPlayback();
                ringtone.setHearsetSelected(play);
                if (play && playerCallback != null) {
                    playerCallback.onPlay(urlOf(ringtone));
                }
                // The volume control is shown only while a preview plays.
                if (listener != null) {
                    if (play) {
                        listener.onVolumeShow();
                    } else {
                        listener.onVolumeHide();
                    }
                }
                // The whole list is redrawn because the row that was cleared may be anywhere in
                // it.
                notifyDataSetChanged();
            }
        });
        row.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one ringtone can be chosen: every phone flag, titles included, is cleared
                // before this row's flag is set.
                clearSelection();
                ringtone.setPhoneSelected(true);
                // The mark appears at once, without waiting for the file.
                notifyDataSetChanged();
                // The singer is sent with the fetch as an extra under "singer".
                Map<String, String> extras = new HashMap<>();
                extras.put("singer", ringtone.songer);
                // Fetches by name, ring id and preview url, handing over downloadCallback as the
                // page set it; it may still be null.
                RingtoneCache.getInstance().fetchRingtone(context, ringtone.name, ringtone.ringid,
                        urlOf(ringtone), extras, downloadCallback);
            }
        });
    }

    /**
     * Prefers the first entry of urllist. A null or empty array falls back to ringh5, which may
     * itself be null. Example: an urllist of two entries returns the first entry's url.
     */
    private static String urlOf(Ringtone ringtone) {
        if (ringtone.urllist != null && ringtone.urllist.length > 0) {
            return ringtone.urllist[0].url;
        }
        return ringtone.ringh5;
    }

    /**
     * Holder for category title rows.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ring_category_title);
        }
    }

    public static class LeStarMediaViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView singer;
        public final ImageView tryListenIcon;
        public final ImageView phoneIcon;

        LeStarMediaViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.media_item_name);
            // The singer is shown in the view with id media_item_rank.
            singer = itemView.findViewById(R.id.media_item_rank);
            tryListenIcon = itemView.findViewById(R.id.media_item_icon);
            phoneIcon = itemView.findViewById(R.id.media_item_status);
        }
    }
}

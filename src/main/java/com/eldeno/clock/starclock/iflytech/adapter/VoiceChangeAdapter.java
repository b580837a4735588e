/*
 * Shows voice roles in a RecyclerView and keeps one row highlighted; each row is a name plus a
 * selector image. A tap asks the listener to accept the role's value. Only when the listener
 * accepts does the adapter move the highlight and redraw both the old and the new row. Rows are
 * inflated from voice_role_item and filled from the items list that BaseAdapter holds.
 */
package com.eldeno.clock.starclock.iflytech.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.iflytech.model.VoiceRoles;
import com.eldeno.clock.starclock.ui.adapter.BaseAdapter;

public class VoiceChangeAdapter extends BaseAdapter<VoiceRoles, RecyclerView.ViewHolder, Object> {

    private String LOG_TAG = "VoiceChangeAdapter";

    /**
     * Index of the highlighted row. It starts at 0, so the first role shows as active before any
     * tap.
     */
    private int selectedPosition = 0;
    private VoiceSelectListener listener;

    public interface VoiceSelectListener {
        /**
         * @return true if the selection was accepted and should be highlighted
         */
        boolean onVoiceSelected(int value);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns VoicePeopleHolder instances.
        bindVoiceRole((VoicePeopleHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createVoiceRoleHolder(parent, viewType);
    }

    public VoiceChangeAdapter(Activity activity, VoiceSelectListener listener) {
        super(activity);
        this.listener = listener;
    }

    @NonNull
    public VoicePeopleHolder createVoiceRoleHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.voice_role_item, parent, false);
        return new VoicePeopleHolder(itemView);
    }

    public void bindVoiceRole(@NonNull VoicePeopleHolder holder, final int position) {
        final VoiceRoles item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.imageView.setImageResource(item.getSelector());
        // Rows are recycled, so activation has to be set in both branches; otherwise a reused view
        // would keep an old highlight.
        if (selectedPosition == position) {
            holder.imageView.setActivated(true);
        } else {
            holder.imageView.setActivated(false);
        }

        // Captures the position at bind time. For example, if row 3 is tapped while row 0 is
        // highlighted and the listener returns true, row 0 is redrawn as inactive and row 3 as
        // active. If the listener is null or returns false, nothing changes.
        holder.imageView.setOnClickListener(view -> {
            if (listener != null && listener.onVoiceSelected(item.getValues())) {
                // This must run before selectedPosition is replaced, so that the previously
                // highlighted row is rebound and cleared.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    protected class VoicePeopleHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        public VoicePeopleHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.people_item_name);
            imageView = (ImageView) itemView.findViewById(R.id.people_item_img);
        }
    }
}

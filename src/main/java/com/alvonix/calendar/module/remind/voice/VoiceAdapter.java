/*
 * Lists the cloud voices, each row with its name and avatar. The row whose value equals
 * selectedValue is marked as selected, and the play state shows only on the row whose value equals
 * playingValue, and only while playing is true. Rows are told apart only by their value string,
 * compared with the null-tolerant TextUtils.equals. None of the setters notifies the RecyclerView,
 * so the activity must set the values and then ask for a redraw. A tap is passed back to
 * VoicerSquareActivity.onVoiceClicked with the voice's value and shown name.
 */
package com.alvonix.calendar.module.remind.voice;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The voices of the voice square. The selected voice is marked, and the one playing its preview
 * shows the playing state; a tap goes back to the activity.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    private final VoicerSquareActivity activity;
    /**
     * The list starts empty, so there are no rows before setData. setData may still install null,
     * which getItemCount treats as no rows.
     */
    private List<VoiceSquareEntity.CloudBean> data = new ArrayList<>();
    private String selectedValue;
    private String playingValue;
    private boolean playing;

    public VoiceAdapter(VoicerSquareActivity activity) {
        this.activity = activity;
    }

    public void setData(List<VoiceSquareEntity.CloudBean> data) {
        this.data = data;
    }

    /**
     * This returns the list itself, not a copy.
     */
    public List<VoiceSquareEntity.CloudBean> getData() {
        return data;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setPlayingValue(String playingValue) {
        this.playingValue = playingValue;
    }

    /**
     * Setting playing to false hides every play state at the next bind, while playingValue is
     * kept.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_voice_square, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VoiceSquareEntity.CloudBean bean = data.get(position);
        holder.name.setText(bean.getShow_name());
        VoiceHelper.setVoiceAvatar(activity, bean.getIcon(), holder.icon, bean.getValue());
        // Two nulls count as equal here, so with no selection set, a voice whose value is null
        // would show as selected. For example, selectedValue "a" over rows "a" and "b" selects
        // only the first row.
        holder.itemView.setSelected(TextUtils.equals(selectedValue, bean.getValue()));
        // For example, with playing true and playingValue "b", the state shows on row "b" only.
        // With playing false, no row shows it, whatever playingValue holds.
        holder.playState.setVisibility(playing && TextUtils.equals(playingValue, bean.getValue())
                ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, capturing the final bean, so a reused row
        // reports the voice it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onVoiceClicked(bean.getValue(), bean.getShow_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View playState;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.voice_icon);
            name = itemView.findViewById(R.id.voice_name);
            playState = itemView.findViewById(R.id.voice_play_state);
        }
    }
}

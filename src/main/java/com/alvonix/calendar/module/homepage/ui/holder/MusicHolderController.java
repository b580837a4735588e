/*
 * Binds Music items into rows and plays audio when a row's cover image is tapped. One
 * controller-wide playingPosition and mState track which row is playing and in what state, so all
 * rows read the same values. Tapping the playing row toggles play and pause. Tapping another row
 * starts its URL. Each tap posts a MediaStateEvent and logs a click. Tapping the row itself does
 * nothing.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Music;
import com.alvonix.calendar.event.MediaStateEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.AudioPlayer;
import com.alvonix.calendar.util.ViewInjector;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MusicHolderController extends ItemHolderController {

    /**
     * Holds -1 until a first tap starts playback, so no row shows the play icon before then.
     */
    private int playingPosition = -1;

    /**
     * Set to 1 when new playback starts. After that it follows whatever AudioPlayer reports
     * through the toggle callback.
     */
    private int mState = -1;

    public MusicHolderController(Activity activity) {
        super(activity);
    }

    @Override
    public void setData(ArrayList dataList) {
        super.setData(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_music_section;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        final Music music = (Music)dataList.get(position);
        itemHolder.title.setText(music.name);
        // Only the playing row shows the indicator. A state of 2 shows the play drawable, and any
        // other state shows pause. For example, after toggling to state 2, a rebind of that row
        // shows play.
        if (position == playingPosition) {
            itemHolder.play.setVisibility(View.VISIBLE);
            itemHolder.play.setImageResource(mState == 2 ? R.drawable.play : R.drawable.pause);
        } else {
            itemHolder.play.setVisibility(View.GONE);
        }

        // Playback hangs on the cover image, not the whole row, which is why onItemClick is left
        // empty.
        itemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Music music = (Music)dataList.get(position);
                // The same row goes through togglePlayPause, and mState changes only when the
                // callback fires. A different row starts at once and takes over playingPosition.
                if(playingPosition == position) {
                    AudioPlayer.togglePlayPause(new AudioPlayer.PlayStateListener() {
                        @Override
                        public void onStateChanged(int states) {
                            mState = states;
                        }
                    });
                } else {
                    AudioPlayer.play(activity,music.playurl);
                    mState = 1;
                    playingPosition = position;
                }

                // Posted on every tap, toggle or new track, with "music" as the media kind, so
                // subscribers can refresh.
                EventBus.getDefault().post(new MediaStateEvent("music"));

                EventTracker.with("StarWorksClk", EventTypeNames.CLICK).addProp("type",
                        "铃声").send();
            }
        });
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Package-private fields are filled by the matching Butterknife binding class.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.image_play)
        ImageView play;


        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

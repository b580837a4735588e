/*
 * Shows a list of online songs as one section of a sectioned RecyclerView and tracks which row is
 * the chosen background music. The owner supplies the list and a NoteCallback. When the network is
 * up, tapping a row posts a BgMusic to the EventBus, moves selectedPosition and asks the callback
 * to redraw the previously selected row. A ring id given at construction marks the first matching
 * row as selected when that row is bound. clearSelectionIfRingChanged drops the selection when a
 * different ring id becomes current.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.note.NoteCallback;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.OnlineMusic;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OnLineMusicSection extends Section {
  private Activity              activity;
  private List<OnlineMusic>     musicList;
  private NoteCallback          listener;
  /**
   * Index into musicList of the chosen row, or -1 when no row is chosen.
   */
  private int                   selectedPosition = -1;
  /**
   * Ring id still waiting to be matched during binding; it is set to null after the first match so
   * the preselection is applied only once.
   */
  private String                ringId;

  public OnLineMusicSection(Activity activity, String ringId) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.online_music_section).build());
    this.activity = activity;
    this.musicList = new ArrayList<>();
    this.ringId = ringId;
  }

  public void setMusicList(List<OnlineMusic> musicList) {
    // The list is held by reference, so items the owner later adds to it appear after an adapter
    // refresh without calling this again.
    this.musicList = musicList;
  }

  public void setSelectionListener(NoteCallback listener) {
    this.listener = listener;
  }

  public void clearSelectionIfRingChanged(String ringId) {
    // Example: with row 3 selected and a different ring id passed, the selection becomes -1 and
    // the callback receives 3, so that row is redrawn unselected. A matching id, or no current
    // selection, changes nothing.
    if (selectedPosition != -1 && !musicList.get(selectedPosition).getRingid().equals(ringId)) {
      int count = selectedPosition;
      selectedPosition = -1;
      if (listener != null) {
        listener.onCountChanged(count);
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return musicList != null ? musicList.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return new MusicViewHolder(view);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final MusicViewHolder musicHolder = (MusicViewHolder) holder;
    final OnlineMusic item = musicList.get(position);
    musicHolder.title.setText(item.getName());
    musicHolder.singer.setText(item.getSonger());
    // the initially passed ring id marks the preselected item once
    if (item.getRingid().equals(ringId)) {
      selectedPosition = position;
      ringId = null;
    }
    // Both branches are needed because holders are recycled and may still show another row's
    // selected state.
    if (selectedPosition == position) {
      musicHolder.set.setSelected(true);
    } else {
      musicHolder.set.setSelected(false);
    }
    musicHolder.ring.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PlayActivity.start(activity, item.getRingh5(), item.getName());
        EventTracker.with("NpDPCRBTClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", "\u63a8\u8350\u97f3\u4e50")
                    .send();
      }
    });
    musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final boolean available = NetworkUtil2.isNetworkAvailable();
        if (!available) {
          ToastUtils.showToastRes(R.string.net_not_connected);
        } else {
          BgMusic music = new BgMusic();
          music.setName(item.getName());
          music.setOnlineUrl(item.getUrilist().get(1).getUrl());
          music.setSinger(item.getSonger());
          music.setUniqueKey(item.getRingid());
          music.setRing(item.getRingh5());
          EventBus.getDefault().post(music);
          // The old index is passed on so the callback can redraw that row unselected; the tapped
          // row is marked directly a few lines below.
          final int count = selectedPosition;
          selectedPosition = position;
          if (listener != null) {
            listener.onCountChanged(count);
          }
          musicHolder.set.setSelected(true);
          EventTracker.with("NpEditBGMSelectClk", TrackingConstants.EventTypeNames.CLICK)
                      .addProp("from", "\u63a8\u8350\u97f3\u4e50")
                      .send();
        }
      }
    });
  }

  static class MusicViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.music_title)
    TextView  title;
    @BindView(R.id.music_singer)
    TextView  singer;
    @BindView(R.id.set_music)
    ImageView set;
    @BindView(R.id.set_ring)
    ImageView ring;

    public MusicViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }
}

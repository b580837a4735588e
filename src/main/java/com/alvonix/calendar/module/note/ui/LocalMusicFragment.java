/*
 * Lists the device's music tracks, which the presenter loads from initData and hands back through
 * setData, and marks the one whose uri equals selectedKey. The starting key comes from the
 * fragment arguments, setSelectedKey can move it, and a tap moves it to the tapped track before
 * the choice is posted. bindUI must run before setData, because setData uses the empty view.
 */
package com.alvonix.calendar.module.note.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.LocalMusic;
import com.alvonix.calendar.module.note.presenter.LocalMusicPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own music as background music choices. A tap posts the track as a BgMusic on the
 * default EventBus, keyed by its media uri, like the online list does.
 */
public class LocalMusicFragment extends VLazyFragment<LocalMusicPresenter> {

    /**
     * Argument key under which newInstance stores the key of the music already chosen.
     */
    private static final String ARG_UNIQUE_KEY = "unique_key";

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Filled in place by setData; the adapter reads this same list, so the list must not be
     * replaced.
     */
    private final List<LocalMusic> musics = new ArrayList<>();
    private final MusicAdapter adapter = new MusicAdapter();
    /**
     * Compared with each track's uri; null matches no track unless that track's uri is null too.
     */
    private String selectedKey;

    /**
     * Use this factory: bindUI reads the key from the arguments and fails without them.
     */
    public static LocalMusicFragment newInstance(String uniqueKey) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UNIQUE_KEY, uniqueKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LocalMusicPresenter newP() {
        return new LocalMusicPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_local_music;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        selectedKey = getArguments().getString(ARG_UNIQUE_KEY);
        mRecyclerView = rootView.findViewById(R.id.local_music);
        mEmptyView = rootView.findViewById(R.id.empty_text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_music));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().loadLocalMusic();
    }

    /**
     * Called only with at least one track; without any the empty text stays.
     */
    public void setData(List<LocalMusic> list) {
        // The contents are replaced rather than the list reassigned, so the adapter keeps seeing
        // the current tracks.
        musics.clear();
        musics.addAll(list);
        // The empty text shows only when the list holds no tracks.
        mEmptyView.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the track with this key as chosen; null clears the mark.
     */
    public void setSelectedKey(String key) {
        // Rebinds every row, so the old mark is cleared and the new one is set.
        selectedKey = key;
        adapter.notifyDataSetChanged();
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicHolder> {

        @Override
        public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_local_music, parent, false);
            return new MusicHolder(view);
        }

        @Override
        public void onBindViewHolder(MusicHolder holder, int position) {
            final LocalMusic music = musics.get(position);
            holder.title.setText(music.getName());
            // TextUtils.equals accepts null on either side.
            holder.set.setSelected(TextUtils.equals(selectedKey, music.getUri()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BgMusic bgMusic = new BgMusic();
                    bgMusic.setName(music.getName());
                    bgMusic.setPath(music.getPath());
                    bgMusic.setUniqueKey(music.getUri());
                    // The local selection is updated before posting, so this list shows the mark
                    // whether or not any subscriber reacts.
                    selectedKey = music.getUri();
                    notifyDataSetChanged();
                    // Any subscriber to BgMusic on the default bus receives it; the uri also
                    // serves as its unique key.
                    EventBus.getDefault().post(bgMusic);
                    // The click is tracked with a fixed from label that names this list.
                    EventTracker.with("NpEditBGMSelectClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", "本地音乐")
                            .send();
                }
            });
        }

        @Override
        public int getItemCount() {
            return musics.size();
        }
    }

    static class MusicHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView set;

        MusicHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.music_title);
            set = itemView.findViewById(R.id.set_music);
        }
    }
}

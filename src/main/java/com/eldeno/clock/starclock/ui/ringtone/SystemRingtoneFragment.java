/*
 * Lists the device's ringtones from RingtoneManager and marks the one whose URI matches the stored
 * RingtoneMedia for the ring id. onCreate resolves that path, and onCreateView loads the rows into
 * mDatas before wrapping them in the adapter. onPageHidden clears the selection when another tab
 * set a ringtone after this fragment's start time. A volume panel mirrors the inherited volume
 * through a seek bar.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.SlideUtils;
import com.eldeno.clock.starclock.widget.AlarmEmptyView;
import com.eldeno.clock.starclock.widget.ringtone.LePullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SystemRingtoneFragment extends RingtoneBaseFragment<LePullToRefreshScrollView> implements
        View.OnClickListener {
    private View squareContainer;

    private InfiniteIndicatorLayout indicatorLayout;
    private AlarmEmptyView emptyView;
    private View volumeView;
    private View volumeShade;
    private SeekBar volumeSeekBar;
    /**
     * Limited to TYPE_RINGTONE in onCreate, so alarm and notification sounds are not listed.
     */
    private RingtoneManager ringtoneManager;
    /**
     * URI string of the current ringtone, or null when no stored media is found; each row's URI is
     * compared with it to preselect that row.
     */
    private String currentRingtonePath;

    private RecyclerView mRecyclerView;
    private RingtoneListAdapter2 adapter;

    /**
     * Filled in place by getData and shared with the adapter.
     */
    List<SelectableRingtone> mDatas = new ArrayList<>();

    /**
     * The arguments are empty, so ring_id reads as 0 in onCreate.
     */
    public static SystemRingtoneFragment newInstance() {
        SystemRingtoneFragment fragment = new SystemRingtoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Bundle args = getArguments();
        if (args != null) {
            int ringtoneId = args.getInt("ring_id");
            setRingId(ringtoneId);
        }
        // Looks up the media row for the ring id; when none exists the path stays null and no row
        // starts selected.
        RingtoneMedia media = LitePal.find(RingtoneMedia.class, getRingId());
        if(media!=null) {
            currentRingtonePath = media.getRingtone_media_path();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends an exposure event each time the page becomes visible to the user.
            EventTracker.event("SCNotificationsListPageSrtExp", AnalyticsConstants.EventKey.EXPOSURE).send();
        }
    }

    @Override
    public void setRingId(int ringtoneId) {
        super.setRingId(ringtoneId);
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        if (adapter != null) {
            // Another tab set a ringtone after this page's start time, so the row checked here is
            // stale.
            if (getStartTime() < RingtoneHelper.getInstance().lastSetTime) {
                adapter.clearSelection();
            }
            // Pending state is dropped whenever the page hides, whether or not the selection was
            // cleared.
            adapter.clearPending();
        }
        // Can run before the view exists, which is why hideVolumeControl checks its views for
        // null.
        hideVolumeControl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ringtone_system, container, false);
        squareContainer = rootView.findViewById(R.id.ringtone_square_container);
        emptyView = (AlarmEmptyView) rootView.findViewById(R.id.le_blankpage);
        volumeView = rootView.findViewById(R.id.setting_ring_volume_system);
        volumeShade = rootView.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.setting_volume_process);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.remind_tab_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItem = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getContext().getDrawable(R.drawable.divider_grid);
        if(dividerDrawable!=null) {
            dividerItem.setDrawable(dividerDrawable);
        }
        mRecyclerView.addItemDecoration(dividerItem);
        SlideUtils.enableSlideBackWithEdge(getActivity(), true);

        // Rows are loaded before the adapter is built, so the first layout already shows them.
        getData();

        adapter = new RingtoneListAdapter2(mDatas);
        adapter.setListener(this);

        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Swallow touches on the volume panel so they don't reach the list below
        volumeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress calls in showVolumeControl and
                // adjustVolume also store and apply the volume.
                setVolume(progress);
                setPlaybackVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean adjustVolume(int offset) {
        // Returns false while the panel is hidden. Otherwise it clamps the result to 0..100: 95
        // plus 10 gives 100, and 3 minus 10 gives 0.
        if (volumeView.getVisibility() != View.VISIBLE) return false;
        volume += offset;
        if (volume < 0) volume = 0;
        if (volume > 100) volume = 100;
        Logger.info("", "mVolume is " + volume);
        setVolume(volume);
        volumeSeekBar.setProgress(volume);
        setPlaybackVolume(volume);
        return true;
    }

    private List<SelectableRingtone> getData() {
        // Cleared first so that repeated calls do not duplicate rows.
        mDatas.clear();
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                // Appends the row id to the base URI column, giving one content URI per ringtone.
                Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));
                // A row starts selected only when its URI string equals currentRingtonePath
                // exactly, character for character.
                LeMediasCollection mediaInfo = new LeMediasCollection(title, uri.toString(), uri.toString().equals(currentRingtonePath), RingtoneMedia.SOURCE_TYPE_SYSTEM);
                mDatas.add(mediaInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mDatas;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the page returns, so changes made to the shared list appear.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (indicatorLayout != null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (indicatorLayout != null) {
            indicatorLayout.stop();
        }
    }

    @Override
    public void showVolumeControl() {
        // The base class runs first, then the bar is seeded from the stored volume.
        super.showVolumeControl();
        volumeSeekBar.setProgress(getVolume());
        volumeView.setVisibility(View.VISIBLE);
        volumeShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVolumeControl() {
        super.hideVolumeControl();
        // The null checks let this run before onCreateView has assigned the views.
        if (volumeView != null) volumeView.setVisibility(View.GONE);
        if (volumeShade != null) volumeShade.setVisibility(View.GONE);
    }
}

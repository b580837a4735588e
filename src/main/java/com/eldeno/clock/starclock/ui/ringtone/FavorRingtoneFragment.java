/*
 * Hosts the favorites list: it loads ringtone records whose source type is not "0" from the
 * LitePal database and wraps them as LeMediasCollection entries. The same list goes to a
 * FavorRingtoneAdapter, which reports taps back here as a RingtoneActionListener. Once the adapter
 * opens the volume panel, both the seek bar and the volume keys (adjustVolume) set the stored and
 * the playback volume. When the page becomes visible, refreshIfChanged rebuilds the list if
 * RingtoneHelper reports a change. When the page is hidden, the pending toggle is cleared and the
 * panel is closed.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.graphics.drawable.Drawable;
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
import com.eldeno.clock.starclock.widget.ringtone.LePullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class FavorRingtoneFragment extends RingtoneBaseFragment<LePullToRefreshScrollView> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private FavorRingtoneAdapter favorAdapter;
    private InfiniteIndicatorLayout indicator;

    private View volumePanel;
    private View volumeShade;
    private SeekBar volumeSeekBar;

    /**
     * Passed by reference to the adapter; getData refills it in place, so the adapter sees new
     * contents after notifyDataSetChanged.
     */
    List<LeMediasCollection> mDatas = new ArrayList<>();



    public static FavorRingtoneFragment newInstance() {
        // With an empty arguments bundle, onCreate reads a ring_id of 0 unless the caller adds
        // one.
        FavorRingtoneFragment fragment = new FavorRingtoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing.
            int ringId = args.getInt("ring_id");
            setRingId(ringId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventTracker.create("SCNotificationsListPageSrtExp", AnalyticsConstants.EventKey.EXPOSURE)
                    .send();
            refreshIfChanged();
        }
    }


    /*
     * 数据变换后刷新页面
     *
     * */
    public void refreshIfChanged() {
        // Reloads when RingtoneHelper reports a change, or when its positive ringtone id differs
        // from the id this page marks as selected. For example, helper id 7 and page id 3 make the
        // page id 7, and entry 7 reloads as selected. An id of 0 or less never triggers a reload
        // by itself.
        if (RingtoneHelper.isChanging()//localRing changed
                || (RingtoneHelper.getInstance().ringtone_id != getPosition()//position not match adapter ring
                && RingtoneHelper.getInstance().ringtone_id > 0)) {
            // The ring id must be set before getData, which uses it to choose the selected entry.
            if (RingtoneHelper.getInstance().ringtone_id > 0) {
                setRingId(RingtoneHelper.getInstance().ringtone_id);
            }
            //update data and adapter
            getData();
            updateAdapter(mDatas);
        }
    }


    /*
    * 传入新的铃声id
    * */
    @Override
    public void setRingId(int ringId) {
        super.setRingId(ringId);

    }

    /*
     * 页面隐藏
     */
    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // Clearing the pending toggle makes the next tap after returning open the panel, which
        // matches the panel being closed here.
        if (favorAdapter != null) {
            favorAdapter.clearPending();
        }
        onVolumeHide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone_myfavor, container, false);
        // Find volume views
        volumePanel = view.findViewById(R.id.setting_ring_volume_myfavor);
        volumeShade = view.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.setting_volume_process);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.remind_tab_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable mDrawable = getContext().getDrawable(R.drawable.divider_grid);
        if(mDrawable!=null){
            decoration.setDrawable(mDrawable);
        }
        mRecyclerView.addItemDecoration(decoration);


        SlideUtils.enableSlideBackWithEdge(getActivity(), true);
        getData();
        //为mRecyclerView设置适配器
        favorAdapter = new FavorRingtoneAdapter(mDatas);
        // The fragment is the adapter's listener, so taps, delete requests and volume callbacks
        // reach this class or its base class.
        favorAdapter.setListener(this);
        mRecyclerView.setAdapter(favorAdapter);
        favorAdapter.notifyDataSetChanged();


        volumePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming every touch on the panel keeps taps from reaching the list rows
                // beneath it.
                return true;
            }
        });

        // 使用SeekBar设置响铃的音量
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // This also runs when setProgress changes the value from adjustVolume or
                // onVolumeShow, so those values are applied again here.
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
        return view;
    }

    @Override
    public boolean adjustVolume(int delta) {
        Logger.info("", "mVolume is " + volume);
        // Volume keys act only while the panel is open; otherwise false lets the key be handled
        // elsewhere. Example: volume 95 with delta 10 gives 105, clamped to 100.
        if (volumePanel.getVisibility() == View.VISIBLE) {
            volume += delta;
            if (volume < 0) volume = 0;
            if (volume > 100) volume = 100;
            setVolume(volume);
            volumeSeekBar.setProgress(volume);
            setPlaybackVolume(volume);
            return true;
        }
        return false;
    }


    private List<LeMediasCollection> getData() {
        // Clears in place rather than creating a new list, so the adapter holding this reference
        // stays in step.
        mDatas.clear();
        // Newest records come first (id descending), and the record whose id equals getPosition()
        // is wrapped as selected.
        List<RingtoneMedia> datas = LitePal.where("source_type != ?", "0")
                .order("id desc")
                .find(RingtoneMedia.class);

        for (RingtoneMedia media : datas) {
            if (media.get_id() == getPosition()) {
                mDatas.add(new LeMediasCollection(media, true));
            } else {
                mDatas.add(new LeMediasCollection(media, false));
            }
        }

        return mDatas;
    }


    protected void updateAdapter(List<LeMediasCollection> list) {
        // The null check covers calls made before onCreateView has created the adapter.
        if (favorAdapter != null) {
            favorAdapter.setData(list);
            favorAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (favorAdapter != null) {
            favorAdapter.notifyDataSetChanged();
        }
        if (indicator != null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (indicator != null) {
            indicator.stop();
        }
    }

    @Override
    public void onVolumeShow() {
        super.onVolumeShow();
        // The seek bar is set to the stored volume before the panel is revealed.
        volumeSeekBar.setProgress(getVolume());
        // Show the panel
        volumePanel.setVisibility(View.VISIBLE);
        volumeShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVolumeHide() {
        super.onVolumeHide();
        // The null checks let this run from onPageHidden before onCreateView has found the views.
        if (volumePanel != null) {
            volumePanel.setVisibility(View.GONE);
        }
        if (volumeShade != null) {
            volumeShade.setVisibility(View.GONE);
        }
    }
}

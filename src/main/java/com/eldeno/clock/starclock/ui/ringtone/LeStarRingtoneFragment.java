/*
 * Shows a list of online ringtones for the alarm being edited, with a loading spinner, an error
 * layout with a reload button, a volume panel and a guide mask on first start. onCreateView binds
 * the views, then initListeners builds the adapter and calls loadData, which asks RingtonePlayer
 * for ringtones matching the alarm's StarMedia; LoadCallback then fills the adapter or shows the
 * error layout. Download events from the adapter reach SelectionListener, which posts message
 * codes to mHandler. When a file is ready, SelectionListener stores it as the chosen ringtone and
 * stamps a time that onPageResume later compares.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.cache.RingtoneCache;
import com.eldeno.clock.starclock.http.model.RingtoneBasic;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.utils.PrefUtils;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.widget.GuideMaskView;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;
import com.eldeno.clock.starclock.widget.ringtone.LePullToRefreshScrollView;
import com.letv.leui.support.widget.LeEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class LeStarRingtoneFragment extends RingtoneBaseFragment<LePullToRefreshScrollView>
        implements View.OnClickListener {
    private String LOG_TAG = "LeStarRingtoneFragment";
    /**
     * Set true once loadData has requested ringtones, and back to false by each of the three
     * LoadCallback outcomes.
     */
    private boolean loading;


    public static String lastUpdateKey = "square_lastupdate";
    public static String cachedKey = "square_cached";



    private View containerView;
    private LeEmptyView emptyView;


    private View errorLayout;
    private View errorReloadView;
    private RecyclerView recyclerView;
    private LeStarMediaAdapter adapter;
    private InfiniteIndicatorLayout indicatorLayout;
    /**
     * Given to the adapter as its download callback in initListeners.
     */
    SelectionListener selectionListener = new SelectionListener();

    private View volumeView;
    private View volumeShadeView;
    private SeekBar volumeSeekBar;
    private AVLoadingIndicatorView mLoadingView;

    /**
     * Raised by one on each successful load and on each load-complete callback.
     */
    private int loadCount;

    private LoadCallback loadCallback = new LoadCallback();



    @Override
    protected void onBackPressed2() {
        super.onBackPressed2();
        getActivity().onBackPressed();
    }

    @Override
    public boolean adjustVolume(int delta) {
        boolean handled = false;
        if (volumeView.getVisibility() == View.VISIBLE) {
            volume += delta;
            if (volume < 0) volume = 0;
            if (volume > 100) volume = 100;
            setVolume(volume);
            volumeSeekBar.setProgress(volume);
            setPlaybackVolume(volume);
            handled = true;
        }

        return handled;
    }


    /**
     * Receives the result of RingtonePlayer.load: an error, a list of ringtones, or completion
     * without a list.
     */
    private class LoadCallback implements RingtonePlayer.RingtoneLoadCallback {

        @Override
        public void onLoadError() {
            loading = false;
            // The null check covers an error that arrives before onCreateView has bound the
            // spinner.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }

            showErrorLayout();
        }


        @Override
        public void onRingtonesLoaded(List<RingtoneBasic> data) {
            // Each item is cloned into a new list before it goes to the adapter. If a clone throws
            // partway through, the adapter gets only the items cloned before the failure.
            List<RingtoneBasic> tempList = new ArrayList<>();
            try {
                for (int i = 0; i < data.size(); i++) {
                    tempList.add((RingtoneBasic) data.get(i).clone());
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            adapter.setData(tempList);
            loading = false;
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            errorLayout.setVisibility(View.GONE);
            loadCount++;

            // For an empty list the adapter is cleared and the spinner hidden, and the error
            // layout, hidden just above, is shown again.
            if (data.size() <= 0) {
                showErrorLayout();
            }
        }

        @Override
        public void onLoadComplete() {
            loading = false;
            errorLayout.setVisibility(View.GONE);
            loadCount++;
        }
    }

    /**
     * Codes 3, 4 and 5 run the guide mask, the spinner and the success toast, and code 6 hides the
     * spinner of a failed download. Code 1 is ignored and any other code throws. Callbacks post
     * here so the UI work runs on this handler's looper, not on the caller's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;
                case 3:
                    showGuideMask();
                    break;
                case 4:
                    showLoading();
                    break;
                case 5:
                    showSettingSuccess();
                    break;
                case 6:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.hide();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid message code: " + msg.what);
            }
        }
    };

    /**
     * Counts failed lookups of the guide target row. With the 1000 ms delay this allows ten
     * retries, about ten seconds. The count is never reset, so the limit covers the whole fragment
     * lifetime.
     */
    private int retryCount = 0;
    /**
     * Uses adapter position 1, the second row. findViewHolderForAdapterPosition returns null until
     * that row is laid out, so the lookup is retried through message 3.
     */
    private void showGuideMask(){
        LeStarMediaAdapter.LeStarMediaViewHolder targetHolder = null;
        if (recyclerView != null) {
            targetHolder = (LeStarMediaAdapter.LeStarMediaViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        }
        if (targetHolder == null) {
            retryCount++;
            if (retryCount <= 10) {
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }
        }
        else {
            if(targetHolder != null) {
                // The mask highlights the try-listen and phone icons of that row.
                new GuideMaskView(getContext()).setHighlightViews(targetHolder.tryListenIcon, targetHolder.phoneIcon);
            }
        }
    }


    private void showLoading() {

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
    }

    private void showSettingSuccess() {

        // A download can end after the fragment left its activity, when it has no context.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getContext(), getString(R.string.ringtone_setting_successful), Toast.LENGTH_SHORT).show();
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    /**
     * Each callback only fills data or posts a code: 4 on start, 6 on failure, 5 once the file is
     * stored.
     */
    private class SelectionListener implements RingtoneCache.RingtoneCallback {

        @Override
        public void onDownloadStart() {

            mHandler.obtainMessage(4).sendToTarget();
        }

        @Override
        public void onDownloadFailed() {
            mHandler.obtainMessage(6).sendToTarget();
        }

        @Override
        public void onFileReady(String name, String tagId, String uri, Map<String, String> properties) {
            // Fills the mediaCollection shared with the base class. From properties, only the
            // "singer" key is copied and any other key is ignored.
            mediaCollection.setUri(uri);
            mediaCollection.setName(name);
            mediaCollection.setTag_id(tagId);
            mediaCollection.setSourceType(RingtoneMedia.SOURCE_TYPE_ONLINE);
            for (String key: properties.keySet()) {
                if (key.equals("singer")) {
                    mediaCollection.setSinger(properties.get(key));
                }
            }

            // The same timestamp goes into startTime and RingtoneHelper.lastSetTime. onPageResume
            // treats a lastSetTime newer than getStartTime() as a ringtone set elsewhere.
            startTime = System.currentTimeMillis();
            RingtoneHelper.getInstance().lastSetTime = startTime;
            resId = -1;
            // The stored media id is recorded with the same timestamp and then becomes the
            // selected position.
            int ringtone_id = RingtoneMediaHelper.getOrCreateMediaId(mediaCollection);
            RingtoneHelper.updateRingtone(ringtone_id, startTime);
            setPosition(ringtone_id);

            // Posted last, so the toast appears only after the ringtone has been recorded.
            mHandler.obtainMessage(5).sendToTarget();
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (adapter != null) {
            adapter.resetPlayback();
            if (getStartTime() < RingtoneHelper.getInstance().lastSetTime) {
                adapter.clearSelection();
                RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, RingtoneHelper.getInstance().ringtone_id);
                if (ringtoneMedia != null) {
                    adapter.setDefaultRingtoneId(ringtoneMedia.getRing_online_id());
                }
            }
            adapter.notifyDataSetChanged();
        }

        hideVolumeControl();
    }

    public static LeStarRingtoneFragment newInstance() {
        // Attaches an empty arguments bundle.
        LeStarRingtoneFragment fragment = new LeStarRingtoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lestar_square_activity, container, false);

        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        volumeView = view.findViewById(R.id.setting_ring_volume);
        volumeShadeView = view.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.setting_volume_process);
        containerView = view.findViewById(R.id.ringtone_square_container);
        emptyView = (LeEmptyView) view.findViewById(R.id.le_blankpage);
        errorLayout = view.findViewById(R.id.res_error_layout);
        // The reload button is looked up inside the error layout, not the root view.
        errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);

        recyclerView = (RecyclerView) view.findViewById(R.id.recommend_selected_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // If the divider drawable is null, the decoration keeps its default divider.
        Drawable drawable = getContext().getDrawable(R.drawable.divider_grid);
        DividerItemDecoration itemDividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        if (drawable != null) {
            itemDividerDecoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(itemDividerDecoration);

        initListeners();
        return view;
    }

    private void initListeners() {
        // Must run after the views are bound, because it uses recyclerView, errorReloadView,
        // volumeView and volumeSeekBar. The adapter is attached before loadData so that
        // LoadCallback has an adapter to fill.
        adapter = new LeStarMediaAdapter(getContext(), this, null);
        adapter.setDownloadCallback(selectionListener);
        adapter.setNotifyMusic(playerCallback);
        recyclerView.setAdapter(adapter);

        errorReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // A ringtone id of -1 means the alarm has none, so no row is preselected.
        if (alarm != null && alarm.getRingtone_id() != -1) {
            RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, alarm.getRingtone_id());
            if (ringtoneMedia != null) {
                adapter.setDefaultRingtoneId(ringtoneMedia.getRing_online_id());
            }
        }


        // Swallow touches so the volume panel does not pass them through
        volumeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Applies each change to the stored volume and to playback, including changes made through
        // setProgress.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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


        // The preference defaults to true and is not written here. The guide is tried one second
        // later.
        if (PrefUtils.getBoolean("first_start_app", true)) {
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

        loadData();

    }

    /**
     * Hides the error layout and shows the spinner before the request. Tag id and title stay empty
     * when there is no alarm or StarMedia, and a StarMedia of type -1 sends an empty title. The %s
     * format turns a null tag id into the text "null".
     */
    public void loadData() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        String tagId = "";
        String ringTitle = "";
        if (alarm != null) {
            StarMedia starMedia = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
            if (starMedia != null) {
                if (starMedia.getType() == -1) {
                    ringTitle = "";
                }else {
                    ringTitle = starMedia.getName();
                }

                tagId = String.format("%s", starMedia.getTag_id());
            }
        }

        RingtonePlayer.getInstance().load(tagId,ringTitle , loadCallback);
        loading = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (indicatorLayout != null) {
            indicatorLayout.start(5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        recyclerView.setAdapter(null);
        recyclerView = null;
        RingtonePlayer.getInstance().setCallback(null);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            EventTracker.track("SCNotificationsListPageExp",
                    AnalyticsConstants.EventKey.PAGE_EXPOSE).send();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        if (indicatorLayout != null) {
            indicatorLayout.stop();
        }

        RingtonePlayer.getInstance().clearDisposables();
    }

    @Override
    public void onClick(View v) {

    }

    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onMediaSelected(int resInt, LeMediasCollection media) {
        super.onMediaSelected(resInt, media);
    }

    @Override
    public void showVolumeControl() {
        super.showVolumeControl();

        volumeSeekBar.setProgress(getVolume());
        volumeView.setVisibility(View.VISIBLE);
        volumeShadeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVolumeControl() {
        super.hideVolumeControl();

        // Null checks are needed because onPageResume can call this before onCreateView has bound the
        // views.
        if (volumeView != null) volumeView.setVisibility(View.GONE);
        if (volumeShadeView != null) volumeShadeView.setVisibility(View.GONE);
    }
}

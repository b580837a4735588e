/*
 * Shows one paged list of online ringtones and applies the one the user downloads. The list type
 * read from the arguments picks which of three server queries runs. Each query asks for 20 items
 * of the current page and appends them to the adapter, and page advances only when the request
 * completes. The loading and reachedEnd flags keep the scroll listener from starting a request
 * while one is running or after an empty page. Download callbacks from the adapter update the
 * inherited media record and the shared RingtoneHelper, then post codes to mHandler for the view
 * work. A volume panel mirrors the inherited volume through a seek bar.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.cache.RingtoneCache;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.Ringtone;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;
import com.eldeno.clock.starclock.widget.ringtone.LePullToRefreshScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class OnlineRingtoneFragment extends RingtoneBaseFragment<LePullToRefreshScrollView> implements View.OnClickListener {
    /**
     * Values of type. queryByType treats any value other than 0 and 2 as TYPE_SELECT.
     */
    public static int TYPE_RECOMMEND = 0;
    public static int TYPE_SELECT = 1;
    public static int TYPE_SUBSCRIBE = 2;
    /**
     * Bundle key holding the list type; newInstance and onCreate both read it.
     */
    public static String QUERY_GROUP_KEY = "query_group_star";
    private AlarmHttpClient httpClient;
    private String starName;
    private RecyclerView mRecyclerView;
    private AVLoadingIndicatorView mLoadingView;
    private CompositeDisposable mCompositeDisposable;
    private View volumeLayout;
    private View volumeShade;
    private SeekBar volumeSeekBar;
    private View errorLayout;
    private View errorReloadView;
    private LeStarMediaAdapter adapter;
    /**
     * Zero-based page index sent to the server. It grows only when a request completes, so a
     * failed page is asked for again with the same index.
     */
    private int page = 0;
    private int type = 0;
    /**
     * Raised when a request is started and lowered by its completion or error callback; while it
     * is raised the scroll listener starts nothing.
     */
    private boolean loading;
    /**
     * Set when a page comes back with no items; from then on scrolling asks for no more pages.
     */
    private boolean reachedEnd;
    /**
     * Handed to the adapter as its download callback in onCreateView.
     */
    OnlineRingtoneCallback callback = new OnlineRingtoneCallback();

    /**
     * Runs for code 4, when a download begins.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
    }

    /**
     * Code 5: confirms the setting and removes the spinner that code 4 showed.
     */
    private void onSettingSucceeded() {
        // A download can end after the fragment left its activity, when it has no context.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getContext(), getString(R.string.ringtone_setting_successful), Toast.LENGTH_SHORT).show();
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    /**
     * Moves download-callback work onto the thread that created the fragment, since it touches
     * views. Only codes 4 (start), 5 (ready) and 6 (failed) are valid; any other code throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    showLoading();
                    break;
                case 5:
                    onSettingSucceeded();
                    break;
                case 6:
                    // Code 6: the download failed, and the spinner goes away without a message.
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.hide();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid message code: " + msg.what);
            }
        }
    };

    /**
     * Receives download events from the adapter. Start and failure only post a code, while
     * onFileReady first records the file in the inherited mediaCollection and the helper, then
     * posts code 5.
     */
    private class OnlineRingtoneCallback implements RingtoneCache.RingtoneCallback {
        @Override
        public void onDownloadStart() {
            mHandler.obtainMessage(4).sendToTarget();
        }

        @Override
        public void onDownloadFailed() {
            mHandler.obtainMessage(6).sendToTarget();
        }

        @Override
        public void onFileReady(String uri, String id, final String path, Map<String, String> extras) {
            // The stored uri is the local path of the downloaded file, while the name field
            // receives the uri argument.
            mediaCollection.setUri(path);
            mediaCollection.setName(uri);
            mediaCollection.setTag_id(id);
            mediaCollection.setSourceType(RingtoneMedia.SOURCE_TYPE_ONLINE);
            // Only the singer entry of extras is kept; other keys are ignored.
            for (String key : extras.keySet()) {
                if (key.equals("singer"))
                    mediaCollection.setSinger(extras.get(key));
            }
            // startTime is inherited; SystemRingtoneFragment.onPageHidden compares its own start
            // time against lastSetTime.
            startTime = System.currentTimeMillis();
            // lastSetTime is written before updateRingtone, so other tabs deselected later see a
            // newer set time and clear their own selection. updateRingtone ignores the call unless
            // startTime is newer than its lastUpdateTime.
            RingtoneHelper.getInstance().lastSetTime = startTime;
            // The id returned for the filled record becomes the helper's ringtone_id only if this
            // timestamp is newer than its last update.
            RingtoneHelper.updateRingtone(RingtoneMediaHelper.getOrCreateMediaId(mediaCollection), startTime);
            // Posted last, so the success toast appears after the helper has been updated.
            mHandler.obtainMessage(5).sendToTarget();
        }
    }

    /**
     * Created lazily. Every page subscription is added here so onDestroyView can cancel them
     * together.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Copies the type at once and also keeps args, so onCreate can restore the type when the
     * fragment is recreated from its arguments. args must not be null.
     */
    public static OnlineRingtoneFragment newInstance(Bundle args) {
        OnlineRingtoneFragment fragment = new OnlineRingtoneFragment();
        fragment.type = args.getInt(QUERY_GROUP_KEY);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read again here because newInstance is not called on recreation; a missing key gives
            // 0, TYPE_RECOMMEND.
            type = getArguments().getInt(QUERY_GROUP_KEY);
        }
        httpClient = new AlarmHttpClient();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.query_star_res_fragment, container, false);
        mLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
        errorLayout = rootView.findViewById(R.id.res_error_layout);
        errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);
        volumeLayout = rootView.findViewById(R.id.setting_ring_volume);
        volumeShade = rootView.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.setting_volume_process);

        // starName comes from the StarMedia row linked to the inherited alarm. With no alarm, an
        // id of zero or less, or no row, it stays null and is sent to the server as is.
        if (alarm != null && alarm.getStarmedia_id() > 0) {
            StarMedia starMedia = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
            if (starMedia != null) {
                starName = starMedia.getName();
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItem = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // divider_grid replaces the default divider only when the drawable resolves.
        Drawable dividerDrawable = getContext().getDrawable(R.drawable.divider_grid);
        if (dividerDrawable != null) {
            dividerItem.setDrawable(dividerDrawable);
        }
        mRecyclerView.addItemDecoration(dividerItem);

        adapter = new LeStarMediaAdapter(getContext(), this, null);
        adapter.setNotifyMusic(playerCallback);
        adapter.setDownloadCallback(callback);

        mRecyclerView.setAdapter(adapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads ahead once the last visible row is within three of the end. With 20 rows,
                // position 16 gives 20 < 20, which is false, and position 17 gives 20 < 21, which
                // is true.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // 控制分页刷新
                if (!loading && totalItemCount < (lastVisibleItem + 4) && !reachedEnd) {
                    // 加载下一页数据
                    loadNextPage();
                    // Setting the flag after the call still works: results are delivered through
                    // the main thread, so no callback can lower it before this line. Without a
                    // token the flag stays raised until the service supplies one and the request
                    // ends.
                    loading = true;
                }

            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so setProgress calls from showVolumeControl and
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

        errorReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed first page leaves page at 0, so a retry asks for page 0 again.
                loadFirstPage();
            }
        });
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, cancels the pending requests so their callbacks never touch the
        // destroyed views, and leaves the container usable if the view is created again.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }


    /**
     * Used for the first request and for retries. It hides the error view and shows the spinner,
     * which the completion or error callback of page 0 removes.
     */
    public void loadFirstPage() {
        errorLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
        loadNextPage();
        loading = true;
    }

    /**
     * Without a token, the request waits for bindCalendarService to deliver one. It then runs with
     * whatever starName holds at that moment.
     */
    public void loadNextPage() {
        String token = StarClockApplication.getInstance().getToken();
        if (token == null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String aToken) {
                    queryByType(aToken, starName);
                }
            });
            return;
        }
        queryByType(token, starName);
    }

    /**
     * Fetches 20 items of the recommend list for the current page on the io scheduler and handles
     * the answer on the main thread. Completion lowers loading and advances page, and on page 0 it
     * also hides the spinner and the error view. An error lowers loading and shows the error view
     * only while page is still 0.
     */
    private void queryRecommend(String token, String starName) {
        addDisposable(httpClient.queryRecommendList(token, starName, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        handleResult((BaseModel<Ringtone>) result);
                    }

                    public void handleResult(BaseModel<Ringtone> model) throws Exception {
                        List<Ringtone> list = model.getData();
                        // An empty page stops further loading by scroll.
                        if (list.size() == 0) {
                            reachedEnd = true;
                        }
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                        }
                        // Errors on later pages stay silent. Because page does not advance, the
                        // next scroll near the end asks for the same page again.
                        if (page == 0) showError();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        if (page == 0) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                            errorLayout.setVisibility(View.GONE);
                        }
                        // Advanced only after a completed request, so the next call asks for the
                        // following page.
                        page++;
                    }
                }));
    }

    /**
     * Same flow as queryRecommend, against the subscribe list.
     */
    private void querySubscribe(String token, String starName) {
        addDisposable(httpClient.querySubscribeList(token, starName, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        handleResult((BaseModel<Ringtone>) result);
                    }

                    public void handleResult(BaseModel<Ringtone> model) throws Exception {
                        List<Ringtone> list = model.getData();
                        if (list.size() == 0) {
                            reachedEnd = true;
                        }
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                        }
                        if (page == 0) showError();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        if (page == 0) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                            errorLayout.setVisibility(View.GONE);
                        }
                        page++;
                    }
                }));
    }

    /**
     * Same flow as queryRecommend, against the select list; used for TYPE_SELECT and for any
     * unknown type.
     */
    private void querySelect(String token, String starName) {
        addDisposable(httpClient.querySelectList(token, starName, 20, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        handleResult((BaseModel<Ringtone>) result);
                    }

                    public void handleResult(BaseModel<Ringtone> model) throws Exception {
                        List<Ringtone> list = model.getData();
                        if (list.size() == 0) {
                            reachedEnd = true;
                        }
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                        }
                        if (page == 0) showError();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        if (page == 0) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                            errorLayout.setVisibility(View.GONE);
                        }
                        page++;
                    }
                }));
    }

    public void queryByType(String token, String starName) {
        if (type == TYPE_RECOMMEND) {
            queryRecommend(token, starName);
        } else if (type == TYPE_SUBSCRIBE) {
            querySubscribe(token, starName);
        } else {
            querySelect(token, starName);
        }
    }

    /**
     * Only page-0 errors show this view; loadFirstPage or a completed first page hides it again.
     */
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void showVolumeControl() {
        // The bar is seeded from the stored volume before the panel appears.
        volumeSeekBar.setProgress(getVolume());
        volumeLayout.setVisibility(View.VISIBLE);
        volumeShade.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVolumeControl() {
        volumeLayout.setVisibility(View.GONE);
        volumeShade.setVisibility(View.GONE);
    }

    @Override
    public boolean adjustVolume(int offset) {
        // Returns false and changes nothing while the panel is hidden. Otherwise it clamps the
        // result to 0..100: 95 plus 10 gives 100, and 3 minus 10 gives 0.
        if (volumeLayout.getVisibility() != View.VISIBLE) return false;
        volume += offset;
        if (volume < 0) volume = 0;
        if (volume > 100) volume = 100;
        // setProgress also fires the seek bar listener, which stores and applies the same value
        // again.
        setVolume(volume);
        volumeSeekBar.setProgress(volume);
        setPlaybackVolume(volume);
        return true;
    }
}

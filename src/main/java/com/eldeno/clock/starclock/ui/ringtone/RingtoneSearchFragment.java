/*
 * Runs a paged online ringtone search and shows its results, an empty page or an error page.
 * onCreateView wires the list, the reload button and the volume bar, then calls refreshSearch,
 * which resets to page 0 and calls loadNextPage. loadNextPage gets a token, either at once or
 * through bindCalendarService, and passes it to searchRingtones, which asks for 10 rows of the
 * current page and appends them. pageIndex, isLoading and isLastPage are shared by the scroll
 * listener and the request callbacks to keep one request in flight and stop at the first empty
 * page. Download events from the adapter reach mHandler as messages, and a finished download is
 * recorded as the selected ringtone.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.eldeno.clock.starclock.ui.VolumeControlListener;
import com.eldeno.clock.starclock.utils.Logger;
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

/*
* 在线铃声搜索界面
*/
public class RingtoneSearchFragment extends RingtoneBaseFragment<LePullToRefreshScrollView> implements View.OnClickListener ,VolumeControlListener{

    /** 分页 */
    private int pageIndex = 0;

    /** 是否正在加载 */
    private boolean isLoading;
    /** 是否加载到到底 */
    private boolean isLastPage;

    /**
     * Holds every loaded page in order; refreshSearch empties it before page 0 is asked again.
     */
    private LeStarMediaAdapter adapter;
    private StarMedia currentStarMedia;
    private AlarmHttpClient httpClient;
    /**
     * Built in the constructor, so it exists before onCreateView hands it to the adapter as its
     * download callback.
     */
    RingtoneSaveCallback ringtoneCallback;
    private RecyclerView mRecyclerView;
    private View errorLayout;
    private View reloadView;
    /**
     * Comes from the "search_avatar_name" argument and is replaced by onKeywordChanged; it stays
     * null if the fragment has no arguments.
     */
    private String searchKeyword;

    private View emptyLayout;

    private TextView emptyHintView;
    private AVLoadingIndicatorView mLoadingView;
    private SeekBar volumeSeekBar;
    private View volumePanel;
    private View volumeShade;
    /**
     * Created lazily by addDisposable and only cleared, never disposed, so later searches can
     * still add to it after onDestroyView or refreshSearch.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * The arguments may carry the initial keyword under "search_avatar_name", which onCreate
     * reads.
     */
    public static RingtoneSearchFragment newInstance(Bundle args) {
        RingtoneSearchFragment fragment = new RingtoneSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public RingtoneSearchFragment() {
        ringtoneCallback=new RingtoneSaveCallback();
    }

    /**
     * Moves download callbacks onto this handler: what 4 shows the loading spinner, what 5 shows
     * the success toast, what 6 hides the spinner of a failed download, and any other code throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    showLoading();
                    break;
                case 5:
                    showSetSuccess();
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
    private void showSetSuccess() {
        // A download can end after the fragment left its activity, when it has no context.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getContext(), getString(R.string.ringtone_setting_successful), Toast.LENGTH_SHORT).show();
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is created here, so no search may start before onCreate.
        httpClient = new AlarmHttpClient();
        Bundle arguments = getArguments();
        if (null != arguments) {
            searchKeyword = arguments.getString("search_avatar_name", "");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Every view is looked up before refreshSearch runs at the end of this method, because
        // refreshSearch and the callbacks touch them all.
        View view = inflater.inflate(R.layout.star_ring_search_fragment, container, false);
        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.star_res_list);
        errorLayout = view.findViewById(R.id.res_error_layout);
        reloadView = errorLayout.findViewById(R.id.error_reload_tv);
        emptyLayout = view.findViewById(R.id.search_empty_layout);
        emptyHintView = (TextView) view.findViewById(R.id.search_empty_hint);
        volumePanel = view.findViewById(R.id.setting_ring_volume);
        volumeShade = view.findViewById(R.id.set_volume_shade);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.setting_volume_process);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getContext().getDrawable(R.drawable.divider_grid);
        // Without the drawable the decoration keeps its default divider.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter reports playback through playerCallback and downloads through
        // ringtoneCallback, whose events become the handler messages.
        adapter = new LeStarMediaAdapter(getContext(), this,null);
        adapter.setNotifyMusic(playerCallback);
        adapter.setDownloadCallback(ringtoneCallback);
        mRecyclerView.setAdapter(adapter);

        // Asks for the next page when the last visible row is within three of the end and no
        // request is pending. Example: with 20 rows, position 16 gives 20 < 20, false; position 17
        // gives 20 < 21, so the next page loads. It fires on any scroll, up as well.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // 判断是否需要加载下一页
                if(!isLoading) {
                    if(totalItemCount < (lastVisibleItem + 4)) {
                        if(!isLastPage) {
                            loadNextPage();
                            // Set after the call returns; the response arrives later on the main
                            // thread, so the flag is already true when it is cleared.
                            isLoading = true;
                        }
                    }
                }
            }
        });
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSearch();
            }
        });

        // fromUser is ignored, so a progress set from code, as in showVolumeControl and
        // adjustVolume, also stores the volume and applies it to playback.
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

        refreshSearch();

        return view;
    }

    /**
     * Clearing the pending requests stops their callbacks from updating views of the layout that
     * is being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Resets to page 0 and shows only the spinner. The adapter is emptied first so new results do
     * not follow old ones, and a search still pending is dropped so its rows do not either.
     */
    public void refreshSearch() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        errorLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.show();
        adapter.setData(null);
        pageIndex = 0;
        isLastPage = false;
        loadNextPage();
        // Keeps the scroll listener from asking for another page while page 0 is pending.
        isLoading = true;
    }

    /**
     * Uses pageIndex as it stands when the request is built. With no token, the search starts only
     * when bindCalendarService returns one, and currentStarMedia is then left as it was; with a
     * token it is reloaded from the database for the alarm, when there is one.
     */
    public void loadNextPage() {
        String token = StarClockApplication.getInstance().getToken();
        if(token ==null ) {

            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String tokenData) {
                    searchRingtones(tokenData);
                }
            });
        } else {
            if(alarm != null){
                currentStarMedia = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
            }
            searchRingtones(token);

        }
    }


    /**
     * The request asks for page pageIndex of 10 rows, runs on the io scheduler and delivers on the
     * main thread. The page number is advanced only in onComplete, so a page that fails is asked
     * for again on the next scroll.
     */
    public void searchRingtones(String token) {
        addDisposable(
                httpClient.searchRing(token, searchKeyword, 10, pageIndex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                //onNext
                                new Consumer<BaseModel<Ringtone>>() {
                                    @Override
                                    public void accept(BaseModel<Ringtone> model) throws Exception {
                                        List<Ringtone> data = model.getData();
                                        // Page 0 decides between the empty page and the result
                                        // list; on a later page an empty result only sets
                                        // isLastPage, which stops the scroll listener from loading
                                        // more.
                                        if (RingtoneSearchFragment.this.pageIndex == 0) {
                                            if (data.size() == 0) {
                                                showEmptyPage();
                                                return;
                                            }
                                            showResultPage();
                                        } else if (data.size() == 0) {
                                            isLastPage = true;
                                            return;
                                        }
                                        adapter.appendData(data);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, //onError
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Clearing the flag lets the next scroll retry the same
                                        // page, since pageIndex was not advanced.
                                        isLoading = false;
                                        if (null != mLoadingView) {
                                            mLoadingView.setVisibility(View.GONE);
                                            mLoadingView.hide();
                                        }
                                        // A failed later page leaves the rows already shown in
                                        // place; only a failed first page replaces the list with
                                        // the error layout.
                                        if (pageIndex == 0) {
                                            showErrorPage();
                                        }
                                    }
                                }, //onComplete
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        isLoading = false;
                                        if (pageIndex == 0) {
                                            mLoadingView.setVisibility(View.GONE);
                                            mLoadingView.hide();
                                            errorLayout.setVisibility(View.GONE);
                                        }
                                        // Advances even after an empty page 0, so a later load
                                        // would ask for page 1.
                                        pageIndex ++;
                                    }
                                }));
    }

    public void showErrorPage() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A new keyword restarts the search from page 0 with an emptied list.
     */
    @Override
    public void onKeywordChanged(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        refreshSearch();
    }

    public void showEmptyPage() {
        // The keyword is formatted into the string resource and rendered as HTML, so markup in
        // that resource is shown styled.
        String text = this.getString(R.string.clock_search_empty_tip, searchKeyword);
        emptyHintView.setText(Html.fromHtml(text));
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    public void showResultPage() {
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    @Override
    public void showVolumeControl() {
        // This setProgress also triggers onProgressChanged, which stores and applies the same
        // volume.
        volumeSeekBar.setProgress(getVolume());
        volumePanel.setVisibility(View.VISIBLE);
        volumeShade.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideVolumeControl() {
        volumePanel.setVisibility(View.GONE);
        volumeShade.setVisibility(View.GONE);
    }

    @Override
    public boolean adjustVolume(int step) {
        if(volumePanel.getVisibility() == View.VISIBLE){
            volume += step;
            if(volume<0){
                volume =0;
            }
            if(volume>100){
                volume=100;
            }
            Logger.info("","volume is "+volume);
            setVolume(volume);
            volumeSeekBar.setProgress(volume);
            setPlaybackVolume(volume);
            return true;
        }
        return false;
    }
    /**
     * Turns each download event into a message for mHandler, so the view work of each event runs
     * on the handler's thread.
     */
    private class RingtoneSaveCallback implements RingtoneCache.RingtoneCallback {
        @Override
        public void onDownloadStart() {
            mHandler.obtainMessage(4).sendToTarget();
        }

        @Override
        public void onDownloadFailed() {
            mHandler.obtainMessage(6).sendToTarget();
        }

        @Override
        public void onFileReady(String musicName, String tagId, String uri, Map<String, String> extras) {
            mHandler.obtainMessage(5).sendToTarget();
            RingtoneSearchFragment.this.mediaCollection.setUri(uri);
            RingtoneSearchFragment.this.mediaCollection.setName(musicName);
            RingtoneSearchFragment.this.mediaCollection.setTag_id(tagId);
            RingtoneSearchFragment.this.mediaCollection.setSourceType(RingtoneMedia.SOURCE_TYPE_ONLINE);
            startTime = System.currentTimeMillis();
            // Only the "singer" extra is used; without it the singer already in mediaCollection is
            // kept.
            for (String str : extras.keySet()) {
                if (str.equals("singer")) {
                    RingtoneSearchFragment.this.mediaCollection.setSinger(extras.get(str));
                }
            }
            // Saves the media id and time of this selection, and stores the same time as
            // lastSetTime.
            RingtoneHelper.updateRingtoneWithTime(RingtoneMediaHelper.getOrCreateMediaId(RingtoneSearchFragment.this.mediaCollection), startTime);
            RingtoneHelper.getInstance().lastSetTime=startTime;
        }
    }
}

/*
 * Searches star wallpapers by an avatar name and shows the results page by page in a three-column
 * grid. reload clears the current state and asks for page 0, and scrolling near the end asks for
 * the next page. The loading and noMoreData flags keep a second request from starting while one is
 * in flight, or after an empty page. Each request first obtains an auth token, straight from the
 * application or through a calendar-service callback, then runs on an IO thread and handles
 * results on the main thread. Only results for page 0 switch the screen between the list, empty
 * and error layouts.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.ui.VolumeControlListener;
import com.eldeno.clock.starclock.ui.adapter.StarWallpaperAdapter;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.widget.WallpaperItemDecoration;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class StarWallpaperSearchFragment extends BaseFragment implements VolumeControlListener {

    private static final String TAG = StarWallpaperSearchFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private AlarmHttpClient httpClient;
    private StarWallpaperAdapter adapter;
    private AVLoadingIndicatorView mLoadingView;

    private String avatarName;
    private String originUrl;

    private View emptyLayout;
    private TextView emptyHintView;
    private View errorLayout;
    private View errorReloadView;

    /**
     * Set when a request starts and cleared only by the completion or error callback, so new
     * scroll loads wait for the current request to end.
     */
    private boolean loading;
    /**
     * Set once a later page comes back empty; it stops scroll loading until reset clears it.
     */
    private boolean noMoreData;

    /**
     * Zero-based index of the next page to ask for, advanced only after a non-empty page has been
     * appended.
     */
    private int page = 0;

    /**
     * Holds only the most recent request, so reload can dispose of it before starting over.
     */
    private Disposable searchDisposable;

    public static StarWallpaperSearchFragment newInstance(Bundle bundle) {
        StarWallpaperSearchFragment starWallpaperFXTFragment = new StarWallpaperSearchFragment();
        starWallpaperFXTFragment.setArguments(bundle);
        return starWallpaperFXTFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            avatarName = args.getString("search_avatar_name");
            int id = args.getInt("wallpaper_id");
            // The wallpaper stored under "wallpaper_id" supplies the origin URL passed to the
            // adapter; if no row is found, originUrl stays null.
            WallPaper wallPaper = LitePal.find(WallPaper.class, id);
            if (wallPaper != null) {
                this.originUrl = wallPaper.getOrigin_url();
            }
        }

        httpClient = new AlarmHttpClient();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.star_wallpaper_search_fragment, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
        emptyLayout = rootView.findViewById(R.id.search_empty_layout);
        emptyHintView = (TextView) rootView.findViewById(R.id.search_empty_hint);
        mLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
        errorLayout = rootView.findViewById(R.id.res_error_layout);
        errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new WallpaperItemDecoration(3, true));
        adapter = new StarWallpaperAdapter(getActivity(), originUrl);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int totalItemCount = layoutManager.getItemCount();
                // Loading starts when the last visible position plus 3 exceeds the item count.
                // With 15 items, position 12 gives 15 and does not trigger, but position 13 gives
                // 16 and does.
                if (!loading && (lastVisibleItem + 3) > totalItemCount && !noMoreData) {
                    loadPage();
                    loading = true;
                }
            }
        });

        errorReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // The first search runs as soon as the view exists, using the avatar name from the
        // arguments.
        reload();
        return rootView;
    }

    /**
     * Disposing of the old request first keeps a late response from appending to the freshly
     * cleared list.
     */
    public void reload() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        reset();
        loadPage();
        loading = true;
    }

    public void loadPage() {
        String authToken = StarClockApplication.getInstance().getToken();
        // With no cached token, the token is fetched through bindCalendarService and the request
        // waits for its callback.
        if (authToken == null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String token) {
                    loadWallpapers(token);
                }
            });
        } else {
            loadWallpapers(authToken);
        }
    }

    public void loadWallpapers(String authToken) {
        // Each request asks for 15 wallpapers at the current page index.
        Disposable disposable = httpClient
                .searchWallpaper(authToken, avatarName, 15, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModel<StarWallpaper>>() {

                    @Override
                    public void accept(BaseModel baseModel) throws Exception {
                        handleModel(baseModel);
                    }

                    public void handleModel(BaseModel<StarWallpaper> baseModel) throws Exception {

                        Logger.debug(TAG, baseModel.getData().toString());
                        List<StarWallpaper> wallpapers = baseModel.getData();
                        // On page 0 an empty result shows the empty layout and a non-empty one
                        // shows the list. On later pages an empty result marks the end. Neither
                        // early return advances page.
                        if (page == 0) {
                            if (wallpapers.size() == 0) {
                                showEmptyPage();
                                return;
                            } else {
                                showList();
                            }
                        } else if (wallpapers.size() == 0) {
                            noMoreData = true;
                            return;
                        }
                        List<StarWallpaper> wallpaperList = new ArrayList<>();
                        wallpaperList.addAll(wallpapers);
                        adapter.appendData(wallpaperList);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(TAG, "search wallpaper error");
                        loading = false;
                        // Errors on later pages leave the existing list visible and only allow
                        // scroll loading to try again.
                        if (page == 0) {
                            showError();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                    }
                });

        searchDisposable = disposable;
        addDisposable(disposable);
    }

    public void showEmptyPage() {
        // The hint is a formatted resource with the avatar name, rendered as HTML.
        String description = getString(R.string.clock_search_empty_tip, avatarName);
        emptyHintView.setText(Html.fromHtml(description));
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    public void showList() {
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    public void showError() {
        errorLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
    }

    /**
     * Returns to the loading state, with page 0, more data allowed and the adapter's wallpapers
     * cleared, before a new first request.
     */
    public void reset() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
        page = 0;
        noMoreData = false;
        adapter.clearData();
    }

    /**
     * A new keyword replaces the avatar name and restarts the search from page 0.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        avatarName = keyword;
        // 重新加载数据
        reload();
    }
}

/*
 * Shows a paged, 3-column grid of star wallpapers for the category, name and origin URL passed in
 * the arguments, loading the next page as the user scrolls near the end. reload and the scroll
 * listener call loadPage, which gets a token, binding the calendar service first if none is held,
 * and then calls requestMoreWallpapers. Every page, the first included, is appended to the adapter
 * with no sections. The page, loading and noMoreData fields are shared by the scroll listener and
 * the callbacks: loading blocks overlapping requests, page advances only on completion, and an
 * empty page stops further loading.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.models.TypedItem;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.ui.adapter.StarWallpaperAdapter;
import com.eldeno.clock.starclock.widget.WallpaperItemDecoration;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * responsible for fetching star wallpaper category data.
 */
public class StarWallpaperListFragment extends BaseFragment {
    /**
     * Zero-based page number; it advances only when a request completes, so after an error the
     * same page is requested again.
     */
    private int page = 0;
    private boolean loading;
    private boolean noMoreData;
    private String name;
    private String originUrl;
    /**
     * Read with getInt, so it is 0 when the arguments carry no category.
     */
    private int category;
    private RecyclerView mRecyclerView;
    private View errorLayout;
    private View reloadView;
    private AVLoadingIndicatorView mLoadingView;
    private AlarmHttpClient httpClient;
    private StarWallpaperAdapter adapter;

    public static StarWallpaperListFragment newInstance(Bundle bundle) {
        StarWallpaperListFragment fragment = new StarWallpaperListFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            this.name = bundle.getString("name");
            this.originUrl = bundle.getString("url");
            this.category = bundle.getInt("category");
        }
        
        httpClient = new AlarmHttpClient();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.star_res_fragment, container, false);
        mLoadingView = (AVLoadingIndicatorView) v.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.star_res_list);
        errorLayout = v.findViewById(R.id.res_error_layout);
        reloadView = errorLayout.findViewById(R.id.error_reload_tv);
        // No span size lookup is set, so each position fills one of the 3 columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new WallpaperItemDecoration(3, true));

        // Paging state is reset together with the new adapter, so a rebuilt view starts again from
        // the first page.
        page = 0;
        noMoreData = false;
        adapter = new StarWallpaperAdapter(getActivity(), this.originUrl);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // lastVisibleItem + numColumns starts loading the next page
                // before the end of the list is reached.
                int count = layoutManager.getItemCount();
                // Starts the next page once the last visible position is within the final two
                // items; with count 15, position 13 gives 15 < 16 and loads.
                if(!loading && (count < (lastVisibleItem + 3)) && !noMoreData) {

                    //loading more.
                    loadPage();

                    // Set after the asynchronous request starts; scroll events are ignored until a
                    // handler clears it.
                    loading = true;
                }
            }
        });

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        reload();

        return v;
    }

    /**
     * Hides the error view, shows the spinner and fetches the current page; the retry button calls
     * it after a failed first page.
     */
    public void reload() {
        errorLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();

        loadPage();
        loading = true;
    }

    /**
     * fetch the next page, binding the calendar service first if no token is available.
     */
    public void loadPage() {
        String token = StarClockApplication.getInstance().getToken();

        // With no token held, the request is made only from the callback once the calendar service
        // supplies one.
        if(token== null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(@NonNull String token) {
                    requestMoreWallpapers(token);
                }
            });
        } else {
            requestMoreWallpapers(token);
        }
    }

    public void requestMoreWallpapers(@NonNull String token) {
        // Requests 15 items of the current page for this category and name; the work runs on the
        // io scheduler and the handlers on the main thread.
        addDisposable(httpClient.getStarWallpaperMore(category, token, 15, name, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModel<StarWallpaper>>() {
                    @Override
                    public void accept(BaseModel<StarWallpaper> baseModel) throws Exception {
                        List<StarWallpaper> dataList = baseModel.getData();
                        // An empty page ends paging for this fragment; the completion handler
                        // still increments page.
                        if(dataList.size() == 0) {
                            noMoreData = true;
                        } else {
                            List<TypedItem> objects = new ArrayList<>();
                            objects.addAll(dataList);

                            adapter.appendData(objects);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clearing the flag allows a later scroll to retry the page that failed.
                        loading = false;

                        if(mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                        }

                        // The error view appears only when the first page fails; later failures
                        // only hide the spinner.
                        if(page == 0) showErrorLayout();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        // Only the first load showed the spinner, so later pages do not touch the
                        // loading or error views.
                        if(page == 0) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadingView.hide();
                            errorLayout.setVisibility(View.GONE);
                        }
                        page++;
                    }
                }));
    }

    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }
}

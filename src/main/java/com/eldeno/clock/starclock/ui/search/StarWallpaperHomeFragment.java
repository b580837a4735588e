/*
 * Shows a paged, 3-column grid of star wallpapers, loading more as the user nears the end of the
 * list. onCreate looks up a StarMedia and a WallPaper row in LitePal by the ids in the arguments
 * to get the avatar name sent with each request and the origin URL given to the adapter. The first
 * load and each later one run reload or the scroll listener, then loadPage, which gets a token and
 * calls requestWallpapers. Page 0 is split by category into titled sections; later pages are
 * appended as they come. The page, loading and noMoreData fields are shared by the scroll listener
 * and the request callbacks to keep one request in flight and to stop paging once an empty page
 * arrives.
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
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.TitledCategoryItem;
import com.eldeno.clock.starclock.models.TypedItem;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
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

import org.litepal.LitePal;

/**
 * responsible for fetching star res.
 */
public class StarWallpaperHomeFragment extends BaseFragment {
    /**
     * Zero-based page sent with the next request; it goes up only in the completion handler, so a
     * failed request leaves it unchanged and the same page is asked for again.
     */
    private int page = 0;
    /**
     * True from the start of a request until its error or completion handler runs; while set,
     * scroll events start no new request.
     */
    private boolean loading;
    private boolean noMoreData;
    private String avatarName;
    private String originUrl;
    private RecyclerView mRecyclerView;
    private View errorLayout;
    private View reloadView;
    private AVLoadingIndicatorView mLoadingView;
    private AlarmHttpClient httpClient;
    private StarWallpaperAdapter adapter;
    private WallpaperItemDecoration itemDecoration;

    public static StarWallpaperHomeFragment newInstance(Bundle bundle) {
        StarWallpaperHomeFragment fragment = new StarWallpaperHomeFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing avatar_id falls back to id 1, and a record whose type is -1 is skipped, so
            // avatarName can stay null and is passed as null to the request.
            StarMedia media = LitePal.find(StarMedia.class, bundle.getInt("avatar_id", 1));
            if(media != null && media.getType()!= -1) {
                avatarName = media.getName();
            } 
            // A missing wallpaper_id falls back to 0; if no row is found, originUrl stays null
            // when the adapter is built.
            WallPaper paper = LitePal.find(WallPaper.class, bundle.getInt("wallpaper_id",0));
            if(paper != null) {
                originUrl = paper.getOrigin_url();
            }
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

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //get item view type,
                int itemViewType = adapter.getItemViewType(position);

                // Items of view type 1 and the footer position fill a whole row of 3 spans; every
                // other item takes one of the 3 cells.
                return ((1 == itemViewType) || adapter.isFooterPosition(position)) ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);

        itemDecoration = new WallpaperItemDecoration(3, false);
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter = new StarWallpaperAdapter(getActivity(), originUrl);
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
                // Loads once the last visible position is within the final two items; with count
                // 30, a last visible item of 28 gives 30 < 31 and loads, while 26 gives 30 < 29
                // and does not.
                if(!loading && (count < (lastVisibleItem + 3)) && !noMoreData) {
                    //loading more.
                    loadPage();

                    // Set right after the asynchronous request starts, so further scroll callbacks
                    // skip until a handler clears the flag.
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

        // Paging restarts whenever the view is rebuilt, matching the new, empty adapter created
        // above.
        page = 0;
        noMoreData = false;
        reload();

        return v;
    }

    /**
     * Hides the error view, shows the spinner and requests the current page; it is also called by
     * the retry button after a failed first page.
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

        // Without a token, the request waits until the calendar service is bound and hands one
        // back through the callback.
        if(token== null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(@NonNull String token) {
                    requestWallpapers(token);
                }
            });
        } else {
            requestWallpapers(token);
        }
    }

    public void requestWallpapers(@NonNull String token) {
        // Asks for 15 items of the current page, with the network call on the io scheduler and the
        // handlers on the main thread; the subscription is passed to addDisposable.
        addDisposable(httpClient.getStarWallpaperHome(token, avatarName, page, 15)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseModel<StarWallpaper>>() {
                @Override
                public void accept(BaseModel<StarWallpaper> baseModel) throws Exception {
                    List<StarWallpaper> dataList = baseModel.getData();
                    // An empty page marks the end, so the scroll listener stops loading;
                    // completion still advances page.
                    if(dataList.size() == 0) {
                        noMoreData = true;
                    } else {
                        List<TypedItem> objects = new ArrayList<>();

                        // Only the first page is grouped into sections; items whose category is
                        // not 0, 1 or 2 are dropped.
                        if(page == 0) {
                            List<StarWallpaper> recommendLists = new ArrayList<>();
                            List<StarWallpaper> followLists = new ArrayList<>();
                            List<StarWallpaper> allLists = new ArrayList<>();
                            for(int i=0;i<dataList.size();i++){
                                StarWallpaper item = dataList.get(i);
                                if(item.getCategory() == 0) {
                                    recommendLists.add(item);
                                } else if(1 == item.getCategory()){
                                    followLists.add(item);
                                } else if(2 == item.getCategory()) {
                                    allLists.add(item);
                                }
                            }

                            //first page, send event to tracker.
                            boolean hasRecomment = false;
                            if(recommendLists.size() > 0) {
                                hasRecomment = true;
                                objects.add(new TitledCategoryItem(getString(R.string.clock_select_wallpaper), 0, avatarName, false));
                                // The recommended and followed sections show at most 6 items each
                                // after their header, while the all section is not capped.
                                if(recommendLists.size() > 6) {
                                    objects.addAll(recommendLists.subList(0,6));
                                } else {
                                    objects.addAll(recommendLists);
                                }
                                // Marks the recommended header, placed first, at position 0 for
                                // the item decoration.
                                itemDecoration.setFixedPosition(0, 0);
                            }

                            boolean hasFollow = false;
                            if(followLists.size() > 0) {
                                hasFollow = true;
                                // The index is taken before the header is added, so it is the
                                // header's position; with 6 recommended items, 1 header plus 6
                                // gives 7.
                                itemDecoration.setFixedPosition(1, objects.size());
                                // The last argument tells the header whether a section comes
                                // before it.
                                objects.add(new TitledCategoryItem(getString(R.string.clock_follow_wallpaper), 1, hasRecomment));
                                if(followLists.size() > 6) {
                                    objects.addAll(followLists.subList(0,6));
                                } else {
                                    objects.addAll(followLists);
                                }
                            }

                            if(allLists.size() > 0) {
                                itemDecoration.setFixedPosition(2, objects.size());
                                // This header is preceded by another section if either of the
                                // earlier sections has items.
                                objects.add(new TitledCategoryItem(getString(R.string.clock_all_wallpaper), 2, hasFollow || hasRecomment));
                                objects.addAll(allLists);
                            }

                            // The first page replaces any existing adapter data instead of
                            // appending to it.
                            adapter.setData(objects);
                            adapter.notifyDataSetChanged();

                            //event.
                            EventTracker.create("SCRpListPageClk", AnalyticsConstants.EventKey.PAGE_CLICK).put("from", "推荐图片").send();
                        } else {
                            // Later pages are appended as they are, with no headers and no
                            // category filter.
                            objects.addAll(dataList);

                            adapter.appendData(objects);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Clearing the flag lets a later scroll try the same page again.
                    loading = false;

                    if(mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadingView.hide();
                    }

                    // Only a failed first page shows the error view with its retry button; later
                    // failures just stop the spinner.
                    if(page == 0) showErrorLayout();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    loading = false;
                    // Only the first page owns the spinner and error view, so later pages leave
                    // them as they are.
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

/*
 * Shows a star's wallpapers in a six-column grid, fetched page by page with a server-supplied
 * cursor as the list scrolls to the bottom. initData puts one WallpaperSection over the wallpapers
 * list into the adapter and loads the first page. Each page is filtered and its cursor stored,
 * then its items are flattened, given a display status, sorted by WallpaperSortUtils.simpleSort
 * and turned into wallpaper entities. The resulting batch is appended to wallpapers in one step.
 * The span lookup reads the same list to size each grid cell, and a footer is added once the
 * server reports the last page.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.PageResult;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.homepage.ui.view.LoadMoreFooter;
import com.alvonix.calendar.module.wallpaper.DisplayStatus;
import com.alvonix.calendar.module.wallpaper.WallpaperPair;
import com.alvonix.calendar.module.wallpaper.WallpaperSection;
import com.alvonix.calendar.module.wallpaper.HalfDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.OneThirdDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.TwoThirdsDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.WallpaperEntity;
import com.alvonix.calendar.module.wallpaper.WallpaperSortUtils;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星主页的壁纸列表
 */
public class StarWallpaperFragment extends AbstractStarFragment {

    /**
     * Cursor sent with each request and overwritten from each page; it starts at skip 0 and source
     * 1.
     */
    private int pageSkip = 0;
    private int pageSource = 1;
    /**
     * Set to 1 once the server marks the last page, which stops scroll-triggered loads.
     */
    private int pageFinish = 0;
    private int pageSize = 10;
    /**
     * Held true from the start of a request until doFinally, so scroll events cannot start
     * overlapping requests.
     */
    private boolean loadingMore = false;
    /**
     * Backing list shared by the wallpaper section and the span lookup; created in initData.
     */
    private List<WallpaperEntity> wallpapers;
    /**
     * Grid column count, used both for the layout manager and as the full-row span.
     */
    public static final int SPAN_COUNT = 6;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Loads only if more pages remain and no request is running.
                if (pageFinish != 1 && !loadingMore) {
                    loadData();
                }
            }
        });
    }

    @Override
    protected void setupLayoutManager() {
        GridLayoutManager gridSectionLayoutManager
                = new GridLayoutManager(getContext(), SPAN_COUNT);
        gridSectionLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, SPAN_COUNT) {
            @Override
            public int getSpanSize(int position) {
                // Positions are used directly as indexes into wallpapers, and each entity supplies
                // its own span out of SPAN_COUNT. Any position from wallpapers.size() on, such as
                // the footer, fills the whole row; with 4 wallpapers, position 4 gets span 6.
                return position >= wallpapers.size() ? SPAN_COUNT : wallpapers.get(position).getSpanSize(SPAN_COUNT);
            }
        });
        mRecyclerView.setLayoutManager(gridSectionLayoutManager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        pageSkip = 0;
        pageSource = 1;
        pageFinish = 0;
        loadingMore = false;
        // A fresh list for each initData, handed to the section created below; later pages append
        // to it.
        wallpapers = new ArrayList<>();
        WallpaperSection wallpaperSection = new WallpaperSection(getActivity());
        wallpaperSection.setData(wallpapers);
        adapter.addSection(wallpaperSection);
        loadData();
    }

    @Override
    protected void loadData() {
        // cancellable request
        loadingMore = true;

        // loadingMore is set just above, so the scroll listener skips requests until doFinally
        // clears it.
        addDisposable(ApiClient.createControlApi().getStarResourcePage(tagId, AccountManager2.getToken(),
                AppUtils.getVersionCode(getActivity()), pageId, pageSize, pageSkip, pageSource)
                .filter(new Predicate<Result<PageResult<ResourceItem>>>() {
                    @Override
                    public boolean test(Result<PageResult<ResourceItem>> result) throws Exception {
                        // Failed or empty results are dropped. toList then completes with an empty
                        // list, which the subscriber ignores, and the cursor stays unchanged.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .map(new Function<Result<PageResult<ResourceItem>>, PageResult<ResourceItem>>() {
                    @Override
                    public PageResult<ResourceItem> apply(Result<PageResult<ResourceItem>> result) {
                        return result.getData();
                    }
                })
                .doOnNext(new Consumer<PageResult<ResourceItem>>() {
                    @Override
                    public void accept(PageResult<ResourceItem> data) throws Exception {
                        // Stored before the items are flattened, so pageFinish is already current
                        // when the subscriber checks for the footer.
                        pageSkip = data.skip;
                        pageSource = data.source;
                        pageFinish = data.finish;
                    }
                })
                .concatMap(new Function<PageResult<ResourceItem>, ObservableSource<ResourceItem>>() {
                    @Override
                    public ObservableSource<ResourceItem> apply(PageResult<ResourceItem> resourceItemPageResult)
                            throws Exception {
                        // Flattens the page into single items; concatMap keeps the server's order.
                        return Observable.fromIterable(resourceItemPageResult.list);
                    }
                })
                .map(new Function<ResourceItem, WallpaperPair>() {
                    @Override
                    public WallpaperPair apply(ResourceItem resourceItem) throws Exception {
                        // Even item types get status 11 and odd ones 10. For example, types 2 and
                        // 3 give 11 and 10, which the entity step below turns into
                        // TwoThirdsDetailRelateEntity and OneThirdDetailRelateEntity if the sort
                        // leaves those statuses as they are.
                        return new WallpaperPair(new DisplayStatus(resourceItem.getType() % 2 == 0 ?
                                11 : 10)
                                , resourceItem);
                    }
                })
                .toList()
                .map(new Function<List<WallpaperPair>, List<WallpaperPair>>() {
                    // toList gathers the whole page into one list, so the sort sees every item of
                    // this page at once but never items of earlier pages.
                    @Override
                    public List<WallpaperPair> apply(List<WallpaperPair> wallpaperPairs) throws Exception {
                        return WallpaperSortUtils.simpleSort(wallpaperPairs);
                    }
                })
                .map(new Function<List<WallpaperPair>, List<WallpaperEntity>>() {
                    @Override
                    public List<WallpaperEntity> apply(List<WallpaperPair> wallpaperPairs) throws Exception {
                        List<WallpaperEntity> wallpapers = new ArrayList<>();
                        for (WallpaperPair pair: wallpaperPairs) {
                            // Statuses 10, 12 and 11 pick the entity type, and items with any
                            // other status are left out of the batch.
                            switch (pair.first.getCurType()) {
                                case 10:
                                    wallpapers.add(new OneThirdDetailRelateEntity(pair.first, pair.second));
                                    break;
                                case 12:
                                    wallpapers.add(new HalfDetailRelateEntity(pair.first, pair.second));
                                    break;
                                case 11:
                                    wallpapers.add(new TwoThirdsDetailRelateEntity(pair.first, pair.second));
                                    break;
                                default:
                                    break;
                            }
                        }
                        return wallpapers;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator turns on when the request is subscribed and off in
                        // doFinally after success, error or disposal.
                        setLoadingVisible(true);

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        setLoadingVisible(false);
                        loadingMore = false;
                    }
                })
                .subscribe(new Consumer<List<WallpaperEntity>>() {
                    @Override
                    public void accept(List<WallpaperEntity> newWallpapers) throws Exception {
                        if (adapter != null) {
                            // An empty batch, including one from a dropped result, skips the
                            // redraw.
                            if (newWallpapers.size() > 0) {
                                wallpapers.addAll(newWallpapers);
                                adapter.notifyDataSetChanged();
                            }
                            // With finish 1 the footer section is appended. The scroll listener
                            // then stops loading, so paging does not add the footer again.
                            if (pageFinish == 1) {
                                LoadMoreFooter loadMoreFooter = new LoadMoreFooter(getActivity());
                                adapter.addSection(loadMoreFooter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Empty state only when no wallpapers are shown yet; wallpapers already
                        // loaded stay on screen.
                        if (wallpapers.isEmpty()) {
                            showEmptyState();
                        }
                    }
                }));
    }

}

/*
 * Shows a paged grid of wallpaper resources for one category and tag, and loads the next page when
 * the list is scrolled to the bottom. initData reads the category and tag from the arguments.
 * loadData requests the current page, turns each resource into a display entity and appends the
 * batch to sections, which is given to the single WallpaperSection and read by the span lookup.
 * The page counter and the hasMore and loading flags tie the scroll listener to loadData, so only
 * one request runs at a time and paging stops after a short page.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.wallpaper.DisplayStatus;
import com.alvonix.calendar.module.wallpaper.HalfDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.TwoThirdsDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.OneThirdDetailRelateEntity;
import com.alvonix.calendar.module.wallpaper.WallpaperSortUtils;
import com.alvonix.calendar.module.wallpaper.WallpaperEntity;
import com.alvonix.calendar.module.wallpaper.WallpaperPair;
import com.alvonix.calendar.module.wallpaper.WallpaperSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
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

public class WallpaperFragment extends AbstractFragment {

    /**
     * Column count of the grid; the span lookup passes it to each entity to get that entity's span
     * size.
     */
    public static final int SPAN_COUNT = 6;

    private List<WallpaperEntity> sections = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a successful response, so a
     * failed page is requested again on the next load.
     */
    private int page = 1;
    private int pageSize = 10;
    private int tagId;
    /**
     * True only when the last page came back full, with exactly pageSize entities.
     */
    private boolean hasMore = false;
    /**
     * Set while a request is in flight and cleared in doFinally; the scroll listener starts no
     * load while it is true.
     */
    private boolean loading = false;
    /**
     * Holds only the most recent load, which is disposed when the view is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void setupSections() {
        WallpaperSection section = new WallpaperSection(getActivity());
        section.setData(sections);
        // The section is registered under the category id as a string, so initData must set
        // categoryType first.
        sectionAdapter.put(String.valueOf(categoryType), section);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        categoryType = bundle.getInt("category_id");
        final Intent params = bundle.getParcelable("fragment_args");
        tagId = params.getIntExtra("tagId", -1);

        // Both fields are assigned before super.initData, so whatever it triggers sees the
        // category and tag.
        super.initData(savedInstanceState);
    }

    /**
     * Chooses the endpoint by categoryType and asks for the current page and pageSize. Any other
     * category throws IllegalArgumentException at call time, outside the stream, so it escapes
     * loadData instead of reaching the error consumer.
     */
    public Observable<Result<List<ResourceItem>>> requestWallpapers() {
        Observable<Result<List<ResourceItem>>> observable;
        switch (categoryType) {
            case 898:
                observable = ApiClient.createControlApi().getMovieResources(tagId, categoryType, AccountManager2.getToken(), page, pageSize);
                break;
            case 995:
                observable = ApiClient.createControlApi().getStarResources(tagId, categoryType, AccountManager2.getToken(), page, pageSize);
                break;
            default:
                throw new IllegalArgumentException("Invalid category : " + categoryType);
        }
        return observable;
    }

    @Override
    protected void loadData() {
        loading = true;

        mDisposable = requestWallpapers()
                .filter(new Predicate<Result<List<ResourceItem>>>() {
                    // A result that is not ok or has no data is dropped. The stream then ends
                    // empty, toList yields an empty list, and that page counts as the last one.
                    @Override
                    public boolean test(Result<List<ResourceItem>> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .concatMap(new Function<Result<List<ResourceItem>>, ObservableSource<ResourceItem>>() {
                    @Override
                    public ObservableSource<ResourceItem> apply(Result<List<ResourceItem>> listResult) throws Exception {
                        return Observable.fromIterable(listResult.getData());
                    }
                })
                .map(new Function<ResourceItem, WallpaperPair>() {
                    // Worked examples: type 4 gives 11, type 7 gives 10, and type -3 gives -1 from
                    // %, which is not 0, so it gets 10 as well.
                    @Override
                    public WallpaperPair apply(ResourceItem it) throws Exception {
                        // even item types are shown as type 11, odd ones as type 10
                        int type = it.getType() % 2 == 0 ? 11 : 10;
                        DisplayStatus status = new DisplayStatus(type);
                        return new WallpaperPair(status, it);
                    }
                })
                .toList()
                .map(new Function<List<WallpaperPair>, List<WallpaperPair>>() {
                    @Override
                    public List<WallpaperPair> apply(List<WallpaperPair> list) throws Exception {
                        return WallpaperSortUtils.simpleSort(list);
                    }
                })
                .map(new Function<List<WallpaperPair>, List<WallpaperEntity>>() {
                    @Override
                    public List<WallpaperEntity> apply(List<WallpaperPair> pairs) throws Exception {
                        List<WallpaperEntity> list = new ArrayList<>();
                        for (WallpaperPair pair : pairs) {
                            // Picks the entity class by display type. A pair with any other type
                            // is left out, and the shorter list then lowers the count that hasMore
                            // uses.
                            switch (pair.first.getCurType()) {
                                case 10:
                                    list.add(new OneThirdDetailRelateEntity(pair.first, pair.second));
                                    break;
                                case 11:
                                    list.add(new TwoThirdsDetailRelateEntity(pair.first, pair.second));
                                    break;
                                case 12:
                                    list.add(new HalfDetailRelateEntity(pair.first, pair.second));
                                    break;
                            }
                        }

                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // The loading indicator appears only for the first page, while sections is
                    // still empty; later pages load behind the existing grid.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (sections.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    // Clearing loading here, after success or error, is what lets the next scroll
                    // to the bottom start another request.
                    @Override
                    public void run() throws Exception {
                        showLoading(false);
                        loading = false;
                    }
                })
                .subscribe(new Consumer<List<WallpaperEntity>>() {
                    @Override
                    public void accept(List<WallpaperEntity> list) throws Exception {
                        handleResult(list);
                    }

                    private void handleResult(List<WallpaperEntity> list) throws Exception {
                        // Drops the batch if the fragment is detached or the adapter is gone.
                        if (isDetached() || sectionAdapter == null) return;
                        // A full page means more may follow: 10 entities with pageSize 10 keeps
                        // paging, while 7 stops it.
                        hasMore = list.size() == pageSize;
                        page++;
                        if (list.size() > 0) {
                            sections.addAll(list);
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // After an error the empty state is shown only when nothing was loaded
                        // before; page and hasMore keep their values.
                        if (sections.isEmpty()) {
                            showEmpty();
                        }
                    }
                });
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                if (!hasMore || loading) return;
                loadData();
            }
        });
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(null);
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPAN_COUNT);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT) {
            @Override
            public int getSpanSize(int position) {
                // Takes the span size from sections by adapter position, so adapter positions must
                // match indexes into sections one to one.
                return sections.get(position).getSpanSize(SPAN_COUNT);
            }
        });
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected void onDestroyView2() {
        super.onDestroyView2();
        // Stops a pending load so its callbacks do not touch the adapter or views after the view
        // is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }
}

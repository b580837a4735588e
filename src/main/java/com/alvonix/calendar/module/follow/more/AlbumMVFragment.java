/*
 * Loads MVs for tagId and categoryType page by page and shows them in a single media section. Each
 * loadData call sends the current skip, source and page size. It then copies the cursors from the
 * reply into those fields and appends the page's list to items. A scroll listener asks for the
 * next page when the list reaches its bottom, unless the last reply set finish to 1 or a request
 * is still running. The loading flag is set before each request and cleared however the request
 * ends.
 */
package com.alvonix.calendar.module.follow.more;

import com.alvonix.calendar.bean.MV;
import com.alvonix.calendar.bean.PageResult;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.homepage.ui.view.MediaSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Paged list of MVs. The server returns the skip, source and finish values to use for the next
 * request.
 */
public class AlbumMVFragment extends AlbumFragment {

    /**
     * Paging starts with skip 0, source 1 and 10 items per request. After a reply with skip 10,
     * source 1 and finish 0, the next scroll to the bottom requests with skip 10, and a reply with
     * finish 1 stops paging.
     */
    private int skip = 0;
    private int source = 1;
    private int finish = 0;
    private int pageSize = 10;

    private boolean loading = false;

    @Override
    protected void loadData() {
        // This blocks further loads from scroll events until the current page arrives. It is
        // reset when the request finishes.
        loading = true;

        Disposable disposable = ApiClient.createControlApi()
                .getStarMvPage(tagId, categoryType, AccountManager2.getToken(), AppUtils.getVersionCode(getContext()), pageSize, skip, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(true);
                    }
                })
                .filter(new Predicate<Result<PageResult<MV>>>() {
                    @Override
                    public boolean test(Result<PageResult<MV>> listResult) throws Exception {
                        // A reply that is not ok or has no data emits nothing, so firstOrError
                        // then fails with NoSuchElementException and the error consumer runs.
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .map(new Function<Result<PageResult<MV>>, PageResult<MV>>() {
                    @Override
                    public PageResult<MV> apply(Result<PageResult<MV>> listResult) throws Exception {
                        return listResult.getData();
                    }
                })
                .doOnNext(new Consumer<PageResult<MV>>() {
                    @Override
                    public void accept(PageResult<MV> result) throws Exception {
                        // Paging cursors come from the server. A finish value of 1 stops further
                        // loads.
                        skip = result.skip;
                        source = result.source;
                        finish = result.finish;
                    }
                })
                .firstOrError()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, after error and on dispose, so the spinner
                        // is hidden and the loading flag is cleared in every case.
                        showLoading(false);
                        loading = false;
                    }
                })
                .subscribe(new Consumer<PageResult<MV>>() {
                               @Override
                               public void accept(PageResult<MV> result) throws Exception {
                                   // The new page is appended after the rows already loaded, and
                                   // notifyDataSetChanged redraws the whole list.
                                   items.addAll(result.list);
                                   sectionAdapter.notifyDataSetChanged();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // The empty view appears only when nothing has loaded yet, so a
                                // failed later page keeps the rows already shown.
                                if (items.isEmpty()) {
                                    showEmpty();
                                }
                            }
                        });

        disposables.add(disposable);
    }


    @Override
    protected void setupRecyclerView() {
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Skips loading when the last page has been reached or a request is already in
                // flight.
                if (finish == 1 || loading) {
                    return;
                }
                // The request uses the skip and source values stored from the previous reply.
                loadData();
            }
        });
    }

    @Override
    protected void setupSections() {
        // Replaces the category switch of the base class: every category gets one media section
        // with no header and no footer.
        MediaSection mediaSection = new MediaSection(getActivity());
        mediaSection.setData(items);
        mediaSection.setHasHeader(false);
        mediaSection.setHasFooter(false);
        sectionAdapter.addSection(String.valueOf(categoryType), mediaSection);
    }
}

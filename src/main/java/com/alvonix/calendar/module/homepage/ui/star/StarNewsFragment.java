/*
 * Shows a star's news as an endlessly scrolling list of sections, fetched page by page with a
 * cursor supplied by the server. initData resets the cursor and requests the first page, and the
 * scroll listener from setupRecyclerView requests each further page once the list reaches the
 * bottom. Each response updates pageSkip, pageSource and pageFinish, appends one section per news
 * item to the shared adapter, and adds a footer once the server reports the last page. loadingMore
 * stays true for the whole request, so scroll events cannot start a second one.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.News;
import com.alvonix.calendar.bean.PageResult;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.homepage.ui.view.NewsNoIconSection;
import com.alvonix.calendar.module.homepage.ui.view.NewsOneIconSection;
import com.alvonix.calendar.module.homepage.ui.view.NewsThreeIconSection;
import com.alvonix.calendar.module.homepage.ui.view.LoadMoreFooter;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StarNewsFragment extends AbstractStarFragment {

    /**
     * Paging cursor echoed back to the server. The first request sends skip 0 and source 1, and
     * every successful page overwrites both with the values the server returns, so requests follow
     * the server's own position rather than a counted offset.
     */
    private int pageSkip = 0;
    private int pageSource = 1;
    /**
     * Becomes 1 when the server reports the last page, and from then on the scroll listener stops
     * requesting pages.
     */
    private int pageFinish = 0;
    private int pageSize = 9;
    /**
     * True from the start of a request until doFinally, whether it ends in success, error or
     * disposal; the scroll listener checks it to avoid overlapping requests.
     */
    private boolean loadingMore = false;

    protected List<News> newsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Start from the first page whatever values an earlier load left behind.
        pageSkip = 0;
        pageSource = 1;
        pageFinish = 0;
        loadingMore = false;

        loadData();
    }

    @Override
    protected void loadData() {
        // Set before the request is built, so a scroll event arriving while it is in flight is
        // ignored.
        loadingMore = true;
        // cancellable request
        addDisposable(ApiClient.createControlApi().getStarNewsPage(tagId, AccountManager2.getToken(),
                AppUtils.getVersionCode(getActivity()), pageId, pageSize, pageSkip, pageSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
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
                .filter(new Predicate<Result<PageResult<News>>>() {
                    @Override
                    public boolean test(Result<PageResult<News>> result) throws Exception {
                        // A failed or empty result is dropped without reaching the error consumer.
                        // Nothing is appended, the cursor stays where it was and the empty state
                        // is not shown.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .map(new Function<Result<PageResult<News>>, PageResult<News>>() {
                    @Override
                    public PageResult<News> apply(Result<PageResult<News>> result) {
                        return result.getData();
                    }
                })
                .doOnNext(new Consumer<PageResult<News>>() {
                    @Override
                    public void accept(PageResult<News> data) throws Exception {
                        // Runs before the subscriber below, so pageFinish already holds this
                        // page's value when the footer check reads it.
                        pageSkip = data.skip;
                        pageSource = data.source;
                        pageFinish = data.finish;
                    }
                })
                .subscribe(new Consumer<PageResult<News>>() {
                    @Override
                    public void accept(PageResult<News> newsPageResult) throws Exception {
                        if (adapter != null) {

                            // The whole page is kept in newsList, while addNewsSections skips
                            // items of unknown type, so newsList can hold more items than there
                            // are news sections.
                            newsList.addAll(newsPageResult.list);

                            addNewsSections(newsPageResult.list);
                            // Example: a last page arrives with finish 1. Its sections are added,
                            // then the footer, and the scroll listener will not request again.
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
                        // The empty state appears only when nothing has loaded yet; a failure
                        // while paging leaves the loaded items in place.
                        if (newsList.isEmpty()) {
                            showEmptyState();
                        }
                    }
                }));

    }

    /**
     * Types 0, 1 and 2 select NewsNoIconSection, NewsOneIconSection and NewsThreeIconSection, and
     * any other type adds nothing. Sections are appended after whatever the adapter already holds,
     * in page order, with a single redraw at the end.
     */
    private void addNewsSections(java.util.List<News> newsArrayList) {
        for (News news : newsArrayList) {
            switch (news.type) {
                case 0:
                    NewsNoIconSection newsNoIconSection = new NewsNoIconSection(getActivity());
                    newsNoIconSection.setNews(news);
                    adapter.addSection(newsNoIconSection);
                    break;
                case 1:
                    NewsOneIconSection newsOneIconSection = new NewsOneIconSection(getActivity());
                    newsOneIconSection.setNews(news);
                    adapter.addSection(newsOneIconSection);
                    break;
                case 2:
                    NewsThreeIconSection newsThreeIconSection = new NewsThreeIconSection(getActivity());
                    newsThreeIconSection.setNews(news);
                    adapter.addSection(newsThreeIconSection);
                    break;
                default:

            }
        }
        // 最后调用一次notify
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void setupRecyclerView() {
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Loads only when the server hasn't marked the last page and no request is
                // running, so hitting the bottom repeatedly starts at most one request at a time.
                if (pageFinish != 1 && !loadingMore) {
                    loadData();
                }
            }
        });
    }
}

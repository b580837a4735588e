/*
 * Shows a growing, paged list of stars for a film tag and category. Each page of ResourceItem from
 * the control API is converted into Star objects. initData reads the category id, and the tagId
 * extra of a nested Intent, from the arguments. setupSections binds a StarSection to the stars
 * list, and the scroll listener asks for the next page when the list reaches its bottom. The page,
 * hasNext and loading fields keep the listener from starting a request while one is running, and
 * stop paging after a short page.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Intent;
import android.os.Bundle;

import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FilmInfoMoreFragment extends AbstractFragment {
    private int tagId;
    /**
     * Pages are counted from 1; page advances after each delivered reply.
     */
    private int page = 1;
    private int pageSize = 13;
    /**
     * Starts true, so the first bottom scroll may load even before any reply has arrived.
     */
    private boolean hasNext = true;
    private boolean loading = false;
    private List<Star> stars = new ArrayList<>();

    @Override
    protected void setupSections() {
        StarSection starSection = new StarSection(getActivity(), StarSection.DISPLAY_LINE, 0);
        starSection.setData(stars);
        starSection.setSource("电影主页推荐明星");
        sectionAdapter.addSection(String.valueOf(categoryType), starSection);
    }

    @Override
    protected void loadData() {
        // Set before subscribing, so a scroll event that arrives meanwhile sees a request in
        // progress and does not start another.
        loading = true;
        addDisposable(ApiClient.createControlApi().getMovieResources(tagId, categoryType, AccountManager2.getToken(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (stars.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        showLoading(false);
                        // Cleared on success, error or disposal, so paging can resume even after a
                        // failed request.
                        loading = false;
                    }
                })
                .subscribeWith(new ResultObserver<List<ResourceItem>>() {
                    @Override
                    public void onSuccess(List<ResourceItem> resourceItems) {
                        // Ignores a reply that arrives after the fragment is detached or the
                        // adapter is gone; page and hasNext then stay unchanged.
                        if (isDetached() || sectionAdapter == null) {
                            return;
                        }

                        // A full page means more may follow. With pageSize 13, a reply of 13 items
                        // keeps paging on, while 7 or 0 items stops it. page still advances on an
                        // empty reply.
                        hasNext = resourceItems.size() == pageSize;
                        ++page;
                        if (resourceItems.size() > 0) {
                            for (ResourceItem item : resourceItems) {
                                // Each item is converted to a followable and cast to Star before
                                // it is added to the list the section displays.
                                stars.add((Star) item.convertToFollowable());
                            }
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Shows the empty view only when nothing is listed yet, so a failed later
                        // page keeps the rows already shown.
                        if (stars.isEmpty()) {
                            showEmpty();
                        }
                    }
                }));
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Loads the next page only when the last reply was full and no request is running.
                if (hasNext && !loading) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        categoryType = bundle.getInt("category_id");
        // The tag id comes from an Intent stored under "fragment_args", defaulting to -1 when the
        // extra is absent.
        Intent intent = bundle.getParcelable("fragment_args");
        tagId = intent.getIntExtra("tagId", -1);
        // categoryType and tagId are assigned before the base initData runs, so anything it
        // triggers sees them.
        super.initData(savedInstanceState);
    }
}

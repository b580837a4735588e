/*
 * Lists a star's followable resources page by page. Each request asks the follow API for pageSize
 * items at offset mOffset and appends them to the shared items list. initData takes categoryType
 * and tagId from the arguments under the activity's extra keys. bindUI creates the
 * CompositeDisposable that holds each request, and onDestroyView2 clears it. hasNext starts false,
 * so the scroll listener loads nothing until a reply returns a full page.
 */
package com.alvonix.calendar.module.follow.more;

import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowFragment extends AbstractFragment {

    private int tagId;
    private CompositeDisposable disposables;
    private int pageSize = 10;
    private int mOffset = 0;
    private boolean hasNext = false;
    private boolean loading = false;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // disposables is created here, so loadData depends on bindUI having run first; otherwise
        // the add at the end of loadData has no container.
        disposables = new CompositeDisposable();
    }

    @Override
    protected void loadData() {
        // Raised before the request starts and lowered in doFinally, so a bottom scroll during a
        // request starts no second one.
        loading = true;
        Disposable disposable = ApiClient.createFollowApi().getStarResources(tagId, AccountManager2.getToken(), pageSize, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (items.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        showLoading(false);
                        loading = false;
                    }
                })
                .subscribe(new Consumer<Result<List<Star>>>() {
                @Override
                public void accept(Result<List<Star>> result) throws Exception {
                    // Drops a reply that arrives after the fragment is detached or its adapter is
                    // gone, leaving mOffset and hasNext unchanged.
                    if (isDetached() || sectionAdapter == null) {
                        return;
                    }

                    if (result.isOk()) {
                        List<Star> stars = result.getData();
                        // With pageSize 10, a reply of 10 stars keeps paging on, while 4 stars
                        // stops it. mOffset grows by 1 per ok reply, not by the item count, so
                        // after two full pages it is 2.
                        hasNext = stars.size() == pageSize;
                        ++mOffset;
                        if (stars.size() > 0) {
                            items.addAll(result.getData());
                            sectionAdapter.notifyDataSetChanged();
                        }
                    } else if (items.isEmpty()) {
                        // A non-ok result shows the empty view only while nothing is listed.
                        showEmpty();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // An error shows the empty view only when no rows exist, so earlier pages stay
                    // visible.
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
                // Pages only after a full previous reply and while no request is running.
                if (hasNext && !loading) {
                    loadData();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so both fields fall back to 0 here.
        categoryType = bundle.getInt(AlbumMorePagerActivity.CATEGORY_ID);
        tagId = bundle.getInt(AlbumMorePagerActivity.TAG_ID);
        super.initData(savedInstanceState);
    }

    @Override
    protected void onDestroyView2() {
        super.onDestroyView2();
        // Disposes every request still running, so none of their callbacks touch the view after it
        // is destroyed.
        disposables.clear();
    }
}

/*
 * Pages through TV resources for one tag and category, 13 items per request, and always shows them
 * in a single line-style StarSection. initData reads the category and tag from the arguments
 * before the base class runs. loadData converts each result to a followable, appends it to items
 * and moves page forward. A scroll listener asks for more while the last page was full and no
 * request is pending.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

import java.util.List;

public class TvInfoMoreFragment extends AbstractFragment {
        private int tagId;
        /**
         * Starts at 1 and rises after each delivered response, whether or not it held items.
         */
        private int page = 1;
        private int pageSize = 13;

        private boolean hasMore = false;
        private boolean loading = false;

        @Override
        protected void setupSections() {
                android.app.Activity context = getActivity();

                // The section is built the same way for every categoryType. The category only
                // affects the section key and the request.
                StarSection section = new StarSection(context, StarSection.DISPLAY_LINE, 0);
                section.setData(items);
                section.setTitle("明星主页推荐明星");
                sectionAdapter.addSection(String.valueOf(categoryType), section);
        }

        @Override
        protected void loadData() {
                // Guards against overlapping requests until doFinally clears it.
                loading = true;
                addDisposable(ApiClient.createControlApi()
                        .getTvResources(tagId, categoryType, AccountManager2.getToken(), page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                        // Shows the spinner only before anything is listed.
                                        if (items.isEmpty()) {
                                                showLoading(true);
                                        }
                                }
                        })
                        .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                        showLoading(false);
                                        // Clears the flag on success, error or disposal alike.
                                        loading = false;
                                }
                        })
                        .subscribeWith(new ResultObserver<List<ResourceItem>>() {
                                @Override
                                public void onSuccess(List<ResourceItem> resourceItems) {
                                        // Late responses for a detached fragment or a missing
                                        // adapter are ignored, leaving page unchanged.
                                        if (isDetached() || sectionAdapter == null) {
                                                return;
                                        }

                                        // A full page of 13 allows another scroll load. Anything
                                        // shorter, including 0, stops it.
                                        hasMore = resourceItems.size() == pageSize;
                                        page++;
                                        if (resourceItems.size() > 0) {

                                                for (ResourceItem item : resourceItems) {
                                                        // Every result is converted, regardless of category,
                                                        // to match the star section's rows.
                                                        items.add(item.convertToFollowable());
                                                }

                                                sectionAdapter.notifyDataSetChanged();
                                        }
                                }

                                // Stream errors go here only; failed results take the observer's own handling.
                                @Override
                                public void onError(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // The empty view replaces the list only when no rows have
                                        // loaded yet.
                                        if (items.isEmpty()) {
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
                                // Requests the next page only while more may exist and nothing is
                                // in flight.
                                if(hasMore && !loading) {
                                        loadData();
                                }
                        }
                });
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                Bundle bundle = getArguments();
                // Arguments must carry category_id and an Intent under fragment_args, read before
                // super.initData runs.
                categoryType = bundle.getInt("category_id");
                Intent intent = bundle.getParcelable("fragment_args");

                // A missing tagId extra becomes -1 and is still sent in requests.
                tagId = intent.getIntExtra("tagId", -1);

                super.initData(savedInstanceState);
        }
}

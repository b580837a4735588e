/*
 * Lists one category of a star's resources in pages of 13. It builds a section type chosen by
 * categoryType and appends each page to the shared items list. initData reads the category and tag
 * from the arguments before passing on to the base class. setupSections picks the section, and
 * loadData fetches one page per call. The scroll listener added in setupRecyclerView calls
 * loadData again while the last page was full and no request is running. Category 994 and 997
 * results are converted to followables before listing, while 996 results are listed as received.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.follow.MovieSection;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.module.homepage.ui.view.MediaSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StarInfoMoreFragment extends AbstractFragment {
        private int tagId;
        /**
         * Pages count from 1 and advance after each delivered response, so the third request asks
         * for page 3.
         */
        private int page = 1;
        private int pageSize = 13;
        /**
         * Stays false until a page comes back full, so scrolling triggers nothing before the first
         * response.
         */
        private boolean hasMore = false;
        private boolean loading = false;

        @Override
        protected void setupSections() {
                android.app.Activity context = getActivity();
                // 994: recommended stars, 996: media, 997: movies
                switch (categoryType) {
                        case 994:
                                StarSection section = new StarSection(context, StarSection.DISPLAY_LINE, 0);
                                section.setData(items);
                                section.setTitle("明星主页推荐明星");
                                // Each section is keyed by the category id as a string and is
                                // given the same items list that loadData appends to.
                                sectionAdapter.addSection(String.valueOf(categoryType), section);
                                break;
                        case 996:
                                MediaSection mediaSection = new MediaSection(context);
                                mediaSection.setData(items);
                                sectionAdapter.addSection(String.valueOf(categoryType), mediaSection);
                                break;
                        case 997:
                                MovieSection movieSection = new MovieSection(context);
                                movieSection.setData(items);
                                // With no header, the movie rows start at the top of the list.
                                movieSection.setHasHeader(false);
                                movieSection.setTitle("明星主页");
                                sectionAdapter.addSection(String.valueOf(categoryType), movieSection);
                                break;
                        // Any other category stops set-up with an exception, so the fragment must
                        // be created with one of the three listed ids.
                        default:
                                throw new RuntimeException("Invalid category id in StarInfoMoreFragment : " + categoryType);
                }
        }

        @Override
        protected void loadData() {
                // Cleared only in doFinally, so a scroll during this request cannot start another.
                loading = true;

                addDisposable(ApiClient.createControlApi()
                        .getStarResources(tagId, categoryType, AccountManager2.getToken(), page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                        // The spinner covers only the first load. Later pages load
                                        // under the rows already shown.
                                        if (items.isEmpty()) {
                                                showLoading(true);
                                        }
                                }
                        })
                        .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                        // Runs however the request ends, including disposal, so
                                        // loading never stays stuck true.
                                        showLoading(false);
                                        loading = false;
                                }
                        })
                        .subscribeWith(new ResultObserver<List<ResourceItem>>() {

                                @Override
                                public void onSuccess(List<ResourceItem> resourceItems) {
                                        // A response that arrives after the fragment has detached
                                        // or lost its adapter is dropped without touching page or
                                        // hasMore.
                                        if (isDetached() || sectionAdapter == null) {
                                                return;
                                        }

                                        // 13 results keep hasMore true and 12 end scroll loading.
                                        // An empty response still advances page but adds nothing.
                                        hasMore = resourceItems.size() == pageSize;
                                        page++;
                                        if (resourceItems.size() > 0) {
                                                for (ResourceItem item : resourceItems) {
                                                        // The star (994) and movie (997) sections are fed
                                                        // converted items, and the media section (996) gets
                                                        // the items as received.
                                                        switch (categoryType) {
                                                                case 994:
                                                                case 997:
                                                                        items.add(item.convertToFollowable());
                                                                        break;
                                                                default:
                                                                        items.add(item);
                                                                        break;
                                                        }
                                                }
                                                sectionAdapter.notifyDataSetChanged();
                                        }
                                }

                                // Stream errors go here only; failed results take the observer's own handling.
                                @Override
                                public void onError(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // Only an empty list switches to the empty view. A failed
                                        // later page keeps its rows and waits for the next scroll.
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
                                // Loads more only after a full page and while no request is
                                // pending.
                                if(hasMore && !loading) {
                                        loadData();
                                }
                        }
                });
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                Bundle bundle = getArguments();
                // The arguments must hold category_id and an Intent under fragment_args. Both
                // fields are set before super.initData so they are ready for whatever the base
                // class does next.
                categoryType = bundle.getInt("category_id");
                Intent intent = bundle.getParcelable("fragment_args");

                // tagId falls back to -1 when the intent has no tagId extra, and that value is
                // still sent with each request.
                tagId = intent.getIntExtra("tagId", -1);

                super.initData(savedInstanceState);
        }
}

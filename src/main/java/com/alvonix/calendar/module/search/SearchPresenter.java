/*
 * Fetches recommended stars and movies for the search screen and hands them to the attached
 * SearchActivity view. The request runs on the io scheduler, and its result is delivered on the
 * Android main thread, so the view is updated on the UI thread. The subscription is passed to
 * addDisposable.
 */
package com.alvonix.calendar.module.search;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchPresenter extends BPresent<SearchActivity> {
    public void loadRecommendSearch() {
        Disposable subscribe = RetrofitHelper.homePageApi()
                .searchRecommend(SearchRecommendPresenter.STAR_LIMIT, SearchRecommendPresenter.MOVIE_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandledConsumer<MediaSearchResult>() {
                    @Override
                    public void onSuccess(MediaSearchResult data) {
                        // Stars are added before movies, so the view receives one mixed list with
                        // all stars first, then all movies.
                        ArrayList<Followable> recommendList = new ArrayList<>();
                        recommendList.addAll(data.getStar());
                        recommendList.addAll(data.getMovie());
                        getV().showRecommendations(recommendList);
                    }
                }, new Consumer<Throwable>() {
                    // On error nothing reaches the view, so no recommendations are shown.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        addDisposable(subscribe);
    }
}

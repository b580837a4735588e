/*
 * Fetches recommended stars and movies from the control API on an IO thread and hands them to the
 * SearchActivity view on the main thread as one list. The subscription is handed to the base
 * presenter through addDisposable, so its lifetime follows whatever the base class does with
 * registered disposables. Failed results are left to ResultObserver's own handling.
 */
package com.alvonix.calendar.module.search;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchRecommendPresenter extends BasePresenter<SearchActivity> {
    // pull recommendations
    public static final int STAR_LIMIT = 4;
    /**
     * Sent together with STAR_LIMIT as the two counts of the searchRecommend call.
     */
    public static final int MOVIE_LIMIT = 2;

    /**
     * Each call starts a new request and cancels none before it, so two calls can each end in
     * showRecommendations.
     */
    public void loadRecommendations() {
        Disposable disposable = ApiClient.createControlApi()
                .searchRecommend(STAR_LIMIT, MOVIE_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<MediaSearchResult>() {
                    @Override
                    public void onSuccess(MediaSearchResult data) {
                        buildRecommendations(data);
                    }

                    // Stars come before movies in the combined list; addAll throws
                    // NullPointerException if getStar or getMovie returns null.
                    public void buildRecommendations(MediaSearchResult result) {
                        ArrayList<Followable> recommendations = new ArrayList<>();
                        recommendations.addAll(result.getStar());
                        recommendations.addAll(result.getMovie());
                        getView().showRecommendations(recommendations);
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    // Errors are swallowed; the view gets no call and keeps whatever it showed.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
        addDisposable(disposable);
    }
}

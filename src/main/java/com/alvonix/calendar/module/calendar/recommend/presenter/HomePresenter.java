/*
 * Loads the data of the home recommendation page and hands it to the attached RecommendPage.
 * onLoadData fetches stars, movies, TV and variety items in one request, with a loading indicator
 * around it, and shows each list through its own view call. onRefresh replaces only the star list,
 * and loadJumpInfos fetches the banners. Every request goes through addDisposable.
 */
package com.alvonix.calendar.module.calendar.recommend.presenter;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.recommend.page.RecommendPage;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.module.follow.recommend.RefreshListener;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomePresenter extends BasePresenter<RecommendPage> implements RefreshListener {
    private static final int HOME_TYPE = 4; // the variety limit of the home request
    private static final int STAR_LIMIT = 12;
    private static final int MOVIE_LIMIT = 12;
    private static final int TV_LIMIT = 12;

    @Override
    public void onLoadData() {
        // The three limits ask for up to 12 stars, 12 movies and 12 TV items. The version code is
        // read from the view's context, so a view must be attached when this runs.
        addDisposable(ApiClient.createFollowApi().getHomepage(AccountManager2.getToken(), STAR_LIMIT, MOVIE_LIMIT, TV_LIMIT, HOME_TYPE, AppUtils.getVersionCode(getView().getContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().setLoading(true);
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // This runs after both success and failure, so the indicator shown in
                // doOnSubscribe is always hidden.
                getView().setLoading(false);
            }
        }).subscribeWith(new ResultObserver<RecommendHome>() {
            @Override
            public void onSuccess(RecommendHome data) {
                showHome(data);
            }

            @Override
            public boolean shouldSuppressError(Throwable throwable) {
                // A failed load (server error or network) leaves the page empty.
                throwable.printStackTrace();
                getView().showEmpty();
                handleHomeError();
                return true;
            }

            private void showHome(RecommendHome home) {
                getView().showStars(home.getStar());
                getView().showMovies(home.getMovie());
                getView().showTvs(home.getTv());
                getView().showVarieties(home.getVariety());
                // The flag is cleared only after all four lists are shown, so a failed load leaves
                // needRefresh set.
                getView().setNeedRefresh(false);
            }
        }));
    }

    private void handleHomeError() {

    }

    @Override
    public void onRefresh() {
        // Fetches a new star list without a loading indicator and passes it to setStarData; no
        // error override is given here.
        addDisposable(ApiClient.createFollowApi().getChangeStar(AccountManager2.getToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResultObserver<List<Star>>() {
            @Override
            public void onSuccess(List<Star> news) {
                getView().setStarData(news);
            }
        }));
    }

    public void loadJumpInfos() {
        // App.instance supplies the version code instead of the view's context, so building this
        // request needs no attached view, but the result still goes to getView().
        addDisposable(ApiClient.createControlApi().getBannerInfo(AppUtils.getVersionCode(App.instance)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResultObserver<List<JumpInfo>>() {
            @Override
            public void onSuccess(List<JumpInfo> data) {
                getView().setBanners(data);
            }
        }));
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}

/*
 * Loads data for the follow pager screen from two endpoints and passes the results to the attached
 * FollowPagerActivity. Each load shows a loading indicator when subscribed and hides it on
 * completion, error or disposal. The request runs on the io scheduler and its results arrive on
 * the Android main thread. Category tabs are passed on only when the result is ok. The recommend
 * home payload is folded into a SparseArray of categories keyed by category id, plus a flag that
 * says whether every category has no tags. Each subscription is handed to addDisposable.
 */
package com.alvonix.calendar.module.follow.more;

import android.util.SparseArray;

import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowPresenter extends BasePresenter<FollowPagerActivity> {

    private static final String TAG = "FollowPresenter";

    /**
     * Fetches the tabs for the given category id. A result that is not ok is dropped with no error
     * shown, and only stream errors reach showError.
     */
    public void loadCategoryTabs(int id) {
        final Disposable disposable = ApiClient.createFollowApi().getCategoryTabs(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe sits downstream of subscribeOn, so this runs on the thread
                    // that calls subscribe, before the request starts.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading(true);
                    }
                })
                .doFinally(new Action() {
                    // doFinally runs once after success, error or disposal, so the indicator is
                    // cleared on every exit path.
                    @Override
                    public void run() throws Exception {
                        getView().showLoading(false);
                    }
                })
                .subscribe(new Consumer<Result<List<CategoryTab>>>() {
                    @Override
                    public void accept(Result<List<CategoryTab>> listResult) throws Exception {
                        handleResult(listResult);
                    }

                    private void handleResult(Result<List<CategoryTab>> result) throws Exception {
                        if (result.isOk()) {
                            getView().showTabs(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        getView().showError();
                    }
                });
        addDisposable(disposable);
    }

    public void loadRecommendHome() {
        // The request carries the account token and the app's version code, which is read through
        // the view's base context, so getView must return the view at call time.
        final Disposable disposable = ApiClient.createControlApi().getRecommendHome(AccountManager2.getToken(), AppUtils.getVersionCode(getView().getBaseContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading(true);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().showLoading(false);
                    }
                })
                .subscribeWith(new ResultObserver<RecommendHome>() {
                    @Override
                    public void onSuccess(RecommendHome home) {
                        handleHome(home);
                    }

                    private void handleHome(RecommendHome home) {
                        // The view may have gone while the request ran, and then nothing is shown.
                        if (!isViewAttached()) return;
                        // empty starts true and stays true only while every present category has
                        // an empty tag list. One category with tags, say star with 3, turns it
                        // false. When all four categories are null it stays true and the array is
                        // empty.
                        boolean empty = true;
                        // Keyed by each category's own id; if two categories share an id, the
                        // later put replaces the earlier one.
                        final SparseArray<Category> categories = new SparseArray<>();
                        final Category<Star> star = home.getStar();
                        if (star != null) {
                            categories.put(star.getCategoryId(), star);
                            empty &= star.getTags().isEmpty();
                        }
                        final Category<Movie> movie = home.getMovie();
                        if (movie != null) {
                            categories.put(movie.getCategoryId(), movie);
                            empty &= movie.getTags().isEmpty();
                        }
                        final Category<TV> tv = home.getTv();
                        if (tv != null) {
                            categories.put(tv.getCategoryId(), tv);
                            empty &= tv.getTags().isEmpty();
                        }
                        final Category<Variety> variety = home.getVariety();
                        if (variety != null) {
                            categories.put(variety.getCategoryId(), variety);
                            empty &= variety.getTags().isEmpty();
                        }
                        getView().showCategories(categories, empty);
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showError();
                    }
                });
        addDisposable(disposable);
    }
}

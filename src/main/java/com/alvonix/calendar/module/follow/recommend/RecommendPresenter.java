/*
 * Loads the tab buttons for the recommend page and passes them to the attached RecommendFragment,
 * with no loading indicator.
 */
package com.alvonix.calendar.module.follow.recommend;

import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendFragment> {

    private static final String TAG = "RecommendPresenter";

    public void loadTabs() {
        // getView must return the view here, since the version code is read through its context.
        final Disposable disposable = ApiClient.createControlApi().getBannerButtons(AppUtils.getVersionCode(getView().getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Result<List<RecommendTab>>>() {
                    // Results that fail this test are dropped. firstOrError then turns a stream
                    // with no passing result into a NoSuchElementException, so, unlike
                    // loadCategoryTabs in FollowPresenter, a failed result also ends in showError.
                    @Override
                    public boolean test(Result<List<RecommendTab>> listResult) throws Exception {
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .subscribe(new Consumer<Result<List<RecommendTab>>>() {
                    @Override
                    public void accept(Result<List<RecommendTab>> listResult) throws Exception {
                        handleResult(listResult);
                    }

                    private void handleResult(Result<List<RecommendTab>> result) throws Exception {
                        // Only the first passing result is shown; firstOrError disposes the
                        // request after it.
                        getView().showTabs(result.getData());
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

    @Override
    public void onDestroy() {
        // Adds nothing to the base presenter's onDestroy.
        super.onDestroy();

    }

}

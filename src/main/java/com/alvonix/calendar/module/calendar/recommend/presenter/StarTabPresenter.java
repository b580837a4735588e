/*
 * Fetches the category tabs for MainStarPage and reports the outcome back to that page.
 */
package com.alvonix.calendar.module.calendar.recommend.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.recommend.page.MainStarPage;
import com.alvonix.calendar.module.follow.more.CategoryTab;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StarTabPresenter extends BasePresenter<MainStarPage> {

    public void loadTabs(int type) {
        addDisposable(ApiClient.createFollowApi().getCategoryTabs(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<List<CategoryTab>>>() {
            @Override
            public void accept(Result<List<CategoryTab>> result) throws Exception {
                // On an ok result the tabs are shown and then needRefresh is cleared. A result
                // that is not ok changes nothing on the page: no tabs and no empty view.
                if (result.isOk()) {
                    getView().showTabs(result.getData());
                    getView().setNeedRefresh(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only a thrown error shows the empty view, and the empty view's retry calls
                // loadTabs again.
                throwable.printStackTrace();
                getView().showEmpty();
            }
        }));
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}

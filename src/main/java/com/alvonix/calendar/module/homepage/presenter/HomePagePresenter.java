/*
 * Loads recent information for the star whose tag id the view supplies and shows a loading
 * indicator while the request is in flight. Before the result reaches the view, a basic-info
 * section is built from the star's name and description and placed first in its resource list.
 * Errors print a trace and switch the view to its empty state. The request runs on the io
 * scheduler, and the callbacks run on the main thread. The subscription goes to addDisposable.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.homepage.ResourceIds;
import com.alvonix.calendar.module.homepage.ui.StarPageActivity;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.utils.AppUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomePagePresenter extends BPresent<StarPageActivity> {

    public void loadStarRecentInfo() {

        Disposable disposable = RetrofitHelper.homePageApi()
                .getStarRecentInfo(getV().getTagId(), AccountManager2.getToken(), AppUtil.getVersionCode(getV().getBaseContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The view may already be detached when subscription happens, so the
                        // loading flag is only set while one is attached.
                        if (getV() != null) {
                            getV().showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getV().showLoading(false);
                    }
                })
                .subscribe(new ErrorHandledConsumer<StarRecentInfo>() {
                    @Override
                    public void onSuccess(StarRecentInfo starInfo) {
                        // The server may send no resource list. An empty list is made so that the
                        // basic-info entry can still be inserted below.
                        if (starInfo.getResources() == null){
                            starInfo.setResources(new ArrayList<StarResource>());
                        }

                        // This section holds exactly one item, whose title and description come
                        // from the star itself rather than from the server's resource list.
                        StarResource firstResource = new StarResource();
                        firstResource.setResourceId(ResourceIds.STAR_BASIC_INFO);
                        firstResource.setResourceItemList(new ArrayList<ResourceItem>());

                        ResourceItem resourceItem = new ResourceItem();
                        resourceItem.setTitle(starInfo.getName());
                        resourceItem.setDescription(starInfo.getDescription());
                        firstResource.getResourceItemList().add(resourceItem);

                        // Inserting at index 0 moves every server resource down by one. For
                        // example, [A, B] becomes [basic info, A, B], so basic info is always the
                        // first section shown.
                        starInfo.getResources().add(0, firstResource);
                        if (getV() != null) {
                            getV().setRecentInfo(starInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getV().showEmpty();
                    }
                });

        addDisposable(disposable);
    }
}

/*
 * Loads a star's recent info for StarPageActivity and shapes it for display. loadStarInfo fetches
 * on an io thread, shows loading on subscription and hides it in doFinally. The observer receives
 * the payload in onSuccess, where handleRecentInfo prepends a basic-info section before handing
 * the object to the view.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.homepage.ResourceIds;
import com.alvonix.calendar.module.homepage.ui.StarPageActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StarPresenter extends BasePresenter <StarPageActivity>{

    /**
     * Requires an attached view, since the tag id and context are read before subscribing.
     */
    public void loadStarInfo() {
        addDisposable(
                ApiClient.createControlApi()
                        .getStarRecentInfo(getView().getTagId(), AccountManager2.getToken(), AppUtils.getVersionCode(getView().getBaseContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (getView() != null) {
                                    getView().showLoading(true);
                                }
                            }
                        })
                        .doFinally(new Action() {
                            // doFinally runs on success, error and disposal alike, so the loading
                            // indicator is hidden on every exit path.
                            @Override
                            public void run() throws Exception {
                                getView().showLoading(false);
                            }
                        })
                        .subscribeWith(new ResultObserver<StarRecentInfo>() {
                            // subscribeWith returns the observer itself, and that observer is what
                            // addDisposable receives.
                            @Override
                            public void onSuccess(StarRecentInfo info) {
                                handleRecentInfo(info);
                            }

                            public void handleRecentInfo(StarRecentInfo info) {
                                // A null list is replaced so the insert below always has a list to
                                // go into.
                                if (info.getResources() == null) {
                                    info.setResources(new ArrayList<StarResource>());
                                }
                                // Put the star's basic info in front of the other resources
                                StarResource starResource = new StarResource();
                                // Built as a section holding one item with the star's name and
                                // description.
                                starResource.setResourceId(ResourceIds.STAR_BASIC_INFO);
                                starResource.setResourceItemList(new ArrayList<ResourceItem>());
                                ResourceItem resourceItem = new ResourceItem();
                                resourceItem.setTitle(info.getName());
                                resourceItem.setDescription(info.getDescription());
                                starResource.getResourceItemList().add(resourceItem);
                                // Inserting at index 0 shifts the server's sections down: [A, B]
                                // becomes [basic info, A, B]. The info object is changed in place
                                // and each call adds one more section, so it runs once per
                                // response.
                                info.getResources().add(0, starResource);
                                // Skipped when the view is gone, though the list has already been
                                // changed.
                                if (getView() != null) getView().setRecentInfo(info);
                            }

                            // Stream errors go here only; failed results take the observer's own
                            // handling.
                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                getView().showEmpty();
                            }
                        })

        );
    }


}

/*
 * Presenter that fetches the message centre list for MessageCenterActivity. loadMessages sends the
 * request on an io thread and delivers the answer on the main thread. The loading indicator is
 * shown for the whole request, an ok result goes to showMessages, and an error shows the empty
 * view. Every view call first checks that the view is still attached, because the response can
 * arrive after the screen is gone.
 */
package com.alvonix.calendar.module.mine.message;

import com.alvonix.calendar.bean.MessageCenterInfo;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the message centre's messages for its screen; a failed request shows the retry view.
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterActivity> {

    public void loadMessages() {
        // The subscription is handed to the base presenter's addDisposable rather than kept here.
        addDisposable(ApiClient.createSyncApi().getMessageCenter("calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    // Runs after success, after an error and on disposal alike, so the loading
                    // indicator is hidden however the request ends.
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getView().showLoading(false);
                        }
                    }
                })
                .subscribe(new Consumer<Result<ArrayList<MessageCenterInfo>>>() {
                    @Override
                    public void accept(Result<ArrayList<MessageCenterInfo>> result) throws Exception {
                        // A result that is not ok leaves the screen unchanged; only a thrown error
                        // shows the empty view.
                        if (isViewAttached() && result.isOk()) {
                            getView().showMessages(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().showEmptyView();
                        }
                    }
                }));
    }
}

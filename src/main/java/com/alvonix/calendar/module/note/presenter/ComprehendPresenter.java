/*
 * Requests one page of comprehend items from the message API on an io thread and handles the
 * answer on the main thread. An ok result goes to the fragment's setData, a result that is not ok
 * is only logged, and a thrown error makes the fragment show its error state. The subscription is
 * handed to addDisposable.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.ComprehendBean;
import com.alvonix.calendar.module.note.ui.ComprehendFragment;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads one page of comprehend items; each result replaces the view's data through setData.
 */
public class ComprehendPresenter extends BasePresenter<ComprehendFragment> {

    /**
     * page is passed to getComprehendList as is; its range is not checked here.
     */
    public void fetchComprehend(int page) {
        addDisposable(ApiClient.createMessageApi().getComprehendList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<ComprehendBean>>>() {
                    @Override
                    public void accept(Result<List<ComprehendBean>> result) throws Exception {
                        onComprehendLoaded(result);
                    }

                    public void onComprehendLoaded(Result<List<ComprehendBean>> result)
                            throws Exception {
                        // These log texts mention music but refer to comprehend loading.
                        AppLog.logDebug("load note bg music success");
                        // The success log above runs for every result, ok or not; only an ok
                        // result reaches the view.
                        if (result.isOk()) {
                            AppLog.logDebug("load online music size " + result.getData().size());
                            getView().setData(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logDebug("load note bg music error");
                        // observeOn covers the error path too, so showError runs on the main
                        // thread.
                        getView().showError();
                    }
                }));
    }
}

/*
 * Fetches one page of stationery from the server, either across all categories or for a single
 * category. It then marks, on an io thread, which items the user owns and has on disk, before
 * appending the page to the preview activity. Both loaders share displayStationeries as their
 * second stage and report network errors through showLoadError. A result that is not ok is only
 * logged. Every subscription is registered through addDisposable.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.ui.StationeryPreviewActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StationeryPreviewPresenter extends BasePresenter<StationeryPreviewActivity> {

    private static final String TAG = StationeryPreviewPresenter.class.getSimpleName();

    /**
     * Repository used to look up the user's stationery records and the locally stored ones.
     */
    private StationeryRepository stationeryStore = new StationeryRepository();

    /**
     * 读取全部信纸
     */
    public void loadAllStationeries(int pageNo, int pageSize) {
        // pageNo and pageSize are passed unchanged to the API call.
        addDisposable(ApiClient.createMessageApi()
                .getPocketStationery(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Stationery>>>() {
                    @Override
                    public void accept(Result<List<Stationery>> listResult) throws Exception {
                        AppLog.logDebug("load All Stationery success");
                        // A result that is not ok shows nothing and no error, leaving the view as
                        // it was.
                        if (listResult.isOk()) {
                            AppLog.logDebug("load All Stationery size " + listResult.getData().size());
                            //加载信纸列表&&详情
                            displayStationeries(listResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        AppLog.logDebug("loadAllStationeries error");
                        // Runs on the main thread because of observeOn, so the view can be touched
                        // directly.
                        getView().showLoadError();
                    }
                }));
    }


    /**
     * 加载信纸
     */
    public void displayStationeries(final List<Stationery> stationeries) {
        // Every input item is kept, in the same order; only the checked flag may change, and items
        // the user does not own keep the flag they arrived with.
        addDisposable(Observable.create(new ObservableOnSubscribe<List<Stationery>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Stationery>> emitter) throws Exception {
                List<Stationery> loadedStationeries = new ArrayList<>();
                for (Stationery stationery : stationeries) {
                    String stationeryId = stationery.getStationeryId();
                    if (stationeryStore.findUserStationery(stationeryId) != null) {
                        // For owned items, checkStationeryFiles already writes the flag from file
                        // presence when storage is mounted. Because of short-circuit evaluation,
                        // findStationery is called only after the files are found. The explicit
                        // setChecked(true) runs only when the local record exists too.
                        if (StationeryChecker.checkStationeryFiles(stationery)
                                && stationeryStore.findStationery(stationeryId) != null) {
                            stationery.setChecked(true);
                        }
                    }
                    loadedStationeries.add(stationery);
                }
                if (loadedStationeries.size() >= 0) {
                    // The whole page goes out as one list, and onComplete is never called.
                    emitter.onNext(loadedStationeries);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Stationery>>() {
                    @Override
                    public void accept(List<Stationery> stationeryList) throws Exception {
                        // Hands the processed page to the view in a single call on the main
                        // thread.
                        getView().appendStationeries(stationeryList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 根据类别读取信纸
     */
    public void loadStationeriesByCategory(final int categoryId, int pageNo, int pageSize) {
        // Mirrors loadAllStationeries, with results limited to categoryId; success and error
        // handling are the same.
        addDisposable(ApiClient.createMessageApi()
                .getCategoryStationery(categoryId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Stationery>>>() {
                    @Override
                    public void accept(Result<List<Stationery>> listResult) throws Exception {
                        AppLog.logDebug("loadStationeryByCategory success");
                        if (listResult.isOk()) {
                            AppLog.logDebug("loadStationeryByCategory size " + listResult.getData().size());
                            displayStationeries(listResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logDebug("loadStationeryByCategory error");
                        getView().showLoadError();
                    }
                }));
    }
}

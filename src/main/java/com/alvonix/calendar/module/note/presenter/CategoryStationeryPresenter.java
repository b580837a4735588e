/*
 * Loads one page of stationery items for a category from the server, then marks which of them are
 * already usable locally before handing them to the view. loadStationeriesByCategory fetches on IO
 * and receives on the main thread, then passes the list to showStationeries. showStationeries does
 * the local checks on IO and appends the results on the main thread. showStationery handles a
 * single item: it verifies its files and ensures it is in the local repository, then refreshes
 * that item at its list position. Every subscription is registered with addDisposable.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.ui.CategoryStationeryActivity;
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

public class CategoryStationeryPresenter extends BasePresenter<CategoryStationeryActivity> {
    /**
     * One repository instance serves both the per-item lookups in showStationeries and the ensure
     * step in showStationery.
     */
    private StationeryRepository stationeryStore = new StationeryRepository();

    /**
     * page and pageSize go straight into the request, so paging follows whatever the server
     * defines for them.
     */
    public void loadStationeriesByCategory(int category, int page, int pageSize) {
        addDisposable(ApiClient.createMessageApi()
                .getCategoryStationery(category, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Stationery>>>() {
                    @Override
                    public void accept(Result<List<Stationery>> listResult)
                            throws Exception {
                        AppLog.logDebug("loadStationeryByCategory success");
                        // A result that is not ok is dropped: neither appendStationeries nor
                        // showError is called, so the view keeps its current state.
                        if (listResult.isOk()) {
                            AppLog.logDebug(
                                    "loadStationeryByCategory size " + listResult.getData().size());
                            showStationeries(listResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logDebug("loadStationeryByCategory error");
                        getView().showError();
                    }
                }));
    }

    /**
     * Runs on the IO thread because the checks touch the repository and the stationery files.
     * Every input item is returned in the same order, and some have their checked flag set.
     */
    public void showStationeries(final List<Stationery> stationeries) {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<Stationery>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Stationery>> e) throws Exception {
                List<Stationery> newStationeries = new ArrayList<>();
                for (Stationery stationery : stationeries) {
                    String id = stationery.getStationeryId();
                    // Mark as checked when the stationery is known locally, passes the check
                    // and is present in the store.
                    boolean local = stationeryStore.findUserStationery(id) != null;
                    // The file check runs only for items found among the user's stationeries.
                    // Checked is set only when all three tests pass.
                    if (local && StationeryChecker.checkStationeryFiles(stationery)) {
                        boolean file = stationeryStore.findStationery(id) != null;
                        if (file) {
                            stationery.setChecked(true);
                        }
                    }
                    newStationeries.add(stationery);
                }
                // An empty server list reaches the view as showError rather than as an empty
                // append.
                if (newStationeries.size() > 0) {
                    e.onNext(newStationeries);
                } else {
                    e.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Stationery>>() {
                    @Override
                    public void accept(List<Stationery> stationeryList) throws Exception {
                        getView().appendStationeries(stationeryList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showError();
                    }
                }));
    }

    /**
     * Emits the item only when it has a non-empty id, its files pass the check and
     * ensureStationery returns true. In any other case nothing is emitted and the view is not
     * refreshed. position is passed through unchanged so the view can update the matching row.
     */
    public void showStationery(final Stationery stationery, final int position) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Stationery>() {
            @Override
            public void subscribe(ObservableEmitter<Stationery> e) throws Exception {
                if (!TextUtils.isEmpty(stationery.getStationeryId())) {
                    if (StationeryChecker.checkStationeryFiles(stationery)) {
                        if (stationeryStore.ensureStationery(stationery)) {
                            e.onNext(stationery);
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Stationery>() {
                    // A throw from the repository or checker is only logged by the error consumer
                    // below.
                    @Override
                    public void accept(Stationery stationery) throws Exception {
                        getView().refreshStationery(stationery, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logDebug("showStationery error");
                    }
                }));
    }
}

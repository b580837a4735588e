/*
 * On an io thread, checks whether a stationery's images are on disk and whether the repository
 * confirms the record. Only when both hold does it notify the full-screen preview fragment on the
 * main thread. The subscription is registered through addDisposable on the base presenter.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.ui.StationeryFullPreviewFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 全屏预览
 */
public class StationeryFullPresenter extends BasePresenter<StationeryFullPreviewFragment> {

    private StationeryRepository stationeryStore = new StationeryRepository();

    //加载全屏预览
    public void loadFullPreview(final Stationery stationery, final int position) {
        //判断是否已经下载
        addDisposable(Observable.create(new ObservableOnSubscribe<Stationery>() {
            @Override
            public void subscribe(ObservableEmitter<Stationery> emitter) throws Exception {
                // An empty id skips every check. The emitter never calls onComplete, so when any
                // check fails, nothing reaches the view.
                if (!TextUtils.isEmpty(stationery.getStationeryId())) {
                    if (StationeryChecker.checkStationeryFiles(stationery)) {
                        // ensureStationery runs only after the files are confirmed; if it returns
                        // false, nothing is emitted.
                        if (stationeryStore.ensureStationery(stationery)) {
                            emitter.onNext(stationery);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Stationery>() {
                    @Override
                    public void accept(Stationery stationery) throws Exception {
                        // Runs on the main thread because of observeOn; position is the captured
                        // argument passed back so the view can locate the item.
                        getView().onStationeryDownloaded(stationery, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Loading failed, so the view gets no callback.
                    }
                }));
    }

}

/*
 * Runs the share picture screen's slow work on the io scheduler and reports back on the main
 * thread. createPreview builds the bitmap, savePicture writes it, and shareImage gets a file path
 * and sends it out. Each chain is handed to addDisposable and ends in a view callback, with
 * showCreateFailure taking every error. prepareShare must come before shareImage, because the
 * chosen target is read only when the path arrives.
 */
package com.alvonix.calendar.module.note.presenter;

import android.graphics.Bitmap;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.SharePictureActivity;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Draws the share picture of a note off the main thread, saves it to the gallery and hands it to
 * WeChat. Each share counts towards the share medals.
 */
public class SharePicturePresenter extends BasePresenter<SharePictureActivity> {

    /**
     * Defaults to true, so without a prepareShare call the picture goes to a chat.
     */
    private boolean shareToSession = true;

    public void createPreviewWithoutStationery() {
        createPreview(false);
    }

    public void createPreviewWithStationery() {
        createPreview(true);
    }

    private void createPreview(final boolean withStationery) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Both builders are called on an io thread. A null bitmap is turned into an error,
                // so the view shows showCreateFailure instead of an empty preview.
                Bitmap bitmap = withStationery ? getView().createStationeryBitmap() : getView().createTextBitmap();
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                } else {
                    emitter.onError(new IllegalStateException("no share picture"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // observeOn puts both the success and the failure callback on the main
                        // thread, so they may touch views.
                        getView().showPreview(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showCreateFailure();
                    }
                }));
    }

    public void savePicture() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Any exception thrown while writing reaches the error consumer, which shows the
                // same failure as a failed preview.
                getView().saveBitmapToFile();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) throws Exception {
                        getView().showSaveSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showCreateFailure();
                    }
                }));
    }

    /**
     * true shares to a WeChat chat, false to the moments.
     */
    public void prepareShare(boolean isSession) {
        this.shareToSession = isSession;
    }

    /**
     * Writes the picture if needed, then shares it. type is the share medal kind; a signed-in
     * user's shares are counted and may earn a medal.
     */
    public void shareImage(final int type) {
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = getView().getSharePath();
                // A null path completes the stream without a value, so nothing is shared, counted
                // or reported as failed.
                if (path != null) {
                    emitter.onNext(path);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        getView().shareBitmap(shareToSession, path);
                        if (AccountManager2.isLogin()) {
                            // The count grows only for signed-in users and persists across
                            // launches. A stored 2 becomes 3, which is saved and then passed to
                            // showMedal.
                            int count = SharedPrefs.getInt("medal_share_note_count", 0) + 1;
                            SharedPrefs.put("medal_share_note_count", count);
                            getView().showMedal(count);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showCreateFailure();
                    }
                }));
    }
}

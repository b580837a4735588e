/*
 * Reads and stores background-music rows through the shared ContentResolver, running each query on
 * RxJava's io scheduler and handing the result to a callback on the Android main thread.
 * queryBgMusic looks a row up by its _id. saveBgMusic first searches by uniquekey and inserts only
 * when no row matches, so repeated saves of one track give back one id. Both methods return the
 * Disposable of their subscription. Any exception thrown in the io part goes to the callback's
 * onError, and a null callback is ignored.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BgMusicRepository extends ContentResolverHolder {

    /**
     * The row is read and the cursor closed on the io thread, so only the built BgMusic crosses to
     * the main thread.
     */
    public Disposable queryBgMusic(final long id, final NoteCallbacks.ItemCallback<BgMusic> callback) {
        return Observable.create(new ObservableOnSubscribe<BgMusic>() {
            @Override
            public void subscribe(ObservableEmitter<BgMusic> emitter) throws Exception {
                final Cursor cursor = mResolver.query(NoteContract.URI_MUSIC, null, "_id = " + id, null, null);
                BgMusic music = null;
                if (cursor != null) {
                    // Only the first row the cursor yields is turned into a BgMusic.
                    if (cursor.moveToNext()) {
                        music = new BgMusic(cursor);
                    }
                    cursor.close();
                }
                // When no row has this _id, music is still null here. An RxJava 2 create emitter
                // turns a null onNext into an error, so the caller then gets onError rather than
                // onSuccess(null).
                emitter.onNext(music);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BgMusic>() {
                    @Override
                    public void accept(BgMusic bgMusic) throws Exception {
                        onQueried(bgMusic);
                    }

                    public void onQueried(BgMusic music) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(music);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }


    public Disposable saveBgMusic(final BgMusic music, final NoteCallbacks.IdCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Long>() {

            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Check if the bgm existed
                final Cursor cursor = mResolver.query(NoteContract.URI_MUSIC, null, "uniquekey = ?", new String[]{music.getUniqueKey()}, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        final BgMusic target = new BgMusic(cursor);
                        emitter.onNext(target.getId());
                        // The cursor is closed before the early return, because the close further
                        // down is skipped on this path.
                        cursor.close();
                        return;
                    }
                    cursor.close();
                }
                // The bgm is new, add it
                final ContentValues values = new ContentValues();
                // Only these six fields are written; the new row's id comes from the provider, not
                // from music.
                values.put("name", music.getName());
                values.put("onlineurl", music.getOnlineUrl());
                values.put("path", music.getPath());
                values.put("singer", music.getSinger());
                values.put("uniquekey", music.getUniqueKey());
                values.put("ring", music.getRing());
                final Uri uri = mResolver.insert(NoteContract.URI_MUSIC, values);
                // parseId reads the trailing number of the returned row uri; for example, a uri
                // ending in /42 yields 42, which is the value the callback receives.
                final long id = ContentUris.parseId(uri);
                emitter.onNext(id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onSaved(aLong);
                    }

                    public void onSaved(Long id) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }
}

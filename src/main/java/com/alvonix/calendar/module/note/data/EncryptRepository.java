/*
 * Keeps the per-uid lock record in the encrypt table in step with the NoteDraftHolder singleton.
 * Each method does its provider work on RxJava's io scheduler, updates NoteDraftHolder there, and
 * then reports to a VoidCallback on the main thread. savePattern also shows a toast, may post a
 * LockChangeEvent on EventBus and logs a tracking event. removeEncryption clears the lock, turns
 * that uid's encrypted notes back to plain and resaves each of them through NoteEventSync. An
 * exception in the io part reaches the callback's onError.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.LockChangeEvent;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EncryptRepository extends ContentResolverHolder {

    /**
     * The callback gets onSuccess only when a record exists for uid; a missing record and a failed
     * query both end in onError.
     */
    public Disposable queryEncryptState(final String uid, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final Cursor cursor = mResolver.query(NoteContract.URI_ENCRYPT, null, "uid = ?", new String[]{uid}, null);
                EncryptRecord record = null;
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        record = new EncryptRecord(cursor);
                    }
                    cursor.close();
                }
                // The draft holder is set or cleared on the io thread before the value is emitted,
                // so it already matches the table when the callback runs.
                if (record != null) {
                    NoteDraftHolder.getInstance().setDraft(record);
                    emitter.onNext(true);
                } else {
                    NoteDraftHolder.getInstance().clearDraft();
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean state) throws Exception {
                        if (callback != null) {
                            if (state) {
                                callback.onSuccess();
                            } else {
                                callback.onError();
                            }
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

    /**
     * Stores pattern as the lock for uid, updating the existing row when there is one and
     * inserting a new row otherwise.
     */
    public Disposable savePattern(final String uid, final String pattern, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<NotebookFlags>() {
            @Override
            public void subscribe(ObservableEmitter<NotebookFlags> emitter) throws Exception {
                final ContentValues values = new ContentValues();
                // The update and the insert share these values, so both write enable as false
                // along with the pattern and uid.
                values.put("enable", false);
                values.put("pattern", pattern);
                values.put("uid", uid);
                // The update is tried first. A change count above zero means a row for uid already
                // existed, and the insert below runs only when none did.
                final int changes = mResolver.update(NoteContract.URI_ENCRYPT, values,
                        "uid = ?", new String[]{uid});
                // The record handed to the draft holder carries only pattern and uid.
                final EncryptRecord record = new EncryptRecord();
                record.setPattern(pattern);
                record.setUid(uid);
                if (changes > 0) {
                    NoteDraftHolder.getInstance().setDraft(record);
                    emitter.onNext(new NotebookFlags(false, false));
                } else {
                    mResolver.insert(NoteContract.URI_ENCRYPT, values);
                    NoteDraftHolder.getInstance().setDraft(record);
                    // Only a newly inserted record resets the holder's discarded state; the update
                    // path leaves it as it was.
                    NoteDraftHolder.getInstance().setDiscarded(false);
                    // sync_note_first defaults to true and is set to false on the first insert. So
                    // only an insert made while the preference is still unset or true emits the
                    // second flag as true; later inserts and every update emit it false.
                    final boolean firstSync = SharedPrefs.getBoolean("sync_note_first", true);
                    if (firstSync) {
                        SharedPrefs.putBoolean("sync_note_first", false);
                        emitter.onNext(new NotebookFlags(true, true));
                    } else {
                        emitter.onNext(new NotebookFlags(true, false));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NotebookFlags>() {
                    @Override
                    public void accept(NotebookFlags notebookFlags) throws Exception {
                        onResult(notebookFlags);
                    }

                    // One flag decides whether LockChangeEvent(1) is posted, and the other decides
                    // which toast text and which tracked type value are used. The callback's
                    // onSuccess runs last, after both.
                    public void onResult(NotebookFlags flags) throws Exception {
                        if (flags.isSelected()) {
                            EventBus.getDefault().post(new LockChangeEvent(1));
                        }
                        if (flags.isPinned()) {
                            ToastUtils.showLong(App.appContext, R.string.note_sync_success);
                            EventTracker
                                    .newEvent("NpPasswordSuccessExp", TrackingConstants.EventTypeNames.EXPOSE)
                                    .put("type", "首次")
                                    .report();
                        } else {
                            ToastUtils.showLong(App.appContext, R.string.note_set_pwd_success);
                            EventTracker
                                    .newEvent("NpPasswordSuccessExp", TrackingConstants.EventTypeNames.EXPOSE)
                                    .put("type", "非首次")
                                    .report();
                        }
                        if (callback != null) {
                            callback.onSuccess();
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

    /**
     * Unlocks uid by deleting its encrypt row and clearing the encrypt mark on its notes, then
     * resaves those notes through NoteEventSync when a row was deleted.
     */
    public Disposable removeEncryption(final String uid, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Encrypted notes are collected before the update below, because afterwards the
                // encrypt = 1 filter would match none of them.
                final Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null,
                        "encrypt = 1 and uid = ?",
                        new String[]{uid}, null);
                final List<Note> encryptNotes = new ArrayList<Note>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        encryptNotes.add(new Note(cursor));
                    }
                    cursor.close();
                }
                final int changes = mResolver.delete(NoteContract.URI_ENCRYPT, "uid = ?", new String[]{uid});
                final ContentValues values = new ContentValues();
                values.put("encrypt", 0);
                // The notes are set back to encrypt 0 whether or not a lock row was deleted; only
                // the outcome reported to the callback depends on changes.
                mResolver.update(NoteContract.URI_NOTES, values, "encrypt = 1 and uid = ?", new String[]{uid});
                if (changes > 0) {
                    NoteDraftHolder.getInstance().clearDraft();
                    // The success value is emitted before the notes are resaved, so the callback
                    // may run on the main thread while the saveNoteEvent loop is still going on
                    // the io thread.
                    emitter.onNext(new Object());
                    NoteEventSync syncer = new NoteEventSync();
                    for (Note note : encryptNotes) {
                        syncer.saveNoteEvent(note);
                    }
                } else {
                    // Having no lock row for uid counts as failure and goes to onError.
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (callback != null) {
                            callback.onSuccess();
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

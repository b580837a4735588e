/*
 * Runs notebook creation, name checking, loading, deletion and renaming against the notes content
 * provider. Each public method wraps its work in a one-shot RxJava Observable whose body runs on
 * the io scheduler and whose result reaches a NoteCallbacks callback on the Android main thread.
 * Each method returns the Disposable of that subscription so the caller can cancel it. All bodies
 * use the inherited mResolver and scope rows by uid: a non-empty uid matches that uid, and an
 * empty one matches rows with no uid. The write methods start a NoteSyncManager push when a uid is
 * present.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.NoteSyncManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method except checkNotebookName reads the inherited mResolver as it stands when the io
 * thread runs the body.
 */
public class NotebookRepository extends ContentResolverHolder {

    private static final String TAG = "NotebookRepository";

    /**
     * Inserts the notebook and passes the new row id to callback.onSuccess. The id is the last
     * path segment of the returned Uri, so a Uri ending in /12 yields 12.
     */
    public Disposable insertNotebook(@NonNull final Notebook notebook, final NoteCallbacks.IdCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                ContentValues cv = new ContentValues();
                // The notebook fills in its own column values; which columns are written is
                // decided by Notebook.onAddToDatabase.
                notebook.onAddToDatabase(cv);

                Uri uri = mResolver.insert(NoteContract.URI_NOTEBOOKS, cv);

                // parseId gives -1 when the Uri has no last path segment, and that case ends in
                // callback.onError.
                if (ContentUris.parseId(uri) != -1) {
                    long id = ContentUris.parseId(uri);
                    emitter.onNext(id);

                    // The id is emitted before the push, and the push runs on this io thread. With
                    // no signed-in uid, no push is made.
                    String uid = AccountManager2.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        new NoteSyncManager().pushSingleNotebook(uid, id);
                    }
                } else {
                    // The error consumer ignores the Throwable and only calls callback.onError, so
                    // no message is needed.
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                callback.onSuccess(aLong);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.onError();
                            }
                        }
                );
    }

    /**
     * Reports to callback.onSuccess either "exit_notebook_name", when a notebook in the current
     * uid scope already matches notebook_name, or pos_button itself when there is no match and
     * pos_button is "rename_notebook" or "new_notebook". Any other pos_button gives
     * callback.onError.
     */
    public Disposable checkNotebookName(final String notebook_name, final Notebook notebook, final String pos_button, final NoteCallbacks.SingleCallback<String> callback) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                mResolver = App.instance.getContentResolver();
                String exist_name = null;

                String selection = null;
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // Only notebooks in the same uid scope count as duplicates: the signed-in uid,
                    // or rows with no uid when nobody is signed in. The name is a bound argument,
                    // but the uid is written into the SQL text.
                    selection = "name like ? and uid = " + uid;
                } else {
                    selection = "name like ? and uid is null";
                }

                Cursor cursor = mResolver.query(
                        NoteContract.URI_NOTEBOOKS,
                        new String[]{
                                "name"
                        },
                        selection,
                        new String[]{
                                notebook_name
                        },
                        null
                );

                // Only the first matching row is read, because any match is enough to report a
                // duplicate.
                if (cursor != null && cursor.moveToFirst()) {
                    exist_name = cursor.getString(cursor.getColumnIndex("name"));
                }
                cursor.close();

                if (exist_name != null) {
                    // The duplicate result takes precedence over pos_button, so callers must test
                    // for this fixed string before going ahead with a rename or a creation.
                    e.onNext("exit_notebook_name");
                } else {
                    // With no duplicate, a null pos_button throws here. RxJava routes that
                    // exception to callback.onError, the same as for any other unrecognised value.
                    if (pos_button.equals("rename_notebook") || pos_button.equals("new_notebook")) {
                        e.onNext(pos_button);
                    } else {
                        e.onError(new NotebookLoadDataException());
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String name) throws Exception {
                        callback.onSuccess(name);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Builds the notebook list. The first entry is a synthetic notebook with id 0, named "全部记事",
     * that holds every note in scope. After it comes one entity per notebook in scope, newest
     * added_time first, each holding the notes whose notebook_name equals that notebook's name.
     * Notes and notebooks are both limited to rows with status 0, 1 or 9.
     */
    public Disposable loadNotebookEntities(final NoteCallbacks.ListCallback<NotebookEntity> callback) {
        return Observable.create(new ObservableOnSubscribe<List<NotebookEntity>>() {
            // This field lives on the anonymous subscriber but is rebuilt on every subscription;
            // only this body reads it.
            private NotebookEntity allEntity;

            @Override
            public void subscribe(ObservableEmitter<List<NotebookEntity>> e) throws Exception {
                List<NotebookEntity> entities = new ArrayList<>();
                List<Note> notes = new ArrayList<>();
                List<Notebook> notebooks = null;
                Notebook notebookAll = new Notebook();
                notebookAll.setId(0);
                notebookAll.setName("全部记事");
                allEntity = new NotebookEntity();
                allEntity.setNotebook(notebookAll);

                String notes_selection = null;
                String notebooks_selection = null;
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // The uid is written into the SQL text rather than bound, so both selections
                    // start with the same prefix.
                    notes_selection = "uid = " + uid;
                    notebooks_selection = "uid = " + uid;
                } else {
                    notes_selection = "uid is null";
                    notebooks_selection = "uid is null";
                }
                // For uid 42, both selections become "uid = 42 and status in (0, 1, 9)". With no
                // uid, both become "uid is null and status in (0, 1, 9)".
                notes_selection += " and ";
                notes_selection += "status in (0, 1, 9)";

                notebooks_selection += " and ";
                notebooks_selection += "status in (0, 1, 9)";
                Cursor allNotesCursor = mResolver.query(
                        NoteContract.URI_NOTES,
                        null,
                        notes_selection,
                        null,
                        null
                );

                // If the provider returns no cursor, the all-notes entity keeps whatever notes and
                // size a new NotebookEntity starts with.
                if (allNotesCursor != null) {
                    while (allNotesCursor.moveToNext()) {
                        notes.add(new Note(allNotesCursor));
                    }
                    allNotesCursor.close();
                    allEntity.setNotes(notes);
                    allEntity.setNotesSize(notes.size());
                }

                // The all-notes entity is added before any notebook, so it is always at index 0 of
                // the emitted list.
                entities.add(allEntity);

                Cursor notebooksCursor = mResolver.query(
                        NoteContract.URI_NOTEBOOKS,
                        null,
                        notebooks_selection,
                        null,
                        "added_time desc"
                );

                if (notebooksCursor != null) {
                    notebooks = new ArrayList<>();
                    while (notebooksCursor.moveToNext()) {
                        notebooks.add(new Notebook(notebooksCursor));
                    }
                    notebooksCursor.close();
                }

                // One extra notes query runs for each notebook, so a load with N notebooks makes N
                // + 2 provider queries.
                for (Notebook notebook : notebooks) {
                    List<Note> noteList = new ArrayList<>();
                    NotebookEntity entity = new NotebookEntity();

                    // Notes are tied to a notebook by name, not by id. They follow a rename only
                    // because renameNotebook also rewrites notebook_name on the notes.
                    String selection = "notebook_name = ? and " + notes_selection;

                    Cursor notesCursor = mResolver.query(
                            NoteContract.URI_NOTES,
                            null,
                            selection,
                            new String[]{notebook.getName()},
                            null
                    );

                    if (notesCursor != null) {
                        while (notesCursor.moveToNext()) {
                            noteList.add(new Note(notesCursor));
                        }
                        notesCursor.close();
                    }
                    entity.setNotes(noteList);
                    entity.setNotesSize(noteList.size());
                    entity.setNotebook(notebook);
                    entities.add(entity);
                }

                // entities always holds at least the all-notes entity at this point, so this test
                // never stops the emission.
                if (entities.size() > 0) {
                    e.onNext(entities);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NotebookEntity>>() {
                    @Override
                    public void accept(List<NotebookEntity> list) throws Exception {
                        callback.onSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Marks or removes the notebook row by id and moves its notes into "全部记事". Calls
     * callback.onSuccess when a notebook row changed and callback.onError otherwise. The uid
     * decides which notes are in scope, and the name selects among them.
     */
    public Disposable deleteNotebook(final String uid, final long id, final String temp_uid, final String name, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                int id_count = 0;
                // With both ids set the row is only marked deleted (status -1); otherwise it is removed
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(temp_uid)) {
                    ContentValues cv = new ContentValues();
                    cv.put("status", -1);
                    id_count = mResolver.update(
                            NoteContract.URI_NOTEBOOKS,
                            cv,
                            "_id=?",
                            new String[]{
                                    Long.toString(id)
                            }
                    );
                } else {
                    id_count = mResolver.delete(
                            NoteContract.URI_NOTEBOOKS,
                            "_id=?",
                            new String[]{
                                    Long.toString(id)
                            }
                    );
                }

                // Notes of the removed notebook and the same uid move to "全部记事" with
                // notebook_id -1 and status 1.
                // This happens whatever the notebook update or delete returned.
                ContentValues notes_movecv = new ContentValues();
                notes_movecv.put("notebook_id", -1);
                notes_movecv.put("notebook_name", "全部记事");
                notes_movecv.put("status", 1);

                // Which notes move is decided by the name argument within the uid scope; the
                // notebook id plays no part in it.
                mResolver.update(
                        NoteContract.URI_NOTES,
                        notes_movecv,
                        notebookNotesWhere(uid),
                        notebookNotesArgs(name, uid)
                );

                // A push follows only when a row changed and the uid is non-empty. It runs on this
                // io thread after the result has been emitted.
                if (id_count > 0) {
                    e.onNext(true);
                    if (!TextUtils.isEmpty(uid)) {
                        new NoteSyncManager().pushNotesAsync(uid);
                    }
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A zero row count and a thrown exception both end in onError, so the
                        // caller cannot tell them apart.
                        if (aBoolean)
                            callback.onSuccess();
                        else
                            callback.onError();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Sets the notebook row's name and status 1, matched by the notebook's id, then renames its
     * notes. Ends with callback.onSuccess, which receives no value; the emitted count of renamed
     * notes is not passed on.
     */
    public Disposable renameNotebook(final String name, final Notebook notebook, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                int rename_upedated = -1;
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                // The notes renamed below also get status 1, so the notebook and its notes change
                // together.
                cv.put("status", 1);
                rename_upedated = mResolver.update(
                        NoteContract.URI_NOTEBOOKS,
                        cv,
                        "_id=" + notebook.getId(),
                        null
                );

                if (rename_upedated != -1) {
                    ContentValues cv_rename_notes = new ContentValues();
                    cv_rename_notes.put("notebook_name", name);
                    cv_rename_notes.put("status", 1);
                    // Notes are matched on the notebook's old name and uid. This must run after the
                    // notebook update, using notebook.getName() and not the new name.
                    int notes_updated = mResolver.update(
                            NoteContract.URI_NOTES,
                            cv_rename_notes,
                            notebookNotesWhere(notebook.getUid()),
                            notebookNotesArgs(notebook.getName(), notebook.getUid())
                    );

                    e.onNext(notes_updated);
                    // The push uses the uid stored on the notebook, not the signed-in uid that
                    // insertNotebook reads.
                    String uid = notebook.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        new NoteSyncManager().pushNotesAsync(uid);
                    }
                } else {
                    // Ends in callback.onError, the same as any exception thrown earlier in this
                    // body.
                    e.onError(new NotebookLoadDataException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object notebook) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /** Selects the notes of a notebook by its name and uid; an empty uid matches notes without one. */
    private static String notebookNotesWhere(String uid) {
        // For uid 42 this gives "notebook_name=? and uid = ?" with arguments {name, "42"}. For a
        // null or empty uid it gives "notebook_name=? and uid is null" with arguments {name}.
        return TextUtils.isEmpty(uid) ? "notebook_name=? and uid is null" : "notebook_name=? and uid = ?";
    }

    /** The arguments for notebookNotesWhere(uid). */
    private static String[] notebookNotesArgs(String name, String uid) {
        // The array length must match the placeholders of notebookNotesWhere for the same uid: two
        // with a uid, one without. Both helpers use the same TextUtils.isEmpty test so that they
        // stay in step.
        return TextUtils.isEmpty(uid) ? new String[]{name} : new String[]{name, uid};
    }
}

/*
 * Reads and writes note rows and background-music rows through the content resolver inherited from
 * ContentResolverHolder. Most public methods wrap their work in an RxJava Observable that runs on
 * the io scheduler and hands the result to a callback on the Android main thread, returning the
 * Disposable so the caller can cancel delivery. Writes follow one order: change the provider rows,
 * update the note-event mapping in the shared noteIdCache, emit to the callback, then, when an
 * account uid exists, ask a new NoteSyncManager to push. While signed in, deletions usually become
 * status -1 updates and edits set status 1, so reads keep only status 0, 1 or 9. Default notes are
 * told apart by a note_tag of the form D0n.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.util.SharedPrefs;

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
 * Every query and write below goes through mResolver from ContentResolverHolder; besides it the
 * class holds only noteIdCache, and separate calls may run on different io threads in no fixed
 * order.
 */
public class NoteRepository extends ContentResolverHolder {

    /**
     * One NoteEventSync shared by all writes: syncNoteToEvent gets a row id after insertNote,
     * after updateNote of a non-encrypted, non-default note, and after setEncrypted(false) for
     * non-default notes; deleteNoteEvent or deleteNoteEvents follows deletions, -1 marks and
     * encryption. setStickie and the move methods leave it alone.
     */
    private NoteEventSync noteIdCache = new NoteEventSync();

    /**
     * Loads one notebook's notes, or the current account's notes when given the escaped name that
     * insertNote stores for notes without a notebook, attaching each note's BgMusic. An empty list
     * is still a success; only a null cursor reaches callback.onError.
     */
    public Disposable loadNotesByNotebook(String notebookName, @NonNull NoteCallbacks.ListCallback<Note> callback) {
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> e) throws Exception {
                // Stays null unless the provider returned a cursor, which is how the final check
                // tells a failed query from an empty one.
                List<Note> result = null;
                String uid = AccountManager2.getUid();
                StringBuilder where = new StringBuilder();
                String[] selectionArgs = null;
                // Example: notebookName "Work" gives "notebook_name=? and status in (0,1,9)" with
                // args {"Work"} and no uid filter; the escaped name with uid 42 gives "uid = 42
                // and status in (0,1,9)", and with no uid "uid is null and status in (0,1,9)". A
                // null notebookName is not the escaped name, and String.valueOf turns it into the
                // text "null".
                if (!"\u5168\u90e8\u8bb0\u4e8b".equals(notebookName)) {
                    where.append("notebook_name=?");
                    selectionArgs = new String[]{String.valueOf(notebookName)};
                } else {
                    where.append(TextUtils.isEmpty(uid) ?
                            "uid is null" :
                            "uid = " + uid);
                }
                where.append(" and status in (0,1,9)");

                // Pinned notes hold their pin time in stickie_time and unpinned ones 0, so the
                // most recently pinned list first, then the rest; equal stickie_time values fall
                // back to newest edit first.
                Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null,
                        where.toString(), selectionArgs, "stickie_time desc,modified_time desc");
                if (cursor != null) {
                    result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Note note = new Note(cursor);
                        long musicId = note.getMusicId();
                        String musicKey = note.getMusicOnlineId();
                        // loadBgMusic runs synchronously here, one more provider query per note on
                        // the io thread; a note whose music fields find nothing gets null.
                        note.setBgMusic(loadBgMusic(musicId, musicKey));
                        result.add(note);
                    }
                    cursor.close();
                }
                if (result != null) {
                    e.onNext(result);
                } else {
                    e.onError(new NoteDataException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Note>>() {
                    @Override
                    public void accept(List<Note> notes) throws Exception {
                        callback.onSuccess(notes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Looks up background music synchronously on the caller's thread. A non-empty onlineId wins
     * and queries by uniquekey, ignoring id; otherwise an id above 0 queries by _ID; with neither,
     * no query runs. Only the first matching row is read, and null comes back when nothing matches
     * or the cursor is null.
     */
    public BgMusic loadBgMusic(long id, String onlineId) {
        BgMusic music = null;
        Cursor query = null;
        if (!TextUtils.isEmpty(onlineId)) {
            query = mResolver.query(NoteContract.URI_MUSIC, null, "uniquekey = ?",
                    new String[]{onlineId}, null);
        } else if (id > 0) {
            query = mResolver.query(NoteContract.URI_MUSIC, null, BaseColumns._ID + "=" + id, null, null);
        }
        if (query != null) {
            if (query.moveToNext()) {
                music = new BgMusic(query);
            }
            query.close();
        }
        return music;
    }

    /**
     * Loads one note by row id with its BgMusic. When no row matches, note stays null, and RxJava
     * 2's create emitter turns onNext(null) into a NullPointerException error, so a missing id
     * reaches callback.onError rather than onSuccess(null).
     */
    public Disposable loadNoteById(long id, @NonNull NoteCallbacks.ItemCallback<Note> callback) {
        return Observable.create(new ObservableOnSubscribe<Note>() {
            @Override
            public void subscribe(ObservableEmitter<Note> e) throws Exception {
                Note note = null;
                Cursor query = mResolver.query(NoteContract.URI_NOTES, null,
                        BaseColumns._ID + "=" + id, null, null);
                if (query != null) {
                    if (query.moveToNext()) {
                        note = new Note(query);
                        long musicId = note.getMusicId();
                        String musicKey = note.getMusicOnlineId();
                        note.setBgMusic(loadBgMusic(musicId, musicKey));
                    }
                    query.close();
                }
                e.onNext(note);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Note>() {
                    @Override
                    public void accept(Note note) throws Exception {
                        callback.onSuccess(note);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Deletes one note and reports the outcome through onSuccess or onError. Once at least one row
     * changed, the note's event is dropped from noteIdCache either way.
     */
    public Disposable deleteNote(final String uid, final long noteId, final String noteUuid,
                                 @NonNull NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                int value;
                // Example: uid "" with any uuid, or uid "42" with a null uuid, removes the row;
                // only uid "42" with uuid "abc" keeps it as status -1, which every load and search
                // filter excludes. value is the changed-row count, 0 when no row has that _ID.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(noteUuid)) {
                    value = mResolver.delete(NoteContract.URI_NOTES,
                            BaseColumns._ID + "=" + noteId, null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("status", -1); // -1 表示删除此记录
                    value = mResolver.update(NoteContract.URI_NOTES, values,
                            BaseColumns._ID + "=" + noteId, null);
                }
                if (value > 0) {
                    noteIdCache.deleteNoteEvent(noteId);
                    // Emitted before the push, so the main-thread callback is scheduled without
                    // waiting for pushSingleNote.
                    emitter.onNext(true);
                    // push delete note
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(noteUuid)) {
                        NoteSyncManager syncManager = new NoteSyncManager();
                        // This condition matches exactly the update path above, so the pushed row
                        // still exists, now with status -1.
                        syncManager.pushSingleNote(uid, noteId);
                    }
                } else {
                    // Zero rows changed, such as an id already gone from the table, ends in
                    // callback.onError through the false branch below.
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Deletes a list of notes in one provider batch, choosing per note like deleteNote: a
     * signed-in account plus a non-empty uuid marks the row -1, anything else removes it.
     * Afterwards the notes' events are dropped and pushNotesAsync runs once for the account
     * instead of pushSingleNote per note. An empty list applies an empty batch and still reports
     * success.
     */
    public Disposable deleteNotes(final List<Note> notes, @NonNull NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Read once so every note in the batch is judged against the same account.
                String uid = AccountManager2.getUid();
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (Note note : notes) {
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(note.getUuid())) {
                        ContentValues values = new ContentValues();
                        values.put("status", -1); // -1 表示删除此记录
                        operations.add(ContentProviderOperation.newUpdate(NoteContract.URI_NOTES)
                                .withValues(values)
                                .withSelection(BaseColumns._ID
                                        + "=" + note.getId(), null).build());
                    } else {
                        operations.add(ContentProviderOperation.newDelete(NoteContract.URI_NOTES)
                                .withSelection(BaseColumns._ID
                                        + "=" + note.getId(), null).build());
                    }
                }
                // If applyBatch throws, the noteIdCache step and the push below are skipped and
                // callback.onError runs instead.
                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                noteIdCache.deleteNoteEvents(notes);
                e.onNext(new Object());
                if (!TextUtils.isEmpty(uid)) {
                    NoteSyncManager syncManager = new NoteSyncManager();
                    // Runs whenever signed in, even if every note in the list was removed outright
                    // because none had a uuid.
                    syncManager.pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Inserts a new row from the given note's fields, with added_time and modified_time set to the
     * same clock reading, and hands the new row id to callback.onSuccess on the main thread. No
     * uuid is written; updateNote later reads the stored uuid to decide on status 1.
     */
    public Disposable insertNote(final Note note, final Notebook notebook,
                                 final boolean stickie, NoteCallbacks.IdCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long currentTimeMillis = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put("note", note.getNote());
                cv.put("added_time", currentTimeMillis);
                cv.put("modified_time", currentTimeMillis);
                cv.put("last_use_stationery", note.getLastUseStationery());
                cv.put("is_lunar", note.isLunar() ? 1 : 0);
                cv.put("note_time", note.getNoteTime());
                cv.put("show_time", note.showTime() ? 1 : 0);
                cv.put("music_id", note.getMusicId());
                cv.put("music_online_id", note.getMusicOnlineId());
                cv.put("show_comprehend", note.showComprehend() ? 1 : 0);
                cv.put("comprehend", note.getComprehend());
                if (notebook != null) {
                    cv.put("notebook_name", notebook.getName());
                    cv.put("notebook_id", notebook.getId());
                } else {
                    // Without a notebook the row gets the escaped name that loadNotesByNotebook
                    // treats as the account-wide view, and notebook_id is left unset.
                    cv.put("notebook_name", "\u5168\u90e8\u8bb0\u4e8b");
                }
                // stickie_time is both the pin flag and the sort key: the current time puts the
                // note at the top of the pinned group, 0 leaves it unpinned.
                if (stickie) {
                    cv.put("stickie_time", System.currentTimeMillis());
                } else {
                    cv.put("stickie_time", 0);
                }
                String uid = AccountManager2.getUid();
                // Signed-out inserts leave uid null, which the "uid is null" selections in the
                // load and search methods match.
                if (!TextUtils.isEmpty(uid)) {
                    cv.put("uid", uid);
                }
                Uri uri = mResolver.insert(NoteContract.URI_NOTES, cv);
                // parseId reads the last path segment of the returned URI as a long, e.g. a URI
                // ending in /17 gives 17; it throws when the URI does not end in a number.
                long id = ContentUris.parseId(uri);
                // Registered with noteIdCache before the emit, with no check of encrypt or
                // default_note.
                noteIdCache.syncNoteToEvent(id);
                e.onNext(id);
                // 推送新增记录
                if (!TextUtils.isEmpty(uid)) {
                    NoteSyncManager syncManager = new NoteSyncManager();
                    syncManager.pushSingleNote(uid, id);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        callback.onSuccess(aLong);
                    }
                });
    }

    /**
     * Saves an edited note. The row's stored uuid, not the passed note's, decides whether status
     * becomes 1, and the push uses note.getUid() rather than the current account.
     */
    public Disposable updateNote(final Note note, final boolean stickie,
                                 final Notebook notebook, final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                int id = note.getId();
                // 删除空记录
                if (TextUtils.isEmpty(note.getNote().trim()) && note.getMusicId() <= 0
                        && TextUtils.isEmpty(note.getMusicOnlineId())) {
                    // A note whose text trims to empty, e.g. "  ", with music_id 0 or below and no
                    // online key is removed outright even when signed in or holding a uuid: no -1
                    // mark, no push, no onNext, so the callback never hears back.
                    mResolver.delete(NoteContract.URI_NOTES, BaseColumns._ID + "=" + id, null);
                    noteIdCache.deleteNoteEvent(id);
                } else {
                    // Reads the uuid already stored for this row; it stays null when the row is
                    // gone, and then status is left untouched.
                    Cursor rsCursor = mResolver.query(NoteContract.URI_NOTES, null,
                            BaseColumns._ID + "=" + id, null, null);
                    String uuid = null;
                    if (rsCursor != null) {
                        if (rsCursor.moveToNext()) {
                            uuid = rsCursor.getString(rsCursor.getColumnIndex("uuid"));
                        }
                        rsCursor.close();
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("note", note.getNote());
                    cv.put("modified_time", System.currentTimeMillis());
                    cv.put("last_use_stationery", note.getLastUseStationery());
                    cv.put("is_lunar", note.isLunar() ? 1 : 0);
                    cv.put("note_time", note.getNoteTime());
                    cv.put("show_time", note.showTime() ? 1 : 0);
                    cv.put("music_id", note.getMusicId());
                    cv.put("music_online_id", note.getMusicOnlineId());
                    cv.put("show_comprehend", note.showComprehend() ? 1 : 0);
                    cv.put("comprehend", note.getComprehend());
                    // Only rows that already have a uuid are set to status 1, the value the batch
                    // edits below also write; a row without one keeps its status, so a 0 or 9
                    // still passes the load filters.
                    if (!TextUtils.isEmpty(uuid)) {
                        cv.put("status", 1);
                    }
                    // Unlike insertNote, a null notebook here leaves notebook_name and notebook_id
                    // unchanged instead of writing the escaped name.
                    if (notebook != null) {
                        cv.put("notebook_name", notebook.getName());
                        cv.put("notebook_id", notebook.getId());
                    }
                    // True re-stamps the pin with the current time on every save, so an edited
                    // pinned note moves to the top of the pinned group; false unpins it.
                    if (stickie) {
                        cv.put("stickie_time", System.currentTimeMillis());
                    } else {
                        cv.put("stickie_time", 0);
                    }
                    cv.put("encrypt", note.getEncrypt());
                    mResolver.update(NoteContract.URI_NOTES, cv, BaseColumns._ID + "=" + id, null);
                    // encrypt 1 drops the note's event; any other value counts as unencrypted and
                    // refreshes the event unless getDefaultNote() is 1, so default notes never get
                    // one from this path.
                    if (note.getEncrypt() == 1) {
                        noteIdCache.deleteNoteEvent(id);
                    } else if (note.getDefaultNote() != 1) {
                        noteIdCache.syncNoteToEvent(id);
                    }
                    e.onNext(new Object());
                    // 推送修改内容
                    String uid = note.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        NoteSyncManager syncManager = new NoteSyncManager();
                        syncManager.pushSingleNote(uid, id);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // callback is not marked @NonNull here, so a null one is allowed and
                        // skipped.
                        if (callback != null) callback.onSuccess();
                    }
                });
    }


    /**
     * Pins or unpins all given notes in one batch, setting status 1 on each whether or not it has
     * a uuid; noteIdCache is untouched and the account is pushed when signed in. The callback
     * parameter comes before the stickie flag.
     */
    public Disposable setStickie(final List<Note> notes,
                                 @NonNull NoteCallbacks.VoidCallback callback, final boolean stickie) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // One timestamp for the whole list, so notes pinned together share a stickie_time
                // and keep modified_time desc order among themselves; pinning A edited yesterday
                // and B edited today lists B above A.
                long stickieTime = stickie ? System.currentTimeMillis() : 0L;
                for (Note note : notes) {
                    operations.add(ContentProviderOperation.newUpdate(NoteContract.URI_NOTES)
                            .withSelection(BaseColumns._ID + "=" + note.getId(), null)
                            .withValue("stickie_time", stickieTime)
                            .withValue("status", 1)
                            .build());
                }
                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                e.onNext(new Object());
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    NoteSyncManager syncManager = new NoteSyncManager();
                    syncManager.pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Sets or clears the encrypt flag on all given notes in one batch, with status 1, then keeps
     * noteIdCache in step as updateNote does: encrypting drops all their events, decrypting
     * re-syncs each note whose getDefaultNote() is not 1. The cache step runs only after
     * applyBatch returns.
     */
    public Disposable setEncrypted(final List<Note> notes,
                                   @NonNull NoteCallbacks.VoidCallback callback, final boolean encrypted) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (Note note : notes) {
                    operations.add(ContentProviderOperation.newUpdate(NoteContract.URI_NOTES)
                            .withSelection(BaseColumns._ID + "=" + note.getId(), null)
                            .withValue("encrypt", encrypted ? 1 : 0)
                            .withValue("status", 1)
                            .build());
                }
                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                if (encrypted) {
                    noteIdCache.deleteNoteEvents(notes);
                } else {
                    for (Note item : notes) {
                        if (item.getDefaultNote() != 1) {
                            noteIdCache.syncNoteToEvent(item.getId());
                        }
                    }
                }
                e.onNext(new Object());
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    NoteSyncManager syncManager = new NoteSyncManager();
                    syncManager.pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Inserts the given default texts in one batch, each tagged D0n, and on success clears the
     * set_default_note and set_default_note_two preferences on the main thread. A tag already
     * present in the table, in any status or account, is skipped, so a rerun after success adds
     * nothing. No callback is taken; the returned Disposable is the only handle.
     */
    public Disposable insertDefaultNotes(final String[] defaultNotes) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (int i = 0; i < defaultNotes.length; i++) {
                    // Adding i gives each default note a distinct added_time and modified_time a
                    // millisecond apart, so their order is fixed: the last text is newest and
                    // lists first under modified_time desc.
                    long time = System.currentTimeMillis() + i;
                    // 标签按倒序编号，最后一条使用 D05
                    int index = defaultNotes.length - i;
                    // Worked example with 4 texts: i=0 gives index 4 and D04, i=1 gives D03, i=2
                    // gives D02, i=3 gives index 1, turned into 5, so D05; D01 is never produced
                    // here, and D04 only when four or more texts are given.
                    if (index == 1) index = 5;
                    String tag = "D0" + index;
                    // Existence is checked against the table before the batch runs; inserts
                    // already queued in operations are not seen by this query.
                    Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null,
                            "note_tag='" + tag + "'", null, null);
                    // A null cursor counts as an absent tag, so the insert is queued.
                    if (cursor == null || !cursor.moveToNext()) {
                        operations.add(ContentProviderOperation.newInsert(NoteContract.URI_NOTES)
                                .withValue("note", defaultNotes[i])
                                .withValue("added_time", time)
                                .withValue("modified_time", time)
                                .withValue("default_note", 1)
                                .withValue("note_tag", tag)
                                .build());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                e.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Reached only after applyBatch succeeded; a failing batch never gets
                        // here, so both flags keep their values.
                        SharedPrefs.putBoolean("set_default_note", false);
                        SharedPrefs.putBoolean("set_default_note_two", false);
                    }
                });
    }

    /**
     * Swaps default notes in one batch of three steps: removes the D03 row whose text equals
     * oldNote, rewrites the D01 row whose text equals oldLastNote to lastNote, and inserts note as
     * a new D05 default. A delete or update matching no row changes nothing and the batch goes on;
     * the insert always runs, without the tag check insertDefaultNotes makes.
     */
    public Disposable replaceDefaultNote(final String note, final String oldNote,
                                         final String lastNote, final String oldLastNote) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                operations.add(ContentProviderOperation.newDelete(NoteContract.URI_NOTES)
                        .withSelection("note='" + oldNote + "'" + " and "
                                + "note_tag='D03'", null).build());
                operations.add(ContentProviderOperation.newUpdate(NoteContract.URI_NOTES)
                        .withValue("note", lastNote)
                        .withSelection("note='" + oldLastNote + "'"
                                + " and " + "note_tag = 'D01'", null).build());
                long time = System.currentTimeMillis();
                operations.add(ContentProviderOperation.newInsert(NoteContract.URI_NOTES)
                        .withValue("note", note)
                        .withValue("added_time", time)
                        .withValue("modified_time", time)
                        .withValue("default_note", 1)
                        .withValue("note_tag", "D05")
                        .build());

                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                e.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only set_default_note_two is cleared; set_default_note is untouched,
                        // unlike insertDefaultNotes which clears both.
                        SharedPrefs.putBoolean("set_default_note_two", false);
                    }
                });
    }

    /**
     * Moves the given notes to one notebook in a single batch, writing both notebook_id and
     * notebook_name so name-based loads find them there, and sets status 1 on each. noteIdCache is
     * untouched; when signed in, the account is pushed once after the emit.
     */
    public Disposable moveNotesToNotebook(final List<Note> notes, final long notebookId,
                                          final String notebookName,
                                          NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (Note note : notes) {
                    operations.add(ContentProviderOperation.newUpdate(NoteContract.URI_NOTES)
                            .withSelection(BaseColumns._ID + "=" + note.getId(), null)
                            .withValue("notebook_id", notebookId)
                            .withValue("notebook_name", notebookName)
                            .withValue("status", 1)
                            .build());
                }
                mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
                e.onNext(new Object());
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    NoteSyncManager syncManager = new NoteSyncManager();
                    syncManager.pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Moves one note, given by its row id, to another notebook; like moveNotesToNotebook it marks
     * the row for the account push.
     */
    public Disposable moveNote(final String notebookName, final int notebookId, final String noteId,
                               final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ContentValues values = new ContentValues();
                values.put("notebook_id", notebookId);
                values.put("notebook_name", notebookName);
                values.put("status", 1);
                // The row id goes in as a bound argument; the changed-row count is not checked, so
                // an id matching no row still reports success.
                mResolver.update(NoteContract.URI_NOTES, values, BaseColumns._ID + " = ?", new String[]{noteId});
                e.onNext(new Object());
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    new NoteSyncManager().pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        callback.onSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Deletes the notes with these row ids and their calendar events, the same way deleteNotes
     * does: marked -1 for the account's push when signed in, removed otherwise. Nobody is told when
     * it ends.
     */
    public Disposable deleteNotesByIds(final String[] ids) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Differs from deleteNotes: the choice rests on uid alone, not on each note's
                // uuid, and each id is its own resolver call rather than one batch. Signed in,
                // every row is marked -1 even without a uuid.
                String uid = AccountManager2.getUid();
                for (String id : ids) {
                    if (!TextUtils.isEmpty(uid)) {
                        ContentValues values = new ContentValues();
                        values.put("status", -1); // -1 表示删除此记录
                        mResolver.update(NoteContract.URI_NOTES, values, BaseColumns._ID + " = ?", new String[]{id});
                    } else {
                        mResolver.delete(NoteContract.URI_NOTES, BaseColumns._ID + " = ?", new String[]{id});
                    }
                    // Long.parseLong throws for an id that is not a whole number; that id's row
                    // change is already made, later ids are skipped, and the empty error consumer
                    // below receives the failure.
                    noteIdCache.deleteNoteEvent(Long.parseLong(id));
                }
                e.onNext(new Object());
                if (!TextUtils.isEmpty(uid)) {
                    new NoteSyncManager().pushNotesAsync(uid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Searches note text with LIKE, e.g. noteStr "rain" becomes "%rain%" and matches "Brainstorm";
     * a % or _ inside noteStr acts as a wildcard, and a null noteStr searches for the text "null".
     * Results are limited to the current account, or to rows without uid when signed out, exclude
     * status -1, come oldest edit first, and carry no BgMusic.
     */
    public Disposable searchNotes(final String noteStr, NoteCallbacks.ListCallback<Note> callback) {
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> e) throws Exception {
                List<Note> result = new ArrayList<>();
                String where = "note like ? and status in (0,1,9)";
                String uid = AccountManager2.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    where += " and " + "uid = " + uid;
                } else {
                    where += " and " + "uid is null";
                }
                Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null, where,
                        new String[]{"%" + noteStr + "%"}, "modified_time");
                // A null cursor errors as in loadNotesByNotebook; otherwise no matches still
                // succeeds with an empty list.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        result.add(new Note(cursor));
                    }
                    cursor.close();
                    e.onNext(result);
                } else {
                    e.onError(new NoteDataException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Note>>() {
                    @Override
                    public void accept(List<Note> notes) throws Exception {
                        callback.onSuccess(notes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Same query and result handling as loadNotesByNotebook, including BgMusic per note, plus
     * encrypt = 0 and note_tag = 'D04'. Only rows tagged D04 can come back, so the list is empty
     * unless such a row exists.
     */
    public Disposable loadUnencryptedNotes(String notebookName, @NonNull NoteCallbacks.ListCallback<Note> callback) {
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> e) throws Exception {
                List<Note> result = null;
                String uid = AccountManager2.getUid();
                StringBuilder where = new StringBuilder();
                String[] selectionArgs = null;
                if (!"\u5168\u90e8\u8bb0\u4e8b".equals(notebookName)) {
                    where.append("notebook_name=?");
                    selectionArgs = new String[]{String.valueOf(notebookName)};
                } else {
                    where.append(TextUtils.isEmpty(uid) ?
                            "uid is null" :
                            "uid = " + uid);
                }
                where.append(" and status in (0,1,9)");

                where.append(" and encrypt = 0");

                where.append(" and note_tag = 'D04'");

                Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null,
                        where.toString(), selectionArgs, "stickie_time desc,modified_time desc");
                if (cursor != null) {
                    result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Note note = new Note(cursor);
                        long musicId = note.getMusicId();
                        String musicKey = note.getMusicOnlineId();
                        note.setBgMusic(loadBgMusic(musicId, musicKey));
                        result.add(note);
                    }
                    cursor.close();
                }
                if (result != null) {
                    e.onNext(result);
                } else {
                    e.onError(new NoteDataException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Note>>() {
                    @Override
                    public void accept(List<Note> notes) throws Exception {
                        callback.onSuccess(notes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError();
                    }
                });
    }

    /**
     * Counts the current account's rows with status 0, 1 or 9 whose getDefaultNote() is 0, by
     * building a Note for every row and testing it in Java, then passes the count to
     * callback.onSuccess on the main thread. The sort order does not affect the count, and a null
     * cursor gives 0.
     */
    public Disposable countNotes(NoteCallbacks.ItemCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int result = 0;
                String uid = AccountManager2.getUid();
                StringBuilder where = new StringBuilder();
                // 未登录时条件以 "null" 开头，不会匹配任何记录
                where.append(!TextUtils.isEmpty(uid) ? "uid = " + uid : null);
                where.append(" and status in (0,1,9)");

                Cursor cursor = mResolver.query(NoteContract.URI_NOTES, null,
                        where.toString(), null, "stickie_time desc,modified_time desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Note note = new Note(cursor);
                        if (note.getDefaultNote() == 0) {
                            result += 1;
                        }
                    }
                    cursor.close();
                }
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // ItemCallback is used raw here, so the Integer count reaches onSuccess
                        // without a type check.
                        callback.onSuccess(integer);
                    }
                });
    }
}

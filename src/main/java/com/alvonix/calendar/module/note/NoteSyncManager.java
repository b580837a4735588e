/*
 * Keeps the local note database in step with a remote service for one account. syncUserData runs
 * on the io scheduler: it gives ownerless rows to the account, then moves rows from an old uid
 * when setUpdateInfo recorded a change to this uid. After that it pushes local changes, pulls
 * newer server changes, pulls settings and fetches stationeries that notes use but that are not
 * stored locally. Pushes are a URL-encoded JSON array built from the notes and notebooks tables,
 * and the reply writes back uuid, status and updatetime. Pulls merge rows by uuid and updatetime
 * and store the highest note updatetime as the next starting point.
 */
package com.alvonix.calendar.module.note;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.event.NoteSyncEvent;
import com.alvonix.calendar.data.account.AccountUpdate;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.EncryptRecord;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.data.UserStationery;
import com.alvonix.calendar.module.note.download.NoteSyncDownloadService;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.sync.NoteSyncEntity;
import com.alvonix.calendar.module.note.sync.SettingEntity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.JsonUtils;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every request this manager starts so that flush() can dispose them together. Note that
 * flush() clears the whole container, so any sync still in flight is disposed with it.
 */
public class NoteSyncManager {
    /**
     * Private and assigned only here, so every request added below lands in the same container.
     * RxJava's clear() disposes what it holds but leaves the container open for later adds, so the
     * manager stays usable after flush().
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Filled only by setUpdateInfo(). It holds either no entries or exactly two, under the keys
     * "old" and "new". syncUserData reads this map and never clears it.
     */
    public static HashMap<String,String> uidChanges = new HashMap<>();

    /**
     * 同步用户数据
     *
     * @param uid 如果用户没有登陆，uid 会为空
     */
    public void syncUserData(final String uid) {
        // A null or empty uid makes the whole sync a no-op, so no query or request runs without an
        // account.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The steps run in the listed order on the io scheduler. Binding and migration come before
        // the push because buildPushData selects rows with "uid = ?", so rows still holding a null
        // or old uid would be left out of the push.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //第一步，同步本地数据，把uid为空的数据设置为当前用户
                bindLocalDataToUid(uid);
                // The map holds two entries only when setUpdateInfo() received both a non-empty
                // old and a non-empty new uid.
                if (uidChanges.size() == 2) {
                    // Both values are non-empty here, since setUpdateInfo stores the pair only
                    // when both uids are present.
                    String old_uid = uidChanges.get("old");
                    String new_uid = uidChanges.get("new");
                    //判断是否需要进行数据迁移
                    if (uid.equals(new_uid)) {
                        // For example, with old "u1" and new "u2", a sync for "u2" moves the rows
                        // of "u1" to "u2", while a sync for "u3" leaves them in place.
                        migrateUid(old_uid, new_uid);
                    }
                }
                //第二步，将更新过的数据推送到服务器
                pushNotes(uid, false);
                //第三步，从服务器拉取上次更新时间之后的数据
                pullNoteData();
                //拉取记事相关设置
                pullSettings(uid);
                //同步未下载的主题到本地
                downloadStationeries(uid);
            }
        }).doFinally(new Action() {
            // doFinally runs when the block completes, when it throws, and when the subscription
            // is disposed.
            @Override
            public void run() throws Exception {
                // Clearing disposes every request still held, including the ones the steps above
                // started.
                flush();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppLog.logDebug("sync data finish");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown by any step stops the steps after it, and it is only
                        // logged here.
                        AppLog.logError("sync data fail");
                    }
                });
        // Adding the subscription to the shared container lets a later flush() cancel this sync as
        // well.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Binds only the rows that have no owner, with no network traffic.
     */
    public void syncLocalDataOnce(final String uid) {
        // The same guard as in syncUserData, so a missing account leaves the local flag untouched.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                bindLocalDataToUid(uid);
                // Emitting one item is what makes the success consumer run and reset the
                // local-sync flag.
                emitter.onNext(new Object());
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // Clears the shared container once the bind has ended, whatever the outcome.
                flush();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppLog.logDebug("syncLocalDataOnce finish");
                        // The flag is reset only on success, so a failed run leaves it set and the
                        // bind can be attempted again.
                        SharedPrefs.putBoolean("note_logined_local_sync", false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logError("syncLocalDataOnce fail");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    //同步未下载的主题到本地
    public void downloadStationeries(String uid) {
        // Collects the stationery ids that this uid's notes last used, compares them with the ids
        // already stored, and requests only the ones that are missing.
        ContentResolver resolver = App.appContext.getContentResolver();
        // Only this uid's notes count, and a stationery shared by several notes ends up once in
        // the set.
        Cursor noteCursor = resolver.query(NoteContract.URI_NOTES, new String[]{"last_use_stationery"}, "uid=?", new String[]{uid}, null);
        Set<String> usedStationeryIds = new HashSet<>();
        // A null cursor leaves the set empty, so the method returns before any request.
        if (noteCursor != null) {
            while (noteCursor.moveToNext()) {
                // A null id from the column is kept here and skipped when the request string is
                // built.
                usedStationeryIds.add(noteCursor.getString(noteCursor.getColumnIndex("last_use_stationery")));
            }
            noteCursor.close();
        }
        // Local stationeries are read for every uid, so one stored under any account counts as
        // present.
        Cursor stationeryCursor = resolver.query(NoteContract.URI_STATIONERIES, new String[]{"stationery_id"}, null, null, null);
        Set<String> localStationeryIds = new HashSet<>();
        if (stationeryCursor != null) {
            while (stationeryCursor.moveToNext()) {
                localStationeryIds.add(stationeryCursor.getString(stationeryCursor.getColumnIndex("stationery_id")));
            }
            stationeryCursor.close();
        }
        //只保留本地还没有的主题
        usedStationeryIds.removeAll(localStationeryIds);
        // After removeAll the set holds only ids that no local stationery row has.
        AppLog.logDebug("The stationery to be download size is " + usedStationeryIds.size());
        // Builds a comma-joined id list that keeps a trailing comma. For example, ids "a" and "b"
        // give "a,b,", and only empty ids give an empty string.
        StringBuilder builder = new StringBuilder();
        for (String stationeryId : usedStationeryIds) {
            if (!TextUtils.isEmpty(stationeryId)) {
                builder.append(stationeryId).append(",");
            }
        }
        // Nothing to fetch, so no request is made.
        if (TextUtils.isEmpty(builder.toString())) {
            return;
        }

        // All missing ids go in one request, and the reply is handled on the main thread before
        // the download service is started.
        Disposable disposable = ApiClient.createMessageApi().getPaperInfo(builder.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Stationery>>>() {
                    @Override
                    public void accept(Result<List<Stationery>> result) throws Exception {
                        AppLog.logDebug("get stationery info success" + Thread.currentThread().getName());
                        // A null result is skipped silently, so no service starts.
                        if (result != null) {
                            List<Stationery> stationeries = result.getData();
                            // Copied into an ArrayList because putParcelableArrayListExtra accepts
                            // only that type.
                            ArrayList<Stationery> stationeryList = new ArrayList<>(stationeries);
                            // The download service is started only when the server returned at
                            // least one stationery.
                            if (stationeries.size() > 0) {
                                AppLog.logDebug("sync start download service");
                                Intent intent = new Intent(App.appContext, NoteSyncDownloadService.class);
                                intent.putParcelableArrayListExtra("stationery_list", stationeryList);
                                // The download service receives the whole list in one intent under
                                // the "stationery_list" key.
                                App.appContext.startService(intent);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logError("get stationery info error");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    //拉取记事首页卡片和签名选项
    public void pullSettings(final String uid){
        // Without a token the settings stay as stored and no request is made.
        String token = AccountManager2.getToken();
        if (TextUtils.isEmpty(token)) {
            AppLog.logError("token is null, pull setting data to server fail");
            return;
        }

        // No scheduler is set here, so the consumer runs on whatever thread emits the reply.
        Disposable disposable = ApiClient.createNewsApi().pullSetting(token)
                .subscribe(new Consumer<Result<SettingEntity>>() {
                    @Override
                    public void accept(Result<SettingEntity> result) throws Exception {
                        AppLog.logDebug("pull setting from server success");
                        if (result != null) {
                            SettingEntity entity = result.getData();
                            int signature = entity.getSignature();
                            // Keys carry the uid, so uid "42" stores "note_signature_mode_42" and
                            // "note_home_card_background_42", and each account keeps its own
                            // values.
                            SharedPrefs.put("note_signature_mode_" + uid, signature);
                            int cardtype = entity.getCardtype();
                            SharedPrefs.put("note_home_card_background_" + uid, cardtype);
                            ContentResolver resolver = App.appContext.getContentResolver();
                            String pattern = entity.getEncrypt();
                            // An empty pattern from the server turns encryption off for this uid.
                            // Any other pattern is stored, with the server's "&" separator turned
                            // into ",", for example "1&2&3" into "1,2,3".
                            if(TextUtils.isEmpty(pattern)) {
                                //需要解密所有笔记
                                decryptNotes(resolver, uid);
                            }else{
                                //需要开启密码
                                pattern = pattern.replace("&", ",");//替换从服务器拉下来的密码的分割符"&"
                                saveEncryptSetting(resolver, pattern, uid);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logDebug("pull setting from server fail");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Writes the pattern with enable set to false, updating this uid's row or inserting one. The
     * record is also parked in the draft holder.
     */
    public void saveEncryptSetting(ContentResolver resolver,String pattern,String uid){
        // The update's row count decides the path. A positive count means this uid already had a
        // row, and zero means a new row must be inserted.
        ContentValues values = new ContentValues();
        values.put("enable", false);//先默认未启用
        values.put("pattern", pattern);
        values.put("uid", uid);
        int encrypt = resolver.update(NoteContract.URI_ENCRYPT, values, "uid = ?", new String[]{uid});
        EncryptRecord record = new EncryptRecord();
        record.setPattern(pattern);
        record.setUid(uid);
        // An existing row was rewritten in place, so only the draft copy is refreshed.
        if(encrypt > 0) {
            //用草稿箱做暂存
            NoteDraftHolder.getInstance().setDraft(record);
        }else{
            // The insert path also marks the draft as not discarded and clears the first-sync
            // flag.
            resolver.insert(NoteContract.URI_ENCRYPT,values);
            //用草稿箱做暂存
            NoteDraftHolder.getInstance().setDraft(record);
            NoteDraftHolder.getInstance().setDiscarded(false);
            // The flag only ever moves from true to false here, and setting it again when it is
            // already false is skipped.
            boolean syncFirstTime = SharedPrefs.getBoolean("sync_note_first", true);
            if (syncFirstTime){
                SharedPrefs.putBoolean("sync_note_first", false);
            }
        }
    }

    /**
     * 解密笔记
     * @param resolver 笔记UriResolver
     * @param uid 用户ID
     */
    public void decryptNotes(ContentResolver resolver,String uid){
        // The encrypted notes are loaded before their flag is cleared, because the update below
        // would leave this query with no rows.
        Cursor cursor = resolver.query(NoteContract.URI_NOTES, null, "encrypt = 1 and uid = ?",new String[]{uid}, null);
        List<Note> notes = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                notes.add(new Note(cursor));
            }
            cursor.close();
        }
        //删除记事加密的密码
        int res = resolver.delete(NoteContract.URI_ENCRYPT, "uid = ?", new String[]{uid});
        // Clears the encrypt flag on every encrypted note of this uid, whether or not an encrypt
        // row was deleted.
        ContentValues values = new ContentValues();
        values.put("encrypt",0);
        resolver.update(NoteContract.URI_NOTES, values, "encrypt = 1 and uid = ?", new String[]{uid});
        // Notes get their calendar events back only if an encrypt row existed for this uid.
        if(res > 0){
            //清除草稿箱暂存的设置
            NoteDraftHolder.getInstance().clearDraft();
            // Events are rebuilt from the notes loaded before the flag was cleared.
            NoteEventSync eventSync = new NoteEventSync();
            for (Note note : notes) {
                eventSync.saveNoteEvent(note);
            }
        }
    }

    /**
     * Pulls changes newer than the stored time for the current account. The stored time starts at
     * "0", so the first pull asks for everything.
     */
    public void pullNoteData() {
        // Without a token nothing is pulled and the stored time is kept.
        String token = AccountManager2.getToken();
        if (TextUtils.isEmpty(token)) {
            AppLog.logError("token is null, pull data to server fail");
            return;
        }
        final ContentResolver resolver = App.appContext.getContentResolver();
        // For example, a uid that has never completed a pull reads "0".
        String updateTime = getUpdateTime();
        // The request sends the token, the time to pull from and the app's version code.
        Disposable disposable = ApiClient.createMessageApi()
                .pullData(token, updateTime, AppUtils.getVersionCode(App.appContext))
                .subscribe(new Consumer<Result<NoteSyncEntity>>() {
                    @Override
                    public void accept(Result<NoteSyncEntity> result) throws Exception {
                        if (result != null) {
                            NoteSyncEntity entity = result.getData();
                            // Items are sorted by runtime class, and anything that is neither a
                            // Note nor a Notebook is skipped.
                            List<NoteSyncEntity.PushData> datas = entity.getData();
                            NoteEventSync eventSync = new NoteEventSync();
                            StationeryRepository repository = new StationeryRepository();

                            for (NoteSyncEntity.PushData pushData : datas) {
                                String uuid = pushData.getUuid();
                                // uuid, status, uid and updatetime come from the wrapper, while
                                // the content comes from the nested object.
                                Object data = pushData.getData().getData();
                                if (data instanceof Note) {
                                    Note note = (Note) data;
                                    mergePulledNote(note, resolver, eventSync, pushData, repository);
                                } else if (data instanceof Notebook) {
                                    Notebook notebook = (Notebook) data;
                                    // A local notebook matches on either the same name or the same
                                    // uuid, and only the first match is used.
                                    Cursor cursor = resolver.query(NoteContract.URI_NOTEBOOKS, null, "name = ? or uuid = ?", new String[]{notebook.getName(), pushData.getUuid()}, null, null);
                                    // Stays null when no local notebook has the name or the uuid,
                                    // which selects the insert path.
                                    Notebook localNotebook = null;
                                    if (cursor != null) {
                                        if (cursor.moveToNext()) {
                                            localNotebook = new Notebook(cursor);
                                        }
                                        cursor.close();
                                    }
                                    // Status 10 from the server removes the row by uuid. Every
                                    // other status is written as it came.
                                    if (pushData.getStatus() == 10) {
                                        // The delete goes by uuid alone, so it runs whether or not
                                        // a local match was found.
                                        resolver.delete(NoteContract.URI_NOTEBOOKS
                                                , "uuid = ?"
                                                , new String[]{uuid});
                                    } else {
                                        // Server-side fields come from the wrapper, and name and
                                        // times come from the notebook body.
                                        ContentValues values = new ContentValues();
                                        values.put("status", pushData.getStatus());
                                        values.put("name", notebook.getName());
                                        values.put("modified_time", notebook.getModifyTime());
                                        values.put("uid", pushData.getUid());
                                        values.put("uuid", pushData.getUuid());
                                        values.put("updatetime", pushData.getUpdatetime());
                                        values.put("added_time", notebook.getAddTime());
                                        // A notebook with no local match by name or uuid is
                                        // inserted as it came.
                                        if (localNotebook == null) {
                                            resolver.insert(NoteContract.URI_NOTEBOOKS, values);
                                        } else if (pushData.getUpdatetime() > localNotebook.getUpdateTime()) {
                                            // Only a strictly newer server updatetime overwrites,
                                            // so equal times keep the local row. The update also
                                            // rewrites uuid, so a notebook matched only by name
                                            // takes the server's uuid.
                                            resolver.update(NoteContract.URI_NOTEBOOKS
                                                    , values
                                                    , "_id = " + localNotebook.getId()
                                                    , null);
                                        }
                                    }
                                }
                            }

                            // The next pull starts from the highest note updatetime now stored for
                            // this account. Notebook times do not move it.
                            saveUpdateTime(resolver);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed pull leaves the stored time unchanged, so the next pull asks
                        // for the same range again.
                        AppLog.logError("pull data from server fail");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Applies one pulled note. Status 10 deletes it and its event. An unknown uuid is inserted,
     * and a known one is overwritten only when the server updatetime is strictly newer.
     */
    public void mergePulledNote(Note note, ContentResolver resolver, NoteEventSync eventSync, NoteSyncEntity.PushData pushData, StationeryRepository repository) {
        // Stays null when no local note has this uuid, which selects the insert path.
        Note noteToSync = null;
        // The lookup uses uuid only, and the first row found is the one merged.
        Cursor cursor = resolver.query(NoteContract.URI_NOTES, null, "uuid = ?", new String[]{pushData.getUuid()}, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                noteToSync = new Note(cursor);
            }
            cursor.close();
        }
        // The row is deleted by uuid even when no local copy was found.
        if (pushData.getStatus() == 10) {
            resolver.delete(NoteContract.URI_NOTES, "uuid = ?", new String[]{pushData.getUuid()});
            if (noteToSync != null) {
                // The event is keyed by the local _id, so it can be removed only when a local row
                // was found before the delete.
                eventSync.deleteNoteEvent(noteToSync.getId());
            }
        } else {
            // These values are shared by the insert and the update paths below.
            ContentValues values = new ContentValues();
            values.put("note", note.getNote());
            values.put("added_time", note.getAddTime());
            values.put("modified_time", note.getModifyTime());
            values.put("last_use_stationery", note.getLastUseStationery());
            values.put("is_lunar", note.isLunar() ? 1 : 0);
            values.put("note_time", note.getNoteTime());
            values.put("show_time", note.showTime() ? 1 : 0);
            values.put("show_comprehend", note.showComprehend() ? 1 : 0);
            values.put("comprehend", note.getComprehend());
            // Status, uuid, updatetime and uid come from the wrapper, not from the note body.
            values.put("status", pushData.getStatus());
            values.put("uuid", pushData.getUuid());
            values.put("updatetime", pushData.getUpdatetime());
            values.put("uid", pushData.getUid());
            values.put("notebook_name", note.getNotebookName());
            values.put("notebook_id", note.getNotebookId());
            values.put("encrypt", note.getEncrypt());
            values.put("stickie_time", note.getStickieTime());
            values.put("note_tag", note.getNoteTag());
            values.put("default_note", note.getDefaultNote());
            String onlineId = note.getMusicOnlineId();
            // "local" is what buildPushData sends for music without an online url. It is turned
            // back into null here.
            if ("local".equals(onlineId)) {
                // An explicit null clears the column, so a note whose music the server reports as
                // "local" loses any online id it stored.
                values.put("music_online_id", (String) null);
            } else {
                values.put("music_online_id", onlineId);
            }
            //本地没有该uuid的记事时，若本地有相同note_tag的记事，只保留更新时间较新的一条
            if (noteToSync == null) {
                // Outside tag "D04", a note_tag is kept on one row only. The copy with the newer
                // updatetime wins, and on equal times the local row stays and the pulled note is
                // dropped.
                if (!"D04".equals(note.getNoteTag())) {
                    // The match is on note_tag alone, with no uid condition, and only the first
                    // row is compared. For example, a local row at 500 and a pulled note at 600
                    // means the local row is deleted and the pulled note inserted.
                    Cursor noteCursor = resolver.query(NoteContract.URI_NOTES
                            , null
                            , "note_tag = ?"
                            , new String[]{note.getNoteTag()}
                            , null);
                    if (noteCursor != null) {
                        if (noteCursor.moveToNext()) {
                            Note localNote = new Note(noteCursor);
                            // Returning here skips the insert, the event and the stationery update
                            // for this pulled note.
                            if (localNote.getUpdateTime() >= pushData.getUpdatetime()) {
                                noteCursor.close();
                                return;
                            } else {
                                // The older local copy is removed by _id before the pulled note is
                                // inserted.
                                resolver.delete(NoteContract.URI_NOTES, "_id=" + localNote.getId(), null);
                            }
                        }
                        noteCursor.close();
                    }
                }
                Uri uri = resolver.insert(NoteContract.URI_NOTES, values);
                // The new local _id is parsed from the Uri the insert returns, and the event step
                // uses it.
                long id = ContentUris.parseId(uri);
                // Events are created only for notes where both default_note and encrypt are 0.
                if (note.getDefaultNote() == 0 && note.getEncrypt() == 0) {
                    // The new row gets its event only when it is neither a default note nor
                    // encrypted.
                    eventSync.syncNoteToEvent(id);
                }
                // The pulled note's modify time becomes the stationery's last use time.
                executeUpdateUserStationery(repository, resolver, note.getLastUseStationery(), note.getModifyTime());
            } else if (pushData.getUpdatetime() > noteToSync.getUpdateTime()) {
                // Reached only when the server copy is strictly newer, so equal updatetimes leave
                // the local row untouched.
                long noteId = noteToSync.getId();
                // The update goes by the local _id of the row found through uuid.
                resolver.update(NoteContract.URI_NOTES, values, "_id = ?", new String[]{String.valueOf(noteToSync.getId())});
                // For example, "s1" to "s1" or empty to empty skips the update, while "s1" to "s2"
                // or empty to "s2" records "s2". "s1" to empty also calls the update, with the
                // empty id.
                String oldStationary = noteToSync.getLastUseStationery();
                String newStationary = note.getLastUseStationery();
                boolean hasOld = !TextUtils.isEmpty(oldStationary);
                boolean hasNew = !TextUtils.isEmpty(newStationary);
                // The user stationery table is touched only when the stationery changed, or when
                // exactly one of the old and new values is empty.
                if ((hasOld && hasNew && oldStationary.equals(newStationary))
                        || (!hasOld && !hasNew)) {
                    AppLog.logDebug("don't need to update user stationery table");
                } else {
                    executeUpdateUserStationery(repository, resolver, newStationary, note.getModifyTime());
                }
                // Default notes never get events here. An encrypted note loses its event, and any
                // other note has it refreshed.
                if (note.getDefaultNote() == 0) {
                    // The encrypt flag comes from the pulled note, so a note that became encrypted
                    // on the server loses its local event.
                    if (note.getEncrypt() == 1) {
                        //笔记加密，删除笔记事件
                        eventSync.deleteNoteEvent(noteId);
                    } else {
                        // Otherwise the event is re-synced from the row just updated.
                        eventSync.syncNoteToEvent(noteId);
                    }
                }
            }
        }
    }

    /**
     * Inserts a user stationery row when none exists, tagging it with the logged-in uid if there
     * is one. Otherwise it only moves last_use_time forward, never back.
     */
    public void executeUpdateUserStationery(StationeryRepository repository, ContentResolver resolver, String stationeryId, long updateTime) {
        // The lookup is by stationery id only, and its result decides between insert and update.
        ContentValues values = new ContentValues();
        //查询用户主题表中有没有相应的主题
        UserStationery userStationery = repository.findUserStationery(stationeryId);
        // The row's last use time is set to the given time.
        if (userStationery == null) {//新增逻辑
            String uid = AccountManager2.getUid();
            // When no one is logged in, the uid column is left unset. bindLocalDataToUid later
            // claims rows whose uid is null.
            if (!TextUtils.isEmpty(uid)) {
                values.put("uid", uid);
            }
            values.put("stationery_id", stationeryId);
            values.put("last_use_time", updateTime);
            resolver.insert(NoteContract.URI_USER_STATIONERY, values);
        } else {//更新逻辑
            // For example, a stored 1000 with a new 900 changes nothing, while a new 1200 stores
            // 1200.
            if (userStationery.getLastUseTime() < updateTime) {
                values.put("last_use_time", updateTime);
                resolver.update(NoteContract.URI_USER_STATIONERY
                        , values
                        , "_id = " + userStationery.getId()
                        , null);
            }
        }
    }

    /**
     * 把本地新增和修改的数据推送到服务器
     *
     * @param uid
     */
    public void pushNotes(String uid, boolean onlyPushThisAccount) {
        // Passing false makes the request subscribe on the caller's thread and leaves the shared
        // container alone when it ends.
        pushLocalChanges(uid, -1, -1, onlyPushThisAccount);
    }

    /**
     * 异步推送更新到服务器
     *
     * @param uid
     */
    public void pushNotesAsync(String uid) {
        // Passing true subscribes on the io scheduler and clears the shared container once the
        // request ends.
        pushLocalChanges(uid, -1, -1, true);
    }

    /**
     * 单一笔记推送，推送结束后发送更新列表EventBus
     * @param uid 用户ID
     * @param note 单一笔记ID
     */
    public void pushSingleNote(String uid, long note) {
        // The notebook id -1 keeps notebooks out of the payload.
        pushLocalChanges(uid, note, -1, true);
    }
    /**
     * 单一笔记本推送
     * @param uid 用户ID
     * @param noteBook 单一笔记本ID
     */
    public void pushSingleNotebook(String uid,long noteBook){
        // The note id -1 keeps notes out of the payload.
        pushLocalChanges(uid, -1, noteBook, true);
    }

    /**
     * An id of -1 means "not a single push". A positive note id also posts a NoteSyncEvent on the
     * main thread once the request ends, whether it succeeds or fails.
     */
    public void pushLocalChanges(String uid, long singlePushNoteId, long singlePushBookId, boolean onlyPushThisAccount) {
        // The payload is built before the token check, so the local queries run even when there is
        // no token.
        String buildDataString = buildPushData(uid, singlePushNoteId, singlePushBookId);
        // A missing token stops the push here, after the payload was already built.
        String token = AccountManager2.getToken();
        if (TextUtils.isEmpty(token)) {
            AppLog.logError("token is null, push data to server fail");
            return;
        }
        // buildPushData returns null when no row qualified, so no request goes out.
        if (TextUtils.isEmpty(buildDataString)) {
            AppLog.logDebug("push data is null");
            return;
        }
        AppLog.logDebug("push data is " + buildDataString);
        // Copied into a final local so the anonymous Action below can read it.
        final long noteId = singlePushNoteId;
        Flowable<Result<NoteSyncEntity>> flowable = ApiClient.createMessageApi().pushAllData(token, buildDataString, AppUtils.getVersionCode(App.appContext)
                ).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if(noteId > 0){
                            // The event is posted through the main looper because doFinally runs
                            // on whatever thread ends the stream.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logDebug("post note sync event ");
                                    EventBus.getDefault().post(new NoteSyncEvent());
                                }
                            });
                        }
                        // Only the io-scheduled variant clears the shared container here.
                        if (onlyPushThisAccount) {
                            flush();
                        }
                    }
                });
        // Without onlyPushThisAccount the request subscribes on the caller's thread and leaves the
        // shared disposables alone.
        Disposable disposable = (onlyPushThisAccount ? flowable.subscribeOn(Schedulers.io()) : flowable)
                .subscribe(new Consumer<Result<NoteSyncEntity>>() {
                    @Override
                    public void accept(Result<NoteSyncEntity> result) throws Exception {
                        AppLog.logDebug("push data to server success");
                        if (result != null) {
                            NoteSyncEntity entity = result.getData();
                            // Each returned item carries the server's status, uuid and updatetime
                            // for one pushed row.
                            List<NoteSyncEntity.PushData> datas = entity.getData();
                            List<Note> notes = new ArrayList<>();
                            List<Notebook> books = new ArrayList<>();
                            for (NoteSyncEntity.PushData pushData : datas) {
                                NoteSyncEntity.Item item = pushData.getData();
                                int type = item.getType();
                                Object data = item.getData();
                                // Server items are sorted by type, with 1 for notes and 2 for
                                // notebooks. Anything else is ignored.
                                if (type == 1 && data instanceof Note) {
                                    Note note = (Note) data;
                                    // The server fields are copied onto the body so
                                    // applyNotePushResult can read them. The body's own id is what
                                    // selects the local row.
                                    note.setStatus(pushData.getStatus());
                                    note.setUuid(pushData.getUuid());
                                    note.setUpdateTime(pushData.getUpdatetime());
                                    notes.add(note);
                                } else if (type == 2 && data instanceof Notebook) {
                                    Notebook book = (Notebook) data;
                                    book.setStatus(pushData.getStatus());
                                    // The same copy for notebooks, feeding
                                    // applyNotebookPushResult.
                                    book.setUpdateTime(pushData.getUpdatetime());
                                    book.setUuid(pushData.getUuid());
                                    books.add(book);
                                }
                            }

                            if (notes.size() > 0) {
                                AppLog.logDebug("update note size is " + notes.size());
                                // Notes and notebooks are written in separate batches, notes
                                // first.
                                applyNotePushResult(notes);
                            }
                            if (books.size() > 0) {
                                AppLog.logDebug("update note book size is " + books.size());
                                applyNotebookPushResult(books);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logError("push data to server error");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Writes back the server's uuid, status and updatetime, matched by the local _id carried in
     * each returned note. Status 10 deletes by uuid instead. A failed batch is only logged.
     */
    public void applyNotePushResult(List<Note> notes) {
        // Every change goes into one batch, so one applyBatch call covers the whole reply.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Note n : notes) {
            // Status 10 removes the local row by its uuid instead of writing the fields back.
            if (n.getStatus() == 10) {
                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(NoteContract.URI_NOTES)
                        .withSelection("uuid = ?", new String[]{n.getUuid()}).build();
                operations.add(operation);
            } else {
                AppLog.logDebug("id is " + n.getId() + " , status is " + n.getStatus());
                ContentValues values = new ContentValues();
                values.put("uuid", n.getUuid());
                values.put("status", n.getStatus());
                values.put("updatetime", n.getUpdateTime());
                // The row is chosen by the _id the returned note carries, so the uuid the server
                // assigned lands on the row that was pushed.
                ContentProviderOperation operation = ContentProviderOperation
                        .newUpdate(NoteContract.URI_NOTES)
                        .withSelection("_id = " + n.getId(), null)
                        .withValues(values)
                        .build();
                operations.add(operation);
            }
        }

        try {
            //保存上传后的记事
            App.appContext.getContentResolver().applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
        } catch (Exception e) {
            AppLog.logError("save note push result error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same write-back as for notes, applied to the notebooks table.
     */
    public void applyNotebookPushResult(List<Notebook> books) {
        // Same shape as applyNotePushResult: status 10 deletes by uuid, and every other status
        // updates by _id.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Notebook n : books) {
            if (n.getStatus() == 10) {
                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(NoteContract.URI_NOTEBOOKS)
                        .withSelection("uuid = ?", new String[]{n.getUuid()}).build();
                operations.add(operation);
            } else {
                ContentValues values = new ContentValues();
                values.put("uuid", n.getUuid());
                values.put("status", n.getStatus());
                values.put("updatetime", n.getUpdateTime());
                ContentProviderOperation operation = ContentProviderOperation
                        .newUpdate(NoteContract.URI_NOTEBOOKS)
                        .withSelection("_id = " + n.getId(), null)
                        .withValues(values)
                        .build();
                operations.add(operation);
            }
        }

        try {
            // A failure is logged and the notebook rows keep their earlier status.
            App.appContext.getContentResolver().applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
        } catch (Exception e) {
            AppLog.logError("save book push result error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 构建请求数据
     *
     * @param uid              用户ID
     * @param singlePushNoteId 单一推送笔记ID
     * @param singlePushBookId 单一推送笔记本ID
     */
    public String buildPushData(String uid, long singlePushNoteId, long singlePushBookId) {
        // A positive note id selects only that note, a positive notebook id selects only that
        // notebook, and -1 for both selects every note and notebook of the uid with status below
        // "9". Notes with image_count other than 0 are never included.
        JSONArray jsonArray = new JSONArray();
        ContentResolver resolver = App.appContext.getContentResolver();
        Cursor cursor = null;
        // With a single notebook push, neither note query runs and the cursor stays null.
        if (singlePushNoteId > 0) {
            cursor = resolver.query(
                    NoteContract.URI_NOTES,
                    null,
                    "uid = ? and _id = ? and image_count = 0",
                    new String[]{uid, String.valueOf(singlePushNoteId)},
                    null);

        } else if (singlePushBookId == -1) {
            //删除或者更新的笔记
            cursor = resolver.query(
                    NoteContract.URI_NOTES,
                    null,
                    "uid = ? and status < ? and image_count = 0",
                    new String[]{uid, "9"},
                    null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Note note = new Note(cursor);
                // Notes with empty text are never sent.
                if (TextUtils.isEmpty(note.getNote())) {
                    continue;
                }
                //根据在线音乐URL判断是否是网络数据
                long musicId = note.getMusicId();
                // Local music is sent as "local". Music that has an online url is sent as its
                // unique key.
                if (TextUtils.isEmpty(note.getMusicOnlineId()) && musicId > 0) {
                    // The music row supplies both the online url and the server key, so one query
                    // decides what is sent.
                    Cursor c = resolver.query(NoteContract.URI_MUSIC
                            , new String[]{"onlineurl", "uniquekey"}
                            , "_id = " + musicId
                            , null, null);
                    if (c != null) {
                        if (c.moveToNext()) {
                            String onlineURL = c.getString(c.getColumnIndex("onlineurl"));
                            //获取服务器的唯一Key，即网络歌曲的唯一标识
                            String key = c.getString(c.getColumnIndex("uniquekey"));
                            // An empty online url marks the music as "local", which
                            // mergePulledNote turns back into null on a later pull.
                            if (TextUtils.isEmpty(onlineURL)) {
                                note.setMusicOnlineId("local");
                            } else {
                                note.setMusicOnlineId(key);
                            }
                        }
                        c.close();
                    }
                }
                // The push wrapper is serialized with JsonUtils and parsed back so it can be put
                // into the JSONArray. A note that fails to parse is left out.
                String noteString = JsonUtils.toString(toNotePushData(note));
                try {
                    JSONObject jsonObject = new JSONObject(noteString);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Resetting the cursor to null matters: when neither notebook branch runs, the loop
            // below is skipped instead of reading the closed note cursor.
            cursor.close();
            cursor = null;
        }
        // A single note push has a note id other than -1, so the full notebook query is skipped as
        // well.
        if (singlePushBookId > 0) {
            cursor = resolver.query(
                    NoteContract.URI_NOTEBOOKS,
                    null,
                    "uid = ? and _id = ?",
                    new String[]{uid, String.valueOf(singlePushBookId)},
                    null);

        }else if(singlePushNoteId == -1){
            //删除状态或者已更新的笔记本
            cursor = resolver.query(
                    NoteContract.URI_NOTEBOOKS,
                    null,
                    "uid = ? and status < ?",
                    new String[]{uid, "9"},
                    null);
        }
        if(cursor != null){
            while (cursor.moveToNext()) {
                Notebook notebook = new Notebook(cursor);
                // Notebooks are serialized the same way and follow the notes in the array.
                String notebookString = JsonUtils.toString(toNotebookPushData(notebook));
                try {
                    JSONObject jsonObject = new JSONObject(notebookString);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // An empty array returns null, which pushLocalChanges reads as nothing to push.
        if (jsonArray.length() > 0) {
            String toEncode = jsonArray.toString();
            try {
                // The array is URL-encoded as UTF-8, so for example "[" is sent as "%5B".
                return URLEncoder.encode(toEncode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps a note as type 1 and copies its status, uuid and updatetime onto the wrapper, which
     * are the fields the server reply carries back.
     */
    private NoteSyncEntity.PushData toNotePushData(Note note) {
        NoteSyncEntity.Item item = new NoteSyncEntity.Item();
        item.setType(1);
        item.setData(note);

        NoteSyncEntity.PushData pushData = new NoteSyncEntity.PushData();
        pushData.setData(item);
        pushData.setStatus(note.getStatus());
        pushData.setUuid(note.getUuid());
        pushData.setUpdatetime(note.getUpdateTime());

        return pushData;
    }

    /**
     * Wraps a notebook as type 2 with the same wrapper fields as notes.
     */
    private NoteSyncEntity.PushData toNotebookPushData(Notebook notebook) {
        NoteSyncEntity.Item item = new NoteSyncEntity.Item();
        item.setType(2);
        item.setData(notebook);

        NoteSyncEntity.PushData pushData = new NoteSyncEntity.PushData();
        pushData.setUpdatetime(notebook.getUpdateTime());
        pushData.setUuid(notebook.getUuid());
        pushData.setStatus(notebook.getStatus());
        pushData.setData(item);
        return pushData;
    }

    /**
     * 将本地没有用户名的数据与当前登录的用户名绑定
     *
     * @param uid 登录后的用户名
     */
    public void bindLocalDataToUid(String uid) {
        // Ownerless notes are claimed directly, notebooks and user stationeries are merged by name
        // or stationery id, and local events are bound last.
        ContentResolver resolver = App.appContext.getContentResolver();
        ContentValues values = new ContentValues();
        //记事
        values.put("uid", uid);
        // Every note whose uid is null takes the current uid in one update.
        resolver.update(NoteContract.URI_NOTES, values, "uid is null", null);

        //笔记本
        //1、把当前用户的笔记本按名字记录下来
        Map<String, Notebook> noteBookNameMap = new HashMap<>();
        // Names map to notebooks, so when the user has two notebooks with the same name, the one
        // read last wins.
        Cursor notebookCursor = resolver.query(NoteContract.URI_NOTEBOOKS, null, "uid = ?", new String[]{uid}, null);
        if (notebookCursor != null) {
            while (notebookCursor.moveToNext()) {
                Notebook notebook = new Notebook(notebookCursor);
                noteBookNameMap.put(notebook.getName(), notebook);
            }
            notebookCursor.close();
            notebookCursor = null;
        }
        //2、把没有uid的笔记本与当前用户的笔记本按名字进行对比
        notebookCursor = resolver.query(NoteContract.URI_NOTEBOOKS, null, "uid is null", null, null);
        if (notebookCursor != null) {
            while (notebookCursor.moveToNext()) {
                Notebook notebook = new Notebook(notebookCursor);
                // For example, an unowned "Work" with id 5 and the user's "Work" with id 9 move
                // the notes of notebook 5 to notebook 9 and delete notebook 5.
                if (noteBookNameMap.containsKey(notebook.getName())) {
                    //如果存在同名的，用同名笔记本的ID作为没有uid的笔记本下笔记的笔记本ID，并删除没有uid的笔记本
                    ContentValues noteValues = new ContentValues();
                    noteValues.put("notebook_id", noteBookNameMap.get(notebook.getName()).getId());
                    // The update matches on notebook_id alone, so it covers notes of every uid
                    // that point at the unowned notebook.
                    resolver.update(NoteContract.URI_NOTES, noteValues, "notebook_id = " + notebook.getId(), null);
                    //删除原来的笔记本
                    resolver.delete(NoteContract.URI_NOTEBOOKS, "_id = ?", new String[]{Long.toString(notebook.getId())});
                } else {
                    //不存在同名的，对当前笔记本与用户进行绑定
                    ContentValues notebookValues = new ContentValues();
                    notebookValues.put("uid", uid);
                    resolver.update(NoteContract.URI_NOTEBOOKS, notebookValues, "_id = " + notebook.getId(), null);
                }
            }
            notebookCursor.close();
        }

        //用户主题
        //1、把当前用户的主题ID全部记录下来
        Map<String, Integer> userStationeryMap = new HashMap<>();
        // Maps each stationery_id the user already has to its row _id.
        Cursor stationeryCursor = resolver.query(NoteContract.URI_USER_STATIONERY, null, "uid = ?", new String[]{uid}, null);
        if (stationeryCursor != null) {
            while (stationeryCursor.moveToNext()) {
                int key = stationeryCursor.getInt(stationeryCursor.getColumnIndex("_id"));
                String value = stationeryCursor.getString(stationeryCursor.getColumnIndex("stationery_id"));
                userStationeryMap.put(value, key);
            }
            stationeryCursor.close();
            stationeryCursor = null;
        }
        //2、找出uid是空的主题
        stationeryCursor = resolver.query(NoteContract.URI_USER_STATIONERY, null, "uid is null", null, null);
        if (stationeryCursor != null) {
            while (stationeryCursor.moveToNext()) {
                int key = stationeryCursor.getInt(stationeryCursor.getColumnIndex("_id"));
                String value = stationeryCursor.getString(stationeryCursor.getColumnIndex("stationery_id"));
                // When the user already has this stationery, the user's own row is deleted and the
                // unowned row is kept and given the uid.
                if (userStationeryMap.containsKey(value)) {
                    //如果存在相同的主题,删除原有的主题
                    resolver.delete(NoteContract.URI_USER_STATIONERY, "_id = " + userStationeryMap.get(value), null);
                }
                ContentValues uidValue = new ContentValues();
                uidValue.put("uid", uid);
                // Every unowned row takes the uid, whether or not a duplicate was just deleted.
                resolver.update(NoteContract.URI_USER_STATIONERY, uidValue, "_id = " + key, null);
            }
            stationeryCursor.close();
        }

        //扫描绑定到本地事件
        new NoteEventSync().assignAccountToEvents(uid);
    }

    public void flush() {
        // Clearing disposes every request still held, including ones another sync is waiting on.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Stores the largest note updatetime for the current uid. If the user has no notes, the stored
     * value stays as it was.
     */
    public void saveUpdateTime(ContentResolver resolver) {
        // The uid comes from the account manager, not from the sync's own argument.
        String uid = AccountManager2.getUid();
        Cursor cursor = resolver.query(
                NoteContract.URI_NOTES,
                new String[]{"updatetime"},
                "uid=?",
                new String[]{uid},
                "updatetime DESC");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // The key joins prefix and uid with no separator, so uid "42" stores
                // "note_update_time42".
                long time = cursor.getLong(cursor.getColumnIndex("updatetime"));
                SharedPrefs.put("note_update_time" + uid, String.valueOf(time));
            }
            cursor.close();
        }
    }

    public String getUpdateTime() {
        // Reads the same key that saveUpdateTime writes.
        String uid = AccountManager2.getUid();
        return SharedPrefs.getString("note_update_time" + uid, "0");
    }

    /**
     * Moves notes, notebooks and user stationery from the old uid to the new one. Rows already
     * under the new uid are left as they are.
     */
    public void migrateUid(String old_uid, String new_uid) {
        // Rows are only relabelled from the old uid to the new one, with none of the name or
        // stationery matching that bindLocalDataToUid does.
        ContentResolver resolver = App.appContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("uid", new_uid);
        // Notes, notebooks and user stationeries each get one update with the same old and new
        // uid.
        resolver.update(NoteContract.URI_NOTES, values, "uid = ?", new String[]{old_uid});

        ContentValues nbValues = new ContentValues();
        nbValues.put("uid", new_uid);
        resolver.update(NoteContract.URI_NOTEBOOKS, nbValues, "uid = ?", new String[]{old_uid});

        ContentValues usValues = new ContentValues();
        usValues.put("uid", new_uid);
        resolver.update(NoteContract.URI_USER_STATIONERY, usValues, "uid = ?", new String[]{old_uid});
    }

    /**
     * A null argument, or one missing either uid, leaves the map empty, and no migration happens.
     */
    public static void setUpdateInfo(AccountUpdate.UpdateInfo updateInfo) {
        // Cleared first, so a call without both uids cancels any migration an earlier call
        // recorded.
        uidChanges.clear();
        if(updateInfo != null){
            String old_uid = updateInfo.getOld_uid();
            String new_uid = updateInfo.getNew_uid();
            // Both uids must be non-empty, because syncUserData acts only when the map holds
            // exactly two entries.
            if(!TextUtils.isEmpty(old_uid) && !TextUtils.isEmpty(new_uid)) {
                uidChanges.put("old", old_uid);
                uidChanges.put("new", new_uid);
            }
        }
    }
}

/*
 * Reads and writes stationery rows, and the per-user links to them, through the note content
 * provider using the resolver held by the base class. Callers use either the plain query methods
 * directly or the Disposable-returning wrappers. Most wrappers run their work on the io scheduler
 * and report to a NoteCallbacks callback on the main thread. loadStationeries and
 * loadAvailableStationeries have no subscribeOn, so they run on the subscribing thread. Built-in
 * papers come from app resources via presetStationeries, are stored by insertPresetStationeries
 * and are then linked to the current account by insertPresetUserStationeries. An empty account id
 * from AccountManager2 maps to link rows whose uid is null.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.download2.StationeryChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StationeryRepository extends ContentResolverHolder {

    /**
     * Runs insertPresetStationeries off the main thread. The emitter sends one true and never
     * completes, so onSuccess fires once, and any provider exception reaches onError instead.
     */
    public Disposable insertPresets(@NonNull final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                insertPresetStationeries();
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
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
     * Uses the same threading as insertPresets, but only adds the missing links between the
     * presets and the current account.
     */
    public Disposable insertUserPresets(@NonNull final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                insertPresetUserStationeries();
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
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
     * Without subscribeOn, the query runs synchronously on the caller's thread before this
     * returns. An empty result emits nothing, so neither onSuccess nor onError is called.
     */
    public Disposable loadStationeries(@NonNull final NoteCallbacks.ListCallback<Stationery> listCallback) {
        return Observable.create(new ObservableOnSubscribe<List<Stationery>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Stationery>> e) throws Exception {
                final List<Stationery> list = queryStationeries();
                // queryStationeries always returns a new list and never null, so only the size
                // test decides whether anything is emitted.
                if (list != null && list.size() > 0) {
                    e.onNext(list);
                }
            }
        }).subscribe(new Consumer<List<Stationery>>() {
            @Override
            public void accept(List<Stationery> stationeries) throws Exception {
                listCallback.onSuccess(stationeries);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                listCallback.onError();
            }
        });
    }

    /**
     * Keeps only non-preset papers whose files pass StationeryChecker and marks each one as
     * checked. An empty selection is reported through onError. Like loadStationeries, it runs on
     * the calling thread.
     */
    public Disposable loadAvailableStationeries(@NonNull final NoteCallbacks.ListCallback<Stationery> listCallback) {
        return Observable.create(new ObservableOnSubscribe<List<Stationery>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Stationery>> e) throws Exception {
                final List<Stationery> list = queryStationeries();
                List<Stationery> res = new ArrayList<>();
                for (Stationery stationery : list) {
                    if (stationery.getPreset() == 0 && StationeryChecker.checkStationeryFiles(stationery)) {
                        stationery.setChecked(true);
                        res.add(stationery);
                    }
                }
                if (res.size() > 0) {
                    e.onNext(res);
                } else {
                    // The bare Throwable exists only to route the empty case into onError.
                    e.onError(new Throwable());
                }
            }
        }).subscribe(new Consumer<List<Stationery>>() {
            @Override
            public void accept(List<Stationery> stationeries) throws Exception {
                listCallback.onSuccess(stationeries);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                listCallback.onError();
            }
        });
    }

    /**
     * Returns the first stationery row with this id, or null when none exists or the id is 111,
     * which is never queried. A non-preset row whose files fail the check is replaced by the c07
     * row. If that second lookup finds nothing, the original row is still returned.
     */
    public Stationery findStationery(String stationeryID) {
        Stationery stationery = null;
        if (!"111".equals(stationeryID)) {
            Cursor cursor = mResolver.query(NoteContract.URI_STATIONERIES, null, "stationery_id= ?", new String[]{stationeryID}, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    stationery = new Stationery(cursor);
                }
                cursor.close();
            }
            if (stationery != null && stationery.getPreset() == 0 && !StationeryChecker.checkStationeryFiles(stationery)) {
                //不可用的信纸回退到默认信纸 c07
                cursor = mResolver.query(NoteContract.URI_STATIONERIES, null, "stationery_id= ?", new String[]{"c07"}, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        stationery = new Stationery(cursor);
                    }
                    cursor.close();
                }
            }
        }
        return stationery;
    }

    /**
     * Returns the first link row for this id and the current account, or null for id 111 or when
     * no link exists.
     */
    public UserStationery findUserStationery(String stationeryID) {
        UserStationery userStationery = null;
        if (!"111".equals(stationeryID)) {
            String uid = AccountManager2.getUid();

            String select;
            String[] selectArgs;
            // An empty account id selects the link rows stored with a null uid, which is the value
            // insertPresetUserStationeries writes when no account is present.
            if (!TextUtils.isEmpty(uid)) {
                select = "uid = ? and stationery_id = ?";
                selectArgs = new String[]{uid, stationeryID};
            } else {
                select = "uid is null and stationery_id= ?";
                selectArgs = new String[]{stationeryID};
            }
            Cursor cursor = mResolver.query(NoteContract.URI_USER_STATIONERY, null, select, selectArgs, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    userStationery = new UserStationery(cursor);
                }
                cursor.close();
            }
        }
        return userStationery;
    }

    /**
     * Builds the built-in papers from six parallel string arrays indexed by the id array, so every
     * other array must be at least as long as it. Each paper gets the same fixed layout numbers
     * and preset 1. One more paper, described by separate string resources with its own layout, is
     * appended. The list therefore holds idArray.length + 1 entries, for example 13 when the id
     * array has 12.
     */
    public List<Stationery> presetStationeries() {
        List<Stationery> list = new ArrayList<>();
        String[] idArray = App.instance.getResources().getStringArray(R.array.stationery_preset_id);
        String[] nameArray = App.instance.getResources().getStringArray(R.array.stationery_preset_name);
        String[] colorArray = App.instance.getResources().getStringArray(R.array.stationery_preset_color);
        String[] fontColorArray = App.instance.getResources().getStringArray(R.array.stationery_preset_font_color);
        String[] previewArray = App.instance.getResources().getStringArray(R.array.stationery_preset_preview);
        String[] footerArray = App.instance.getResources().getStringArray(R.array.stationery_preset_footer);
        for (int i = 0; i < idArray.length; i++) {
            Stationery stationery = new Stationery();
            stationery.setStationeryId(idArray[i]);
            stationery.setName(nameArray[i]);
            stationery.setTagId("EDC");
            stationery.setPrice(0.0f);
            stationery.setHeader(colorArray[i]);
            stationery.setBody(colorArray[i]);
            stationery.setFooter(footerArray[i]);
            stationery.setFontSize(42);
            stationery.setFontColor(fontColorArray[i]);
            stationery.setLeftMargin(96);
            stationery.setRightMargin(96);
            stationery.setTopMargin(27);
            stationery.setBottomMargin(27);
            stationery.setLineSpace(29);
            stationery.setParagraphSpace(50);
            stationery.setLetterSpacing(6);
            stationery.setPreview(previewArray[i]);
            stationery.setPreset(1);
            list.add(stationery);
        }
        // Unlike the array-driven papers, this one has distinct header, body and footer names and
        // different margins and spacing.
        Stationery stationery = new Stationery();
        stationery.setStationeryId(App.instance.getString(R.string.stationery_id_69));
        stationery.setName(App.instance.getString(R.string.stationery_name_69));
        stationery.setTagId(App.instance.getString(R.string.stationery_tag_69));
        stationery.setPrice(0.0f);
        stationery.setHeader("header_69");
        stationery.setBody("body_69");
        stationery.setFooter("footer_69");
        stationery.setFontSize(42);
        stationery.setFontColor(App.instance.getString(R.string.stationery_color_69));
        stationery.setLeftMargin(90);
        stationery.setRightMargin(90);
        stationery.setTopMargin(30);
        stationery.setBottomMargin(20);
        stationery.setLineSpace(30);
        stationery.setParagraphSpace(60);
        stationery.setLetterSpacing(3);
        stationery.setPreview("preview_69");
        stationery.setPreset(1);
        list.add(stationery);
        return list;
    }

    /**
     * Inserts every preset as a stationery row in one batch, without first checking for existing
     * rows as insertStationery does. Batch exceptions propagate to the caller, and insertPresets
     * turns them into onError.
     */
    public void insertPresetStationeries() throws RemoteException, OperationApplicationException {
        List<Stationery> list = presetStationeries();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Stationery stationery : list) {
            // These column keys must match what Stationery(Cursor) reads back. priview_url is the
            // spelling this class uses for the preview column everywhere.
            operations.add(ContentProviderOperation.newInsert(NoteContract.URI_STATIONERIES)
                    .withValue("stationery_id", stationery.getStationeryId())
                    .withValue("stationery_name", stationery.getName())
                    .withValue("tag_id", stationery.getTagId())
                    .withValue("price", stationery.getPrice())
                    .withValue("footer_url", stationery.getFooter())
                    .withValue("body_url", stationery.getBody())
                    .withValue("header_url", stationery.getHeader())
                    .withValue("body_font_size", stationery.getFontSize())
                    .withValue("body_font_color", stationery.getFontColor())
                    .withValue("left_margin", stationery.getLeftMargin())
                    .withValue("top_margin", stationery.getTopMargin())
                    .withValue("right_margin", stationery.getRightMargin())
                    .withValue("bottom_margin", stationery.getBottomMargin())
                    .withValue("line_spacing", stationery.getLineSpace())
                    .withValue("paragraph_spacing", stationery.getParagraphSpace())
                    .withValue("letter_spacing", stationery.getLetterSpacing())
                    .withValue("priview_url", stationery.getPreview())
                    .withValue("preset", stationery.getPreset())
                    .withValue("utime", System.currentTimeMillis())
                    .build());
        }
        // The batch goes to the provider authority named here as a literal, not to a NoteContract
        // constant.
        mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
    }

    /**
     * Adds a link row only for presets the current account has no link to yet, so running it again
     * adds nothing new. Each check is a separate query made before the batch is applied, and an
     * empty batch is still submitted.
     */
    public void insertPresetUserStationeries() throws RemoteException, OperationApplicationException {
        List<Stationery> list = presetStationeries();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        String uid = AccountManager2.getUid();
        // Stores null instead of an empty id, so the row matches the uid is null selection used
        // when no account is signed in.
        if (TextUtils.isEmpty(uid)) {
            uid = null;
        }
        for (Stationery stationery : list) {
            if (findUserStationery(stationery.getStationeryId()) == null) {
                operations.add(ContentProviderOperation.newInsert(NoteContract.URI_USER_STATIONERY)
                        .withValue("uid", uid)
                        .withValue("stationery_id", stationery.getStationeryId())
                        .withValue("last_use_time", System.currentTimeMillis())
                        .build());
            }
        }
        mResolver.applyBatch("com.alvonix.star.calendar.NoteProvider", operations);
    }

    /**
     * Makes sure both the stationery row and the current account's link to it exist, and returns
     * true when they do. insertStationery does nothing for a known id. For id 111, findStationery
     * returns null, so this returns false after the insert.
     */
    public boolean ensureStationery(Stationery stationery) {
        insertStationery(stationery);
        if (findStationery(stationery.getStationeryId()) == null) {
            return false;
        }

        // An existing link is left unchanged, including its last use time.
        if (findUserStationery(stationery.getStationeryId()) != null) {
            return true;
        }

        String uid = AccountManager2.getUid();

        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(uid)) {
            values.put("uid", uid);
        }
        values.put("stationery_id", stationery.getStationeryId());
        values.put("last_use_time", System.currentTimeMillis());

        Uri uri = mResolver.insert(NoteContract.URI_USER_STATIONERY, values);
        // parseId reads the last path segment of the returned uri as the new row id, and -1 is
        // treated as a failed insert.
        return ContentUris.parseId(uri) != -1;
    }

    /**
     * Existence is tested with findStationery. A stored non-preset row with failing files still
     * counts as present, because that lookup returns a non-null row. Id 111, which findStationery
     * never looks up, reaches the insert every time.
     */
    public void insertStationery(Stationery stationery) {
        Stationery oldStationery = findStationery(stationery.getStationeryId());
        if (oldStationery == null) {
            ContentValues values = new ContentValues();
            values.put("stationery_id", stationery.getStationeryId());
            values.put("stationery_name", stationery.getName());
            values.put("tag_id", stationery.getTagId());
            values.put("price", stationery.getPrice());
            values.put("footer_url", stationery.getFooter());
            values.put("body_url", stationery.getBody());
            values.put("header_url", stationery.getHeader());
            values.put("body_font_size", stationery.getFontSize());
            values.put("body_font_color", stationery.getFontColor());
            values.put("left_margin", stationery.getLeftMargin());
            values.put("top_margin", stationery.getTopMargin());
            values.put("right_margin", stationery.getRightMargin());
            values.put("bottom_margin", stationery.getBottomMargin());
            values.put("line_spacing", stationery.getLineSpace());
            values.put("paragraph_spacing", stationery.getParagraphSpace());
            values.put("letter_spacing", stationery.getLetterSpacing());
            values.put("priview_url", stationery.getPreview());
            values.put("preset", stationery.getPreset());
            values.put("utime", System.currentTimeMillis());
            mResolver.insert(NoteContract.URI_STATIONERIES, values);
        }
    }

    /**
     * Removes the current account's link to the id. It then removes the stationery row itself only
     * when no remaining link belongs to another account. The work runs on the io scheduler and the
     * result is reported on the main thread.
     */
    public Disposable deleteStationery(final String stationeryID, @NonNull final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String uid = AccountManager2.getUid();
                String select;
                String[] selectArgs;
                if (!TextUtils.isEmpty(uid)) {
                    select = "uid = ? and stationery_id = ?";
                    selectArgs = new String[]{uid, stationeryID};
                } else {
                    select = "uid is null and stationery_id= ?";
                    selectArgs = new String[]{stationeryID};
                    // Setting uid to null lets TextUtils.equals below treat remaining null-uid
                    // rows as belonging to the signed-out current user.
                    uid = null;
                }
                int count = mResolver.delete(NoteContract.URI_USER_STATIONERY, select, selectArgs);
                // delete returns a row count, so deleting zero rows still takes this branch and
                // continues.
                if (count >= 0) {
                    Cursor cursor = mResolver.query(NoteContract.URI_USER_STATIONERY, null, "stationery_id= ?", new String[]{stationeryID}, null);
                    boolean delPaper = true;
                    if (cursor != null) {
                        // Example: with current uid A and remaining rows for uid B, delPaper
                        // becomes false and only the link is removed. With no remaining rows, the
                        // stationery row is deleted too.
                        while (cursor.moveToNext()) {
                            UserStationery userStationery = new UserStationery(cursor);
                            if (!TextUtils.equals(userStationery.getUserId(), uid)) {
                                delPaper = false;
                            }
                        }
                        cursor.close();
                    }
                    if (delPaper) {
                        // Removes every stationery row carrying this id.
                        int res = mResolver.delete(NoteContract.URI_STATIONERIES, "stationery_id= ?", new String[]{stationeryID});
                        if (res >= 0) {
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    } else {
                        // Another account still owns this id, so only the user row is removed.
                        e.onNext(true);
                    }
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (result) {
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
     * Sets last_use_time on the link rows for the id and calls onSuccess only when at least one
     * row changed. A null stationery, a blank id or no matching row emits nothing. No error
     * consumer is supplied, so failures never reach the callback.
     */
    public Disposable updateLastUseTime(final Stationery stationery, @NonNull final NoteCallbacks.VoidCallback callback) {
        return Observable.create(new ObservableOnSubscribe<Stationery>() {
            @Override
            public void subscribe(ObservableEmitter<Stationery> e) throws Exception {
                if (stationery != null) {
                    String stationeryId = stationery.getStationeryId();
                    if (!TextUtils.isEmpty(stationeryId.trim())) {
                        String uid = AccountManager2.getUid();
                        String select;
                        String[] selectArgs;
                        if (!TextUtils.isEmpty(uid)) {
                            select = "uid= ? and stationery_id= ?";
                            selectArgs = new String[]{uid, stationeryId};
                        } else {
                            // With no account, this matches the links of every uid for the id, not
                            // only the null-uid rows that the other lookups select.
                            select = "stationery_id= ?";
                            selectArgs = new String[]{stationeryId};
                        }
                        ContentValues values = new ContentValues();
                        values.put("last_use_time", System.currentTimeMillis());
                        int result = mResolver.update(NoteContract.URI_USER_STATIONERY, values, select, selectArgs);
                        if (result > 0) {
                            e.onNext(stationery);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Returns the stationery only when it is a preset or the current account holds a link to it,
     * and otherwise null. The id must be non-null because it is trimmed first. The link is checked
     * with the requested id, even when findStationery has already substituted the c07 row.
     */
    public Stationery findAvailableStationery(String stationeryId) {
        Stationery stationery = null;
        if (!TextUtils.isEmpty(stationeryId.trim())) {
            Stationery s = findStationery(stationeryId);
            if (s != null
                    && (s.getPreset() == 1
                    || (s.getPreset() == 0 && findUserStationery(stationeryId) != null))) {
                stationery = s;
            }
        }
        return stationery;
    }

    /**
     * Reads the current account's stationeries from the joined info uri, passing the uid as the
     * param_uid query parameter when an account exists. Each id appears once, keeping its first
     * accepted row in provider order. Non-preset rows and id 111 are kept only if their files pass
     * the check, and c01 is moved to the front. Example: rows c05, c01, x (non-preset, files ok),
     * c05 give c01, c05, x.
     */
    public ArrayList<Stationery> queryStationeries() {
        ArrayList<Stationery> c01Stationeries = new ArrayList<>();
        ArrayList<Stationery> result = new ArrayList<>();
        Set<String> resultIds = new HashSet<>();

        String uid = AccountManager2.getUid();
        Uri uri;
        if (!TextUtils.isEmpty(uid)) {
            uri = NoteContract.URI_USER_STATIONERY_INFO.buildUpon().appendQueryParameter("param_uid", uid).build();
        } else {
            uri = NoteContract.URI_USER_STATIONERY_INFO.buildUpon().build();
        }
        Cursor cursor = mResolver.query(uri, NoteContract.STATIONERY_COLUMNS, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Stationery stationery = new Stationery(cursor);
                if ("111".equals(stationery.getStationeryId()) || stationery.getPreset() == 0) {
                    if (StationeryChecker.checkStationeryFiles(stationery)) {
                        // The id is recorded only after the file check passes, so a failing row
                        // does not block a later row with the same id.
                        if (resultIds.add(stationery.getStationeryId())) {
                            result.add(stationery);
                        }
                    }
                } else if (stationery.getStationeryId().equals("c01")) {
                    if (resultIds.add(stationery.getStationeryId())) {
                        c01Stationeries.add(stationery);
                    }
                } else {
                    // Presets other than c01 are kept without any file check.
                    if (resultIds.add(stationery.getStationeryId())) {
                        result.add(stationery);
                    }
                }
            }
            cursor.close();
        }
        // c01 排在最前
        c01Stationeries.addAll(result);
        // Clearing result does not empty the returned list, because addAll already copied its
        // elements into c01Stationeries.
        result.clear();
        return c01Stationeries;
    }

    /**
     * Maps each note's id to the stationery row for its last used paper. Notes with a null paper
     * id, id 111 or no matching row are skipped. It queries the table directly, so unlike
     * findStationery there is no file check and no c07 fallback. The map is delivered once on the
     * main thread, possibly empty.
     */
    public Disposable loadNoteStationeries(final List<Note> notes, final NoteCallbacks.ItemCallback callback) {
        return Observable.create(new ObservableOnSubscribe<HashMap<Integer, Stationery>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<Integer, Stationery>> e) throws Exception {
                HashMap<Integer, Stationery> maps = new HashMap<>();
                for (Note note : notes) {
                    String paperId = note.getLastUseStationery();
                    if (paperId == null) {
                        continue;
                    }
                    if ("111".equals(paperId)) {
                        continue;
                    }
                    Cursor cursor = mResolver.query(NoteContract.URI_STATIONERIES, null, "stationery_id= ?", new String[]{paperId}, null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            Stationery stationery = new Stationery(cursor);
                            maps.put(note.getId(), stationery);
                        }
                        cursor.close();
                    }
                }
                e.onNext(maps);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<Integer, Stationery>>() {
                    @Override
                    public void accept(HashMap<Integer, Stationery> stringStationeryHashMap) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(stringStationeryHashMap);
                        }
                    }
                });
    }
}

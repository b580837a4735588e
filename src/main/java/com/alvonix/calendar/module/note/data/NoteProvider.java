/*
 * Exposes a local SQLite note database through a ContentProvider with seven tables: notes,
 * notebooks, stationeries, fonts, music, encrypt and per-user stationery use. Each call maps its
 * Uri to a table through the static URI_MATCHER, then runs the query or change through the shared
 * NoteDatabaseHelper. After a successful insert, delete or update it notifies the ContentResolver
 * so observers can reload. A special "user_stationery_info" Uri runs a raw join that orders
 * stationeries by when they were last used. Note inserts and updates also fill image_count and
 * image_srcs from the note's HTML through fillImageInfo.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.NoteImageUtil;

import java.util.ArrayList;

public class NoteProvider extends ContentProvider {
    public static final String TAG = NoteProvider.class.getSimpleName();

    public static final int DB_VERSION = 7;

    public static final String DB_NAME = "note.db";

    /**
     * Maps provider Uris to the int codes below; "#" in a pattern matches only a numeric path
     * segment, so "notes/12" gives URI_NOTES_ID and "notes/abc" gives no match.
     */
    public static final UriMatcher URI_MATCHER;

    /**
     * Route codes that the switch statements use to pick a table; each code must be unique within
     * this matcher.
     */
    private static final int URI_NOTES = 1;
    private static final int URI_NOTES_ID = 2;
    private static final int URI_NOTEBOOKS = 3;
    private static final int URI_NOTEBOOKS_ID = 4;
    private static final int URI_STATIONERYS = 5;
    private static final int URI_STATIONERYS_ID = 6;
    private static final int URI_FONTS = 7;
    private static final int URI_FONTS_ID = 8;
    private static final int URI_MUSIC = 9;
    private static final int URI_MUSIC_ID = 10;
    private static final int URI_ENCRYPT = 11;
    private static final int URI_ENCRYPT_ID = 12;
    private static final int URI_USER_STATIONERY = 13;
    private static final int URI_USER_STATIONERY_ID = 14;
    private static final int URI_USER_STATIONERY_INFO = 15;

    static {
        // NO_MATCH is the code that match() returns for the root Uri and for any Uri not added
        // below.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "notes", URI_NOTES);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "notes/#", URI_NOTES_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "notebooks", URI_NOTEBOOKS);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "notebooks/#", URI_NOTEBOOKS_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "stationeries", URI_STATIONERYS);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "stationeries/#", URI_STATIONERYS_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "fonts", URI_FONTS);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "fonts/#", URI_FONTS_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "music", URI_MUSIC);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "music/#", URI_MUSIC_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "encrypt", URI_ENCRYPT);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "encrypt/#", URI_ENCRYPT_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "user_stationery", URI_USER_STATIONERY);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "user_stationery/#", URI_USER_STATIONERY_ID);
        URI_MATCHER.addURI("com.alvonix.star.calendar.NoteProvider", "user_stationery_info", URI_USER_STATIONERY_INFO);
    }

    /**
     * Set in onCreate and shared by every operation; the helper opens the database lazily on the
     * first getWritableDatabase call.
     */
    private NoteDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper, so no disk work happens while the provider starts.
        dbHelper = new NoteDatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Reads also use the writable handle, so the first query may be the call that creates or
        // upgrades the database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor;

        int code = URI_MATCHER.match(uri);
        // This route ignores projection, selection, selectionArgs and sortOrder; its SQL and order
        // come from the Uri's query parameters.
        if (code == URI_USER_STATIONERY_INFO) {
            cursor = queryStationeriesWithUsage(db, uri);
        } else {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            switch (URI_MATCHER.match(uri)) {
                case URI_NOTES:
                    queryBuilder.setTables("notes");
                    break;

                case URI_NOTEBOOKS:
                    queryBuilder.setTables("notebooks");
                    break;

                case URI_STATIONERYS:
                    queryBuilder.setTables("stationeries");
                    break;

                case URI_FONTS:
                    queryBuilder.setTables("fonts");
                    break;

                case URI_MUSIC:
                    queryBuilder.setTables("music");
                    break;

                case URI_ENCRYPT:
                    queryBuilder.setTables("encrypt");
                    break;

                case URI_USER_STATIONERY:
                    queryBuilder.setTables("userstationery");
                    break;

                default:
                    break;
            }

            // No GROUP BY or HAVING is passed, so the result is the chosen table filtered by the
            // caller's selection and ordered by sortOrder.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);
        }

        return cursor;
    }

    /**
     * Builds the SQL by hand because SQLiteQueryBuilder cannot express the join plus union; each
     * row is a stationery column set plus a use_time column.
     */
    public Cursor queryStationeriesWithUsage(SQLiteDatabase db, Uri uri) {
        String uid = uri.getQueryParameter("param_uid");

        String preset = uri.getQueryParameter("param_preset");

        String fromStatement = "select stationeries.*,userstationery.last_use_time as "
                + "use_time" + " " +
                " from stationeries inner join userstationery on stationeries.stationery_id = " +
                "userstationery.stationery_id ";

        String[] args = null;
        // An empty or absent param_uid selects rows whose uid is NULL; otherwise the uid is bound
        // as an argument, e.g. "param_uid=u1" gives "where userstationery.uid = ?" with args
        // ["u1"].
        if (TextUtils.isEmpty(uid)) {
            fromStatement += "where userstationery.uid is null";
        } else {
            fromStatement += "where userstationery.uid = ?";
            args = new String[]{uid};
        }

        // UNION (not UNION ALL) drops rows that are identical in every column, including use_time.
        if ("1".equals(preset)) {
            // also include preset stationeries, using their update time as use time
            fromStatement += " union select stationeries.*, stationeries.utime as "
                    + "use_time"
                    + " from stationeries where "
                    + "preset"
                    + " = 1";
        }

        // In a compound select, this ORDER BY sorts the whole union result, newest use first.
        fromStatement += " order by " + "use_time" + " DESC";

        return db.rawQuery(fromStatement, args);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Stays 0 when the Uri has no case below, so the call returns null and nothing is
        // notified.
        long insertedId = 0;

        switch (URI_MATCHER.match(uri)) {
            case URI_NOTES:
                insertedId = insertNote(values);
                break;

            case URI_NOTEBOOKS:
                insertedId = insertNotebook(values);
                break;

            case URI_STATIONERYS:
                insertedId = insertStationery(values);
                break;

            case URI_FONTS:
                insertedId = insertFont(values);
                break;

            case URI_MUSIC:
                insertedId = insertMusic(values);
                break;

            case URI_ENCRYPT:
                insertedId = insertEncrypt(values);
                break;

            case URI_USER_STATIONERY:
                insertedId = insertUserStationery(values);
                break;

            default:
                break;
        }

        Uri insertUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a Uri; the
        // notification is sent for the new row's Uri, e.g. ".../notes/5".
        if (insertedId > 0) {
            insertUri = ContentUris.withAppendedId(uri, insertedId);

            ContentResolver resolver = null;
            Context c = getContext();
            if (c != null)
                resolver = c.getContentResolver();
            if (resolver != null)
                resolver.notifyChange(insertUri, null);
        }
        return insertUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedRows = 0;

        // The table comes only from the Uri, and the caller's selection picks the rows; a null
        // selection deletes every row in that table.
        switch (URI_MATCHER.match(uri)) {
            case URI_NOTES:
                affectedRows = db.delete("notes", selection, selectionArgs);
                break;

            case URI_NOTEBOOKS:
                affectedRows = db.delete("notebooks", selection, selectionArgs);
                break;

            case URI_STATIONERYS:
                affectedRows = db.delete("stationeries", selection, selectionArgs);
                break;

            case URI_FONTS:
                affectedRows = db.delete("fonts", selection, selectionArgs);
                break;

            case URI_ENCRYPT:
                affectedRows = db.delete("encrypt", selection, selectionArgs);
                break;

            case URI_USER_STATIONERY:
                affectedRows = db.delete("userstationery", selection,
                                         selectionArgs);
                break;

            default:
                break;
        }

        // Observers are told only when at least one row changed.
        if (affectedRows > 0) {
            ContentResolver resolver = null;
            Context c = getContext();
            if (c != null)
                resolver = c.getContentResolver();
            if (resolver != null)
                resolver.notifyChange(uri, null);
        }

        return affectedRows;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int affectedRows = 0;
        // Codes without a case, including every "/#" form, leave affectedRows at 0, so 0 is
        // returned and no change is notified.
        switch (URI_MATCHER.match(uri)) {
            case URI_NOTES:
                affectedRows = updateNotes(values, selection, selectionArgs);
                break;

            case URI_NOTEBOOKS:
                affectedRows = updateNotebooks(values, selection, selectionArgs);
                break;

            case URI_STATIONERYS:
                affectedRows = updateStationeries(values, selection, selectionArgs);
                break;

            case URI_ENCRYPT:
                affectedRows = updateEncrypt(values, selection, selectionArgs);
                break;

            case URI_USER_STATIONERY:
                affectedRows = updateUserStationery(values, selection, selectionArgs);
                break;

            default:
                break;
        }

        if (affectedRows > 0) {
            ContentResolver resolver = null;
            Context c = getContext();
            if (c != null) {
                resolver = c.getContentResolver();
            }

            if (resolver != null)
                resolver.notifyChange(uri, null);
        }
        return affectedRows;
    }

    /**
     * Works on a copy so the caller's ContentValues is left as it was; missing fields get defaults
     * before the row is written.
     */
    public long insertNote(ContentValues values) {
        ContentValues defaultValues = null;
        if (values != null)
            defaultValues = new ContentValues(values);
        else
            defaultValues = new ContentValues();

        // One timestamp is shared, so a new note's added_time and modified_time are equal unless
        // the caller gave either one.
        Long now = System.currentTimeMillis();
        if (!defaultValues.containsKey("added_time"))
            defaultValues.put("added_time", now);

        if (!defaultValues.containsKey("modified_time"))
            defaultValues.put("modified_time", now);

        // Defaulting note to "" means fillImageInfo always sees content here and can set
        // image_count and image_srcs.
        if (!defaultValues.containsKey("note"))
            defaultValues.put("note", "");

        fillImageInfo(defaultValues);

        // "note" is the null-column hack, which would let an empty value set still insert a row;
        // here note is always set.
        return dbHelper.getWritableDatabase().insert("notes",
                "note", defaultValues);
    }

    /**
     * Ensures a name column is always present, defaulting to an empty string.
     */
    public long insertNotebook(ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues defaultValues = null;
        if (values != null)
            defaultValues = new ContentValues(values);
        else
            defaultValues = new ContentValues();

        if (!defaultValues.containsKey("name"))
            defaultValues.put("name", "");

        return db.insert("notebooks",
                "name", defaultValues);
    }

    /**
     * No defaults are added; "font_id" lets an empty value set insert a row with a NULL font_id.
     */
    public long insertFont(ContentValues values) {
        ContentValues defaultValues = null;
        if (values != null)
            defaultValues = new ContentValues(values);
        else
            defaultValues = new ContentValues();

        return dbHelper.getWritableDatabase().insert("fonts",
                "font_id", defaultValues);
    }

    public long insertStationery(ContentValues values) {
        ContentValues defaultValues = null;
        if (values != null)
            defaultValues = new ContentValues(values);
        else
            defaultValues = new ContentValues();

        if (!defaultValues.containsKey("stationery_name"))
            defaultValues.put("stationery_name", "");

        return dbHelper.getWritableDatabase().insert("stationeries",
                "stationery_name", defaultValues);
    }

    /**
     * With no null-column hack, an empty value set cannot build a valid INSERT, so insert returns
     * -1 and the provider returns null.
     */
    public long insertMusic(ContentValues values) {
        ContentValues defaultValues = null;
        if (values != null)
            defaultValues = new ContentValues(values);
        else
            defaultValues = new ContentValues();

        return dbHelper.getWritableDatabase()
                       .insert("music", null, defaultValues);
    }

    public long insertEncrypt(ContentValues values) {
        ContentValues defaultValues = values != null ? new ContentValues(values) : new ContentValues();
        return dbHelper.getWritableDatabase().insert("encrypt", null, defaultValues);
    }

    public long insertUserStationery(ContentValues values) {
        ContentValues defaultValues = values != null ? new ContentValues(values) : new ContentValues();
        return dbHelper.getWritableDatabase()
                       .insert("userstationery", null, defaultValues);
    }

    /**
     * Unlike insertNote, this passes the caller's own values, so any image keys that fillImageInfo
     * derives are added to that object.
     */
    public int updateNotes(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        fillImageInfo(values);

        return db.update("notes", values, selection, selectionArgs);
    }

    public int updateNotebooks(ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(
                "notebooks", values, selection, selectionArgs);
    }

    public int updateStationeries(ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(
                "stationeries", values, selection, selectionArgs);
    }

    /**
     * Sets notebook_id to -1, the notes column default, and status to 1 for every note in the
     * given notebook, using the database handle it is given.
     */
    private void moveNotesToDefaultNotebook(long notebookId, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("notebook_id", -1);
        values.put("notebook_name", "全部记事");
        values.put("status", 1);
        // The id is a long written straight into the WHERE clause, so no argument array is needed.
        int count = db.update("notes", values, "notebook_id" + "= " + notebookId, null);
        if (count > 0) {
            ContentResolver resolver = null;
            Context c = getContext();
            if (c != null)
                resolver = c.getContentResolver();
            // Notifies the fixed notes Uri from NoteContract, since this method has no caller Uri.
            if (resolver != null)
                resolver.notifyChange(NoteContract.URI_NOTES, null);
        }
    }

    public int updateEncrypt(ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update("encrypt", values, selection, selectionArgs);
    }

    public int updateUserStationery(ContentValues values,
                                     String selection,
                                     String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(
                "userstationery", values, selection, selectionArgs);
    }

    // Derives image_count and image_srcs from the note's content unless both are already given
    public void fillImageInfo(ContentValues values) {
        // With no note content in the values there is nothing to scan, so the image fields are
        // left as they are.
        String html = values.getAsString("note");
        if (html == null)
            return;

        // If only one of the two keys is given, both are recomputed and the given one is
        // overwritten.
        if (values.containsKey("image_count") && values.containsKey("image_srcs"))
            return;

        ArrayList<String> imageSrcs = NoteImageUtil.extractImageSources(html);

        // A null list leaves both keys unset, so on insert image_count keeps its column default of
        // -1.
        if (imageSrcs != null) {
            values.put("image_count", imageSrcs.size());

            StringBuilder sb = new StringBuilder();
            for (String src : imageSrcs) {
                // Each source is followed by ";", so ["a.png", "b.png"] gives image_count 2 and
                // image_srcs "a.png;b.png;", and an empty list gives 0 and "".
                sb.append(src).append(";");
            }
            values.put("image_srcs", sb.toString());
        }
    }

    /**
     * Opens note.db at DB_VERSION 7; SQLiteOpenHelper calls onCreate for a new file and onUpgrade
     * when the stored version is lower.
     */
    private static class NoteDatabaseHelper extends SQLiteOpenHelper {
        protected NoteDatabaseHelper(Context context) {
            super(context, NoteProvider.DB_NAME, null, DB_VERSION);
        }

        /**
         * Same schema and version under another database file name.
         */
        protected NoteDatabaseHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        /**
         * Builds the full version-7 schema directly, so a new install never runs the upgrade
         * steps; any column added in a new upgradeToVn must also be added here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLog.logDebugWithTag(NoteProvider.TAG, "onCreate note database");

            // notebook_id defaults to -1 and image_count to -1, values that
            // moveNotesToDefaultNotebook and fillImageInfo rely on.
            final String CREATE_TABLE_NOTE =
                    "CREATE TABLE notes (_id INTEGER PRIMARY KEY,note TEXT,note_tag TEXT DEFAULT 'D04',notebook_name TEXT DEFAULT '\u5168\u90e8\u8bb0\u4e8b',added_time INTEGER,modified_time INTEGER,notebook_id INTEGER NOT NULL DEFAULT -1,default_note INTEGER NOT NULL DEFAULT 0,meeting_id TEXT, last_use_stationery TEXT, encrypt INTEGER NOT NULL DEFAULT 0, image_count INTEGER NOT NULL DEFAULT -1, image_srcs TEXT, stickie_time INTEGER DEFAULT 0, is_lunar INTEGER, note_time INTEGER, music_id INTEGER, music_online_id TEXT, comprehend TEXT,uid TEXT,show_comprehend INTEGER,uuid TEXT,updatetime INTEGER,status INTEGER NOT NULL DEFAULT 0,show_time INTEGER);";
            db.execSQL(CREATE_TABLE_NOTE);

            final String CREATE_TABLE_NOTEBOOK =
                    "CREATE TABLE notebooks (_id INTEGER PRIMARY KEY,added_time INTEGER,modified_time INTEGER,uid TEXT,uuid TEXT,updatetime INTEGER,status INTEGER NOT NULL DEFAULT 0,name TEXT);";
            db.execSQL(CREATE_TABLE_NOTEBOOK);

            final String CREATE_TABLE_STATIONERY =
                    "CREATE TABLE stationeries (_id INTEGER PRIMARY KEY, stationery_id TEXT, stationery_name TEXT, header_url TEXT, body_url TEXT, footer_url TEXT, title_font_size TEXT, title_font_color TEXT, body_font_size TEXT, body_font_color TEXT, left_margin TEXT, right_margin TEXT, top_margin TEXT, bottom_margin TEXT, line_spacing TEXT, paragraph_spacing TEXT, letter_spacing TEXT, thumbnail_url TEXT, priview_url TEXT, font TEXT, utime TEXT, price FLOAT NOT NULL DEFAULT 0.00, tag_id TEXT,preset INTEGER NOT NULL DEFAULT 0, personalize_apply INTEGER NOT NULL DEFAULT 0 );";
            db.execSQL(CREATE_TABLE_STATIONERY);

            final String CREATE_TABLE_FONT =
                    "CREATE TABLE fonts (_id INTEGER PRIMARY KEY, font_id TEXT, name TEXT, url TEXT,path TEXT, hash TEXT, version TEXT);";
            db.execSQL(CREATE_TABLE_FONT);

            final String CREATE_TABLE_MUSIC =
                    "CREATE TABLE music (_id INTEGER PRIMARY KEY,name TEXT, onlineurl TEXT, singer TEXT, path TEXT, ring TEXT, uniquekey TEXT);";

            db.execSQL(CREATE_TABLE_MUSIC);

            final String CREATE_TABLE_ENCRYPT =
                    "CREATE TABLE encrypt (_id INTEGER PRIMARY KEY,uid TEXT, pattern TEXT, enable INTEGER);";

            db.execSQL(CREATE_TABLE_ENCRYPT);

            // Matches the table that upgradeToV6 creates, so both paths give the same schema.
            db.execSQL("CREATE TABLE userstationery (_id INTEGER PRIMARY KEY,uid TEXT, stationery_id TEXT, last_use_time INTEGER);");
        }

        /**
         * Each step uses its own "if" and not "else if", so the steps run in order from the stored
         * version upward; e.g. oldVersion 4 runs V5, V6 and V7.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLog.logDebug("upgrade note db from " + oldVersion + " to " + newVersion);
            // All steps share one transaction, so a failure part way leaves none of them committed
            // by this block.
            db.beginTransaction();
            try {

                if (oldVersion < 2) {
                    upgradeToV2(db);
                }

                if (oldVersion < 3) {
                    upgradeToV3(db);
                }

                if (oldVersion < 4) {
                    upgradeToV4(db);
                }

                if (oldVersion < 5) {
                    upgradeToV5(db);
                }

                if (oldVersion < 6) {
                    upgradeToV6(db);
                }

                if (oldVersion < 7) {
                    upgradeToV7(db);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception is logged and not rethrown; setTransactionSuccessful was skipped,
                // so this block's work is not marked successful.
                AppLog.logError("exception upgrade note db from " + oldVersion + " to " + newVersion);
            } finally {
                db.endTransaction();
            }
        }

        public void upgradeToV2(SQLiteDatabase database) {
            database.execSQL("ALTER TABLE notes ADD is_lunar INTEGER");
            database.execSQL("ALTER TABLE notes ADD note_time INTEGER");
            database.execSQL("ALTER TABLE notes ADD show_time INTEGER");
        }

        /**
         * Creates music with the same DDL as onCreate; the two strings must stay equal.
         */
        public void upgradeToV3(SQLiteDatabase database) {
            database.execSQL("ALTER TABLE notes ADD music_id INTEGER");

            final String CREATE_TABLE_MUSIC =
                    "CREATE TABLE music (_id INTEGER PRIMARY KEY,name TEXT, onlineurl TEXT, singer TEXT, path TEXT, ring TEXT, uniquekey TEXT);";

            database.execSQL(CREATE_TABLE_MUSIC);
        }

        private void upgradeToV4(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE notes ADD comprehend TEXT");
            db.execSQL("ALTER TABLE notes ADD show_comprehend INTEGER");
        }

        /**
         * Same encrypt DDL as in onCreate.
         */
        private void upgradeToV5(SQLiteDatabase db) {
            final String CREATE_TABLE_ENCRYPT =
                    "CREATE TABLE encrypt (_id INTEGER PRIMARY KEY,uid TEXT, pattern TEXT, enable INTEGER);";

            db.execSQL(CREATE_TABLE_ENCRYPT);
        }

        private void upgradeToV6(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE notes ADD uid TEXT");
            db.execSQL("ALTER TABLE notebooks ADD uid TEXT");

            db.execSQL("CREATE TABLE userstationery (_id INTEGER PRIMARY KEY,uid TEXT, stationery_id TEXT, last_use_time INTEGER);");
        }

        /**
         * SQLite only allows adding a NOT NULL column when it has a non-null default, which is why
         * status carries DEFAULT 0; existing rows get 0.
         */
        private void upgradeToV7(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE notes ADD music_online_id TEXT");
            db.execSQL("ALTER TABLE notes ADD uuid TEXT");
            db.execSQL("ALTER TABLE notes ADD updatetime INTEGER");
            db.execSQL("ALTER TABLE notes ADD status INTEGER NOT NULL DEFAULT 0");

            db.execSQL("ALTER TABLE notebooks ADD uuid TEXT");
            db.execSQL("ALTER TABLE notebooks ADD updatetime INTEGER");
            db.execSQL("ALTER TABLE notebooks ADD status INTEGER NOT NULL DEFAULT 0");
        }
    }

}

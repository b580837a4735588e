/*
 * Gathers the fixed names that callers and a content provider must agree on: the provider
 * authority, URI path segments and their integer match codes, the ready-built content URIs, and
 * one nested class per SQLite table holding that table's name, column names and, for some tables,
 * MIME types and sort orders. Each nested class extends BaseColumns, so every table also gets the
 * standard _id column. Nothing here holds state; all values are compile-time or class-load
 * constants.
 */
package com.alvonix.calendar.module.note.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 定义应用程序需要引用的所有常量。
 */
public final class NoteContract {
    /**
     * Note Content Provider URI的基础
     */
    public static final String AUTHORITY = "com.alvonix.star.calendar.NoteProvider";
    /**
     * These two keys are plain strings with no URI or column built from them here, so any code
     * reading or writing them must use these constants rather than literals to stay in step.
     */
    public static final String PARAM_PRESET = "param_preset";
    public static final String PARAM_UID = "param_uid";

    /**
     * NoteProvider Content Provider URI路径
     */
    public static final String PATH_NOTES = "notes";
    public static final String PATH_NOTE_ID = "notes/#";
    public static final String PATH_NOTEBOOKS = "notebooks";
    public static final String PATH_NOTEBOOK_ID = "notebooks/#";
    public static final String PATH_STATIONERIES = "stationeries";
    public static final String PATH_STATIONERY_ID = "stationeries/#";
    public static final String PATH_FONTS = "fonts";
    public static final String PATH_FONT_ID = "fonts/#";
    public static final String PATH_MUSIC = "music";
    public static final String PATH_MUSIC_ID = "music/#";
    public static final String PATH_ENCRYPT = "encrypt";
    public static final String PATH_ENCRYPT_ID = "encrypt/#";
    public static final String PATH_USER_STATIONERY = "user_stationery";
    public static final String PATH_USER_STATIONERY_ID = "user_stationery/#";
    /**
     * Unlike the others, this path has no numeric item form, which is why its match code 15 has no
     * ID partner.
     */
    public static final String PATH_USER_STATIONERY_INFO = "user_stationery_info";

    /**
     * Codes run in the same order as the paths above, with a collection code immediately followed
     * by its item code (notes 1 and 2, notebooks 3 and 4, and so on). Keep them distinct so a
     * switch on the matched code cannot confuse two tables.
     */
    public static final int NOTES_MATCH = 1;
    public static final int NOTE_ID_MATCH = 2;
    public static final int NOTEBOOKS_MATCH = 3;
    public static final int NOTEBOOK_ID_MATCH = 4;
    public static final int STATIONERIES_MATCH = 5;
    public static final int STATIONERY_ID_MATCH = 6;
    public static final int FONTS_MATCH = 7;
    public static final int FONT_ID_MATCH = 8;
    public static final int MUSIC_MATCH = 9;
    public static final int MUSIC_ID_MATCH = 10;
    public static final int ENCRYPT_MATCH = 11;
    public static final int ENCRYPT_ID_MATCH = 12;
    public static final int USER_STATIONERY_MATCH = 13;
    public static final int USER_STATIONERY_ID_MATCH = 14;
    public static final int USER_STATIONERY_INFO_MATCH = 15;

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri URI_NOTES = Uri.withAppendedPath(AUTHORITY_URI, PATH_NOTES);
    public static final Uri URI_NOTEBOOKS = Uri.withAppendedPath(AUTHORITY_URI, PATH_NOTEBOOKS);
    public static final Uri URI_STATIONERIES = Uri.withAppendedPath(AUTHORITY_URI, PATH_STATIONERIES);
    public static final Uri URI_FONTS = Uri.withAppendedPath(AUTHORITY_URI, PATH_FONTS);
    public static final Uri URI_MUSIC = Uri.withAppendedPath(AUTHORITY_URI, PATH_MUSIC);
    public static final Uri URI_ENCRYPT = Uri.withAppendedPath(AUTHORITY_URI, PATH_ENCRYPT);
    public static final Uri URI_USER_STATIONERY = Uri.withAppendedPath(AUTHORITY_URI, PATH_USER_STATIONERY);
    public static final Uri URI_USER_STATIONERY_INFO = Uri.withAppendedPath(AUTHORITY_URI, PATH_USER_STATIONERY_INFO);

    /**
     * A query projection for the stationeries table. A cursor built from it returns columns in
     * this array's order, so position-based reads (index 0 is _id, index 1 is preset) depend on
     * this order rather than on the column order in StationeryColumns.
     */
    public static String[] STATIONERY_COLUMNS = new String[]{
            StationeryColumns._ID,
            StationeryColumns.PRESET,
            StationeryColumns.BODY_FONT_COLOR,
            StationeryColumns.BODY_FONT_SIZE,
            StationeryColumns.BODY_URL,
            StationeryColumns.BOTTOM_MARGIN,
            StationeryColumns.FONT,
            StationeryColumns.FOOTER_URL,
            StationeryColumns.HEADER_URL,
            StationeryColumns.LEFT_MARGIN,
            StationeryColumns.LETTER_SPACING,
            StationeryColumns.LINE_SPACING,
            StationeryColumns.PARAGRAPH_SPACING,
            StationeryColumns.PERSONALIZE_APPLY,
            StationeryColumns.PRICE,
            StationeryColumns.PREVIEW_URL,
            StationeryColumns.STATIONERY_ID,
            StationeryColumns.RIGHT_MARGIN,
            StationeryColumns.STATIONERY_NAME,
            StationeryColumns.TAG_ID,
            StationeryColumns.THUMBNAIL_URL,
            StationeryColumns.TITLE_FONT_COLOR,
            StationeryColumns.TITLE_FONT_SIZE,
            StationeryColumns.TOP_MARGIN,
            StationeryColumns.UTIME
    };

    /**
     * notes表
     */
    public static final class NoteColumns implements BaseColumns {
        public static final String UID = "uid";
        public static final String TABLE_NAME = "notes";
        public static final String TITLE = "title";
        public static final String NOTE = "note";
        public static final String NOTE_TAG = "note_tag";
        public static final String NOTEBOOK_NAME = "notebook_name";
        /**
         * Unlike its neighbours, this and the two constants after it are values rather than column
         * names, grouped here with the notes table.
         */
        public static final String DEFAULT_NOTEBOOK_TITLE = "全部记事";
        public static final String CODE_D04 = "D04";
        public static final String ADDED_TIME = "added_time";
        public static final String MODIFIED_TIME = "modified_time";
        public static final String NOTEBOOK_ID = "notebook_id";
        public static final String STATUS = "status";
        public static final String DEFAULT_NOTE = "default_note";
        public static final String MEETING_ID = "meeting_id";
        public static final String LAST_USE_STATIONERY = "last_use_stationery";
        public static final String ENCRYPT = "encrypt";
        public static final String IMAGE_COUNT = "image_count";
        public static final String IMAGE_SRCS = "image_srcs";
        public static final String STICKIE_TIME = "stickie_time";
        public static final String IS_LUNAR = "is_lunar";
        public static final String NOTE_TIME = "note_time";
        public static final String SHOW_TIME = "show_time";
        public static final String MUSIC_ID_COLUMN = "music_id";
        public static final String MUSIC_ONLINE_ID = "music_online_id";
        public static final String COMPREHEND = "comprehend";
        public static final String SHOW_COMPREHEND = "show_comprehend";
        public static final String UUID = "uuid";
        public static final String UPDATE_TIME = "updatetime";
        public static final int TYPE_NOTE = 1;

        /**
         * Follow the Android convention: the "dir" type describes a cursor of many rows, the
         * "item" type a single row, so a provider returns the first for a collection URI and the
         * second for an id URI.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.letv.note";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.letv.note";

        /**
         * An SQL ORDER BY clause: rows with a larger stickie_time come first, and ties fall back
         * to modified_time, newest first. For example, with notes (stickie_time 500, modified 10),
         * (0, 90) and (0, 30), the order is 500/10, then 0/90, then 0/30.
         */
        public static final String DEFAULT_SORT_ORDER = "stickie_time DESC, modified_time DESC ";
        /**
         * Same clause as DEFAULT_SORT_ORDER, kept as a separately named constant; changing one
         * does not change the other.
         */
        public static final String SORT_BY_STICKIE_AND_MODIFIED = "stickie_time DESC, modified_time DESC ";
    }

    /**
     * notebooks表
     */
    public static final class NotebookColumns implements BaseColumns {
        /**
         * Notebook rows carry the same uid, uuid, status and time columns as notes, with name in
         * place of title and body.
         */
        public static final String TABLE_NAME = "notebooks";
        public static final String UID = "uid";
        public static final String NAME = "name";
        public static final String ADDED_TIME = "added_time";
        public static final String MODIFIED_TIME = "modified_time";
        public static final String STATUS = "status";
        public static final String UUID = "uuid";
        public static final String UPDATE_TIME = "updatetime";
        public static final String INCLUDE_DEFAULT_NOTEBOOK = "include_default_Notebook";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.leui.notebook";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/com.leui.notebook";
        /**
         * The table-qualified form of _id, needed in joins where notes and notebooks both have an
         * _id column and an unqualified name would be ambiguous to SQLite.
         */
        public static final String QUALIFIED_ID = "notebooks._id";
    }

    /**
     * stationeries表
     */
    public static final class StationeryColumns implements BaseColumns {
        /**
         * Most columns hold layout values (font sizes, colours, margins, spacing) and asset URLs
         * for one stationery entry; STATIONERY_COLUMNS above selects all of them.
         */
        public static final String TABLE_NAME = "stationeries";
        public static final String TAG_ID = "tag_id";
        public static final String TITLE_FONT_COLOR = "title_font_color";
        public static final String BODY_FONT_SIZE = "body_font_size";
        public static final String BODY_FONT_COLOR = "body_font_color";
        public static final String LEFT_MARGIN = "left_margin";
        public static final String RIGHT_MARGIN = "right_margin";
        public static final String TOP_MARGIN = "top_margin";
        public static final String BOTTOM_MARGIN = "bottom_margin";
        public static final String LINE_SPACING = "line_spacing";
        public static final String PARAGRAPH_SPACING = "paragraph_spacing";
        public static final String LETTER_SPACING = "letter_spacing";
        public static final String THUMBNAIL_URL = "thumbnail_url";
        public static final String PREVIEW_URL = "priview_url";
        public static final String FONT = "font";
        public static final String UTIME = "utime";
        public static final String PRICE = "price";
        public static final String PERSONALIZE_APPLY = "personalize_apply";
        public static final String PRESET = "preset";
        public static final String STATIONERY_ID = "stationery_id";
        public static final String STATIONERY_NAME = "stationery_name";
        public static final String HEADER_URL = "header_url";
        public static final String BODY_URL = "body_url";
        public static final String FOOTER_URL = "footer_url";
        public static final String TITLE_FONT_SIZE = "title_font_size";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.letv.stationery";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.letv.stationery";

        /**
         * A null sort order passed to a query leaves the ORDER BY clause out, so SQLite returns
         * stationery rows in no guaranteed order.
         */
        public static final String DEFAULT_SORT_ORDER = null;
    }

    /**
     * fonts表
     */
    public static final class FontColumns implements BaseColumns {
        /**
         * Font rows pair a font_id and name with a local path, a download url, a version and a
         * hash; unlike notes, this class defines no sort order.
         */
        public static final String TABLE_NAME = "fonts";
        public static final String FONT_ID = "font_id";
        public static final String NAME = "name";
        public static final String VERSION = "version";
        public static final String PATH = "path";
        public static final String URL = "url";
        public static final String HASH = "hash";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.letv.font";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.letv.font";
    }

    /**
     * music表
     */
    public static final class MusicColumns implements BaseColumns {
        /**
         * Music rows store a local path alongside an online URL and a unique key; this class
         * defines no MIME types, so any type for music URIs must come from elsewhere.
         */
        public static final String TABLE_NAME = "music";
        public static final String NAME = "name";
        public static final String PATH = "path";
        public static final String SINGER = "singer";
        public static final String RING = "ring";
        public static final String ONLINE_URL = "onlineurl";
        public static final String UNIQUE_KEY = "uniquekey";
    }

    /**
     * encrypt表
     */
    public static final class EncryptColumns implements BaseColumns {
        /**
         * Encrypt rows are keyed by uid and hold a pattern value with an enable flag.
         */
        public static final String TABLE_NAME = "encrypt";
        public static final String UID = "uid";
        public static final String PATTERN = "pattern";
        public static final String ENABLE = "enable";

    }

    /**
     * userstationery
     */
    public static final class UserStationeryColumns implements BaseColumns {
        /**
         * The table name is "userstationery" while its URI path is "user_stationery", so SQL built
         * for this table must use TABLE_NAME and not the path string.
         */
        public static final String TABLE_NAME = "userstationery";
        public static final String UID = "uid";
        public static final String STATIONERY_ID = "stationery_id";
        public static final String LAST_USE_TIME = "last_use_time";
    }
}

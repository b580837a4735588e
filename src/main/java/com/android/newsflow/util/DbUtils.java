/*
 * Provides database helpers: decoding a bitmap stored as a blob in a cursor column, formatting the
 * current locale as language_country, and growing a selection string, its argument array and a
 * sort order. appendSelection and appendSelectionArgs each add at the end. Used as a pair, they
 * keep each new "?" lined up with its new argument.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DbUtils {
    public static Bitmap getBitmap(Cursor cursor, int columnIndex) {
        return getBitmap(cursor, columnIndex, null);
    }

    /**
     * Decodes at full size with no density scaling and tries to reuse inBitmap. BitmapFactory
     * throws IllegalArgumentException when inBitmap can't be reused, and the catch then retries
     * with a plain decode. Returns null for a null blob or for bytes that can't be decoded.
     */
    public static Bitmap getBitmap(Cursor cursor, int columnIndex, Bitmap inBitmap) {
        byte[] blob = cursor.getBlob(columnIndex);

        if (blob == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inBitmap = inBitmap;
        options.inSampleSize = 1;
        options.inScaled = false;

        Bitmap decodeImage;
        try {
            decodeImage = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
        } catch (IllegalArgumentException ex) {
            decodeImage = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        }
        return decodeImage;
    }

    public static String getLocale(Context context) {
        Locale current;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = context.getResources().getConfiguration().locale;
        }

        // For example, English in the US gives "en_US", and a locale with no country gives "en_".
        return current.getLanguage() + "_" + current.getCountry();
    }

    /**
     * When ListUtils.isEmpty reports the original as empty, it starts from a new empty array;
     * {"a"} plus {"b"} gives {"a","b"}. appendArgs must not be null.
     */
    public static String[] appendSelectionArgs(String[] originalArgs, String[] appendArgs) {
        originalArgs = ListUtils.isEmpty(originalArgs) ? new String[0] : originalArgs;
        List<String> args = new ArrayList<String>(Arrays.asList(originalArgs));
        args.addAll(Arrays.asList(appendArgs));
        return args.toArray(new String[0]);
    }

    public static String[] appendSelectionArgs(String[] originalArgs, String appendArg) {
        return appendSelectionArgs(originalArgs, new String[]{appendArg});
    }

    /**
     * appendArg is inserted as text, not bound: "a = ?" with "b" gives "a = ? AND b = ?", and a
     * null original gives "b = ?".
     */
    public static String appendSelection(String originalSelection, String appendArg) {
        String selection;
        if (originalSelection != null) {
            selection = originalSelection + " AND ";
            selection += appendArg + " = ?";
        } else {
            selection = appendArg + " = ?";
        }
        return selection;
    }

    /**
     * Works like the form above but joins with the given operator, so "OR" turns "a = ?" and "b"
     * into "a = ? OR b = ?".
     */
    public static String appendSelection(String logic, String originalSelection, String appendArg) {
        String selection;
        if (originalSelection != null) {
            selection = originalSelection + " " + logic + " ";
            selection += appendArg + " = ?";
        } else {
            selection = appendArg + " = ?";
        }
        return selection;
    }

    /**
     * A null sortOrder stays null and the appended order is dropped; "date DESC" with "_id" gives
     * "date DESC,_id".
     */
    public static String appendSortOrder(String sortOrder, String appendSortOrder) {
        if (sortOrder != null) {
            sortOrder += ",";
            sortOrder += appendSortOrder;
        }

        return sortOrder;
    }
}

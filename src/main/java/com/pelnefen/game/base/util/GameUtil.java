/*
 * Persists per-user game lists and cached game details as JSON through LetoFileUtil and reads them
 * back with Gson. Each list has one file per user and type, e.g. game_list_1_42 for user 42's
 * recent games. saveGameRecord loads the list, removes the game by id, puts it first, trims to the
 * cap and writes the whole list back. Details are one file per game id in the game-info cache
 * folder, read back by getGameDetail. A missing file, empty text or malformed JSON gives null or
 * an empty list rather than an exception.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.ThirdUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The games a user played (type 1, recent) and collected (type 2, favorites), the cached game
 * details and other JSON the library keeps in the Leto cache.
 */
public class GameUtil {
    public static final int GAME_RECENT = 1;
    public static final int GAME_FAVORITE = 2;
    /** How many games a list keeps. */
    public static final int MAX_GAME_RECORDS = 20;
    public static final String THIRD_USER_INFO = "THIRD_USER_INFO";

    public static void saveJson(Context context, String json, String fileName) {
        LetoFileUtil.saveJson(context, json, fileName);
    }

    public static String loadStringFromFile(Context context, String fileName) {
        return LetoFileUtil.loadStringFromFile(context, fileName);
    }

    public static LoginResultBean loadUserInfo(Context context) {
        return LetoFileUtil.loadUserInfo(context);
    }

    /** The JSON file parsed as the class, or null when missing or malformed. */
    public static Object loadType(Context context, String fileName, Class<?> clazz) {
        String json = loadStringFromFile(context, fileName);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void saveThirdUserInfo(Context context, ThirdUser user) {
        // A null user writes "", so a later getThirdUserInfo finds empty text and returns null.
        saveJson(context, user == null ? "" : new Gson().toJson(user), THIRD_USER_INFO);
    }

    public static ThirdUser getThirdUserInfo(Context context) {
        // The cast holds because loadType parsed with ThirdUser.class.
        return (ThirdUser) loadType(context, THIRD_USER_INFO, ThirdUser.class);
    }

    private static String gameListFile(String userId, int type) {
        // The type is not checked against GAME_RECENT or GAME_FAVORITE, and a null userId becomes
        // the text "null" in the name.
        return "game_list_" + type + "_" + userId;
    }

    public static List<GameModel> loadGameList(Context context, String userId, int type) {
        String json = loadStringFromFile(context, gameListFile(userId, type));
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            List<GameModel> list = new Gson().fromJson(json, new TypeToken<List<GameModel>>() {
            }.getType());
            // Gson returns null for the JSON text "null", hence the fallback to an empty list.
            return list == null ? new ArrayList<GameModel>() : list;
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    public static void saveGameList(Context context, String userId, int type, String json) {
        saveJson(context, json, gameListFile(userId, type));
    }

    /**
     * Puts the game first in the user's list of the type, once, and keeps the newest
     * MAX_GAME_RECORDS.
     */
    public static void saveGameRecord(Context context, String userId, int type, GameModel game) {
        if (context == null || game == null) return;
        List<GameModel> list = loadGameList(context, userId, type);
        // Walking backwards keeps remove(i) from skipping the element that shifts into i; it also
        // drops duplicates already in the file.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == game.getId()) list.remove(i);
        }
        // The newest game goes to index 0; with 20 stored and a new id the list briefly holds 21,
        // and the loop below drops the last, oldest, entry.
        list.add(0, game);
        while (list.size() > MAX_GAME_RECORDS) list.remove(list.size() - 1);
        saveGameList(context, userId, type, new Gson().toJson(list));
    }

    public static void saveGameDetail(Context context, GameModel game) {
        if (context == null || game == null) return;
        File dir = LetoFileUtil.getGameInfoCacheDir(context);
        if (dir == null) return;
        // Named by String.valueOf of the id, the same text getGameDetail later receives as appId.
        LetoFileUtil.saveJson(new Gson().toJson(game), new File(dir, String.valueOf(game.getId())));
    }

    public static GameModel getGameDetail(Context context, String appId) {
        File dir = LetoFileUtil.getGameInfoCacheDir(context);
        // A missing cache folder or an empty appId gives null before any file is read.
        if (dir == null || TextUtils.isEmpty(appId)) return null;
        String json = LetoFileUtil.loadStringFromFile(context, new File(dir, appId));
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, GameModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

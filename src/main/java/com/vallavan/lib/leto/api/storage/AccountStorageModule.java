/*
 * Keeps a game's key-value storage for the signed-in account as a string map mirrored to one JSON
 * file, and serves the five storage calls named in the annotation. The file's owner is the member
 * id from the login info when one exists, otherwise the user id. The constructor fixes the file
 * and its size. onCreate fills the map from that file, or, if it is missing, from a user-id file
 * or from shared preferences. onResume moves to another account's file when the login changes.
 * setStorage and removeStorage rewrite the whole map to the file and refresh its size, while
 * clearStorage deletes the file.
 */
package com.vallavan.lib.leto.api.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "setStorage",
        "getStorage",
        "getStorageInfo",
        "removeStorage",
        "clearStorage"
})
public class AccountStorageModule extends AbsModule {

    // In-memory copy of the file. Each stored key has a companion "<key>_dataType" entry holding
    // its type tag.
    private Map<String, String> storage = new HashMap<>();
    private String appId;
    private String userId;
    private String memId;
    private boolean tempAccount;
    // Size in bytes of storageFile as last read from disk. setStorage refuses writes once it
    // reaches 10 MB.
    private long dataSize;
    private File storageFile;
    private Gson gson;

    public AccountStorageModule(Context context, AppConfig appConfig) {
        super(context);
        this.appId = appConfig.getAppId();
        this.userId = LoginManager.getUserId(context);
        this.tempAccount = LoginManager.isTempAccount(this.userId);
        LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
        if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMem_id())) {
            this.memId = loginResultBean.getMem_id();
        }
        // The member id is preferred as owner. When memId stays null, the user id names the file.
        this.storageFile = StorageUtil.getGameDataFile(context, this.appId, TextUtils.isEmpty(this.memId) ? this.userId : this.memId);
        this.dataSize = getFileSize();
        this.gson = new Gson();
        // Only the parent directory is made here. The constructor creates no file.
        if (!this.storageFile.getParentFile().exists()) {
            this.storageFile.getParentFile().mkdirs();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (this.storageFile.exists()) {
            String data = FileUtil.readContent(this.storageFile);
            try {
                // A malformed file throws before the assignment, so the map keeps its initial
                // empty HashMap. Empty text or the JSON literal null yields null, which is
                // replaced below.
                this.storage = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
            }
            if (this.storage == null) {
                this.storage = new HashMap<>();
            }
        } else {
            // There is no file for the current owner, so a user-id file is tried next, then shared
            // preferences.
            loadStorage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        String tmpUserId = LoginManager.getUserId(context);
        LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
        String tmpMemId = null;
        if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMem_id())) {
            tmpMemId = loginResultBean.getMem_id();
        }
        // With no member id at start, only a temporary account whose user id changed triggers a
        // reload. A member id that appears later without a user-id change does not reload.
        if (TextUtils.isEmpty(memId)) {
            if (tempAccount && !this.userId.equals(tmpUserId)) {
                this.userId = tmpUserId;
                this.memId = tmpMemId;
                reloadStorage();
            }
        } else {
            // With a member id, losing it or getting a different one reloads. The new file follows
            // the new member id, or tmpUserId if there is none. Example: "m1" becoming null
            // switches the owner to the user id.
            if (TextUtils.isEmpty(tmpMemId) || !memId.equals(tmpMemId)) {
                this.userId = tmpUserId;
                this.memId = tmpMemId;
                reloadStorage();
            }
        }
    }

    // Points the module at the current owner's file and replaces the map with that file's
    // contents. Unlike onCreate, it runs no migration from a user-id file or from preferences.
    private void reloadStorage() {
        this.storageFile = StorageUtil.getGameDataFile(getContext(), this.appId, TextUtils.isEmpty(this.memId) ? this.userId : this.memId);
        this.dataSize = getFileSize();
        // The map starts empty, and stays so if the new owner has no file or it fails to parse.
        this.storage = new HashMap<>();
        if (this.storageFile.exists()) {
            String data = FileUtil.readContent(this.storageFile);
            try {
                this.storage = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
            }
            if (this.storage == null) {
                this.storage = new HashMap<>();
            }
        }
    }

    // Returns 0 when the file is missing, so an owner with no file starts with no quota used.
    private long getFileSize() {
        return this.storageFile.exists() ? this.storageFile.length() : 0;
    }

    public void setStorage(String service, String data, IApiCallback callback) {
        String key = "";
        Object value = null;
        String valueType = "";
        try {
            JSONObject params = new JSONObject(data);
            key = params.optString("key");
            value = params.opt("data");

            // The tag follows the org.json value class. Objects and arrays are "object". Anything
            // that is not a string or boolean is "number", including integers, doubles and
            // JSONObject.NULL.
            if (value instanceof JSONObject || value instanceof JSONArray) {
                valueType = "object";
            } else if (value instanceof String) {
                valueType = "string";
            } else if (value instanceof Boolean) {
                valueType = "boolean";
            } else {
                valueType = "number";
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
            return;
        }

        // The limit is 1024*1024*10 = 10,485,760 bytes, compared with the size recorded after the
        // previous write rather than with this write's size. A missing "data" field makes value
        // null and fails here.
        if (getContext() == null || this.dataSize >= 1024 * 1024 * 10 || TextUtils.isEmpty(key) || value == null) {
            callback.onResult(packageResultData(1, null));
            return;
        }
        // Every value is stored as text. For example, {"key":"lv","data":3} stores "3" with tag
        // "number", and a nested object is stored as its JSON text.
        storage.put(key, String.valueOf(value));
        storage.put(String.format("%s_dataType", key), valueType);
        FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
        this.dataSize = getFileSize();
        callback.onResult(packageResultData(0, null));
    }

    public void getStorage(String service, String data, IApiCallback callback) {
        String key = "";
        String dataType = "undefined";
        try {
            JSONObject params = new JSONObject(data);
            key = params.optString("key");
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
            return;
        }

        if (getContext() == null || TextUtils.isEmpty(key)) {
            callback.onResult(packageResultData(1, null));
            return;
        }
        // The tag is looked up only for keys that exist. A missing key answers data "" with
        // dataType "undefined". A key with no tag entry, such as one copied from preferences, gets
        // null here and becomes "number" below.
        if (storage.containsKey(key)) {
            dataType = storage.get(String.format("%s_dataType", key));
        }
        String result = storage.get(key);
        if (dataType == null) {
            dataType = "number";
        }
        if (result == null) {
            result = "";
        }
        JSONObject params = new JSONObject();
        try {
            // Data always goes back as a string, and the caller uses dataType to convert it.
            params.put("data", result);
            params.put("dataType", dataType);
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
            return;
        }
        callback.onResult(packageResultData(0, params));
    }

    public void getStorageInfo(String service, String data, IApiCallback callback) {
        if (getContext() == null) {
            callback.onResult(packageResultData(1, null));
            return;
        }

        Set<String> keyArray = storage.keySet();
        JSONObject result = new JSONObject();
        try {
            // The value is the set's toString, for example "[lv, lv_dataType]", so the tag entries
            // are listed too.
            result.put("keys", String.valueOf(keyArray));
            // Integer division, so a 1,500-byte file reports 1.
            result.put("currentSize", this.dataSize / 1024); // KB
            result.put("limitSize", 1024 * 10L);// KB
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(packageResultData(0, result));
    }

    public void removeStorage(String service, String data, IApiCallback callback) {
        String key = "";
        try {
            JSONObject params = new JSONObject(data);
            key = params.optString("key");
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
            return;
        }

        if (getContext() == null || TextUtils.isEmpty(key)) {
            callback.onResult(packageResultData(1, null));
            return;
        }

        // Both the value and its tag are removed. Removing an absent key still rewrites the file
        // and reports success.
        storage.remove(key);
        storage.remove(String.format("%s_dataType", key));
        FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
        this.dataSize = getFileSize();
        callback.onResult(packageResultData(0, null));
    }

    public void clearStorage(String service, String data, IApiCallback callback) {
        // Unlike the other calls, there is no context check. The file is deleted rather than
        // rewritten, and the next write starts from an empty map.
        if (this.storageFile.exists()) {
            this.storageFile.delete();
        }
        this.storage.clear();
        this.dataSize = 0;
        callback.onResult(packageResultData(0, null));
    }

    private void loadStorage() {
        // When memId is empty this path equals storageFile, which onCreate already found missing,
        // so the preferences route is taken.
        File oldGameDataFile = StorageUtil.getGameDataFile(getContext(), appId, userId);
        if (oldGameDataFile.exists()) {
            loadFromFile(oldGameDataFile);
        } else {
            migrateFromPrefs();
        }
    }

    // Merges the parsed map over the current one and writes the result to the current owner's
    // file. A malformed or null parse changes nothing and writes nothing.
    private void loadFromFile(File file) {
        String data = FileUtil.readContent(file);
        Map<String, String> storage = null;
        try {
            storage = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
        }
        if (storage != null) {
            this.storage.putAll(storage);
            FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
            this.dataSize = getFileSize();
        }
    }

    /**
     * 从旧的存储(SharePreference)转移
     */
    private void migrateFromPrefs() {
        // The preferences name is appId followed by userId, for example "g1" and "u7" give "g1u7".
        String prefsKey = String.format("%s%s", this.appId, this.userId);
        SharedPreferences prefs = mContext.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        Map<String, ?> prefsData = prefs.getAll();
        if (prefsData != null && !prefsData.isEmpty()) {
            for (Map.Entry<String, ?> entry : prefsData.entrySet()) {
                // Only string values are copied. Ints, booleans, floats and string sets in the
                // preferences are skipped.
                if (entry.getValue() instanceof String) {
                    storage.put(entry.getKey(), (String) entry.getValue());
                }
            }
            // The file is written only when the preferences held something. The preferences
            // themselves are left in place.
            FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
            this.dataSize = getFileSize();
        }
    }

}

/*
 * Keeps a game's key-value storage for the current user id as a string map mirrored to a JSON
 * file, and serves the five storage calls named in the annotation. The constructor fixes the file
 * from the app id and user id. onCreate fills the map from that file, or, when it is missing,
 * copies string values from shared preferences. onResume moves a temporary account to the file of
 * whichever user id is now logged in. setStorage and removeStorage rewrite the whole map and
 * refresh dataSize, which caps further writes at 10 MB. clearStorage deletes the file.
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
public class StorageModule extends AbsModule {

    // Mirror of the file. Each stored key has a companion "<key>_dataType" entry holding its type
    // tag.
    private Map<String, String> storage = new HashMap<>();
    private String appId;
    private String userId;
    private boolean tempAccount;
    // Byte size of storageFile as last read. setStorage checks this against the 10 MB cap.
    private long dataSize;
    private File storageFile;
    private Gson gson;

    public StorageModule(Context context, AppConfig appConfig) {
        super(context);
        this.appId = appConfig.getAppId();
        this.userId = LoginManager.getUserId(context);
        this.tempAccount = LoginManager.isTempAccount(this.userId);
        // The file is named only by app id and user id, so each user on the device has a separate
        // file.
        this.storageFile = StorageUtil.getGameDataFile(context, this.appId, this.userId);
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
                // A malformed file is ignored and the map stays as it was. An empty file or one
                // holding the JSON literal null leaves an empty map.
                this.storage = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (this.storage == null) {
                    this.storage = new HashMap<>();
                }
            } catch (JsonSyntaxException e) {
            }
        } else {
            // No file yet, so string values from the preferences seed the map and the file.
            migrateFromPrefs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only temporary accounts are re-checked on resume. A switch to another user loads that
        // user's file. If the new user has no file, the map starts empty.
        if (this.tempAccount) {
            String tmpUserId = LoginManager.getUserId(mContext);
            if (!this.userId.equals(tmpUserId)) {
                this.userId = tmpUserId;
                this.storageFile = StorageUtil.getGameDataFile(mContext, this.appId, this.userId);
                this.dataSize = getFileSize();
                this.storage = new HashMap<>();
                if (this.storageFile.exists()) {
                    String data = FileUtil.readContent(this.storageFile);
                    try {
                        this.storage = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        if (this.storage == null) {
                            this.storage = new HashMap<>();
                        }
                    } catch (JsonSyntaxException e) {
                    }
                }
            }
        }
    }

    public void setStorage(String service, String data, IApiCallback callback) {
        String key = "";
        Object value = null;
        String valueType = "";
        try {
            JSONObject params = new JSONObject(data);
            key = params.optString("key");
            value = params.opt("data");

            // The tag follows the org.json value class. Anything that is not an object, array,
            // string or boolean is tagged "number", including JSONObject.NULL, which is stored as
            // "null".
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

        // 1024*1024*10 = 10,485,760 bytes, compared with the size after the previous write. A
        // missing "data" field gives a null value and fails.
        if (getContext() == null || this.dataSize >= 1024 * 1024 * 10 || TextUtils.isEmpty(key) || value == null) {
            callback.onResult(packageResultData(1, null));
            return;
        }
        // The value is kept as text. For example, data 2.5 is stored as "2.5" with tag "number".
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
        // A missing key keeps "undefined" and returns data "". An existing key without a tag, such
        // as one copied from preferences, gets null and is reported as "number".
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
            // The set's toString, for example "[lv, lv_dataType]", which includes the tag entries.
            result.put("keys", String.valueOf(keyArray));
            // Integer division in KB, so 1,500 bytes reports 1. The limit below is 10,240 KB, the
            // same 10 MB cap that setStorage applies.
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

        // The value and its tag are removed together. An absent key still rewrites the file and
        // reports success.
        storage.remove(key);
        storage.remove(String.format("%s_dataType", key));
        FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
        this.dataSize = getFileSize();
        callback.onResult(packageResultData(0, null));
    }

    public void clearStorage(String service, String data, IApiCallback callback) {
        // There is no context check here. Deleting the file and zeroing dataSize lets the next
        // write start from an empty map with no quota used.
        if (this.storageFile.exists()) {
            this.storageFile.delete();
        }
        this.storage.clear();
        this.dataSize = 0;
        callback.onResult(packageResultData(0, null));
    }

    // 0 when the file is missing, so a user with no file starts with no quota used.
    private long getFileSize() {
        return this.storageFile.exists() ? this.storageFile.length() : 0;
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
                // Only string values are copied. Other preference types are skipped.
                if (entry.getValue() instanceof String) {
                    storage.put(entry.getKey(), (String) entry.getValue());
                }
            }
            // Written only when the preferences held entries. The preferences are left as they
            // are.
            FileUtil.write(this.storageFile, gson.toJson(this.storage), "utf-8");
            this.dataSize = getFileSize();
        }
    }
}

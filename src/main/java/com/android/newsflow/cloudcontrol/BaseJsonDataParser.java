/*
 * Loads one JSON data set and hands the text to the subclass's parseData. It first reads a saved
 * file under a locale-code folder in the app's files directory. If that is empty and the loader
 * allows network use, it falls back to an asset file. The asset is chosen by a locales descriptor
 * that is itself read from assets. The record for the loader's current locale is cached in
 * currentLocale, which also drives resolveResourcePath.
 */
package com.android.newsflow.cloudcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.android.newsflow.data.model.InfoRecord;
import com.android.newsflow.util.FileUtil;
import com.android.newsflow.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析
 */
public abstract class BaseJsonDataParser {
    private static final String TAG = "BaseJsonDataParser";

    /**
     * assetsFileName is the asset path of the locales descriptor. localDirPath is the asset folder
     * prefix joined with each locale's json and icon paths. Both are used exactly as they stand.
     */
    protected String assetsFileName = null;
    protected String localDirPath = null;

    protected Context context;
    protected String fileName;
    /**
     * Filled lazily by initCurrentLocale on first use. Nothing here clears it, so the first choice
     * is kept for the parser's lifetime.
     */
    protected InfoRecord currentLocale;
    /**
     * isNetworkAllowed treats a null loader as allowing the network, but getLocaleCode needs a
     * non-null loader.
     */
    protected CloudControlLoader loader;

    public BaseJsonDataParser(Context context, String fileName, CloudControlLoader dataLoader) {
        this.context = context;
        this.fileName = fileName;
        loader = dataLoader;
    }

    /**
     * Returns null when both sources are empty; otherwise it returns whatever parseData builds.
     * CloudControlLoader.insertFromParser casts that result to ArrayList<ContentValues>.
     */
    public Object loadData() {
        String json = readLocalFile();
        if (isNetworkAllowed() && TextUtils.isEmpty(json)) {
            json = readDefaultData();
        }
        Object data = null;
        if (!TextUtils.isEmpty(json)) {
            data = parseData(json);
        }
        return data;
    }

    protected boolean isNetworkAllowed() {
        return (loader == null || !loader.localMode);
    }

    protected String readLocalFile() {
        String json = null;
        try {
            // For example, locale code 86 and fileName "nav.json" give <filesDir>/86/nav.json.
            String filePath = context.getFilesDir() + File.separator + getLocalFileName();
            File file = new File(filePath);
            if (file.exists()) {
                json = FileUtil.readFile(file);
            }
        } catch (Exception e) {
            // Any failure here yields null, so loadData treats the file as absent.
            e.printStackTrace();
        }

        return json;
    }

    protected String getLocalFileName() {
        return getLocaleCode() + File.separator + fileName;
    }

    protected abstract Object parseData(String jsonString);

    public String readDefaultData() {
        return readAssetFile(getDefaultDataPath());
    }

    public String getDefaultDataPath() {
        // initCurrentLocale throws IllegalArgumentException when the descriptor is missing or
        // lists no locales.
        if (currentLocale == null) {
            initCurrentLocale();
        }
        return FileUtil.join(getLocalDirPath(), currentLocale.jsonPath);
    }

    /**
     * Expects a root object with a "locales" array, where each entry needs a "data_path" object.
     * Missing plain fields become "" or 0 through optString and optInt. A missing "locales" or
     * "data_path" throws JSONException, which is logged, and the method returns null. An empty
     * array gives an empty list.
     */
    public ArrayList<InfoRecord> parseLocales() {
        String locales = readAssetsJson();
        if (!TextUtils.isEmpty(locales)) {
            ArrayList<InfoRecord> list = new ArrayList<InfoRecord>();
            try {
                JSONObject root = new JSONObject(locales);
                JSONArray array = root.getJSONArray("locales");
                for (int i = 0; i < array.length(); i++) {
                    InfoRecord record = new InfoRecord();
                    JSONObject channel = array.getJSONObject(i);
                    record.name = channel.optString("name");
                    record.code = channel.optInt("code");
                    record.isDefault = channel.optInt("is_default");
                    JSONObject dataPath = channel.getJSONObject("data_path");
                    record.jsonPath = dataPath.optString("json");
                    record.iconPath = dataPath.optString("icon");
                    record.logoPath = dataPath.optString("logo");
                    record.url = dataPath.optString("url");
                    list.add(record);
                }
                return list;
            } catch (JSONException e) {
                LogUtil.e.alwaysPrint(TAG, "Cannot parse json : " + locales, e);
            }
        }

        return null;
    }

    /**
     * Read the locales JSON file located in assets.
     *
     * @return the content of JSON file
     */
    public String readAssetsJson() {
        return readAssetFile(getAssetsPath());
    }

    protected String readAssetFile(String path) {
        String json = null;
        try {
            // A missing asset throws IOException, which is logged; null is returned.
            InputStream stream = context.getAssets().open(path);
            if (stream != null) {
                json = FileUtil.readFile(stream);
                stream.close();
            }
        } catch (IOException e) {
            LogUtil.e.alwaysPrint(TAG, "File doesn't exist: " + path, e);
        }
        return json;
    }

    /**
     * An exact code match wins and stops the loop. Otherwise the last is_default == 1 entry is
     * used, and failing that the first entry. Example: codes [1 (default), 2, 3] with current 3
     * pick 3; current 9 picks 1. getLocaleCode must be an integer string, or parseInt throws
     * NumberFormatException.
     */
    public void initCurrentLocale() {
        ArrayList<InfoRecord> list = parseLocales();
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException("Channel description of Home NavA is error !");
        }
        InfoRecord defLocale = null;
        int currentLocaleCode = Integer.parseInt(getLocaleCode());
        for (InfoRecord record : list) {
            if (record.isDefault == 1) {
                defLocale = record;
            }
            if (record.code == currentLocaleCode) {
                currentLocale = record;
                break;
            }
        }
        if (currentLocale == null) {
            currentLocale = defLocale;
        }

        // Set the first one to default.
        if (currentLocale == null) {
            currentLocale = list.get(0);
        }
    }

    public String getAssetsPath() {
        return assetsFileName;
    }

    public String getLocalDirPath() {
        return localDirPath;
    }

    public String resolveResourcePath(String path) {
        if (!TextUtils.isEmpty(path) && !isRemoteUrl(path)) {
            if (currentLocale == null) {
                initCurrentLocale();
            }

            // localDirPath and iconPath are joined by plain string concatenation, with no
            // separator added. The result is then joined with the path.
            return FileUtil.join(getLocalDirPath()
                    + currentLocale.iconPath, path);
        }

        return path;
    }

    public boolean isRemoteUrl(final String url) {
        // Only these three prefixes count as already resolvable; any other path is joined as a
        // local asset path.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://")
                || url.startsWith("file:///") || url.startsWith("assets://"))) {
            return true;
        }
        return false;
    }

    public String getLocaleCode() {
        return loader.getLocaleCode();
    }

}

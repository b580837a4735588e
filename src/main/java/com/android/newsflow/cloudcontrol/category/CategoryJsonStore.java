/*
 * Parses a cloud-delivered category JSON document into one ContentValues row per news tab. As a
 * side effect it pushes the document's mode switches, feedback limits, channel ids and ad settings
 * into the two settings objects. The base parser calls parseData, which hands off to
 * parseCategories. Each setting change is captured as a Runnable and run only after the whole
 * document has parsed, so a malformed document yields an empty list and changes no settings. The
 * parsed version and the force-refresh flag stay on the instance for callers to read afterwards.
 */
package com.android.newsflow.cloudcontrol.category;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.cloudcontrol.BaseJsonDataParser;
import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.json.JsonUtils;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryJsonStore extends BaseJsonDataParser {
    private static final String TAG = "HomeNewStreamCatagoryParser";
    public static final String KEY_NAME = "name";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_RANK = "rank";
    public static final String KEY_ISDISLIKE = "isdislike";
    /**
     * Taken from the root's "v" key, defaulting to "0"; it is assigned as soon as the root object
     * parses, so it keeps that value even if a later step fails.
     */
    private String version;

    /**
     * Default feedback delay in milliseconds; report_time is given in seconds, so the fallback
     * used there is 5000/1000 = 5.
     */
    public static final int TIMEOUT_MS = 5000;
    public static final int DEFAULT_REPORT_NUM = 10;

    /**
     * Changed only by a queued command after a successful parse that contains force_refresh, or by
     * setForceRefresh.
     */
    private boolean forceRefresh = false;

    private ProxySettings newsFlowSettings;
    private SettingsManager channelSetting;

    @Override
    protected Object parseData(String dataStr) {
        return parseCategories(dataStr);
    }

    /**
     * The assetsFileName handed to the base class is overwritten right after super runs with the
     * fixed locale_description.json path under localDirPath.
     */
    public CategoryJsonStore(Context context, String assetsFileName, CloudControlLoader loader, ProxySettings objects) {
        super(context, assetsFileName, loader);
        newsFlowSettings = objects;
        localDirPath = "newsflow/news_tab_info/";
        this.assetsFileName = localDirPath + "locale_description.json";
        channelSetting = SettingsManager.getInstance();
    }

    /**
     * Returns rows keyed by the KEY_ constants plus rank_force and stype; on any JSONException
     * both the rows and the queued setting commands are dropped and an empty list is returned.
     */
    protected List<ContentValues> parseCategories(String dataStr) {
        List<ContentValues> newsCategories = new ArrayList<ContentValues>();
        ContentValues cv = null;
        // Setting changes are queued here rather than applied at once, so a failure part way
        // through the document leaves every setting untouched.
        ArrayList<Runnable> commands = new ArrayList<Runnable>();
        try {
            JSONObject jsonRoot = new JSONObject(dataStr);
            version = jsonRoot.optString("v", "0");
            String mode = jsonRoot.optString("xxl_type");
            LogUtil.i.alwaysPrint(TAG, mode);
            // The three recognised xxl_type values, matched ignoring case, each pick one
            // combination of the home news stream and home page switches; an empty or unknown
            // value queues nothing and keeps the current switches.
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("ReactNative")) {
                commands.add(new Runnable() {
                    public void run() {
                        newsFlowSettings.setHomeNewsStreamEnable(false);
                        newsFlowSettings.setReactNativeHomePage(true);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("Native")) {
                commands.add(new Runnable() {
                    public void run() {
                        newsFlowSettings.setHomeNewsStreamEnable(true);
                        newsFlowSettings.setReactNativeHomePage(false);
                    }
                });
            } else if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("Navb")){
                commands.add(new Runnable() {
                    public void run() {
                        newsFlowSettings.setHomeNewsStreamEnable(false);
                        newsFlowSettings.setReactNativeHomePage(false);
                    }
                });
            }
            if(jsonRoot.has("report_time"))  {
                // report_time is read in seconds and stored in milliseconds, so 3 becomes 3000; a
                // present but non-numeric value falls back to 5, giving 5000.
                final int reportTime = jsonRoot.optInt("report_time", TIMEOUT_MS/1000);
                commands.add(new Runnable() {
                    public void run() {
                        newsFlowSettings.setFeedbackRequestDelayBaseTime(reportTime*1000);
                    }
                });
            }
            if(jsonRoot.has("report_num"))  {
                final int reportNum = jsonRoot.optInt("report_num", DEFAULT_REPORT_NUM);
                commands.add(new Runnable() {
                    public void run() {
                        newsFlowSettings.setFeedbackRequestEventNumber(reportNum);
                    }
                });
            }
            if(jsonRoot.has("svf_channel")){
                final String svfChannel = jsonRoot.optString("svf_channel", "");
                commands.add(new Runnable() {
                    public void run() {
                        channelSetting.setSvfChannel(svfChannel);
                    }
                });
            }
            if(jsonRoot.has("svf_category")){
                final String svfCategory = jsonRoot.optString("svf_category", "");
                commands.add(new Runnable() {
                    public void run() {
                        channelSetting.setSvfCategory(svfCategory);
                    }
                });
            }

            // getJSONObject throws if dftt_adconf is not an object, which aborts the whole parse.
            // Empty ad fields are skipped so they do not overwrite stored values, but the t value
            // is written whenever this block exists, even as an empty string.
            if(jsonRoot.has("dftt_adconf")){
                JSONObject adConf = jsonRoot.getJSONObject("dftt_adconf");
                final String appQid = adConf.optString("AppQid", "");
                final String softName = adConf.optString("softName", "");
                final String softType = adConf.optString("softType", "");
                final String appTypeId = adConf.optString("AppTypeId", "");
                final String dfttVersion = adConf.optString("version", "");
                final String testConfig = adConf.optString("t", "");
                if(!TextUtils.isEmpty(appQid)){
                    commands.add(new Runnable() {
                        @Override
                        public void run() {
                            channelSetting.setAppQid(appQid);
                        }
                    });
                }
                if(!TextUtils.isEmpty(softName)){
                    commands.add(new Runnable() {
                        @Override
                        public void run() {
                            channelSetting.setSoftName(softName);
                        }
                    });
                }
                if(!TextUtils.isEmpty(softType)){
                    commands.add(new Runnable() {
                        @Override
                        public void run() {
                            channelSetting.setSoftType(softType);
                        }
                    });
                }
                if(!TextUtils.isEmpty(appTypeId)){
                    commands.add(new Runnable() {
                        @Override
                        public void run() {
                            channelSetting.setAppTypeId(appTypeId);
                        }
                    });
                }
                if(!TextUtils.isEmpty(dfttVersion)){
                    commands.add(new Runnable() {
                        @Override
                        public void run() {
                            channelSetting.setDfttVersion(dfttVersion);
                        }
                    });
                }

                commands.add(new Runnable() {
                    @Override
                    public void run() {
                        channelSetting.setTestConfig(testConfig);
                    }
                });
            }
            // all_con and its list are required: if either is missing, the JSONException discards
            // everything parsed so far.
            JSONObject allRoot = jsonRoot.getJSONObject("all_con");
            final String defaultChannel = allRoot.optString("default", "");
            final String slChannel = allRoot.optString("default##", "");
            // With default "news" and no default## value the secondary channel becomes "##_news";
            // nothing is queued at all when default is empty.
            if (!TextUtils.isEmpty(defaultChannel)) {
                commands.add(new Runnable() {
                    @Override
                    public void run() {
                        newsFlowSettings.setNewsStreamChannel(defaultChannel);
                        if (!TextUtils.isEmpty(slChannel)) {
                           newsFlowSettings.setSLNewsStreamChannel(slChannel);
                        } else {
                            /**
                             * no "default##" channel given: derive it from the default channel
                             */
                            newsFlowSettings.setSLNewsStreamChannel("##_" + defaultChannel);
                        }
                    }
                });
            }

            if(allRoot.has("force_refresh")){
                // getBoolean throws for a non-boolean value, failing the parse; the local shadows
                // the field, hence the qualified assignment inside the command.
                final boolean forceRefresh = allRoot.getBoolean("force_refresh");
                commands.add(new Runnable() {
                    @Override
                    public void run() {
                        CategoryJsonStore.this.forceRefresh = forceRefresh;
                    }
                });
            }

            JSONArray catArray = allRoot.getJSONArray("list");
            // Each entry needs name, cate, channel_api and rank; a missing one throws and fails
            // the whole document rather than skipping that entry.
            for (int i = 0; i< catArray.length(); i++){
                JSONObject cat = catArray.getJSONObject(i);
                cv = new ContentValues();
                String catName = JsonUtils.flattenJson(cat.getJSONObject(KEY_NAME));
                cv.put(KEY_NAME, catName);
                String category = cat.getString("cate");
                cv.put(KEY_CATEGORY, category);
                String channelId = cat.getString("channel_api");
                cv.put(KEY_CHANNEL, channelId);
                String rank = cat.getString("rank");
                // A non-numeric rank such as "top" is logged and stored as 0 instead of failing
                // the document.
                int rankInt = 0;
                try {
                    rankInt = Integer.valueOf(rank);
                } catch (NumberFormatException e) {
                    LogUtil.i.alwaysPrint(TAG, Log.getStackTraceString(e));
                    rankInt = 0;
                }
                cv.put(KEY_RANK, rankInt);

                // isdislike is stored as 0 when absent or when its value does not parse as an
                // integer.
                if (cat.has(KEY_ISDISLIKE)) {
                    try {
                        String isDislikeString = cat.optString(KEY_ISDISLIKE, "0");
                        int isDislike = Integer.valueOf(isDislikeString);
                        cv.put(KEY_ISDISLIKE, isDislike);
                    } catch (Exception ex) {
                        LogUtil.w.alwaysPrint(TAG, Log.getStackTraceString(ex));
                        cv.put(KEY_ISDISLIKE, 0);
                    }
                } else {
                    LogUtil.w.alwaysPrint(TAG, "miss dislike");
                    cv.put(KEY_ISDISLIKE, 0);
                }

                // rank_force is stored only when present: a parsable value becomes true when above
                // 0, so "2" gives true and "0" false, while an unparsable value stores the integer
                // 0.
                if (cat.has("rank_force")) {
                    try {
                        String rankForce = cat.getString("rank_force");
                        cv.put("rank_force", Integer.parseInt(rankForce) > 0);
                    } catch (Exception ex) {
                        LogUtil.w.alwaysPrint(TAG, Log.getStackTraceString(ex));
                        cv.put("rank_force", 0);
                    }
                }
                // Each row is tagged with the tab type currently set in BrowserSetting.
                cv.put("stype", BrowserSetting.getInstance().getNewsFlowTabType());
                newsCategories.add(cv);
            }
        } catch (JSONException e) {
            LogUtil.e.alwaysPrint(TAG, "Cannot parse json file: " + dataStr, e);
            newsCategories.clear();
            commands.clear();
        }

        // settings are applied only once the whole document has been parsed
        for(Runnable command : commands) {
            // Commands run in the order queued, on the calling thread; after a JSONException the
            // list is empty and nothing runs.
            command.run();
        }
        return newsCategories;
    }

    /**
     * Holds the value from the last parse, or null before any parse.
     */
    public String getVersion() {
        return version;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * A later parse that contains force_refresh overwrites this value; one without it leaves the
     * value as it is.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}

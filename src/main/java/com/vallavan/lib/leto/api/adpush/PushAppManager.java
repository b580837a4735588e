/*
 * Fetches a push-ad configuration from the server, keeps it in memory and in local storage, and
 * picks which advertised app to push next. init must run first: it builds the singleton, whose
 * constructor starts the fetch, and until then getInstance only logs and returns null.
 * getActivityPushAd reads the stored config rather than the in-memory field, filters its list by
 * install state, download URL, push history and active hours, and returns the first app that
 * passes. savePushApp records when each package was pushed, and that history is what later
 * suppresses repeat pushes.
 */
package com.vallavan.lib.leto.api.adpush;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.api.adpush.bean.PushAdResultBean;
import com.vallavan.lib.leto.api.adpush.bean.PushAppBean;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.TimeUtil;
import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class PushAppManager {
    private final static String TAG = PushAppManager.class.getSimpleName();
    /**
     * Storage key for the fetched config; written in applyConfig and read back at startup, on
     * request failure and in getActivityPushAd.
     */
    private final static String PUSH_AD_CONFIG = "push_app_config";
    /**
     * Storage key for the JSON list of PushAppBean records written by savePushApp and read by
     * getPushAppHistory.
     */
    private final static String PUSH_APP_HISTORY = "push_app_history";
    /**
     * Singleton set only by init; a PushAppManager built directly with the constructor does not
     * replace it.
     */
    static PushAppManager mInstance;
    /**
     * In-memory config, first filled from storage and then replaced or kept by the request
     * callbacks.
     */
    PushAdResultBean mPushAdConfig;

    /**
     * Only the first call creates the instance; later calls ignore their context and do not
     * refetch.
     */
    public static void init(Context context) {
        if (null == mInstance) {
            mInstance = new PushAppManager(context);
        }
    }

    /**
     * Each construction starts a network fetch, so building an instance has a side effect beyond
     * allocation.
     */
    public PushAppManager(Context context) {
        getPushADPolicy(context);
    }

    @Keep
    public static PushAppManager getInstance() {
        if (mInstance == null) {
            LetoTrace.e(TAG, "拉活广告未初始化。。。");
        }
        return mInstance;
    }

    public void getPushADPolicy(final Context context) {
        try {
            // The stored copy is loaded before the request so the field has a value while it is in
            // flight, and it is captured as oldConfig for comparison when the response arrives.
            final PushAdResultBean oldConfig = mPushAdConfig = (PushAdResultBean) GameUtil.loadType(context, PUSH_AD_CONFIG, PushAdResultBean.class);

            HttpCallbackDecode<PushAdResultBean> callback = new HttpCallbackDecode<PushAdResultBean>(context, null) {
                @Override
                public void onDataSuccess(PushAdResultBean data) {
                    applyConfig(data);
                }

                // New data is saved and stamped with loadTime only when nothing was stored yet or
                // the interval, coins or app list changed; otherwise the field keeps the stored
                // copy and its older loadTime. Example: stored interval 1 and coins 100, new
                // interval 1 and coins 100 with the same apps in a different order, so equalList
                // is true and nothing is written.
                public void applyConfig(PushAdResultBean mPushAdConfig) {
                    try {
                        if (null != mPushAdConfig) {
                            if (null == oldConfig) {
                                mPushAdConfig.loadTime = System.currentTimeMillis();
                                GameUtil.saveJson(context, new Gson().toJson(mPushAdConfig), PUSH_AD_CONFIG);
                                PushAppManager.this.mPushAdConfig = mPushAdConfig;
                            } else if (oldConfig.mgcad_interval_day != mPushAdConfig.mgcad_interval_day ||
                                    oldConfig.mgcad_add_coins != mPushAdConfig.mgcad_add_coins ||
                                    !equalList(oldConfig.mgcad_list, mPushAdConfig.mgcad_list)) {
                                mPushAdConfig.loadTime = System.currentTimeMillis();
                                GameUtil.saveJson(context, new Gson().toJson(mPushAdConfig), PUSH_AD_CONFIG);
                                PushAppManager.this.mPushAdConfig = mPushAdConfig;
                            }
                        } else {
                            // A null response falls back to the configuration loaded from storage.
                            PushAppManager.this.mPushAdConfig = oldConfig;
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    LetoTrace.d(TAG, msg);
                    try {
                        // A failed request reloads the stored config, so the field reflects
                        // storage rather than staying as it was.
                        PushAppManager.this.mPushAdConfig = (PushAdResultBean) GameUtil.loadType(context, PUSH_AD_CONFIG, PushAdResultBean.class);
                    } catch (Throwable e) {
                    }
                }
            };

            try {
                // The request carries the app's channel id and an open token as query parameters.
                String url = SdkApi.getPushAdConfig() + "?channel_id=" + BaseAppUtil.getChannelID(context) + "&open_token=" + "YOUR_OPEN_TOKEN";
                // shouldCache(false) makes every fetch go to the server instead of a cached
                // response.
                new RxVolley.Builder().setTag(context).shouldCache(false).url(url).callback(callback).doTask();
            } catch (Exception e) {
                e.printStackTrace();
                // Setup errors go through onFailure so the field is still restored from storage.
                if (callback != null) {
                    callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean equalList(List<PushAdBean> list1, List<PushAdBean> list2) {
        // Order-insensitive comparison that relies on the beans' equals; duplicates can make two
        // lists of equal size compare equal. A null list equals only another null list.
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        // Example: [A, A, B] and [A, B, B] both have size 3 and every element of the first is in
        // the second, so they count as equal.
        return (list1.size() == list2.size()) && (list2.containsAll(list1));
    }


    /**
     * 获取可推送的App信息
     */
    public PushAdBean getActivityPushAd(Context ctx) {
        PushAdBean target = null;
        // Reads the config from storage on each call; this local shadows the field, so a fetched
        // config that was not saved is not used here.
        PushAdResultBean mPushAdConfig = (PushAdResultBean) GameUtil.loadType(ctx, PUSH_AD_CONFIG, PushAdResultBean.class);

        if (mPushAdConfig != null && mPushAdConfig.getMgcad_list() != null && mPushAdConfig.getMgcad_list().size() != 0) {
            //获取全局app推荐列表
            List<PushAdBean> appList = mPushAdConfig.getMgcad_list();

            // 获取历史推荐应用
            List<PushAppBean> historyList = getPushAppHistory(ctx);

            if (historyList != null && historyList.size() != 0) {
                for (PushAdBean pushAdBean : appList) {
                    // Within this branch target is assigned before any filter, but the explicit
                    // return null below keeps a rejected candidate from leaking out.
                    target = pushAdBean;
                    String packageName = target.packagename;
                    if (TextUtils.isEmpty(packageName)) {
                        //包名不存在
                    } else {
                        // app_type 2 is offered only when installed; app_type 1 when not installed
                        // needs a download URL; any other type skips both checks.
                        if (target.app_type == 2 && !BaseAppUtil.isInstallApp(ctx, packageName)) {
                            //未安装的情况不显示
                            continue;
                        }
                        if (target.app_type == 1 && !BaseAppUtil.isInstallApp(ctx, packageName)) {
                            if (TextUtils.isEmpty(target.app_download_url)) {
                                //不存在app_download_url 的情况跳过
                                continue;
                            }
                        }

                        // 只看第一条同包名的历史记录
                        boolean isHistory = false;
                        // Only the first history entry with the same package name, compared
                        // case-insensitively, is checked; if TimeUtil.isOnTime accepts its push
                        // time against the ad's interval in days, the app counts as already pushed
                        // and is skipped.
                        for (PushAppBean history : historyList) {
                            if (!TextUtils.isEmpty(history.packageName) && history.packageName.equalsIgnoreCase(packageName)) {
                                if (TimeUtil.isOnTime(history.pushTime, pushAdBean.mgcad_interval_day)) {
                                    isHistory = true;
                                }
                                break;
                            }
                        }
                        if (!isHistory) {
                            // List order is priority: the first candidate passing every filter
                            // wins even if later ones also qualify.
                            if (isAcitiveTime(target.app_abled_time)) {
                                //满足active时间段
                                return target;
                            } else {
                                //不满足active时间段
                            }
                        }
                    }
                }
                // With history present and no candidate passing, the result is null.
                return null;
            } else {
                // Without any history, the same filters apply except the recent-push check.
                if (appList.size() > 0) {
                    for (PushAdBean pushAdBean : appList) {
                        String packageName = pushAdBean.packagename;
                        if (TextUtils.isEmpty(packageName)) {
                            //包名不存在
                        } else {
                            if (pushAdBean.app_type == 2 && !BaseAppUtil.isInstallApp(ctx, packageName)) {
                                //未安装的情况不显示
                                continue;
                            }
                            if (pushAdBean.app_type == 1 && !BaseAppUtil.isInstallApp(ctx, packageName)) {
                                if (TextUtils.isEmpty(pushAdBean.app_download_url)) {
                                    //不存在app_download_url 的情况跳过
                                    continue;
                                }
                            }

                            if (isAcitiveTime(pushAdBean.app_abled_time)) {
                                //满足active时间段
                                return pushAdBean;
                            } else {
                                //不满足active时间段
                            }
                        }
                    }
                }
            }
        }
        // Reached when the config or its list is missing or empty, or when the no-history loop
        // finds nothing; target is still null in each case.
        return target;
    }

    /**
     * Upserts by package name: the first case-insensitive match gets a new push time, otherwise a
     * new record is appended.
     */
    public static void savePushApp(Context context, String packageName) {
        List<PushAppBean> pushAppList = getPushAppHistory(context);
        PushAppBean app = new PushAppBean();
        app.packageName = packageName;
        app.pushTime = System.currentTimeMillis();
        if (pushAppList == null) {
            pushAppList = new ArrayList<>();
            pushAppList.add(app);
        } else {
            if (pushAppList != null && pushAppList.size() == 0) {
                pushAppList.add(app);
            } else {
                boolean isFind = false;
                for (PushAppBean pushAppBean : pushAppList) {
                    if (!TextUtils.isEmpty(pushAppBean.packageName) && pushAppBean.packageName.equalsIgnoreCase(packageName)) {
                        pushAppBean.pushTime = System.currentTimeMillis();
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    //更新
                } else {
                    pushAppList.add(app);
                }
            }
        }

        // The whole list is rewritten each call, so a history that failed to parse is replaced by
        // a list holding just this app.
        GameUtil.saveJson(context, new Gson().toJson(pushAppList), PUSH_APP_HISTORY);
    }

    public static List<PushAppBean> getPushAppHistory(Context context) {
        // Missing content, empty content and malformed JSON all yield null, which callers treat
        // the same as no history.
        String content = GameUtil.loadStringFromFile(context, PUSH_APP_HISTORY);

        if (!TextUtils.isEmpty(content)) {
            List<PushAppBean> pushAppList;
            try {
                pushAppList = new Gson().fromJson(content, new TypeToken<List<PushAppBean>>() {
                }.getType());
                return pushAppList;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public PushAdResultBean getPushAdConfig() {
        return mPushAdConfig;
    }

    public int getPushAppReward() {
        if (null != mPushAdConfig) {
            return mPushAdConfig.mgcad_add_coins;
        }
        // Default reward of 100 coins while no config has been loaded.
        return 100;
    }

    /**
     * 判断当前时间时候满足active时间段
     */
    public boolean isAcitiveTime(int[] activeHours) {
        // An empty array means always active; one value requires the current hour to be at or
        // after it; two or more use the first two as a half-open window and ignore the rest.
        // Example [9, 18]: hour 9 passes, hour 18 fails, hour 8 fails.
        boolean isAbled = true;
        if (activeHours.length > 0) {
            if (activeHours.length == 1) {
                boolean isafterTime = false;
                int startTime = activeHours[0];
                if (Integer.parseInt(TimeUtil.getHour()) >= startTime) {
                    isafterTime = true;
                } else {
                    isafterTime = false;
                }
                if (!isafterTime) {
                    return false;
                }
            } else if (activeHours.length >= 2) {
                boolean isWhileTime = false;
                int startTime = activeHours[0];
                int endTime = activeHours[1];

                int currentTime = Integer.parseInt(TimeUtil.getHour());

                if (currentTime >= startTime && currentTime < endTime) {
                    isWhileTime = true;
                } else {
                    isWhileTime = false;
                }
                if (!isWhileTime) {
                    return false;
                }
            }
        }
        return isAbled;
    }
}

/*
 * Chooses ad platforms and ad positions from a policy fetched through AdSettingsFetcher, and
 * builds platform objects by reflection. initialize creates one instance, whose constructor
 * registers class names for each platform manager found on the classpath and then queues
 * loadPolicy. loadPolicy either keeps the stored active copy of the policy or replaces it, then
 * queues initPlatformAds, which constructs each listed platform's manager. The get...AdConfig
 * methods scan the policy's strategy list from a per-kind stored position and turn the first
 * eligible entry into an AdConfig, which the create methods use to construct an ad object. The
 * reduce, advance and reset methods change those positions and the show counts the next scan
 * reads, and the tm methods forward to static methods of the tm manager.
 */
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.TimeUtil;
import com.pelnefen.game.base.ad.bean.AdClassMapping;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdNewPolicy;
import com.pelnefen.game.base.ad.net.AdSettingsFetcher;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.pelnefen.game.base.db.AdControl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One object carries all ad state: the parsed policy, the five per-kind search positions, and the
 * map from strategy names to implementation class names. Getters read the policy and move a
 * position, create methods read the map, and the reduce, advance and reset methods change the
 * positions and counts that the next getter call starts from.
 */
public class AdManager {

    /**
     * Set once by initialize. It is assigned only after the constructor, including
     * initPlatformMappings, has returned.
     */
    public static AdManager instance;

    /**
     * The context handed to the first initialize call. loadPolicy passes it to the fetcher and to
     * the queued initPlatformAds and preload steps, so platform managers started from the policy
     * receive this context rather than an Activity.
     */
    public Context context;
    /**
     * Stays null until a fetch succeeds with an allowed strategy, or a fetch fails and a stored
     * active copy parses. While it is null, every get...AdConfig method returns null. The reduce,
     * advance, skip-time and setVideoIndex methods read it directly, so they must run only after a
     * policy is set.
     */
    public MgcAdNewPolicy policy;
    /**
     * Set by initPlatformAds when any tm-family platform appears in the policy. It is never
     * cleared here.
     */
    public static boolean integralWallEnabled;
    public List<AdConfig> adConfigs = new ArrayList<>();

    /**
     * Read by ensurePolicyLoaded to decide whether to fetch again. This class writes it only
     * inside the success callback of loadPolicy.
     */
    public boolean policyLoaded = false;

    /**
     * Every tm call below loads this class by name and invokes one of its static methods. It is
     * the same class that initPlatformMappings registers under the tm keys.
     */
    public String tmManagerClass = "com.pelnefen.game.ad.tm.TmADManager";

    /**
     * Keys are the exact strategy names used in the policy, looked up case sensitively.
     */
    public HashMap<String, AdClassMapping> platformMappings;
    // 视频广告索引值
    public int videoIndex = 0;
    // banner广告索引值
    public int bannerIndex = 0;
    // 插屏广告索引值
    public int interstitialIndex = 0;
    // 开屏索引值
    public int splashIndex = 0;
    // 信息流索引值
    public int feedIndex = 0;

    /**
     * Creating an instance has side effects: AdControl is initialized and a loadPolicy call is
     * queued on the looper. The fetch therefore starts even if nobody calls ensurePolicyLoaded.
     */
    public AdManager(Context context) {
        this.context = context;
        // The map must exist before initPlatformMappings fills it. This class never replaces it
        // afterwards and only reads it in the lookups below.
        platformMappings = new HashMap<>();
        initPlatformMappings();
    }


    /**
     * Only the first call creates the instance. Later calls ignore their context.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
    }

    /**
     * Returns null, after logging, when initialize has not run.
     */
    @Keep
    public static AdManager getInstance() {
        if (instance == null) {
            LetoTrace.e("AdManager", "广告SDK未初始化。。。");
        }
        return instance;
    }

    /**
     * Maps each strategy name, as sent in the policy, to the classes that implement it. Only
     * platforms whose manager class is present in the build are added. A platform leaves unset any
     * ad kinds it does not support.
     */
    public void initPlatformMappings() {
        // AdControl is initialized before loadPolicy, which reads and writes the stored configs
        // through it.
        AdControl.init(context);

        // Each block below probes only the manager class. The ad-kind class names are registered
        // without being checked, so a missing banner or video class shows up only when a create
        // method tries to load it, and that failure ends in a null ad.
        if (isClassAvailable("com.pelnefen.game.ad.xiaomi.XiaoMiADManager")) {
            AdClassMapping xiaomiMapping = new AdClassMapping();
            xiaomiMapping.setManager("com.pelnefen.game.ad.xiaomi.XiaoMiADManager");
            xiaomiMapping.setBanner("com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD");
            xiaomiMapping.setSplash("com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD");
            xiaomiMapping.setVideo("com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD");
            xiaomiMapping.setInterstitial("com.pelnefen.game.ad.xiaomi.XiaoMiInterstitialAD");
            // The key is the exact text that a policy strategy name must carry for this platform
            // to be started or chosen.
            platformMappings.put("xiaomi", xiaomiMapping);
        }
        if (isClassAvailable("com.pelnefen.game.ad.oppo.OppoADManager")) {
            AdClassMapping oppoMapping = new AdClassMapping();
            oppoMapping.setManager("com.pelnefen.game.ad.oppo.OppoADManager");
            oppoMapping.setBanner("com.pelnefen.game.ad.oppo.OppoBannerAD");
            oppoMapping.setSplash("com.pelnefen.game.ad.oppo.OppoSplashAD");
            oppoMapping.setInterstitial("com.pelnefen.game.ad.oppo.OppoInterstitialAD");
            oppoMapping.setVideo("com.pelnefen.game.ad.oppo.OppoVideoAD");
            platformMappings.put("oppo", oppoMapping);
        }
        // This mapping sets no video class. createVideoAd then passes a null name to
        // Class.forName, the resulting exception is caught, and the result is null.
        if (isClassAvailable("com.pelnefen.game.ad.vivo.VivoADManager")) {
            AdClassMapping vivoMapping = new AdClassMapping();
            vivoMapping.setManager("com.pelnefen.game.ad.vivo.VivoADManager");
            vivoMapping.setBanner("com.pelnefen.game.ad.vivo.VivoBannerAD");
            vivoMapping.setSplash("com.pelnefen.game.ad.vivo.VivoSplashAD");
            vivoMapping.setInterstitial("com.pelnefen.game.ad.vivo.VivoInterstitialAD");
            platformMappings.put("vivo", vivoMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.baidu.BaiduADManager")) {
            AdClassMapping baiduMapping = new AdClassMapping();
            baiduMapping.setManager("com.pelnefen.game.ad.baidu.BaiduADManager");
            baiduMapping.setBanner("com.pelnefen.game.ad.baidu.BaiduBannerAD");
            baiduMapping.setVideo("com.pelnefen.game.ad.baidu.BaiduVideoAD");
            baiduMapping.setSplash("com.pelnefen.game.ad.baidu.BaiduSplashAD");
            baiduMapping.setInterstitial("com.pelnefen.game.ad.baidu.BaiduInterstitialAD");
            platformMappings.put("baidu", baiduMapping);
        }

        // Of all the mappings here, only this one sets a feed class. createFeedAd can therefore
        // return an ad only for configs whose platform is this key.
        if (isClassAvailable("com.pelnefen.game.ad.toutiao.ToutiaoADManager")) {
            AdClassMapping toutiaoMapping = new AdClassMapping();
            toutiaoMapping.setManager("com.pelnefen.game.ad.toutiao.ToutiaoADManager");
            toutiaoMapping.setBanner("com.pelnefen.game.ad.toutiao.ToutiaoBannerAD");
            toutiaoMapping.setSplash("com.pelnefen.game.ad.toutiao.ToutiaoSplashAD");
            toutiaoMapping.setVideo("com.pelnefen.game.ad.toutiao.ToutiaoVideoAD");
            toutiaoMapping.setInterstitial("com.pelnefen.game.ad.toutiao.ToutiaoInterstitialAD");
            toutiaoMapping.setFeed("com.pelnefen.game.ad.toutiao.ToutiaoFeedAD");
            platformMappings.put("toutiao", toutiaoMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.gdt.GDTADManager")) {
            AdClassMapping gdtMapping = new AdClassMapping();
            gdtMapping.setManager("com.pelnefen.game.ad.gdt.GDTADManager");
            gdtMapping.setBanner("com.pelnefen.game.ad.gdt.GDTBannerAD");
            gdtMapping.setSplash("com.pelnefen.game.ad.gdt.GDTSplashAD");
            gdtMapping.setVideo("com.pelnefen.game.ad.gdt.GDTVideoAD");
            gdtMapping.setInterstitial("com.pelnefen.game.ad.gdt.GDTInterstitialAD");
            platformMappings.put("gdt", gdtMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.inmobi.InmobiADManager")) {
            AdClassMapping inmobiMapping = new AdClassMapping();
            inmobiMapping.setManager("com.pelnefen.game.ad.inmobi.InmobiADManager");
            inmobiMapping.setBanner("com.pelnefen.game.ad.inmobi.InmobiBannerAD");
            inmobiMapping.setSplash("com.pelnefen.game.ad.inmobi.InmobiSplashAD");
            inmobiMapping.setVideo("com.pelnefen.game.ad.inmobi.InmobiVideoAD");
            inmobiMapping.setInterstitial("com.pelnefen.game.ad.inmobi.InmobiInterstitialAD");
            platformMappings.put("inmobi", inmobiMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.applovin.AppLovinADManager")) {
            AdClassMapping applovinMapping = new AdClassMapping();
            applovinMapping.setManager("com.pelnefen.game.ad.applovin.AppLovinADManager");
            applovinMapping.setBanner("com.pelnefen.game.ad.applovin.ApplovinBannerAD");
            applovinMapping.setSplash("com.pelnefen.game.ad.applovin.ApplovinSplashAD");
            applovinMapping.setVideo("com.pelnefen.game.ad.applovin.ApplovinVideoAD");
            applovinMapping.setInterstitial("com.pelnefen.game.ad.applovin.ApplovinInterstitialAD");
            platformMappings.put("applovin", applovinMapping);
        }

        // Only a video class is set here. Banner and interstitial creation for this key end in a
        // caught exception, and getSplashAD returns null without trying, because the splash name
        // is unset.
        if (isClassAvailable("com.pelnefen.game.ad.muzhiwan.MzwADManager")) {
            AdClassMapping muzhiwanMapping = new AdClassMapping();
            muzhiwanMapping.setManager("com.pelnefen.game.ad.muzhiwan.MzwADManager");
            muzhiwanMapping.setVideo("com.pelnefen.game.ad.muzhiwan.MzwVideoAD");
            platformMappings.put("muzhiwan", muzhiwanMapping);
        }
        if (isClassAvailable("com.pelnefen.game.ad.lenovo.LenovoADManager")) {
            AdClassMapping lenovoMapping = new AdClassMapping();
            lenovoMapping.setManager("com.pelnefen.game.ad.lenovo.LenovoADManager");
            lenovoMapping.setBanner("com.pelnefen.game.ad.lenovo.LenovoBannerAD");
            lenovoMapping.setInterstitial("com.pelnefen.game.ad.lenovo.LenovoInterstitialAD");
            lenovoMapping.setSplash("com.pelnefen.game.ad.lenovo.LenovoSplashAD");
            lenovoMapping.setVideo("com.pelnefen.game.ad.lenovo.LenovoVideoAD");
            platformMappings.put("lenovo", lenovoMapping);
        }
        // No splash class is registered here, so getSplashAD returns null for configs with this
        // key.
        if (isClassAvailable("com.pelnefen.game.ad.admob.AdmobADManager")) {
            AdClassMapping admobMapping = new AdClassMapping();
            admobMapping.setManager("com.pelnefen.game.ad.admob.AdmobADManager");
            admobMapping.setBanner("com.pelnefen.game.ad.admob.AdmobBannerAD");
            admobMapping.setInterstitial("com.pelnefen.game.ad.admob.AdmobInterstitialAD");
            admobMapping.setVideo("com.pelnefen.game.ad.admob.AdmobVideoAD");
            platformMappings.put("admob", admobMapping);
        }
        if (isClassAvailable("com.pelnefen.game.ad.ironsource.IronSourceADManager")) {
            AdClassMapping ironSourceMapping = new AdClassMapping();
            ironSourceMapping.setManager("com.pelnefen.game.ad.ironsource.IronSourceADManager");
            ironSourceMapping.setBanner("com.pelnefen.game.ad.ironsource.IronSourceBannerAD");
            ironSourceMapping.setInterstitial("com.pelnefen.game.ad.ironsource.IronSourceInterstitialAD");
            ironSourceMapping.setVideo("com.pelnefen.game.ad.ironsource.IronSourceVideoAD");
            platformMappings.put("ironsource", ironSourceMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.unity.UnityADManager")) {
            AdClassMapping unityMapping = new AdClassMapping();
            unityMapping.setManager("com.pelnefen.game.ad.unity.UnityADManager");
            unityMapping.setBanner("com.pelnefen.game.ad.unity.UnityBannerAD");
            unityMapping.setInterstitial("com.pelnefen.game.ad.unity.UnityInterstitialAD");
            unityMapping.setVideo("com.pelnefen.game.ad.unity.UnityVideoAD");
            platformMappings.put("unity", unityMapping);
        }

        if (isClassAvailable("com.pelnefen.game.ad.mopub.MopubADManager")) {
            AdClassMapping mopubMapping = new AdClassMapping();
            mopubMapping.setManager("com.pelnefen.game.ad.mopub.MopubADManager");
            mopubMapping.setBanner("com.pelnefen.game.ad.mopub.MopubBannerAD");
            mopubMapping.setInterstitial("com.pelnefen.game.ad.mopub.MopubInterstitialAD");
            mopubMapping.setVideo("com.pelnefen.game.ad.mopub.MopubVideoAD");
            platformMappings.put("mopub", mopubMapping);
        }

        // Banner and video only. Interstitial creation for this key ends in a caught exception,
        // and splash creation returns null.
        if (isClassAvailable("com.pelnefen.game.ad.reaper.ReaperADManager")) {
            AdClassMapping reaperMapping = new AdClassMapping();
            reaperMapping.setManager("com.pelnefen.game.ad.reaper.ReaperADManager");
            reaperMapping.setBanner("com.pelnefen.game.ad.reaper.ReaperBannerAD");
            reaperMapping.setVideo("com.pelnefen.game.ad.reaper.ReaperVideoAD");
            platformMappings.put("reaper", reaperMapping);
        }

        // No splash class is set for this key, so getSplashAD returns null for it.
        if (isClassAvailable("com.pelnefen.game.ad.fengfei.FengfeiADManager")) {
            AdClassMapping fengfeiMapping = new AdClassMapping();
            fengfeiMapping.setManager("com.pelnefen.game.ad.fengfei.FengfeiADManager");
            fengfeiMapping.setInterstitial("com.pelnefen.game.ad.fengfei.FengfeiInterstitialAD");
            fengfeiMapping.setBanner("com.pelnefen.game.ad.fengfei.FengfeiBannerAD");
            fengfeiMapping.setVideo("com.pelnefen.game.ad.fengfei.FengfeiVideoAD");
            platformMappings.put("fengfei", fengfeiMapping);
        }

        // Banner and video only, like the mapping above it.
        if (isClassAvailable("com.pelnefen.game.ad.juliang.JuliangADManager")) {
            AdClassMapping juliangMapping = new AdClassMapping();
            juliangMapping.setManager("com.pelnefen.game.ad.juliang.JuliangADManager");
            juliangMapping.setBanner("com.pelnefen.game.ad.juliang.JuliangBannerAD");
            juliangMapping.setVideo("com.pelnefen.game.ad.juliang.JuliangVideoAD");
            platformMappings.put("juliang", juliangMapping);
        }
        // tm, integralwall and integralwallmix all point to the same manager class.
        // initPlatformAds therefore starts only the first of them.
        if (isClassAvailable("com.pelnefen.game.ad.tm.TmADManager")) {
            // These entries carry only a manager class. They are never served as banner,
            // interstitial, splash or feed, because those getters skip these names before the
            // mapping check.
            AdClassMapping tmMapping = new AdClassMapping();
            tmMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            platformMappings.put("tm", tmMapping);

            AdClassMapping integralWallMapping = new AdClassMapping();
            integralWallMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            platformMappings.put("integralwall", integralWallMapping);
            AdClassMapping integralWallMixMapping = new AdClassMapping();
            integralWallMixMapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            platformMappings.put("integralwallmix", integralWallMixMapping);
        }
        if (isClassAvailable("com.pelnefen.game.ad.maplehaze.MaplehazeADManager")) {
            AdClassMapping maplehazeMapping = new AdClassMapping();
            maplehazeMapping.setManager("com.pelnefen.game.ad.maplehaze.MaplehazeADManager");
            maplehazeMapping.setBanner("com.pelnefen.game.ad.maplehaze.MaplehazeBannerAD");
            maplehazeMapping.setVideo("com.pelnefen.game.ad.maplehaze.MaplehazeRewardVideoAD");
            maplehazeMapping.setSplash("com.pelnefen.game.ad.maplehaze.MaplehazeSplashAD");
            maplehazeMapping.setInterstitial("com.pelnefen.game.ad.maplehaze.MaplehazeInterstitialAD");
            platformMappings.put("maplehaze", maplehazeMapping);
        }

        {
            // mgc_ad is registered so that name checks find it, but initPlatformAds never starts
            // it.
            if (isClassAvailable("com.vallavan.lib.leto.api.adpush.PushAppManager")) {
                AdClassMapping adClassMapping = new AdClassMapping();
                adClassMapping.setManager("com.vallavan.lib.leto.api.adpush.PushAppManager");
                platformMappings.put("mgc_ad", adClassMapping);
            }

        }

        // Handler needs a looper, so the main looper is used when the calling thread has none.
        // Posting loadPolicy, rather than calling it here, defers the fetch until after
        // this constructor returns. By then initialize has assigned the instance field.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler mainHandler = new Handler(looper);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPolicy();
            }
        });
    }

    /**
     * Starts a load only while the flag is false, then returns the flag as it stands after that
     * call. The result tells whether a policy load has finished, not whether the policy field is
     * non-null.
     */
    public boolean ensurePolicyLoaded() {
        if (!policyLoaded) {
            loadPolicy();
        }
        return policyLoaded;
    }

    /**
     * Parses the policy's strategy field as a decimal integer and allows values below 5. Example:
     * "3" and "-1" are allowed, while "5" and "12" are not.
     */
    private boolean isStrategyAllowed(MgcAdNewPolicy mgcAdNewPolicy) {
        int strategy = Integer.parseInt(mgcAdNewPolicy.getAdstrategy());
        return strategy < 5;
    }

    /**
     * Requests the policy and chooses between the fetched copy and the stored active copy. The
     * callbacks set policy and queue platform start-up. The log line at the end runs as soon as
     * fetchAdConfig returns, whether or not a callback has run by then.
     */
    public void loadPolicy() {
        AdSettingsFetcher.fetchAdConfig(context, new AdSettingsFetcher.AdConfigCallback() {
            @Override
            public void onSuccess(final MgcAdNewPolicy adNewPolicy) {
                if (adNewPolicy != null) {
                    // A strategy value of 5 or more leaves policy untouched but still marks the
                    // policy as loaded. The ad getters then keep returning null because policy
                    // stays null. parseInt throws NumberFormatException on a non-numeric or null
                    // strategy string.
                    if (!isStrategyAllowed(adNewPolicy)) {
                        policyLoaded = true;
                        return;
                    }
                    // The fetched policy is compared with the stored copy as JSON text. Any
                    // changed field makes the strings differ, which forces both stored copies to
                    // be rewritten.
                    String newAdConfig = new Gson().toJson(adNewPolicy);
                    final long pullTs = AdControl.getPullTime();
                    String oldAdConfig = AdControl.getAdConfig();
                    // The active copy can differ from the old copy, because show counts are
                    // decremented only in the active copy.
                    String activeAdConfig = AdControl.getActiveAdConfig();
                    long now = System.currentTimeMillis();
                    boolean isSameDay = false;
                    // A pull time of 0 means none is stored, so isSameDay stays false and the
                    // policy is reset. Both timestamps are passed to isSameDay as decimal
                    // millisecond strings.
                    if (pullTs != 0) {
                        isSameDay = TimeUtil.isSameDay("" + now, "" + pullTs);
                    }
                    // The cached active policy is reused only when a pull time exists, both stored
                    // strings are non-empty, the fetched policy equals the stored one ignoring
                    // case, and the last pull was on the same day. The active copy is the one
                    // whose show counts are decremented and re-saved by reduceVideoShowCount and
                    // reduceBannerShowCount. Reusing it keeps the counts already used up today,
                    // instead of restoring the full counts from the server.
                    if (pullTs != 0 &&
                            !TextUtils.isEmpty(oldAdConfig) &&
                            !TextUtils.isEmpty(activeAdConfig) &&
                            !TextUtils.isEmpty(newAdConfig) &&
                            newAdConfig.equalsIgnoreCase(oldAdConfig) &&
                            isSameDay) {
                        try {
                            // The stored active copy replaces the fetched object, so counts used
                            // up earlier today still apply. If it cannot be parsed, both stored
                            // copies are rewritten from the fetched policy and that policy is
                            // used.
                            policy = new Gson().fromJson(activeAdConfig, new TypeToken<MgcAdNewPolicy>() {
                            }.getType());
                            LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                        } catch (Throwable e) {
                            policy = adNewPolicy;
                            AdControl.saveAdConfig(new Gson().toJson(adNewPolicy));
                            AdControl.saveActiveAdConfig(new Gson().toJson(adNewPolicy));
                            LetoTrace.d("RewardedVideoAdModule", "The old policy exception. reset ad policy.");
                        }
                        LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                    } else {
                        // Both stored copies are rewritten. The old copy becomes the reference for
                        // the next comparison, and the active copy starts again from the server's
                        // full show counts.
                        AdControl.saveAdConfig(new Gson().toJson(adNewPolicy));
                        AdControl.saveActiveAdConfig(new Gson().toJson(adNewPolicy));
                        policy = adNewPolicy;
                        LetoTrace.d("RewardedVideoAdModule", "reset ad policy.");
                    }
                    LetoTrace.d("RewardedVideoAdModule", "AdNewPolicy =  " + new Gson().toJson(policy));
                    adConfigs.clear();
                    // Platform managers are created on the main looper, because their constructors
                    // receive a Context and may touch UI. adConfigs is cleared first, so entries
                    // from a previous policy do not survive.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The work is queued, so when this callback itself runs on the main
                            // thread, the platforms start only after policyLoaded is set below.
                            initPlatformAds(context);
                            // Preloading runs after every platform manager has been constructed,
                            // in the same main-looper pass. The failure path starts platforms but
                            // does not preload.
                            AdPreloader.preload(context);
                        }
                    });
                }
                // This flag is set even when the fetched policy is null. That stops
                // ensurePolicyLoaded from refetching.
                policyLoaded = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure, policyLoaded is left false, so a later ensurePolicyLoaded call
                // fetches again. If there is no stored active policy, the current policy field is
                // kept as it is.
                LetoTrace.e("AdManager", "get Ad config fail");
                String activeAdConfig = AdControl.getActiveAdConfig();
                if (!TextUtils.isEmpty(activeAdConfig)) {
                    try {
                        // The stored active copy, with its decremented counts, becomes the policy.
                        // No fresh copy is available to compare against, so it is used whenever it
                        // was saved.
                        policy = new Gson().fromJson(activeAdConfig, new TypeToken<MgcAdNewPolicy>() {
                        }.getType());
                        LetoTrace.d("RewardedVideoAdModule", "skip ad policy.");
                        adConfigs.clear();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                initPlatformAds(context);
                            }
                        });
                    } catch (Throwable e) {
                        LetoTrace.e("AdManager", "The Ad config null");
                        LetoTrace.d("AdManager", "The old policy exception. reset ad policy.");
                    }
                }
            }
        });
        LetoTrace.d("AdManager", "load end....");
    }

    /**
     * Scans the strategy list from the stored video position and returns the config of the first
     * entry that passes the mapping, withoutCPS and type 5 checks. The scan does not wrap, so
     * entries before the start point are not seen in this call. With no match the position becomes
     * -1, and the following call scans the whole list.
     */
    public AdConfig getVideoAdConfig(boolean withoutCPS) {
        AdConfig adConfig = null;
        if (policy == null) {
            return adConfig;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return adConfig;
        }

        int tempIndex = 0;

        // A stored index of -1 means the previous search found nothing, so the search restarts
        // from the first entry. Otherwise it resumes at the entry that was chosen last time.
        // Example: with videoIndex 2 and 4 entries, entries 0 and 1 are not looked at.
        if (videoIndex != -1 && videoIndex < adStragtegyList.size()) {
            // A stored position at or beyond the list size, for example one left over from a
            // longer policy, also restarts the scan at 0.
            tempIndex = videoIndex;
        }

        boolean isValidAd = false;
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            // The name may be empty here. For the join types that need a mapping, an empty name is
            // skipped.
            String platformName = adStragtegy.getName();
            // Join types 1, 3, 4 and 5 need a locally mapped platform class, so entries whose
            // names are not in platformMappings are skipped. Other join types pass without a
            // mapping.
            if (adStragtegy.getJointype() == 1 || adStragtegy.getJointype() == 3 ||
                    adStragtegy.getJointype() == 4 || adStragtegy.getJointype() == 5) {
                if (platformMappings != null) {
                    if (TextUtils.isEmpty(platformName) || !platformMappings.containsKey(platformName)) {
                        continue;
                    }
                }
            }

            // When withoutCPS is set, join types 4 to 7 are excluded for video. The other ad kinds
            // also exclude 8.
            if (withoutCPS && (adStragtegy.getJointype() == 4 || adStragtegy.getJointype() == 5 || adStragtegy.getJointype() == 6 || adStragtegy.getJointype() == 7)) {
                continue;
            }
            if (adStragtegy.getAds() != null) {
                isValidAd = false;
                for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                    // Only type 5 ads decide video eligibility. An entry with no type 5 ad, or
                    // with a null ads list, is never chosen. Unlike the other getters, no position
                    // id check is made here.
                    if (mAds.getType() == 5) {
                        // The first type 5 ad with a remaining show count of 0 ends the check for
                        // this entry as not eligible.
                        if (mAds.getFirst_show_num() == 0) {
                            isValidAd = false;
                            break;
                        }
                        int[][] timeArr = mAds.getFirst_show_time();
                        // An empty time array means no hour restriction.
                        if (timeArr.length <= 0) {
                            isValidAd = true;
                            break;
                        }
                        // A type 5 ad whose windows all miss does not end the check. The loop
                        // moves on, and a later type 5 ad in the same entry can still make the
                        // entry eligible.
                        isValidAd = false;
                        for (int j = 0; j < timeArr.length; j++) {
                            int[] time = timeArr[j];
                            // A one-element window [start] matches from hour start to the end of
                            // the day. A two-element window [start, end] is half-open. Example:
                            // [[9, 12], [20]] matches hours 9, 10, 11 and 20 to 23. Windows of any
                            // other length never match.
                            if (time.length == 1) {
                                int startTime = time[0];
                                // The current hour comes from TimeUtil as text and is parsed again
                                // for each window tested.
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime) {
                                    isValidAd = true;
                                    break;
                                }
                            } else if (time.length == 2) {
                                int startTime = time[0];
                                int endTime = time[1];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime && now < endTime) {
                                    isValidAd = true;
                                    break;
                                }
                            }
                        }

                        if (isValidAd) {
                            break;
                        }
                    }
                }

                if (!isValidAd) {
                    continue;
                }

                adConfig = buildAdConfig(adStragtegy);
                // The chosen position is stored, so the next call and the reduce and advance
                // methods act on this same entry.
                videoIndex = i;
                LetoTrace.d("RewardedVideoAdModule", "active platform = " + adConfig.getPlatform());
                break;
            }
        }

        if (adConfig == null) {
            // -1 marks that no entry qualified. The next search then starts again at 0.
            videoIndex = -1;
        }
        return adConfig;
    }

    /**
     * Same scan as getVideoAdConfig, but for type 0 ads, with a position id check and no
     * withoutCPS filter. The requested size is passed to buildBannerConfig, which picks the banner
     * position id and dimensions.
     */
    public AdConfig getBannerAdConfig(int width, int height) {
        AdConfig adConfig = null;
        if (policy == null) {
            return adConfig;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return adConfig;
        }

        int tempIndex = 0;

        // Resumption and restart follow the same rule as for video, using bannerIndex.
        if (bannerIndex != -1 && bannerIndex < adStragtegyList.size()) {
            tempIndex = bannerIndex;
        }

        boolean isValidAd = false;
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            String platformName = adStragtegy.getName();
            // Integral wall, tm and mgc_ad entries never serve banners. The name is compared
            // ignoring case, while the mapping lookup below is case sensitive.
            if (adStragtegy.getName().equalsIgnoreCase("tm") || adStragtegy.getName().equalsIgnoreCase("integralwall")
                    || adStragtegy.getName().equalsIgnoreCase("integralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgcintegralwall")
                    || adStragtegy.getName().equalsIgnoreCase("mgcintegralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }
            // For banners, only join type 2 may pass without a mapped platform class.
            if (adStragtegy.getJointype() != 2) {
                if (platformMappings != null) {
                    if (TextUtils.isEmpty(platformName) || !platformMappings.containsKey(platformName)) {
                        continue;
                    }
                }
            }
            if (adStragtegy.getAds() != null) {
                isValidAd = false;
                for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                    // Only type 0 ads decide banner eligibility. The first type 0 ad with an
                    // unusable id or a zero count ends the check as not eligible.
                    if (mAds.getType() == 0) {
                        // A position id that is empty or the literal text "null" makes the entry
                        // ineligible.
                        if (TextUtils.isEmpty(mAds.getPosId()) || mAds.getPosId().equalsIgnoreCase("null")) {
                            isValidAd = false;
                            break;
                        }
                        if (mAds.getFirst_show_num() == 0) {
                            isValidAd = false;
                            break;
                        }
                        int[][] timeArr = mAds.getFirst_show_time();
                        if (timeArr.length <= 0) {
                            isValidAd = true;
                            break;
                        }
                        isValidAd = false;
                        for (int j = 0; j < timeArr.length; j++) {
                            int[] time = timeArr[j];
                            if (time.length == 1) {
                                int startTime = time[0];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime) {
                                    isValidAd = true;
                                    break;
                                }
                            } else if (time.length == 2) {
                                int startTime = time[0];
                                int endTime = time[1];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime && now < endTime) {
                                    isValidAd = true;
                                    break;
                                }
                            }
                        }

                        if (isValidAd) {
                            break;
                        }
                    }
                }

                if (!isValidAd) {
                    continue;
                }

                // A null result from buildBannerConfig still records bannerIndex = i and leaves
                // the loop. adConfig stays null, so the index is then reset to -1 below.
                adConfig = buildBannerConfig(adStragtegy, width, height);
                bannerIndex = i;
                break;
            }
        }

        if (adConfig == null) {
            bannerIndex = -1;
        }
        return adConfig;
    }

    /**
     * Scans from interstitialIndex for the first entry with an eligible type 1 ad and builds its
     * config with buildAdConfig. The name, mapping and withoutCPS filters run in that order,
     * before any ad is looked at.
     */
    public AdConfig getInterstitialAdConfig(boolean withoutCPS) {
        AdConfig adConfig = null;
        if (policy == null) {
            return adConfig;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return adConfig;
        }

        int tempIndex = 0;
        // Same resumption rule as the other kinds: -1 or an out-of-range position restarts the
        // scan at 0.
        if (interstitialIndex != -1 && interstitialIndex < adStragtegyList.size()) {
            tempIndex = interstitialIndex;
        }

        boolean isValidAd = false;
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            String platformName = adStragtegy.getName();
            if (adStragtegy.getName().equalsIgnoreCase("tm") || adStragtegy.getName().equalsIgnoreCase("integralwall")
                    || adStragtegy.getName().equalsIgnoreCase("integralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgcintegralwall")
                    || adStragtegy.getName().equalsIgnoreCase("mgcintegralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }

            if (adStragtegy.getJointype() != 2) {
                if (platformMappings != null) {
                    if (TextUtils.isEmpty(platformName) || !platformMappings.containsKey(platformName)) {
                        continue;
                    }
                }
            }

            // For interstitial, splash and feed, withoutCPS excludes join types 4 to 8.
            if (withoutCPS && (adStragtegy.getJointype() == 4 || adStragtegy.getJointype() == 5 || adStragtegy.getJointype() == 6 || adStragtegy.getJointype() == 7 || adStragtegy.getJointype() == 8)) {
                continue;
            }

            if (adStragtegy.getAds() != null) {
                isValidAd = false;
                for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                    // Only type 1 ads decide interstitial eligibility. The position id, show count
                    // and hour rules are the same as for banners.
                    if (mAds.getType() == 1) {
                        if (TextUtils.isEmpty(mAds.getPosId()) || mAds.getPosId().equalsIgnoreCase("null")) {
                            isValidAd = false;
                            break;
                        }
                        if (mAds.getFirst_show_num() == 0) {
                            isValidAd = false;
                            break;
                        }
                        int[][] timeArr = mAds.getFirst_show_time();
                        if (timeArr.length <= 0) {
                            isValidAd = true;
                            break;
                        }
                        isValidAd = false;
                        for (int j = 0; j < timeArr.length; j++) {
                            int[] time = timeArr[j];
                            if (time.length == 1) {
                                int startTime = time[0];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime) {
                                    isValidAd = true;
                                    break;
                                }
                            } else if (time.length == 2) {
                                int startTime = time[0];
                                int endTime = time[1];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime && now < endTime) {
                                    isValidAd = true;
                                    break;
                                }
                            }
                        }

                        if (isValidAd) {
                            break;
                        }
                    }
                }

                if (!isValidAd) {
                    continue;
                }

                // The entry's full config is built, so it also carries the position ids of any
                // other ad kinds in the same entry.
                adConfig = buildAdConfig(adStragtegy);
                interstitialIndex = i;
                break;
            }
        }

        if (adConfig == null) {
            interstitialIndex = -1;
        }
        return adConfig;
    }

    /**
     * Splash counterpart of getInterstitialAdConfig, with the same filters, type 4 ads and
     * splashIndex as the position. No reset method exists for splashIndex. Only a scan that finds
     * nothing sends it back to the start, through the -1 marker.
     */
    @Keep
    public AdConfig getActiveSplashAdConfig(boolean withoutCPS) {
        AdConfig adConfig = null;
        if (policy == null) {
            return adConfig;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return adConfig;
        }

        int tempIndex = 0;
        if (splashIndex != -1 && splashIndex < adStragtegyList.size()) {
            tempIndex = splashIndex;
        }

        boolean isValidAd = false;
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            String platformName = adStragtegy.getName();
            if (adStragtegy.getName().equalsIgnoreCase("tm") || adStragtegy.getName().equalsIgnoreCase("integralwall")
                    || adStragtegy.getName().equalsIgnoreCase("integralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgcintegralwall")
                    || adStragtegy.getName().equalsIgnoreCase("mgcintegralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }

            if (adStragtegy.getJointype() != 2) {
                if (platformMappings != null) {
                    if (TextUtils.isEmpty(platformName) || !platformMappings.containsKey(platformName)) {
                        continue;
                    }
                }
            }

            if (withoutCPS && (adStragtegy.getJointype() == 4 || adStragtegy.getJointype() == 5 || adStragtegy.getJointype() == 6 || adStragtegy.getJointype() == 7 || adStragtegy.getJointype() == 8)) {
                continue;
            }

            if (adStragtegy.getAds() != null) {
                isValidAd = false;
                for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                    // Only type 4 ads decide splash eligibility. The position id, show count and
                    // hour rules are the same as for banners.
                    if (mAds.getType() == 4) {
                        if (TextUtils.isEmpty(mAds.getPosId()) || mAds.getPosId().equalsIgnoreCase("null")) {
                            isValidAd = false;
                            break;
                        }
                        if (mAds.getFirst_show_num() == 0) {
                            isValidAd = false;
                            break;
                        }
                        int[][] timeArr = mAds.getFirst_show_time();
                        if (timeArr.length <= 0) {
                            isValidAd = true;
                            break;
                        }
                        isValidAd = false;
                        for (int j = 0; j < timeArr.length; j++) {
                            int[] time = timeArr[j];
                            if (time.length == 1) {
                                int startTime = time[0];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime) {
                                    isValidAd = true;
                                    break;
                                }
                            } else if (time.length == 2) {
                                int startTime = time[0];
                                int endTime = time[1];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime && now < endTime) {
                                    isValidAd = true;
                                    break;
                                }
                            }
                        }

                        if (isValidAd) {
                            break;
                        }
                    }
                }

                if (!isValidAd) {
                    continue;
                }

                adConfig = buildAdConfig(adStragtegy);
                splashIndex = i;
                break;
            }
        }

        if (adConfig == null) {
            splashIndex = -1;
        }
        return adConfig;
    }

    /**
     * Looks up an entry by exact, case-sensitive name. It ignores the stored indexes, join types,
     * show counts, hour windows and platform mappings. The first entry with that name that has an
     * ad of adType with a usable position id is returned; otherwise null.
     */
    public AdConfig getAdConfigByNameAndType(String strPlatform, int adType) {
        if (policy == null) {
            return null;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return null;
        }
        AdConfig activeConfig = null;
        int tempIndex = 0;
        boolean isValidAd = false;
        // tempIndex is always 0 here, so the scan covers the whole list.
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            // strPlatform must not be null, since equals is called on it.
            if (strPlatform.equals(adStragtegy.getName())) {
                if (adStragtegy.getAds() != null) {
                    isValidAd = false;
                    for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                        if (mAds.getType() == adType) {
                            // An ad of the right type with an unusable id is passed over, and
                            // later ads of that type in the same entry are still checked. An entry
                            // with none leaves isValidAd false, and later entries with the same
                            // name are still tried. Example: entries [A with an empty type 1 id, A
                            // with id "p1"] and adType 1 return the second entry's config.
                            if (TextUtils.isEmpty(mAds.getPosId()) || mAds.getPosId().equalsIgnoreCase("null")) {
                                continue;
                            }
                            isValidAd = true;
                            break;
                        }
                    }
                    if (isValidAd) {
                        activeConfig = buildAdConfig(adStragtegy);
                        break;
                    }
                }
            }
        }

        return activeConfig;
    }

    /**
     * Feed counterpart of the interstitial scan, using type 12 ads and feedIndex. As with splash,
     * no reset method exists for feedIndex.
     */
    public AdConfig getFeedAdConfig(boolean withoutCPS) {
        AdConfig adConfig = null;
        if (policy == null) {
            return adConfig;
        }
        List<MgcAdNewPolicy.AdStragtegy> adStragtegyList = policy.getAdstrategyinfo();
        if (adStragtegyList == null || adStragtegyList.size() == 0) {
            return adConfig;
        }

        int tempIndex = 0;
        if (feedIndex != -1 && feedIndex < adStragtegyList.size()) {
            tempIndex = feedIndex;
        }

        boolean isValidAd = false;
        for (int i = tempIndex; i < adStragtegyList.size(); i++) {
            MgcAdNewPolicy.AdStragtegy adStragtegy = adStragtegyList.get(i);
            String platformName = adStragtegy.getName();
            if (adStragtegy.getName().equalsIgnoreCase("tm") || adStragtegy.getName().equalsIgnoreCase("integralwall") || adStragtegy.getName().equalsIgnoreCase("integralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgcintegralwall") || adStragtegy.getName().equalsIgnoreCase("mgcintegralwallmix") || adStragtegy.getName().equalsIgnoreCase("mgc_ad")) {
                continue;
            }
            if (adStragtegy.getJointype() != 2) {
                if (platformMappings != null) {
                    if (TextUtils.isEmpty(platformName) || !platformMappings.containsKey(platformName)) {
                        continue;
                    }
                }
            }

            if (withoutCPS && (adStragtegy.getJointype() == 4 || adStragtegy.getJointype() == 5 || adStragtegy.getJointype() == 6 || adStragtegy.getJointype() == 7 || adStragtegy.getJointype() == 8)) {
                continue;
            }

            if (adStragtegy.getAds() != null) {
                isValidAd = false;
                for (MgcAdNewPolicy.AdStragtegy.Ads mAds : adStragtegy.getAds()) {
                    // Only type 12 ads decide feed eligibility. The position id, show count and
                    // hour rules are the same as for banners.
                    if (mAds.getType() == 12) {
                        if (TextUtils.isEmpty(mAds.getPosId()) || mAds.getPosId().equalsIgnoreCase("null")) {
                            isValidAd = false;
                            break;
                        }
                        if (mAds.getFirst_show_num() == 0) {
                            isValidAd = false;
                            break;
                        }
                        int[][] timeArr = mAds.getFirst_show_time();
                        if (timeArr.length <= 0) {
                            isValidAd = true;
                            break;
                        }
                        isValidAd = false;
                        for (int j = 0; j < timeArr.length; j++) {
                            int[] time = timeArr[j];
                            if (time.length == 1) {
                                int startTime = time[0];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime) {
                                    isValidAd = true;
                                    break;
                                }
                            } else if (time.length == 2) {
                                int startTime = time[0];
                                int endTime = time[1];
                                int now = Integer.parseInt(TimeUtil.getHour());
                                if (now >= startTime && now < endTime) {
                                    isValidAd = true;
                                    break;
                                }
                            }
                        }

                        if (isValidAd) {
                            break;
                        }
                    }
                }

                if (!isValidAd) {
                    continue;
                }

                adConfig = buildAdConfig(adStragtegy);
                feedIndex = i;
                break;
            }
        }

        if (adConfig == null) {
            feedIndex = -1;
        }
        return adConfig;
    }

    /**
     * Starts a platform by constructing its manager through a (Context, AdConfig) constructor. The
     * new instance is not kept, so any registration must happen inside that constructor. Returns
     * true only when construction completed without an exception.
     */
    public boolean startPlatformAd(String strAdPlatform, Context activity, AdConfig adConfig) {
        boolean ret = false;
        AdClassMapping mapping = null;
        // An empty or null name never reaches the map lookup and is treated like an unmapped name.
        if (!TextUtils.isEmpty(strAdPlatform)) {
            mapping = platformMappings.get(strAdPlatform);
        }
        if (mapping == null) {
            ret = false;
            LetoTrace.w("AdManager", "init ad fail !");
        } else {
            // Exceptions thrown inside the manager's constructor arrive wrapped in
            // InvocationTargetException. Every caught exception is printed and leaves ret false.
            try {
                Constructor mConstructor =
                        Class.forName(mapping.getManager()).getConstructor(Context.class, AdConfig.class);
                mConstructor.newInstance(activity, adConfig);
                ret = true;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ret;
    }

    /**
     * Behaves exactly like startPlatformAd, except that the caller must pass an Activity.
     */
    public boolean startPlatformAdInActivity(String strAdPlatform, Activity activity, AdConfig adConfig) {
        boolean ret = false;
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(strAdPlatform)) {
            mapping = platformMappings.get(strAdPlatform);
        }
        if (mapping == null) {
            ret = false;
            LetoTrace.w("AdManager", "init ad fail !");
        } else {
            // The Activity goes in the Context slot, so the manager needs only the (Context,
            // AdConfig) constructor that startPlatformAd also uses.
            try {
                Constructor mConstructor =
                        Class.forName(mapping.getManager()).getConstructor(Context.class, AdConfig.class);
                mConstructor.newInstance(activity, adConfig);
                ret = true;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return ret;
    }

    /**
     * The ad type is stamped onto the config before the lookup. A null config becomes an empty
     * AdConfig, which has no platform, so the result is null. Null is also returned for an
     * unmapped platform, a platform without a feed class, or any failure while constructing it.
     */
    public BaseFeedAd createFeedAd(Context activity, AdConfig adConfig, ViewGroup adRootView, int bottomPx, IAdListener listener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        // When a config is given, the type is written onto the caller's own object, so that object
        // keeps type 12 afterwards.
        adConfig.setAdType(12);
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform())) {
            // The lookup is case sensitive, so the platform must match a key exactly as
            // registered.
            mapping = platformMappings.get(adConfig.getPlatform());
        }
        BaseFeedAd type = null;
        if (mapping != null) {
            String feedClazz = mapping.getFeed();
            if (!TextUtils.isEmpty(feedClazz)) {
                try {
                    // The feed class must declare a public constructor taking (Context, ViewGroup,
                    // AdConfig, int, IAdListener). Any other shape ends in NoSuchMethodException
                    // and a null result.
                    Constructor mConstructor =
                            Class.forName(feedClazz).getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
                    type = (BaseFeedAd) mConstructor.newInstance(activity, adRootView, adConfig, bottomPx, listener);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return type;
    }

    /**
     * Builds a banner for the config's platform, passing the Activity in the Context slot and
     * bottomPx through unchanged. Returns null for a null or unmapped platform, or on any failure
     * while loading or constructing the class.
     */
    public BaseAd createBannerAd(Activity activity, AdConfig adConfig, ViewGroup adRootView, int bottomPx, IAdListener listener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        // The caller's config keeps type 0 afterwards.
        adConfig.setAdType(0);
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform())) {
            mapping = platformMappings.get(adConfig.getPlatform());
        }
        BaseAd type = null;
        if (mapping != null) {
            // A platform with no banner class gives a null class name here. Class.forName then
            // throws, and the exception is caught, so the method returns null.
            String bannerClazz = mapping.getBanner();
            try {
                Constructor mConstructor =
                        Class.forName(bannerClazz).getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
                type = (BaseAd) mConstructor.newInstance(activity, adRootView, adConfig, bottomPx, listener);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Builds a video ad through a constructor whose last parameter is IVideoAdListener, not
     * IAdListener, so the registered video classes must declare that exact parameter list.
     */
    public BaseVideoAd createVideoAd(Context activity, AdConfig mgcAdSDKConfig, ViewGroup adRootView, int bottomPx, IVideoAdListener listener) {
        if (mgcAdSDKConfig == null) {
            mgcAdSDKConfig = new AdConfig();
        }
        // A bottomPx of 2, together with a horizontal video position id, switches the config to ad
        // type 11 (horizontal video). The same bottomPx value is still passed on to the ad
        // constructor.
        mgcAdSDKConfig.setAdType(5);
        // Example: bottomPx 2 with an empty horizontal id keeps type 5, and bottomPx 1 with a
        // horizontal id also keeps type 5.
        if (bottomPx == 2 && !TextUtils.isEmpty(mgcAdSDKConfig.getVideo_horizontal_pos_id())) {
            mgcAdSDKConfig.setAdType(11);
        }
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(mgcAdSDKConfig.getPlatform())) {
            mapping = platformMappings.get(mgcAdSDKConfig.getPlatform());
        }
        BaseVideoAd type = null;
        if (mapping != null) {
            String videoClazz = mapping.getVideo();
            try {
                Constructor mConstructor =
                        Class.forName(videoClazz).getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IVideoAdListener.class);
                type = (BaseVideoAd) mConstructor.newInstance(activity, adRootView, mgcAdSDKConfig, bottomPx, listener);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Builds an interstitial through the same five-argument constructor shape as banners, with the
     * config retyped to 1.
     */
    public BaseAd createInterstitialAd(Context activity, AdConfig adConfig, ViewGroup adRootView, int bottomPx, IAdListener listener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        // As with banners, a platform without an interstitial class ends in a caught exception and
        // a null result.
        adConfig.setAdType(1);
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform())) {
            mapping = platformMappings.get(adConfig.getPlatform());
        }
        BaseAd type = null;
        if (mapping != null) {
            String interstitialClazz = mapping.getInterstitial();
            try {
                Constructor mConstructor =
                        Class.forName(interstitialClazz).getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
                type = (BaseAd) mConstructor.newInstance(activity, adRootView, adConfig, bottomPx, listener);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * skipTime goes in the int slot of the splash constructor, where the other ad kinds pass
     * bottomPx. Returns null for an unmapped platform or a platform without a splash class.
     */
    @Keep
    public BaseAd getSplashAD(Activity activity, AdConfig adConfig, ViewGroup adRootView, int skipTime, IAdListener listener) {
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        // The caller's config keeps type 4 afterwards.
        adConfig.setAdType(4);
        AdClassMapping mapping = null;
        if (!TextUtils.isEmpty(adConfig.getPlatform())) {
            mapping = platformMappings.get(adConfig.getPlatform());
        }
        BaseAd type = null;
        if (mapping != null) {
            String splashClazz = mapping.getSplash();
            // Unlike banner and interstitial creation, an unset splash class is checked before any
            // class loading.
            if (!TextUtils.isEmpty(splashClazz)) {
                try {
                    Constructor mConstructor =
                            Class.forName(splashClazz).getConstructor(Context.class, ViewGroup.class, AdConfig.class, int.class, IAdListener.class);
                    type = (BaseAd) mConstructor.newInstance(activity, adRootView, adConfig, skipTime, listener);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return type;
    }

    /**
     * Class.forName also runs the class's static initializer. Only Exception is caught, so an
     * Error such as NoClassDefFoundError is not turned into false.
     */
    public boolean isClassAvailable(String clz) {
        boolean ret = true;
        try {
            Class.forName(clz);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Walks the strategy list in order and starts each platform whose name is a registered key,
     * using a config built from that entry. Results of startPlatformAd are ignored, and two
     * entries with the same ordinary name start that manager twice. Example: entries [tm,
     * integralwall, X], all registered, start tm and X, skip integralwall, and set
     * integralWallEnabled.
     */
    public void initPlatformAds(Context activity) {
        // policy must be non-null here. Both callers set it before posting this method.
        List<MgcAdNewPolicy.AdStragtegy> list = policy.getAdstrategyinfo();
        boolean hasInintTm = false;
        for (MgcAdNewPolicy.AdStragtegy adStragtegy : list) {
            String platformName = adStragtegy.getName();
            if (!TextUtils.isEmpty(platformName)) {
                // Only platforms in platformMappings are started. The key match is case sensitive,
                // while the tm and mgc_ad checks below ignore case.
                if (platformMappings.containsKey(platformName)) {
                    if (platformName.equalsIgnoreCase("tm") || platformName.equalsIgnoreCase("integralwall") || platformName.equalsIgnoreCase("integralwallmix")) {
                        // the tm platforms share one manager, so only the first one is started
                        if (!hasInintTm) {
                            startPlatformAd(platformName, activity, buildAdConfig(adStragtegy));
                        }
                        // The static flag is set for every tm-family entry found, including those
                        // whose start is skipped.
                        integralWallEnabled = true;
                        hasInintTm = true;
                    } else {
                        // mgc_ad has a mapping but is never started from here.
                        if (!platformName.equalsIgnoreCase("mgc_ad")) {
                            startPlatformAd(platformName, activity, buildAdConfig(adStragtegy));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the same header fields as buildAdConfig, but fills only banner fields, taken from the
     * first type 0 ad with a usable position id. Other ad kinds' ids, tokens and url are left
     * unset. Returns null when no such ad exists.
     */
    public AdConfig buildBannerConfig(MgcAdNewPolicy.AdStragtegy adStragtegy, int width, int height) {
        AdConfig adConfig = new AdConfig();
        adConfig.type = adStragtegy.getJointype();
        adConfig.id = adStragtegy.getId();
        adConfig.setPlatform(adStragtegy.getName());
        adConfig.setApp_id(adStragtegy.getSDKKEY());
        adConfig.setApp_token(adStragtegy.getSDKTOKEN());
        adConfig.setAppName(adStragtegy.getApp_name());

        adConfig.setHb_max_coins(adStragtegy.getHb_max_coins());
        adConfig.setHb_min_coins(adStragtegy.getHb_min_coins());
        adConfig.setHb_rate(adStragtegy.getHb_rate());
        adConfig.setIs_open_hb(adStragtegy.getIs_open_hb());

        boolean hasValidAds = false;

        // A missing or non-positive size falls back to 640 by 100.
        if (width > 0 && height > 0) {

        } else {
            // Example: width 320 with height 0 becomes 640 by 100, because both values are
            // replaced when either one is non-positive.
            width = 640;
            height = 100;
        }
        if (adStragtegy.getAds() != null && !adStragtegy.getAds().isEmpty()) {
            for (int i = 0; i < adStragtegy.getAds().size(); i++) {
                MgcAdNewPolicy.AdStragtegy.Ads ads = adStragtegy.getAds().get(i);
                int adType = ads.getType();
                if (adType == 0) {
                    if (TextUtils.isEmpty(ads.getPosId()) || ads.getPosId().equalsIgnoreCase("null")) {
                        continue;
                    } else {
                        hasValidAds = true;
                        // The ad's own size is what gets copied into the config. The requested
                        // width and height only feed the dh comparison.
                        int bannerAdWidth = ads.getBanner_width();
                        int bannerAdHeight = ads.getBanner_height();
                        // dh is the height gap after scaling the ad's own aspect to the requested
                        // width. Example: a 600 by 90 ad at width 640 scales to 90 * 640 / 600 =
                        // 96, so dh = |96 - 100| = 4. The first type 0 ad with a usable position
                        // id is taken.
                        int dh = bannerAdWidth == 0 ? 0 : Math.abs(bannerAdHeight * width / bannerAdWidth - height);
                        if (dh < Integer.MAX_VALUE) {
                            adConfig.setBanner_width(ads.getBanner_width());
                            adConfig.setBanner_height(ads.getBanner_height());
                            adConfig.setBanner_pos_id(ads.getPosId());
                            adConfig.bannerToken = ads.getToken();
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
        // Null means the entry has no type 0 ad with a usable position id.
        return hasValidAds ? adConfig : null;
    }

    /**
     * Copies the entry's header fields, then one position id per ad type. The join type goes into
     * type, and the strategy name goes into platform, which the create methods use as the mapping
     * key. No position id is validated here, so an empty or "null" id is copied as it stands.
     */
    public AdConfig buildAdConfig(MgcAdNewPolicy.AdStragtegy adStragtegy) {
        AdConfig adConfig = new AdConfig();
        adConfig.type = adStragtegy.getJointype();
        adConfig.id = adStragtegy.getId();
        adConfig.setPlatform(adStragtegy.getName());
        adConfig.setApp_id(adStragtegy.getSDKKEY());
        adConfig.setApp_token(adStragtegy.getSDKTOKEN());
        adConfig.setAppName(adStragtegy.getApp_name());

        adConfig.setHb_max_coins(adStragtegy.getHb_max_coins());
        adConfig.setHb_min_coins(adStragtegy.getHb_min_coins());
        adConfig.setHb_rate(adStragtegy.getHb_rate());
        adConfig.setIs_open_hb(adStragtegy.getIs_open_hb());

        // Each ad type fills its own field. A later ad of the same type overwrites an earlier one,
        // and url ends up holding the last ad's url whatever its type. Types 5 and 11 both write
        // videoToken, so the later one wins.
        if (adStragtegy.getAds() != null && !adStragtegy.getAds().isEmpty()) {
            for (int i = 0; i < adStragtegy.getAds().size(); i++) {
                MgcAdNewPolicy.AdStragtegy.Ads ads = adStragtegy.getAds().get(i);
                int adType = ads.getType();
                if (adType == 0) {
                    adConfig.setBanner_pos_id(ads.getPosId());
                    adConfig.bannerToken = ads.getToken();
                } else if (adType == 1) {
                    adConfig.setInterstitial_pos_id(ads.getPosId());
                } else if (adType == 4) {
                    adConfig.setSplash_pos_id(ads.getPosId());
                } else if (adType == 5) {
                    adConfig.setVideo_pos_id(ads.getPosId());
                    adConfig.videoToken = ads.getToken();
                    // Only type 5 ads supply skip time and task coins. Type 11 supplies only its
                    // position id and token.
                    adConfig.setSkipVideoNum(ads.getSkip_ad_time());
                    adConfig.setTask_success_coins(ads.getTask_success_coins());
                } else if (adType == 11) {
                    adConfig.setVideo_horizontal_pos_id(ads.getPosId());
                    adConfig.videoToken = ads.getToken();
                } else if (adType == 12) {
                    adConfig.setFeed_pos_id(ads.getPosId());
                }
                adConfig.url = ads.getUrl();
            }
        }
        return adConfig;
    }

    /**
     * Restarts the next video search from the first entry, instead of from the last chosen one.
     */
    public void resetVideoIndex() {
        videoIndex = 0;
    }

    /**
     * Sets the banner scan to start from the first entry, like resetVideoIndex.
     */
    public void resetBannerIndex() {
        bannerIndex = 0;
    }

    /**
     * Sets the interstitial scan to start from the first entry.
     */
    public void resetInterstitialIndex() {
        interstitialIndex = 0;
    }

    /**
     * Uses one show of the current video entry's first type 5 ad and persists the whole policy as
     * the active config. This keeps the remaining counts across restarts on the same day. The
     * argument is not used.
     */
    public void reduceVideoShowCount(boolean needEffectActivite) {
        // The bound check covers a position left over from a longer policy. The change is made on
        // the live policy, so the next getVideoAdConfig sees it at once.
        if (videoIndex != -1 && videoIndex < policy.getAdstrategyinfo().size()) {
            List<MgcAdNewPolicy.AdStragtegy.Ads> adsList = policy.getAdstrategyinfo().get(videoIndex).getAds();
            for (int j = 0; j < adsList.size(); j++) {
                MgcAdNewPolicy.AdStragtegy.Ads ads = adsList.get(j);
                if (ads.getType() == 5) {
                    // Example: a count of 1 drops to 0 and is saved, and the next video scan
                    // treats this entry as not eligible. A count of 0 or below is left alone and
                    // nothing is saved, so a negative count never reaches the 0 that ends
                    // eligibility.
                    if (ads.getFirst_show_num() > 0) {
                        ads.setFirst_show_num(ads.getFirst_show_num() - 1);
                        AdControl.saveActiveAdConfig(new Gson().toJson(policy));
                    }
                    // Only the first type 5 ad in the entry is counted, even when the entry has
                    // several.
                    break;
                }
            }
        }
    }

    /**
     * Uses one show of the current banner entry's first type 0 ad and persists the policy as the
     * active config. The argument is not used.
     */
    public void reduceBannerShowCount(boolean needEffectActivite) {
        // Same rule as reduceVideoShowCount, applied to the first type 0 ad of the banner entry.
        if (bannerIndex != -1) {
            List<MgcAdNewPolicy.AdStragtegy.Ads> adsList = policy.getAdstrategyinfo().get(bannerIndex).getAds();
            for (int j = 0; j < adsList.size(); j++) {
                MgcAdNewPolicy.AdStragtegy.Ads ads = adsList.get(j);
                if (ads.getType() == 0) {
                    // Example: a count of 2 becomes 1, and the whole policy is saved as the active
                    // copy.
                    if (ads.getFirst_show_num() > 0) {
                        ads.setFirst_show_num(ads.getFirst_show_num() - 1);
                        AdControl.saveActiveAdConfig(new Gson().toJson(policy));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns true, leaving the index unchanged, when the current entry is the last one. Otherwise
     * moves to the next entry without checking it. The next getVideoAdConfig call validates it
     * from there.
     */
    public boolean advanceVideoIndex() {
        // Example with 3 entries: position 1 moves to 2 and returns false, while position 2
        // returns true and stays. A position of -1 moves to 0.
        boolean finished = false;
        if (videoIndex == policy.getAdstrategyinfo().size() - 1) {
            finished = true;
        } else {
            videoIndex = videoIndex + 1;
        }
        return finished;
    }

    /**
     * Same rule as advanceVideoIndex, for the banner index.
     */
    public boolean advanceBannerIndex() {
        // Example with 2 entries: position -1 moves to 0, 0 moves to 1, and 1 returns true.
        boolean finished = false;
        if (bannerIndex == policy.getAdstrategyinfo().size() - 1) {
            finished = true;
        } else {
            bannerIndex = bannerIndex + 1;
        }
        return finished;
    }

    /**
     * Returns 0 when no video entry is selected (-1) or the selected entry has no type 5 ad.
     */
    public int getVideoSkipTime() {
        int skipTime = 0;
        if (videoIndex != -1) {
            List<MgcAdNewPolicy.AdStragtegy.Ads> adsList = policy.getAdstrategyinfo().get(videoIndex).getAds();
            for (int j = 0; j < adsList.size(); j++) {
                MgcAdNewPolicy.AdStragtegy.Ads ads = adsList.get(j);
                // The first type 5 ad wins, and later ones are not read.
                if (ads.getType() == 5) {
                    skipTime = ads.getSkip_ad_time();
                    break;
                }
            }
        }
        return skipTime;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    /**
     * Accepts only indexes below the size of the strategy list; other values are logged and ignored.
     */
    public void setVideoIndex(int videoIndex) {
        // Example with 4 entries: 3 is stored and 4 is ignored. -1 also passes the check and marks
        // no selection.
        if (videoIndex < policy.getAdstrategyinfo().size()) {
            this.videoIndex = videoIndex;
        } else {
            LetoTrace.d("AdManager", "set ad config index exception");
        }
    }

    /**
     * The tm manager methods are reached by reflection, so builds without that class still compile
     * and run.
     */
    public void loadTmVideoAd(Context activity, IAdCallback adCallback) {
        if (!isClassAvailable(tmManagerClass)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
        }
        try {
            final Class mClass = Class.forName(tmManagerClass);
            // getMethod finds only public methods whose parameter types are exactly Context and
            // IAdCallback.
            final Method mLoadTmVideoAd = mClass.getMethod("loadTmVideoAd", Context.class, IAdCallback.class);
            // These are static methods. Method.invoke ignores the receiver argument for static
            // methods, so passing the Class object works.
            mLoadTmVideoAd.invoke(mClass, activity, adCallback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            // Errors raised while loading or linking the class are not Exceptions, and this clause
            // passes them to the callback as a failure too.
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Each tm report method calls the static method of the same name on the tm manager. Failures
     * are only printed.
     */
    public void reportTmVideoAdShow(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmVideoAdShow = mClass.getMethod("reportTmVideoAdShow", Context.class);
            // The Class object is passed as the receiver, which invoke ignores for static methods.
            // An instance method with this name would make invoke throw IllegalArgumentException,
            // which the Exception clause catches.
            mreportTmVideoAdShow.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a click report to the tm manager's static reportTmVideoAdClick(Context). Failures
     * are printed only.
     */
    public void reportTmVideoAdClick(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmVideoAdClick = mClass.getMethod("reportTmVideoAdClick", Context.class);
            mreportTmVideoAdClick.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a download-start report to the static reportTmAdAppDownloadStart(Context). Failures
     * are printed only.
     */
    public void reportTmAdAppDownloadStart(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmAdAppDownloadStart = mClass.getMethod("reportTmAdAppDownloadStart", Context.class);
            mreportTmAdAppDownloadStart.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pkgName is passed as the second argument, so the target must take (Context, String).
     */
    public void reportTmAdAppDownloadSucceed(Context activity, String pkgName) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmAdAppDownloadSucceed = mClass.getMethod("reportTmAdAppDownloadSucceed", Context.class, String.class);
            mreportTmAdAppDownloadSucceed.invoke(mClass, activity, pkgName);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an install report to the static reportTmAdAppInstallSucceed(Context). Failures are
     * printed only.
     */
    public void reportTmAdAppInstallSucceed(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmAdAppInstallSucceed = mClass.getMethod("reportTmAdAppInstallSucceed", Context.class);
            mreportTmAdAppInstallSucceed.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an activation report to the static reportTmAdAppActive(Context). Failures are
     * printed only.
     */
    public void reportTmAdAppActive(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mreportTmAdAppActive = mClass.getMethod("reportTmAdAppActive", Context.class);
            mreportTmAdAppActive.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static getTmTaskList(Context) on the tm manager. The reflective call's return
     * value is discarded.
     */
    @Keep
    public void getTmTaskList(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mgetTmTaskList = mClass.getMethod("getTmTaskList", Context.class);
            mgetTmTaskList.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static submitTmTaskList(Context). As with the other report calls, failures are
     * only printed.
     */
    @Keep
    public void submitTmTaskList(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method msubmitTmTaskList = mClass.getMethod("submitTmTaskList", Context.class);
            msubmitTmTaskList.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static checkTmTaskList(Context). Its return value is discarded.
     */
    @Keep
    public void checkTmTaskList(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mcheckTmTaskList = mClass.getMethod("checkTmTaskList", Context.class);
            mcheckTmTaskList.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reflective call returns a boxed Integer. Any failure, including a null return during
     * unboxing, ends in 0.
     */
    @Keep
    public int getTmTaskSize(Context activity) {
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mgetTmRecentTaskNumber = mClass.getMethod("getTmRecentTaskNumber", Context.class);
            // A non-Integer return would throw ClassCastException, which the Exception clause
            // turns into 0.
            return (Integer) mgetTmRecentTaskNumber.invoke(mClass, activity);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Calls the static loadTmDownloadAd on the tm manager. Every failure reaches adCallback.onFail
     * with code -1 when a callback is given.
     */
    @Keep
    public void loadTmDownloadAd(Context context, IAdCallback adCallback) {
        if (!isClassAvailable(tmManagerClass)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
        }
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mloadTmDownloadAd = mClass.getMethod("loadTmDownloadAd", Context.class, IAdCallback.class);
            mloadTmDownloadAd.invoke(mClass, context, adCallback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
    }

    /**
     * Calls the static loadTmDownloadAppList on the tm manager. Every failure reaches
     * adCallback.onFail with code -1 when a callback is given.
     */
    @Keep
    public void loadTmDownloadAppList(Context context, IAdCallback adCallback) {
        if (!isClassAvailable(tmManagerClass)) {
            if (adCallback != null) {
                adCallback.onFail(-1, "unsupport");
            }
        }
        try {
            final Class mClass = Class.forName(tmManagerClass);
            final Method mloadTmDownloadAppList = mClass.getMethod("loadTmDownloadAppList", Context.class, IAdCallback.class);
            mloadTmDownloadAppList.invoke(mClass, context, adCallback);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adCallback != null) {
                adCallback.onFail(-1, e.getMessage());
            }
        }
    }
}

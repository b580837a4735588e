/*
 * The public entry point the host app calls. initSdk records the context and runs the setup task
 * on the shared executor, while parseMsgToResultMap copies the caller's extras, adds the centre
 * number and receive time, and hands them to ParseUtilCommon. ParseCardManager,
 * ParseRichBubbleManager and ParseSmsToBubbleUtil all parse through parseMsgToResultMap, so its
 * null rules hold for them too. Both initSdk and every parse store the context in Constant, which
 * other managers read back through Constant.getContext. The logo download marks its path in
 * publicLogoLoading and clears the mark when it ends.
 */
package cn.com.xy.sms.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import cn.com.xy.sms.sdk.Iservice.IBizportSdkInit;
import cn.com.xy.sms.sdk.Iservice.ParseUtilCommon;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.ParseItemManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.net.NetRequester;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.service.updateservice.MonitorWifiService;
import cn.com.xy.sms.sdk.service.updateservice.UpdateService;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The SDK's entry: init, the parse of a message by the engine, the update service and the logos
 * of public accounts.
 */
public class ParseManager {
    /**
     * A copy-on-write list, so it can be iterated while other threads add or remove entries.
     */
    public static List<IBizportSdkInit> mBizportSdkInitList = new CopyOnWriteArrayList<IBizportSdkInit>();
    /**
     * Logo paths with a load in progress; downAndCreateDrawable drops a path once its attempt
     * ends.
     */
    public static Map<String, Long> publicLogoLoading = new ConcurrentHashMap<String, Long>();
    public static Map<String, CountDownLatch> beforePublicLogoLoading = new ConcurrentHashMap<String, CountDownLatch>();
    private static volatile boolean netCheckRunning = false;

    /**
     * The context is stored before the task is queued, so parses made right after this call
     * already find it; a null extend becomes an empty map for the task.
     */
    public static void initSdk(Context context, String channel, String iccid, boolean preLoadEnable,
            boolean smsLocateEnable, Map<String, String> extend) {
        Constant.initContext(context);
        ExecutorHolder.executor.execute(new SdkInitTask(context, channel, iccid, preLoadEnable,
                smsLocateEnable, extend == null ? new HashMap<String, String>() : extend));
    }

    public static boolean isInitData() {
        return ParseItemManager.isInitData();
    }

    /** The engine's result map for one message, or null when it found nothing. */
    public static Map<String, Object> parseMsgToResultMap(Context context, String phoneNumber, String centerNum,
            String smsContent, long receiveTime, Map<String, String> extend) {
        // A null or empty body returns null before any other work is done.
        if (StringUtils.isNull(smsContent)) {
            return null;
        }
        Constant.initContext(context);
        // A copy, so the keys added below never change the caller's map.
        Map<String, String> ext = extend == null ? new HashMap<String, String>() : new HashMap<String, String>(extend);
        if (centerNum != null) {
            ext.put("SMS_CENTER_NUM", centerNum);
        }
        // msgTime is set only for a positive time: 5000 becomes the string "5000", and 0 or less
        // adds nothing.
        if (receiveTime > 0) {
            ext.put("msgTime", String.valueOf(receiveTime));
        }
        Map<String, Object> result = ParseUtilCommon.parseMessage(phoneNumber, smsContent, ext);
        // An empty result is folded into null, so callers have one case to check.
        return result == null || result.isEmpty() ? null : result;
    }

    public static Map<String, Object> parseMsg(Context context, String phoneNumber, String centerNum,
            String smsContent, long receiveTime, Map<String, String> extend) {
        return parseMsgToResultMap(context, phoneNumber, centerNum, smsContent, receiveTime, extend);
    }

    public static void addViewVersion(String day, String viewVersion) {
        // The key is built from the day: day "x" gives "VIEW_VERSION_x".
        SysParamEntityManager.setParam("VIEW_VERSION_" + day, viewVersion);
    }

    public static void cleanToken(Context context) {
        NetRequester.clearSession(true, null);
    }

    public static void setNetCheckRunning(boolean running) {
        netCheckRunning = running;
    }

    public static void startUpdateService(Context context, Map params) {
        Intent intent = UpdateService.getIntent(context);
        context.startService(intent);
    }

    /** Downloads of the rule jars wait for a wifi network. */
    public static void startJobScheduler(Context context, Map params) {
        try {
            JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The job needs an unmetered network and repeats every 86,400,000 ms (24 × 60 × 60 ×
            // 1000, one day). Any failure, such as a missing scheduler service, is swallowed and
            // leaves nothing scheduled.
            js.schedule(new JobInfo.Builder(0x7879, new ComponentName(context, MonitorWifiService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED).setPeriodic(24 * 60 * 60 * 1000L)
                    .build());
        } catch (Throwable e) {
        }
    }

    /**
     * The logo at logoPath, downloaded from logoUrl first when missing (or when an update is
     * asked for), scaled to width x height, to the callback; null when there is none.
     */
    public static void downAndCreateDrawable(Context context, String logoUrl, String logoMd5, String logoName,
            String logoPath, int width, int height, SdkCallBack callBack, boolean needUpdate) {
        try {
            File file = new File(logoPath);
            // A download happens only with a non-empty url, and only when the file is missing or
            // an update is asked for; an existing file with needUpdate false is used as it is.
            if ((needUpdate || !file.exists()) && !StringUtils.isNull(logoUrl)) {
                FileUtils.downFileAndVerifyWithMd5(logoUrl, logoPath, logoMd5, true);
            }
            // The file is tested again because the download may not have produced it; decodeFile
            // can also return null for data it can't read.
            Bitmap bm = file.exists() ? BitmapFactory.decodeFile(logoPath) : null;
            // Scaling needs both sizes above 0; a width or height of 0 keeps the bitmap's own
            // size.
            if (bm != null && width > 0 && height > 0) {
                bm = Bitmap.createScaledBitmap(bm, width, height, true);
            }
            XyUtil.doXycallBackResult(callBack, bm == null ? null : new BitmapDrawable(context.getResources(), bm));
        } finally {
            // Runs even when the download or the decode throws, so the path never stays marked as
            // loading.
            publicLogoLoading.remove(logoPath);
        }
    }
}

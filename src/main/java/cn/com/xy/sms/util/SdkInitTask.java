/*
 * Performs SDK start-up on one thread. It resolves the application context and stores the init
 * parameters, app key and queue setup. It then initialises DexUtil and its big jar, runs each
 * registered IBizportSdkInit, and queues background tasks. Finally it does a one-off token
 * cleanup, starts update and job scheduling, and registers observers. Steps run in written order,
 * and a Throwable at any step skips all later ones.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.Iservice.IBizportSdkInit;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.iccid.IccidLocationUtil;
import cn.com.xy.sms.sdk.net.DeviceIdManager;
import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.sdk.queue.QueueManager;
import cn.com.xy.sms.sdk.queue.QueueTask;
import cn.com.xy.sms.sdk.service.logupload.LogUploadObserver;
import cn.com.xy.sms.sdk.service.userportrayservice.CycleObserver;
import cn.com.xy.sms.sdk.util.DateUtils;
import cn.com.xy.sms.sdk.util.UpdateConfig;

import java.util.Map;

final class SdkInitTask implements Runnable {
    private String appKey;
    private String channelId;
    private boolean isOnline;
    private boolean isSync;
    private Context context;
    private Map initParams;

    SdkInitTask(Context context, String appKey, String channelId,
            boolean online, boolean isSync, Map params) {
        this.context = context;
        this.appKey = appKey;
        this.channelId = channelId;
        this.isOnline = online;
        this.isSync = isSync;
        this.initParams = params;
    }

    @Override
    public final void run() {
        try {
            // Falls back to the given context when getApplicationContext returns null. The
            // IBizportSdkInit hooks and the ParseManager calls below still receive this.context,
            // not this resolved one.
            Context context = this.context.getApplicationContext() != null ? this.context
                    .getApplicationContext() : this.context;
            SysParamEntityManager.initParams(context, this.appKey,
                    this.channelId, this.isOnline, this.isSync, this.initParams);
            KeyManager.setAppKey(this.appKey);
            QueueManager.init();

            DexUtil.init();
            // With a SYNCHRONIZED key, the big-jar step moves to ExecutorHolder.executor and the
            // rest continues without waiting for it; without the key it runs inline first.
            // initParams must be non-null here, or this call throws and ends initialisation.
            if (initParams.containsKey("SYNCHRONIZED")) {
                ExecutorHolder.executor
                        .execute(new BigJarInitTask(SdkInitTask.this));
            } else {
                DexUtil.beforeInitBigJar();
            }
            if (ParseManager.mBizportSdkInitList != null
                    && ParseManager.mBizportSdkInitList.size() > 0) {
                for (int i = 0; i < ParseManager.mBizportSdkInitList.size(); i++) {
                    IBizportSdkInit init = ParseManager.mBizportSdkInitList
                            .get(i);
                    if (init != null) {
                        init.initSdkContext(
                                this.context,
                                this.appKey,
                                this.initParams);
                    }
                }
            }
            // 获取addView资源版本号
            if (UpdateConfig.getInstance().isAddViewVersion()) {
                // The version is recorded under today's date string in yyyyMMdd form.
                String viewVersion = DexUtil.getBubbleViewVersion(null);
                ParseManager.addViewVersion(
                        DateUtils.getCurrentTimeString("yyyyMMdd"), viewVersion);
            }
            // These tasks are queued only after DexUtil and the registered hooks have been set up.
            QueueManager.addTask(new QueueTask(2));
            QueueManager.addTask(new QueueTask(7));
            QueueManager.addTask(new QueueTask(18));
            // 换号检测
            IccidLocationUtil.changeIccidAreaCode(true);
            // 初始化设备ID
            DeviceIdManager.getDeviceId(false);
            // 清除旧的token数据
            if (!SysParamEntityManager.getBooleanParam(context,
                    "isCleanOldToken", false)) {
                // Reading the flag with default false and then storing "true" makes this cleanup
                // run only until the flag is first set.
                ParseManager.cleanToken(this.context);
                SysParamEntityManager.setParam(
                        "isCleanOldToken", "true");
            }
            // 开始升级
            ParseManager.startUpdateService(this.context, this.initParams);
            ParseManager.startJobScheduler(this.context, this.initParams);
            // 注册一些监听
            CycleObserver.register();
            LogUploadObserver.registerUploadObserver();
        } catch (Throwable e) {
        }
    }
}

package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Applies emergency updates: every ten minutes it checks the emergency version the update thread
 * saved (EM_VERSION) and, when it changed, has the engine drop its cached rules.
 */
public class EmExecutor {
    private static ScheduledExecutorService timer;
    private static String appliedVersion;

    public static synchronized void periodExe() {
        if (timer != null) {
            return;
        }
        appliedVersion = DexUtil.getSysParamConfig("EM_VERSION", "");
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 10, 10, TimeUnit.MINUTES);
    }

    static void check() {
        try {
            String ver = DexUtil.getSysParamConfig("EM_VERSION", "");
            if (!ver.equals(appliedVersion)) {
                appliedVersion = ver;
                DexUtil.doExecuteUpdate("CLEAN_CACHE", null);
            }
        } catch (Throwable e) {
        }
    }
}

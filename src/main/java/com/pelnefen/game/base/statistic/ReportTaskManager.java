/*
 * Builds statistic logs for a game session and hands them to GameStatisticManager.send.
 * sendStartLog stamps the wall-clock start and sendEndLog turns it into whole seconds, then clears
 * it, so calls are expected to pair start then end. Both fill their map through the private log
 * method, which falls back to the stored application context and appId when arguments are null.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.Map;

/**
 * Logs a running game's start, continue and suspend; the suspend log carries the seconds played
 * since the last start or continue.
 */
@Keep
public class ReportTaskManager {
    private final Context context;
    private String appId;
    private String clientKey;
    private String serviceKey;
    /**
     * Epoch milliseconds of the last start log, or 0 when no start is open; the two send methods
     * share it.
     */
    private long startTime;

    public ReportTaskManager(Context context) {
        // Keeps the application context so no Activity is held; it is used whenever a call passes
        // a null ctx.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public void sendStartLog(Context ctx, String gameId, int event, int scene, GameStatisticManager.StatisticCallBack callBack) {
        startTime = System.currentTimeMillis();
        Map<String, Object> log = log(ctx, gameId, event, scene);
        GameStatisticManager.send(ctx == null ? context : ctx, log, callBack);
    }

    public void sendEndLog(Context ctx, String gameId, int event, int scene) {
        Map<String, Object> log = log(ctx, gameId, event, scene);
        // Integer division truncates, so 2999 ms gives 2 seconds; with no recorded start (0) the
        // duration is 0 rather than the whole time since the epoch.
        long duration = startTime == 0 ? 0 : (System.currentTimeMillis() - startTime) / 1000;
        log.put("duration", duration);
        // Reset so a second end log without a new start reports 0.
        startTime = 0;
        GameStatisticManager.send(ctx == null ? context : ctx, log, null);
    }

    private Map<String, Object> log(Context ctx, String gameId, int event, int scene) {
        // A null gameId falls back to the appId given through setAppId.
        Map<String, Object> log = GameStatisticManager.baseLog(ctx == null ? context : ctx,
                gameId == null ? appId : gameId, event);
        log.put("scene", scene);
        log.put("ckey", clientKey);
        log.put("skey", serviceKey);
        return log;
    }
}

/*
 * Builds integral-wall task logs and reports them as JSON to the SDK statistic endpoint with an
 * RxVolley GET. sendIntegralTask fills an IntegralTaskLog from the channel ID, the logged-in user
 * ID and the caller's values. The fixed-code helpers and sendVideoClick each supply a preset
 * login_type, either through sendIntegralTask or by building the log directly. Every report made
 * from inside this class passes a null callback, so its delivery result is discarded; only outside
 * callers of sendReportLog can observe one.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.IntegralTaskLog;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;

@Keep
public class IntegralTaskReportManager {

    private static final String TAG = IntegralTaskReportManager.class.getSimpleName();

    /**
     * A null log returns without sending or calling back. Any Throwable raised while serialising
     * or dispatching is swallowed, and callBack is then never invoked.
     */
    public static void sendReportLog(final Context context, IntegralTaskLog taskLog, final StatisticCallBack callBack) {
        if (taskLog == null) {
            return;
        }
        try {
            LetoTrace.d(TAG, "report: " + new Gson().toJson(taskLog));
            HttpCallbackDecode<Object> callbackDecode = new HttpCallbackDecode<Object>(context, null) {

                @Override
                public void onDataSuccess(Object object) {
                    if (callBack != null) {
                        // Success carries an empty code string whatever the response holds.
                        callBack.onSuccess("");
                    }
                }

                @Override
                public void onFailure(String err, String msg) {
                    super.onFailure(err, msg);
                    if (callBack != null) {
                        // The parent handler runs first, and the caller then always gets "-1" as
                        // the code rather than the err value received.
                        callBack.onFail("-1", msg);
                    }

                }
            };

            // The JSON form of the log is wrapped by HttpParamsBuild, and its params go out with
            // the GET request.
            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(taskLog), false);
            RxVolley.get(SdkApi.sendStatisticLog(), build.getHttpParams(), callbackDecode);
        } catch (NoSuchMethodError e) {

        } catch (Exception e) {
        } catch (Throwable throwable) {
        }
    }

    /**
     * Builds one log and sends it without a callback. integralwall_info is set only when
     * integralWallInfo is non-null; otherwise the log keeps its default.
     */
    public static void sendIntegralTask(final Context context, int loginType, String ckey, String gameId, int adFrom, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom, int isFailure) {
        IntegralTaskLog taskLog = new IntegralTaskLog();
        taskLog.setApp_id(BaseAppUtil.getChannelID(context));
        taskLog.setMobile(LoginManager.getUserId(context));
        taskLog.setCkey(ckey);
        taskLog.setGame_id(gameId);
        taskLog.setLogin_type(loginType);
        taskLog.setIntegralwall_type(integralwallType);
        taskLog.setIntegralwall_from(integralwallFrom);
        taskLog.setAd_from(adFrom);
        if (integralWallInfo != null) {
            taskLog.setIntegralwall_info(integralWallInfo);
        }
        taskLog.setFail(isFailure);
        sendReportLog(context, taskLog, null);
    }

    /**
     * 发送加载成功上报
     */
    public static void sendLoadedIntegralTask(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom, int isFailure) {
        // The helpers below differ only in the login_type code passed here, 46 through 51. ad_from
        // is fixed at 4, and only this loaded report lets the caller choose the fail flag; the
        // others send 0.
        sendIntegralTask(context, 46, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, isFailure);
    }

    public static void sendDownloadStart(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom) {
        sendIntegralTask(context, 47, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, 0);
    }

    public static void sendDownloadSucceed(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom) {
        sendIntegralTask(context, 48, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, 0);
    }

    public static void sendInstallSucceed(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom) {
        sendIntegralTask(context, 49, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, 0);
    }

    public static void sendOpenApp(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom) {
        sendIntegralTask(context, 50, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, 0);
    }

    public static void sendGetReward(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo, int integralwallFrom) {
        sendIntegralTask(context, 51, ckey, gameId, 4, integralwallType, integralWallInfo, integralwallFrom, 0);
    }

    /**
     * 发送点击视频的上报
     */
    public static void sendVideoClick(final Context context, String ckey, String gameId, int integralwallType) {
        // Unlike the other helpers, this sets no ad_from, integralwall_from, integralwall_info or
        // fail value, so those stay at IntegralTaskLog's defaults.
        IntegralTaskLog taskLog = new IntegralTaskLog();
        taskLog.setApp_id(BaseAppUtil.getChannelID(context));
        taskLog.setMobile(LoginManager.getUserId(context));
        taskLog.setCkey(ckey);
        taskLog.setGame_id(gameId);
        taskLog.setLogin_type(52);
        taskLog.setIntegralwall_type(integralwallType);
        sendReportLog(context, taskLog, null);
    }

    @Keep
    public interface StatisticCallBack {
        void onSuccess(String code);

        void onFail(String code, String msg);
    }

}

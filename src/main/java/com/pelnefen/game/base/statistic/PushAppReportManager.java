/*
 * Reports push-app download, install and open events as JSON to the same statistic endpoint,
 * reusing the IntegralTaskLog format. sendIntegralTask fills the log and sendReportLog sends it
 * with an RxVolley GET. Each of the four helpers picks a StatisticEvent value as login_type. The
 * helpers send with a null callback, so their outcomes are never observed.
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
public class PushAppReportManager {

    private static final String TAG = PushAppReportManager.class.getSimpleName();

    /**
     * Behaves like the integral-wall version: a null log is a silent no-op, any Throwable is
     * swallowed without a callback, success reports an empty code and failure reports "-1".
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
                        callBack.onSuccess("");
                    }
                }

                @Override
                public void onFailure(String err, String msg) {
                    super.onFailure(err, msg);
                    if (callBack != null) {
                        callBack.onFail("-1", msg);
                    }

                }
            };

            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(taskLog), false);
            RxVolley.get(SdkApi.sendStatisticLog(), build.getHttpParams(), callbackDecode);
        } catch (NoSuchMethodError e) {

        } catch (Exception e) {
        } catch (Throwable throwable) {
        }
    }

    /**
     * The push-app type and origin are stored in the log's integralwall_type and integralwall_from
     * fields.
     */
    public static void sendIntegralTask(final Context context, int loginType, String ckey, String gameId, int adFrom, int pushAppType, IntegralWallInfo integralWallInfo, int pushAppFrom, int isFailure) {
        IntegralTaskLog taskLog = new IntegralTaskLog();
        taskLog.setApp_id(BaseAppUtil.getChannelID(context));
        taskLog.setMobile(LoginManager.getUserId(context));
        taskLog.setCkey(ckey);
        taskLog.setGame_id(gameId);
        taskLog.setLogin_type(loginType);
        taskLog.setIntegralwall_type(pushAppType);
        taskLog.setIntegralwall_from(pushAppFrom);
        taskLog.setAd_from(adFrom);
        if (integralWallInfo != null) {
            taskLog.setIntegralwall_info(integralWallInfo);
        }
        taskLog.setFail(isFailure);
        // When info is given, its app id is also copied into benefits_task, which the
        // integral-wall version never sets.
        if (integralWallInfo != null) {
            taskLog.setBenefits_task(integralWallInfo.getAppId());
        }
        sendReportLog(context, taskLog, null);
    }

    public static void sendDownloadStart(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo) {
        // Each helper fixes ad_from at 4 and both pushAppFrom and the fail flag at 0, varying only
        // the StatisticEvent code.
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_DOWNLOAD_START.getValue(), ckey, gameId, 4, integralwallType, integralWallInfo, 0, 0);
    }

    public static void sendDownloadSucceed(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_DOWNLOAD_SUCCESS.getValue(), ckey, gameId, 4, integralwallType, integralWallInfo, 0, 0);
    }

    public static void sendInstallSucceed(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_INSTALL_SUCCESS.getValue(), ckey, gameId, 4, integralwallType, integralWallInfo, 0, 0);
    }

    public static void sendOpenApp(final Context context, String ckey, String gameId, int integralwallType, IntegralWallInfo integralWallInfo) {
        sendIntegralTask(context, StatisticEvent.LETO_PUSH_APP_OPEN_APP.getValue(), ckey, gameId, 4, integralwallType, integralWallInfo, 0, 0);
    }

    /**
     * Distinct from IntegralTaskReportManager.StatisticCallBack; callers of this class must
     * implement this one.
     */
    @Keep
    public interface StatisticCallBack {
        void onSuccess(String code);

        void onFail(String code, String msg);
    }

}

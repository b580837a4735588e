/*
 * Forwards analytics events to a statistics manager class that is looked up by name at runtime
 * through reflection, so this code runs whether or not that class is on the classpath. Each public
 * send helper builds a string-to-string parameter map and passes it through sentEvent into
 * sendUMengLog. That method checks that the class is available and then invokes the manager's
 * sentEvent(Context, String, Map). init runs the manager's init and then sends an INIT event
 * carrying the package name. Activity resume and pause are forwarded the same way, and failures
 * inside reflective calls are caught rather than passed to callers.
 */
package com.vallavan.lib.leto.dot;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.statistic.ThirdEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ThirdDotManager {
    private final static String TAG = ThirdDotManager.class.getSimpleName();
    /**
     * Fully qualified name passed to Class.forName on every probe and call. Each reflective method
     * below resolves the class again from this string.
     */
    private static String UMENGMangerClass = "com.pelnefen.game.statistics.umeng.UMengManager";

    /**
     * Runs the manager's init only when its class resolves. The INIT event is built either way,
     * but sendUMengLog drops it when the class is absent.
     */
    public static void init(Context context){
        if (supportUMeng()) {
            initUMengManager(context);
        }
        HashMap<String,String> env = new HashMap<>();
        env.put("PACKAGE_NAME",context.getPackageName());
        sentEvent(context, "INIT",env);
    }



    /**
     * Single funnel for every helper in this class. The map goes to the manager unchanged, so null
     * keys or values put in by callers reach it as they are.
     */
    public  static void sentEvent(Context context, String eventName, Map<String,String> params){
        sendUMengLog(context,eventName,params);
    }

    /**
     * 统计游戏切换事件
     */
    public static void sendGameSwitchEvent(Context context,Map<String,String> params){
        sentEvent(context, "LETO_GAME_SWITCH",params);
    }

    /**
     * 统计更多游戏点击事件
     */
    public static void sendMoreGameEvent(Context context,Map<String,String> params){
        sentEvent(context, "LETO_MORE_GAME",params);
    }

    /**
     * 统计游戏下载、安装事件
     */
    public static void sendGameDownloadEvent(Context context,Map<String,String> params){
        sentEvent(context, "LETO_GAME_DOWNLOAD",params);
    }

    /**
     * 游戏退出统计
     */
    public static void sendGameExitEvent(Context context, String gameId, String closeType){
        // HashMap accepts null values, so a null gameId or closeType is sent as a null entry
        // instead of failing here.
        Map<String,String> params = new HashMap<String, String>();
        params.put("GAME_ID",gameId);
        params.put("CLOSE_TYPE",closeType);
        sentEvent(context, ThirdEvent.EVENT_GAME_EXIT,params);
    }

    /**
     * The manager takes Map<String,String>, so ints become decimal text: a compactId of 7 is sent
     * as "7".
     */
    public static void sendGameCenterClick(Context context,int compactId, int compact, String gameId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("COMPACT_ID",String.valueOf(compactId));
        params.put("COMPACT",String.valueOf(compact));
        params.put("GAME_ID",gameId);
        sentEvent(context, ThirdEvent.EVENT_GAME_CENTER_GAME_CLICK,params);
    }

    public static void sendClassifyTabClick(Context context, String position, String tabName){
        Map<String,String> params = new HashMap<String, String>();
        params.put("POSITION",position);
        params.put("TAB_NAME",tabName);
        sentEvent(context, ThirdEvent.EVENT_CLASSIFY_TAB_SELECT,params);
    }

    /**
     * Sends an empty map rather than null, so the event carries no parameters.
     */
    public static void sendRankScrollDown(Context context){
        HashMap<String,String> params = new HashMap<String, String>();
        sentEvent(context, ThirdEvent.EVENT_RANK_SCROLL_DOWN,params);
    }

    public static void sendCoinFloatShow(Context context, String coinType){
        Map<String,String> params = new HashMap<String, String>();
        // coinType is a String, so String.valueOf turns a null into the text "null". By contrast,
        // the SCENE helpers below pass a null scene through as a null value.
        params.put("COIN_TYPE",String.valueOf(coinType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_SHOW,params);
    }

    public static void sendCoinFloatClick(Context context, String coinType){
        Map<String,String> params = new HashMap<String, String>();
        params.put("COIN_TYPE",String.valueOf(coinType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_CLICK,params);
    }

    public static void sendCoinFloatHide(Context context, String coinType){
        Map<String,String> params = new HashMap<String, String>();
        params.put("COIN_TYPE",String.valueOf(coinType));
        sentEvent(context, ThirdEvent.EVENT_COIN_FLOAT_HIDE,params);
    }

    public static void sendCoinDialogShow(Context context, String scene){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_SHOW,params);
    }

    public static void sendCoinDialogClose(Context context, String scene){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_CLOSE,params);
    }

    public static void sendCoinDialogCommonButtonClick(Context context, String scene){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_COMMON_GET_COIN,params);
    }

    public static void sendCoinDialogVideoButtonClick(Context context, String scene){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        sentEvent(context, ThirdEvent.EVENT_COIN_DIALOG_VIDEO_GET_COIN,params);
    }

    /**
     * extendId is stored as decimal text under EXTEND_ID. The red-pack and rewarded-video helpers
     * share this SCENE plus EXTEND_ID shape.
     */
    public static void sendRedPackDialogShow(Context context, String scene, int extendId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        params.put("EXTEND_ID",String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_SHOW,params);
    }

    public static void sendRedPackDialogClose(Context context, String scene, int extendId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        params.put("EXTEND_ID",String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_CLOSE,params);
    }

    public static void sendRedPackDialogOpen(Context context, String scene, int extendId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        params.put("EXTEND_ID",String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REDPACK_DIALOG_GET_COIN,params);
    }

    public static void sendRewardVideoShow(Context context, String scene, int extendId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        params.put("EXTEND_ID",String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REWARDED_VIDEO_SHOW,params);
    }

    public static void sendRewardVideoPlayComplete(Context context, String scene, int extendId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("SCENE",scene);
        params.put("EXTEND_ID",String.valueOf(extendId));
        sentEvent(context, ThirdEvent.EVENT_REWARDED_VIDEO_COMPLETE,params);
    }



    /**
     * Class.forName either returns a Class or throws, so a resolved name yields true.
     * ClassNotFoundException logs a warning and yields false. This probe runs on every event, so
     * the warning repeats for each event when the class is missing.
     */
    public static boolean supportUMeng() {
        try {
            Class managerClass = Class.forName(UMENGMangerClass);
            if(managerClass!=null) {
                return true;
            }
        } catch ( ClassNotFoundException e) {
            LetoTrace.w("Leto","unsupport umeng statistic");
        }catch (NullPointerException e){

        }
        return false;
    }

    /**
     * Does not call supportUMeng first. A missing class therefore surfaces as a caught Throwable
     * whose stack trace is printed.
     */
    public static void initUMengManager(Context context) {
        try{
            Class managerClass = Class.forName(UMENGMangerClass);
            Method method = managerClass.getMethod("init", Context.class);
            // The Class object is passed as the receiver, which reflection ignores only for static
            // methods. A non-static init makes invoke throw, and the catch below absorbs that.
            method.invoke(managerClass, context);
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }



    /**
     * Resolves the class twice per event, once inside supportUMeng and once here. An exception
     * thrown by the manager's sentEvent arrives wrapped in InvocationTargetException and is
     * discarded by the Throwable catch, so callers never see an error.
     */
    public static void sendUMengLog(Context context, String event, Map<String,String> params){
        if(!supportUMeng()){
            LetoTrace.d(TAG,"the sdk version isnot support umeng!");
            return;
        }
        try{
            Class managerClass = Class.forName(UMENGMangerClass);
            Method method = managerClass.getMethod("sentEvent", Context.class,String.class,Map.class);
            method.invoke(managerClass,context,event,params);
        }catch (Throwable tr){

        }
    }

    /**
     * Forwards the Activity to the manager's static onResume(Activity). The call is skipped when
     * the class is absent, and any reflective failure is ignored.
     */
    public static void sendUMengOnResume(Activity context) {
        if (supportUMeng()) {
            try {
                Class managerClass =Class.forName(UMENGMangerClass);
                Method method = managerClass.getMethod("onResume", Activity.class);
                method.invoke(managerClass, context);
            } catch (Throwable tr) {
            }
        }
    }
    /**
     * Same pattern as sendUMengOnResume, but invokes onPause(Activity).
     */
    public static void sendUMengOnPause(Activity context){
        if(supportUMeng()){
            try{

                Class managerClass = Class.forName(UMENGMangerClass);
                Method method = managerClass.getMethod("onPause", Activity.class);
                method.invoke(managerClass,context);
            }catch (Throwable tr){

            }
        }
    }


}

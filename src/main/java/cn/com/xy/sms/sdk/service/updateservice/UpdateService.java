/*
 * Runs as an IntentService that first reads SDK parameters from the starting intent's extras and
 * starts either the parsing engine or the job scheduler. It then checks whether an algorithm
 * update is overdue and keeps a repeating alarm that re-delivers this service's intent every
 * update cycle. The static fields keep parsed parameters and alarm state for the whole process.
 * paramsInitialized makes parameter setup run once, and alarmScheduled stops the alarm being
 * registered again until cancelUpdateService clears it. startAlarm, scheduleUpdateIfDue and
 * updateNow all read or write the ALGORITHM_UPDATE_TIME parameter.
 */
package cn.com.xy.sms.sdk.service.updateservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.net.NetConfig;
import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UpdateThread;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.ParseManager;

import java.util.HashMap;
import java.util.Map;

public class UpdateService extends IntentService {

    /**
     * Holds key/value pairs taken from the "extend" extra and passed to initParams, initSdk and
     * startJobScheduler. Entries are never removed, and START_SERVICE is added on the non-reboot
     * path.
     */
    private static Map<String, String> extraParams = new HashMap<String, String>();
    private static boolean alarmScheduled = false;
    private static PendingIntent alarmIntent;

    /**
     * One minute, used both as the alarm's first delay and as the offset on the first stored
     * update time.
     */
    public static final long FIRST_START_DELAY = 1*60*1000;
    private static String channel = null;
    private static String simIccid = null;
    private static boolean preLoadEnable = false;
    private static boolean smsLocateEnable = false;
   private static boolean paramsInitialized = false;
    public static final String ACTION = "cn.com.xy.sms.sdk.service.updateservice.UpdateService";

    public UpdateService(){
        super("UpdateService");
    }
    
    public UpdateService(String name) {
        super(name);
    }

    /**
     * Clearing the flag lets the next handleTask register the alarm again. Only an alarm
     * registered by this process, and so kept in alarmIntent, can be cancelled. A null context
     * does nothing.
     */
    public static void cancelUpdateService(Context context){
        try{
            if(context != null){
                alarmScheduled = false;
                if(alarmIntent != null){
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmIntent);
                    new StringBuilder("cancelUpdateService sender=").append(alarmIntent);
                }
            }
        } catch(Throwable e){
            new StringBuilder(" cancelUpdateService error").append(e.getLocalizedMessage());
        }
    }
    
    /**
     * Sets isReboot to false, so alarm deliveries of this intent take the non-reboot path in
     * initFromIntent.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("isReboot", false);
        return intent;
    }
    
    /**
     * Runs only while the algorithm parser is not initialized. A stored value of -1 means no time
     * was ever set, so nothing is done. Example: startAlarm first stores now+60000 and the cycle
     * defaults to 43200000 ms (12 h), so now-last stays below the cycle until about 12 h after
     * that stored time.
     */
    private void scheduleUpdateIfDue() {
        if(!isAlgorithmInit(UpdateService.this)){
            long lastUpateTime = SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1l, Constant.getContext());
            long cyc   		   = SysParamEntityManager.getLongParam("CONFIG_UPDATE_CYC", 43200000L, Constant.getContext());
            long now           = System.currentTimeMillis();
            StringBuilder debug = new StringBuilder();
            debug.append("UpdateService time="+lastUpateTime);
            debug.append(" cyc=" + cyc);
            debug.append(" now=" + now);
            if (lastUpateTime != -1 && (now - lastUpateTime) > cyc) {
                updateNow();
            }
        }
    }

    /**
     * The due check runs only when initFromIntent did not start the engine. startAlarm always runs
     * afterwards, and throws are swallowed.
     */
    public void handleTask(Intent intent) {
        try {
            if(!initFromIntent(intent)){
                scheduleUpdateIfDue();
            }
            startAlarm();
        } catch (Throwable e) {
            new StringBuilder("UpdateService handleTask").append(e.getLocalizedMessage());
        }
    }

    /**
     * Sets the shared context first if none is set, before asking XyUtil.
     */
    private static boolean isAlgorithmInit(Context context) {
        if (Constant.getContext() == null) {
            Constant.initContext(context);
        }
        return XyUtil.isAlgorithmParseInit();
    }

    /**
     * Returns true only when initSdk was called. Every other path, including a thrown error,
     * returns false. A missing extras bundle throws at getBoolean and ends here with false.
     */
    private boolean initFromIntent(Intent intent) {
        try{
            Bundle bundle 	 = intent.getExtras();
            boolean isReboot = bundle.getBoolean("isReboot",false);
            if(Constant.getContext() == null){
                Constant.initContext(UpdateService.this);
            }
            boolean isInit  = isAlgorithmInit(UpdateService.this);
            // When a channel and net parameter already exist and the parser is not yet
            // initialized, only the job scheduler is started, and the extras are not read.
            if(!StringUtils.isNull(KeyManager.channel) && !StringUtils.isNull(NetConfig.getNetParam()) && !isInit ){
                ParseManager.startJobScheduler(UpdateService.this, extraParams);
            }else {
                if(!paramsInitialized) { //未初始化
                    String[] extend = (String[]) intent.getExtras().get("extend");
                    // A missing or odd-length array throws before any field is set.
                    // paramsInitialized stays false, so the next intent tries again.
                    if (extend == null || extend.length % 2 != 0) {
                        throw new Exception("extend is null or len %2 !=0");
                    }
                    UpdateService.channel = intent.getExtras().getString("channel");
                    UpdateService.simIccid = intent.getExtras().getString("simIccid");
                    UpdateService.preLoadEnable = intent.getExtras().getBoolean("preLoadEnable");
                    UpdateService.smsLocateEnable = intent.getExtras().getBoolean("smsLocateEnable");
                    // Reads the array as pairs, e.g. {"a","1","b","2"} gives a=1 and b=2.
                    for (int i = 0; i < extend.length; i += 2) {
                        extraParams.put(extend[i], extend[i + 1]);
                    }
                    SysParamEntityManager.initParams(UpdateService.this, channel, simIccid, preLoadEnable, smsLocateEnable, extraParams);
                    paramsInitialized = true;
                }
                // On a non-reboot start the engine is initialized with START_SERVICE=false, and
                // the due check in handleTask is skipped.
                if(!isReboot){ //非开机启动，启动引擎
                    extraParams.put("START_SERVICE","false");
                    ParseManager.initSdk(UpdateService.this, channel, simIccid, preLoadEnable, smsLocateEnable, extraParams);
                    return true;
                } else {  //开机启动
                    //初始化参数
                    KeyManager.initAppKey();
                    ParseManager.startJobScheduler(UpdateService.this, extraParams);
                }
            }
        }catch(Throwable e){
            new StringBuilder("UpdateService handleTask").append(e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * On the first run the update time is stored one minute ahead, so scheduleUpdateIfDue does not
     * fire straight away. The alarm then first fires after one minute of elapsed realtime and
     * repeats every cycle.
     */
    private void startAlarm() {
        if (!alarmScheduled) {
         long lastUpateTime = SysParamEntityManager.getLongParam("ALGORITHM_UPDATE_TIME", -1l, Constant.getContext());
         long cyc   		   = SysParamEntityManager.getLongParam("CONFIG_UPDATE_CYC", 43200000L, Constant.getContext());
         if(lastUpateTime==-1)
            SysParamEntityManager.setParam("ALGORITHM_UPDATE_TIME", String.valueOf(System.currentTimeMillis()+FIRST_START_DELAY));
          // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent each time, and
          // that is the one cancelUpdateService cancels.
          alarmIntent = PendingIntent.getService(UpdateService.this, 0, getIntent(UpdateService.this), PendingIntent.FLAG_UPDATE_CURRENT);
          AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
          // ELAPSED_REALTIME does not wake the device, so a delivery due during sleep waits until
          // the device wakes.
          alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + FIRST_START_DELAY, cyc, alarmIntent);
             alarmScheduled = true;
             new StringBuilder("UpdateService \u9996\u6b21\u6267\u884c\u65f6\u95f4"+FIRST_START_DELAY+" \u540e\uff0c\u5468\u671f").append(cyc);
         }
    }

    /**
     * Reads the same extras as the non-reboot branch in initFromIntent, and throws on a missing or
     * odd-length "extend" array without setting the flag.
     */
    private void initParams(Intent intent) throws Exception {
       if(!paramsInitialized){
           String[] extend = (String[])intent.getExtras().get("extend");
           if(extend==null || extend.length%2!=0){
               throw new Exception("extend is null or len %2 !=0");
           }
           channel  = intent.getExtras().getString("channel");
           simIccid = intent.getExtras().getString("simIccid");
           preLoadEnable = intent.getExtras().getBoolean("preLoadEnable");
           smsLocateEnable = intent.getExtras().getBoolean("smsLocateEnable");
           for(int i=0;i<extend.length;i+=2){
             extraParams.put(extend[i], extend[i+1]);
           }
           SysParamEntityManager.initParams(UpdateService.this, channel, simIccid, preLoadEnable, smsLocateEnable, extraParams);
           paramsInitialized = true;
       }
    }

    /**
     * Called both from the alarm-driven due check and from the Wi-Fi job. The stored time restarts
     * the cycle that scheduleUpdateIfDue measures.
     */
    public static void updateNow() {
        UpdateThread.updateFromServer(true, false);
        SysParamEntityManager.setParam("ALGORITHM_UPDATE_TIME", String.valueOf(System.currentTimeMillis()));
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handleTask(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

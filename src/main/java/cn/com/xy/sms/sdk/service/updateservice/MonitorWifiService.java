/*
 * Runs as a job service that hands a Wi-Fi check to a shared executor and returns at once. The
 * static due check compares the stored JARS_UPDATE_TIME with a configured cycle, which defaults to
 * 604800000 ms (seven days). When the cycle has passed, it stores the current time and starts an
 * immediate update through UpdateService.
 */
package cn.com.xy.sms.sdk.service.updateservice;

import android.app.job.JobParameters;
import android.app.job.JobService;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;

public class MonitorWifiService extends JobService{

    public static void checkJarsUpdateWifiConnect(){
        long lastUpateTime = SysParamEntityManager.getLongParam("JARS_UPDATE_TIME", 0l, Constant.getContext());
        long cyc   		   = SysParamEntityManager.getLongParam("CONFIG_WIFI_CONNET_DOWNLOAD_TIME", 604800000L, Constant.getContext());
        StringBuilder debug = new StringBuilder();
        debug.append(" checkJarsUpdateWifiConnect lastUpateTime="+lastUpateTime);
        debug.append(" cyc="+cyc);
        debug.append(" System.currentTimeMillis()="+ System.currentTimeMillis());
        debug.append(" (System.currentTimeMillis() - lastUpateTime > cyc)="+(System.currentTimeMillis() - lastUpateTime > cyc));
        // A never-stored time reads as 0, so the first check is always due. The time is saved
        // before updateNow runs, so the next check waits a full cycle whatever the update does.
        if(System.currentTimeMillis() - lastUpateTime > cyc){
            SysParamEntityManager.setParam("JARS_UPDATE_TIME", String.valueOf(System.currentTimeMillis()));
            UpdateService.updateNow();
        }
    }
    @Override
    public void onCreate(){
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ExecutorHolder.executor.execute(new WifiCheckTask(this));
        // Returning false tells the scheduler the job is done, while WifiCheckTask goes on running
        // on the executor.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

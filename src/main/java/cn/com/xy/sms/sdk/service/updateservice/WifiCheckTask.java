/*
 * Runs on the shared executor for MonitorWifiService and starts the jar update due check only when
 * Wi-Fi access is reported. Any throwable is swallowed, so a failed check ends the task quietly.
 */
package cn.com.xy.sms.sdk.service.updateservice;

import android.net.ConnectivityManager;

import cn.com.xy.sms.sdk.net.NetUtil;

final class WifiCheckTask implements Runnable {

    WifiCheckTask(MonitorWifiService service){
    }
    private MonitorWifiService service;
    @Override
    public final void run() {
        try{
            boolean isWifi = NetUtil.checkAccessNetWork(ConnectivityManager.TYPE_WIFI);
            if(isWifi)
                MonitorWifiService  .checkJarsUpdateWifiConnect();
        } catch(Throwable e){
        }
    }
}

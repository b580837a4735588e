/*
 * Waits for network connectivity, then fetches the daily test and sets the next daily-test
 * reminder alarm. registerNetworkListener picks a listening mechanism by API level, and both the
 * NetworkCallback and the legacy CONNECTIVITY_ACTION receiver lead into requestDailyTest. That
 * request runs only while the reminder is on and item "15" is subscribed. It keeps the returned
 * title and id in SharedPrefs when the test is marked for push, then schedules an exact RTC_WAKEUP
 * alarm for DailyTestReceiver at the chosen time. The singleton holds the Disposable of the latest
 * request, and the chain releases it when it ends.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.event.DailyTestReceiver;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class DailyTestNetworkMonitor {

    public static final String TAG = "DailyTestNetWorkMonitorManager";
    private static DailyTestNetworkMonitor instance;
    private Context mContext;
    /**
     * Subscription of the latest request; each requestDailyTest call overwrites it, and doFinally
     * disposes it.
     */
    private Disposable mDisposable;

    private DailyTestNetworkMonitor() {
        mContext = App.sContext;
    }

    /**
     * The check and the creation both sit inside the class lock, so concurrent first calls still
     * produce one instance.
     */
    public static DailyTestNetworkMonitor getInstance() {
        synchronized (DailyTestNetworkMonitor.class) {
            if (instance == null) {
                instance = new DailyTestNetworkMonitor();
            }
        }
        return instance;
    }

    /**
     * On API 26+ only the system default network is followed. API 21 to 25 register a request
     * built with no added criteria. Older devices use the CONNECTIVITY_ACTION broadcast, which
     * also fires on loss of connectivity and so is filtered in the receiver.
     */
    public void registerNetworkListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Removes whichever listener this API level registers. Exceptions, such as unregistering a
     * listener that was never registered, are logged and swallowed.
     */
    private void unregister(){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } else {
                mContext.unregisterReceiver(receiver);
            }
        }catch (Exception e){
            AppLog.logDebug("ignore unregister exception");
        }

    }

    /**
     * Used below API 21. On the first broadcast that finds the network available, it issues one
     * request and then unregisters itself.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(NetworkUtil2.isNetworkAvailable()){
                    AppLog.logDebug("receiver onAvailable");
                    requestDailyTest();
                    unregister();
                }
            }
        }
    };

    /**
     * Only onAvailable acts; the other overrides just call super. Each time a network becomes
     * available, a new request starts.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppLog.logDebug("networkCallback onAvailable");
            requestDailyTest();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };


    /**
     * Returning early here means nothing is fetched and no alarm is rescheduled.
     */
    private void requestDailyTest() {
        //未开启提醒或未订阅时不请求
        if (!AccountSettings.isShowDailyTest()
                || !OrderManager.getInstance().isSubscribed("15")) {
            return;
        }
        mDisposable = ApiClient.getService()
                .getDailyTest(AppUtils.getVersionCode(App.sContext), AnalyticsConfig.getChannel(App.sContext), "android")
                .filter(new Predicate<Result<DailyTest>>() {
                    @Override
                    public boolean test(Result<DailyTest> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<DailyTest>, DailyTest>() {
                    @Override
                    public DailyTest apply(Result<DailyTest> result) throws Exception {
                        return result.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dispose();
                    }
                })
                .subscribe(new Consumer<DailyTest>() {
                    @Override
                    public void accept(DailyTest test) throws Exception {
                        // Title and id are stored only when the title is non-empty and pushStatus
                        // is 1. Otherwise the previous values stay, yet the alarm below is still
                        // rescheduled.
                        if (!TextUtils.isEmpty(test.title) && test.pushStatus == 1) {
                            saveDailyTest(test.title, test.id);
                        }
                        scheduleAlarm();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void saveDailyTest(String title, int id) {
        SharedPrefs.put("daily_test_title", title);
        SharedPrefs.put("daily_test_id", id);
    }

    /**
     * The computed time is saved under daily_test_trigger_time before the alarm is set. API 23+
     * uses setExactAndAllowWhileIdle so the alarm fires even when the device is idle, API 19 to 22
     * uses setExact, and older versions use set.
     */
    private void scheduleAlarm() {
        PendingIntent pendingIntent = createAlarmIntent();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = computeTriggerTime(AccountSettings.getShowDailyTestTime());

        SharedPrefs.put("daily_test_trigger_time", triggerTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Uses an explicit DailyTestReceiver intent with request code 0 and flags 0.
     * DailyTestSettingPresenter builds an equal PendingIntent, so both classes act on the same
     * alarm.
     */
    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent(mContext, DailyTestReceiver.class);
        return PendingIntent.getBroadcast(mContext, 0,
                intent, 0);
    }

    /**
     * Accepts "H:M" with numeric parts, e.g. "8:30" gives 8 and 30. An empty string means 19:00. A
     * value without ":" or with non-numeric parts makes the split or parseInt throw.
     */
    private long computeTriggerTime(String time) {
        int hour;
        int minute;
        if (time.isEmpty()) {
            hour = 19;
            minute = 0;
        } else {
            String[] timeArray = time.split(":");
            hour = Integer.parseInt(timeArray[0]);
            minute = Integer.parseInt(timeArray[1]);
        }
        int second = 0;
        long triggerTime = DateUtils2.getTimestamp(0, hour, minute, second);

        //今天的时间已过则顺延到明天
        if (System.currentTimeMillis() >= triggerTime) {
            triggerTime = DateUtils2.getTimestamp(1, hour, minute, second);
        }
        return triggerTime;
    }
}

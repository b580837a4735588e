/*
 * Drives a daily-test reminder that alternates between two phases on one broadcast alarm, gated on
 * a setting and subscription "15". In a fetch firing it downloads the test on an IO thread, caches
 * its title and id in SharedPrefs when pushStatus is 1, and reschedules at the configured time. In
 * the next firing the cached test is shown as a notification, the cache is cleared and a random
 * time is chosen, whose firing finds the cache empty and fetches again. Without network it hands
 * off to DailyTestNetworkMonitor instead of rescheduling.
 */
package com.alvonix.calendar.module.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.dailytest.DailyTestActivity;
import com.alvonix.calendar.module.dailytest.DailyTestNetworkMonitor;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.note.patternlockview.util.IdUtils;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.SharedPrefs;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

/**
 * 每日一测提醒
 */
public class DailyTestReceiver extends BroadcastReceiver {

    /**
     * Holds the fetch subscription so doFinally can dispose it once it succeeds or fails.
     */
    private Disposable mDisposable;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // If either the setting or subscription "15" is off, the firing ends and no next alarm is
        // set here.
        if (!AccountSettings.isShowDailyTest() ||
                !OrderManager.getInstance().isSubscribed("15")) {
            return;
        }
        String title = SharedPrefs.getString("daily_test_title", "");
        int dailyTestId = SharedPrefs.getInt("daily_test_id", 0);
        // A cached title and non-zero id mean an earlier firing fetched a test, so this firing
        // only displays it.
        if (!title.isEmpty() && dailyTestId != 0) {
            NotificationHelper.showNotification(context, IdUtils.nextId(), title,
                    context.getString(R.string.daily_test_notification),
                    buildContentIntent(dailyTestId));

            // clearCache also drops daily_test_trigger_time, so scheduleNext(false) reads -1 and
            // picks a fresh random time.
            clearCache();
            scheduleNext(context, false);
            return;
        }

        // Without network no alarm is set here; DailyTestNetworkMonitor's listener is registered
        // instead.
        if (!NetworkUtil2.isNetworkAvailable()) {
            DailyTestNetworkMonitor.getInstance().registerNetworkListener();
            return;
        }

        mDisposable = ApiClient.createProductApi()
                .getDailyTest(AppUtils.getVersionCode(App.instance),
                        AnalyticsConfig.getChannel(App.instance),
                        "android")
                .filter(new Predicate<Result<DailyTest>>() {
                    @Override
                    public boolean test(Result<DailyTest> dailyTestResult) throws Exception {
                        return dailyTestResult.isOk() && dailyTestResult.getData() != null;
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
                    public void accept(DailyTest dailyTest) throws Exception {
                        // Only a non-empty title with push status 1 is cached; otherwise the next
                        // firing finds no cache and fetches again.
                        if (!TextUtils.isEmpty(dailyTest.title) && dailyTest.pushStatus == 1) {
                            SharedPrefs.put("daily_test_title", dailyTest.title);
                            SharedPrefs.put("daily_test_id", dailyTest.id);
                        }

                        scheduleNext(context, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Failures, including the empty-stream error, still reschedule so the
                        // daily chain continues.
                        scheduleNext(context, true);
                    }
                });

    }

    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }


    private PendingIntent buildContentIntent(int testId) {
        Intent intent = new Intent(App.instance, DailyTestActivity.class);
        intent.putExtra("id", testId);
        intent.putExtra("from", "push");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification update the extras of
        // the same PendingIntent.
        return PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * 循环提醒
     */
    private void scheduleNext(Context context, boolean tomorrow) {

        // With tomorrow true the time is computed fresh; with false a stored trigger time is
        // reused if present, else a random one is computed. The result is saved either way.
        PendingIntent pIntent = createAlarmPendingIntent(context);

        AlarmManager aManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        String timeText = AccountSettings.getShowDailyTestTime();
        long dailyTestTriggerTime;
        if (tomorrow) {
            dailyTestTriggerTime = computeTriggerTime(timeText, tomorrow);
        } else {
            dailyTestTriggerTime = SharedPrefs.getLong("daily_test_trigger_time", -1L);
            if (dailyTestTriggerTime == -1L) {
                dailyTestTriggerTime = computeTriggerTime(timeText, tomorrow);
            }
        }
        SharedPrefs.put("daily_test_trigger_time", dailyTestTriggerTime);
        AppLog.logDebug("registerNext force=" + tomorrow + ", dailyTestTriggerTime=" + dailyTestTriggerTime);
        // Only the fetch-phase alarm uses setExactAndAllowWhileIdle on API 23+; otherwise setExact
        // is used on API 19+ and plain set below that.
        if (tomorrow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            aManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, dailyTestTriggerTime, pIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            aManager.setExact(AlarmManager.RTC_WAKEUP, dailyTestTriggerTime, pIntent);
        } else {
            aManager.set(AlarmManager.RTC_WAKEUP, dailyTestTriggerTime, pIntent);
        }
    }

    private PendingIntent createAlarmPendingIntent(Context context) {
        Intent intent = new Intent(context, DailyTestReceiver.class);
        // The same target class and request code 0 yield a matching PendingIntent each time, so a
        // new alarm replaces any earlier one from this receiver.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Parses timeText as "hour:minute", defaulting to 19:00 when empty. With tomorrow true it
     * returns that time today, or the next day once passed; e.g. "08:30" at 09:00 gives 08:30
     * tomorrow. Otherwise it picks uniformly between now and today's time if still ahead, else
     * within the first hour hours of the next day; e.g. with 19:00, at 15:00 it lands in [15:00,
     * 19:00), at 20:00 in [00:00, 19:00) tomorrow.
     */
    private long computeTriggerTime(String timeText, boolean tomorrow) {
        int hour, minute = 0;

        if (timeText.isEmpty()) {
            hour = 19;
        } else {
            String[] split = timeText.split(":");
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
        }

        long triggerTime;
        long curTime = System.currentTimeMillis();

        if (tomorrow) {
            triggerTime = DateUtils2.getTimeOfDay(0, hour, minute, 0);

            // If today's trigger time has already passed, move it one day later
            if (curTime >= triggerTime) {
                triggerTime = DateUtils2.getTimeOfDay(1, hour, minute, 0);
            }

        } else {
            long defaultTime = DateUtils2.getTimeOfDay(0, 0, 0, 0);
            long todayTriggerTime = DateUtils2.getTimeOfDay(0, hour, minute, 0);
            if (curTime < todayTriggerTime) {
                // The gap is under one day (86,400,000 ms), which fits an int, and at least 1
                // here, as nextInt needs a positive bound.
                int n = (int) (todayTriggerTime - curTime);
                triggerTime = new Random().nextInt(n) + curTime;
            } else {
                long intervalTime;
                // hour 0 is special-cased because nextInt(0) throws, giving exactly the next day's
                // start; for hour 23, 3600000 * 23 = 82,800,000 still fits an int.
                if (hour > 0) {
                    int n = 3600000 * hour;
                    int interval = new Random().nextInt(n);
                    intervalTime = interval;// 各个时间概率相同
                } else {
                    intervalTime = 0;
                }
                // defaultTime is today's 00:00, so adding 86,400,000 ms gives 24 hours later
                // before the random offset is added.
                triggerTime = defaultTime + 86400000L + intervalTime;
            }
        }
        return triggerTime;
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Removing the stored trigger time along with the cached test resets the cycle to the
        // fetch phase.
        SharedPrefs.remove("daily_test_id", "daily_test_title", "daily_test_trigger_time");
    }
}

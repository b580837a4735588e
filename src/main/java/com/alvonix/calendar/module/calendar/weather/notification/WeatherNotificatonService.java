/*
 * Runs as a queued background job that decides which weather notifications to post and then posts
 * them. Each run checks the enabled switches and the screen, re-arms a two-hour self-start alarm,
 * fetches the push templates, then gets a location (a stored one, or a fresh fix from the AMap
 * client) and fetches the weather for it. handleHourlyData2 works out the current day and an hour
 * window from the server time, tests each template kind against the hourly, daily and alert data,
 * and passes the matches to sortAndSendNotifications and the level checks, which choose what to
 * post through NotificationHelper. The fields carry the template and weather sections between the
 * asynchronous steps, and isRunning allows only one run in flight at a time.
 */
package com.alvonix.calendar.module.calendar.weather.notification;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.LocationPrefs;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.module.calendar.weather.home.WeatherAlertDialogActivity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * A JobIntentService: work enqueued under JOB_ID reaches onHandleWork on a background worker
 * thread, while the RxJava results, the location callback and the Handler posts all run on the
 * main thread. The fields below are therefore written from both threads during one run, and only
 * the disposable helpers are synchronized.
 */
public class WeatherNotificatonService extends JobIntentService {
    /**
     * Used as the log tag for every message here, and also passed to
     * ServiceSwitch.checkOutOfTimeAndCleanNotifications2 at the start of onHandleWork.
     */
    public static final String TAG = "WeatherNotificaton";

    /**
     * JobIntentService.enqueueWork expects the same job id each time for the same service class;
     * startWork always passes this constant.
     */
    static final int JOB_ID = 1000;

    /**
     * Set from the getPushTemplates response before loadLocationInfo2 runs. handleHourlyData2, the
     * trigger checks, checkAlert2 and isAlertPopEnabled read it later in the same run, after the
     * weather response arrives.
     */
    private NotificationTemplateEntity notificationTemplate;
    /**
     * Hourly section of the latest weather response. Every fill and find method scans its lists
     * for entries whose day matches currentDay and whose hour falls on or inside the window.
     */
    private WeatherDetailDTO.HourlyDTO hourlyDto;
    /**
     * Alert section that the alert notification, the alert dialog and hasMultipleAlerts all read.
     * Its content list is ordered so that the last entry is treated as the newest.
     */
    private WeatherDetailDTO.AlertDTO alertDto;
    /**
     * Daily section, read only by findTodayWeatherDesc for the morning and evening texts.
     */
    private WeatherDetailDTO.DailyDTO dailyDto;
    /**
     * Holds the subscriptions of the current run. addDisposable creates it lazily and
     * disposeDisposables sets it back to null, so each run after a dispose starts with a fresh
     * composite.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Day of month taken from the server time in handleHourlyData2; every datetime string is
     * matched against this value rather than against the device clock.
     */
    private int currentDay;
    /**
     * Window bounds stored by handleHourlyData2 for the fill methods; the trigger checks get the
     * same numbers through their parameters instead.
     */
    private int hourStart, hourEnd;

    /**
     * Created in onCreate, which runs on the main thread, so posts to it run the alert
     * notifications and the dialog launch on the main looper.
     */
    private Handler mainHandler;

    /**
     * The location option, client and listener are built together in initLocationClient and set
     * back to null together in destroyLocationClient after each location callback.
     */
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;
    /**
     * District of the location used for the current request. It fills ${county} in the morning and
     * evening texts and begins each alert notification title.
     */
    private String currentCounty;
    private AMapLocationListener locationListener;

    /**
     * Set in onHandleWork once the checks pass; cleared by the template, location and weather
     * callbacks on their end paths, and at the end of handleHourlyData2.
     */
    private boolean isRunning = false;

    static final boolean FLAG_ENABLED = true;

    /**
     * Action set on the intents built by launch; onHandleWork reads only the startedBy extra, not
     * the action.
     */
    private static final String ACTION_WEATHER_NOTIFY = "android.intent.action.WEATHER_NOTIFY";

    private static final int MAX_INT_VALUE = Integer.MAX_VALUE;

    /**
     * Synchronized on the service instance together with disposeDisposables, because onHandleWork
     * adds from the worker thread while loadHourlyWeather adds from a main-thread callback.
     */
    private synchronized void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Android creates services through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public WeatherNotificatonService() {
    }

    @Override
    public void onCreate() {
        // The superclass must set up the job machinery before onHandleWork can receive work.
        super.onCreate();
        Log.i(TAG, "onCreate() -->>");
        // A Handler created without a Looper binds to the calling thread's looper; onCreate runs
        // on the main thread, so every later post goes to the main thread.
        mainHandler = new Handler();
    }

    /**
     * Only adds a log line; the work is still handed to the superclass so that the queued intent
     * reaches onHandleWork.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand() -->>");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Arms a single alarm that restarts this service two hours from now. When the screen is off
     * nothing is armed, and because onHandleWork calls cancelSelfStart first, no earlier alarm is
     * left either.
     */
    private void scheduleSelfStart() {
        boolean screenOpen = isScreenOn();
        Log.i(TAG, "startSelfAtFixTime() -->> isScreenOpen  = " + screenOpen);
        if (screenOpen) {
            PendingIntent pendingIntent = createSelfIntent();
            // Two hours in seconds, then back to milliseconds for RTC, which does not wake the
            // device.
            long startAt = System.currentTimeMillis() / 1000 + 2 * 60 * 60;
            long startTime = startAt * 1000;
            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            // AlarmManager.set with RTC fires at the wall-clock time; on newer platform levels set
            // is inexact, so the restart can come somewhat later than two hours.
            alarm.set(AlarmManager.RTC, startTime, pendingIntent);
        }
    }

    /**
     * isInteractive is used as the screen-on test both for arming the alarm and for deciding
     * whether a run continues at all.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Cancels both the PendingIntent and any alarm holding it, so the next createSelfIntent call
     * builds a fresh PendingIntent for scheduleSelfStart.
     */
    private void cancelSelfStart() {
        PendingIntent pendingIntent = createSelfIntent();
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent.cancel();
        alarm.cancel(pendingIntent);
    }

    private PendingIntent createSelfIntent() {
        // Explicit intent aimed at this service; when the alarm fires it is delivered through
        // onStartCommand.
        Intent intent = new Intent(this, WeatherNotificatonService.class);
        // Read back as "from" in onHandleWork, where it appears only in the log line.
        intent.putExtra("startedBy", "TeaNotificatonService_self");
        // Request code 0 and a fixed intent give the same PendingIntent each time, so
        // cancelSelfStart matches the one scheduled here.
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Runs on the JobIntentService worker thread and returns as soon as the template request is
     * subscribed; the rest of the run goes on in main-thread callbacks: template result, then
     * location, then weather, then handleHourlyData2.
     */
    @Override
    protected void onHandleWork(@Nullable Intent intent) {
        // intent is dereferenced here before the null check further down, so a null intent throws
        // at this point.
        String from = intent.getStringExtra("startedBy");
        // The pid in the log tells which process handled the work.
        Log.i(TAG, "onHandleIntent() -->> intent = " + intent
                + " isRunning = " + isRunning + " from = " + from
                + " pid = " + android.os.Process.myPid());
        // Every early return before isRunning is set leaves the rescheduled alarm unchanged; the
        // alarm is not rescheduled at all when the service is disabled.
        if (!ServiceSwitch.checkOutOfTimeAndCleanNotifications2(TAG)) {
            // Returns before the alarm is touched, so any alarm armed by an earlier run stays in
            // place.
            return;
        } else {
            // Cancelling first leaves at most one pending self-start alarm, which is set for two
            // hours ahead and only while the screen is on.
            cancelSelfStart();
            scheduleSelfStart();
            // Defaults when never set: common and extreme alerts on, morning and night messages
            // off. handleHourlyData2 reads the same three keys again when it builds the list.
            boolean commonSwitch = SharedPrefs.getBoolean("key_common_weather_notifications_switch", true);
            boolean morningSwitch = SharedPrefs.getBoolean("key_morning_and_night_weather_notifications_switch", false);
            boolean extremeSwitch = SharedPrefs.getBoolean("key_extreme_weather_alerts_switch", true);
            Log.i(TAG, "onHandleIntent() -->> commonSwitch = " + commonSwitch
                    + " morningSwitch = " + morningSwitch
                    + " extremeSwitch = " + extremeSwitch);
            // With all three kinds off there is nothing to send, though the alarm has already been
            // re-armed above.
            if (!commonSwitch && !morningSwitch && !extremeSwitch) {
                return;
            }
            // Checked again after scheduling; a screen-off start ends the run here, after
            // scheduleSelfStart has armed nothing.
            boolean isScreenOpen = isScreenOn();
            Log.i(TAG, "onHandleIntent() -->> isScreenOpen = " + isScreenOpen);
            if (!isScreenOpen) {
                return;
            }
            // This flag is set again on the main thread by the callbacks; a run that never reaches
            // a callback leaves it true, and later runs then return here.
            if (isRunning) {
                return;
            }
            // Set on the worker thread but read and cleared on the main thread by the callbacks
            // below and in later steps.
            isRunning = true;
            // Checked after intent has already been used above, so this test is always true
            // whenever execution gets here.
            if (intent != null) {
                // The request runs on an io thread and its result comes back on the main thread;
                // the disposable joins the composite so that disposeDisposables can end it.
                addDisposable(ApiClient.createLiveApi().getPushTemplates()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Result<NotificationTemplateEntity>>() {
                            @Override
                            public void accept(Result<NotificationTemplateEntity> result) throws Exception {
                                // A response without data ends the run by clearing isRunning; the
                                // composite is not disposed on this path.
                                notificationTemplate = result.getData();
                                if (notificationTemplate != null) {
                                    // The template must be stored before this call, because every
                                    // later step, through handleHourlyData2, reads
                                    // notificationTemplate.
                                    loadLocationInfo2();
                                } else {
                                    isRunning = false;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a failed template request, the composite is disposed and the
                                // guard cleared, so the next run can start.
                                disposeDisposables();
                                isRunning = false;
                            }
                        }));
            }
        }
    }

    /**
     * After dispose the composite rejects new disposables, so the field is reset to null and
     * addDisposable builds a new one.
     */
    private synchronized void disposeDisposables() {
        // isDisposed is checked so that dispose is called only on a live composite.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

        // Nulling the field is what lets addDisposable build a new composite on the next run.
        mCompositeDisposable = null;
    }

    /**
     * Passes the server day of month to NotificationHelper; handleHourlyData2 calls it after every
     * sending pass, including one that sent nothing.
     */
    private void clearNotifyLevel() {
        NotificationHelper.getInstance().cleanNotificationsByDay(currentDay);
    }

    /**
     * Compares the new list against up to two levels already notified, as returned by
     * NotificationHelper. Only the first two stored levels are read; with none stored, every item
     * in the list is sent.
     */
    private void checkNotifyLevel(List<NotificationItem> notifyList) {
        Log.i(TAG, "checkLevel() -->> notifyList.size() = " + notifyList.size());
        // The helper returns the levels of notifications it remembers as already shown; how it
        // keeps them is outside this class.
        List<Integer> alreadyLevelList = NotificationHelper.getInstance().getAlreadyNotificationsLevel2();
        Log.i(TAG, "checkLevel() -->> alreadyLevelList.size() = " + alreadyLevelList.size());
        if (alreadyLevelList.size() > 0) {
            int level1, level2;
            // Stored levels are read by position, and the first is taken as level1 whatever its
            // value.
            level1 = alreadyLevelList.get(0);
            if (alreadyLevelList.size() > 1) {
                level2 = alreadyLevelList.get(1);
            } else {
                // -1 marks that only one level is stored, and picks the single-level handler
                // below.
                level2 = -1;
            }
            if (level2 == -1) {
                handleOneExistingLevel(level1, notifyList);
            } else {
                handleTwoExistingLevels(level1, level2, notifyList);
            }
        } else {
            // With nothing stored, the list is sent in its sorted order, highest level first; with
            // an empty list nothing happens.
            if (notifyList.size() > 0) {
                for (NotificationItem notificationItem : notifyList) {
                    sendNotification(notificationItem);
                }
            }
        }
    }

    /**
     * With one level already shown, items at an equal level are re-sent and items at a higher
     * level are sent; lower items are dropped. Stored levels are cleared first only when two
     * higher items arrive, or when the single higher item is an alert with several entries.
     */
    private void handleOneExistingLevel(int level, List<NotificationItem> notifyList) {
        // Items below the stored level go into neither list and are dropped. Example: stored level
        // 3 and new levels [4, 2] give bigList [4], equalList empty, and the 2 is never sent.
        List<NotificationItem> bigList = new ArrayList<>();
        List<NotificationItem> equalList = new ArrayList<>();
        for (NotificationItem notificationItem : notifyList) {
            if (level == notificationItem.getLevel()) {
                equalList.add(notificationItem);
            } else if (level < notificationItem.getLevel()) {
                bigList.add(notificationItem);
            }
        }
        int equalSize = equalList.size();
        int bigSize = bigList.size();
        Log.i(TAG, "handleAlreadyOneNotify() -->> level1 = " + level
                + " size = " + notifyList.size()
                + " equalList.size() = " + equalList.size()
                + " bigList.size() = " + bigList.size());
        // Equal items are sent before the higher ones. Example: stored 3 and new [5, 3] send the 3
        // first, then the 5, with no stored levels cleared because bigList holds only one plain
        // item.
        if (equalSize > 0) {
            for (NotificationItem notificationItem : equalList) {
                sendNotification(notificationItem);
            }
        }
        if (bigSize > 0) {
            NotificationItem firstBig = bigList.get(0);
            // The list holds at most two items, so bigSize 2 means equalList is empty and the
            // clear cannot remove a notification just sent. Example: stored 2 and new [5, 4] clear
            // everything, then send both.
            if (bigSize == 2) {
                NotificationHelper.getInstance().removeAllNotifications2();
            } else if (firstBig instanceof NotificationTemplateEntity.AlertBean) {
                boolean multipleAlerts = hasMultipleAlerts();
                if (multipleAlerts) {
                    NotificationHelper.getInstance().removeAllNotifications2();
                }
            }
            for (NotificationItem notificationItem : bigList) {
                sendNotification(notificationItem);
            }
        }
    }

    /**
     * With two levels already shown, decides which stored level to drop so that a new item can
     * take its place. The list is sorted highest first, so the first item is never lower than the
     * second.
     */
    private void handleTwoExistingLevels(int level1, int level2, List<NotificationItem> notifyList) {
        // Example used below: stored levels 2 and 4 give minLevel 2 and maxLevel 4.
        int listSize = notifyList.size();
        int minLevel = level1 <= level2 ? level1 : level2;
        int maxLevel = level1 >= level2 ? level1 : level2;
        // A single item replaces the lower stored level when it reaches at least that level; an
        // alert with several entries clears both, since it posts two notifications.
        if (listSize == 1) {
            NotificationItem firstItem = notifyList.get(0);
            boolean flag = false;
            // With stored 2 and 4, a single item at level 3 removes level 2 and is sent, while an
            // item at level 1 is sent nowhere; an alert with several entries clears both and is
            // always sent.
            if (firstItem instanceof NotificationTemplateEntity.AlertBean && hasMultipleAlerts()) {
                NotificationHelper.getInstance().removeAllNotifications2();
                flag = true;
            } else if (firstItem.getLevel() >= minLevel) {
                NotificationHelper.getInstance().removeLevelNotification2(minLevel);
                flag = true;
            }
            if (flag) {
                sendNotification(firstItem);
            }
            Log.i(TAG, "handleAlreadyTwoNotify() -->> size == 1"
                    + " flag = " + flag
                    + " level1 = " + level1
                    + " level2 = " + level2
                    + " firstItem.getLevel() = " + firstItem.getLevel());
        } else {
            // Only two items can reach here, because sortAndSendNotifications trims the list to
            // two and checkNotifyLevel only calls this with a non-empty list when two levels are
            // stored.
            NotificationItem firstItem = notifyList.get(0);
            NotificationItem secondItem = notifyList.get(1);
            Log.i(TAG, "handleAlreadyTwoNotify() -->> size == 2"
                    + " level1 = " + level1
                    + " level2 = " + level2
                    + " firstItem.getLevel() = " + firstItem.getLevel()
                    + " secondItem.getLevel() = " + secondItem.getLevel());
            // Both new items are at least as high as every stored level, so both stored levels are
            // replaced.
            if (maxLevel <= secondItem.getLevel()) {
                NotificationHelper.getInstance().removeAllNotifications2();
                sendNotification(firstItem);
                sendNotification(secondItem);
            } else if ((firstItem.getLevel() > minLevel && firstItem.getLevel() < maxLevel)
                    || firstItem.getLevel() > maxLevel) {
                NotificationHelper.getInstance().removeLevelNotification2(minLevel);
                sendNotification(firstItem);
            } else if (firstItem.getLevel() == maxLevel
                    && secondItem.getLevel() == minLevel) {
                NotificationHelper.getInstance().removeAllNotifications2();
                sendNotification(firstItem);
                sendNotification(secondItem);
            } else if (firstItem.getLevel() == maxLevel) {
                NotificationHelper.getInstance().removeLevelNotification2(maxLevel);
                if (secondItem.getLevel() > minLevel) {
                    NotificationHelper.getInstance().removeLevelNotification2(minLevel);
                    sendNotification(secondItem);
                }
                sendNotification(firstItem);
            } else if (secondItem.getLevel() == minLevel) {
                NotificationHelper.getInstance().removeLevelNotification2(minLevel);
                // Pairs matched by no branch, such as [2, 1] or [1, 1] against stored 2 and 4,
                // send nothing.
                sendNotification(firstItem);
            }
        }
    }

    /**
     * Dispatches on the concrete template bean type. An alert posts a notification and may also
     * open the dialog; a type not listed here is ignored.
     */
    private void sendNotification(NotificationItem notifyItem) {
        // Each type has its own sender; an alert also goes to showAlertDialog, which decides by
        // itself whether the dialog opens.
        if (notifyItem instanceof NotificationTemplateEntity.AlertBean) {
            sendAlertNotification2((NotificationTemplateEntity.AlertBean) notifyItem);
            showAlertDialog((NotificationTemplateEntity.AlertBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.EveningwfBean) {
            sendEveningNotification((NotificationTemplateEntity.EveningwfBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.MorningwfBean) {
            sendMorningNotification((NotificationTemplateEntity.MorningwfBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.AqiBean) {
            sendAqiNotification((NotificationTemplateEntity.AqiBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.WindBean) {
            sendWindNotification((NotificationTemplateEntity.WindBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.WeatherconBean) {
            sendWeatherconNotification((NotificationTemplateEntity.WeatherconBean) notifyItem);
        } else if (notifyItem instanceof NotificationTemplateEntity.TemperatureBean) {
            sendTemperatureNotification((NotificationTemplateEntity.TemperatureBean) notifyItem);
        }
    }

    /**
     * Each send cancels the earlier notification of the same kind by its id string before showing
     * the new one, so at most one per kind stays visible. The numeric id is derived from the
     * level, so two kinds sharing a level share that id.
     */
    private void sendTemperatureNotification(NotificationTemplateEntity.TemperatureBean temperatureBean) {
        // Example for the id: level 3 builds the string "3_notify", and its hashCode becomes the
        // numeric id handed to showNotification.
        if (temperatureBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_temperature");
            String title = temperatureBean.getTitle();
            String content = temperatureBean.getContext();
            content = fillTemperatureText(content);
            Bundle bundle = new Bundle();
            // The bundle carries the same id string that the next send of this kind passes to
            // removeIdStringNotification2.
            bundle.putString("id_string", "id_temperature");
            // The third argument is -1 for every kind except alerts, which pass the publication
            // timestamp of the entry in that position instead.
            NotificationHelper.getInstance().showNotification(title, content, -1, temperatureBean.getLevel(),
                    (temperatureBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Fills ${trendaction} and ${temperature} only when both placeholders occur and both the start
     * hour and end hour appear in the hourly data for the current day; otherwise the template text
     * is returned unchanged, placeholders included.
     */
    private String fillTemperatureText(String content) {
        if (!TextUtils.isEmpty(content)) {
            boolean trendaction = content.contains("${trendaction}");
            boolean temperature = content.contains("${temperature}");
            if (trendaction && temperature
                    && hourlyDto != null
                    && hourlyDto.temperature != null) {
                List<WeatherDetailDTO.HourlyDTO.TemperatureDTO> temperatures = hourlyDto.temperature;
                WeatherDetailDTO.HourlyDTO.TemperatureDTO endTemperature = null;
                WeatherDetailDTO.HourlyDTO.TemperatureDTO startTemperature = null;
                // Unlike the trigger checks, this loop runs to the end, so when two entries match
                // the same hour the last one wins.
                for (WeatherDetailDTO.HourlyDTO.TemperatureDTO dto : temperatures) {
                    int hour, day;
                    if (!TextUtils.isEmpty(dto.datetime) && dto.datetime.contains(" ")) {
                        // Datetime is read as "yyyy-MM-dd HH:mm". Example: "2020-03-07 14:00"
                        // gives day 7 and hour 14. Another shape can throw NumberFormatException
                        // or ArrayIndexOutOfBoundsException.
                        day = Integer.parseInt(dto.datetime.split(" ")[0].split("-")[2].trim());
                        hour = Integer.parseInt(dto.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        day = -1;
                        hour = -1;
                    }
                    // Only the day of month is matched, not month or year, so an entry from
                    // another month with the same day number also matches.
                    if (day == currentDay && hour == hourEnd) {
                        endTemperature = dto;
                    }
                    if (day == currentDay && hour == hourStart) {
                        startTemperature = dto;
                    }
                }

                // Example: hourStart 15, hourEnd 18, temperatures 20 and 14: 20 is not below 14,
                // so the decline wording is used with value 14 and the R.string.wendu suffix.
                if (endTemperature != null && startTemperature != null) {
                    int value;
                    String decline;
                    // The shown value is always the end-hour temperature; only the wording depends
                    // on the direction, and an unchanged temperature reads as a decline.
                    if (startTemperature.value < endTemperature.value) {
                        value = endTemperature.value;
                        decline = getString(R.string.rise);
                    } else {
                        value = endTemperature.value;
                        decline = getString(R.string.decline);
                    }
                    content = content.replace("${trendaction}", decline)
                            .replace("${temperature}", value + getString(R.string.wendu));
                }
            }
        }
        return content;
    }

    /**
     * Same shape as sendTemperatureNotification, under the id string "id_weathercon".
     */
    private void sendWeatherconNotification(NotificationTemplateEntity.WeatherconBean weatherconBean) {
        if (weatherconBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_weathercon");
            String title = weatherconBean.getTitle();
            String content = weatherconBean.getContext();
            content = fillWeatherconText(content);
            Bundle bundle = new Bundle();
            bundle.putString("id_string", "id_weathercon");
            NotificationHelper.getInstance().showNotification(title, content, -1, weatherconBean.getLevel(),
                    (weatherconBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Replaces ${weathercon} with the description for the end hour of the window; with no match
     * the placeholder stays in the text.
     */
    private String fillWeatherconText(String content) {
        if (!TextUtils.isEmpty(content)) {
            boolean weatherconContained = content.contains("${weathercon}");
            if (weatherconContained
                    && hourlyDto != null
                    && hourlyDto.weathercon != null) {
                List<WeatherDetailDTO.HourlyDTO.WeatherconDTO> weathercon = hourlyDto.weathercon;
                WeatherDetailDTO.HourlyDTO.WeatherconDTO findWeathercon = null;
                // The whole list is scanned, and the last entry matching the end hour supplies the
                // description.
                for (WeatherDetailDTO.HourlyDTO.WeatherconDTO dto : weathercon) {
                    int hour, day;
                    if (!TextUtils.isEmpty(dto.datetime) && dto.datetime.contains(" ")) {
                        day = Integer.parseInt(dto.datetime.split(" ")[0].split("-")[2].trim());
                        hour = Integer.parseInt(dto.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        day = -1;
                        hour = -1;
                    }
                    if (day == currentDay && hour == hourEnd) {
                        findWeathercon = dto;
                    }
                }
                if (findWeathercon != null) {
                    String desc = findWeathercon.desc;
                    content = content.replace("${weathercon}", desc);
                }
            }
        }
        return content;
    }

    /**
     * Same shape as the other senders, under the id string "id_wind"; the text takes the wind
     * scale at the end of the window.
     */
    private void sendWindNotification(NotificationTemplateEntity.WindBean windBean) {
        if (windBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_wind");
            String windTitle = windBean.getTitle();
            String windContent = windBean.getContext();
            windContent = fillWindText(windContent);
            Bundle bundle = new Bundle();
            bundle.putString("id_string", "id_wind");
            NotificationHelper.getInstance().showNotification(windTitle, windContent, -1, windBean.getLevel(),
                    (windBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Replaces ${windscale} with the scale description at the end hour of the window.
     */
    private String fillWindText(String windContent) {
        if (!TextUtils.isEmpty(windContent)) {
            boolean windScaleContained = windContent.contains("${windscale}");
            if (windScaleContained
                    && hourlyDto != null
                    && hourlyDto.wind != null) {
                List<WeatherDetailDTO.HourlyDTO.WindDTO> windList = hourlyDto.wind;
                WeatherDetailDTO.HourlyDTO.WindDTO findWind = null;
                // Only hourEnd is matched; the start hour does not affect the text.
                for (WeatherDetailDTO.HourlyDTO.WindDTO dto : windList) {
                    int hour, day;
                    if (!TextUtils.isEmpty(dto.datetime) && dto.datetime.contains(" ")) {
                        day = Integer.parseInt(dto.datetime.split(" ")[0].split("-")[2].trim());
                        hour = Integer.parseInt(dto.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        day = -1;
                        hour = -1;
                    }
                    if (day == currentDay && hour == hourEnd) {
                        findWind = dto;
                    }
                }
                if (findWind != null) {
                    String windinfo = findWind.scaledesc;
                    windContent = windContent.replace("${windscale}", windinfo);
                }
            }
        }
        return windContent;
    }

    /**
     * Same shape as the other senders, under the id string "id_aqi".
     */
    private void sendAqiNotification(NotificationTemplateEntity.AqiBean aqiBean) {
        if (aqiBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_aqi");
            String title = aqiBean.getTitle();
            String aqiContent = aqiBean.getContext();
            aqiContent = fillAqiText(aqiContent);
            Bundle bundle = new Bundle();
            bundle.putString("id_string", "id_aqi");
            NotificationHelper.getInstance().showNotification(title, aqiContent, -1, aqiBean.getLevel(),
                    (aqiBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Replaces ${aqi} with the description at the end hour of the window.
     */
    private String fillAqiText(String aqiContent) {
        if (!TextUtils.isEmpty(aqiContent)) {
            boolean aqiContained = aqiContent.contains("${aqi}");
            if (aqiContained
                    && hourlyDto != null
                    && hourlyDto.aqi != null) {
                List<WeatherDetailDTO.HourlyDTO.AqiDTO> aqis = hourlyDto.aqi;
                WeatherDetailDTO.HourlyDTO.AqiDTO findAqi = null;
                // The last entry at the end hour wins, as in the other fill methods.
                for (WeatherDetailDTO.HourlyDTO.AqiDTO dto : aqis) {
                    int hour, day;
                    if (!TextUtils.isEmpty(dto.datetime) && dto.datetime.contains(" ")) {
                        day = Integer.parseInt(dto.datetime.split(" ")[0].split("-")[2].trim());
                        hour = Integer.parseInt(dto.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        day = -1;
                        hour = -1;
                    }
                    if (day == currentDay && hour == hourEnd) {
                        findAqi = dto;
                    }
                }
                if (findAqi != null) {
                    String desc = findAqi.desc;
                    aqiContent = aqiContent.replace("${aqi}", desc);
                }
            }
        }
        return aqiContent;
    }

    /**
     * The morning sender also records when it ran, which checkMorning2 reads back on later runs.
     */
    private void sendMorningNotification(NotificationTemplateEntity.MorningwfBean morningwfBean) {
        if (morningwfBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_morning");
            String morningTitle = morningwfBean.getTitle();
            String morningText = morningwfBean.getContext();
            morningText = fillMorningText(morningText);
            Bundle bundle = new Bundle();
            bundle.putString("id_string", "id_morning");
            // The send time is stored in milliseconds; checkMorning2 reads it back through
            // getDayOfMonth so that the morning message goes out at most once per day.
            SharedPrefs.putLong("last_morning_time", System.currentTimeMillis());
            NotificationHelper.getInstance().showNotification(morningTitle, morningText, -1, morningwfBean.getLevel(),
                    (morningwfBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Fills the morning template from today's daily description and the 6 to 17 hour range of the
     * hourly data. Each placeholder is replaced only when a value was found, so missing data
     * leaves that placeholder visible.
     */
    private String fillMorningText(String morningText) {
        Log.i(TAG, "handleMorningShowingData() -->> context = " + morningText);
        if (!TextUtils.isEmpty(morningText)) {
            boolean countyContained = morningText.contains("${county}");
            // A null currentCounty, or a template without the placeholder, leaves the text as it
            // was.
            if (countyContained && currentCounty != null) {
                morningText = morningText.replace("${county}", currentCounty);
            }
            // The daily description for the server day is shared by the morning and evening texts.
            String todayWeatherDesc = findTodayWeatherDesc();
            boolean weatherconContained = morningText.contains("${weathercon}");
            if (weatherconContained && todayWeatherDesc != null) {
                morningText = morningText.replace("${weathercon}", todayWeatherDesc);
            }
            // The hour range 6 to 17 includes both ends. Only the maximum gets the R.string.wendu
            // suffix below; the minimum goes in as the bare number.
            String minTemperature = findMinTemperature(6, 17);
            boolean temperatureMinContained = morningText.contains("${temperaturemin}");
            if (temperatureMinContained && minTemperature != null) {
                morningText = morningText.replace("${temperaturemin}", minTemperature);
            }
            String maxTemperature = findMaxTemperature(6, 17);
            boolean temperatureMaxContained = morningText.contains("${temperaturemax}");
            if (temperatureMaxContained && maxTemperature != null) {
                morningText = morningText.replace("${temperaturemax}", maxTemperature + App.appContext.getString(R.string.wendu));
            }
            // Scale and direction both come from the single entry findWindDto picks, so they
            // always describe the same hour.
            String windscale = findWindScale(6, 17);
            boolean windscaleContained = morningText.contains("${windscale}");
            if (windscaleContained && windscale != null) {
                morningText = morningText.replace("${windscale}", windscale);
            }
            String winddirection = findWindDirection(6, 17);
            boolean winddirectionContained = morningText.contains("${winddirection}");
            if (winddirectionContained && winddirection != null) {
                morningText = morningText.replace("${winddirection}", winddirection);
            }
            // The AQI text is the description of the highest value in the range, not a number.
            String aqi = findMaxAqiDesc(6, 17);
            boolean aqiContained = morningText.contains("${aqi}");
            if (aqiContained && aqi != null) {
                morningText = morningText.replace("${aqi}", aqi);
            }
            Log.i(TAG, "handleMorningShowingData() -->> currentCountry = " + currentCounty
                    + " weathercon = " + todayWeatherDesc
                    + " temperatureMin = " + minTemperature
                    + " temperatureMax = " + maxTemperature
                    + " windScale = " + windscale
                    + " windDirection = " + winddirection
                    + " aqi = " + aqi);
        }
        return morningText;
    }

    /**
     * Mirrors sendMorningNotification under the id string "id_evening".
     */
    private void sendEveningNotification(NotificationTemplateEntity.EveningwfBean eveningwfBean) {
        if (eveningwfBean != null) {
            NotificationHelper.getInstance().removeIdStringNotification2("id_evening");
            String eveningTitle = eveningwfBean.getTitle();
            String eveningText = eveningwfBean.getContext();
            eveningText = fillEveningText(eveningText);
            Bundle bundle = new Bundle();
            bundle.putString("id_string", "id_evening");
            // Stored in milliseconds like the morning time, and read back by checkEvening2 through
            // getDayOfMonth.
            SharedPrefs.putLong("last_evening_time", System.currentTimeMillis());
            NotificationHelper.getInstance().showNotification(eveningTitle, eveningText, -1, eveningwfBean.getLevel(),
                    (eveningwfBean.getLevel() + "_notify").hashCode(), bundle);
        }
    }

    /**
     * Same as the morning text but over hours 18 to 24. Hour 24 never occurs in a "HH" field read
     * from 00 to 23, so in practice the range ends at 23.
     */
    private String fillEveningText(String eveningText) {
        Log.i(TAG, "handleEveningShowingData() -->> context = " + eveningText);
        if (!TextUtils.isEmpty(eveningText)) {
            boolean countyContained = eveningText.contains("${county}");
            if (countyContained && currentCounty != null) {
                eveningText = eveningText.replace("${county}", currentCounty);
            }
            String todayWeatherDesc = findTodayWeatherDesc();
            boolean weatherconContained = eveningText.contains("${weathercon}");
            if (weatherconContained && todayWeatherDesc != null) {
                eveningText = eveningText.replace("${weathercon}", todayWeatherDesc);
            }
            // Same placeholder handling as fillMorningText, over the evening range 18 to 24.
            String minTemperature = findMinTemperature(18, 24);
            boolean temperatureMinContained = eveningText.contains("${temperaturemin}");
            if (temperatureMinContained && minTemperature != null) {
                eveningText = eveningText.replace("${temperaturemin}", minTemperature);
            }
            String maxTemperature = findMaxTemperature(18, 24);
            boolean temperatureMaxContained = eveningText.contains("${temperaturemax}");
            if (temperatureMaxContained && maxTemperature != null) {
                eveningText = eveningText.replace("${temperaturemax}", maxTemperature + App.appContext.getString(R.string.wendu));
            }
            String windscale = findWindScale(18, 24);
            boolean windscaleContained = eveningText.contains("${windscale}");
            if (windscaleContained && windscale != null) {
                eveningText = eveningText.replace("${windscale}", windscale);
            }
            String winddirection = findWindDirection(18, 24);
            boolean winddirectionContained = eveningText.contains("${winddirection}");
            if (winddirectionContained && winddirection != null) {
                eveningText = eveningText.replace("${winddirection}", winddirection);
            }
            String aqi = findMaxAqiDesc(18, 24);
            boolean aqiContained = eveningText.contains("${aqi}");
            if (aqiContained && aqi != null) {
                eveningText = eveningText.replace("${aqi}", aqi);
            }
            Log.i(TAG, "handleEveningShowingData() -->> currentCountry = " + currentCounty
                    + " weathercon = " + todayWeatherDesc
                    + " temperatureMin = " + minTemperature
                    + " temperatureMax = " + maxTemperature
                    + " windScale = " + windscale
                    + " windDirection = " + winddirection
                    + " aqi = " + aqi);
        }
        return eveningText;
    }

    /**
     * Seeds the maximum from the first list entry whatever its day or hour, so that entry's
     * description is returned when nothing in range is higher. The value field is parsed with
     * Integer.parseInt, so a non-numeric value throws.
     */
    private String findMaxAqiDesc(int startHour, int endHour) {
        // Stays null when there is no AQI data or the list is empty, so fillMorningText and
        // fillEveningText then leave ${aqi} in place.
        String maxDesc = null;
        if (hourlyDto != null
                && hourlyDto.aqi != null) {
            int size = hourlyDto.aqi.size();
            if (size > 0) {
                // Example: a first entry of 80 outside the window and in-window values 50 and 60
                // return the first entry's description, because neither exceeds 80.
                int maxAqiValue = Integer.parseInt(hourlyDto.aqi.get(0).value);
                maxDesc = hourlyDto.aqi.get(0).desc;
                for (WeatherDetailDTO.HourlyDTO.AqiDTO aqiDTO : hourlyDto.aqi) {
                    int aqiDay, aqiHour;
                    if (!TextUtils.isEmpty(aqiDTO.datetime) && aqiDTO.datetime.contains(" ")) {
                        aqiDay = Integer.parseInt(aqiDTO.datetime.split(" ")[0].split("-")[2].trim());
                        aqiHour = Integer.parseInt(aqiDTO.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        aqiDay = -1;
                        aqiHour = -1;
                    }
                    // Both range ends are included; entries without a space in datetime get day -1
                    // and never match.
                    if (aqiDay == currentDay
                            && aqiHour >= startHour
                            && aqiHour <= endHour) {
                        int aqiValue = Integer.parseInt(aqiDTO.value);
                        if (maxAqiValue < aqiValue) {
                            maxAqiValue = aqiValue;
                            maxDesc = aqiDTO.desc;
                        }
                    }
                }
            }
        }
        return maxDesc;
    }

    /**
     * Returns null when findWindDto finds no data, which leaves ${winddirection} unfilled.
     */
    private String findWindDirection(int startHour, int endHour) {
        String direction = null;
        WeatherDetailDTO.HourlyDTO.WindDTO findWind = findWindDto(startHour, endHour);
        if (findWind != null) {
            direction = findWind.directiondesc;
        }
        return direction;
    }

    /**
     * Returns the scale description of the same entry findWindDirection reads.
     */
    private String findWindScale(int startHour, int endHour) {
        String windscale = null;
        WeatherDetailDTO.HourlyDTO.WindDTO findWind = findWindDto(startHour, endHour);
        if (findWind != null) {
            windscale = findWind.scaledesc;
        }
        return windscale;
    }

    /**
     * Returns the entry with the highest parsed scale in the hour range, seeded from the first
     * entry as in findMaxAqiDesc; findWindScale and findWindDirection both read from this same
     * entry.
     */
    private WeatherDetailDTO.HourlyDTO.WindDTO findWindDto(int startHour, int endHour) {
        WeatherDetailDTO.HourlyDTO.WindDTO findWind = null;
        if (hourlyDto != null
                && hourlyDto.wind != null) {
            int size = hourlyDto.wind.size();
            if (size > 0) {
                // Example: a first scale of 2 and in-window scales 3 and 5 return the entry with
                // 5; a tie keeps the earlier entry, because only a strictly larger scale replaces
                // it.
                int maxCount = Integer.parseInt(hourlyDto.wind.get(0).scale);
                findWind = hourlyDto.wind.get(0);
                for (WeatherDetailDTO.HourlyDTO.WindDTO windDTO : hourlyDto.wind) {
                    int windDay, windHour;
                    if (!TextUtils.isEmpty(windDTO.datetime) && windDTO.datetime.contains(" ")) {
                        windDay = Integer.parseInt(windDTO.datetime.split(" ")[0].split("-")[2].trim());
                        windHour = Integer.parseInt(windDTO.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        windDay = -1;
                        windHour = -1;
                    }

                    if (windDay == currentDay
                            && windHour >= startHour
                            && windHour <= endHour) {
                        int scaleCount = Integer.parseInt(windDTO.scale);
                        if (maxCount < scaleCount) {
                            maxCount = scaleCount;
                            findWind = windDTO;
                        }
                    }
                }
            }
        }
        return findWind;
    }

    /**
     * The seed is the first entry's value even when that entry lies outside the range, so the
     * result can come from outside the window. Returns null only when the data is missing or
     * empty.
     */
    private String findMaxTemperature(int startHour, int endHour) {
        String max = null;
        if (hourlyDto != null
                && hourlyDto.temperature != null) {
            int size = hourlyDto.temperature.size();
            if (size > 0) {
                // The seed is read from the first entry whatever its day and hour.
                int maxValue = hourlyDto.temperature.get(0).value;
                for (WeatherDetailDTO.HourlyDTO.TemperatureDTO temperatureDTO : hourlyDto.temperature) {
                    int tempDay, tempHour;
                    if (!TextUtils.isEmpty(temperatureDTO.datetime) && temperatureDTO.datetime.contains(" ")) {
                        tempDay = Integer.parseInt(temperatureDTO.datetime.split(" ")[0].split("-")[2].trim());
                        tempHour = Integer.parseInt(temperatureDTO.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        tempDay = -1;
                        tempHour = -1;
                    }
                    if (tempDay == currentDay
                            && tempHour >= startHour
                            && tempHour <= endHour
                            && maxValue < temperatureDTO.value) {
                        maxValue = temperatureDTO.value;
                    }
                }
                // Converted to a decimal string; fillMorningText and fillEveningText append the
                // R.string.wendu suffix to this value.
                max = maxValue + "";
            }
        }
        return max;
    }

    /**
     * Mirror of findMaxTemperature with the same first-entry seeding.
     */
    private String findMinTemperature(int startHour, int endHour) {
        String min = null;
        if (hourlyDto != null
                && hourlyDto.temperature != null) {
            int size = hourlyDto.temperature.size();
            if (size > 0) {
                // Same first-entry seeding as the maximum; a strictly smaller in-window value
                // replaces it.
                int minValue = hourlyDto.temperature.get(0).value;
                for (WeatherDetailDTO.HourlyDTO.TemperatureDTO temperatureDTO : hourlyDto.temperature) {
                    int tempDay, tempHour;
                    if (!TextUtils.isEmpty(temperatureDTO.datetime) && temperatureDTO.datetime.contains(" ")) {
                        tempDay = Integer.parseInt(temperatureDTO.datetime.split(" ")[0].split("-")[2].trim());
                        tempHour = Integer.parseInt(temperatureDTO.datetime.split(" ")[1].split(":")[0].trim());
                    } else {
                        tempDay = -1;
                        tempHour = -1;
                    }
                    if (tempDay == currentDay
                            && tempHour >= startHour
                            && tempHour <= endHour
                            && minValue > temperatureDTO.value) {
                        minValue = temperatureDTO.value;
                    }
                }
                // Example: seed 18 and in-window values 12 and 15 give "12".
                min = minValue + "";
            }
        }
        return min;
    }

    /**
     * Takes the first daily entry whose "yyyy-MM-dd" date has the current day of month.
     */
    private String findTodayWeatherDesc() {
        String desc = null;
        if (dailyDto != null) {
            List<WeatherDetailDTO.DailyDTO.WeatherconDTOX> weatherconDTOXList = dailyDto.weathercon;
            if (weatherconDTOXList != null) {
                int size = weatherconDTOXList.size();
                if (size > 0) {
                    for (WeatherDetailDTO.DailyDTO.WeatherconDTOX weatherconDTOX : weatherconDTOXList) {
                        if (!TextUtils.isEmpty(weatherconDTOX.date)) {
                            // The third dash-separated part is the day of month; a date ending in
                            // 07 gives 7. Month and year are not compared.
                            int date = Integer.parseInt(weatherconDTOX.date.split("-")[2].trim());
                            if (date == currentDay) {
                                desc = weatherconDTOX.desc;
                                // Stops at the first match, so earlier entries win, unlike the
                                // hourly fill loops.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return desc;
    }

    /**
     * Shows the dialog for the newest alert entry, the last in the list. It is skipped when an
     * alert was already stored for the same day of month or the template does not allow the popup.
     */
    private void showAlertDialog(NotificationTemplateEntity.AlertBean notifyBase) {
        // Needs mainHandler from onCreate and the cached alert data; the notifyBase argument is
        // only tested for null.
        if (mainHandler != null
                && alertDto != null
                && alertDto.getContent() != null
                && notifyBase != null) {
            List<WeatherDetailDTO.AlertDTO.ContentBean> contentBeans = alertDto.getContent();
            if (contentBeans.size() > 0) {
                // The last content entry is the one shown, the same entry that
                // sendAlertNotification2 posts first.
                WeatherDetailDTO.AlertDTO.ContentBean contentBean = contentBeans.get(contentBeans.size() - 1);
                // The dialog title uses the entry's own county, whereas the notification title
                // uses currentCounty.
                final String alertTitle = contentBean.getCounty() + contentBean.getShorttitle();
                final long timeStamp = contentBean.getPubtimestamp();
                final String description = contentBean.getDescription();
                final int index = contentBeans.size() - 1;
                final String alertCode = contentBean.getCode();
                // This call also stores the timestamp, so a later alert on the same day of month
                // finds it and skips the dialog.
                boolean alertViewShowed = checkAlertShownToday(timeStamp);
                if (!alertViewShowed) {
                    // This already runs on the main thread; posting queues the launch after the
                    // current callback finishes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(App.appContext, WeatherAlertDialogActivity.class);
                            intent.putExtra("title", alertTitle);
                            intent.putExtra("timeStamp", timeStamp);
                            intent.putExtra("content", description);
                            intent.putExtra("index", index);
                            intent.putExtra("alertCode", alertCode);
                            intent.putExtra("alertInfo", alertDto);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Starting an activity from a non-activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.appContext.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Timestamps here are seconds. Always stores the given timestamp, so a second call with the
     * same day returns true. Only the day of month is compared, so the same day number in another
     * month also counts as today.
     */
    private boolean checkAlertNotifiedToday(long timeStamp) {
        // Read and overwritten by every run with alert content, through checkAlert2.
        boolean sameDay = isSameDayOfMonth(SharedPrefs.getLong("alert_notify_time_stamp", 0), timeStamp);
        SharedPrefs.putLong("alert_notify_time_stamp", timeStamp);
        return sameDay;
    }

    /**
     * Like checkAlertNotifiedToday, this always stores the given timestamp, so later calls are
     * compared against the latest value.
     */
    private boolean checkAlertShownToday(long timeStamp) {
        // Kept under a different key from alert_notify_time_stamp, so the dialog and the
        // notification track their last day separately.
        long lastAlertTime = SharedPrefs.getLong("alert_time_stamp", 0);
        boolean sameDay = isSameDayOfMonth(lastAlertTime, timeStamp);
        SharedPrefs.putLong("alert_time_stamp", timeStamp);
        boolean popFlag = isAlertPopEnabled();
        Log.i(TAG, "checkAlertViewShowed() -->> lastAlertTime = " + lastAlertTime + " timeStamp = " + timeStamp + " popFlag = " + popFlag);
        // A disabled popup counts as already shown, so showAlertDialog then posts nothing.
        if (sameDay || !popFlag) {
            return true;
        }
        return false;
    }

    /**
     * Timestamps are seconds. False when lastTimeStamp is not positive (nothing stored); otherwise
     * only the days of month are compared.
     */
    private boolean isSameDayOfMonth(long lastTimeStamp, long timeStamp) {
        if (lastTimeStamp <= 0) {
            return false;
        }
        // Seconds times 1000 give milliseconds for Date; the calendars use the device default time
        // zone.
        Date lastTime = new Date(lastTimeStamp * 1000);
        Date presentTime = new Date(timeStamp * 1000);
        GregorianCalendar lastCalendar = new GregorianCalendar();
        lastCalendar.setTime(lastTime);
        GregorianCalendar presentCalendar = new GregorianCalendar();
        presentCalendar.setTime(presentTime);
        int lastDay = lastCalendar.get(Calendar.DAY_OF_MONTH);
        int presentDay = presentCalendar.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "checkAlertViewShowed() -->> lastDay = " + lastDay + " currentDay = " + presentDay);
        // Example: a stored time on the 7th and a new one on the 7th of the next month both give
        // day 7 and count as the same day.
        return lastDay == presentDay;
    }

    /**
     * Reads the pop flag from the stored template, not from the AlertBean passed to
     * sendNotification.
     */
    private boolean isAlertPopEnabled() {
        boolean popFlag = false;
        if (notificationTemplate != null) {
            NotificationTemplateEntity.AlertBean alertBean = notificationTemplate.getAlert();
            if (alertBean != null) {
                // Only a pop value of exactly 1 enables the popup.
                popFlag = alertBean.getPop() == 1 ? true : false;
            }
        }
        return popFlag;
    }

    /**
     * Posts up to two notifications, for the newest entry and for the one before it, each under
     * its own id. The second is delayed by 500 ms, and both use the template alert level.
     */
    private void sendAlertNotification2(NotificationTemplateEntity.AlertBean notifyBase) {
        Log.i(TAG, "sendAlertNotification() -->> notifyBase = " + notifyBase + " myAlertDTO = " + alertDto);
        if (alertDto != null && alertDto.getContent() != null) {
            List<WeatherDetailDTO.AlertDTO.ContentBean> contentBeanList = alertDto.getContent();
            if (contentBeanList != null) {
                int listSize = contentBeanList.size();
                if (listSize > 0) {
                    WeatherDetailDTO.AlertDTO.ContentBean contentBean = contentBeanList.get(contentBeanList.size() - 1);
                    // Title from currentCounty plus the entry's short title; the body uses the
                    // entry's full title.
                    final String myAlertTitle = currentCounty + contentBean.getShorttitle();
                    final long myTimeStamp = contentBean.getPubtimestamp();
                    final int myLevel = notifyBase.getLevel();
                    final String myAlertContent = contentBean.getTitle();
                    final int index = listSize - 1;
                    // Numeric id from the template alert level, as for the other kinds; the second
                    // notification adds "_2" to the string, so its id differs.
                    final int myNotifyId = (myLevel + "_notify").hashCode();
                    // Removed before posting so the newest entry replaces any earlier first alert
                    // notification.
                    NotificationHelper.getInstance().removeIdStringNotification2("id_alert_one");
                    // Posted rather than shown directly; the bundle's index lets the notification
                    // point back at the entry position in alertDto.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", index);
                            bundle.putInt("isAlert", 100);
                            bundle.putString("id_string", "id_alert_one");
                            NotificationHelper.getInstance().showNotification(myAlertTitle, myAlertContent, myTimeStamp, myLevel,
                                    myNotifyId, bundle, alertDto);
                        }
                    });
                    // Only with two or more entries; the entry before the newest uses the separate
                    // id string "id_alert_two".
                    if (listSize > 1) {
                        WeatherDetailDTO.AlertDTO.ContentBean secondContentBean = contentBeanList.get(contentBeanList.size() - 2);
                        final String mySecondTitle = currentCounty + secondContentBean.getShorttitle();
                        final long secondTimeStamp = secondContentBean.getPubtimestamp();
                        final int secondLevel = notifyBase.getLevel();
                        final String secondContent = secondContentBean.getTitle();
                        final int secondIndex = listSize - 2;
                        final int secondNotifyId = (myLevel + "_notify_2").hashCode();
                        NotificationHelper.getInstance().removeIdStringNotification2("id_alert_two");
                        // The delay queues the second notification at least 500 ms after the
                        // first.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundleSecond = new Bundle();
                                bundleSecond.putInt("index", secondIndex);
                                bundleSecond.putInt("isAlert", 100);
                                bundleSecond.putString("id_string", "id_alert_two");
                                NotificationHelper.getInstance().showNotification(mySecondTitle, secondContent, secondTimeStamp, secondLevel,
                                        secondNotifyId, bundleSecond, alertDto);
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    /**
     * A stored, unexpired location with all three parts set is used as it is: the weather is
     * loaded for it without locating again.
     */
    private void loadLocationInfo2() {
        Log.i(TAG, "loadLocationInfo() -->>");
        // LocationPrefs decides expiry; an expired or incomplete stored location falls through to
        // a new fix.
        boolean locationExpired = LocationPrefs.isLocationExpired();
        if (!locationExpired) {
            String province = LocationPrefs.getProvince();
            String city = LocationPrefs.getCity();
            String county = LocationPrefs.getDistrict();
            // All three parts must be non-empty to skip locating; loadHourlyWeather itself
            // requires only province and city.
            boolean emptyFlags = TextUtils.isEmpty(province)
                    || TextUtils.isEmpty(city)
                    || TextUtils.isEmpty(county);
            if (!emptyFlags) {
                currentCounty = county;
                loadHourlyWeather(province, city, county);
                return;
            }
        }

        // True means the permission is missing; in that case nothing is requested and isRunning
        // stays true.
        boolean locationFlag = ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        if (locationFlag) {
            Log.d(TAG, "loadLocationInfo() -->> has no permission");
        } else {
            // The client is rebuilt on each run, since the listener destroys it after every
            // callback.
            if (locationClient == null) {
                initLocationClient();
            }
            // Checked again because initLocationClient is the only place that assigns the client.
            if (locationClient != null) {
                // Stopping first restarts any location request already in progress.
                locationClient.stopLocation();
                locationClient.startLocation();
            }
        }
    }

    /**
     * Requests a single high-accuracy fix with address data. The listener tears down the client
     * after each callback, so the next run builds a new one.
     */
    private void initLocationClient() {
        // The listener runs on the thread the AMap client delivers to; its success path starts the
        // weather request and every failure path clears isRunning.
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location ends the run the same way as an error code.
                if (amapLocation != null) {
                    int errorCode = amapLocation.getErrorCode();
                    // An error code of 0 means success; any other code ends the run without a
                    // weather request.
                    if (errorCode == 0) {
                        handleLocationResult(amapLocation);
                    } else {
                        AppLog.logErrorWithTag(TAG, "onLocationChanged() -->> amapLocation.getErrorCode() = " + errorCode
                                + " ,errInfo:" + amapLocation.getErrorInfo());
                        resetRunning();
                    }
                } else {
                    resetRunning();
                }
                // Runs after handleLocationResult, which only starts an asynchronous request, so
                // the client is released while the request is still pending.
                stopLocation();
                destroyLocationClient();
            }
        };
        // The client is built with the application context, so it does not hold on to this
        // service.
        locationClient = new AMapLocationClient(App.appContext);
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode delivers a single fix per startLocation call, and setNeedAddress
        // fills province, city and district.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Clears the guard and disposes the composite, which also ends the template subscription from
     * onHandleWork.
     */
    private void resetRunning() {
        isRunning = false;
        disposeDisposables();
    }

    /**
     * Takes the address parts of the fix and continues the run with them.
     */
    private void handleLocationResult(AMapLocation location) {
        String province = location.getProvince();
        String city = location.getCity();
        String district = location.getDistrict();

        // Set before the request, so the morning, evening and alert texts of this run use the new
        // district.
        currentCounty = district;

        // Stored so that a later run within the expiry window skips locating through
        // loadLocationInfo2.
        LocationPrefs.saveLocation(province, city, district);

        Log.d(TAG, "handleSuccessResult() -->> province = " + province
                + " city = " + city
                + " district = " + district);

        // The district is passed as the third request parameter; loadHourlyWeather does not
        // require it.
        loadHourlyWeather(province, city, district);
    }

    /**
     * Assumes locationClient is non-null; onLocationChanged calls it before destroyLocationClient
     * clears the field.
     */
    public void stopLocation() {
        // Public, but in this class called only from the location listener.
        locationClient.stopLocation();
    }

    private void destroyLocationClient() {
        // onDestroy releases the AMap client; the three fields are cleared so the next run builds
        // a new client.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
        locationListener = null;
    }

    /**
     * Province and city are both required; with either missing, the run ends here without clearing
     * isRunning.
     */
    private void loadHourlyWeather(String province, String city, String country) {
        Log.d(TAG, "loadHourlyTemperature() -->>"
                + " province = " + province
                + " city = " + city
                + " country = " + country);
        // The county may be empty; only a missing province or city skips the request.
        boolean emptyFlag = TextUtils.isEmpty(city) || TextUtils.isEmpty(province);
        if (emptyFlag) {
            disposeDisposables();
        } else {
            // Result on the main thread, like the template request; handleHourlyData2 runs inside
            // this callback.
            addDisposable(ApiClient.createLiveApi().getWeatherForPush(province, city, country)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Result<WeatherDetailDTO>>() {
                        @Override
                        public void accept(Result<WeatherDetailDTO> result) throws Exception {
                            Log.d(TAG, "loadHourlyTemperature() -->> accept() -->>  ");
                            // Without data, the guard is cleared and nothing is sent.
                            WeatherDetailDTO weatherDetailDTO = result.getData();
                            if (weatherDetailDTO != null) {
                                WeatherDetailDTO.HourlyDTO hourlyDTO = weatherDetailDTO.hourly;
                                WeatherDetailDTO.AlertDTO alertDTO = weatherDetailDTO.alert;
                                WeatherDetailDTO.DailyDTO dailyDTO = weatherDetailDTO.daily;
                                // Server time in seconds, used instead of the device clock for the
                                // day and hour.
                                long serverTime = weatherDetailDTO.servertime;
                                handleHourlyData2(hourlyDTO, alertDTO, dailyDTO, serverTime);
                            } else {
                                isRunning = false;
                            }
                            // Disposing the composite here also ends the template subscription
                            // added in onHandleWork.
                            disposeDisposables();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "loadHourlyTemperature() -->> request error ");
                            // Cleared on a failed request so the next run is not blocked.
                            disposeDisposables();
                            isRunning = false;
                        }
                    }));
        }
    }

    /**
     * Only non-null sections replace the cached ones, so a missing section keeps data from an
     * earlier response. Server time is in seconds; when it is 0 or less, no notification is built.
     */
    private void handleHourlyData2(WeatherDetailDTO.HourlyDTO hourlyDTO,
                                   WeatherDetailDTO.AlertDTO alertDTO,
                                   WeatherDetailDTO.DailyDTO dailyDTO,
                                   long serverTime) {
        Log.i(TAG, "handleHourlyData() -->> hourlyDTO = " + hourlyDTO
                + " serverTime = " + serverTime
                + " alertDTO = " + alertDTO);
        if (hourlyDTO != null) {
            this.hourlyDto = hourlyDTO;
        }
        if (alertDTO != null) {
            this.alertDto = alertDTO;
        }
        if (dailyDTO != null) {
            this.dailyDto = dailyDTO;
        }
        // With no valid server time the cached sections are still updated, but the steps below are
        // skipped.
        if (serverTime > 0) {
            Date presentTime = new Date(serverTime * 1000);
            GregorianCalendar presentCalendar = new GregorianCalendar();
            presentCalendar.setTime(presentTime);
            int presentHour = presentCalendar.get(Calendar.HOUR_OF_DAY);
            int presentMinute = presentCalendar.get(Calendar.MINUTE);
            // Day and hour are read in the device default time zone.
            currentDay = presentCalendar.get(Calendar.DAY_OF_MONTH);
            // Throws NullPointerException if the template has no temperature section. Example: a
            // triggerinterval of 10800 seconds gives a 3-hour window.
            int triggerinterval = notificationTemplate.getTemperature().getTriggerinterval();
            // Whole hours by integer division. Example: a triggerinterval of 5400 seconds gives 1
            // hour, so hourEnd is hourStart plus 1.
            int hourCount = triggerinterval / 3600;
            int hourStart, hourEnd;
            // round to the nearest hour
            if (presentMinute >= 30) {
                // Example: at 14:20 hourStart is 14.
                hourStart = presentHour + 1;
            } else {
                hourStart = presentHour;
            }
            // Example: at 14:40 with a 3-hour window, hourStart is 15 and hourEnd is 18. Near
            // midnight hourEnd can pass 23 and then matches no entry.
            hourEnd = hourStart + hourCount;
            // Stored for the fill methods, which read the fields rather than these locals.
            this.hourStart = hourStart;
            this.hourEnd = hourEnd;

            Log.i(TAG, "handleHourlyData() -->> hour = " + presentHour
                    + " minute = " + presentMinute
                    + " hourStart = " + hourStart
                    + " hourEnd = " + hourEnd
                    + " triggerinterval = " + hourCount);

            List<NotificationItem> notifyList = new ArrayList<>();

            // Read again here, so a switch changed during the requests takes effect for this pass.
            boolean commonSwitch = SharedPrefs.getBoolean("key_common_weather_notifications_switch", true);
            boolean morningSwitch = SharedPrefs.getBoolean("key_morning_and_night_weather_notifications_switch", false);
            boolean extremeSwitch = SharedPrefs.getBoolean("key_extreme_weather_alerts_switch", true);

            Log.i(TAG, "handleHourlyData() -->> commonSwitch = " + commonSwitch
                    + " morningSwitch = " + morningSwitch
                    + " extremeSwitch = " + extremeSwitch);

            // The checks get the hourly section of this response as a parameter, while the fill
            // methods read the cached field; when this response has no hourly section the checks
            // return false.
            boolean weatherconFlag = checkWeatherconTrigger(notificationTemplate.getWeathercon(), hourlyDTO,
                    hourStart, hourEnd, commonSwitch);
            Log.i(TAG, "handleHourlyData() -->> weatherFlag = " + weatherconFlag);
            if (weatherconFlag) {
                notifyList.add(notificationTemplate.getWeathercon());
            }
            boolean temperatureFlag = checkTemperatureTrigger(notificationTemplate.getTemperature(), hourlyDTO,
                    hourStart, hourEnd, commonSwitch);
            Log.i(TAG, "handleHourlyData() -->> temperatureFlag = " + temperatureFlag);
            if (temperatureFlag) {
                notifyList.add(notificationTemplate.getTemperature());
            }
            boolean windFlag = checkWindTrigger(notificationTemplate.getWind(), hourlyDTO,
                    hourStart, hourEnd, commonSwitch);
            Log.i(TAG, "handleHourlyData() -->> windFlag = " + windFlag);
            if (windFlag) {
                notifyList.add(notificationTemplate.getWind());
            }
            boolean aqiFlag = checkAqiTrigger(notificationTemplate.getAqi(), hourlyDTO,
                    hourStart, hourEnd, commonSwitch);
            Log.i(TAG, "handleHourlyData() -->> aqiFlag = " + aqiFlag);
            if (aqiFlag) {
                notifyList.add(notificationTemplate.getAqi());
            }
            // Morning and evening compare the server hour with their trigger and deadline hours.
            boolean morningFlag = checkMorning2(notificationTemplate.getMorningwf(), presentHour, morningSwitch);
            Log.i(TAG, "handleHourlyData() -->> morningFlag = " + morningFlag);
            if (morningFlag) {
                notifyList.add(notificationTemplate.getMorningwf());
            }
            // Evening uses the same morning-and-night switch as the morning message.
            boolean eveningFlag = checkEvening2(notificationTemplate.getEveningwf(), presentHour, morningSwitch);
            Log.i(TAG, "handleHourlyData() -->> eveningFlag = " + eveningFlag);
            if (eveningFlag) {
                notifyList.add(notificationTemplate.getEveningwf());
            }
            // Takes the alert section of this response, not the cached one; checkAlert2 also
            // updates the stored alert timestamp.
            boolean alertFlag = checkAlert2(alertDTO, extremeSwitch);
            Log.i(TAG, "handleHourlyData() -->> alertFlag = " + alertFlag);
            if (alertFlag) {
                notifyList.add(notificationTemplate.getAlert());
            }

            // Items are added in a fixed order; the sort below reorders them by level only.
            if (notifyList.size() > 0) {
                sortAndSendNotifications(notifyList);
            }
            // Runs after sending, whether or not anything was sent.
            clearNotifyLevel();
            // Stored in seconds, unlike the morning and evening times in milliseconds.
            saveLastOperationTime();
        }
        // Reached on every path of this method, so the guard is cleared even when the server time
        // was invalid.
        isRunning = false;
    }

    /**
     * Sorts by level, highest first, then keeps at most two items; if the top item is an alert and
     * the alert data holds more than one entry, only that alert is kept. Example: levels [2, 5, 3]
     * become [5, 3].
     */
    private void sortAndSendNotifications(List<NotificationItem> notifyList) {
        // highest level first
        Collections.sort(notifyList, new Comparator<NotificationItem>() {
            @Override
            public int compare(NotificationItem o1, NotificationItem o2) {
                // Returns -1 for the higher level so it comes first; equal levels keep their
                // insertion order because Collections.sort is stable.
                if (o1.getLevel() > o2.getLevel()) {
                    return -1;
                } else if (o1.getLevel() < o2.getLevel()) {
                    return 1;
                }
                return 0;
            }
        });
        // At most two notifications go out per run, matching the at most two remembered levels
        // read back in checkNotifyLevel.
        if (notifyList.size() > 2) {
            // subList returns a view over the first two items; nothing changes the original list
            // after this.
            notifyList = notifyList.subList(0, 2);
        }
        // The caller passes only non-empty lists, so index 0 exists.
        NotificationItem firstNotifyItem = notifyList.get(0);
        boolean multipleAlerts = false;
        if (firstNotifyItem instanceof NotificationTemplateEntity.AlertBean) {
            multipleAlerts = hasMultipleAlerts();
        }
        // With several alert entries, sendAlertNotification2 already posts two notifications for
        // the single alert item, so the second slot is dropped.
        if (multipleAlerts) {
            notifyList = notifyList.subList(0, 1);
        }
        // The trimmed list, at most two items, goes to the level comparison, which does the
        // sending.
        checkNotifyLevel(notifyList);
    }

    private void saveLastOperationTime() {
        // Seconds since the epoch, stored under its own key.
        long time = System.currentTimeMillis() / 1000;
        SharedPrefs.putLong("last_notification_operation_time", time);
    }

    /**
     * Reads the cached alertDto; true only with two or more content entries.
     */
    private boolean hasMultipleAlerts() {
        boolean multiple = false;
        if (alertDto != null) {
            List<WeatherDetailDTO.AlertDTO.ContentBean> content = alertDto.getContent();
            if (content != null) {
                int size = content.size();
                if (size > 1) {
                    multiple = true;
                }
            }
        }
        return multiple;
    }

    /**
     * Reading the newest timestamp also stores it, so this check rewrites the stored alert time on
     * every run that has alert data.
     */
    private boolean checkAlert2(WeatherDetailDTO.AlertDTO alertDTO, boolean extremeSwitch) {
        boolean levelFlag = false;
        boolean valueFlag = false;

        // The template must have an alert section and this response must carry at least one alert
        // entry.
        levelFlag = notificationTemplate.getAlert() != null && alertDTO != null
                && alertDTO.getContent() != null && alertDTO.getContent().size() > 0;

        boolean alertNotifiedToday = false;
        if (alertDTO != null && alertDTO.getContent() != null
                && alertDTO.getContent().size() > 0) {
            // Uses the last entry's timestamp, as the notification and dialog do.
            long timeStamp = alertDTO.getContent().get(alertDTO.getContent().size() - 1).getPubtimestamp();
            // Called whenever alert content exists, even when the switch is off, so the stored
            // time moves forward anyway.
            alertNotifiedToday = checkAlertNotifiedToday(timeStamp);
        }

        boolean extremeSwitchFlag = extremeSwitch;

        Log.d(TAG, "checkAlert() -->> alertNotifyShowed = " + alertNotifiedToday);
        // All three must hold; an alert from the same day of month as the last one seen is not
        // sent again.
        if (levelFlag && extremeSwitchFlag && !alertNotifiedToday) {
            valueFlag = true;
        }
        return valueFlag;
    }

    /**
     * Sends at most once per day of month, and only when presentHour is at or after the first
     * trigger hour and before the deadline hour, both read from "HH:mm". Example: with a trigger
     * of "18:00", a deadline of "21:00" and presentHour 20, it fires.
     */
    private boolean checkEvening2(NotificationTemplateEntity.EveningwfBean eveningwfBean, int presentHour, boolean morningSwitch) {
        boolean valueFlag = false;
        boolean oneFlag = true;
        long lastTime = SharedPrefs.getLong("last_evening_time", 0);
        // The stored value is in milliseconds; a missing value gives -1, which never equals
        // currentDay, so a first run can fire.
        int dayOfMonth = getDayOfMonth(lastTime);
        if (dayOfMonth == currentDay) {
            oneFlag = false;
        } else {
            oneFlag = true;
        }
        Log.i(TAG, "checkEvening() -->> oneFlag = " + oneFlag);
        boolean timeFlag = false;
        if (oneFlag && eveningwfBean != null
                && eveningwfBean.getTrigger() != null) {
            // Only the first trigger entry is used as the start time.
            String startTime = eveningwfBean.getTrigger().get(0);
            String endTime = eveningwfBean.getDeadline();
            if (!TextUtils.isEmpty(startTime)
                    && !TextUtils.isEmpty(endTime)
                    && startTime.contains(":") && endTime.contains(":")) {
                // Only the hour part is compared, so minutes in either time are ignored. Unlike
                // checkMorning2, the parts are not trimmed before parsing.
                int startTimeInt = Integer.parseInt(startTime.split(":")[0]);
                int endTimeInt = Integer.parseInt(endTime.split(":")[0]);
                Log.i(TAG, "checkEvening() -->> startTimeInt = " + startTimeInt
                        + " endTimeInt = " + endTimeInt
                        + " hour = " + presentHour);
                // The deadline hour is excluded: with a deadline of "21:00", presentHour 21 does
                // not fire.
                if (presentHour >= startTimeInt && presentHour < endTimeInt) {
                    timeFlag = true;
                }
            }
        }
        // The switch is applied last, so the stored evening time is read even when the switch is
        // off.
        if (timeFlag && morningSwitch) {
            valueFlag = true;
        }
        return valueFlag;
    }

    /**
     * Mirror of checkEvening2 for the morning message. Example: trigger "07:00" and deadline
     * "09:30" give hours 7 and 9, so it fires at presentHour 7 or 8 only.
     */
    private boolean checkMorning2(NotificationTemplateEntity.MorningwfBean morningwfBean, int presentHour, boolean morningSwitch) {
        boolean valueFlag = false;
        boolean oneFlag = true;
        long lastTime = SharedPrefs.getLong("last_morning_time", 0);
        int dayOfMonth = getDayOfMonth(lastTime);
        // At most once per day of month, through the time stored by sendMorningNotification.
        if (dayOfMonth == currentDay) {
            oneFlag = false;
        } else {
            oneFlag = true;
        }
        Log.i(TAG, "checkMorning() -->> oneFlag = " + oneFlag);
        boolean timeFlag = false;
        if (oneFlag && morningwfBean != null
                && morningwfBean.getTrigger() != null) {
            // As in the evening check, only the first trigger entry counts.
            String startTime = morningwfBean.getTrigger().get(0);
            String endTime = morningwfBean.getDeadline();
            if (!TextUtils.isEmpty(startTime)
                    && !TextUtils.isEmpty(endTime)
                    && startTime.contains(":") && endTime.contains(":")) {
                int startTimeInt = Integer.parseInt(startTime.split(":")[0].trim());
                int endTimeInt = Integer.parseInt(endTime.split(":")[0].trim());
                Log.i(TAG, "checkMorning() -->> startTimeInt = " + startTimeInt
                        + " endTimeInt = " + endTimeInt
                        + " hour = " + presentHour);
                if (presentHour >= startTimeInt && presentHour < endTimeInt) {
                    timeFlag = true;
                }
            }
        }

        if (timeFlag && morningSwitch) {
            valueFlag = true;
        }
        return valueFlag;
    }

    /**
     * Expects milliseconds, unlike the alert timestamps; returns -1 when the time is zero or
     * negative, which never equals a real day.
     */
    private int getDayOfMonth(long lastTime) {
        // -1 marks no stored time and never equals a real day of month.
        int day = -1;
        if (lastTime > 0) {
            Date date = new Date();
            // Read as milliseconds, in the device default time zone.
            date.setTime(lastTime);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        return day;
    }

    /**
     * Fires when the text "startAqi->endAqi" for hourStart and hourEnd is listed in the template
     * trigger. Example: "1->3".
     */
    private boolean checkAqiTrigger(NotificationTemplateEntity.AqiBean aqiBean, WeatherDetailDTO.HourlyDTO hourlyDTO,
                                    int hourStart, int hourEnd, boolean commonSwitch) {
        boolean valueFlag = false;
        if (aqiBean != null && hourlyDTO != null) {
            List<WeatherDetailDTO.HourlyDTO.AqiDTO> aqiDTOList = hourlyDTO.aqi;
            if (aqiDTOList != null) {
                WeatherDetailDTO.HourlyDTO.AqiDTO curAqi = null,
                        tfAqi = null;
                boolean curFlag = false,
                        tfFlag = false;
                WeatherDetailDTO.HourlyDTO.AqiDTO aqiDTO;
                for (Iterator iterator = aqiDTOList.iterator(); iterator.hasNext(); ) {
                    aqiDTO = (WeatherDetailDTO.HourlyDTO.AqiDTO) iterator.next();

                    if (!TextUtils.isEmpty(aqiDTO.datetime) && aqiDTO.datetime.contains(" ")) {
                        // The hour is parsed before the day here, unlike in the fill methods; the
                        // matching is the same.
                        int hour = Integer.parseInt(aqiDTO.datetime.split(" ")[1].split(":")[0].trim());
                        int day = Integer.parseInt(aqiDTO.datetime.split(" ")[0].split("-")[2].trim());
                        if (day == currentDay && hour == hourStart) {
                            curFlag = true;
                            curAqi = aqiDTO;
                        }
                        if (day == currentDay && hour == hourEnd) {
                            tfFlag = true;
                            tfAqi = aqiDTO;
                        }
                    }

                    // The loop stops once both hours are found, so on duplicates the first
                    // matching entries are used.
                    if (curFlag && tfFlag) {
                        break;
                    }
                }

                if (curAqi != null && tfAqi != null) {
                    // Built from the entries' aqi field, not from value. Example: start entry aqi
                    // 1 and end entry aqi 3 give "1->3".
                    String key = curAqi.aqi + "->" + tfAqi.aqi;
                    List<String> trigger = aqiBean.getTrigger();
                    if (trigger != null) {
                        // An exact string match against the trigger list, with no trimming or
                        // number parsing.
                        if (trigger.contains(key)) {
                            valueFlag = true;
                        }
                    }
                }
            }
        }

        // The switch is applied to the result, so the scan still runs when common notifications
        // are off.
        return valueFlag && commonSwitch;
    }

    /**
     * Same search as checkAqiTrigger, over the wind list, using the scale field on both sides.
     */
    private boolean checkWindTrigger(NotificationTemplateEntity.WindBean windBean, WeatherDetailDTO.HourlyDTO hourlyDTO,
                                     int hourStart, int hourEnd, boolean commonSwitch) {
        boolean valueFlag = false;
        if (windBean != null && hourlyDTO != null) {
            List<WeatherDetailDTO.HourlyDTO.WindDTO> windDTOList = hourlyDTO.wind;
            if (windDTOList != null) {
                WeatherDetailDTO.HourlyDTO.WindDTO curWind = null,
                        tfWind = null;
                boolean curFlag = false,
                        tfFlag = false;
                WeatherDetailDTO.HourlyDTO.WindDTO windDTO;
                for (Iterator iterator = windDTOList.iterator(); iterator.hasNext(); ) {
                    windDTO = (WeatherDetailDTO.HourlyDTO.WindDTO) iterator.next();
                    if (!TextUtils.isEmpty(windDTO.datetime) && windDTO.datetime.contains(" ")) {
                        int hour = Integer.parseInt(windDTO.datetime.split(" ")[1].split(":")[0].trim());
                        int day = Integer.parseInt(windDTO.datetime.split(" ")[0].split("-")[2].trim());
                        if (day == currentDay && hour == hourStart) {
                            curFlag = true;
                            curWind = windDTO;
                        }
                        if (day == currentDay && hour == hourEnd) {
                            tfFlag = true;
                            tfWind = windDTO;
                        }
                    }
                    // Stops once both hours are found, so on duplicate hours the first matches are
                    // used.
                    if (curFlag && tfFlag) {
                        break;
                    }
                }

                if (curWind != null && tfWind != null) {
                    // Example: scales "3" at the start hour and "5" at the end hour give "3->5".
                    String key = curWind.scale + "->" + tfWind.scale;
                    List<String> trigger = windBean.getTrigger();
                    if (trigger != null) {
                        if (trigger.contains(key)) {
                            valueFlag = true;
                        }
                    }
                }
            }
        }
        // Gated by the common switch, as the other hourly checks are.
        return valueFlag && commonSwitch;
    }

    /**
     * Fires when the absolute change between the start and end hour is at least the first trigger
     * entry. Example: from 20 to 14 the change is 6, so a trigger of "5" fires.
     */
    private boolean checkTemperatureTrigger(NotificationTemplateEntity.TemperatureBean temperatureBean, WeatherDetailDTO.HourlyDTO hourlyDTO,
                                            int hourStart, int hourEnd, boolean commonSwitch) {
        boolean valueFlag = false;

        if (temperatureBean != null && hourlyDTO != null) {
            List<WeatherDetailDTO.HourlyDTO.TemperatureDTO> temperatureDTOList = hourlyDTO.temperature;
            if (temperatureDTOList != null) {
                WeatherDetailDTO.HourlyDTO.TemperatureDTO curTemperatureDto = null,
                        tfTemperatureDto = null;
                boolean curFlag = false,
                        tfFlag = false;
                WeatherDetailDTO.HourlyDTO.TemperatureDTO temperatureDTO;

                for (Iterator iterator = temperatureDTOList.iterator(); iterator.hasNext(); ) {
                    temperatureDTO = (WeatherDetailDTO.HourlyDTO.TemperatureDTO) iterator.next();
                    if (!TextUtils.isEmpty(temperatureDTO.datetime) && temperatureDTO.datetime.contains(" ")) {
                        int hour = Integer.parseInt(temperatureDTO.datetime.split(" ")[1].split(":")[0].trim());
                        int day = Integer.parseInt(temperatureDTO.datetime.split(" ")[0].split("-")[2].trim());
                        if (day == currentDay && hour == hourStart) {
                            curFlag = true;
                            curTemperatureDto = temperatureDTO;
                        }
                        if (day == currentDay && hour == hourEnd) {
                            tfFlag = true;
                            tfTemperatureDto = temperatureDTO;
                        }
                        // Here the early exit sits inside the datetime branch; the result is the
                        // same as in the other checks.
                        if (curFlag && tfFlag) {
                            break;
                        }
                    }
                }

                if (curTemperatureDto != null && tfTemperatureDto != null) {
                    // The direction is ignored: 20 to 14 and 14 to 20 both give 6.
                    int intValue = Math.abs(curTemperatureDto.value - tfTemperatureDto.value);

                    List<String> trigger = temperatureBean.getTrigger();
                    if (trigger != null) {
                        if (trigger.size() > 0) {
                            // Only the first trigger entry is used, parsed as an integer
                            // threshold.
                            int triggerInt = Integer.parseInt(trigger.get(0).trim());
                            Log.i(TAG, "checkTemperature() -->> startItem.value = " + curTemperatureDto.value
                                    + " endItem.value = " + tfTemperatureDto.value
                                    + " triggerInt = " + triggerInt
                            );
                            // The threshold is included: a change equal to it fires.
                            if (intValue >= triggerInt) {
                                valueFlag = true;
                            }
                        }
                    }
                }
            }
        }
        return valueFlag && commonSwitch;
    }


    /**
     * Fires on a weather code transition written as "startValue->endValue" that is listed in the
     * trigger.
     */
    private boolean checkWeatherconTrigger(NotificationTemplateEntity.WeatherconBean weatherconBean,
                                           WeatherDetailDTO.HourlyDTO hourlyDTO,
                                           int hourStart, int hourEnd, boolean commonSwitch) {
        boolean valueFlag = false;

        if (weatherconBean != null && hourlyDTO != null) {
            List<WeatherDetailDTO.HourlyDTO.WeatherconDTO> weatherconDTOList = hourlyDTO.weathercon;
            if (weatherconDTOList != null) {
                WeatherDetailDTO.HourlyDTO.WeatherconDTO curWeather = null,
                        tfWeather = null;
                boolean curFlag = false,
                        tfFlag = false;
                WeatherDetailDTO.HourlyDTO.WeatherconDTO weather;
                for (Iterator iterator = weatherconDTOList.iterator(); iterator.hasNext(); ) {
                    weather = (WeatherDetailDTO.HourlyDTO.WeatherconDTO) iterator.next();
                    if (!TextUtils.isEmpty(weather.datetime) && weather.datetime.contains(" ")) {
                        int hour = Integer.parseInt(weather.datetime.split(" ")[1].split(":")[0].trim());
                        int day = Integer.parseInt(weather.datetime.split(" ")[0].split("-")[2].trim());
                        if (day == currentDay && hour == hourStart) {
                            curFlag = true;
                            curWeather = weather;
                        }
                        if (day == currentDay && hour == hourEnd) {
                            tfFlag = true;
                            tfWeather = weather;
                        }
                        if (curFlag && tfFlag) {
                            break;
                        }
                    }
                }

                if (curWeather != null && tfWeather != null) {
                    // Built from the value codes of the start and end entries and matched exactly
                    // against the trigger list.
                    String key = curWeather.value + "->" + tfWeather.value;
                    List<String> trigger = weatherconBean.getTrigger();
                    if (trigger != null) {
                        if (trigger.contains(key)) {
                            valueFlag = true;
                        }
                    }
                }
            }
        }
        // Gated by the common switch, like the other hourly checks.
        return valueFlag && commonSwitch;
    }

    /**
     * The context argument is not used; the work is enqueued with App.appContext.
     */
    public static void launch(Context context, String from) {
        Log.i(TAG, "launch() -->> startedBy = " + from);
        Intent serviceIntent = new Intent(context, WeatherNotificatonService.class);
        serviceIntent.setAction(ACTION_WEATHER_NOTIFY);
        // Carried to onHandleWork, where it is only logged.
        serviceIntent.putExtra("startedBy", from);
        startWork(App.appContext, serviceIntent);
    }

    public static void startWork(Context context, Intent work) {
        // Queues the intent under JOB_ID; it reaches onHandleWork on the worker thread in turn.
        enqueueWork(context, WeatherNotificatonService.class, JOB_ID, work);
    }

    /**
     * Only logs; the superclass tears down the job. Subscriptions and the location client are
     * released by the run's own callbacks.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy() -->> ");
        super.onDestroy();
    }
}

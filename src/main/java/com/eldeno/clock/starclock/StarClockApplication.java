/*
 * Sets up shared app state when onCreate(context) is called: it stores the context and the
 * singleton, switches LitePal to a dedicated database, and seeds a default avatar and wallpaper
 * once, using preference flags. It then binds a calendar service whose token is handed to queued
 * callbacks. It builds day-of-year lists of holidays and workdays into preferences, from the
 * network when the cache is older than seven days and from the local table otherwise. It also runs
 * a one-time clock-event sync that ends in a broadcast. The static fields and getInstance stay
 * null until onCreate runs, and the field initialisation order inside onCreate matters to the
 * background jobs.
 */
package com.eldeno.clock.starclock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.calendar.service.ICalendarService;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.eldeno.clock.starclock.alarms.AlarmStateManager;
import com.eldeno.clock.starclock.alarms.DefaultAlarmInitializer;
import com.eldeno.clock.starclock.data.AlarmEventRepository;
import com.eldeno.clock.starclock.data.Holiday;
import com.eldeno.clock.starclock.data.HolidayStore;
import com.eldeno.clock.starclock.http.AlarmHttpClientForHoliday;
import com.eldeno.clock.starclock.http.model.Result;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.City;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.RingtoneMediaOperaInfo;
import com.eldeno.clock.starclock.models.SearchHistory;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.StarPeople;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.PrefUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class StarClockApplication {
    /**
     * Returns whichever instance last ran onCreate, or null if none has yet.
     */
    public static StarClockApplication getInstance() {
        return mInstance;
    }

    private static StarClockApplication mInstance;

    /**
     * Context captured in onCreate and used for every later bind, broadcast, alarm registration
     * and resource lookup.
     */
    public static Context sContext;

    public static final String TAG = StarClockApplication.class.getSimpleName();

    /**
     * Non-null from bindCalendarService until unbindService, which uses it as its guard.
     */
    public CalendarServiceConnection connection;

    /**
     * Set in onServiceConnected; unbindService clears it, but a disconnect leaves the old
     * reference in place.
     */
    public ICalendarService calendarService;

    /**
     * Gates both a new bind and getToken; it is cleared on disconnect or unbind.
     */
    public boolean mIsConnected;

    private static final String APP_KEY = "YOUR_APP_KEY";

    public static final String REGION_CODE = "region_code";

    private CompositeDisposable mCompositeDisposable;

    /**
     * Callbacks waiting for a token; onServiceConnected calls them and clears the list only after
     * getToken succeeds.
     */
    public List<CalendarServiceCallback> mTokenListeners = new ArrayList<>();

    /**
     * Created in onCreate just before setupHolidayinfo, whose network branch needs it.
     */
    private AlarmHttpClientForHoliday mClient;

    /** The star clock's own database, the one LitePal is switched to in onCreate. */
    public static LitePalDB sStarClockDb;


    /**
     * Order matters here: sContext, LitePal and PrefUtils must be ready before init and the
     * seeding below. mClient and mCompositeDisposable must exist before setupHolidayinfo, because
     * its cache branch adds to the container directly.
     */
    public void onCreate(Context context) {
        sContext = context;
        mInstance = this;
        LitePal.initialize(sContext);

        // Database "StarClock" at version 7; each registered class name becomes a table in it.
        LitePalDB litePalDB = new LitePalDB("StarClock", 7);
        litePalDB.addClassName(Alarm.class.getName());
        litePalDB.addClassName(City.class.getName());
        litePalDB.addClassName(RingtoneMedia.class.getName());
        litePalDB.addClassName(SearchHistory.class.getName());
        litePalDB.addClassName(StarMedia.class.getName());
        litePalDB.addClassName(StarPeople.class.getName());
        litePalDB.addClassName(WallPaper.class.getName());
        litePalDB.addClassName(RingtoneMediaOperaInfo.class.getName());
        litePalDB.addClassName(Holiday.class.getName());

        // After this call, the save, find and delete calls below and in later methods go to this
        // database.
        LitePal.use(litePalDB);
        sStarClockDb = litePalDB;
        SpeechUtility.createUtility(sContext, "appid=" + "YOUR_IFLYTEK_APP_ID" + ",force_login=true");
        // Must come before every flag read below.
        PrefUtils.init(sContext);

        // Each seeding flag defaults to true and is set false after one save, so the seed happens
        // on the first launch only.
        if (PrefUtils.getBoolean("save_default_avatar", true)) {
            StarMedia media = new StarMedia();
            media.setName("默认");
            media.setType(-1);
            media.setLast_used_time(1);
            media.setAvar(CommonUtils.getResourceUri(sContext, R.drawable.edit_alarm_wallpaper_default).toString());
            media.save();
            PrefUtils.putBoolean("save_default_avatar", false);
        }

        if (PrefUtils.getBoolean("save_default_wallpaper", true)) {
            WallPaper paper = new WallPaper();
            paper.setMedia_path(CommonUtils.getResourceUri(sContext, R.drawable.keyguard_alarm_bg).toString());
            paper.setType("default");
            paper.setLast_used_time(1);
            paper.save();
            PrefUtils.putBoolean("save_default_wallpaper", false);
        }

        // On a first launch both this flag and the avatar flag are true, so the default avatar
        // just saved with last_used_time 1 is immediately rewritten to 2 along with every other
        // stored avatar.
        if (PrefUtils.getBoolean("clock_update_used_avatar", true)) {
            final List<StarMedia> avatars = LitePal.findAll(StarMedia.class);
            for (StarMedia avatar : avatars) {
                avatar.setLast_used_time(2);
                avatar.save();
            }
            PrefUtils.putBoolean("clock_update_used_avatar", false);
        }

        CrashReport.initCrashReport(sContext);

        init();
        mClient = new AlarmHttpClientForHoliday();
        mCompositeDisposable = new CompositeDisposable();
        setupHolidayinfo();
        syncClockToEvent();
    }

    /**
     * Creates the container lazily if it is missing, so callers outside onCreate cannot hit a
     * null.
     */
    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * The interval is in milliseconds: 7*24*60*60*1000 = 604,800,000. With a stored time T, an
     * update is due once now exceeds T + 604,800000. A missing preference reads as 0, so the first
     * run always updates.
     */
    private boolean isHolidayNeedUpdate() {
        long lastTime = PrefUtils.getLong("holiday_cache", 0);
        long currentTime = new Date().getTime();
        long weekSeconds = 7 * 24 * 60 * 60 * 1000l;;
        if (lastTime + weekSeconds < currentTime) {
            return true;
        }
        return false;
    }

    private void setupHolidayinfo() {
        // Only year is used below, where the callbacks capture it to place each holiday in the
        // current year.
        Calendar calendarInfo = Calendar.getInstance();
        int year = calendarInfo.get(Calendar.YEAR);
        int day = calendarInfo.get(Calendar.DAY_OF_MONTH);
        int month = calendarInfo.get(Calendar.MONTH);
        int dayInYear = calendarInfo.get(Calendar.DAY_OF_YEAR);

        Log.d("testHoliday", "setupHolidayinfo start");
        /*****************
         * get holidays from network, or from sqlite while the cache is fresh **
         *****************/
        boolean flag = isHolidayNeedUpdate();
        if (flag) {
            Log.d("testHoliday", "setupHolidayinfo get for webserver");

            //make update request when update time is over 7 days.
            Disposable disposable = mClient.getHoliday("calendar")
                    .doOnNext(new Consumer<Result<List<Holiday>>>() {
                        @Override
                        public void accept(Result<List<Holiday>> listResult) throws Exception {
                            //use doOnNext listener to update the stored holidays just once a week.
                            List<Holiday> holidays = listResult.getData();
                            Log.d("testHoliday", "doOnNext holidays size = " + holidays.size());
                            // The timestamp is written only when a result arrives; on an error it
                            // stays old, so the next onCreate tries the network again.
                            PrefUtils.putLong("holiday_cache", new Date().getTime());
                            // Clears the whole table before saving, so the stored holidays match
                            // the latest response exactly.
                            LitePal.deleteAll(Holiday.class);
                            HolidayStore.saveAll(holidays);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<Result<List<Holiday>>>() {
                                @Override
                                public void accept(Result<List<Holiday>> listResult) throws Exception {
                                    List<Holiday> holidays = listResult.getData();
                                    Log.d("testHoliday", "subscribe Consumer holidays size = " + holidays.size());
                                    // hList collects holidays (icon 1) and wList collects workdays
                                    // (icon 2). Only when there are no rows at all does each get
                                    // the single -1, giving "[-1]". Rows that all belong to other
                                    // years leave both lists empty, giving "[]".
                                    List<Integer> hList = new ArrayList<>();
                                    List<Integer> wList = new ArrayList<>();
                                    if (holidays.size() == 0) {
                                        hList.add(-1);
                                        wList.add(-1);
                                    } else {
                                        for (int i = 0; i < holidays.size(); i++) {
                                            // Calendar months are zero-based, hence getMonth() -
                                            // 1. For example, month 10 day 1 in a non-leap year
                                            // gives MONTH 9 and DAY_OF_YEAR 274 (273 days in
                                            // January through September, plus 1).
                                            Calendar calendar = Calendar.getInstance();
                                            Holiday holiday = holidays.get(i);
                                            calendar.set(Calendar.YEAR, year);
                                            calendar.set(Calendar.MONTH, holiday.getMonth() - 1);
                                            calendar.set(Calendar.DAY_OF_MONTH, holiday.getDay());
                                            int status = holiday.getIcon();
                                            // The year check drops entries from other years, since
                                            // the calendar above is always pinned to the current
                                            // year.
                                            if (status == 1 && year == holiday.getYear()) {
                                                int dayInYear1 = calendar.get(Calendar.DAY_OF_YEAR);
                                                hList.add(dayInYear1);
                                            } else if (status == 2 && year == holiday.getYear()) {
                                                int dayInYear1 = calendar.get(Calendar.DAY_OF_YEAR);
                                                wList.add(dayInYear1);
                                            }
                                        }
                                    }
                                    // Stored as JSON arrays of day-of-year numbers, for example
                                    // "[274,275]", under fixed preference keys.
                                    Gson gson = new Gson();
                                    String holidayJson = gson.toJson(hList);
                                    String workdayJson = gson.toJson(wList);
                                    PrefUtils.putString("holiday_list", holidayJson);
                                    PrefUtils.putString("workday_list", workdayJson);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors are only printed; the lists saved earlier in
                                    // preferences stay as they were.
                                    throwable.printStackTrace();
                                }
                            });
            addDisposable(disposable);
        } else  {
            Log.d("testHoliday", "setupHolidayinfo get for sqlite");

            // Cache branch: reads only the current year's rows. The year is passed as a string
            // because LitePal's where arguments are strings. A single onNext is emitted, with no
            // completion.
            Disposable viewDisposed = Observable.create(new ObservableOnSubscribe<List<Holiday>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Holiday>> emitter) throws Exception {
                    String yearStr = "" + year;
                    List<Holiday> holidays = LitePal.where("year = ?", yearStr).find(Holiday.class);
                    emitter.onNext(holidays);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Holiday>>() {
                        @Override
                        public void accept(List<Holiday> holidays) throws Exception {
                            List<Integer> hList = new ArrayList<>();
                            List<Integer> wList = new ArrayList<>();
                            // Same -1 rule as the network branch, so both sources produce the same
                            // list format.
                            if (holidays.size() <= 0) {
                                hList.add(-1);
                                wList.add(-1);
                            } else {
                                for (int i = 0; i < holidays.size(); i++) {
                                    Holiday holiday = holidays.get(i);
                                    int status = holiday.getIcon();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, holiday.getMonth() - 1);
                                    calendar.set(Calendar.DAY_OF_MONTH, holiday.getDay());

                                    if (status == 1 && year == holiday.getYear()) {
                                        int dayInYear1 = calendar.get(Calendar.DAY_OF_YEAR);
                                        hList.add(dayInYear1);
                                    } else if (status == 2 && year == holiday.getYear()) {
                                        int dayInYear1 = calendar.get(Calendar.DAY_OF_YEAR);
                                        wList.add(dayInYear1);
                                    }
                                }
                            }

                            Gson gson = new Gson();
                            String holidayJson = gson.toJson(hList);
                            String workdayJson = gson.toJson(wList);
                            PrefUtils.putString("holiday_list", holidayJson);
                            PrefUtils.putString("workday_list", workdayJson);
                        }
                    });
            // Adds to the field directly, so it relies on onCreate having created the container
            // first.
            mCompositeDisposable.add(viewDisposed);
        }
    }

    /**
     * Runs while the flag is true (its default). The flag is cleared only in the success consumer,
     * so a failed sync is retried on the next call. The repository work runs on an IO thread, and
     * the broadcast is sent on the main thread.
     */
    public void syncClockToEvent() {
        if (PrefUtils.getBoolean("sync_clock_event", true)) {
            addDisposable(Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    new AlarmEventRepository().syncClockEvents();
                    e.onNext(new Object());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            PrefUtils.putBoolean("sync_clock_event", false);
                            Intent intent = new Intent("com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT");
                            // The explicit component limits delivery to that one receiver class
                            // inside this package.
                            intent.setComponent(new ComponentName(sContext.getPackageName(),
                                    "com.alvonix.calendar.module.event.ClockReceiver"));
                            sContext.sendBroadcast(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Binds the service without a callback, then branches on a flag that defaults to true. In that
     * state it loads default avatars; otherwise it re-registers enabled alarms and loads default
     * wallpapers.
     */
    private void init() {
        DefaultAlarmInitializer initializer = new DefaultAlarmInitializer();
        bindCalendarService(null);
        if (PrefUtils.getBoolean("set_default_ring", true)) {
            Logger.i(TAG, "set default three alarms");
            initializer.loadDefaultAvatars();
        } else {
            initRepeatAlarm();
            initializer.loadDefaultWallpapers();
        }
    }

    /**
     * Does nothing while connected, so the callback is neither stored nor called; getToken covers
     * that case. If bindService returns false, a non-null callback is answered with null right
     * away and removed from the queue.
     */
    public void bindCalendarService(CalendarServiceCallback callback) {
        if (!mIsConnected) {
            Logger.i(TAG, "bind calendar service");
            mTokenListeners.add(callback);
            connection = new CalendarServiceConnection();
            Intent intent = new Intent("com.android.STAR_CLOCK_SERVICE");
            intent.setClassName(sContext.getPackageName(), "com.alvonix.calendar.clock.ClockService");
            if (!sContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                if (callback != null) {
                    callback.onResult(null);
                    mTokenListeners.remove(callback);
                }
            }
        }
    }

    /**
     * Resets every connection field, so a later bindCalendarService binds afresh.
     */
    public void unbindService() {
        if (connection != null) {
            Logger.i(TAG, "unbind calendar service");
            sContext.unbindService(connection);
            connection = null;
            calendarService = null;
            mIsConnected = false;
        }
    }

    class CalendarServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i("", "service connected");
            // Wraps the raw binder in the service interface that the following calls use.
            calendarService = ICalendarService.Stub.asInterface(service);
            mIsConnected = true;
            try {
                // One remote call serves every queued callback, so they all get the same token. On
                // RemoteException nothing is delivered and the queue is kept.
                String token = calendarService.getToken();
                Logger.i(TAG, "token is " + token);
                for (CalendarServiceCallback callback : mTokenListeners) {
                    if (callback != null) {
                        callback.onResult(token);
                    }
                }
                mTokenListeners.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.i("", "service disconnected");
            // Clearing only the flag lets the next bindCalendarService call bind again.
            mIsConnected = false;
        }
    }

    /**
     * Selects alarms stored with enable 1 and a day_of_week other than "0", and re-registers the
     * next trigger of each with the alarm manager helper.
     */
    private void initRepeatAlarm() {
        Logger.d(TAG, "initRepeatAlarm");
        final List<Alarm> alarms = LitePal.where("enable = ? and day_of_week != ?",
                String.valueOf(1), "0").find(Alarm.class);
        Logger.i(TAG, alarms.size() + "items to be update");
        for (Alarm alarm : alarms) {
            AlarmStateManager.registerNextAlarm(sContext, alarm);
        }
    }

    /**
     * A synchronous remote call that returns null when not connected or when the call throws.
     */
    public String getToken() {
        if (mIsConnected) {
            try {
                return calendarService.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Plain flag, false until setHomeOpen changes it; nothing in this class reads it except
     * isHomeOpen.
     */
    private boolean mIsHomeOpen = false;

    public void setHomeOpen(boolean value) {
        mIsHomeOpen = value;
    }

    public boolean isHomeOpen() {
        return mIsHomeOpen;
    }
}

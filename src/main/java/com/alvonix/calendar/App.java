/*
 * Sets up shared state and libraries for each process of the app. onCreate publishes the instance
 * through static fields, installs the indexed EventBus and reads its own process name. Only the
 * process named after the package sets up LitePal, DataManager, analytics, the SDKs, the
 * SMS-to-event listener, the alarm thread, the activity counters and a delayed shortcut message. A
 * process whose name ends with the clock suffix runs the clock application's setup instead.
 * Channel detection runs in every process and feeds the analytics init, and static counters kept
 * by lifecycle callbacks report whether activities exist or are resumed.
 */
package com.alvonix.calendar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.android.newsflow.home.NewsFlow;
import com.iflytek.cloud.SpeechUtility;
import com.vallavan.lib.leto.Leto;
import com.eldeno.clock.starclock.StarClockApplication;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.squareup.leakcanary.LeakCanary;
import com.alvonix.AnalyticsHelper;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.ad.download.DownloadManager2;
import com.alvonix.calendar.module.lock.LifeService;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.format.ShortcutHelper;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.sms.SmsCard;
import com.alvonix.calendar.sms.SmsCardFactory;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.upgrade.UpgradeManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.xy.util.EventCallback;
import com.xy.util.SmsSyncManager;
import com.xy.util.mode.BaseEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class App extends Application {

    /**
     * Key passed to each UMConfigure.init call that has a channel; the no-channel fallback in
     * initChannel omits it.
     */
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    private static final String TAG = "App";
    /**
     * Read by initChannel, whose lines are joined without separators; the text between the first
     * and second '=' becomes the channel.
     */
    private static final String CHANNEL_FILE_PATH =
            "/system/etc/starcalendar_channel.txt";
    /**
     * A process whose name ends with this suffix runs StarClockApplication.onCreate at the end of
     * onCreate.
     */
    private static final String STAR_CLOCK_PROCESS_SUFFIX = ":com.eldeno.starclock";
    /**
     * Assigned at the start of onCreate; AlarmUpdateThread and the channel callbacks reach the
     * application through it.
     */
    public static App instance;
    /** The application context, under the names the code reads it by; set first in onCreate. */
    public static Context context;
    public static Context sContext;
    public static Context appContext;
    public static int status;

    /**
     * True only in the process whose name equals the package name; onTerminate uses it to undo
     * only what onCreate set up there.
     */
    private boolean mainProcess;

    /**
     * Subscription for initChannel's file read; disposed in onTerminate if still active.
     */
    private Disposable mDisposable;

    /**
     * Delay before the shortcut message is handled: 3000 ms, three seconds after onCreate posts
     * it.
     */
    private static final int HANDLER_DELAY_MS = 3000;
    private static final int MSG_CREATE_SHORTCUT = 1;

    /**
     * Created without an explicit Looper while the App is constructed, so it uses the main
     * thread's Looper and the shortcut check runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_SHORTCUT:
                    createShortcutIfNeeded();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            getApplicationContext().getPackageManager()
                    .getUserBadgedLabel("", android.os.Process.myUserHandle());
        }
        // Static references are set before any setup below, because code started later, such as
        // the alarm thread and channel callbacks, reads App.instance.
        instance = this;
        context = this;
        sContext = this;
        appContext = this;
        // installDefaultEventBus throws if a default bus already exists; the exception is printed
        // and onCreate carries on.
        initEventBus();
        // The name is null when this pid is not in the running-process list; mainProcess is then
        // false and the clock check is skipped.
        String processName = getCurrentProcessName();
        mainProcess = getPackageName().equals(processName);

        if (mainProcess) {
            // getDatabase opens the database right away; any failure is ignored here.
            LitePal.initialize(this);
            try {
                LitePal.getDatabase();
            } catch (Exception ignore) {
            }
        }

        if (AppUtils.isDebug()) {
            LeakCanary.install(this);
        }
        // Runs in every process, so each process reads the channel file and initializes analytics
        // on its own.
        initChannel();

        UMConfigure.setLogEnabled(AccountSettings.isBetaServer());
        UMConfigure.setProcessEvent(true);

        if (mainProcess) {
            // setApplicationContext must come before the first getInstance, because the
            // DataManager constructor throws when no context has been set.
            DataManager.setApplicationContext(instance);
            DataManager.getInstance();
            StepManager.getInstance();

            AnalyticsHelper.init(this, AccountSettings.isAllowPush());

            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.d("x5WebApp", " onViewInitFinished is " + b);
                }
            };
            QbSdk.initX5Environment(getApplicationContext(), cb);

            UpgradeManager.getInstance().setContext(this);

            // Parsed SMS events reach calendarEventListener, which stores each one as a calendar
            // event.
            SmsSyncManager.getInstance().init(this, calendarEventListener);

            // Migration and alarm re-registration run off the main thread on every main-process
            // start.
            new AlarmUpdateThread().start();

            // The activity counters below change only in the main process, since the callbacks are
            // registered only here.
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            initPlaceholder();

            initSpeechSdk();

            DisplayConfig.init(this);

            if (BuildConfig.APPLICATION_ID.equals("com.alvonix.starcalendar")) {
                LifeService.startLifeService(this);
            }


            DownloadManager2.install();
            // The shortcut check is deferred by HANDLER_DELAY_MS and handled by mHandler.
            mHandler.sendEmptyMessageDelayed(MSG_CREATE_SHORTCUT, HANDLER_DELAY_MS);

            // With a signed-in user, Leto is given that user's uid; otherwise it is initialized
            // without one.
            if (AccountSettings.isStarCalendarPackage()) {
                if (AccountManager2.getUser() != null) {
                    Log.e(TAG, "Leto.init "
                            + Leto.init(this, AccountManager2.getUser().getUid(), null, null, null));
                } else {
                    Leto.init(this);
                }
            }

            NewsFlow.initEnvironment(this);

            JVerificationInterface.setDebugMode(true);


            // Both calls use a 5,000 ms timeout and only log the returned code and message.
            JVerificationInterface.init(this, 5 * 1000, new RequestCallback<String>() {
                @Override
                public void onResult(int i, String s) {
                    Log.e("JLogin", " i is " + i + " , s is " + s);

                }
            });

            JVerificationInterface.preLogin(this, 5 * 1000, new PreLoginListener() {
                @Override
                public void onResult(int i, String s) {
                    Log.e("JLogin", " i is " + i + " , s is " + s);
                }
            });
        }

        // Independent of mainProcess: a process named with the clock suffix gets its own setup
        // here.
        if (processName != null && processName.endsWith(STAR_CLOCK_PROCESS_SUFFIX)) {
            new StarClockApplication().onCreate(this);
        }
    }

    /**
     * Live counts kept by the lifecycle callbacks: activities created minus destroyed, resumed
     * minus paused, and MainActivity instances created minus destroyed; the callbacks run on the
     * main thread.
     */
    private static int activityCreatedCount;
    private static int resumedActivityCount;
    private static int mainActivityCount;

    /**
     * Only create/destroy and resume/pause change the counters; start, stop and save-state do
     * nothing.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCreatedCount++;
            if (activity instanceof MainActivity) {
                mainActivityCount++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivityCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivityCount--;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCreatedCount--;
            if (activity instanceof MainActivity) {
                mainActivityCount--;
            }
        }
    };

    /**
     * True when more than one activity exists, for example a count of 2 after a second screen
     * opens over the first.
     */
    public static boolean hasMultipleActivities() {
        return activityCreatedCount > 1;
    }

    /**
     * True while the main screen exists, so a page opened from outside can go back to it.
     */
    public static boolean isMainActivityAlive() {
        return mainActivityCount > 0;
    }

    public static boolean isMainActivityRunning() {
        return isMainActivityAlive();
    }

    public static boolean isLoggedIn() {
        return AccountManager2.isLogin();
    }

    /**
     * True while any activity sits between onResume and onPause; DataManager's screen receiver
     * shows no lock page while this holds.
     */
    public static boolean isAppResumed() {
        return resumedActivityCount >= 1;
    }

    /**
     * Builds comma-separated key=value pairs, the app id and engine_mode=msc, as the parameter
     * string for SpeechUtility.createUtility.
     */
    private void initSpeechSdk() {
        StringBuffer param = new StringBuffer();
        param.append("appid=" + "YOUR_IFLYTEK_APP_ID");
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(this, param.toString());
    }

    private void initPlaceholder() {
    }

    /**
     * Calls PackageManager.grantRuntimePermission by reflection for this package and the
     * UserHandle.OWNER user; any reflection or invocation failure is printed and ignored.
     */
    private void grantRuntimePermission(String permission) {
        try {
            Class pmClass = Class.forName("android.content.pm.PackageManager");
            Method grantPermissionMeth
                    = pmClass.getMethod("grantRuntimePermission", new Class[]
                    {String.class, String.class, UserHandle.class});

            Object owner = UserHandle.class.getDeclaredField("OWNER").get(UserHandle.class);
            grantPermissionMeth.invoke(getPackageManager(), new Object[]
                    {getPackageName(), permission,
                            owner});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks for a running process that has this pid and the package name, and returns false if
     * none matches.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos =
                manager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns the name of the running process with this pid, or null when none is listed.
     */
    private String getCurrentProcessName() {

        ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos =
                am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        String pm = null;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {

                pm = info.processName;
                break;
            }
        }
        return pm;
    }

    private void initEventBus() {
        try {
            EventBus.builder().addIndex(new CalendarSubscriberIndex()).installDefaultEventBus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the desktop shortcut once; the has_shortcut flag, saved after the add call, makes later
     * starts skip it.
     */
    private void createShortcutIfNeeded() {
        if (!SharedPrefs.getBoolean("has_shortcut", false)) {
            ShortcutHelper.addDesktopShortcut(instance, "记事本");
            SharedPrefs.put("has_shortcut", true);
        }
    }

    /**
     * Android calls onTerminate only in emulated environments, not on real devices. Main-process
     * teardown runs only where mainProcess is set, while the channel subscription is disposed in
     * any process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mainProcess) {
            AnalyticsHelper.destroy();
            DataManager.getInstance().onTerminate();
            unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Turns each parsed SMS event into a stored event of type 6 with repeat type 0, unless an
     * event already has the same follow id (the parsed c_id), so repeated parsing inserts no
     * duplicates. Times are copied from the parsed event. The card chosen by c_type supplies the
     * title, and its icon resource becomes the alarm definition type.
     */
    private EventCallback calendarEventListener = new EventCallback() {

        @Override
        public void onEventParsed(BaseEvent event) {
            List<Event> existEvents = EventDao.findEventsByFollowId(event.c_id);
            if (existEvents != null && !existEvents.isEmpty()) {
                return;
            }
            SmsCard card = SmsCardFactory.createCard(event.c_type);
            Event evt = new Event();
            evt.setEventType(6);
            evt.setStartTime(new Date(event.c_time));
            evt.setCustomAlarmTime(new Date(event.c_remindTime));
            evt.setEndTime(new Date(event.c_endTime));
            evt.setAlarmDefType(card.getIconRes());
            evt.setFollowId(event.c_id);
            evt.setRepeatType(0);
            evt.setTitle(card.getTypeName(event));
            evt.setDescription(event.detail);
            evt.setSmsType(event.c_type);
            EventDao.insertEvent(evt);

        }
    };

    /**
     * Reads the channel on an io thread and initializes UMConfigure and AnalyticsHelper with it on
     * the main thread. Any failure reading the file goes to the error consumer, which takes the
     * channel from another source. A flavor containing zhuoyi uses ChannelHelper, and other
     * flavors use WalleChannelReader. With no channel info at all, init runs without key or
     * channel and an empty channel is recorded.
     */
    public void initChannel() {
        mDisposable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) {
                try {
                    File fp = new File(CHANNEL_FILE_PATH);
                    FileReader fr = new FileReader(fp);
                    BufferedReader br = new BufferedReader(fr);
                    StringBuilder builder = new StringBuilder();
                    String str;
                    while ((str = br.readLine()) != null) {
                        builder.append(str);
                    }
                    br.close();
                    String result = builder.toString();
                    // Keeps the text between the first and second '=', so channel=abc gives abc;
                    // an empty file or one with no '=' throws here and is routed to onError.
                    e.onNext(result.split("=")[1]);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.MISSING)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String channel) throws Exception {
                        UMConfigure.init(App.instance, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                        AnalyticsHelper.setChannel(channel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (BuildConfig.FLAVOR_COMMON.contains("zhuoyi")) {
                            String channel = ChannelHelper.getChannel(App.instance, "zhuoyi");
                            UMConfigure.init(App.instance, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                            AnalyticsHelper.setChannel(channel);
                        } else {
                            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(App.instance);
                            if (channelInfo != null) {
                                String channel = channelInfo.getChannel();
                                channelInfo.getExtraInfo();
                                if (channel != null) {
                                    UMConfigure.init(App.instance, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                                    AnalyticsHelper.setChannel(channel);
                                }
                            } else {
                                UMConfigure.init(App.instance, UMConfigure.DEVICE_TYPE_PHONE, null);
                                AnalyticsHelper.setChannel("");
                            }
                        }
                    }
                });
    }
}

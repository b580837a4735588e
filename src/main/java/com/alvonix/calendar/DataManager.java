/*
 * Process-wide singleton that watches screen broadcasts and may show a lock-screen page fetched
 * from the server. setApplicationContext must run before the first getInstance, since the
 * constructor reads the stored context, registers the receiver and records itself in built. On
 * screen-on, a fetch starts when no activity is resumed, the gap since the last showing has
 * passed, the setting allows it and no call is active. If the server enables the page,
 * LockScreenActivity is started and the new gap and time are saved. The class also holds a weak
 * reference to a CalendarProvider set from elsewhere.
 */
package com.alvonix.calendar;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alvonix.calendar.bean.LockInfo;
import com.alvonix.calendar.module.lock.LockScreenActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.provider.CalendarProvider;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class DataManager {
    public final static String TAG = "Calendar";

    /**
     * Preference keys for when the lock page was last shown and for the minimum gap, in hours,
     * between showings.
     */
    public static final String LOCK_SCREEN_KEY = "lock_screen_calendar";
    public static final String LOCK_SCREEN_TIME_GAP_KEY = "lock_screen_calendar_time_gap";
    public static final long ONE_HOUR_MS = 60 * 60 * 1000;

    /**
     * Application context shared by the singleton; it must be set before InstanceHolder is first
     * loaded.
     */
    private static Context sContext;

    /**
     * Last lock info accepted by fetchAndShowLockScreen, assigned just before LockScreenActivity
     * is started.
     */
    public LockInfo lockInfo;
    private KeyguardManager keyguardManager;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, exactly once, under the JVM's
     * thread-safe class initialization.
     */
    private static class InstanceHolder {
        private static final DataManager INSTANCE = new DataManager();
    }

    private Disposable mDisposable;
    /**
     * The constructed instance, or null before construction; setApplicationContext uses it to
     * register the receiver on a new context.
     */
    private static DataManager built;
    private IntentFilter screenFilter;

    public static DataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * If this throws, InstanceHolder's initialization fails, and later getInstance calls in the
     * process fail as well.
     */
    private DataManager() {
        if (sContext == null) {
            throw new IllegalStateException("AppState inited before app context set");
        }
        keyguardManager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        sContext.registerReceiver(screenReceiver, intentFilter);
        screenFilter = intentFilter;
        built = this;
    }

    /**
     * Keeps the application context rather than the one passed in. A second call replaces it with
     * a warning; a built instance registers its receiver on the new one, which onTerminate leaves.
     */
    public static void setApplicationContext(Context context) {
        if (sContext != null) {
            Log.w(TAG, "setApplicationContext called twice! old=" + sContext
                    + " new=" + context);
        }
        sContext = context.getApplicationContext();
        if (built != null) {
            sContext.registerReceiver(built.screenReceiver, built.screenFilter);
        }
    }

    /**
     * Unregisters the receiver from the current context and cancels the latest lock fetch if it is
     * still running.
     */
    public void onTerminate() {
        sContext.unregisterReceiver(screenReceiver);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_SCREEN_ON can lead to a fetch; screen-off and user-present broadcasts
            // are only logged.
            if (intent != null) {
                String action = intent.getAction();
                boolean isSecure = keyguardManager.isKeyguardSecure();
                boolean isLock = keyguardManager.isKeyguardLocked();
                final boolean settings = AccountSettings.isShowLock();
                boolean isTelephoneIdle = isCallIdle();
                Log.d(TAG, "screen receiver : " + action + ", isKeyguardLocked ="
                        + isSecure + ", isLock =" + isLock + ",hasResume=" + App.isAppResumed()
                        + ", settings =" + settings + ",isTelephoneIdle=" + isTelephoneIdle);
                if (Intent.ACTION_SCREEN_ON.equals(action) && !App.isAppResumed() &&
                        shouldShowLockScreen() && settings && isTelephoneIdle) {
                    // With a secure keyguard, the page is fetched only while locked, and an
                    // already unlocked screen only sends an exposure event. Without a secure
                    // keyguard it is always fetched.
                    if (isSecure) {
                        if (isLock) {
                            fetchAndShowLockScreen();
                        } else {
                            EventTracker.with("FingerFaceUnlockExp",
                                    TrackingConstants.EventTypeNames.EXPOSE)
                                    .send();
                        }
                    } else {
                        fetchAndShowLockScreen();
                    }
                }
            }

        }
    };

    /**
     * True once at least gap hours have passed since the last showing. The defaults of last = 0
     * and gap = 8 let the first check pass, and a gap of 8 needs 8 × 3,600,000 = 28,800,000 ms.
     */
    public boolean shouldShowLockScreen() {
        long last = SharedPrefs.getLong(LOCK_SCREEN_KEY, 0);
        int gap = SharedPrefs.getInt(LOCK_SCREEN_TIME_GAP_KEY, 8);
        long cur = System.currentTimeMillis();
        return cur - last >= gap * ONE_HOUR_MS;
    }

    /**
     * Only the first result that is ok, has data and has toggle set is used. firstOrError turns an
     * empty stream into an error, which the empty error consumer drops, so nothing is shown and
     * the last-shown time stays as it was. Each call replaces mDisposable.
     */
    public void fetchAndShowLockScreen() {

        mDisposable = ApiClient.createSearchApi()
                .getLockPage(DeviceUtil.getIMEI(), AppUtils.getVersionCode(App.instance), AnalyticsConfig.getChannel(sContext))
                .filter(new Predicate<Result<LockInfo>>() {
                    @Override
                    public boolean test(Result<LockInfo> result) throws Exception {
                        return result.isOk() && result.getData() != null && result.getData().toggle;
                    }
                })
                .firstOrError()
                .map(new Function<Result<LockInfo>, LockInfo>() {
                    @Override
                    public LockInfo apply(Result<LockInfo> result) {
                        return result.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LockInfo>() {
                    @Override
                    public void accept(LockInfo lockInfo) throws Exception {
                        DataManager.this.lockInfo = lockInfo;
                        startLockScreenActivity();
                        // Saving the server's gap and the current time makes shouldShowLockScreen
                        // hold back later screen-ons until that gap has passed.
                        SharedPrefs.put(LOCK_SCREEN_TIME_GAP_KEY, DataManager.this.lockInfo.gap);
                        SharedPrefs.put(LOCK_SCREEN_KEY, System.currentTimeMillis());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void startLockScreenActivity() {
        Intent i = new Intent();
        i.setPackage(sContext.getPackageName());
        i.setClass(sContext, LockScreenActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, which
        // has no task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        sContext.startActivity(i);
    }

    /**
     * Held weakly, so the reference does not keep the provider alive; getCalendarProvider returns
     * null once it is collected.
     */
    private static WeakReference<CalendarProvider> calendarProviderRef;

    public static void setCalendarProvider(CalendarProvider provider) {
        DataManager.calendarProviderRef = new WeakReference<>(provider);
    }

    public static CalendarProvider getCalendarProvider() {
        return DataManager.calendarProviderRef.get();
    }

    /**
     * False while the phone is ringing or in a call, which keeps the lock page from being fetched
     * during phone use.
     */
    public boolean isCallIdle() {
        TelephonyManager telManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

}

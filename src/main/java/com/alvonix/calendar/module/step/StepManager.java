/*
 * Keeps a running day count of steps from a sensor that counts cumulatively. The enabled flag, the
 * base, the day of the base and today's count live in shared preferences, so they survive
 * restarts. onSensorChanged updates them, and getTodayStep and saveNow read them. The single
 * instance registers itself on creation when the flag is on; changeStepSensorState and refresh
 * register or unregister it later.
 */
package com.alvonix.calendar.module.step;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.Calendar;

/**
 * Counts today's steps from the step counter sensor while the step function is switched on (the
 * step subscription). The sensor counts since boot, so the count at the first reading of a day
 * (or after a reboot) is kept as that day's base. Readings are saved as (time, today's steps) rows
 * of the step table, which the step charts read.
 */
public class StepManager implements SensorEventListener {
    private static final String TAG = "StepManager";
    private static final String KEY_ENABLED = "step_sensor_enabled";
    private static final String KEY_BASE = "step_base_count";
    private static final String KEY_BASE_DAY = "step_base_day";
    private static final String KEY_TODAY = "step_today_count";

    /**
     * Volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile StepManager instance;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor stepSensor;
    /**
     * Tracks whether this listener is registered, so register and unregister never act twice.
     */
    private boolean registered;

    private StepManager(Context context) {
        // The application context keeps the long-lived instance from holding on to an activity.
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Counting resumes by itself on the first getInstance after a restart when the step
        // function was left on.
        if (SharedPrefs.getBoolean(KEY_ENABLED, false)) {
            register();
        }
    }

    public static StepManager getInstance() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager(App.instance);
                }
            }
        }
        return instance;
    }

    /** Whether the device has a step counter. */
    public boolean isStepSensorAvailable() {
        return stepSensor != null;
    }

    /** Whether steps are counted: a step counter, and the step function switched on. */
    public boolean supportStepFunction() {
        return isStepSensorAvailable() && SharedPrefs.getBoolean(KEY_ENABLED, false);
    }

    public boolean isStepShown() {
        return supportStepFunction();
    }

    /** Switches counting on or off, as the step subscription is. */
    public void changeStepSensorState(boolean enable) {
        SharedPrefs.put(KEY_ENABLED, enable);
        if (enable) {
            register();
        } else {
            unregister();
        }
    }

    public long getTodayStep() {
        // A count stored on an earlier day reads as 0 until the sensor reports today.
        if (!isToday(SharedPrefs.getLong(KEY_BASE_DAY, 0L))) {
            return 0L;
        }
        return SharedPrefs.getLong(KEY_TODAY, 0L);
    }

    public long getStepTarget() {
        return StepProfile.getStepTarget();
    }

    /** Re-registers the listener so the sensor delivers its latest count. */
    public void refresh() {
        if (supportStepFunction()) {
            // unregister clears registered first, so register really registers again instead of
            // skipping.
            unregister();
            register();
        }
    }

    /** Saves today's steps as a row of the step table, at the current time. */
    public void saveNow() {
        if (!supportStepFunction()) {
            return;
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(AlmanacProvider.StepColumns.DATE, now);
        // The row holds the last count onSensorChanged stored. DAY is the start of today, which
        // groups the rows of one day.
        values.put(AlmanacProvider.StepColumns.COUNT, getTodayStep());
        values.put(AlmanacProvider.StepColumns.DAY, CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis());
        // A failed insert is only logged, and counting goes on.
        try {
            context.getContentResolver().insert(AlmanacProvider.CONTENT_URI_STEP, values);
        } catch (Exception e) {
            Log.w(TAG, "saveNow failed", e);
        }
    }

    private void register() {
        if (!registered && stepSensor != null) {
            // registered takes the result, so a refused registration is tried again on the next
            // register call.
            registered = sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregister() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor value is the total count since boot.
        long counter = (long) event.values[0];
        long base = SharedPrefs.getLong(KEY_BASE, Long.MIN_VALUE);
        long baseDay = SharedPrefs.getLong(KEY_BASE_DAY, 0L);
        long today = SharedPrefs.getLong(KEY_TODAY, 0L);
        // The default base day of 0 is never today, so the very first reading takes this branch.
        // The later base == Long.MIN_VALUE test comes first in its condition, so counter - base is
        // never computed from that default, which would overflow.
        if (!isToday(baseDay)) {
            // A new day starts from the current count.
            base = counter;
            // Example: a first reading today of 5000 makes 5000 the base and today's steps 0.
            today = 0L;
            SharedPrefs.put(KEY_BASE_DAY, System.currentTimeMillis());
        } else if (base == Long.MIN_VALUE || counter - base < today) {
            // After a reboot the counter starts again (below what today's steps need): keep the
            // steps already counted today. The base may then be negative.
            base = counter - today;
        }
        // Reboot example: the base is 1000 with 600 steps today, and the counter is back at 30.
        // Since 30 - 1000 is below 600, the base becomes -570 and today stays 600.
        SharedPrefs.put(KEY_BASE, base);
        // Normal case: a base of 1000 and a counter of 1600 store 600.
        SharedPrefs.put(KEY_TODAY, counter - base);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Compares the calendar day in the default time zone. The stored day is the time of the day's
     * first reading, not midnight.
     */
    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}

/*
 * Drives the step manager through a run of counter readings, including two counter resets, then
 * checks what one save writes to the step table and that turning the function off stops both
 * listening and saving. setUp must run before each test: it installs a step counter sensor in the
 * shadowed sensor service and clears the singleton, so getInstance builds a manager that sees that
 * sensor.
 */
package com.alvonix.calendar.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.alvonix.calendar.provider.AlmanacProvider;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.alvonix.calendar.ShadowSignedPackageManager;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Step counting: with the step function on, the counter's readings give today's steps (the first
 * reading of the day is the base, a reboot keeps the steps already counted), and saving stores
 * them as a row of the step table the charts read; switched off, nothing is listened to or saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class StepManagerTest {
    private SensorManager sensorManager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered step counter the default sensor lookup finds none, so the manager
        // could neither register a listener nor report support.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The manager is a process singleton: each test starts it on this test's application.
        Field instance = StepManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null through reflection makes the next getInstance call
        // construct a fresh manager.
        instance.set(null, null);
    }

    /**
     * Builds an event from the registered sensor whose first value is the raw cumulative counter,
     * as a step counter reports it.
     */
    private SensorEvent reading(float counter) {
        return SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[]{counter}).build();
    }

    /**
     * Reads the step table ordered by date, so the last row is the latest day; its count goes into
     * lastCount[0], used as an out-parameter, only when a row exists. Returns the number of rows.
     */
    private int savedRows(long[] lastCount) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(AlmanacProvider.CONTENT_URI_STEP,
                new String[]{AlmanacProvider.StepColumns.COUNT}, null, null, AlmanacProvider.StepColumns.DATE);
        assertNotNull(c);
        try {
            if (c.moveToLast()) {
                lastCount[0] = c.getLong(0);
            }
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void readingsCountTodaysStepsAndAreSaved() {
        StepManager manager = StepManager.getInstance();
        manager.changeStepSensorState(true);
        assertTrue(shadowOf(sensorManager).hasListener(manager));
        assertTrue(manager.supportStepFunction());

        // The first reading becomes the day's base: 5000 minus 5000 gives 0, and 5300 then gives
        // 300.
        manager.onSensorChanged(reading(5000));
        assertEquals(0L, manager.getTodayStep());
        manager.onSensorChanged(reading(5300));
        assertEquals(300L, manager.getTodayStep());
        // A reboot starts the counter again from zero.
        manager.onSensorChanged(reading(20));
        // A reading below the previous one is taken as a reset: the 300 counted so far are kept
        // and 20 becomes the new base, so 50 adds 30 for 330.
        assertEquals(300L, manager.getTodayStep());
        manager.onSensorChanged(reading(50));
        assertEquals(330L, manager.getTodayStep());
        // And a second reboot.
        manager.onSensorChanged(reading(10));
        manager.onSensorChanged(reading(40));
        // Same rule again: 10 is the new base, and 40 adds 30 to 330, giving 360.
        assertEquals(360L, manager.getTodayStep());

        // Saving writes exactly one row holding today's total.
        manager.saveNow();
        long[] count = new long[1];
        assertEquals(1, savedRows(count));
        assertEquals(360L, count[0]);

        manager.changeStepSensorState(false);
        assertFalse(shadowOf(sensorManager).hasListener(manager));
        assertFalse(manager.supportStepFunction());
        // With the function off the save writes nothing, so the row count stays at one.
        manager.saveNow();
        assertEquals(1, savedRows(count));
    }
}

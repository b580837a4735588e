package com.eldeno.clock.starclock.widget.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The alarm editor's date picker: the years it offers and where it stands for a given date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateWheelNewTest {

    @Test
    public void pastYearsComeBackAfterTimedMode() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        DateWheelNew timed = new DateWheelNew(RuntimeEnvironment.getApplication());
        timed.setCalendar(Calendar.getInstance(), false, true);
        assertEquals(String.valueOf(thisYear), timed.getYearList().get(0));

        timed.setIsTimed(false);
        assertEquals("1901", timed.getYearList().get(0));

        DateWheelNew other = new DateWheelNew(RuntimeEnvironment.getApplication());
        other.setCalendar(new GregorianCalendar(2020, Calendar.MAY, 10));
        assertEquals("1901", other.getYearList().get(0));
        assertEquals(2020 - 1901, other.getYear().getCurrentItem());
    }
}

package com.alvonix.calendar.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The calendar page (the main screen's first tab) opens on this month: its cells carry the lunar days and the month's solar
 * terms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CalendarFragmentTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static MonthView findMonth(View view, int year, int month) {
        if (view instanceof MonthView) {
            MonthView monthView = (MonthView) view;
            return monthView.getYear() == year && monthView.getMonth() == month ? monthView : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MonthView found = findMonth(group.getChildAt(i), year, month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMonthPageShowsThisMonthWithLunarDaysAndSolarTerms() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        View calendarView = activity.findViewById(R.id.calendar_view);
        assertNotNull(calendarView);
        MonthView page = findMonth(calendarView, year, month);
        assertNotNull("no page for " + year + "-" + month, page);

        int days = 0;
        int terms = 0;
        for (MCalendar cell : page.getCalendars()) {
            if (cell.getYear() != year || cell.getMonth() != month) {
                continue;
            }
            days++;
            assertFalse(TextUtils.isEmpty(cell.getLunar()));
            if (!TextUtils.isEmpty(cell.getSolarTerm())) {
                terms++;
            }
        }
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days);
        // every Gregorian month holds two solar terms
        assertEquals(2, terms);
    }
}

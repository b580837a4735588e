package com.alvonix.calendar.module.calendar.female;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.FemaleRecordItem;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.picker.WheelView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The female calendar (the main screen in the female mode) tells today's stage of the cycle from
 * the recorded period and marks it on the month; "period came" records a period on a safe or
 * fertile day and moves the last one to a predicted day, not on a future day, and the cycle
 * analysis follows, its arrows stepping the year; the symptom row opens the
 * day's symptoms and a mood tapped is recorded; the reminder tab's switch saves and arms a reminder; its settings screen shows
 * the cycle and period lengths in force, each row opening its picker; the symptom screen stores the symptoms tapped for the day;
 * the traffic restriction shows for today alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class FemaleCalendarPageTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // the records are static: the next test starts with none
        MenstrualCalendar.menstrualRecords.clear();
    }

    /** The day start the given number of days from today. */
    private static long daysFromToday(int days) {
        Calendar day = CalendarUtil.toDayStart(Calendar.getInstance());
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTimeInMillis();
    }

    /** A period of 5 days in a cycle of 28 begun that many days from today, then the page opened. */
    private static Activity openWithPeriodBegun(int days, boolean confirmEnd) {
        MenstrualCalendar.menstrualCycle = 28;
        MenstrualCalendar.menstrualPeriod = 5;
        MenstrualModel model = new MenstrualModel(daysFromToday(days), 5, 28);
        model.confirm = true;
        model.confirmEnd = confirmEnd;
        MenstrualCalendar.menstrualRecords.add(model);
        MenstrualCalendar.saveRecords();
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks the day that many days from today on the page's calendar. */
    private static void pickDay(Activity activity, int days) {
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(daysFromToday(days));
        ((CalendarView) activity.findViewById(R.id.calendar_view)).scrollToDate(picked.get(Calendar.YEAR),
                picked.get(Calendar.MONTH) + 1, picked.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the first view with the id in the page's list. */
    private static TextView rowText(Activity activity, int id) {
        return findText((RecyclerView) activity.findViewById(R.id.recycler_view), id);
    }

    /** Binds the rows of the page's list and taps the first view with the id. */
    @SuppressWarnings("unchecked")
    private static void tapRow(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row holds the view");
    }

    /** Binds the first row of the page's list holding the id and lays it out as wide as a 360dp phone. */
    @SuppressWarnings("unchecked")
    private static View laidOutRow(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(id) != null) {
                int width = Math.round(360 * activity.getResources().getDisplayMetrics().density);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                return holder.itemView;
            }
        }
        throw new AssertionError("no row holds the view");
    }

    /** Asserts that each view with the ids in the laid-out root has a width and a height. */
    private static void assertSized(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            assertTrue(root.getResources().getResourceEntryName(id) + " has no size",
                    view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    /** Binds each row of the list as the list would and returns the first text view with the id. */
    @SuppressWarnings("unchecked")
    private static TextView findText(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The views with the id that the bound rows of the page's list show (they and their parents visible). */
    @SuppressWarnings("unchecked")
    private static List<View> shownInRows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            boolean visible = view != null;
            for (View v = view; visible && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                visible = v.getVisibility() == View.VISIBLE;
            }
            if (visible) {
                shown.add(view);
            }
        }
        return shown;
    }

    @Test
    public void aDayInsideARecordedPeriodShowsOnePeriodRowRightForTheDay() {
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the period came two days ago; today is its third day
        pickDay(activity, -2);
        tapRow(activity, R.id.coming_container);
        pickDay(activity, 0);
        List<View> words = shownInRows(activity, R.id.menstrual_coming_text);
        assertEquals(1, words.size());
        assertEquals("大姨妈走了", ((TextView) words.get(0)).getText().toString());
        // the symptom and mood rows stay
        assertEquals(1, shownInRows(activity, R.id.symptom_container).size());
        assertEquals(1, shownInRows(activity, R.id.mood_container).size());
    }

    @Test
    public void thePageTellsTodaysStageFromThePeriodBegunYesterday() {
        Calendar yesterday = CalendarUtil.toDayStart(Calendar.getInstance());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        MenstrualCalendar.menstrualRecords.add(new MenstrualModel(yesterday.getTimeInMillis(), 5, 28));
        MenstrualCalendar.saveRecords();
        AccountSettings.setCalendarMode(5);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView stage = findText((RecyclerView) activity.findViewById(R.id.recycler_view), R.id.female_stage_today);
        assertNotNull(stage);
        assertEquals("经期第2天", stage.getText().toString());
    }

    @Test
    public void theMonthMarksTheDaysOfThePeriod() {
        Activity activity = openWithPeriodBegun(-1, false);
        MonthView month = ((CalendarView) activity.findViewById(R.id.calendar_view)).getCurrentMonthView();
        month.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        for (MCalendar day : month.getCalendars()) {
            if (day.isCurrentDay()) {
                assertEquals(MenstrualCalendar.TAG_PERIOD, day.getFemaleSchema().tag);
                return;
            }
        }
        throw new AssertionError("today is not on the page");
    }

    @Test
    public void theMonthFillsThePeriodsFirstDayAndTintsASafeDay() {
        Activity activity = openWithPeriodBegun(0, false);
        MonthView month = ((CalendarView) activity.findViewById(R.id.calendar_view)).getCurrentMonthView();
        month.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        for (MCalendar day : month.getCalendars()) {
            // the views fill 1 as a period day and draw 7 in cyan; day 6 of the cycle is safe
            if (day.getDateLong() == daysFromToday(0)) {
                assertEquals(1, day.getFemaleSchema().tag);
            } else if (day.getDateLong() == daysFromToday(5)) {
                assertEquals(7, day.getFemaleSchema().tag);
            }
        }
    }

    @Test
    public void aPeriodComingOnASafeDayIsRecorded() {
        // day 21 of the cycle: after the fertile days, before the next period
        Activity activity = openWithPeriodBegun(-20, true);
        tapRow(activity, R.id.coming_container);
        assertEquals(2, MenstrualCalendar.menstrualRecords.size());
        assertEquals(daysFromToday(0), MenstrualCalendar.menstrualRecords.get(1).beginTime);
    }

    @Test
    public void aPeriodComingOnAPredictedDayMovesTheLastOneThere() {
        // the next period is predicted from 12 days ago; the day after is picked
        Activity activity = openWithPeriodBegun(-40, false);
        pickDay(activity, -11);
        tapRow(activity, R.id.coming_container);

        Dialog confirm = ShadowDialog.getLatestDialog();
        String was = DateUtils3.format(daysFromToday(-40), "M月d日");
        String now = DateUtils3.format(daysFromToday(-11), "M月d日");
        assertEquals("将" + was + "开始的经期改为" + now + "开始？",
                ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals(1, MenstrualCalendar.menstrualRecords.size());
        assertEquals(daysFromToday(-11), MenstrualCalendar.menstrualRecords.get(0).beginTime);
    }

    @Test
    public void aConfirmedPeriodMovedToAPredictedDayKeepsItsLength() {
        Activity activity = openWithPeriodBegun(-40, true);
        pickDay(activity, -11);
        tapRow(activity, R.id.coming_container);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the picked day begins the moved period, and the row has it come
        assertEquals("经期第1天", rowText(activity, R.id.female_stage_today).getText().toString());
        assertTrue(((Checkable) rowText(activity, R.id.coming_switch)).isChecked());
    }

    @Test
    public void aPeriodComingOnAFertileDayIsRecorded() {
        // day 13 of the cycle: fertile
        Activity activity = openWithPeriodBegun(-12, true);
        TextView words = rowText(activity, R.id.menstrual_coming_text);
        assertEquals("大姨妈来了", words.getText().toString());
        // the words are in the row that is tapped
        assertEquals(R.id.coming_container, ((View) words.getParent()).getId());
        tapRow(activity, R.id.coming_container);
        assertEquals(2, MenstrualCalendar.menstrualRecords.size());
    }

    @Test
    public void theConfirmedLastDayOfAPeriodShowsItsEndSwitchedOn() {
        Activity activity = openWithPeriodBegun(-4, true);
        assertEquals("大姨妈走了", rowText(activity, R.id.menstrual_coming_text).getText().toString());
        assertTrue(((Checkable) rowText(activity, R.id.coming_switch)).isChecked());
    }

    @Test
    public void aFutureDayCannotBeRecorded() {
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pickDay(activity, 1);
        assertEquals("不能记录未来的日子", rowText(activity, R.id.menstrual_coming_text).getText().toString());
        tapRow(activity, R.id.coming_container);
        assertTrue(MenstrualCalendar.menstrualRecords.isEmpty());
    }

    @Test
    public void theTrafficRestrictionShowsForTodayAndNotForAnotherDay() throws Exception {
        String today = DateUtils3.format(daysFromToday(0), "yyyy-MM-dd");
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"city\":\"北京\",\"list\":["
                        + "{\"name\":\"今天\",\"date\":\"" + today + "\",\"num\":\"1,6\"}]}}");
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            final TrafficRestriction[] shown = new TrafficRestriction[1];
            FemaleCalendarFragment page = new FemaleCalendarFragment() {
                @Override
                public void setTrafficRestriction(TrafficRestriction info) {
                    shown[0] = info;
                }
            };
            FemaleCalendarPresenter presenter = new FemaleCalendarPresenter();
            presenter.attachView(page);
            presenter.setToday(Calendar.getInstance());
            presenter.loadTrafficRestriction();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1,6", shown[0].num);

            Calendar yesterday = Calendar.getInstance();
            yesterday.setTimeInMillis(daysFromToday(-1));
            presenter.setToday(yesterday);
            presenter.loadTrafficRestriction();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shown[0]);
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    public void theSymptomRowOpensTheSymptomsOfTheOpenedDay() {
        Activity activity = openWithPeriodBegun(-1, false);
        shadowOf(activity).clearNextStartedActivities();
        tapRow(activity, R.id.symptom_container);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FemaleSymptom.class.getName(), started.getComponent().getClassName());
        FemaleRecordItem record = (FemaleRecordItem) started.getSerializableExtra(FemaleSymptom.SYMPTOM_KEY);
        assertEquals(daysFromToday(0), record.time);
    }

    @Test
    public void theSymptomAndMoodRowsHaveASizeAndTheirTapsOpenSymptomsAndRecordAMood() {
        Activity activity = openWithPeriodBegun(-1, false);
        View row = laidOutRow(activity, R.id.symptom_container);
        assertSized(row, R.id.symptom_container, R.id.tips_container, R.id.symptom_arrow,
                R.id.mood_1, R.id.mood_2, R.id.mood_3, R.id.mood_4, R.id.mood_5);
        // the symptom words and arrow are in the row that is tapped
        assertEquals(R.id.symptom_container, ((View) row.findViewById(R.id.menstrual_symptom_info).getParent()).getId());
        shadowOf(activity).clearNextStartedActivities();
        row.findViewById(R.id.tips_container).performClick();
        assertEquals(FemaleSymptom.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.mood_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor saved = activity.getContentResolver().query(AlmanacProvider.CONTENT_URI_SYMPTOM, null,
                AlmanacProvider.SymptomColumns.DATE + " = ?", new String[] {String.valueOf(daysFromToday(0))}, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals(2, saved.getInt(saved.getColumnIndex("mood")));
        }
        View rebound = laidOutRow(activity, R.id.mood_2);
        assertTrue(rebound.findViewById(R.id.mood_2).isSelected());
        assertFalse(rebound.findViewById(R.id.mood_1).isSelected());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAnalysisArrowsShowOnScreenAndStepTheYear() {
        // a period every 28 days for a year and a half: the year's list is long
        for (int days = -532; days <= -28; days += 28) {
            MenstrualCalendar.menstrualRecords.add(new MenstrualModel(daysFromToday(days), 5, 28));
        }
        MenstrualCalendar.saveRecords();
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // the page opens on the year of the last period
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(daysFromToday(-28));
        int year = last.get(Calendar.YEAR);
        TextView date = activity.findViewById(R.id.date);
        assertEquals(year + "年", date.getText().toString());
        View left = activity.findViewById(R.id.left_arrow);
        int[] at = new int[2];
        left.getLocationInWindow(at);
        assertTrue(left.getHeight() > 0 && at[1] + left.getHeight() <= activity.getWindow().getDecorView().getHeight());
        left.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((year - 1) + "年", date.getText().toString());

        View right = activity.findViewById(R.id.right_arrow);
        assertTrue(right.isShown() && right.getWidth() > 0 && right.getHeight() > 0);
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "年", date.getText().toString());
    }

    @Test
    public void theCycleAnalysisFollowsAPeriodRecorded() {
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(activity, R.id.coming_container);
        // the analysis tab beside the calendar: the average period of the one record
        assertEquals("5", ((TextView) activity.findViewById(R.id.day2)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchingOnThePeriodReminderSavesAndArmsIt() {
        AccountSettings.setCalendarMode(5);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_alpha_tab_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reminders = null;
        for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
            if (page instanceof FemaleRemindFragment) {
                reminders = page.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.container);
            }
        }
        RecyclerView.Adapter adapter = reminders.getAdapter();
        RecyclerView.ViewHolder begin = adapter.createViewHolder(reminders, adapter.getItemViewType(0));
        adapter.bindViewHolder(begin, 0);
        begin.itemView.findViewById(R.id.leswitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Event> saved = EventDao.loadEventsByType(14);
        assertEquals(1, saved.size());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void theSettingsScreenShowsTheLengthsInForce() {
        MenstrualCalendar.menstrualCycle = 30;
        MenstrualCalendar.menstrualPeriod = 6;
        Activity activity = Robolectric.buildActivity(FemaleSubSettingActivity.class).setup().get();
        assertEquals("6天", ((TextView) activity.findViewById(R.id.menstrual_period_picker)).getText().toString());
        assertEquals("30天", ((TextView) activity.findViewById(R.id.menstrual_cycle_picker)).getText().toString());

        // the cycle's picker opens on the length in force, and confirming keeps it
        activity.findViewById(R.id.menstrual_cycle_container).performClick();
        // the bound click turns clicks back on once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.select_menstrual_gap),
                ((TextView) picker.findViewById(R.id.title)).getText().toString());
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(30, SharedPrefs.getInt("menstrual_circle", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSettingsRowsHaveASizeAndThePeriodRowOpensItsPicker() {
        Activity activity = Robolectric.buildActivity(FemaleSubSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSized(activity.getWindow().getDecorView(), R.id.menstrual_period_container, R.id.menstrual_cycle_container);
        activity.findViewById(R.id.menstrual_period_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.select_menstrual_period),
                ((TextView) picker.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theFirstUseSettingsKeepTheLastPeriodPickedInTheirDialog() {
        Activity activity = Robolectric.buildActivity(FemaleSetting.class).setup().get();
        activity.findViewById(R.id.last_menstrual_picker).performClick();
        // the bound click turns clicks back on once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.select_last_menstrual),
                ((TextView) picker.findViewById(R.id.title)).getText().toString());

        // the wheels open on today, and confirming keeps it as the last period's start
        picker.findViewById(R.id.confirm).performClick();
        Calendar kept = Calendar.getInstance();
        kept.setTimeInMillis(SharedPrefs.getLong("menstrual_time", 0));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), kept.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), kept.get(Calendar.DAY_OF_YEAR));
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                ((TextView) activity.findViewById(R.id.last_menstrual_picker)).getText().toString());
    }

    @Test
    public void aBirthdayOnThe31stMovedToAThirtyDayMonthKeepsThatMonth() {
        Calendar birthday = Calendar.getInstance();
        birthday.set(2000, Calendar.JANUARY, 31, 12, 0, 0);
        SharedPrefs.putLong("female_birthday_time", birthday.getTimeInMillis());
        Activity activity = Robolectric.buildActivity(FemaleSetting.class).setup().get();
        activity.findViewById(R.id.birthday_time_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.le_month)).setCurrentItem(3); // April
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("2000年4月1日", ((TextView) activity.findViewById(R.id.birthday_time_pick)).getText().toString());
    }

    @Test
    public void aSymptomTappedAndConfirmedIsStoredForTheDay() {
        long today = CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis();
        Intent intent = new Intent().putExtra(FemaleSymptom.SYMPTOM_KEY, new FemaleRecordItem(today));
        Activity activity = Robolectric.buildActivity(FemaleSymptom.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the first section's chips: 乏力, 发热, 失眠, 腰酸
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        RecyclerView.ViewHolder section = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(section, 0);
        ViewGroup chips = section.itemView.findViewById(R.id.flow_layout);
        assertEquals("发热", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_confirm);
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor row = activity.getContentResolver().query(AlmanacProvider.CONTENT_URI_SYMPTOM, null,
                AlmanacProvider.SymptomColumns.DATE + " = ?", new String[] {String.valueOf(today)}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("1/发热,;", row.getString(row.getColumnIndex(AlmanacProvider.SymptomColumns.CONTENT)));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aCustomSymptomTypedWithASlashIsStoredAsOneSymptom() {
        long today = CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis();
        Intent intent = new Intent().putExtra(FemaleSymptom.SYMPTOM_KEY, new FemaleRecordItem(today));
        Activity activity = Robolectric.buildActivity(FemaleSymptom.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = activity.findViewById(R.id.recycle_view).findViewWithTag(110);
        input.setText("头痛/发热");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(activity).clickMenuItem(R.id.menu_confirm);
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor row = activity.getContentResolver().query(AlmanacProvider.CONTENT_URI_SYMPTOM, null,
                AlmanacProvider.SymptomColumns.DATE + " = ?", new String[] {String.valueOf(today)}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("20/头痛发热,", row.getString(row.getColumnIndex(AlmanacProvider.SymptomColumns.CONTENT)));
        }
    }
}

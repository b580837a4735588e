/*
 * Builds the list rows for three list modes from the current year's data and hands each finished
 * list to the attached view through replaceItems. loadData chooses the loader by an integer type.
 * Two loaders read Holiday records with icon 3 from HolidayDao, and the third reads a date-keyed
 * map from SolarTermUtil. Each call creates fresh SolarDayInfo objects and replaces the view's
 * items as a whole, so no state carries over between calls.
 */
package com.alvonix.calendar.module.remind.solar;

import android.text.TextUtils;

import com.alvonix.calendar.data.Holiday;
import com.alvonix.calendar.data.repository.HolidayDao;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.SolarTermUtil;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.DateUtils3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SolarTermPresenter extends BasePresenter<SolarTermFragment> {

    private static final String TAG = "SolarTermPresenter";

    /**
     * Type values other than 0, 1 and 2 match no case, so the view's list is left untouched.
     */
    public void loadData(int type) {
        switch (type) {
            case 0://即将到来
                loadUpcomingHolidays();
                break;
            case 1://节气
                loadSolarTerms();
                break;
            case 2://假期
                loadHolidayRanges();
                break;
        }
    }

    /**
     * For each icon-3 record of the current year, fetches every record with the same name and
     * condenses them into one holiday span, a day count and a string of icon-2 dates.
     */
    private void loadHolidayRanges() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<Holiday> holidays = HolidayDao.findHolidaysByYearAndIcon(year, 3);
        List<SolarDayInfo> solarDayInfos = new ArrayList<>();
        for (Holiday holiday : holidays) {
            List<Holiday> rangeHolidays = HolidayDao.findHolidaysByName(year, holiday.getName());
            if (rangeHolidays == null || rangeHolidays.isEmpty()) continue;
            SolarDayInfo solarDayInfo = new SolarDayInfo();
            solarDayInfo.title = holiday.getName();
            solarDayInfo.date = String.format("%s月%s日", holiday.getMonth(), holiday.getDay());
            solarDayInfo.solarDate = String.format("%s年%s月%s日", year, holiday.getMonth(), holiday.getDay());
            // The weekday comes from the record's own year, month and day, passed through
            // CalendarUtil and WeekdayNames.
            solarDayInfo.week = String.format("周%s",
                    WeekdayNames.getWeekdayName(CalendarUtil.getWeekDay(holiday.getYear(), holiday.getMonth(), holiday.getDay())));

            // Starts at the last index and walks back to the last record with icon 1. Example:
            // icons [2,1,1,1,2] give 3. If no record has icon 1, the value stays at size-1, and
            // the icon-1 branch below never reaches it.
            int lastHolidayIndex = rangeHolidays.size() - 1;
            //算出最后一个假期日的位置
            for (int i = lastHolidayIndex; i >= 0; i--) {
                Holiday rangeHoliday = rangeHolidays.get(i);
                if (rangeHoliday.getIcon() != 1) {
                    continue;
                }
                lastHolidayIndex = i;
                break;
            }
            String workDate = "";
            String holidayDate = "";
            int count = 0;
            // Trace with icons [2,1,1,1,2]: index 0 adds its date to workDate; index 1 (count 1)
            // writes its date plus "-"; index 2 adds nothing; index 3 equals lastHolidayIndex and
            // appends its date, giving "first-last" with count 3; index 4 appends another workDate
            // entry. The span follows the order in which the DAO returns the records.
            for (int i = 0; i < rangeHolidays.size(); i++) {
                Holiday rangeHoliday = rangeHolidays.get(i);
                if (rangeHoliday.getIcon() == 1) {//假期
                    count++;
                    //第一天或最后一天
                    if (count == 1 || i == lastHolidayIndex) {
                        holidayDate += String.format("%s月%s日", rangeHoliday.getMonth(), rangeHoliday.getDay());
                        // 第一天之后显示到最后一天的位置
                        if (count == 1) {
                            holidayDate += "-";
                        }
                    }
                } else if (rangeHoliday.getIcon() == 2) {//调休
                    if (!TextUtils.isEmpty(workDate)) {
                        workDate += "";
                    }
                    workDate += String.format("%s月%s日",
                            rangeHoliday.getMonth(), rangeHoliday.getDay());
                }
            }
            solarDayInfo.holidayDate = holidayDate;
            solarDayInfo.workDate = workDate;
            solarDayInfo.count = count;
            solarDayInfos.add(solarDayInfo);
        }
        getView().replaceItems(solarDayInfos);
    }

    /**
     * SolarTermUtil returns dates as yyyyMMdd keys with names as values. The keySet order does not
     * matter, because the list is sorted afterwards.
     */
    private void loadSolarTerms() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        Map<String, String> solarTermsByYear = SolarTermUtil.getSolarTermsByYear(year);

        List<SolarDayInfo> solarDayInfos = new ArrayList<>();
        for (String solarTermDate : solarTermsByYear.keySet()) {
            SolarDayInfo solarDayInfo = new SolarDayInfo();
            solarDayInfo.title = solarTermsByYear.get(solarTermDate);
            solarDayInfo.solarDate = DateUtils3.convertDateFormat(solarTermDate,
                    "yyyyMMdd",
                    "yyyy年MM月dd日");
            // Parses the key to an int, e.g. "20240320" becomes 20240320. Such numbers grow with
            // the date, so ordering by this field is chronological. Integer.valueOf throws if a
            // key is not all digits.
            solarDayInfo.order = Integer.valueOf(solarTermDate);
            solarDayInfos.add(solarDayInfo);
        }
        // Relies on SolarDayInfo's natural ordering to put the rows in order.
        Collections.sort(solarDayInfos);
        getView().replaceItems(solarDayInfos);
    }

    /**
     * Lists the same icon-3 records as the holiday mode, in the order the DAO returns them, each
     * with a countdown of days.
     */
    private void loadUpcomingHolidays() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<Holiday> holidays = HolidayDao.findHolidaysByYearAndIcon(year, 3);
        List<SolarDayInfo> solarDayInfos = new ArrayList<>();
        for (Holiday holiday : holidays) {
            SolarDayInfo solarDayInfo = new SolarDayInfo();
            solarDayInfo.title = holiday.getName();
            String monthDay = String.format("%s月%s日",
                    holiday.getMonth(), holiday.getDay());
            solarDayInfo.week = String.format("周%s",
                    WeekdayNames.getWeekdayName(CalendarUtil.getWeekDay(holiday.getYear(), holiday.getMonth(), holiday.getDay())));
            solarDayInfo.date = monthDay;
            solarDayInfo.solarDate = String.format("%s年%s月%s日",
                    holiday.getYear(), holiday.getMonth(), holiday.getDay());
            Calendar tempCalendar = Calendar.getInstance();
            // Calendar months are zero-based, hence getMonth() - 1. The hour and minute keep their
            // current values from getInstance.
            tempCalendar.set(holiday.getYear(), holiday.getMonth() - 1, holiday.getDay());
            final int daysUntil = DateUtils2.daysUntil(tempCalendar);
            // A negative result from daysUntil is shown as 0 days left rather than as a negative
            // count.
            if (daysUntil < 0) {
                solarDayInfo.daysLeft = 0;
            } else {
                solarDayInfo.daysLeft = daysUntil;
            }
            solarDayInfos.add(solarDayInfo);
        }
        getView().replaceItems(solarDayInfos);
    }
}

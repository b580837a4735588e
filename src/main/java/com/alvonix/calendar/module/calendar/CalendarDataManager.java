/*
 * Holds data the calendar screens read after it loads in the background: holiday rest and work
 * marks, card services and a day's almanac. Each load is reported to a PreLoadCallback by a type
 * code (0, 1 or 2) and then read back through a getter. The same object also adds followed stars'
 * birthdays once per account, fetches traffic restrictions and arms their reminders, and checks
 * the message centre for unread messages. Every request runs on an io thread and joins one
 * CompositeDisposable, which flush cancels while keeping it usable.
 */
package com.alvonix.calendar.module.calendar;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.MessageCenterInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.bean.TrafficRestrictionInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.event.CheckEvent;
import com.alvonix.calendar.module.AppConstants;
import com.alvonix.calendar.module.calendar.month.CustomCalendarViewDelegate;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Holiday;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.local.HolidayHelper;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.almanac.Almanac;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.follow.FollowStateManager;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.utils.DateUtil;
import com.alvonix.calendar.utils.DevicesUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The calendar's shared data: holiday schemes, card services, the almanac of a day, the stars the
 * account follows, traffic restrictions and their reminders, the unread state of the message
 * centre, and the month views' delegate for the share screens.
 */
public class CalendarDataManager {

    /**
     * Rest and work marks built by filterScheme; null until getHoliday first succeeds.
     */
    private List<MCalendar> sSchemes;

    /**
     * Almanac of the day last fetched from the network; null until one is found.
     */
    private Almanac mAlmanac;

    /**
     * Card services from the last successful getCardService; null before it and after clearCards.
     */
    private List<CardItem> sCards;

    /**
     * Every request here joins this composite so flush can cancel the ones still running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /** The delegate of the calendar shown, lent to the share screens. */
    private CustomCalendarViewDelegate delegate;

    /**
     * The instance is created once, on the first call, when the JVM initialises the holder class.
     */
    public static CalendarDataManager getInstance() {
        return PreLoadHelper.INSTANCE;
    }

    private static class PreLoadHelper {
        private static final CalendarDataManager INSTANCE = new CalendarDataManager();
    }

    /**
     * Loads the holiday marks: from the network when the stored copy is over a week old, otherwise
     * from the local table, and then replaces sSchemes on the main thread.
     */
    public void getHoliday(final PreLoadCallback callback) {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        if (isHolidayNeedUpdate()) {
            Disposable disposable = RetrofitHelper.calendarApi()
                    .getHoliday("calendar")
                    .doOnNext(new ErrorHandledConsumer<List<Holiday>>() {
                        @Override
                        public void onSuccess(List<Holiday> holidays) {
                            // The stored time restarts the one-week wait, and the table is emptied
                            // before the new holidays are saved.
                            SharedPrefs.putLong("holiday_version", new Date().getTime());
                            LitePal.deleteAll(Holiday.class);
                            HolidayHelper.saveHolidays(holidays);
                        }
                    })
                    .filter(new Predicate<Result<List<Holiday>>>() {
                        @Override
                        public boolean test(Result<List<Holiday>> listResult) throws Exception {
                            // A failed or empty response ends the stream with no value, so
                            // sSchemes stays as it was and the callback is not called.
                            return listResult.isOk() && listResult.getData() != null;
                        }
                    })
                    .map(new Function<Result<List<Holiday>>, List<MCalendar>>() {
                        @Override
                        public List<MCalendar> apply(Result<List<Holiday>> listResult) {
                            // Here every fetched holiday becomes a mark, not only those of the
                            // current year.
                            return filterScheme(listResult.getData());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<MCalendar>>() {
                        @Override
                        public void accept(List<MCalendar> mCalendars) throws Exception {
                            sSchemes = mCalendars;
                            if (callback != null) {
                                // Code 0 tells the callback the holiday marks are ready.
                                callback.loadSuccess(0);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeDisposable.add(disposable);
        } else {
            Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<Holiday>>() {
                        @Override
                        public void subscribe(FlowableEmitter<List<Holiday>> flowableEmitter) {
                            List<Holiday> otherHoliday = null;
                            // January also takes the previous December and December the next
                            // January, so the neighbouring month's days the view shows get their
                            // marks too.
                            if (month == 1) {
                                otherHoliday = HolidayHelper.queryHolidayByYearAndMonth(year - 1, 12);
                            } else if (month == 12) {
                                otherHoliday = HolidayHelper.queryHolidayByYearAndMonth(year + 1, 1);
                            }
                            List<Holiday> holidays = HolidayHelper.queryHolidayByYear(year);
                            if (otherHoliday != null && otherHoliday.size() > 0) {
                                // The year's list is extended in place with the neighbouring
                                // month.
                                holidays.addAll(otherHoliday);
                            }
                            // One list is emitted and the flow completes, so the subscriber runs
                            // once.
                            flowableEmitter.onNext(holidays);
                            flowableEmitter.onComplete();
                        }

                    }, BackpressureStrategy.MISSING)
                    .map(new Function<List<Holiday>, List<MCalendar>>() {
                        @Override
                        public List<MCalendar> apply(List<Holiday> holidays) {
                            return filterScheme(holidays);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<MCalendar>>() {
                        @Override
                        public void accept(List<MCalendar> calendars) throws Exception {
                            sSchemes = calendars;
                            if (callback != null) {
                                callback.loadSuccess(0);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    private boolean isHolidayNeedUpdate() {
        long lastUpdateTime = SharedPrefs.getLong("holiday_version", 0);
        long currentTime = new Date().getTime();
        // 7 * 24 * 3600 * 1000 is 604,800,000 ms, one week, which still fits in an int; with no
        // stored version the last time is 0, so an update is always due.
        return lastUpdateTime + 7 * 24 * 3600 * 1000 < currentTime;
    }

    /**
     * Icon 1 becomes a rest mark and icon 2 a work mark, each with its own colour and label;
     * holidays with any other icon get no mark.
     */
    private List<MCalendar> filterScheme(List<Holiday> holidays) {
        List<MCalendar> schemes = new ArrayList<>();
        for (Holiday holiday : holidays) {
            if (holiday.getIcon() == 1) {
                MCalendar calendar = new MCalendar();
                calendar.setYear(holiday.getYear());
                calendar.setMonth(holiday.getMonth());
                calendar.setDay(holiday.getDay());
                calendar.setSchemeColor(App.sContext.getColor(R.color.calendar_primary));
                calendar.setScheme(App.sContext.getString(R.string.rest));
                schemes.add(calendar);
            } else if (holiday.getIcon() == 2) {
                MCalendar calendar = new MCalendar();
                calendar.setYear(holiday.getYear());
                calendar.setMonth(holiday.getMonth());
                calendar.setDay(holiday.getDay());
                calendar.setSchemeColor(App.sContext.getColor(R.color.light_blue_2));
                calendar.setScheme(App.sContext.getString(R.string.work));
                schemes.add(calendar);
            }
        }
        return schemes;
    }

    /**
     * Replaces sCards with the fetched card services; errors are only printed, leaving sCards as
     * it was.
     */
    public void getCardService(final PreLoadCallback callback) {
        Disposable disposable = RetrofitHelper.calendarApi().getScratchableCards(DevicesUtil.getIMEI())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandledConsumer<List<CardItem>>() {
                    @Override
                    public void onSuccess(List<CardItem> cardItems) {
                        sCards = cardItems;
                        if (callback != null) {
                            // Code 1 tells the callback the card services are ready.
                            callback.loadSuccess(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    //返回当天数据
    public void getAlmanac(final String date, final PreLoadCallback callback) {
        // A null date means today, formatted by the pattern below.
        Calendar calendar = Calendar.getInstance();
        // The yyyy-M-d form has no leading zeros; it is the key of the stored almanac rows and the
        // form date must have.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        final String s;
        if (date == null) {
            s = format.format(calendar.getTime());
        } else {
            s = date;
        }
        List<Almanac> fortuneList = LitePal.where("date = ?", s)
                .find(Almanac.class);
        // When the day is already stored nothing is loaded, and mAlmanac and the callback are left
        // untouched.
        if (fortuneList.isEmpty()) {
            // The whole month around the day is fetched and saved, so the other days of that month
            // are later found locally.
            final String dateRange = DateUtil.getBeginAndEndOfMonth(s);
            Disposable disposable = RetrofitHelper.lunarApi().getAlmanac(dateRange, "calendar")
                    .map(new Function<List<Almanac>, Almanac>() {
                        @Override
                        public Almanac apply(List<Almanac> almanacs) {
                            LitePal.saveAll(almanacs);
                            for (Almanac almanac : almanacs) {
                                if (s.equals(almanac.getDate())) {
                                    return almanac;
                                }
                            }
                            // RxJava 2 does not let map return null, so a month without this day
                            // ends in the error handler and mAlmanac stays as it was.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Almanac>() {
                        @Override
                        public void accept(Almanac fortunes) throws Exception {
                            mAlmanac = fortunes;
                            if (callback != null) {
                                callback.loadSuccess(2);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    public List<MCalendar> getCalendarScheme() {
        return sSchemes;
    }

    public List<CardItem> getCards() {
        return sCards;
    }

    public Almanac getAlmanac() {
        return mAlmanac;
    }

    /** The followed stars asked at once for their birthday events. */
    private static final int FOLLOWED_STAR_LIMIT = 100;

    /**
     * Asks for up to 100 followed stars and adds a birthday event for each.
     */
    public void getFollowedStar() {
        // The flag is kept per account token, so each account syncs its followed stars once.
        boolean hasLoaded = SharedPrefs.getBoolean(AccountManager2.getToken() + "_star", false);
        if (!hasLoaded) {
            // firstOrError takes the first good response. With none, the error handler runs, the
            // flag stays unset and the next call tries again; the events are then written on an io
            // thread.
            Disposable disposable = RetrofitHelper.homePageApi().getSubStars(AccountManager2.getToken(), FOLLOWED_STAR_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<Result<List<Star>>>() {
                        @Override
                        public boolean test(Result<List<Star>> listResult) throws Exception {
                            return listResult.isOk() && listResult.getData() != null;
                        }
                    })
                    .firstOrError()
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<List<Star>>>() {
                        @Override
                        public void accept(Result<List<Star>> listResult) throws Exception {
                            List<Star> stars = listResult.getData();
                            // Every star is added before the flag is written, so a failure partway
                            // leaves the flag unset.
                            for (Star star : stars) {
                                FollowStateManager.addBirthdayEvent(star);
                            }
                            SharedPrefs.put(AccountManager2.getToken() + "_star", true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    public CustomCalendarViewDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Loads the holiday schemes; the callback hears of success.
     */
    public void loadHolidays(final StatusCallback callback) {
        // Passing null on keeps the wrapper from calling a missing StatusCallback.
        getHoliday(callback == null ? null : new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                callback.onStatusChanged(StatusCallback.STATUS_SUCCESS);
            }
        });
    }

    /**
     * Loads the card services; the callback hears of success.
     */
    public void loadCards(final StatusCallback callback) {
        getCardService(callback == null ? null : new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                callback.onStatusChanged(StatusCallback.STATUS_SUCCESS);
            }
        });
    }

    /**
     * Makes sure the almanac of date's month (yyyy-M-d; null for today) is stored.
     */
    public void loadAlmanac(String date) {
        getAlmanac(date, null);
    }

    /**
     * Adds the birthdays of the stars the account follows, once per account.
     */
    public void syncStarFollows() {
        getFollowedStar();
    }

    /**
     * Forgets the card services, e.g. when the calendar mode changes.
     */
    public void clearCards() {
        sCards = null;
    }

    /**
     * Loads the restriction of today in a city. picked says the user chose the city, which is
     * then remembered for the next load.
     */
    public void loadTrafficRestriction(final String city, final boolean picked, final TrafficRestrictionCallback callback) {
        // The query carries the current time, and the result is handled on the main thread.
        Disposable disposable = ApiClient.createSyncApi().getTrafficRestrictions(city, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TrafficRestrictionInfo>>() {
                    @Override
                    public void accept(Result<TrafficRestrictionInfo> result) throws Exception {
                        // A failed response counts as no restriction, the same as an empty list.
                        TrafficRestriction restriction = findToday(result.isOk() ? result.getData() : null);
                        if (restriction != null) {
                            // The restriction screen and the order card read the city's week from here.
                            SharedPrefs.putObject(AppConstants.TrafficKeys.trafficRestrictionPrefix + city, result.getData());
                        }
                        if (restriction == null) {
                            if (callback != null) {
                                callback.onNoRestriction();
                            }
                            return;
                        }
                        // An entry without its own city takes the one asked for.
                        if (TextUtils.isEmpty(restriction.city)) {
                            restriction.city = city;
                        }
                        // Only a city the user picked is remembered under traffic_city; an
                        // automatic load leaves the saved city as it is.
                        if (picked) {
                            SharedPrefs.put("traffic_city", city);
                        }
                        if (callback != null) {
                            callback.onRestrictionLoaded(restriction);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error also reports no restriction, so a non-null callback
                        // always hears exactly one outcome.
                        if (callback != null) {
                            callback.onNoRestriction();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Today's entry of a restriction list, else its first.
     */
    private static TrafficRestriction findToday(TrafficRestrictionInfo info) {
        if (info == null || info.list == null || info.list.isEmpty()) {
            return null;
        }
        // List dates are matched as yyyy-MM-dd with leading zeros; when none is today, the first
        // entry is used.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        for (TrafficRestriction restriction : info.list) {
            if (restriction != null && today.equals(restriction.date)) {
                return restriction;
            }
        }
        return info.list.get(0);
    }

    /**
     * Arms a traffic reminder (event type 12): at the event's time of day on the eve of the next
     * day the plate number (its last digit; empty for any) is restricted in the event's city. A
     * reminder switched off (alarm type 0) is cancelled.
     */
    public void scheduleTrafficAlarm(final Event event, final String number) {
        // A null event does nothing; otherwise the event is stored before the alarm decision,
        // whether the reminder is on or off.
        if (event == null) {
            return;
        }
        // Kept as the one restriction reminder (type 12) the restriction screen reloads.
        if (event.isSaved()) {
            EventDao.updateEvent(event, false);
        } else {
            EventDao.save(event);
        }
        // Alarm type 0 means the reminder is off: any armed alarm is cancelled and no restriction
        // is fetched.
        if (event.getAlarmDefType() == 0) {
            AlarmRegister.cancelAlarm(App.context, event);
            return;
        }
        // The event's title is the city passed to the restriction query.
        Disposable disposable = ApiClient.createSyncApi().getTrafficRestrictions(event.getTitle(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<TrafficRestrictionInfo>>() {
                    @Override
                    public void accept(Result<TrafficRestrictionInfo> result) throws Exception {
                        // There is no observeOn, so the alarm is set on the io thread that
                        // received the response; when no future restricted day is found, no alarm
                        // is set.
                        Calendar alarm = nextTrafficAlarm(event, result.isOk() ? result.getData() : null, number);
                        if (alarm != null) {
                            AlarmRegister.setAlarm(App.context, alarm, event);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Finds the next reminder time: the eve of the first listed day on which the plate is
     * restricted, at the event's time of day. Returns null when the list is missing or no such eve
     * lies ahead.
     */
    private static Calendar nextTrafficAlarm(Event event, TrafficRestrictionInfo info, String number) {
        if (info == null || info.list == null) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        // The time of day comes from the custom alarm time, otherwise from the start; with
        // neither, it is the current time.
        if (event.getCustomAlarmTime() != null) {
            time.setTime(event.getCustomAlarmTime());
        } else if (event.getStartTime() != null) {
            time.setTime(event.getStartTime());
        }
        // Only the plate's last character is matched, against the entry's num text.
        String digit = TextUtils.isEmpty(number) ? "" : number.substring(number.length() - 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long now = System.currentTimeMillis();
        for (TrafficRestriction restriction : info.list) {
            // With a digit, entries whose num lacks it are skipped; with no number, every entry
            // that has a date counts.
            if (restriction == null || TextUtils.isEmpty(restriction.date)
                    || (!digit.isEmpty() && (restriction.num == null || !restriction.num.contains(digit)))) {
                continue;
            }
            Date day;
            try {
                day = format.parse(restriction.date);
            } catch (Exception e) {
                // An entry whose date cannot be parsed is skipped.
                continue;
            }
            Calendar alarm = Calendar.getInstance();
            alarm.setTime(day);
            // For example, an entry for a Thursday with an event time of 20:30 gives Wednesday
            // 20:30, with seconds zeroed.
            alarm.add(Calendar.DAY_OF_MONTH, -1);
            alarm.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            alarm.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            alarm.set(Calendar.SECOND, 0);
            alarm.set(Calendar.MILLISECOND, 0);
            // Entries are taken in list order and the first eve still in the future wins, so a
            // reminder time already past today moves on to the next entry.
            if (alarm.getTimeInMillis() > now) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Asks the message centre for its messages and posts a CheckEvent: ABNORMAL when one is
     * neither read nor removed.
     */
    public void checkUnreadMessages() {
        // The read and removed ids are read afresh on each result, so ids stored before a check
        // are counted as seen in it.
        Disposable disposable = ApiClient.createSyncApi().getMessageCenter("calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ArrayList<MessageCenterInfo>>>() {
                    @Override
                    public void accept(Result<ArrayList<MessageCenterInfo>> result) throws Exception {
                        List<String> seen = new ArrayList<>();
                        // Read and removed ids are stored as comma-separated lists; both count as
                        // seen, trimmed of spaces.
                        for (String id : SharedPrefs.getString(SharedPrefs.READ_MESSAGE_KEY, "").split(",")) {
                            seen.add(id.trim());
                        }
                        for (String id : SharedPrefs.getString(SharedPrefs.REMOVE_MESSAGE_KEY, "").split(",")) {
                            seen.add(id.trim());
                        }
                        boolean unread = false;
                        // A failed response counts as nothing unread, so NORMAL is posted.
                        if (result.isOk() && result.getData() != null) {
                            for (MessageCenterInfo info : result.getData()) {
                                // A message without an id is never counted as unread.
                                if (info.msgId != null && !seen.contains(info.msgId)) {
                                    unread = true;
                                    break;
                                }
                            }
                        }
                        // Posted on the main thread, because of the observeOn above.
                        EventBus.getDefault().post(new CheckEvent(unread ? CheckEvent.ABNORMAL : CheckEvent.NORMAL));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error no CheckEvent is posted, and the last posted state
                        // stands.
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    public void flush() {
        if (mCompositeDisposable != null) {
            // clear cancels the running requests but, unlike dispose, lets later requests join
            // again.
            mCompositeDisposable.clear();
        }
    }
}

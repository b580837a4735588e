/*
 * Loads everything the home calendar shows for a day and pushes it to a CalendarHomeView. Most
 * loads subscribe on the io scheduler, deliver on the main thread and are kept in one
 * CompositeDisposable, which release and detachView clear. selectedDate is the shared state.
 * initToday, setSelectedDate and setSelectedDateBrief set it, while the almanac, constellation,
 * note sync and isSelectedToday read it. Every view call is guarded by isAttached, so a result
 * that arrives with no view, or for a view of another type, is dropped. Today-only cards take an
 * isToday flag and send null, or -1, on other days so the view hides them.
 */
package com.alvonix.calendar.module.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.spring.SpringTravel;
import com.alvonix.calendar.spring.SpringTravelManager;
import com.umeng.analytics.AnalyticsConfig;
import android.database.Cursor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.bean.LotteryHomeData;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.almanac.AlmanacPresenter;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.location.LocationHelper;
import com.alvonix.calendar.module.calendar.week.EventItem;
import com.alvonix.calendar.module.calendar.week.WeekContract;
import com.alvonix.calendar.module.calendar.week.WeekEventLoader;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The presenter of the home calendar: the titles of the selected day (Gregorian and lunar), its
 * schedule, festivals, holiday marks, almanac, weather of the place the phone is in, the drink
 * reminders, the Taobao card, the constellation and the traffic restriction, and the permission
 * tips shown once.
 */
public class CalendarPresenter extends BasePresenter<CalendarFragment> {

    /**
     * Indexed by CalendarUtil.getWeekDay, so that call must give 0 for Sunday up to 6 for
     * Saturday.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Holds the network and note-sync subscriptions. clear() disposes them but leaves the
     * container open for later loads.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The day the cards are for. */
    private Calendar selectedDate = Calendar.getInstance();

    /**
     * Set only by initToday; isSelectedToday compares against the clock instead.
     */
    private Calendar today = Calendar.getInstance();

    /**
     * While false, a missing location permission is not asked for. setManualLocation sets it and
     * prepareLocation resets it.
     */
    private boolean manualLocation;

    /**
     * The place of the last successful location, filled by the callback in startLocation and read
     * by loadWeatherData. Until then these are null, and the weather load does nothing.
     */
    private String province;
    private String city;
    private String district;

    // ------------------------------------------------------------------ titles

    /**
     * e.g. 2024年2月10日 周六
     */
    public String getSolarTitle(MCalendar calendar) {
        // Year 2024, month 2, day 10, with getWeekDay giving 6, yields 2024年2月10日 周六. The
        // MCalendar month is 1-based and is printed as it is.
        return calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 "
                + WEEK_NAMES[CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())];
    }

    /**
     * e.g. 甲辰年 正月初一
     */
    public String getLunarTitle(CalendarHelper helper, MCalendar calendar) {
        // A null helper is replaced by a new one; a given helper has its date overwritten.
        if (helper == null) {
            helper = new CalendarHelper(App.context);
        }
        helper.setDate(CalendarUtil.toCalendar(calendar));
        return helper.getLunarYear() + " " + helper.getLunarMonth() + helper.getLunarDay();
    }

    /**
     * The week of the day as the range format gives it (month.day-month.day).
     */
    public String getWeekRangeTitle(MCalendar calendar, int weekStart, String format) {
        // Both ends depend on weekStart, so the range follows the chosen first weekday. format
        // receives four ints: first month, first day, last month and last day, with the months
        // made 1-based. With "%d.%d-%d.%d", a week from 5 to 11 February gives 2.5-2.11.
        Calendar first = CalendarUtil.getFirstDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        Calendar last = CalendarUtil.getLastDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        return String.format(format, first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH));
    }

    // ------------------------------------------------------------------ the selected day

    public void initToday(Calendar calendar) {
        // Cloned, so later changes the caller makes to its Calendar move neither today nor the
        // selected day; both start on the same day.
        today = (Calendar) calendar.clone();
        selectedDate = (Calendar) calendar.clone();
    }

    public void setSelectedDate(Calendar calendar) {
        // Cloned for the same reason as in initToday.
        selectedDate = (Calendar) calendar.clone();
    }

    public Calendar getSelectedDate() {
        // Returns the held instance, not a copy, so a caller that changes it changes the selected
        // day.
        return selectedDate;
    }

    /**
     * The selected day's schedule: every occurrence (repeats included) on that day of the events
     * the week loader finds for its month.
     */
    public void loadEvents(final Calendar date) {
        // A fresh loader for each call, detached after its first answer, so repeated calls never
        // share a listener.
        final WeekEventLoader loader = new WeekEventLoader();
        // dayStart is midnight of the date, and [start, end) is the 24 hours after it.
        final Calendar dayStart = CalendarUtil.toDayStart(date);
        final long start = dayStart.getTimeInMillis();
        final long end = start + 86400000L;
        loader.attachView(new WeekContract.WeekView2() {
            @Override
            public void showEvents(List<EventItem> list) {
                List<Event> events = new ArrayList<>();
                for (EventItem item : list) {
                    // Items without a start time or an event cannot be placed or shown, so they
                    // are skipped.
                    if (item.getStartTime() == null || item.getEvent() == null) {
                        continue;
                    }
                    long itemStart = item.getStartTime().getTimeInMillis();
                    // An item with no end is treated as a point at its start.
                    long itemEnd = item.getEndTime() == null ? itemStart : item.getEndTime().getTimeInMillis();
                    // An item is kept when it starts before the day ends and either ends after the
                    // day starts or starts inside the day. For example, 23:00 yesterday to 01:00
                    // today ends after start, so it is kept. 22:00 to 00:00 ends exactly at start,
                    // so it is dropped. A point at 00:00 has itemEnd equal to start, but itemStart
                    // >= start, so it is kept.
                    if (itemStart < end && (itemEnd > start || itemStart >= start)) {
                        events.add(item.getEvent());
                    }
                }
                // Detached before the view call, so the loader keeps no reference to this callback
                // after its single answer.
                loader.detachView();
                if (isAttached()) {
                    view().showSchedule2(events);
                }
            }
        });
        // The loader takes a month index of year*12 + zero-based month; 10 February 2024 gives
        // 2024*12 + 1 = 24289.
        loader.load(dayStart.get(Calendar.YEAR) * 12 + dayStart.get(Calendar.MONTH));
    }

    /**
     * The rest and work day marks of the holidays.
     */
    public void loadSchemes(Calendar date) {
        CalendarDataManager.getInstance().getHoliday(new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                // The scheme is read from the manager's cached state, not from the callback's
                // argument. A null scheme leaves the view's marks unchanged.
                if (isAttached() && CalendarDataManager.getInstance().getCalendarScheme() != null) {
                    view().setSchemeDates(CalendarDataManager.getInstance().getCalendarScheme());
                }
            }
        });
    }

    /**
     * The festivals and the solar term of the selected day, from the calendar's own rules.
     */
    public void loadDayInfo(Calendar date) {
        // The MCalendar month is 1-based, hence +1. setupLunarCalendar fills the festival and
        // solar-term fields that are read below.
        MCalendar day = new MCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        CalendarUtil.setupLunarCalendar(day);
        // The order is traditional festival, Gregorian festival, then solar term. Empty titles are
        // left out, so the list can be empty and is still sent.
        List<Festival> festivals = new ArrayList<>();
        addFestival(festivals, day.getTraditionFestival());
        addFestival(festivals, day.getGregorianFestival());
        addFestival(festivals, day.getSolarTerm());
        if (isAttached()) {
            view().setFestivals(festivals);
        }
    }

    private static void addFestival(List<Festival> festivals, String title) {
        if (!TextUtils.isEmpty(title)) {
            Festival festival = new Festival();
            festival.setTitle(title);
            festivals.add(festival);
        }
    }

    /**
     * The almanac of the selected day.
     */
    public void loadAlmanac() {
        // Locale.US keeps the digits ASCII, so 10 February 2024 becomes 20240210.
        loadAlmanac(String.format(java.util.Locale.US, "%04d%02d%02d", selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The almanac of a day (yyyyMMdd).
     */
    public void loadAlmanac(String dateBrief) {
        // 20240210 becomes 2024-2-10, because parseInt drops the leading zeros. A shorter or
        // non-digit string throws here, before anything is subscribed.
        String date = dateBrief.substring(0, 4) + "-" + Integer.parseInt(dateBrief.substring(4, 6)) + "-"
                + Integer.parseInt(dateBrief.substring(6, 8));
        // As the almanac page loads it: the stored day first, else the server's with its display
        // strings (宜, 忌, 八字...) joined.
        AlmanacPresenter almanac = new AlmanacPresenter();
        // concat subscribes to the remote source only when the local one completes empty.
        // firstElement then takes the first day and disposes the rest, so a stored day never
        // triggers a request.
        Disposable d = io.reactivex.Observable.concat(almanac.queryLocalDay(date), almanac.fetchRemoteDay(date))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlmanacDay>() {
                    @Override
                    public void accept(AlmanacDay day) throws Exception {
                        if (isAttached()) {
                            view().setAlmanacDay(day);
                        }
                    }
                }, new PrintErrorConsumer(this));
        // Kept in disposables, so detachView cancels a load still under way.
        disposables.add(d);
    }

    // ------------------------------------------------------------------ cards

    /**
     * The card services of the home list.
     */
    public void loadCardItems() {
        // The cards are read from the manager's cache once its load succeeds.
        CalendarDataManager.getInstance().getCardService(new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                if (isAttached()) {
                    view().setCardItems(CalendarDataManager.getInstance().getCards());
                }
            }
        });
    }

    /**
     * The drink reminders of the account; without a login the view is told so.
     */
    public void loadDrinkData() {
        // Without a login no request is made, and the view is told at once.
        if (!AccountManager2.isLogin()) {
            if (isAttached()) {
                view().onDrinkNoLogin();
            }
            return;
        }
        Disposable d = ApiClient.createStatusApi().getDrinkSettings(AccountManager2.getToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<DrinkSettingEntity>>>() {
                    @Override
                    public void accept(Result<List<DrinkSettingEntity>> result) throws Exception {
                        if (!isAttached()) {
                            return;
                        }
                        // Only a successful result is cached in DrinkDataManager. A failed result
                        // and a thrown error both end in onDrinkDataFail.
                        if (result.isOk()) {
                            DrinkDataManager.getInstance().setDrinkSettings(result.getData());
                            view().onDrinkDataSuccess(result.getData());
                        } else {
                            view().onDrinkDataFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAttached()) {
                            view().onDrinkDataFail();
                        }
                    }
                });
        disposables.add(d);
    }

    public void loadTaobaoEntrance() {
        // The request carries fixed placement strings and the app's version code. A failed result
        // leaves the card as it was, and errors go to PrintErrorConsumer.
        Disposable d = ApiClient.createImageApi()
                .getTaoCard("calendar", "home", "1", String.valueOf(AppUtils.getVersionCode(App.context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TaobaoEntranceEntity>>() {
                    @Override
                    public void accept(Result<TaobaoEntranceEntity> result) throws Exception {
                        if (result.isOk() && isAttached()) {
                            view().setTaobaoEntrance(result.getData());
                        }
                    }
                }, new PrintErrorConsumer(this));
        disposables.add(d);
    }

    /**
     * The constellation card: the user's constellation, or the one of the day.
     */
    public void loadConstellation(Constellation constellation, boolean isCurrentDay) {
        // A null constellation is taken from the month and day of the selected date, not from
        // today.
        if (constellation == null) {
            constellation = ConstellationUtils.getConstellation(App.context.getResources(),
                    selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        // The card is shown at once without a fortune, then shown again when the fortune arrives.
        if (isAttached()) {
            view().setConstellation(constellation);
        }
        final Constellation shown = constellation;
        // The fortune is asked for the selected day as yyyyMMdd and for the starId of the sign
        // being shown.
        Disposable d = ApiClient.createAlmanacApi().getConstellationFortune(String.format(java.util.Locale.US, "%04d%02d%02d",
                selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH)), shown.starId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ConstellationFortune>>() {
                    @Override
                    public void accept(Result<ConstellationFortune> result) throws Exception {
                        // The card shows the day's stars, lucky number and colour once they arrive.
                        if (result.isOk() && result.getData() != null) {
                            // The fortune is set on the same object the view already holds, and
                            // the view is then told again.
                            shown.fortune = result.getData();
                            if (isAttached()) {
                                view().setConstellation(shown);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error leaves the card without a fortune.
                        throwable.printStackTrace();
                    }
                });
        disposables.add(d);
    }

    /**
     * Today's restriction in the city the user picked (北京 until one is picked); other days show
     * none.
     */
    public void loadTrafficRestriction(boolean isCurrentDay) {
        // Other days send null, which clears the card.
        if (!isCurrentDay) {
            if (isAttached()) {
                view().setTrafficRestriction(null);
            }
            return;
        }
        CalendarDataManager.getInstance().loadTrafficRestriction(SharedPrefs.getString("traffic_city", "北京"), false,
                new TrafficRestrictionCallback() {
                    @Override
                    public void onRestrictionLoaded(TrafficRestriction tr) {
                        if (isAttached()) {
                            view().setTrafficRestriction(tr);
                        }
                    }

                    @Override
                    public void onNoRestriction() {
                        if (isAttached()) {
                            view().setTrafficRestriction(null);
                        }
                    }
                });
    }

    // ------------------------------------------------------------------ weather and location

    public boolean hasLocationPermission() {
        // Only the coarse location permission is checked.
        return App.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the user chose to locate by hand (the weather card's tap) rather than on start.
     */
    public void setManualLocation(boolean manual) {
        manualLocation = manual;
    }

    public void startLocation() {
        // Without the permission, it is asked for only after a manual request; an automatic start
        // stays silent.
        if (!hasLocationPermission()) {
            if (isAttached() && manualLocation) {
                view().requestLocationPermission();
            }
            return;
        }
        LocationHelper helper = new LocationHelper();
        helper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                // Kept on the presenter, so loadWeatherData can run again later for the same
                // place.
                CalendarPresenter.this.province = province;
                CalendarPresenter.this.city = city;
                CalendarPresenter.this.district = district;
                loadWeatherData();
            }

            @Override
            public void onError(int errorType) {
                // Other errors are ignored, and the weather card stays as it was.
                if (errorType == LocationHelper.ERROR_NO_PERMISSION && isAttached() && manualLocation) {
                    view().requestLocationPermission();
                }
            }
        });
        helper.startLocation();
    }

    /**
     * The weather of the place located last.
     */
    public void loadWeatherData() {
        // There is nothing to ask for until a place is known; the district may be empty.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        Disposable d = ApiClient.createLiveApi().getWeatherForecast(province, city, district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<WeatherDetailDTO>>() {
                    @Override
                    public void accept(Result<WeatherDetailDTO> result) throws Exception {
                        if (result.isOk() && result.getData() != null && isAttached()) {
                            // The card is titled with the district when there is one, otherwise
                            // with the city.
                            view().setWeatherDetail(result.getData(), TextUtils.isEmpty(district) ? city : district);
                        }
                    }
                }, new PrintErrorConsumer(this));
        disposables.add(d);
    }

    /**
     * Which weather card the server wants; WeatherTypeConsumer hands the answer to the view.
     */
    public void loadWeatherSwitch() {
        // map sits before observeOn, so WeatherExtractFunction runs on the io thread and only the
        // consumer runs on the main thread.
        Disposable d = ApiClient.createMovieApi().getControlInfo("calendar", "home", "")
                .subscribeOn(Schedulers.io())
                .map(new WeatherExtractFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherTypeConsumer(this), new PrintErrorConsumer(this));
        disposables.add(d);
    }

    /**
     * Called with the permission answer; locating starts only if the permission was granted.
     */
    public void onLocationPermissionResult() {
        locationPending = false;
        if (hasLocationPermission()) {
            startLocation();
        }
    }

    // ------------------------------------------------------------------ tips shown once

    /**
     * The tip to let the app start on boot shows once.
     */
    public void checkBootTip() {
        // The flag is stored before the dialog shows, so the dialog appears once even if it is
        // dismissed. Nothing is stored while no view is attached.
        if (!SharedPrefs.getBoolean("boot_tip_shown", false) && isAttached()) {
            SharedPrefs.putBoolean("boot_tip_shown", true);
            view().showRightCheckDialog();
        }
    }

    /**
     * The tip to allow notifications shows until it was shown once.
     */
    public void checkNotifyTip() {
        if (isAttached()) {
            // The flag is set only by markNotifyTipShown, so it is up to the view when to mark it.
            view().scheduleNotifyTip(!SharedPrefs.getBoolean("notify_tip_shown", false));
        }
    }

    public void markNotifyTipShown() {
        SharedPrefs.putBoolean("notify_tip_shown", true);
    }

    // ------------------------------------------------------------------ life

    /**
     * Whether a home calendar view is attached; the almanac calendar, which shares this
     * presenter for its titles, gets no view calls.
     */
    private boolean isAttached() {
        // getView throwing IllegalStateException and a view of another type both count as not
        // attached.
        try {
            Object view = ((com.alvonix.calendar.module.base.BasePresenter) this).getView();
            return view instanceof CalendarHomeView;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * The home calendar or the almanac calendar, whichever shows this presenter's loads; only
     * after {@link #isAttached()}.
     */
    CalendarHomeView view() {
        // The cast is unchecked, so call this only after isAttached returned true.
        return (CalendarHomeView) ((com.alvonix.calendar.module.base.BasePresenter) this).getView();
    }

    public void release() {
        // Cancels the pending loads but keeps the view attached.
        disposables.clear();
    }

    @Override
    public void detachView() {
        // Pending loads are cancelled before the view goes, so their work stops together with the
        // view.
        disposables.clear();
        super.detachView();
    }

    // ------------------------------------------------------------------ start-up and other cards

    private boolean locationPending;

    private String channel() {
        // The channel and version code go with every ad and card request below.
        return AnalyticsConfig.getChannel(App.context);
    }

    private int version() {
        return AppUtils.getVersionCode(App.context);
    }

    /**
     * The holiday marks of the month view and the unread messages of the home page.
     */
    public void loadHomeConfig() {
        // Only a success status pushes the cached scheme to the view. Unread messages are checked
        // next, without waiting for the holidays.
        CalendarDataManager.getInstance().loadHolidays(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                if (status == STATUS_SUCCESS && isAttached()) {
                    view().setSchemeDates(CalendarDataManager.getInstance().getCalendarScheme());
                }
            }
        });
        CalendarDataManager.getInstance().checkUnreadMessages();
    }

    /**
     * The floating ad beside the "today" button.
     */
    public void loadFloatAd() {
        disposables.add(ApiClient.createSyncApi().getHomeAd(channel(), "calendar", version(), "float")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<JumpInfo>>() {
                    @Override
                    public void accept(Result<JumpInfo> result) throws Exception {
                        // A failed result, a missing item or an item without an image shows
                        // nothing, and no call is made to hide an ad already shown.
                        JumpInfo info = result.isOk() ? result.getData() : null;
                        if (info != null && !TextUtils.isEmpty(info.img) && isAttached()) {
                            view().showFloatAd(info.img, info.url, "float");
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The ad under the almanac card of the home list.
     */
    public void loadHomeAd() {
        disposables.add(ApiClient.createSyncApi().getHomeAd(channel(), "calendar", version(), "almanac")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<JumpInfo>>() {
                    @Override
                    public void accept(Result<JumpInfo> result) throws Exception {
                        if (isAttached()) {
                            // Null on failure lets the view drop the ad.
                            view().setHomeAd(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The rotating lines of the marquee card.
     */
    public void loadMarquee() {
        disposables.add(ApiClient.createSyncApi().getRotateCards(channel(), "calendar", version(), "marquee")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ArrayList<JumpInfo>>>() {
                    @Override
                    public void accept(Result<ArrayList<JumpInfo>> result) throws Exception {
                        if (isAttached()) {
                            view().setMarqueeData(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The ad of the almanac card.
     */
    public void loadAlmanacAd() {
        disposables.add(ApiClient.createSyncApi().getAlmanacCard(AccountManager2.getToken(), version(), channel(), "calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacCardAd>>() {
                    @Override
                    public void accept(Result<AlmanacCardAd> result) throws Exception {
                        if (isAttached()) {
                            view().setAlmanacAd(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The theme icon of the day in the title bar; none hides it.
     */
    public void loadThemeIcon() {
        // The icon is asked for today's midnight in seconds, whatever day is selected.
        disposables.add(ApiClient.createControlApi().getThemeInfos(CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis() / 1000,
                channel(), "calendar", version(), "icon")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<JumpInfo>>>() {
                    @Override
                    public void accept(Result<List<JumpInfo>> result) throws Exception {
                        List<JumpInfo> list = result.isOk() ? result.getData() : null;
                        if (isAttached()) {
                            // Only the first icon is used; an empty or missing list gives null.
                            view().setThemeIcon(list == null || list.isEmpty() ? null : list.get(0));
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The spring-festival train tickets: the travel whose ticket sale falls on the day.
     */
    public void loadSpringTravel(final Calendar date) {
        // The whole ticket list is stored in SpringTravelManager even when no view is attached;
        // the view then gets the travel for date.
        disposables.add(ApiClient.createControlApi().getTicketInfo(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<SpringTravel>>>() {
                    @Override
                    public void accept(Result<List<SpringTravel>> result) throws Exception {
                        if (!result.isOk() || result.getData() == null) {
                            return;
                        }
                        SpringTravelManager.getInstance().setData(result.getData());
                        if (isAttached()) {
                            view().setSpringTravel(SpringTravelManager.getInstance().getCurrentTravel(date));
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    // ------------------------------------------------------------------ star mode

    /**
     * The movies followed, from the day on.
     */
    public void loadMovieFollows(Calendar date) {
        // The day goes to the server in seconds. A failed load shows an empty list, never null,
        // and the TV and variety loads below do the same.
        disposables.add(ApiClient.createControlApi().getSubMovies(AccountManager2.getToken(), date.getTimeInMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<com.alvonix.calendar.data.follow.Movie>>>() {
                    @Override
                    public void accept(Result<List<com.alvonix.calendar.data.follow.Movie>> result) throws Exception {
                        if (isAttached()) {
                            view().setMovieFollows(result.isOk() && result.getData() != null ? result.getData() : new ArrayList<com.alvonix.calendar.data.follow.Movie>());
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    public void loadTvFollows(Calendar date) {
        disposables.add(ApiClient.createControlApi().getSubTv(AccountManager2.getToken(), date.getTimeInMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<com.alvonix.calendar.data.follow.TV>>>() {
                    @Override
                    public void accept(Result<List<com.alvonix.calendar.data.follow.TV>> result) throws Exception {
                        if (isAttached()) {
                            view().setTvFollows(result.isOk() && result.getData() != null ? result.getData() : new ArrayList<com.alvonix.calendar.data.follow.TV>());
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    public void loadVarietyFollows(Calendar date) {
        disposables.add(ApiClient.createControlApi().getSubVarieties(AccountManager2.getToken(), date.getTimeInMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<com.alvonix.calendar.data.follow.Variety>>>() {
                    @Override
                    public void accept(Result<List<com.alvonix.calendar.data.follow.Variety>> result) throws Exception {
                        if (isAttached()) {
                            view().setVarietyFollows(result.isOk() && result.getData() != null ? result.getData() : new ArrayList<com.alvonix.calendar.data.follow.Variety>());
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * Stars to follow, changed on each call.
     */
    public void loadStarRecommends() {
        disposables.add(ApiClient.createFollowApi().getChangeStar(AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<com.alvonix.calendar.data.follow.Star>>>() {
                    @Override
                    public void accept(Result<List<com.alvonix.calendar.data.follow.Star>> result) throws Exception {
                        if (isAttached()) {
                            view().setStarRecommends(result.isOk() && result.getData() != null ? result.getData() : new ArrayList<com.alvonix.calendar.data.follow.Star>());
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * The recommended stars, movies, series and shows of the star mode.
     */
    public void loadRecommends(boolean isStarMode) {
        if (!isStarMode) {
            return;
        }
        // Nothing is loaded outside the star mode. A null RecommendHome leaves all four sections
        // untouched.
        disposables.add(ApiClient.createControlApi().getRecommendHome(AccountManager2.getToken(), 10, 6, 6, 6, version())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<RecommendHome>>() {
                    @Override
                    public void accept(Result<RecommendHome> result) throws Exception {
                        RecommendHome home = result.isOk() ? result.getData() : null;
                        if (home == null || !isAttached()) {
                            return;
                        }
                        view().setStarCategory(home.getStar());
                        view().setMovieRecommends(home.getMovie());
                        view().setTvRecommends(home.getTv());
                        view().setVarietyRecommends(home.getVariety());
                    }
                }, new PrintErrorConsumer(this)));
    }

    // ------------------------------------------------------------------ subscriptions of today

    /**
     * The subscriptions of the account; the list is rebuilt once they are in.
     */
    public void loadOrders() {
        OrderManager.getInstance().refreshOrders(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                // Any end state, success or failure, rebuilds the sections.
                if (status != STATUS_LOADING && isAttached()) {
                    view().refreshSections();
                }
            }
        });
    }

    /**
     * A subscription changed: the orders are reloaded, then the cards of the day that hang on
     * them (steps, shares, game).
     */
    public void loadOrderData(String schema, final boolean isCurrentDay) {
        OrderManager.getInstance().refreshOrders(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                // Once the orders settle, the sections are rebuilt and the three cards that depend
                // on orders are reloaded with the same day flag.
                if (status == STATUS_LOADING || !isAttached()) {
                    return;
                }
                view().refreshSections();
                loadStep(isCurrentDay);
                loadShare(isCurrentDay);
                loadGameInfo(isCurrentDay);
            }
        });
    }

    /**
     * Today's steps and the goal; -1 hides the card (other days, or no step sensor).
     */
    public void loadStep(boolean isToday) {
        if (!isAttached()) {
            return;
        }
        StepManager steps = StepManager.getInstance();
        // -1 for both hides the card. That happens on other days, without a step sensor, or when
        // the step card is set not to show.
        if (!isToday || !steps.supportStepFunction() || !steps.isStepShown()) {
            view().setStepData(-1, -1);
            return;
        }
        // refresh runs before the read so the count is current.
        steps.refresh();
        view().setStepData(steps.getTodayStep(), steps.getStepTarget());
    }

    /**
     * The new shares to buy; other days than today show none.
     */
    public void loadShare(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                view().setShareData(null);
            }
            return;
        }
        disposables.add(ApiClient.createProductApi().getNewShares()
                .subscribeOn(Schedulers.io())
                .map(new io.reactivex.functions.Function<Result<ArrayList<NewShare>>, com.alvonix.calendar.bean.ShareListInfo>() {
                    @Override
                    public com.alvonix.calendar.bean.ShareListInfo apply(Result<ArrayList<NewShare>> result) throws Exception {
                        // This map runs on the io thread, so the list is built off the main
                        // thread. A failed result becomes an empty list for ShareListBuilder.
                        ArrayList<NewShare> shares = result.isOk() && result.getData() != null ? result.getData() : new ArrayList<NewShare>();
                        return ShareListBuilder.build(App.context, shares);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.alvonix.calendar.bean.ShareListInfo>() {
                    @Override
                    public void accept(com.alvonix.calendar.bean.ShareListInfo info) throws Exception {
                        if (isAttached()) {
                            view().setShareData(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // no shares to show: the card and its header are hidden
                        if (isAttached()) {
                            view().setShareData(null);
                        }
                    }
                }));
    }

    /**
     * The punch game subscribed; other days or no login show none.
     */
    public void loadGameInfo(boolean isToday) {
        // The request needs the login token; without a login, null clears the card.
        if (!isToday || !AccountManager2.isLogin()) {
            if (isAttached()) {
                view().setGameData(null);
            }
            return;
        }
        disposables.add(ApiClient.createChannelApi().getSubscriptionInfo(AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameOrderInfo>>() {
                    @Override
                    public void accept(Result<GameOrderInfo> result) throws Exception {
                        if (isAttached()) {
                            view().setGameData(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    // ------------------------------------------------------------------ notes, permissions

    /**
     * Writes a calendar event for every note (type 10), then reloads the day's schedule.
     */
    public void syncNotesToEvents() {
        // The notes are read through the content resolver, so the work runs on the io thread and
        // only the result comes back to the main thread.
        disposables.add(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(writeNoteEvents());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        // The schedule of the selected day is reloaded only when at least one note
                        // was read.
                        if (count > 0) {
                            loadEvents(selectedDate);
                        }
                    }
                }, new PrintErrorConsumer(this)));
    }

    /**
     * Writes (or drops) the calendar event of every note; returns how many notes were read. Runs
     * on the caller's thread.
     */
    public static int writeNoteEvents() {
        int count = 0;
        NoteEventSync sync = new NoteEventSync();
        // Every note is read, with no filter; a null cursor gives 0.
        Cursor cursor = App.context.getContentResolver().query(NoteContract.URI_NOTES, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                sync.saveNoteEvent(new Note(cursor));
                // Each row is counted whether its event is written or dropped.
                count++;
            }
            cursor.close();
        }
        return count;
    }

    /**
     * The permission guide of the home: with the location allowed the weather is located, else the
     * permission is asked once.
     */
    public void loadGuideMask() {
        // With the permission, locating starts every time. Without it, the guide asks once: the
        // flag is stored before the view call, and false is passed as the manual flag.
        if (hasLocationPermission()) {
            startLocation();
        } else if (!SharedPrefs.getBoolean("location_guide_shown", false) && isAttached()) {
            SharedPrefs.putBoolean("location_guide_shown", true);
            view().requestLocation(false);
        }
    }

    /** The almanac calendar's name for {@link #loadGuideMask()}. */
    public void checkGuideMask() {
        loadGuideMask();
    }

    /**
     * The location permission is being asked: its answer starts the location.
     */
    public void prepareLocation() {
        // With manualLocation false, a no-permission error during the following location does not
        // ask again.
        locationPending = true;
        manualLocation = false;
    }

    /**
     * After the notification tip, the day's schedule is reloaded and, when asked, the orders.
     */
    public void restoreData(boolean reloadOrders) {
        // The selected day, not today, is reloaded.
        loadEvents(selectedDate);
        if (reloadOrders) {
            loadOrders();
        }
    }

    /**
     * Another day than today: the tip of the calendar modes goes away.
     */
    public void onOtherDaySelected() {
        if (isAttached()) {
            view().removeModeTips();
        }
    }

    // ------------------------------------------------------------------ the almanac calendar's names

    private boolean isSelectedToday() {
        Calendar now = Calendar.getInstance();
        // Compares with the clock, not with the today field. A selected 10 February 2024 on that
        // same day gives year 2024 and day-of-year 41 on both sides.
        return now.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR);
    }

    /** The first loads of the almanac calendar: the floating ad, the theme icon, the marks. */
    public void loadInitialData() {
        // Each of these loads runs on its own; none waits for another.
        loadFloatAd();
        loadThemeIcon();
        loadHomeConfig();
    }

    /** The festivals and solar term of the selected day. */
    public void loadFestivals() {
        loadDayInfo(selectedDate);
    }

    public void loadSteps() {
        // Whether it is today is judged from selectedDate against the clock.
        loadStep(isSelectedToday());
    }

    public void loadGame() {
        loadGameInfo(isSelectedToday());
    }

    public void syncNotes() {
        syncNotesToEvents();
    }

    /** The selected day as yyyyMMdd (the almanac of that day is loaded by loadAlmanac()). */
    public void setSelectedDateBrief(String dateBrief) {
        // 20240210 sets 10 February 2024, with the month made zero-based (2 - 1 = 1). A null or
        // shorter string keeps the previous day, and the almanac is not reloaded here.
        if (dateBrief != null && dateBrief.length() >= 8) {
            selectedDate = CalendarUtil.toCalendar(Integer.parseInt(dateBrief.substring(0, 4)),
                    Integer.parseInt(dateBrief.substring(4, 6)) - 1, Integer.parseInt(dateBrief.substring(6, 8)));
        }
    }

    /** Another day than today was selected: the tip of the calendar modes goes away. */
    public void onDateChanged() {
        if (!isSelectedToday()) {
            onOtherDaySelected();
        }
    }

    public void updateShareVisibility(boolean isCurrentDay) {
        loadShare(isCurrentDay);
    }

    public void updateStepVisibility(boolean isCurrentDay) {
        loadStep(isCurrentDay);
    }

    public void updateGameVisibility(boolean isCurrentDay) {
        loadGameInfo(isCurrentDay);
    }

    /** The Taobao card shows on today only. */
    public void updateProductVisibility(boolean isCurrentDay) {
        // Other days send null, which hides the card.
        if (isCurrentDay) {
            loadTaobaoEntrance();
        } else if (isAttached()) {
            view().setTaobaoEntrance(null);
        }
    }

    /** A subscription changed (state event 0). */
    public void updateEventState(String schema, boolean isCurrentDay) {
        loadOrderData(schema, isCurrentDay);
    }

    /** The constellation card with the sign chosen (or today's). */
    public void loadConstellations() {
        // A null currentConstellation falls back to the sign of the selected day inside
        // loadConstellation.
        loadConstellation(ConstellationUtils.currentConstellation, isSelectedToday());
    }

    public void loadShares() {
        loadShare(isSelectedToday());
    }

    /** The ads of the list: under the almanac, the marquee and the almanac card's. */
    public void loadAdSections() {
        loadHomeAd();
        loadMarquee();
        loadAlmanacAd();
    }

    public void releaseData() {
        release();
    }

    public void onNotifyShown() {
        markNotifyTipShown();
    }

    /** After the first notification tip the day's schedule and the orders are loaded again. */
    public void showNotifyTip(boolean reload) {
        restoreData(reload);
    }

    public void onLocationPermissionRequest() {
        prepareLocation();
    }

    // ------------------------------------------------------------------ home cards of today

    /**
     * The lottery draws; other days than today show none.
     */
    public void loadLottery(boolean isToday) {
        // Today-only, like the cards below. Errors are only printed, so the card keeps what it
        // showed.
        if (!isToday) {
            if (isAttached()) {
                view().setLotteryData(null);
            }
            return;
        }
        disposables.add(ApiClient.createSyncApi().getLotteryHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<LotteryHomeData>>() {
                    @Override
                    public void accept(Result<LotteryHomeData> result) throws Exception {
                        if (isAttached()) {
                            view().setLotteryData(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The health messages; other days than today show none.
     */
    public void loadHealth(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                view().setHealthData(null);
            }
            return;
        }
        disposables.add(ApiClient.createSyncApi().getHealthMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ListResult<ArrayList<Health>>>>() {
                    @Override
                    public void accept(Result<ListResult<ArrayList<Health>>> result) throws Exception {
                        if (isAttached()) {
                            // The list inside ListResult is passed on; a failure gives null.
                            view().setHealthData(result.isOk() && result.getData() != null ? result.getData().data : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The test of the day; other days than today show none.
     */
    public void loadDailyTest(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                view().setDailyTestData(null);
            }
            return;
        }
        disposables.add(ApiClient.createSyncApi().getDailyTestCard(AppUtils.getVersionCode(App.context), "calendar", "home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<DailyTest>>() {
                    @Override
                    public void accept(Result<DailyTest> result) throws Exception {
                        if (isAttached()) {
                            view().setDailyTestData(result.isOk() ? result.getData() : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * The jokes; other days than today show none.
     */
    public void loadLaugh(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                view().setLaughData(null);
            }
            return;
        }
        disposables.add(ApiClient.createSyncApi().getThirdPartyArticle("calendar", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LaughArticle>() {
                    @Override
                    public void accept(LaughArticle article) throws Exception {
                        if (isAttached()) {
                            // err 0 is taken as success; any other value, or a null article, gives
                            // null.
                            view().setLaughData(article != null && article.err == 0 ? article.articles : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }
}

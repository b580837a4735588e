package com.alvonix.calendar.module.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.Constellation;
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

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The day the cards are for. */
    private Calendar selectedDate = Calendar.getInstance();

    private Calendar today = Calendar.getInstance();

    private boolean manualLocation;

    private String province;
    private String city;
    private String district;

    // ------------------------------------------------------------------ titles

    /**
     * e.g. 2024年2月10日 周六
     */
    public String getSolarTitle(MCalendar calendar) {
        return calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 "
                + WEEK_NAMES[CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())];
    }

    /**
     * e.g. 甲辰年 正月初一
     */
    public String getLunarTitle(CalendarHelper helper, MCalendar calendar) {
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
        Calendar first = CalendarUtil.getFirstDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        Calendar last = CalendarUtil.getLastDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        return String.format(format, first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH));
    }

    // ------------------------------------------------------------------ the selected day

    public void initToday(Calendar calendar) {
        today = (Calendar) calendar.clone();
        selectedDate = (Calendar) calendar.clone();
    }

    public void setSelectedDate(Calendar calendar) {
        selectedDate = (Calendar) calendar.clone();
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    /**
     * The selected day's schedule: every occurrence (repeats included) on that day of the events
     * the week loader finds for its month.
     */
    public void loadEvents(final Calendar date) {
        final WeekEventLoader loader = new WeekEventLoader();
        final Calendar dayStart = CalendarUtil.toDayStart(date);
        final long start = dayStart.getTimeInMillis();
        final long end = start + 86400000L;
        loader.attachView(new WeekContract.WeekView2() {
            @Override
            public void showEvents(List<EventItem> list) {
                List<Event> events = new ArrayList<>();
                for (EventItem item : list) {
                    if (item.getStartTime() == null || item.getEvent() == null) {
                        continue;
                    }
                    long itemStart = item.getStartTime().getTimeInMillis();
                    long itemEnd = item.getEndTime() == null ? itemStart : item.getEndTime().getTimeInMillis();
                    if (itemStart < end && (itemEnd > start || itemStart >= start)) {
                        events.add(item.getEvent());
                    }
                }
                loader.detachView();
                if (isAttached()) {
                    getView().showSchedule2(events);
                }
            }
        });
        loader.load(dayStart.get(Calendar.YEAR) * 12 + dayStart.get(Calendar.MONTH));
    }

    /**
     * The rest and work day marks of the holidays.
     */
    public void loadSchemes(Calendar date) {
        CalendarDataManager.getInstance().getHoliday(new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                if (isAttached() && CalendarDataManager.getInstance().getCalendarScheme() != null) {
                    getView().setSchemeDates(CalendarDataManager.getInstance().getCalendarScheme());
                }
            }
        });
    }

    /**
     * The festivals and the solar term of the selected day, from the calendar's own rules.
     */
    public void loadDayInfo(Calendar date) {
        MCalendar day = new MCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        CalendarUtil.setupLunarCalendar(day);
        List<Festival> festivals = new ArrayList<>();
        addFestival(festivals, day.getTraditionFestival());
        addFestival(festivals, day.getGregorianFestival());
        addFestival(festivals, day.getSolarTerm());
        if (isAttached()) {
            getView().setFestivals(festivals);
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
        loadAlmanac(String.format(java.util.Locale.US, "%04d%02d%02d", selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The almanac of a day (yyyyMMdd).
     */
    public void loadAlmanac(String dateBrief) {
        String date = dateBrief.substring(0, 4) + "-" + Integer.parseInt(dateBrief.substring(4, 6)) + "-"
                + Integer.parseInt(dateBrief.substring(6, 8));
        Disposable d = ApiClient.createAlmanacApi()
                .getAlmanacDay(date, AccountManager2.getToken(), AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacDay>>() {
                    @Override
                    public void accept(Result<AlmanacDay> result) throws Exception {
                        if (result.isOk() && result.getData() != null && isAttached()) {
                            getView().setAlmanacDay(result.getData());
                        }
                    }
                }, new PrintErrorConsumer(this));
        disposables.add(d);
    }

    // ------------------------------------------------------------------ cards

    /**
     * The card services of the home list.
     */
    public void loadCardItems() {
        CalendarDataManager.getInstance().getCardService(new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                if (isAttached()) {
                    getView().setCardItems(CalendarDataManager.getInstance().getCards());
                }
            }
        });
    }

    /**
     * The drink reminders of the account; without a login the view is told so.
     */
    public void loadDrinkData() {
        if (!AccountManager2.isLogin()) {
            if (isAttached()) {
                getView().onDrinkNoLogin();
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
                        if (result.isOk()) {
                            DrinkDataManager.getInstance().setDrinkSettings(result.getData());
                            getView().onDrinkDataSuccess(result.getData());
                        } else {
                            getView().onDrinkDataFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAttached()) {
                            getView().onDrinkDataFail();
                        }
                    }
                });
        disposables.add(d);
    }

    public void loadTaobaoEntrance() {
        Disposable d = ApiClient.createImageApi()
                .getTaoCard("calendar", "home", "1", String.valueOf(AppUtils.getVersionCode(App.context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TaobaoEntranceEntity>>() {
                    @Override
                    public void accept(Result<TaobaoEntranceEntity> result) throws Exception {
                        if (result.isOk() && isAttached()) {
                            getView().setTaobaoEntrance(result.getData());
                        }
                    }
                }, new PrintErrorConsumer(this));
        disposables.add(d);
    }

    /**
     * The constellation card: the user's constellation, or the one of the day.
     */
    public void loadConstellation(Constellation constellation, boolean isCurrentDay) {
        if (constellation == null) {
            constellation = ConstellationUtils.getConstellation(App.context.getResources(),
                    selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        if (isAttached()) {
            getView().setConstellation(constellation);
        }
    }

    /**
     * Today's restriction in the city the user picked (北京 until one is picked); other days show
     * none.
     */
    public void loadTrafficRestriction(boolean isCurrentDay) {
        if (!isCurrentDay) {
            if (isAttached()) {
                getView().setTrafficRestriction(null);
            }
            return;
        }
        CalendarDataManager.getInstance().loadTrafficRestriction(SharedPrefs.getString("traffic_city", "北京"), false,
                new TrafficRestrictionCallback() {
                    @Override
                    public void onRestrictionLoaded(TrafficRestriction tr) {
                        if (isAttached()) {
                            getView().setTrafficRestriction(tr);
                        }
                    }

                    @Override
                    public void onNoRestriction() {
                        if (isAttached()) {
                            getView().setTrafficRestriction(null);
                        }
                    }
                });
    }

    // ------------------------------------------------------------------ weather and location

    public boolean hasLocationPermission() {
        return App.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the user chose to locate by hand (the weather card's tap) rather than on start.
     */
    public void setManualLocation(boolean manual) {
        manualLocation = manual;
    }

    public void startLocation() {
        if (!hasLocationPermission()) {
            if (isAttached() && manualLocation) {
                getView().requestLocationPermission();
            }
            return;
        }
        LocationHelper helper = new LocationHelper();
        helper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                CalendarPresenter.this.province = province;
                CalendarPresenter.this.city = city;
                CalendarPresenter.this.district = district;
                loadWeatherData();
            }

            @Override
            public void onError(int errorType) {
                if (errorType == LocationHelper.ERROR_NO_PERMISSION && isAttached() && manualLocation) {
                    getView().requestLocationPermission();
                }
            }
        });
        helper.startLocation();
    }

    /**
     * The weather of the place located last.
     */
    public void loadWeatherData() {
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
                            getView().setWeatherDetail(result.getData(), TextUtils.isEmpty(district) ? city : district);
                        }
                    }
                }, new PrintErrorConsumer(this));
        disposables.add(d);
    }

    /**
     * Which weather card the server wants; WeatherTypeConsumer hands the answer to the view.
     */
    public void loadWeatherSwitch() {
        Disposable d = ApiClient.createMovieApi().getControlInfo("calendar", "home", "")
                .subscribeOn(Schedulers.io())
                .map(new WeatherExtractFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherTypeConsumer(this), new PrintErrorConsumer(this));
        disposables.add(d);
    }

    public void onLocationPermissionResult() {
        if (hasLocationPermission()) {
            startLocation();
        }
    }

    // ------------------------------------------------------------------ tips shown once

    /**
     * The tip to let the app start on boot shows once.
     */
    public void checkBootTip() {
        if (!SharedPrefs.getBoolean("boot_tip_shown", false) && isAttached()) {
            SharedPrefs.putBoolean("boot_tip_shown", true);
            getView().showRightCheckDialog();
        }
    }

    /**
     * The tip to allow notifications shows until it was shown once.
     */
    public void checkNotifyTip() {
        if (isAttached()) {
            getView().scheduleNotifyTip(!SharedPrefs.getBoolean("notify_tip_shown", false));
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
        try {
            Object view = getView();
            return view instanceof CalendarFragment;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void release() {
        disposables.clear();
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    // ------------------------------------------------------------------ home cards of today

    /**
     * The lottery draws; other days than today show none.
     */
    public void loadLottery(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                getView().setLotteryData(null);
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
                            getView().setLotteryData(result.isOk() ? result.getData() : null);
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
                getView().setHealthData(null);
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
                            getView().setHealthData(result.isOk() && result.getData() != null ? result.getData().data : null);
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
                getView().setDailyTestData(null);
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
                            getView().setDailyTestData(result.isOk() ? result.getData() : null);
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
                getView().setLaughData(null);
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
                            getView().setLaughData(article != null && article.err == 0 ? article.articles : null);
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

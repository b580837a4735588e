package com.alvonix.calendar.module.calendar;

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
 * The presenter of the elder calendar: the title of the selected day, its schedule, festivals,
 * holiday marks, almanac, constellation, traffic restriction, drink reminders and the Taobao card.
 */
public class CalendarPresenter2 extends BasePresenter<ElderCalendarFragment> {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final CompositeDisposable disposables = new CompositeDisposable();

    private Calendar selectedDate = Calendar.getInstance();

    /**
     * e.g. 2024年2月10日 周六
     */
    public String getTitle(MCalendar calendar) {
        return calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 "
                + WEEK_NAMES[CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())];
    }

    /**
     * The selected day's schedule: the occurrences on that day (repeats included) of the events
     * the week loader finds for its month.
     */
    public void loadSchedule(Calendar date) {
        selectedDate = (Calendar) date.clone();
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
                    getView().showSchedule(events);
                }
            }
        });
        loader.load(dayStart.get(Calendar.YEAR) * 12 + dayStart.get(Calendar.MONTH));
    }

    /**
     * The festivals and the solar term of a day, from the calendar's own rules.
     */
    protected List<Festival> festivalsOf(Calendar date) {
        MCalendar day = new MCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        CalendarUtil.setupLunarCalendar(day);
        List<Festival> festivals = new ArrayList<>();
        for (String title : new String[]{day.getTraditionFestival(), day.getGregorianFestival(), day.getSolarTerm()}) {
            if (!TextUtils.isEmpty(title)) {
                Festival festival = new Festival();
                festival.setTitle(title);
                festivals.add(festival);
            }
        }
        return festivals;
    }

    /**
     * The rest and work day marks of the holidays.
     */
    public void loadSchemeDates() {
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
     * The almanac of a day.
     */
    protected void loadAlmanacOf(Calendar date) {
        String day = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
        Disposable d = ApiClient.createAlmanacApi()
                .getAlmanacDay(day, AccountManager2.getToken(), AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacDay>>() {
                    @Override
                    public void accept(Result<AlmanacDay> result) throws Exception {
                        if (result.isOk() && result.getData() != null && isAttached()) {
                            getView().updateAlmanac(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(d);
    }

    protected void showConstellation(Constellation constellation) {
        if (constellation == null) {
            constellation = ConstellationUtils.getConstellation(App.context.getResources(),
                    selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        if (isAttached()) {
            getView().updateConstellation(constellation);
        }
    }

    /**
     * Today's restriction in the city the user picked (北京 until one is picked); other days
     * show none.
     */
    public void loadTraffic(boolean isCurrentDay) {
        if (!isCurrentDay) {
            if (isAttached()) {
                getView().updateTraffic(null);
            }
            return;
        }
        CalendarDataManager.getInstance().loadTrafficRestriction(SharedPrefs.getString("traffic_city", "北京"), false,
                new TrafficRestrictionCallback() {
                    @Override
                    public void onRestrictionLoaded(TrafficRestriction tr) {
                        if (isAttached()) {
                            getView().updateTraffic(tr);
                        }
                    }

                    @Override
                    public void onNoRestriction() {
                        if (isAttached()) {
                            getView().updateTraffic(null);
                        }
                    }
                });
    }

    /**
     * The drink reminders of the account.
     */
    public void loadDrinkData() {
        if (!AccountManager2.isLogin()) {
            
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
                            getView().onDrinkDataLoaded(result.getData());
                        } else {
                            getView().onDrinkDataFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAttached()) {
                            getView().onDrinkDataFailed();
                        }
                    }
                });
        disposables.add(d);
    }

    public void loadTaobao() {
        Disposable d = ApiClient.createImageApi()
                .getTaoCard("calendar", "home", "1", String.valueOf(AppUtils.getVersionCode(App.context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TaobaoEntranceEntity>>() {
                    @Override
                    public void accept(Result<TaobaoEntranceEntity> result) throws Exception {
                        if (result.isOk() && isAttached()) {
                            getView().updateTaobao(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(d);
    }

    protected boolean isAttached() {
        try {
            return getView() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void release() {
        disposables.clear();
    }

    /**
     * The festivals of a day (yyyyMMdd).
     */
    public void loadFestivals(String dateBrief) {
        if (isAttached()) {
            getView().setFestivals(festivalsOf(CalendarUtil.toCalendar(Integer.parseInt(dateBrief.substring(0, 4)),
                    Integer.parseInt(dateBrief.substring(4, 6)) - 1, Integer.parseInt(dateBrief.substring(6, 8)))));
        }
    }

    public void loadAlmanac(Calendar date) {
        loadAlmanacOf(date);
    }

    public void loadConstellation(Constellation constellation, boolean isToday) {
        showConstellation(constellation);
    }

    // ------------------------------------------------------------------ home cards of today

    /**
     * The lottery draws; other days than today show none.
     */
    public void loadLottery(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                getView().updateLottery(null);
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
                            getView().updateLottery(result.isOk() ? result.getData() : null);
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
                getView().updateHealth(null);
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
                            getView().updateHealth(result.isOk() && result.getData() != null ? result.getData().data : null);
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
                getView().updateDailyTest(null);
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
                            getView().updateDailyTest(result.isOk() ? result.getData() : null);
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
    public void loadJokes(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                getView().updateLaugh(null);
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
                            getView().updateLaugh(article != null && article.err == 0 ? article.articles : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    // ------------------------------------------------------------------ weather of the place

    private String province;
    private String city;
    private String district;

    /**
     * Locates the phone (with the permission) and loads the weather there.
     */
    public void startLocation() {
        if (App.context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        com.alvonix.calendar.module.calendar.weather.location.LocationHelper helper =
                new com.alvonix.calendar.module.calendar.weather.location.LocationHelper();
        helper.setCallback(new com.alvonix.calendar.module.calendar.weather.location.LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                CalendarPresenter2.this.province = province;
                CalendarPresenter2.this.city = city;
                CalendarPresenter2.this.district = district;
                loadLocatedWeather();
            }

            @Override
            public void onError(int errorType) {
            }
        });
        helper.startLocation();
    }

    public void onLocationPermissionResult() {
        startLocation();
    }

    private void loadLocatedWeather() {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        disposables.add(ApiClient.createLiveApi().getWeatherForecast(province, city, district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO> result) throws Exception {
                        if (result.isOk() && result.getData() != null && isAttached()) {
                            getView().updateWeatherWithCity(result.getData(), TextUtils.isEmpty(district) ? city : district);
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

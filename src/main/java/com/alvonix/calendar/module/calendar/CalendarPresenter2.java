/*
 * Drives the elder calendar fragment. Each load method fetches one piece of data, either for the
 * selected day or for today, and hands the result to the view through its update or set calls.
 * Network requests run on the io scheduler and answer on the main thread. They are all held in one
 * CompositeDisposable, which release clears. Every callback checks isAttached first, so an answer
 * that arrives after the view has gone is dropped. selectedDate is set only by loadSchedule, and
 * the loaders that take no date argument read it, so loadSchedule should run before them.
 */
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

    /**
     * getTitle indexes this array with the result of CalendarUtil.getWeekDay, so that result must
     * run from 0 for Sunday to 6 for Saturday. Any value outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Holds every subscription started here. release clears them, so no callback fires for a
     * finished screen, and the container can still take later loads.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The day read by the loaders that take no date argument. It starts as the current moment and
     * only loadSchedule replaces it, always with a clone, so later changes to the caller's
     * Calendar don't reach it.
     */
    private Calendar selectedDate = Calendar.getInstance();

    /**
     * e.g. 2024年2月10日 周六
     */
    public String getTitle(MCalendar calendar) {
        // Month and day are written unpadded straight from the MCalendar fields, so 10 February
        // 2024 gives 2024年2月10日 plus a space and the week name.
        return calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 "
                + WEEK_NAMES[CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())];
    }

    /**
     * The selected day's schedule: the occurrences on that day (repeats included) of the events
     * the week loader finds for its month.
     */
    public void loadSchedule(Calendar date) {
        // Stored before anything else, so selectedDate follows this call even if the loader never
        // answers.
        selectedDate = (Calendar) date.clone();
        final WeekEventLoader loader = new WeekEventLoader();
        // The window runs from midnight of the given day to 86400000 ms (24 hours) later.
        final Calendar dayStart = CalendarUtil.toDayStart(date);
        final long start = dayStart.getTimeInMillis();
        final long end = start + 86400000L;
        // The loader reports through a view. This throwaway view filters the answer and passes it
        // on. A new loader is made on each call, so the answers for different days never share a
        // view.
        loader.attachView(new WeekContract.WeekView2() {
            @Override
            public void showEvents(List<EventItem> list) {
                List<Event> events = new ArrayList<>();
                for (EventItem item : list) {
                    // An item without a start time or an event can't be placed on a day, so it is
                    // skipped.
                    if (item.getStartTime() == null || item.getEvent() == null) {
                        continue;
                    }
                    long itemStart = item.getStartTime().getTimeInMillis();
                    // An item with no end time is treated as an instant at its start.
                    long itemEnd = item.getEndTime() == null ? itemStart : item.getEndTime().getTimeInMillis();
                    // Keeps an item that starts before the day ends and either ends after the day
                    // starts or starts within the day. Example for a day from 00:00 to 24:00:
                    // 22:00 yesterday to 01:00 today is kept because it ends after midnight. 22:00
                    // yesterday to exactly 00:00 is dropped. A zero-length item at 00:00 is kept
                    // because it starts at midnight.
                    if (itemStart < end && (itemEnd > start || itemStart >= start)) {
                        events.add(item.getEvent());
                    }
                }
                // Detached after the single answer, so the loader stops pushing to this view.
                loader.detachView();
                if (isAttached()) {
                    getView().showSchedule(events);
                }
            }
        });
        // The loader gets a month index of year times 12 plus the zero-based month. March 2024
        // gives 2024*12+2 = 24290.
        loader.load(dayStart.get(Calendar.YEAR) * 12 + dayStart.get(Calendar.MONTH));
    }

    /**
     * The festivals and the solar term of a day, from the calendar's own rules.
     */
    protected List<Festival> festivalsOf(Calendar date) {
        // MCalendar months start at 1, so Calendar.MONTH is raised by one. Year, month and day
        // must all be set before setupLunarCalendar fills the festival and solar term fields from
        // them.
        MCalendar day = new MCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        CalendarUtil.setupLunarCalendar(day);
        List<Festival> festivals = new ArrayList<>();
        // The result keeps this order: traditional festival, Gregorian festival, solar term. Null
        // or empty titles are skipped, so a plain day gives an empty list, never null.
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
                // The marks change only when the data manager reports success and holds a scheme.
                // Otherwise the view keeps the marks it had.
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
        // The day is sent unpadded, with the month raised by one from Calendar's zero-based value.
        // 10 February 2024 becomes 2024-2-10.
        String day = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
        Disposable d = ApiClient.createAlmanacApi()
                .getAlmanacDay(day, AccountManager2.getToken(), AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacDay>>() {
                    @Override
                    public void accept(Result<AlmanacDay> result) throws Exception {
                        // A failed result, a missing body or a detached view leaves the almanac
                        // card as it was. Errors are only printed.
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
        // A null argument means the constellation is worked out locally from the selected day's
        // month (raised to 1-based) and day of month.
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
        // For any day other than today, the card is cleared with null and no request is made.
        if (!isCurrentDay) {
            if (isAttached()) {
                getView().updateTraffic(null);
            }
            return;
        }
        // The city comes from the traffic_city preference, falling back to 北京 when none is stored.
        // Both callbacks check attachment. The no-restriction answer clears the card.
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
        // Without a login nothing is requested, and the view gets neither data nor a failure call.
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
                        // On success the settings go into DrinkDataManager before the view sees
                        // them, whatever the result holds, null included. If the view has already
                        // gone, the settings are not stored either.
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
                        // A network error reaches the view the same way as a failed result.
                        if (isAttached()) {
                            getView().onDrinkDataFailed();
                        }
                    }
                });
        disposables.add(d);
    }

    public void loadTaobao() {
        // The version code is sent as a string. A successful result reaches the view even if its
        // data is null. Errors are only printed, and the card is left as it was.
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
        // getView may throw IllegalStateException when no view is bound. That and a null view both
        // count as detached, and every callback here checks this before touching the view.
        try {
            return getView() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void release() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the container open
        // for later loads.
        disposables.clear();
    }

    /**
     * The festivals of a day (yyyyMMdd).
     */
    public void loadFestivals(String dateBrief) {
        if (isAttached()) {
            // dateBrief must start with eight digits in yyyyMMdd form, or substring or parseInt
            // throws. For 20240210 the parts are 2024, 02 and 10, and the month is passed one
            // lower, as 1. Nothing is parsed while the view is detached.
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
        // Sets the pattern for the cards of today. Another day clears the card with null and makes
        // no request. A failed result also clears the card. A thrown error is only printed and
        // leaves the card as it was.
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
                            // The list sits in the data field of the ListResult. A failed result
                            // or a missing body sends null.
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
        // Requested with the version code and the calendar home position. A failed result sends
        // null.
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
                            // Here success means an article whose err is 0. Anything else,
                            // including a null article, clears the card.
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

    // ------------------------------------------------------------------ start-up and other cards

    private boolean showCity;
    /**
     * showCity records the user's wish for local weather. locationPending is true between
     * onLocationPermissionRequested and onLocationPermissionResult. While it is set, setShowCity
     * does not start locating.
     */
    private boolean locationPending;

    private static String channel() {
        // The channel from the analytics configuration, sent with the ad and card requests below.
        return com.umeng.analytics.AnalyticsConfig.getChannel(App.context);
    }

    private static int version() {
        return AppUtils.getVersionCode(App.context);
    }

    /**
     * Shared error handler for the card requests. It only prints, so the view keeps whatever it
     * showed.
     */
    private static final Consumer<Throwable> PRINT_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    /**
     * The holiday marks and the unread messages of the home page.
     */
    public void loadHomeConfig() {
        // The holiday marks load through their own callback. The unread check runs straight after
        // and does not wait for them.
        loadSchemeDates();
        CalendarDataManager.getInstance().checkUnreadMessages();
    }

    /**
     * The counts of the message center (its unread messages).
     */
    public void loadServiceStats() {
        CalendarDataManager.getInstance().checkUnreadMessages();
    }

    public void loadCards() {
        // When the card service reports success, the view gets the cards the data manager holds at
        // that moment.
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
     * The banner ad at the end of the list; the fragment gets it through onAdLoaded.
     */
    public void loadBannerAd() {
        // Needs an attached view that has an activity. Nothing here keeps the new ad object. The
        // fragment, set as its listener, receives the ad.
        if (isAttached() && getView().getActivity() != null) {
            new com.alvonix.calendar.module.ad.banner.GdtBannerAd(getView().getActivity()).setListener(getView());
        }
    }

    public void loadFloatingAd() {
        disposables.add(ApiClient.createSyncApi().getHomeAd(channel(), "calendar", version(), "float")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.data.JumpInfo>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.data.JumpInfo> result) throws Exception {
                        // The data is taken before the attachment check. A failed result, missing
                        // data or an empty image hides the floating ad instead of leaving an old
                        // one on screen.
                        com.alvonix.calendar.data.JumpInfo info = result.isOk() ? result.getData() : null;
                        if (!isAttached()) {
                            return;
                        }
                        if (info == null || TextUtils.isEmpty(info.img)) {
                            getView().hideFloatingAd();
                        } else {
                            getView().showFloatingAd(info.img, info.url, info.title);
                        }
                    }
                }, PRINT_ERROR));
    }

    public void loadHomeAd() {
        // The same request as the floating ad, for the almanac position. A failed result sends
        // null.
        disposables.add(ApiClient.createSyncApi().getHomeAd(channel(), "calendar", version(), "almanac")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.data.JumpInfo>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.data.JumpInfo> result) throws Exception {
                        if (isAttached()) {
                            getView().updateHomeAd(result.isOk() ? result.getData() : null);
                        }
                    }
                }, PRINT_ERROR));
    }

    public void loadMarqueeAd() {
        // The rotating list for the marquee position. A failed result sends null.
        disposables.add(ApiClient.createSyncApi().getRotateCards(channel(), "calendar", version(), "marquee")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ArrayList<com.alvonix.calendar.data.JumpInfo>>>() {
                    @Override
                    public void accept(Result<ArrayList<com.alvonix.calendar.data.JumpInfo>> result) throws Exception {
                        if (isAttached()) {
                            getView().updateMarquee(result.isOk() ? result.getData() : null);
                        }
                    }
                }, PRINT_ERROR));
    }

    public void loadAlmanacAd() {
        // Requested with the account token, version code and channel. A failed result sends null
        // to the almanac ad.
        disposables.add(ApiClient.createSyncApi().getAlmanacCard(AccountManager2.getToken(), version(), channel(), "calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.bean.AlmanacCardAd>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.bean.AlmanacCardAd> result) throws Exception {
                        if (isAttached()) {
                            getView().updateAlmanacAd(result.isOk() ? result.getData() : null);
                        }
                    }
                }, PRINT_ERROR));
    }

    /**
     * The holiday cards (rest days and their arrangement) from the selected day on.
     */
    public void loadConventions() {
        // The time sent is the selected moment in whole seconds, not the day start. For example,
        // 10:30 on a day is that day's midnight plus 37800 s. A failed or empty result becomes an
        // empty list, so the view never gets null here.
        disposables.add(ApiClient.createControlApi().getHolidayCards(selectedDate.getTimeInMillis() / 1000, channel(), "calendar", version(), "holiday")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> result) throws Exception {
                        if (isAttached()) {
                            getView().setConventions(result.isOk() && result.getData() != null ? result.getData() : new ArrayList<Festival>());
                        }
                    }
                }, PRINT_ERROR));
    }

    /**
     * The festivals of the selected day: its own (lunar, Gregorian, solar term) and the server's
     * festival card of that day, without repeating a title.
     */
    public void loadFestivalCard() {
        // The local festivals are computed before the request, from selectedDate as it is now, so
        // a loadSchedule during the request doesn't change them.
        final List<Festival> local = festivalsOf(selectedDate);
        disposables.add(ApiClient.createControlApi().getFestivalCards(CalendarUtil.toDayStart(selectedDate).getTimeInMillis() / 1000, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> result) throws Exception {
                        // Local festivals come first. A server festival is added only when no
                        // local one has the same title, and TextUtils.equals also treats two null
                        // titles as equal. Server entries are not checked against each other.
                        // Example: local 春节 and server 春节, 情人节 give 春节, 情人节. On a failed result
                        // the view still gets the local list.
                        List<Festival> all = new ArrayList<>(local);
                        if (result.isOk() && result.getData() != null) {
                            for (Festival f : result.getData()) {
                                boolean known = false;
                                for (Festival l : local) {
                                    known |= TextUtils.equals(l.getTitle(), f.getTitle());
                                }
                                if (!known) {
                                    all.add(f);
                                }
                            }
                        }
                        if (isAttached()) {
                            getView().setFestivals(all);
                        }
                    }
                }, PRINT_ERROR));
    }

    /**
     * The schedule card of the selected day.
     */
    public void loadEventCard() {
        // Goes through loadSchedule, which stores a fresh clone of selectedDate again.
        loadSchedule(selectedDate);
    }

    /**
     * A subscription changed (state event 0): the orders are reloaded, then the list and the
     * cards hanging on them.
     */
    public void loadWeather(String schema, final boolean isToday) {
        // Refreshes the orders. Each status report other than loading makes an attached view
        // refresh its sections.
        OrderManager.getInstance().refreshOrders(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                if (status == STATUS_LOADING || !isAttached()) {
                    return;
                }
                getView().refreshSections();
            }
        });
    }

    public void loadStep(boolean isToday) {
        if (!isAttached()) {
            return;
        }
        // Steps show only for today, on a device that supports them, when the user has them shown.
        // Otherwise the view gets -1 for both count and target.
        com.alvonix.calendar.module.step.StepManager steps = com.alvonix.calendar.module.step.StepManager.getInstance();
        if (!isToday || !steps.supportStepFunction() || !steps.isStepShown()) {
            getView().updateStep(-1, -1);
            return;
        }
        // refresh runs before the values are read, and they are read straight away on the calling
        // thread.
        steps.refresh();
        getView().updateStep(steps.getTodayStep(), steps.getStepTarget());
    }

    public void loadShare(boolean isToday) {
        if (!isToday) {
            if (isAttached()) {
                getView().updateShare(null);
            }
            return;
        }
        // map comes before observeOn, so ShareListBuilder builds the list on the io thread, not
        // the main one. A failed result builds from an empty list rather than null.
        disposables.add(ApiClient.createProductApi().getNewShares()
                .subscribeOn(Schedulers.io())
                .map(new io.reactivex.functions.Function<Result<ArrayList<com.alvonix.calendar.bean.NewShare>>, com.alvonix.calendar.bean.ShareListInfo>() {
                    @Override
                    public com.alvonix.calendar.bean.ShareListInfo apply(Result<ArrayList<com.alvonix.calendar.bean.NewShare>> result) throws Exception {
                        return ShareListBuilder.build(App.context, result.isOk() && result.getData() != null
                                ? result.getData() : new ArrayList<com.alvonix.calendar.bean.NewShare>());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.alvonix.calendar.bean.ShareListInfo>() {
                    @Override
                    public void accept(com.alvonix.calendar.bean.ShareListInfo info) throws Exception {
                        if (isAttached()) {
                            getView().updateShare(info);
                        }
                    }
                }, PRINT_ERROR));
    }

    public void loadGame(boolean isToday) {
        // Another day, or no login, clears the game card without a request.
        if (!isToday || !AccountManager2.isLogin()) {
            if (isAttached()) {
                getView().updateGame(null);
            }
            return;
        }
        disposables.add(ApiClient.createChannelApi().getSubscriptionInfo(AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.module.game.GameOrderInfo>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.module.game.GameOrderInfo> result) throws Exception {
                        if (isAttached()) {
                            getView().updateGame(result.isOk() ? result.getData() : null);
                        }
                    }
                }, PRINT_ERROR));
    }

    /**
     * Which weather the server wants on the home; any answer turns the located weather on.
     */
    public void loadWeatherSwitch() {
        disposables.add(ApiClient.createMovieApi().getControlInfo("calendar", "home", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<com.alvonix.calendar.common.ControlInfo>>() {
                    @Override
                    public void accept(Result<com.alvonix.calendar.common.ControlInfo> result) throws Exception {
                        if (isAttached()) {
                            // The switch is on only when the control info carries a non-empty
                            // weather value. A failed result turns it off.
                            getView().setWeatherSwitch(result.isOk() && result.getData() != null
                                    && !TextUtils.isEmpty(result.getData().getWeather()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAttached()) {
                            // On a network error, the last_weather_switch preference decides
                            // instead, with true when it was never stored.
                            getView().setWeatherSwitch(SharedPrefs.getBoolean("last_weather_switch", true));
                        }
                    }
                }));
    }

    public void syncNotesToEvents() {
        // writeNoteEvents runs on the io thread. The selected day's schedule is reloaded only when
        // the returned count is above zero.
        disposables.add(io.reactivex.Observable.fromCallable(new java.util.concurrent.Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return CalendarPresenter.writeNoteEvents();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (count > 0) {
                            loadSchedule(selectedDate);
                        }
                    }
                }, PRINT_ERROR));
    }

    /**
     * The tips shown once: the boot permission dialog, then the notification one (later), and the
     * located weather when the location is allowed.
     */
    public void checkPermissions() {
        if (!isAttached()) {
            return;
        }
        // The flag is written before the dialog is shown, so the boot dialog appears only once
        // even if it is dismissed at once.
        if (!SharedPrefs.getBoolean("boot_tip_shown", false)) {
            SharedPrefs.putBoolean("boot_tip_shown", true);
            getView().showBootPermissionDialog();
        }
        // Tells the view whether the notification tip is still due. Only onNotifyDialogShown sets
        // the flag, so until then every check asks again.
        getView().scheduleNotifyDialog(!SharedPrefs.getBoolean("notify_tip_shown", false));
        // Locating is tried on every check. startLocation returns by itself when the permission is
        // missing.
        startLocation();
    }

    public void onNotifyDialogShown() {
        // From here on, scheduleNotifyDialog receives false.
        SharedPrefs.putBoolean("notify_tip_shown", true);
    }

    /**
     * After the first notification tip the day's schedule and the orders are loaded again.
     */
    public void setNotifyChecked(boolean checked) {
        // Only true reloads the schedule and the orders. False does nothing.
        if (checked) {
            loadSchedule(selectedDate);
            loadWeather("", true);
        }
    }

    public void onLocationPermissionRequested() {
        locationPending = true;
    }

    /**
     * The user tapped the weather card to see the weather of the place: it is located now when
     * allowed (else once the permission is answered).
     */
    public void setShowCity(boolean showCity) {
        this.showCity = showCity;
        // While a permission request is open, locating waits for onLocationPermissionResult.
        if (showCity && !locationPending) {
            startLocation();
        }
    }

    /**
     * The last place located, written by the location callback and read by loadLocatedWeather.
     * These fields stay null until a location succeeds.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Locates the phone (with the permission) and loads the weather there.
     */
    public void startLocation() {
        // Coarse location is enough. Without it nothing is located and the view hears nothing.
        // Context.checkSelfPermission needs API level 23 or higher.
        if (App.context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        com.alvonix.calendar.module.calendar.weather.location.LocationHelper helper =
                new com.alvonix.calendar.module.calendar.weather.location.LocationHelper();
        // Helper errors are ignored, so the weather card keeps what it had.
        helper.setCallback(new com.alvonix.calendar.module.calendar.weather.location.LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                // The place must be stored first, because loadLocatedWeather reads it from these
                // fields and not from arguments.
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
        // Clears the pending flag and tries again whatever the answer was. startLocation checks
        // the grant itself.
        locationPending = false;
        startLocation();
    }

    private void loadLocatedWeather() {
        // Both province and city are needed. District may be empty.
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
                            // The label shown is the district when there is one, else the city.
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

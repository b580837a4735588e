/*
 * Fetches and computes everything the constellation calendar fragment shows for the selected day
 * and hands it to the view. Local parts (titles, festivals, steps) are built synchronously;
 * network parts run on the io scheduler, come back on the main thread and mostly go into one
 * CompositeDisposable that release() clears. Every view call is guarded by isAttached(), since
 * results can arrive after the fragment has left. selectedDate is the shared state: initCalendar
 * and loadEvents set it, while the constellation fallback, the note sync and the notification
 * reload read it.
 */
package com.alvonix.calendar.module.calendar.constellation;

import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.HomeCards;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.PreLoadCallback;
import com.alvonix.calendar.module.calendar.StatusCallback;
import android.text.TextUtils;

import com.alvonix.calendar.App;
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
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.PreLoadCallback;
import com.alvonix.calendar.module.calendar.TrafficRestrictionCallback;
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
 * The presenter of the constellation calendar: the titles of the selected day, its schedule,
 * festivals, holiday marks, almanac, constellation, traffic restriction, drink reminders and the
 * Taobao card.
 */
public class ConstellationCalendarPresenter extends BasePresenter<ConstellationCalendarFragment> {

    /**
     * Sunday sits at index 0 and the array has seven entries, so the weekday used to index it must
     * run from 0 to 6.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Holds the pending network subscriptions; release() clears them, and the container then takes
     * new ones, so the presenter can load again afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The day last loaded or initialised, starting as the moment of construction; the fallback
     * constellation and the reloads after notes or the notification tip use it.
     */
    private Calendar selectedDate = Calendar.getInstance();

    /**
     * e.g. 2024年2月10日 周六
     */
    public String getSolarTitle(MCalendar calendar) {
        // MCalendar months run from 1 to 12 (festivalsOf stores MONTH + 1), so the month is
        // printed without adjustment.
        return calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日 "
                + WEEK_NAMES[CalendarUtil.getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())];
    }

    /**
     * e.g. 甲辰年 正月初一
     */
    public String getLunarTitle(CalendarHelper helper, MCalendar calendar) {
        // Without a helper a new one is made on each call; a helper passed in is reused, and
        // setDate then moves that helper's date for the caller as well.
        if (helper == null) {
            helper = new CalendarHelper(App.context);
        }
        helper.setDate(CalendarUtil.toCalendar(calendar));
        return helper.getLunarYear() + " " + helper.getLunarMonth() + helper.getLunarDay();
    }

    /**
     * The week of the day as the range format gives it (month.day-month.day).
     */
    public String getWeekRange(MCalendar calendar, int weekStart, String format) {
        // weekStart decides which day opens the week, so the same date can fall in different
        // ranges.
        Calendar first = CalendarUtil.getFirstDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        Calendar last = CalendarUtil.getLastDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        // Calendar months are 0-based, hence the + 1. The format takes four ints, e.g. %d.%d-%d.%d
        // for a week from day 5 to day 11 of month index 1 gives 2.5-2.11.
        return String.format(format, first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The selected day's schedule: the occurrences on that day (repeats included) of the events
     * the week loader finds for its month.
     */
    public void loadEvents(Calendar date) {
        // Stored first, so the later reloads after notes or the notification tip ask for this same
        // day.
        selectedDate = (Calendar) date.clone();
        // A fresh loader for each call, detached after its first result, so every call delivers
        // once.
        final WeekEventLoader loader = new WeekEventLoader();
        final Calendar dayStart = CalendarUtil.toDayStart(date);
        final long start = dayStart.getTimeInMillis();
        // The day is the range [start, end), 86,400,000 ms from its start.
        final long end = start + 86400000L;
        loader.attachView(new WeekContract.WeekView2() {
            @Override
            public void showEvents(List<EventItem> list) {
                List<Event> events = new ArrayList<>();
                for (EventItem item : list) {
                    // Items without a start time or a backing event cannot be placed on the day
                    // and are skipped.
                    if (item.getStartTime() == null || item.getEvent() == null) {
                        continue;
                    }
                    long itemStart = item.getStartTime().getTimeInMillis();
                    // An item without an end is treated as an instant at its start.
                    long itemEnd = item.getEndTime() == null ? itemStart : item.getEndTime().getTimeInMillis();
                    // Kept when it starts before the day ends and either ends after the day starts
                    // or starts inside it. With the day as 0 to 24 h, an item from 23 h the day
                    // before to 1 h is kept, an instant at 0 h is kept, and an item ending exactly
                    // at 0 h is not.
                    if (itemStart < end && (itemEnd > start || itemStart >= start)) {
                        events.add(item.getEvent());
                    }
                }
                // Detaching first ends this one-shot listener even when the view has already gone.
                loader.detachView();
                if (isAttached()) {
                    getView().showSchedule(events);
                }
            }
        });
        // The month key is year * 12 + 0-based month, e.g. year 2024 with month index 2 gives
        // 24288 + 2 = 24290.
        loader.load(dayStart.get(Calendar.YEAR) * 12 + dayStart.get(Calendar.MONTH));
    }

    /**
     * The festivals and the solar term of a day, from the calendar's own rules.
     */
    protected List<Festival> festivalsOf(Calendar date) {
        // MCalendar takes a 1-based month, so Calendar's 0-based MONTH is shifted by one.
        MCalendar day = new MCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        // Must run before the three getters below, which read the festival and solar term fields
        // it fills.
        CalendarUtil.setupLunarCalendar(day);
        List<Festival> festivals = new ArrayList<>();
        // The order is fixed: traditional festival, then Gregorian festival, then solar term.
        // Empty ones are left out, so the list may be empty.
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
        // The result comes through the manager's state, not the callback: the scheme is read from
        // getCalendarScheme() once loadSuccess fires, and a null scheme leaves the view untouched.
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
        // Month and day are not zero-padded, e.g. month index 2 and day 5 end the string in -3-5.
        String day = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
        Disposable d = ApiClient.createAlmanacApi()
                .getAlmanacDay(day, AccountManager2.getToken(), AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacDay>>() {
                    @Override
                    public void accept(Result<AlmanacDay> result) throws Exception {
                        // A not-ok result or null data leaves the almanac already on screen.
                        if (result.isOk() && result.getData() != null && isAttached()) {
                            getView().showAlmanac(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Added so that release() cancels it if the view goes before it answers.
        disposables.add(d);
    }

    /**
     * With no constellation given, the sign of selectedDate's month and day is used, so the card
     * follows the selected day rather than today.
     */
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
    public void loadTrafficRestriction(boolean isCurrentDay) {
        // Other days clear the card, so an earlier day's restriction is not left showing.
        if (!isCurrentDay) {
            if (isAttached()) {
                getView().showTrafficRestriction(null);
            }
            return;
        }
        // The city is read from the traffic_city preference at each call, so a newly picked city
        // applies on the next load. This call is not added to disposables; both outcomes check
        // isAttached() instead.
        CalendarDataManager.getInstance().loadTrafficRestriction(SharedPrefs.getString("traffic_city", "北京"), false,
                new TrafficRestrictionCallback() {
                    @Override
                    public void onRestrictionLoaded(TrafficRestriction tr) {
                        if (isAttached()) {
                            getView().showTrafficRestriction(tr);
                        }
                    }

                    @Override
                    public void onNoRestriction() {
                        if (isAttached()) {
                            getView().showTrafficRestriction(null);
                        }
                    }
                });
    }

    /**
     * The drink reminders of the account.
     */
    public void loadDrinkData() {
        // Without a login the view is told so, and no request is made.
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
                        // Checked first, so a detached view also skips storing the settings.
                        if (!isAttached()) {
                            return;
                        }
                        // Settings go into DrinkDataManager before the view gets them; a not-ok
                        // result and a network error both end in onDrinkDataFail.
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

    public void loadTaobao() {
        Disposable d = ApiClient.createImageApi()
                .getTaoCard("calendar", "home", "1", String.valueOf(AppUtils.getVersionCode(App.context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<TaobaoEntranceEntity>>() {
                    @Override
                    public void accept(Result<TaobaoEntranceEntity> result) throws Exception {
                        // Only an ok result reaches the view, and its data is passed on even when
                        // null.
                        if (result.isOk() && isAttached()) {
                            getView().showTaobao(result.getData());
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

    /**
     * Catches the IllegalStateException getView() may throw as well as a null view, so every
     * callback can rely on this one check.
     */
    protected boolean isAttached() {
        try {
            return getView() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void release() {
        // clear(), not dispose(): pending work is cancelled, but the container accepts new
        // subscriptions, so loads after release() still run.
        disposables.clear();
    }

    public void initCalendar(Calendar calendar) {
        // Copied, so later changes to the caller's Calendar do not move the selected day.
        selectedDate = (Calendar) calendar.clone();
    }

    /**
     * The festivals of a day.
     */
    public void loadFestivals(Calendar date) {
        if (isAttached()) {
            // Computed on the calling thread, since festivalsOf needs no request.
            getView().setFestivalData(festivalsOf(date));
        }
    }

    /**
     * The almanac of a day (yyyyMMdd).
     */
    public void loadByDate(String dateBrief) {
        // The yyyyMMdd string is split by position and the month made 0-based, e.g. one ending in
        // 0305 gives month index 2 and day 5. A shorter or non-digit string throws here.
        loadAlmanacOf(CalendarUtil.toCalendar(Integer.parseInt(dateBrief.substring(0, 4)),
                Integer.parseInt(dateBrief.substring(4, 6)) - 1, Integer.parseInt(dateBrief.substring(6, 8))));
    }

    /**
     * The constellation card of a day (yyyyMMdd).
     */
    public void loadConstellation(String dateBrief, Constellation constellation, boolean isCurrentDay) {
        // The same fallback as in showConstellation, repeated here because loadFortune needs a
        // non-null sign for its starId.
        if (constellation == null) {
            constellation = ConstellationUtils.getConstellation(App.context.getResources(),
                    selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        }
        showConstellation(constellation);
        // The card shows first without a fortune; loadFortune draws it again once the fortune
        // arrives.
        loadFortune(dateBrief, constellation);
    }

    /**
     * The sign's fortune of the day (stars, lucky number and colour, text); the card shows it, and
     * its share, once it arrives.
     */
    private void loadFortune(String dateBrief, final Constellation constellation) {
        // On success the fortune is stored on this same Constellation object, so it is kept for
        // any later showConstellation call with it.
        Disposable d = ApiClient.createAlmanacApi().getConstellationFortune(dateBrief, constellation.starId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ConstellationFortune>>() {
                    @Override
                    public void accept(Result<ConstellationFortune> result) throws Exception {
                        // A not-ok result or an error leaves the card without a fortune.
                        if (result.isOk() && result.getData() != null) {
                            constellation.fortune = result.getData();
                            showConstellation(constellation);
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

    // ------------------------------------------------------------------ home cards of today

    /**
     * The lottery draws; other days than today show none.
     */
    public void loadLottery(boolean isToday) {
        // Other days send null at once, so the card hides without a request.
        if (!isToday) {
            if (isAttached()) {
                getView().showLottery(null);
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
                            // A not-ok result sends null, the same as another day.
                            getView().showLottery(result.isOk() ? result.getData() : null);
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
                getView().showHealth(null);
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
                            // The list sits one level inside the result's data, in its data field.
                            getView().showHealth(result.isOk() && result.getData() != null ? result.getData().data : null);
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
                getView().showDailyTest(null);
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
                            getView().showDailyTest(result.isOk() ? result.getData() : null);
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
                getView().showLaugh(null);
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
                            // This request returns a LaughArticle directly, not a Result; success
                            // is err == 0, and anything else sends null.
                            getView().showLaugh(article != null && article.err == 0 ? article.articles : null);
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

    private boolean locationPending;
    /**
     * Set by setNotifyPending and reset within the same call once the reloads have started.
     */
    private boolean notifyPending;

    /** The floating ad beside the "today" button. */
    public void loadDobber() {
        // An answer without an image hides the floating ad, so an empty slot is never shown.
        disposables.add(HomeCards.homeAd("float", new HomeCards.Callback<JumpInfo>() {
            @Override
            public void onData(JumpInfo info) {
                if (!isAttached()) {
                    return;
                }
                if (info == null || TextUtils.isEmpty(info.img)) {
                    getView().hideDobber();
                } else {
                    getView().showDobber(info.img, info.url, "float");
                }
            }
        }));
    }

    public void loadThemeIcon() {
        disposables.add(HomeCards.themeIcon(new HomeCards.Callback<JumpInfo>() {
            @Override
            public void onData(JumpInfo info) {
                if (isAttached()) {
                    // null, when today has no icon, is passed on for the view to handle.
                    getView().showThemeIcon(info);
                }
            }
        }));
    }

    public void loadHomeAd() {
        // Type almanac asks for the ad placed under the almanac card; null arrives when there is
        // none.
        disposables.add(HomeCards.homeAd("almanac", new HomeCards.Callback<JumpInfo>() {
            @Override
            public void onData(JumpInfo info) {
                if (isAttached()) {
                    getView().showHomeAd(info);
                }
            }
        }));
    }

    public void loadMarquee() {
        disposables.add(HomeCards.marquee(new HomeCards.Callback<ArrayList<JumpInfo>>() {
            @Override
            public void onData(ArrayList<JumpInfo> list) {
                if (isAttached()) {
                    getView().showMarquee(list);
                }
            }
        }));
    }

    /**
     * Unlike homeAd, this request carries the user's token.
     */
    public void loadAlmanacAd() {
        disposables.add(HomeCards.almanacAd(new HomeCards.Callback<com.alvonix.calendar.bean.AlmanacCardAd>() {
            @Override
            public void onData(com.alvonix.calendar.bean.AlmanacCardAd ad) {
                if (isAttached()) {
                    getView().showAlmanacAd(ad);
                }
            }
        }));
    }

    public void loadCardService() {
        // As with the holidays, the cards are read back from CalendarDataManager after
        // loadSuccess, and this call is not added to disposables.
        CalendarDataManager.getInstance().getCardService(new PreLoadCallback() {
            @Override
            public void loadSuccess(int type) {
                if (isAttached()) {
                    getView().showCardService(CalendarDataManager.getInstance().getCards());
                }
            }
        });
    }

    public void loadShare(boolean isToday) {
        // For other days HomeCards calls back synchronously, before this add, and hands over an
        // already disposed handle.
        disposables.add(HomeCards.shares(isToday, new HomeCards.Callback<com.alvonix.calendar.bean.ShareListInfo>() {
            @Override
            public void onData(com.alvonix.calendar.bean.ShareListInfo info) {
                if (isAttached()) {
                    getView().showShare(info);
                }
            }
        }));
    }

    public void loadGame(boolean isToday) {
        disposables.add(HomeCards.game(isToday, new HomeCards.Callback<com.alvonix.calendar.module.game.GameOrderInfo>() {
            @Override
            public void onData(com.alvonix.calendar.module.game.GameOrderInfo info) {
                if (isAttached()) {
                    getView().showGame(info);
                }
            }
        }));
    }

    public void loadStep(boolean isToday) {
        if (isAttached()) {
            // Synchronous: the counts are read here, and {-1, -1} reaches the view when the card
            // is hidden.
            long[] steps = HomeCards.steps(isToday);
            getView().showStep(steps[0], steps[1]);
        }
    }

    /** The subscriptions of the account; the list is rebuilt once they are in. */
    public void loadOrders() {
        OrderManager.getInstance().refreshOrders(new StatusCallback() {
            @Override
            public void onStatusChanged(int status) {
                // Every status other than STATUS_LOADING rebuilds the list, whether the refresh
                // succeeded or not.
                if (status != STATUS_LOADING && isAttached()) {
                    getView().refreshSections();
                }
            }
        });
    }

    /** A subscription changed (state event 0): the orders and the list are reloaded. */
    public void refreshState(String schema, boolean isCurrentDay) {
        // Whatever changed, the whole order list is reloaded, and the sections are rebuilt once it
        // is in.
        loadOrders();
    }

    /** The banner ad at the end of the list; the fragment gets it through onAdLoaded. */
    public void loadBannerAd() {
        // Needs a live activity; the fragment is set as the listener, so the ad result goes
        // straight to it.
        if (isAttached() && getView().getActivity() != null) {
            new com.alvonix.calendar.module.ad.banner.GdtBannerAd(getView().getActivity()).setListener(getView());
        }
    }

    /** The boot permission tip shows once. */
    public void checkBootPermission() {
        // The flag is written before the dialog shows, so it does not come back even if the dialog
        // is dismissed at once.
        if (!SharedPrefs.getBoolean("boot_tip_shown", false) && isAttached()) {
            SharedPrefs.putBoolean("boot_tip_shown", true);
            getView().showBootPermissionDialog();
        }
    }

    /** The notification tip is scheduled; the first time it also reloads the day after showing. */
    public void checkNotifyPermission() {
        if (isAttached()) {
            // true only until onNotifyDialogShown has stored the flag.
            getView().scheduleNotifyDialog(!SharedPrefs.getBoolean("notify_tip_shown", false));
        }
    }

    /**
     * Once this has run, checkNotifyPermission schedules the tip with false.
     */
    public void onNotifyDialogShown() {
        SharedPrefs.putBoolean("notify_tip_shown", true);
    }

    /** After the first notification tip the day's schedule and the orders are loaded again. */
    public void setNotifyPending(boolean pending) {
        // With true, the day's events and the orders reload at once and the flag drops back to
        // false, so notifyPending is never left true after this returns.
        notifyPending = pending;
        if (pending) {
            loadEvents(selectedDate);
            loadOrders();
            notifyPending = false;
        }
    }

    /** Writes a calendar event for every note, then reloads the day's schedule. */
    public void syncNotes() {
        // writeNoteEvents runs off the main thread; only a positive count reloads the schedule of
        // selectedDate.
        disposables.add(io.reactivex.Observable.fromCallable(new java.util.concurrent.Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return com.alvonix.calendar.module.calendar.CalendarPresenter.writeNoteEvents();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        // Zero means no new events, so the schedule is left as it is.
                        if (count > 0) {
                            loadEvents(selectedDate);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /** Another day was selected: the tip of the calendar modes goes away. */
    public void onDateChanged() {
        // Only hides the tips; nothing is reloaded here on a date change.
        if (isAttached()) {
            getView().hideModeTips();
        }
    }

    public void onLocationPermissionRequested() {
        // Only records the wait; setLocationPending(false) then starts locating.
        locationPending = true;
    }

    /** The user asked for the weather of the place: it is located once the permission is in. */
    public void setLocationPending(boolean pending) {
        // false starts locating right away; true only records the wait.
        locationPending = pending;
        if (!pending) {
            startLocation();
        }
    }

    private String province;
    private String city;
    private String district;

    /**
     * Locates the phone (with the permission) and loads the weather there.
     */
    public void startLocation() {
        // Without coarse location permission it returns silently; onLocationPermissionResult and
        // setLocationPending(false) both lead back here.
        if (App.context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        com.alvonix.calendar.module.calendar.weather.location.LocationHelper helper =
                new com.alvonix.calendar.module.calendar.weather.location.LocationHelper();
        // The located place is kept in the three fields for loadLocatedWeather; errors are
        // ignored, so the weather card keeps its state.
        helper.setCallback(new com.alvonix.calendar.module.calendar.weather.location.LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                ConstellationCalendarPresenter.this.province = province;
                ConstellationCalendarPresenter.this.city = city;
                ConstellationCalendarPresenter.this.district = district;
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
        // Province and city are required; district may be empty and is still sent.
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
                            // The place shown is the district when known, otherwise the city.
                            getView().showWeatherDetail(result.getData(), TextUtils.isEmpty(district) ? city : district);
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

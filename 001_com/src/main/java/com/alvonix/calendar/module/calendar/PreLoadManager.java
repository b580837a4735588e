package com.alvonix.calendar.module.calendar;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Holiday;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.local.HolidayHelper;
import com.alvonix.calendar.module.account.AccountManager;
import com.alvonix.calendar.module.calendar.almanac.Almanac;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.follow.FollowStateManager;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.utils.DateUtil;
import com.alvonix.calendar.utils.DevicesUtil;
import com.alvonix.calendar.utils.PreferenceUtil;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class PreLoadManager {

    private List<MCalendar> sSchemes;

    private Almanac mAlmance;

    private List<CardItem> sCards;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static PreLoadManager getInstance() {
        return PreLoadHelper.INSTANCE;
    }

    private static class PreLoadHelper {
        private static final PreLoadManager INSTANCE = new PreLoadManager();
    }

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
                            PreferenceUtil.putLong("holiday_version", new Date().getTime());
                            LitePal.deleteAll(Holiday.class);
                            HolidayHelper.saveHolidays(holidays);
                        }
                    })
                    .filter(new Predicate<Result<List<Holiday>>>() {
                        @Override
                        public boolean test(Result<List<Holiday>> listResult) throws Exception {
                            return listResult.isOk() && listResult.getData() != null;
                        }
                    })
                    .map(new Function<Result<List<Holiday>>, List<MCalendar>>() {
                        @Override
                        public List<MCalendar> apply(Result<List<Holiday>> listResult) {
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
                            if (month == 1) {
                                otherHoliday = HolidayHelper.queryHolidayByYearAndMonth(year - 1, 12);
                            } else if (month == 12) {
                                otherHoliday = HolidayHelper.queryHolidayByYearAndMonth(year + 1, 1);
                            }
                            List<Holiday> holidays = HolidayHelper.queryHolidayByYear(year);
                            if (otherHoliday != null && otherHoliday.size() > 0) {
                                holidays.addAll(otherHoliday);
                            }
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
        long lastUpdateTime = PreferenceUtil.getLong("holiday_version", 0);
        long currentTime = new Date().getTime();
        return lastUpdateTime + 7 * 24 * 3600 * 1000 < currentTime;
    }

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

    public void getCardService(final PreLoadCallback callback) {
        Disposable disposable = RetrofitHelper.calendarApi().getCardServices(DevicesUtil.getIMEI())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandledConsumer<List<CardItem>>() {
                    @Override
                    public void onSuccess(List<CardItem> cardItems) {
                        sCards = cardItems;
                        if (callback != null) {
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
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        final String s;
        if (date == null) {
            s = format.format(calendar.getTime());
        } else {
            s = date;
        }
        List<Almanac> fortuneList = LitePal.where("date = ?", s)
                .find(Almanac.class);
        if (fortuneList.isEmpty()) {
            final String dateRange = DateUtil.getBeginAndEndOfMonth(s);
            Disposable disposable = RetrofitHelper.lunarApi().getFortuneList(dateRange, "calendar")
                    .map(new Function<List<Almanac>, Almanac>() {
                        @Override
                        public Almanac apply(List<Almanac> almanacs) {
                            LitePal.saveAll(almanacs);
                            for (Almanac almanac : almanacs) {
                                if (s.equals(almanac.getDate())) {
                                    return almanac;
                                }
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Almanac>() {
                        @Override
                        public void accept(Almanac fortunes) throws Exception {
                            mAlmance = fortunes;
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

    public Almanac getAlmance() {
        return mAlmance;
    }

    public void getFollowedStar() {
        boolean hasLoaded = PreferenceUtil.getBoolean(AccountManager.getToken() + "_star", false);
        if (!hasLoaded) {
            Disposable disposable = RetrofitHelper.homePageApi().getFollowedStar(AccountManager.getToken())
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
                            for (Star star : stars) {
                                FollowStateManager.setBirthdayEvent(star);
                            }
                            PreferenceUtil.put(AccountManager.getToken() + "_star", true);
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

    public void flush() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }
}

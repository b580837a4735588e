/*
 * Runs background work for SplashActivity: it refreshes stored end times of followed events from
 * two server lists, saves the splash ad interval, caches the signed-in user's WeChat union id and
 * sends a one-time user report. The two refresh methods are rate-limited by next-run timestamps
 * kept in SharedPrefs. The union id and report methods are limited by values already stored there.
 * Each network method builds an RxJava chain that requests on the io scheduler and hands its
 * Disposable to BPresent's addDisposable. Failures are only logged or printed.
 */
package com.alvonix.calendar.module.splash;

import android.util.Log;
import android.util.SparseArray;

import com.alvonix.calendar.bean.UpdateTv;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.App;
import com.alvonix.calendar.data.account.NewUser;
import com.alvonix.calendar.module.AppConstants;
import com.alvonix.calendar.module.ad.AdConfig2;
import com.alvonix.calendar.module.ad.splash.StrategyData;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class SplashPresenter extends BPresent<SplashActivity> {
    /**
     * Logs are tagged with SplashActivity's simple name, so this presenter's messages appear under
     * the activity's tag.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    public SplashPresenter() {
    }
    /**
     * Pulls the server's current end times for followed items and writes each changed value into
     * local events of type 5 whose alarm-def type is 10 or 11, matching on follow id. The response
     * is filtered, turned into an id-to-date map and applied to the database on an io thread. Only
     * after that is the next-run time stored, on the main thread.
     */
    public void refreshTVendTime() {
        // A missing key reads as 0, so the first call always fetches; later calls do nothing until
        // the stored time has passed.
        long refreshTime = SharedPrefs.getLong("update_tv", 0L);
        if (System.currentTimeMillis() >= refreshTime) {
            Disposable disposable = RetrofitHelper.homePageApi().getOvertimeTv(AccountManager2.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(new Predicate<Result<List<UpdateTv>>>() {
                        @Override
                        public boolean test(Result<List<UpdateTv>> result) throws Exception {
                            // Failed, null or empty responses are dropped here, so the success
                            // consumer never runs and the stored time is not moved forward; the
                            // next call fetches again.
                            return result.isOk() && result.getData() != null && !result.getData().isEmpty();
                        }
                    })
                    .map(new Function<Result<List<UpdateTv>>, SparseArray<Date>>() {
                        @Override
                        public SparseArray<Date> apply(Result<List<UpdateTv>> followListResult) throws Exception {
                            // Maps item id to its end time, taken as epoch milliseconds. A
                            // repeated id keeps its last entry, and items whose endTime is 0 are
                            // skipped, so they never change an event.
                            SparseArray<Date> dates = new SparseArray<Date>();
                            for (UpdateTv updateTv : followListResult.getData()) {
                                if (updateTv.endTime != 0) {
                                    dates.put(updateTv.id, new Date(updateTv.endTime));
                                }
                            }
                            return dates;
                        }
                    })
                    .map(new Function<SparseArray<Date>, Boolean>() {
                        @Override
                        public Boolean apply(SparseArray<Date> endTimes) {
                            // Runs on an io thread because it reads and writes through EventDao;
                            // events whose follow id has no entry in the map keep their end time.
                            List<Event> events = EventDao.queryByType(5);
                            for (int i = 0; i < events.size(); i++) {
                                Event e = events.get(i);
                                if ((e.getAlarmDefType() == 10 || e.getAlarmDefType() == 11)
                                        && endTimes.get(e.getFollowId()) != null) {
                                    Date updatedEndTime = endTimes.get(e.getFollowId());
                                    // Date.equals compares millisecond values, so only real
                                    // changes are written; a null stored end time also counts as a
                                    // change.
                                    if (!updatedEndTime.equals(e.getEndTime())) {
                                        e.setEndTime(updatedEndTime);
                                        EventDao.updateEvent(e, false);
                                    }
                                }
                            }
                            // RxJava 2 does not allow null items, so a fixed TRUE is emitted just
                            // to signal that the database pass finished.
                            return Boolean.TRUE;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                                   // The next-run time is set only here, after the database pass
                                   // has finished; 172800000 ms = 48 h × 3,600,000 ms.
                                   @Override
                                   public void accept(Boolean done) throws Exception {
                                       // next refresh in two days
                                       SharedPrefs.put("update_tv", System.currentTimeMillis() + 172800000L);
                                       Log.d(TAG, "update tv end time");
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors from the request or the database pass are only
                                    // printed; the stored time stays, so the next call retries.
                                    throwable.printStackTrace();
                                }
                            });

            // The subscription is handed to the base presenter rather than kept in a field here.
            addDisposable(disposable);
        }

    }

    /**
     * Same pipeline as refreshTVendTime, but with the variety endpoint and the update_variety key.
     * It updates the same local events (type 5, alarm-def type 10 or 11), and its next run is
     * 604800000 ms = 7 × 86,400,000 ms later.
     */
    public void refreshVarietyEndTime() {
        long refreshTime = SharedPrefs.getLong("update_variety", 0L);
        if (System.currentTimeMillis() >= refreshTime) {
            Disposable disposable = RetrofitHelper.homePageApi().getOvertimeVariety(AccountManager2.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(new Predicate<Result<List<UpdateTv>>>() {
                        @Override
                        public boolean test(Result<List<UpdateTv>> result) throws Exception {
                            return result.isOk() && result.getData() != null && !result.getData().isEmpty();
                        }
                    })
                    .map(new Function<Result<List<UpdateTv>>, SparseArray<Date>>() {
                        @Override
                        public SparseArray<Date> apply(Result<List<UpdateTv>> followListResult) throws Exception {
                            SparseArray<Date> dates = new SparseArray<Date>();
                            for (UpdateTv updateTv : followListResult.getData()) {
                                if (updateTv.endTime != 0) {
                                    dates.put(updateTv.id, new Date(updateTv.endTime));
                                }
                            }
                            return dates;
                        }
                    })
                    .map(new Function<SparseArray<Date>, Boolean>() {
                        @Override
                        public Boolean apply(SparseArray<Date> endTimes) {
                            // Both refresh methods can write the same events, so an id present in
                            // both lists ends with the value from whichever pass runs later.
                            List<Event> events = EventDao.queryByType(5);
                            for (int i = 0; i < events.size(); i++) {
                                Event e = events.get(i);
                                if ((e.getAlarmDefType() == 10 || e.getAlarmDefType() == 11)
                                        && endTimes.get(e.getFollowId()) != null) {
                                    Date updatedEndTime = endTimes.get(e.getFollowId());
                                    if (!updatedEndTime.equals(e.getEndTime())) {
                                        e.setEndTime(updatedEndTime);
                                        EventDao.updateEvent(e, false);
                                    }
                                }
                            }
                            return Boolean.TRUE;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean done) throws Exception {
                                       // next refresh in one week
                                       SharedPrefs.put("update_variety", System.currentTimeMillis() + 604800000L);
                                       Log.d(TAG, "update variety end time");
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });

            addDisposable(disposable);
        }
    }


    /**
     * Takes the splash ad strategy: the hours between two splash ads (0 for no limit), read by
     * SplashActivity.loadAD on the next start.
     */
    public void loadSplashInfo() {
        // Not rate-limited: every call requests the strategy list with the ad app id, IMEI and app
        // version code.
        Disposable disposable = ApiClient.createAdApi()
                .getStrategyList(AdConfig2.getAppId(), DeviceUtil.getIMEI(), String.valueOf(AppUtils.getVersionCode(App.instance)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<StrategyData>>>() {
                    @Override
                    public void accept(Result<List<StrategyData>> result) throws Exception {
                        // Only the first strategy's expire is kept; a failed or empty response
                        // leaves the previously stored interval in place.
                        if (result.isOk() && result.getData() != null && !result.getData().isEmpty()) {
                            SharedPrefs.put(AdConfig2.AD_LIMIT_TIME_KEY, result.getData().get(0).expire);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "loadSplashInfo failed " + throwable.getMessage());
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Keeps the WeChat union id of a signed-in user, which AccountManager2.buildUnionIdParams
     * sends; it is fetched once.
     */
    public void bindWechatUnionId() {
        // Skips when signed out or when an id is already stored. Only a non-empty id is ever
        // written, so an empty answer leads to another fetch on the next call.
        if (!AccountManager2.isLogin() || SharedPrefs.getString(SharedPrefs.WECHAT_UNION_ID_KEY, null) != null) {
            return;
        }
        Disposable disposable = ApiClient.createAccountApi().getUserData(AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<NewUser>>() {
                    @Override
                    public void accept(Result<NewUser> result) throws Exception {
                        NewUser user = result.getData();
                        if (result.isOk() && user != null && user.getAuthInfoExt() != null
                                && !TextUtils.isEmpty(user.getAuthInfoExt().unionid)) {
                            SharedPrefs.put(SharedPrefs.WECHAT_UNION_ID_KEY, user.getAuthInfoExt().unionid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "bindWechatUnionId failed " + throwable.getMessage());
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Reports a signed-in user once per install, with the user's union id, name and icon.
     */
    public void reportNewUserInfo() {
        // The stored flag makes this a once-only report; it is checked and set synchronously, so
        // no Disposable is involved.
        if (!AccountManager2.isLogin() || SharedPrefs.getBoolean(AppConstants.UserInfoKeys.userInfoReportCacheKey, false)) {
            return;
        }
        EventTracker.with("NewUserInfo", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("user", AccountManager2.buildUnionIdParams())
                .send();
        // The flag is set right after send() with no check of delivery, so a lost report is not
        // retried.
        SharedPrefs.put(AppConstants.UserInfoKeys.userInfoReportCacheKey, true);
    }
}

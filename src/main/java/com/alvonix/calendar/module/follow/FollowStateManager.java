/*
 * Static helpers that read and change the user's follow state for a followable item through the
 * control API. They report results to a FollowStateListener on the main thread. fetchFollowState
 * asks the server for the current status and falls back to the locally stored record when the
 * request fails. toggleFollow sends a follow or unfollow request and shows an intermediate state
 * while it runs. On success it updates the item, adds a birthday event for category 2 or deletes
 * the item's stored events, and posts a FollowChangeEvent on the EventBus; on failure it restores
 * the old state. addBirthdayEvent builds a calendar event from a star's birthday and stores it on
 * an io thread.
 */
package com.alvonix.calendar.module.follow;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiObserver;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class FollowStateManager {
    private static final String TAG = "FollowStateManager";

    /**
     * Throws for a null followable. The request runs on an io thread and the callbacks run on the
     * main thread, so the listener can update views directly.
     */
    public static void fetchFollowState(final Followable followable, final FollowStateListener stateListener) {
        if (followable == null) {
            throw new IllegalArgumentException("follow able not be null");
        }
        final int followId = followable.getFollowId();
        ApiClient.createControlApi()
                .getTagStatus(followId, AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // Casts the raw result to FollowResponse; its status field becomes the
                        // listener's state.
                        onResponse((FollowResponse) o);

                    }

                    public void onResponse(FollowResponse response) {
                        stateListener.setState(response.status);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // When the request fails, the state comes from the LitePal row with the
                        // same followId, and returning true marks the failure as handled.
                        final Followable followable = LitePal.where("followId == ?", String.valueOf(followId)).findFirst(Followable.class);
                        stateListener.setState(followable.getStatus());
                        return true;
                    }
                });
    }

    public static void toggleFollow(final Followable followable, final int state, final FollowStateListener stateListener) {
        // State 0 sends followTag and state 1 sends unfollowTag, so the target is the opposite
        // value; for example, state 0 targets 1.
        final int targetState = state == 0 ? 1 : 0;

        Observable<Result> observable = state == 0 ?
                ApiClient.createControlApi().followTag("calendar", AccountManager2.getToken(), followable.getCategoryId(), followable.getFollowId()) :
                ApiClient.createControlApi().unfollowTag("calendar", AccountManager2.getToken(), followable.getCategoryId(), followable.getFollowId());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // While the request runs, the listener gets state + 2, which is 2 when
                        // following and 3 when unfollowing, so listeners must accept these two
                        // values as well.
                        stateListener.setState(state + 2);
                    }
                })
                .subscribe(new ApiObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        // The listener and the followable's own status both take the target state
                        // before the category-specific side effects run.
                        stateListener.setState(targetState);

                        followable.setStatus(targetState);
                        // Picks the toast text by category: 4 is TV, 5 is variety and 2 is star.
                        // Category 3 and any unlisted category keep the movie text.
                        if (targetState == 1) {
                            int resId = R.string.subscribed_movie;
                            if (followable.getCategoryId() == 3) {
                                resId = R.string.subscribed_movie;
                            } else if (followable.getCategoryId() == 4) {
                                resId = R.string.subscribed_tv;
                            } else if (followable.getCategoryId() == 2) {
                                resId = R.string.subscribed_star;
                                // Category 2 items are cast to Star inside addBirthdayEvent, so
                                // they must be Star instances.
                                FollowStateManager.addBirthdayEvent(followable);
                            } else if (followable.getCategoryId() == 5) {
                                resId = R.string.subscribed_variety;
                            }
                            ToastUtils.showLong(App.sContext, resId);
                        } else if (targetState == 0) {
                            // Unfollowing removes every local event stored for this followId and
                            // category.
                            List<Event> events = EventDao.queryFollowEvents(followable.getFollowId(), followable.getCategoryId());

                            if (events != null && !events.isEmpty()) {
                                for (Event event : events) {
                                    event.delete();
                                }
                            }
                        }
                        // Posted after the local changes for both follow and unfollow, carrying
                        // the followable with its updated status.
                        EventBus.getDefault().post(new FollowChangeEvent(followable));
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // A handled failure shows the failure toast that matches the direction and
                        // restores the original state, replacing the intermediate value of state +
                        // 2.
                        ToastUtils.showToastRes(targetState == 1 ? R.string.follow_fail : R.string.cancel_follow_fail);
                        stateListener.setState(state);
                        return true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the same toast and restore the same state as failures, then
                        // pass on to ApiObserver's own onError.
                        ToastUtils.showToastRes(targetState == 1 ? R.string.follow_fail : R.string.cancel_follow_fail);
                        stateListener.setState(state);
                        super.onError(e);
                    }
                });
    }

    /**
     * Work happens on an io scheduler, so the call returns at once and the event is stored later.
     * Any exception inside, such as a parse error, reaches the empty error consumer, and no event
     * is added.
     */
    public static void addBirthdayEvent(final Followable followable) {
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                Star star = (Star) followable;
                String strBirthday = star.getBirthday();

                // A birthday of 0000-00-00 is treated as having no date, and the flow completes
                // without creating an event.
                if (strBirthday.equals("0000-00-00")) {
                    e.onComplete();
                    return;
                }

                SimpleDateFormat sdfFull = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdfFull.parse(strBirthday));
                // Keeps the month and day of the parsed birthday but moves it to the current year;
                // 1990-07-15 becomes July 15 of this year.
                cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));

                Event event = new Event();
                event.setEventType(5);
                event.setStartTime(cal.getTime());
                event.setAlarmDefType(7);
                event.setTitle(star.getName());
                event.setFollowId(star.getFollowId());
                event.setRepeatType(4);
                event.setDescription(star.getBirthday());
                // Token type is 0 when logged in and 1 otherwise.
                event.setTokenType(AccountManager2.isLogin() ? 0 : 1);
                event.setFollowType(2);

                SimpleDateFormat format = new SimpleDateFormat("MMdd");
                // Stores the month and day as one number: July 15 formats as "0715" and becomes
                // 715.
                event.setInterval(Integer.valueOf(format.format(cal.getTime())));
                EventDao.insertEvent(event);
                e.onNext(event);
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }
}

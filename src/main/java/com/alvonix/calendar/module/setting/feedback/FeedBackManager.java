/*
 * Tracks, as a singleton with flags persisted in SharedPrefs, whether the app is still waiting on
 * feedback and whether new feedback has arrived. checkFeedBack asks the server for its latest
 * message time only while waiting, compares it with the newest stored FeedBack of type 2, and
 * updates both flags on the main thread. setNewFeedback posts a FeedBackEvent on the default
 * EventBus so listeners can react. Requests are collected in one shared CompositeDisposable that
 * flush() clears.
 */
package com.alvonix.calendar.module.setting.feedback;

import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.event.FeedBackEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class FeedBackManager {
    /**
     * Both flags are static but are loaded from SharedPrefs only in the constructor. The
     * constructor runs once, when FeedbackManagerHelper is first touched through getInstance();
     * before that, the flags hold false.
     */
    private static boolean sWaiting;
    private static boolean sNewFeedback;
    private static CompositeDisposable mCD = new CompositeDisposable();

    private FeedBackManager() {
        sWaiting = SharedPrefs.getBoolean("calendar.waiting_feedback", true);
        sNewFeedback = SharedPrefs.getBoolean("calendar.new_feedback", false);
    }

    public static FeedBackManager getInstance() {
        return FeedbackManagerHelper.INSTANCE;
    }

    public static boolean isWaiting() {
        return sWaiting;
    }

    public static void setWaiting(boolean waiting) {
        sWaiting = waiting;
        SharedPrefs.put("calendar.waiting_feedback", sWaiting);
    }

    public static boolean hasNewFeedback() {
        return sNewFeedback;
    }

    public static void setNewFeedback(boolean newFeedback) {
        sNewFeedback = newFeedback;
        SharedPrefs.put("calendar.new_feedback", sNewFeedback);
        EventBus.getDefault().post(new FeedBackEvent());
    }

    /**
     * Does nothing unless the waiting flag is set. When no value is stored, the flag defaults to
     * true, so the check runs.
     */
    public void checkFeedBack() {
        if (getInstance().isWaiting()) {
            loadData();
        }
    }

    private void loadData() {
        Disposable subscribe = RetrofitHelper.feedbackApi().getMessageTime(AccountManager2.getToken())
                .filter(new Predicate<Result<FeedBackResponse>>() {
                    @Override
                    public boolean test(Result<FeedBackResponse> result) throws Exception {
                        // Failed or empty responses are dropped here, so neither flag changes for
                        // them.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .map(new Function<Result<FeedBackResponse>, FeedBackResponse>() {
                    @Override
                    public FeedBackResponse apply(Result<FeedBackResponse> result) {
                        return result.getData();
                    }
                })
                .flatMap(new Function<FeedBackResponse, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(FeedBackResponse feedBackResponse) throws Exception {
                        // With no stored row of type 2 the baseline is 0, so any positive server
                        // time counts as new. For example, a server time of 1000 against a stored
                        // 900 yields true.
                        long lastMsgTime = 0;
                        FeedBack feedBack = FeedBackDB.findBackMsgFirst();
                        if (feedBack != null) {
                            lastMsgTime = feedBack.time;
                        }
                        return Flowable.just(feedBackResponse.responseTime > lastMsgTime);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasNew) throws Exception {
                        // Waiting is cleared only when something new arrived. A false result
                        // leaves waiting as it was, sets the new flag to false and still posts an
                        // event.
                        if (hasNew) {
                            setWaiting(false);
                        }
                        setNewFeedback(hasNew);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Tracked here so flush() can cancel it while it is in flight.
        mCD.add(subscribe);
    }

    /**
     * clear() disposes the pending requests but, unlike dispose(), leaves the CompositeDisposable
     * open, so later loadData() requests are kept and not cancelled at once.
     */
    public void flush() {
        if (mCD != null) {
            mCD.clear();
        }
    }

    private static class FeedbackManagerHelper {
        private final static FeedBackManager INSTANCE = new FeedBackManager();
    }
}

/*
 * Keeps two persisted flags for the feedback screen: whether the user is waiting for a reply, and
 * whether a new reply has arrived. The flags live in static fields that the private constructor
 * loads from SharedPrefs, so they hold their saved values only after getInstance has run once.
 * Each setter writes both the field and the preference, and setNewFeedback also posts a
 * FeedBackEvent for listeners. checkForReply polls the server only while waiting, compares the
 * server's reply time with the newest stored reply, and updates the flags on the main thread. Its
 * subscriptions go into a shared CompositeDisposable that flush clears.
 */
package com.alvonix.calendar.module.setting.feedback;

import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.event.FeedBackEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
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

public class FeedbackManager2 {

    public static final String WAITING_KEY = "calendar.waiting_feedback";
    public static final String NEW_KEY = "calendar.new_feedback";

    /**
     * Java's default false until the constructor runs, because the static getters below do not
     * load the preferences themselves.
     */
    private static boolean waiting;
    private static boolean newFeedback;

    /**
     * Static, so checks started through any reference are cleared together by flush.
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    /**
     * waiting defaults to true when the key is absent, so on a fresh install the first
     * checkForReply queries the server.
     */
    private FeedbackManager2() {
        waiting = SharedPrefs.getBoolean(WAITING_KEY, true);
        newFeedback = SharedPrefs.getBoolean(NEW_KEY, false);
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call, and that call is
     * what loads the preferences.
     */
    private static class SingletonHolder {
        private static final FeedbackManager2 INSTANCE = new FeedbackManager2();
    }

    public static FeedbackManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean isWaiting() {
        return waiting;
    }

    public static void setWaiting(boolean waiting) {
        FeedbackManager2.waiting = waiting;
        SharedPrefs.put(WAITING_KEY, waiting);
    }

    public static boolean isNewFeedback() {
        return newFeedback;
    }

    /**
     * The event is posted on every call, even when the value does not change, so listeners refresh
     * each time.
     */
    public static void setNewFeedback(boolean newFeedback) {
        FeedbackManager2.newFeedback = newFeedback;
        SharedPrefs.put(NEW_KEY, newFeedback);
        EventBus.getDefault().post(new FeedBackEvent());
    }

    public void checkForReply() {
        // Going through getInstance() first makes sure the preference values are loaded before the
        // flag is read.
        if (getInstance().isWaiting()) {
            fetchReply();
        }
    }

    private void fetchReply() {
        Disposable disposable = ApiClient
                .createFeedbackApi()
                .getMessageTime(AccountManager2.getToken())
                .filter(new Predicate<Result<FeedBackResponse>>() {
                    @Override
                    public boolean test(Result<FeedBackResponse> feedBackResponseResult) throws Exception {
                        // Only successful results that carry data pass. Anything else completes
                        // the stream without reaching the subscriber, so both flags keep their
                        // current values.
                        return feedBackResponseResult.isOk() && feedBackResponseResult.getData() != null;
                    }
                })
                .map(new Function<Result<FeedBackResponse>, FeedBackResponse>() {
                    @Override
                    public FeedBackResponse apply(Result<FeedBackResponse> feedBackResponseResult) throws Exception {
                        return feedBackResponseResult.getData();
                    }
                })
                .flatMap(new Function<FeedBackResponse, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(FeedBackResponse feedBackResponse) throws Exception {
                        FeedBack latest = FeedbackQuery.findLatestReply();
                        // With no stored reply the baseline is 0, so any positive server time
                        // counts as a reply. For example, responseTime 1700 against a stored reply
                        // at 1500 gives true.
                        long myLatestReplyTime = latest == null
                                ? 0
                                : latest.time;
                        boolean hasReply = feedBackResponse.responseTime > myLatestReplyTime;
                        return Flowable.just(hasReply);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasReply) throws Exception {
                        // waiting is cleared only when a reply is found. newFeedback takes
                        // hasReply either way, so a false result also clears an earlier new-reply
                        // mark.
                        if (hasReply) {
                            FeedbackManager2.setWaiting(false);
                        }
                        FeedbackManager2.setNewFeedback(hasReply);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped and leave both flags unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    /**
     * clear disposes the running checks but keeps the container usable for later checkForReply
     * calls.
     */
    public void flush() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}

/*
 * Drives the feedback chat screen: it pages history out of the local LitePal store, syncs newer
 * messages from the server into that store, and sends text or picture messages. Paging state is
 * lastTime, the time of the oldest loaded record, together with models, every loaded model kept
 * oldest first, which loadFeedbacks prepends to. lastModel is the model that toModel compares
 * against to decide whether an appended message shows its time and avatar. syncFeedbacks ends in
 * loadFeedbacks on both its success and error paths. A successful send saves the returned record,
 * marks FeedbackManager2 as waiting and appends the message to the view if it is still attached.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.content.Context;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.event.LoadStateEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> {

    /**
     * 已加载的最早一条记录的时间，0 表示尚未加载
     */
    private long lastTime = 0;
    /**
     * One list instance grows across pages and is handed to the view on every load.
     */
    private ArrayList<FeedbackModel> models = new ArrayList<>();
    /**
     * Set by loadFeedbacks to the last model of the page just loaded, then moved forward by each
     * toModel call.
     */
    private FeedbackModel lastModel;

    /**
     * Each call loads one page: the newest page when lastTime is 0, otherwise the page older than
     * lastTime, and prepends it to models. LoadStateEvent(false) is posted once the stream ends,
     * whether it emitted, was empty or failed.
     */
    public void loadFeedbacks(final Context context) {

        addDisposable(queryLocal(context)
                .map(new Function<List<FeedBack>, List<FeedbackModel>>() {
                    @Override
                    public List<FeedbackModel> apply(List<FeedBack> list) {
                        ArrayList<FeedbackModel> newmodels = new ArrayList<>();
                        int count = list.size();
                        Calendar now = Calendar.getInstance();
                        int thisyear = now.get(Calendar.YEAR);
                        int thismonth = now.get(Calendar.MONTH) + 1;
                        int thisday = now.get(Calendar.DAY_OF_MONTH);

                        // Full date and time for messages from other days; the second format is
                        // time only.
                        SimpleDateFormat dateformat = new SimpleDateFormat(
                                "yyyy年MM月dd日 HH:mm");
                        SimpleDateFormat dateformat2 = new SimpleDateFormat(
                                "HH:mm");
                        for (int i = 0; i < count; i++) {

                            FeedBack f = list.get(i);
                            FeedbackModel m = new FeedbackModel(f);
                            // Only messages from today's local date show just HH:mm. A message
                            // from yesterday at 09:05 shows the full date and 09:05.
                            if (m.year == thisyear && m.month == thismonth
                                    && m.day == thisday) {
                                m.setTime(dateformat2.format(new Date(f.time)));
                            } else {
                                m.setTime(dateformat.format(new Date(f.time)));
                            }
                            newmodels.add(m);
                        }
                        // Queries return newest first, so reversing gives oldest first. For
                        // example, a page timed [30, 20, 10] becomes [10, 20, 30] and goes in
                        // front of the already loaded, newer models.
                        Collections.reverse(newmodels);
                        models.addAll(0, newmodels);
                        // The page is never empty here, because queryLocal emits only non-empty
                        // lists. Its first, oldest element becomes the cursor for the next
                        // findOlderThan.
                        lastTime = newmodels.get(0).getFeedBack().getTime();
                        lastModel = newmodels.get(newmodels.size() - 1);
                        return models;
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new LoadStateEvent(false));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FeedbackModel>>() {
                    @Override
                    public void accept(List<FeedbackModel> feedbackModels) throws Exception {
                        getView().showFeedbacks(feedbackModels);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped and the view keeps what it shows.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 从本地查询历史反馈记录
     */
    private Flowable<List<FeedBack>> queryLocal(final Context context) {

        // Reads lastTime as set by the previous load, so a load must finish before the next one
        // starts to get the right page.
        return Flowable.create(new FlowableOnSubscribe<List<FeedBack>>() {
            @Override
            public void subscribe(FlowableEmitter<List<FeedBack>> emitter) {

                List<FeedBack> localList = new ArrayList<>();

                // 0 means nothing has been loaded yet.
                if (lastTime == 0) {
                    FeedBack latest = FeedbackQuery.findLatest();
                    // With no record for this token, a default notice stamped with the current
                    // time is saved first, so the getList call that follows can return it.
                    if (latest == null) {
                        FeedBack notice = FeedBack.makeDefault(context);
                        notice.time = System.currentTimeMillis();
                        notice.save();
                    }
                    List<FeedBack> first = FeedbackQuery.getList();
                    localList.addAll(first);
                } else {
                    localList.addAll(FeedbackQuery.findOlderThan(lastTime));
                }

                // An empty page emits nothing, so the map step and showFeedbacks are skipped and
                // only completion is signalled.
                if (!localList.isEmpty()) {
                    emitter.onNext(localList);
                }

                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }


    /**
     * 查询本地最新的一条记录，用以计算更新时间点。默认最多更新一年以内的反馈
     */
    public void syncFeedbacks(final Context context) {

        addDisposable(Flowable
                .create(new FlowableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(FlowableEmitter<Long> emitter) {
                        long time;

                        // The sync start point is the newest local record's time. The existing
                        // rule below replaces it with one year back when there is no real history.
                        FeedBack feedBack = FeedbackQuery.findLatest();
                        int count = FeedbackQuery.count();
                        // count of 0, or a single row that is the default notice, counts as no real
                        // history. The sync then starts from one year before now.
                        if (count == 0 || (count == 1 && feedBack.isDefaultMsg())) {
                            Calendar calendarupdate = Calendar.getInstance();
                            calendarupdate.add(Calendar.YEAR, -1);
                            time = calendarupdate.getTimeInMillis();
                        } else {
                            time = feedBack.time;
                        }

                        emitter.onNext(time);
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Publisher<Result<List<FeedBack>>>>() {
                    @Override
                    public Publisher<Result<List<FeedBack>>> apply(Long time) throws Exception {

                        // Asks the server for messages starting from the chosen time.
                        return ApiClient
                                .createFeedbackApi()
                                .getMessageList(AccountManager2.getToken(), time);
                    }
                })
                .filter(new Predicate<Result<List<FeedBack>>>() {
                    @Override
                    public boolean test(Result<List<FeedBack>> listResult) throws Exception {
                        // Drops failed or empty results. When nothing passes, firstOrError below
                        // turns the empty stream into an error, which still reloads from local.
                        return listResult.isOk() && !listResult.getData().isEmpty();
                    }
                })
                .map(new Function<Result<List<FeedBack>>, List<FeedBack>>() {
                    @Override
                    public List<FeedBack> apply(Result<List<FeedBack>> listResult) {
                        return listResult.getData();
                    }
                })
                .doOnNext(new Consumer<List<FeedBack>>() {
                    @Override
                    public void accept(List<FeedBack> feedBacks) throws Exception {
                        // Fetched messages count as seen, so the new-reply flag is cleared, which
                        // also posts a FeedBackEvent.
                        FeedbackManager2.getInstance().setNewFeedback(false);
                    }
                })
                .firstOrError()
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<FeedBack>>() {
                    @Override
                    public void accept(List<FeedBack> feedBacks) throws Exception {
                        int count = FeedbackQuery.count();
                        FeedBack latestRecord = FeedbackQuery.findLatest();
                        if (count == 0) {
                            FeedBack notice = FeedBack.makeDefault(context);
                            // The notice is placed 1 ms before the first fetched record so it
                            // sorts ahead of it. A first record at 5000 gives the notice 4999.
                            notice.time = feedBacks.get(0).time - 1;
                            notice.save();
                        } else if (count == 1 && latestRecord.isDefaultMsg()) {
                            latestRecord.time = feedBacks.get(0).time - 1;
                            latestRecord.update(latestRecord.id);
                        }
                        for (FeedBack feedBack : feedBacks) {
                            // Stamping each record with the current token lets the token-filtered
                            // queries in FeedbackQuery find it.
                            feedBack.token = AccountManager2.getToken();
                            feedBack.save();
                        }
                        // loadFeedbacks pages from the current lastTime, so only a first load
                        // (lastTime 0) reads the newest page that includes these records.
                        loadFeedbacks(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadFeedbacks(context);
                    }
                }));
    }

    /**
     * 发送文本
     */
    public void sendText(String content, String equipID) {

        addDisposable(ApiClient
                .createFeedbackApi()
                .postMessage(AccountManager2.getToken(), "-1", String.valueOf(1), content,
                        DeviceUtil.getPhoneModel()+ equipID, DeviceUtil.getIMEI(), String.valueOf(AppUtils.getVersionCode(getView())))
                .filter(new Predicate<Result<FeedBack>>() {
                    @Override
                    public boolean test(Result<FeedBack> result) throws Exception {
                        // Only errno 10000 with data continues. Other codes complete silently,
                        // with neither an append nor a toast.
                        return result.getErrno() == 10000 && (result.getData() != null);
                    }
                })
                .map(new Function<Result<FeedBack>, FeedBack>() {
                    @Override
                    public FeedBack apply(Result<FeedBack> result) {
                        return result.getData();
                    }
                })
                .doOnNext(new Consumer<FeedBack>() {
                    @Override
                    public void accept(FeedBack feedBack) throws Exception {
                        // Saved on the io thread before the main-thread append, so a later reload
                        // also contains it.
                        feedBack.token = AccountManager2.getToken();
                        feedBack.save();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBack>() {
                    @Override
                    public void accept(FeedBack feedBack) throws Exception {
                        // Turns on the reply polling in FeedbackManager2.checkForReply.
                        FeedbackManager2.getInstance().setWaiting(true);
                        // The screen may have closed during the request, so it is checked before
                        // appending.
                        if (isViewAttached()) {
                            getView().appendFeedback(toModel(feedBack));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An ApiException cause with code 10002 gets the sending-too-often toast.
                        // Any other failure gets the generic send-failed toast.
                        if (throwable != null && throwable.getCause() instanceof ApiException
                                && ((ApiException) throwable.getCause()).getErrorCode() == 10002) {
                            ToastUtils.showToastRes(R.string.feedback_frequently_forbid);
                        } else {
                            ToastUtils.showToastRes(R.string.network_send_failed);
                            throwable.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 发送图片
     */
    public void sendPicture(File file, String equipID) {

        // Multipart fields sent with the picture. msg_type is 2 here, whereas sendText passes 1.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", toTextBody(AccountManager2.getToken()));
        params.put("plat", toTextBody("phone_alvonix_calendar"));
        params.put("clientId", toTextBody("-1"));
        params.put("msg_type", toTextBody(String.valueOf(2)));
        params.put("equipType", toTextBody(DeviceUtil.getPhoneModel()+equipID));
        params.put("equipID", toTextBody(DeviceUtil.getIMEI()));
        params.put("softID", toTextBody(String.valueOf(AppUtils.getVersionCode(getView()))));
        // The key closes the part name and adds a filename attribute, so the file part is named
        // picture and carries file.getName().
        params.put("picture\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        addDisposable(ApiClient
                .createFeedbackApi()
                .postMessageWithFiles(AccountManager2.getToken(), "phone_alvonix_calendar", "-1", String.valueOf(2), "",
                        DeviceUtil.getPhoneModel()+ equipID, DeviceUtil.getIMEI(), String.valueOf(AppUtils.getVersionCode(getView())), params)
                .filter(new Predicate<Result<FeedBack>>() {
                    @Override
                    public boolean test(Result<FeedBack> result) throws Exception {
                        return result.getErrno() == 10000 && result.getData() != null;
                    }
                })
                .map(new Function<Result<FeedBack>, FeedBack>() {
                    @Override
                    public FeedBack apply(Result<FeedBack> result) {
                        return result.getData();
                    }
                })
                .doOnNext(new Consumer<FeedBack>() {
                    @Override
                    public void accept(FeedBack feedBack) throws Exception {
                        feedBack.token = AccountManager2.getToken();
                        feedBack.save();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBack>() {
                    @Override
                    public void accept(FeedBack feedBack) throws Exception {
                        FeedbackManager2.getInstance().setWaiting(true);
                        if (isViewAttached()) {
                            getView().appendFeedback(toModel(feedBack));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null && throwable.getCause() instanceof ApiException
                                && ((ApiException) throwable.getCause()).getErrorCode() == 10002) {
                            ToastUtils.showToastRes(R.string.feedback_frequently_forbid);
                        } else {
                            ToastUtils.showToastRes(R.string.network_send_failed);
                            throwable.printStackTrace();
                        }
                    }
                }));

    }

    /**
     * Wraps a string as a text/plain part for the multipart map.
     */
    public RequestBody toTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Sets showTime when the day differs from lastModel's, and sets showPic when showTime is set
     * or the type changes. For example, a reply after a same-day user message gets showTime false
     * and showPic true.
     */
    public FeedbackModel toModel(FeedBack record) {
        FeedbackModel m = new FeedbackModel(record);
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        // Always HH:mm, unlike loadFeedbacks, which adds the date for messages from other days.
        m.setTime(dateformat.format(new Date(record.time)));
        // With no previous model, both the time and the avatar are shown.
        if (lastModel == null) {
            m.setShowTime(true);
            m.setShowPic(true);
        } else {
            if (lastModel.year == m.year && lastModel.month == m.month
                    && lastModel.day == m.day) {
                m.setShowTime(false);
            } else {
                m.setShowTime(true);
            }
            if (m.isShowTime() || lastModel.type != m.type) {
                m.setShowPic(true);
            } else {
                m.setShowPic(false);
            }
        }
        // The new model becomes the baseline for the next appended message.
        lastModel = m;
        return lastModel;
    }

}

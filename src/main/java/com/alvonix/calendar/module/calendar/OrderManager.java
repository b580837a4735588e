/*
 * Process-wide singleton that holds the subscription list fetched from the sync server, keyed by a
 * device auth key. refreshOrders loads the list, updates the step-sensor state and may add a
 * default reminder, then stores it for isSubscribed and findOrder. toggleSubscribe flips one entry
 * on the server and mirrors the result locally. All async work shares one CompositeDisposable that
 * flush clears.
 */
package com.alvonix.calendar.module.calendar;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.network.Result;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderManager {
    private static final String TAG = OrderManager.class.getSimpleName();

    /**
     * Null until a refresh succeeds. It is reset to null when a refresh starts and by
     * changeAccount, so every reader must allow for null.
     */
    private ArrayList<OrderInfo> orders;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final OrderManager INSTANCE = new OrderManager();
    }

    public static OrderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void refreshOrders(final StatusCallback callback) {
        // Cleared before the request, so while it runs and after it fails, lookups see no orders.
        orders = null;
        Disposable disposable = ApiClient.createSyncApi()
                .getSubscriptionCenter(getAuthKey(), AppUtils.getVersionCode(App.sContext), AnalyticsConfig.getChannel(App.sContext))
                .filter(new Predicate<Result<ArrayList<OrderInfo>>>() {
                    @Override
                    public boolean test(Result<ArrayList<OrderInfo>> listResult) throws Exception {
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<ArrayList<OrderInfo>>, ArrayList<OrderInfo>>() {
                    @Override
                    public ArrayList<OrderInfo> apply(Result<ArrayList<OrderInfo>> orderListResult) throws Exception {
                        ArrayList<OrderInfo> list = orderListResult.getData();
                        // The copy lets entries be removed while the original list is iterated,
                        // without a ConcurrentModificationException.
                        ArrayList<OrderInfo> defList = new ArrayList();
                        defList.addAll(list);
                        boolean stepSet = false;
                        if (list != null && list.size() > 0) {
                            for (OrderInfo info : list) {
                                // An entry with schema "10" sets the step-sensor state. If the
                                // sensor is missing, the entry is hidden from the stored list and
                                // the sensor is forced off. An entry with schema "1" that is not
                                // subscribed adds the default reminder.
                                switch (info.schema) {
                                    case "10":
                                        stepSet = true;
                                        if (!StepManager.getInstance().isStepSensorAvailable()) {
                                            defList.remove(info);
                                            StepManager.getInstance().changeStepSensorState(false);
                                        } else {
                                            StepManager.getInstance().changeStepSensorState(info.isSubscribe());
                                        }
                                        break;
                                    case "1":
                                        if (!info.isSubscribe()) {
                                            addDefaultReminder();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // With no schema "10" entry the sensor is turned off. An empty list
                            // skips this whole block and leaves the sensor state unchanged.
                            if (!stepSet) {
                                StepManager.getInstance().changeStepSensorState(false);
                            }
                        }
                        return defList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<OrderInfo>>() {
                    @Override
                    public void accept(ArrayList<OrderInfo> orderInfos) throws Exception {
                        orders = orderInfos;
                        // Success and failure both report STATUS_EMPTY. Only success replaces
                        // orders and posts StateChangeEvent(1).
                        if (callback != null) {
                            callback.onStatusChanged(StatusCallback.STATUS_EMPTY);
                        }
                        EventBus.getDefault().post(new StateChangeEvent(1));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onStatusChanged(StatusCallback.STATUS_EMPTY);
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    public ArrayList<OrderInfo> getOrders() {
        return orders;
    }

    /**
     * Sends action 2 when the order is currently subscribed and 1 otherwise. A result that is not
     * OK becomes an error through firstOrError and shows a failure toast. Example: a subscribed
     * schema "10" order sends 2, follow becomes 2, and the sensor is set from the new state.
     */
    public void toggleSubscribe(final OrderInfo order, final StatusCallback callback) {
        Disposable disposable = ApiClient.createSyncApi()
                .followSubscription(getAuthKey(), order.isSubscribe() ? 2 : 1, order.sub_id)
                .filter(new Predicate<Result>() {
                    @Override
                    public boolean test(Result orderResult) throws Exception {
                        return orderResult.isOk();
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (order.isSubscribe()) {
                            order.follow = 2;
                            ToastUtils.showToast(String.format(App.sContext.getString(R.string.cancel_subscribe_success), order.title));
                            EventTracker.newEvent("BtnFunctionSubscriptionClk", TrackingConstants
                                    .EventTypeNames.CLICK)
                                    .addAttribute("name", "退订" + order.title)
                                    .send();
                        } else {
                            order.follow = 1;
                            ToastUtils.showToastRes(R.string.subscribe_success);
                            EventTracker.newEvent("BtnFunctionSubscriptionClk", TrackingConstants
                                    .EventTypeNames.CLICK)
                                    .addAttribute("name", "订阅" + order.title)
                                    .send();
                        }
                        if (callback != null) {
                            callback.onStatusChanged(StatusCallback.STATUS_EMPTY);
                        }
                        // Runs after follow has changed, so isSubscribe() reads the new state. For
                        // schema "1" the reminder is added once the order is unsubscribed.
                        switch (order.schema) {
                            case "10":
                                StepManager.getInstance().changeStepSensorState(order.isSubscribe());
                                break;
                            case "1":
                                if (!order.isSubscribe()) {
                                    addDefaultReminder();
                                }
                                break;
                            default:
                                break;
                        }
                        EventBus.getDefault().post(new SubscribeStateEvent(order));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // follow only changes on success, so here the message is chosen from the
                        // state before the attempt.
                        ToastUtils.showToastRes(order.isSubscribe() ? R.string.unSubscribe_failed : R.string
                                .subscribe_failed);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Apart from the fixed set, the first order whose schema matches decides and later duplicates
     * are ignored. Returns false while orders is null or empty.
     */
    public boolean isSubscribed(String scheme) {
        // These schemas always count as subscribed.
        if (scheme.equals("13") || scheme.equals("12") ||
                scheme.equals("14") || scheme.equals("16") || scheme
                .equals("17")) {
            return true;
        }

        if (orders == null || orders.size() == 0) {
            return false;
        }

        for (OrderInfo order : orders) {
            if (order.schema.equals(scheme)) {
                return order.isSubscribe();
            }
        }

        return false;
    }

    /**
     * Returns the first order whose schema matches, or null when there is no match or no list.
     */
    public OrderInfo findOrder(String scheme) {
        if (orders == null || orders.size() == 0) {
            return null;
        }

        for (OrderInfo order : orders) {
            if (order.schema.equals(scheme)) {
                return order;
            }
        }

        return null;
    }

    /**
     * Also removes the "order_list" preference along with the cached list.
     */
    public void changeAccount() {
        orders = null;
        SharedPrefs.remove("order_list");
    }

    public void flush() {
        if (mCompositeDisposable != null) {
            // clear disposes the pending work but leaves the container usable for later calls,
            // unlike dispose.
            mCompositeDisposable.clear();
        }
    }

    // "@" + IMEI when available, otherwise "!" + Android ID.
    private String getAuthKey() {
        String imei = DeviceUtil.getImei();
        return TextUtils.isEmpty(imei) ?
                "!" + DeviceUtil.getAndroidId() : "@" + imei;
    }

    /**
     * On io, takes the first stored event of type 12, resets its alarm default type to 0, and
     * schedules its traffic alarm on the main thread. With no such event the stream completes
     * without scheduling anything. Errors are ignored.
     */
    private void addDefaultReminder() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Event>() {
                    @Override
                    public void subscribe(ObservableEmitter<Event> observableEmitter) throws Exception {
                        List<Event> list = EventDao.getEventsByType(12);
                        if (list != null && list.size() > 0) {
                            Event event = list.get(0);
                            event.setAlarmDefType(0);
                            observableEmitter.onNext(event);
                        }
                        observableEmitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        CalendarDataManager.getInstance().scheduleTrafficAlarm(event, "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        mCompositeDisposable.add(disposable);
    }
}

/*
 * Backs the auto-remind settings screen. It builds one toggle row per SMS card type and, when a
 * type is applied, rewrites stored events of that type off the main thread. Each row's enabled
 * state comes from a freshly created card from SmsCardFactory. The factory's type codes are the
 * shared key between rows, cards and the "c_type" field read from event descriptions.
 * applyAutoRemind loads and updates events on the io scheduler, then on the main thread posts a
 * SettingChangeEvent over EventBus so listeners can refresh the shown events.
 */
package com.alvonix.calendar.sms;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.widget.row.RowItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AutoRemindPresenter extends BasePresenter<AutoRemindActivity> {
    /**
     * Passed unchanged as the second argument of every row built here.
     */
    private static final int DEFAULT_REMIND_TYPE = 1;

    /**
     * Returns seven rows in a fixed order: flight, train, bus, movie, vocal, credit, loan, with
     * type codes 2, 3, 4, 6, 8, 0 and 1. The factory's codes 5 and 7 get no row. A view must be
     * attached, because each label is a string resource read through getView().
     */
    public List<RowItem> buildRemindItems() {
        RowItem flight = new RowItem(getView().getString(R.string.setting_flight_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(2), 2);
        RowItem train = new RowItem(getView().getString(R.string.setting_train_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(3), 3);
        RowItem bus = new RowItem(getView().getString(R.string.setting_bus_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(4), 4);
        RowItem movie = new RowItem(getView().getString(R.string.setting_movie_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(6), 6);
        RowItem vocal = new RowItem(getView().getString(R.string.setting_vocal_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(8), 8);
        RowItem credit = new RowItem(getView().getString(R.string.setting_credit_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(0), 0);
        RowItem loan = new RowItem(getView().getString(R.string.setting_loan_auto_remind), DEFAULT_REMIND_TYPE,
                isAutoRemindEnabled(1), 1);
        List<RowItem> items = new ArrayList<>();
        items.add(flight);
        items.add(train);
        items.add(bus);
        items.add(movie);
        items.add(vocal);
        items.add(credit);
        items.add(loan);
        return items;
    }

    /**
     * Builds a new card for the code and asks it. For example, code 3 yields a TrainItem, and any
     * unmapped code falls back to TravelRemindCard in the factory.
     */
    private boolean isAutoRemindEnabled(int cyc) {
        SmsCard card = SmsCardFactory.createCard(cyc);
        return card.isRemindEnabled();
    }

    public void applyAutoRemind(final int cyc) {
        Flowable<List<Event>> flowable = Flowable.create(new FlowableOnSubscribe<List<Event>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Event>> emitter) {
                // Only events of type 6 are scanned, and each one's description is expected to be
                // JSON holding an integer "c_type".
                List<Event> events = EventDao.findEventsByTypes(6);
                if (events != null && events.size() > 0) {
                    for (Event event : events) {
                        try {
                            JSONObject object = new JSONObject(event.getDescription());
                            // A description that is not JSON or lacks "c_type" throws and is
                            // skipped by the empty catch, so one bad event does not stop the rest.
                            // Each matching event gets alarm default type 0 and is saved on its
                            // own.
                            if (object.getInt("c_type") == cyc) {
                                event.setAlarmDefType(0);
                                EventDao.updateEvent(event, false);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                emitter.onNext(events);
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING);

        Disposable disposable = flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Event>>() {
                    @Override
                    public void accept(List<Event> events) throws Exception {
                        // The emitted list is not read; any successful completion triggers the
                        // "show_events" refresh.
                        EventBus.getDefault().post(new SettingChangeEvent<>("show_events"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Registered with the base presenter so this subscription is tracked alongside its others.
        addDisposable(disposable);
    }
}

/*
 * Shows three menstrual reminder rows (period begin, period end, ovulation) in a RecyclerView, and
 * lets the user open, enable or disable each one. bindUI must run before initData: it creates the
 * adapter, registers with EventBus and records today's date. initData then builds the rows keyed 0
 * to 2 and loads the saved type-14 events off the main thread, attaching each one to the row whose
 * key equals its follow id. The adapter renders each row's countdown and switch state. Toggling a
 * switch edits or creates the row's event, and saveEvent stores it and then refreshes the list.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.LeSwitch;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FemaleMenstrualRemindView extends VLazyFragment {
    private static final String TAG = FemaleMenstrualRemindView.class.getSimpleName();
    /**
     * Row tags. They also serve as the SparseArray keys, as the follow ids of the row events and
     * as indexes into remindTypeNameIds.
     */
    public static final int TYPE_BEGIN = 0;//生理期-开始
    public static final int TYPE_END = 1;//生理期-结束
    public static final int TYPE_OVULATION = 2;//排卵期
    @BindView(R.id.container)
    RecyclerView mContainer;
    /**
     * Holds the load and save subscriptions so that onDestroy can drop them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private RemindAdapter adapter;
    /**
     * Today's date, captured once in bindUI, with the month 1-based. onBindViewHolder compares it
     * with the reminder date to choose the time-only format.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * Keyed by row tag. SparseArray keeps its keys sorted, so valueAt(position) gives keys 0, 1
     * and 2 in list order.
     */
    private SparseArray<RemindItem> remindItems;
    /**
     * Reused as the target for the visibility check in timeTickReceiver.
     */
    private Rect mRect = new Rect();
    /**
     * Labels for an event's interval. Entry interval-1 is appended to the subtitle, so interval 1
     * picks the first label.
     */
    private String[] intervalNames;
    /**
     * Indexed by row tag to label the tracking events sent when a switch is toggled.
     */
    private int[] remindTypeNameIds = new int[]{R.string.remind_menstrual_begin, R.string.remind_menstrual_end, R.string.remind_menstrual_ovulation};

    @Override
    public Object newP() {
        return createPresenter();
    }

    public static FemaleMenstrualRemindView newInstance() {
        return new FemaleMenstrualRemindView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.female_menstrual_remind_view_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Calls adapter.notifyDataSetChanged, so it depends on bindUI having created the adapter.
        // The rows start with no events, and loadEvents fills them in asynchronously.
        remindItems = new SparseArray<>();
        remindItems.put(0,new RemindItem(TYPE_BEGIN,R.drawable.remind_menstraual_begin, R.string.remind_menstrual_begin_title,R.string.remind_menstrual_begin_subtitle));
        remindItems.put(1,new RemindItem(TYPE_END,R.drawable.remind_menstraual_end, R.string.remind_menstrual_end_title,R.string.remind_menstrual_end_subtitle));
        remindItems.put(2,new RemindItem(TYPE_OVULATION,R.drawable.remind_evolution, R.string.remind_menstrual_ovulation_title,R.string.remind_menstrual_ovulation_subtitle));
        loadEvents();
        adapter.notifyDataSetChanged();
        // ACTION_TIME_TICK arrives once a minute, so the relative times in each row are refreshed.
        // The receiver is unregistered in onDestroy.
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver, intent);
    }

    /**
     * Re-binds every row so that texts such as "in N minutes" stay current.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {// 每分钟回调一次
            adapter.notifyDataSetChanged();
            if (mContainer != null && mContainer.getGlobalVisibleRect(mRect)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Registered here and unregistered in onDestroy. Posted AlarmEntry objects reach
        // onEventChange.
        EventBus.getDefault().register(this);
        adapter = new RemindAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mContainer.setLayoutManager(layoutManager);
        mContainer.setAdapter(adapter);
        // Today's date is read only once, so the same-day check uses this date until the view is
        // rebuilt.
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DATE);
        intervalNames = getResources().getStringArray(R.array.female_menstrual_begin);
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        // Only events of type 14 trigger a reload; every reminder this screen creates uses that
        // type.
        if (entry.event != null && entry.event.getEventType() == 14) {//更新生理期
            loadEvents();
        }
    }

    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Reads all type-14 events on the io scheduler, then on the main thread attaches each one to
     * the row whose key equals its follow id. Errors reach an empty consumer, so a failed load
     * leaves the rows as they were.
     */
    public void loadEvents() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<List<Event>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Event>> subscriber) throws Exception {
                List<Event> eventList = EventDao.loadEventsByType(14);//读取生理期提醒事件
                // An empty result is emitted as null rather than as an empty list.
                if (eventList != null && eventList.size() != 0) {
                    subscriber.onNext(eventList);
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Event>>() {
            @Override
            public void accept(List<Event> eventList) throws Exception {
                handleEvents(eventList);
            }

            public void handleEvents(List<Event> eventList) throws Exception {
                for (Event event : eventList) {
                    // SparseArray.get returns null for an unknown key, so an event with follow id
                    // 5, for example, is skipped.
                    RemindItem remindItem = remindItems.get(event.getFollowId());
                    if (remindItem != null) {
                        remindItem.event = event;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        disposables.add(disposable);
    }

    /**
     * On the io scheduler, inserts the event if it has never been saved and updates it otherwise.
     * Back on the main thread, the list is refreshed only when the DAO reports success.
     */
    public void saveEvent(final Event event) {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> subscriber) throws Exception {
                Boolean saved = event.isSaved() ? EventDao.updateEvent(event, false) : EventDao.insertEvent(event);
                // The alarm is set (or cancelled) once the event is saved and so has its id.
                MenstrualCalendar.scheduleFollowAlarm(event);
                subscriber.onNext(saved);
                subscriber.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saved) throws Exception {
                handleSaveResult(saved);
            }

            public void handleSaveResult(Boolean saved) throws Exception {
                if (saved) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        disposables.add(disposable);
    }


    /**
     * Undoes the registrations made in bindUI and initData, and clears pending loads and saves so
     * their callbacks no longer reach the adapter.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
        getContext().unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }

    /**
     * One reminder row: its tag, its icon, title and default subtitle resources, and its event.
     * The event stays null until loadEvents or the switch supplies one.
     */
    class RemindItem implements Serializable {
        public int tag;
        public int resId;
        public int titleId;
        public int subTitleId;
        public Event event;
        public  RemindItem(int tag, int resId, int titleId, int subTitleId){
            this.tag = tag;
            this.resId = resId;
            this.titleId = titleId;
            this.subTitleId = subTitleId;
        }
    }

    /**
     * Holds the views of one reminder row. FemaleMenstrualRemindView$ItemViewHolder_ViewBinding
     * fills these fields by id.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.leswitch)
        LeSwitch leSwitch;
        @BindView(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }

    class RemindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Returns zero until initData has built remindItems.
         */
        public int getItemCount() {
            return remindItems == null ? 0 : remindItems.size();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.female_remind_item_layout, viewGroup, false));
        }

        /**
         * Picks one of three subtitle states. With no event, or a disabled one (alarm def type 0),
         * it shows the default tip. With an enabled event but no period records, it shows a
         * no-record notice. Otherwise it shows the reminder as a countdown plus a date.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
            final ItemViewHolder itemHolder = (ItemViewHolder) viewholder;
            final RemindItem remindItem = remindItems.valueAt(i);
            final Event event = remindItem.event;
            itemHolder.pic.setImageResource(remindItem.resId);
            itemHolder.title.setText(remindItem.titleId);

            if(event==null || event.getAlarmDefType() == 0){
                itemHolder.subtitle.setText(remindItem.subTitleId);
                itemHolder.time.setText(getContext().getString(R.string.remind_menstrual_tips));
            }else if(!MenstrualCalendar.hasRecords()){
                itemHolder.subtitle.setText(getContext().getString(R.string.no_menstrual_record));
                itemHolder.time.setText("");
            }else {
                // Times at or below 57600000 ms count as having no usable date and fall through to
                // the invalid-date text.
                long begin = event.getCustomAlarmTime().getTime();
                if (begin > 57600000L) {
                    long now = System.currentTimeMillis();
                    // A past time is moved forward by one cycle only. With menstrualCycle 28 it
                    // gains 28*86400000 = 2419200000 ms. If the time is still in the past, dist
                    // below is negative and the soon_remind text is shown.
                    if (begin < now) {//如果提示时间比当前时间小 则顺延一个周期
                        begin += (MenstrualCalendar.menstrualCycle * 24 * 60 * 60 * 1000L);
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(begin);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DATE);
                    // Integer division picks the largest whole unit. A dist of 216000000 ms (2.5
                    // days) shows 2 days, 5400000 ms shows 1 hour, and anything under a minute
                    // shows soon_remind.
                    long dist = begin - now;
                    if (dist / 86400000L > 0) {
                        itemHolder.time.setText(String.format(getContext().getString(R.string.after_n_days), dist / 86400000L));
                    } else if (dist / 3600000L > 0) {
                        itemHolder.time.setText(String.format(getContext().getString(R.string.after_n_hour), dist / 3600000L));
                    } else if (dist / 60000L > 0) {
                        itemHolder.time.setText(String.format(getContext().getString(R.string.after_n_min), dist / 60000L));
                    } else {
                        itemHolder.time.setText(getContext().getString(R.string.soon_remind));
                    }
                    // An interval of 0 adds no label. Any other value reads
                    // intervalNames[interval-1], so that entry has to exist in the array.
                    int interval = event.getInterval();
                    StringBuilder deadline = new StringBuilder();
                    // Reminders on the same day show only HH:mm; later dates also show the month
                    // and day.
                    if ((year == todayYear) && (month == todayMonth) && (day == todayDay)) {
                        deadline.append(DateUtils3.format(begin, "HH:mm"));
                    } else {
                        deadline.append(DateUtils3.format(begin, "M月d日 HH:mm"));
                    }
                    if (interval != 0) {
                        deadline.append("(").append(intervalNames[interval - 1]).append(")");
                    }
                    itemHolder.subtitle.setText(deadline.toString());
                } else {
                    itemHolder.subtitle.setText(getContext().getString(R.string.pre_date_invalid));
                    itemHolder.time.setText("");
                }
            }

            itemHolder.divider.setVisibility(remindItem.tag == TYPE_OVULATION ? View.INVISIBLE : View.VISIBLE);//最后一个项目下面无需显示分隔
            itemHolder.leSwitch.setTrackColor(0xffff9ab7);
            // The switch is on exactly when the row has an event with a non-zero alarm def type,
            // which mirrors the first subtitle branch.
            itemHolder.leSwitch.setChecked(remindItem.event != null && remindItem.event.getAlarmDefType() != 0);
            // Clicking the row opens the editor for its tag. It passes the event, which may be
            // null, and the event's base object id, or 0 when there is no event.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (remindItem.tag) {
                        case 0:     // 生理期-开始
                            RemindMenstrualBeginActivity.start(getActivity(),event,event!=null ? (int)event.getBaseObjId() : 0);
                            break;
                        case 1:     // 生理期-结束
                            RemindMenstrualEndActivity.start(getActivity(),event, event!=null ? (int)event.getBaseObjId() : 0);
                            break;
                        case 2:     // 排卵期
                            RemindMenstrualOvulationActivity.start(getActivity(),event, event!=null ? (int)event.getBaseObjId() : 0);
                            break;
                    }
                }
            });
            itemHolder.leSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked switch enables the reminder, creating a default event the first
                    // time. An unchecked switch sets alarm def type 0.
                    if (itemHolder.leSwitch.isChecked()) {      // 打开提醒
                        if (remindItem.event == null) {
                            // The Calendar starts at the current moment and only hour and minute
                            // are set. The default reminder is therefore today at 20:00, or 9:00
                            // for period end, keeping the current seconds.
                            Calendar calendar = Calendar.getInstance();
                            switch (remindItem.tag) {
                                case 0:     // 生理期-开始
                                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                                    calendar.set(Calendar.MINUTE, 0);
                                    // Follow id 0 matches this row's key, so loadEvents reattaches
                                    // the event to this row after a reload. Interval 1 selects the
                                    // first intervalNames label.
                                    remindItem.event = new Event()
                                            .setTitle(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_begin_event_title))
                                            .setDescription(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_begin_tips))
                                            .setEventType(14)
                                            .setAlarmDefType(8)
                                            .setInterval(1)
                                            .setFollowId(0)
                                            .setRepeatType(0)
                                            .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
                                    break;
                                case 1:     // 生理期-结束
                                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                                    calendar.set(Calendar.MINUTE, 0);
                                    // Follow id 1 ties this event back to the period-end row when
                                    // events are reloaded.
                                    remindItem.event = new Event()
                                            .setTitle(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_end_event_title))
                                            .setDescription(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_end_event_content))
                                            .setEventType(14)
                                            .setAlarmDefType(8)
                                            .setFollowId(1)
                                            .setRepeatType(0)
                                            .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
                                    break;
                                case 2:     // 排卵期
                                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                                    calendar.set(Calendar.MINUTE, 0);
                                    // Interval 2 selects the second intervalNames label. Follow id
                                    // 2 ties the event to the ovulation row.
                                    remindItem.event = new Event()
                                            .setTitle(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_ovulation_event_title))
                                            .setDescription(FemaleMenstrualRemindView.this.getString(R.string.remind_menstrual_ovulation_event_content))
                                            .setEventType(14)
                                            .setAlarmDefType(8)
                                            .setInterval(2)
                                            .setFollowId(2)
                                            .setRepeatType(0)
                                            .setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
                                    break;
                            }
                        } else {
                            // An existing event is re-enabled by restoring alarm def type 8; its
                            // time and interval are kept.
                            remindItem.event.setAlarmDefType(8);
                        }

                        EventTracker.trackEvent("CalGirlRemindEventOnClk", TrackingConstants.EventTypeNames.CLICK)
                                .addParam("type", getString(remindTypeNameIds[remindItem.tag]))
                                .send();
                    } else {        // 关闭提醒
                        // Disabling keeps the event and only sets alarm def type 0, which both
                        // onBindViewHolder and the switch state read as off.
                        remindItem.event.setAlarmDefType(0);
                        EventTracker.trackEvent("CalGirlRemindEventOffClk", TrackingConstants.EventTypeNames.CLICK)
                                .addParam("type", getString(remindTypeNameIds[remindItem.tag]))
                                .send();
                    }
                    // Both branches store the event through saveEvent, which inserts or updates it
                    // and then schedules the follow alarm.
                    saveEvent(remindItem.event);
                }
            });
        }
    }
}

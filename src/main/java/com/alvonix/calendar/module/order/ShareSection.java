/*
 * Shows a card of at most two new-share listings inside a RecyclerView section, with a header
 * whose title depends on whether any shares are open for purchase today. setShareInfo must run
 * before any bind: it picks today's shares, or else the earliest upcoming ones, into entries, sets
 * size, and resolves the title used by the tracking events. Each row formats the issue price, the
 * P/E ratio, the share counts and an alarm button. Tapping the alarm button inserts or deletes
 * calendar events through EventDao on an IO thread, then reports the result on the main thread
 * through EventBus and a dialog. The settling flag makes new alarm taps wait while a job runs, and
 * destroy cancels pending jobs, dismisses the dialog and stops late results from reaching the UI.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.ShareEntry;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.share.ShareDetailActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打新股
 */
public class ShareSection extends Section2{

    public static final String TAG = "ShareSection";
    private Activity mActivity;
    /**
     * A single dialog shared by the alarm-set notice and the cancel confirmation. A new one is
     * built only when this one is absent or not showing, so a second tap while a dialog is open
     * does nothing.
     */
    private Dialog mDialog;
    private static final int UNSET = -1;
    private boolean trackingEnabled; // 控制发射跟踪点
    private boolean exposed; // 确保曝光只触发一次
    private boolean attached; // 页面是否还在显示

    // the number of display items, at most MAX_ENTRIES
    private int size;
    // title of the share card, reported with tracking events
    private String title;

    /**
     * Source data from the last setShareInfo call. Both bind methods read todayShares from it, so
     * it must be non-null before the adapter binds.
     */
    protected ShareListInfo shareInfo;
    private boolean settling;// prevent from setting event to dao while the operation is still in progress
    /**
     * Rows in display order. The position in onBindItemViewHolder indexes this list directly, and
     * after setShareInfo its length always equals size, because both are reset together and grow
     * together.
     */
    private ArrayList<ShareEntry> entries = new ArrayList<>();
    /**
     * Cap on the rows shown; both loops in setShareInfo stop when size reaches it.
     */
    private int MAX_ENTRIES = 2;
    /**
     * Holds every alarm job started by toggleAlarm, so that destroy can cancel the ones still
     * running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Home-page variant: tracking is on and the footer uses the default margin layout. Hidden until
     * its page shows it for the shares that arrive.
     */
    public ShareSection(Activity activity) {
        super(new SectionConfig.Builder(R.layout.item_share_section_layout)
                .setHeaderResourceId(R.layout.new_share_card_head_layout)
                .setFooterResourceId(R.layout.item_home_page_margin_layout).build());
        mActivity = activity;
        trackingEnabled = true;
        setVisible(false);
        setTopDividerVisible(false);
        setBottomDividerVisible(false);
        attached = true;
    }

    /**
     * Variant with a footer layout chosen by the caller. Tracking stays off, so neither the
     * exposure event nor the click events are sent. Unlike the one-argument constructor, it does
     * not hide the section.
     */
    public ShareSection(Activity activity, int marginLayoutId) {
        super(new SectionConfig.Builder(R.layout.item_share_section_layout)
                .setHeaderResourceId(R.layout.new_share_card_head_layout)
                .setFooterResourceId(marginLayoutId).build());
        mActivity = activity;
        trackingEnabled = false;
        setTopDividerVisible(false);
        setBottomDividerVisible(false);
        attached = true;
    }

    /**
     * Rebuilds entries and size from scratch on every call. A null argument leaves the card with
     * zero rows and skips the title lookup.
     */
    public void setShareInfo(ShareListInfo shareInfo) {
        this.shareInfo = shareInfo;
        size = 0;
        entries.clear();
        if (shareInfo == null) {
            return;
        }
        ShareList today = this.shareInfo.todayShares;
        LinkedHashMap<String, ShareList> futures = this.shareInfo.futureShares;
        // show today's shares if there are any, otherwise the upcoming ones
        if (!today.list.isEmpty()) {
            // Example: three shares today yield only the first two, size 2. They are built with
            // the one-argument constructor, so none is given a date head.
            for (NewShare share : today.list) {
                entries.add(new ShareEntry(share));
                size++;
                if (size == MAX_ENTRIES) {
                    break;
                }
            }
        } else if (!futures.isEmpty()) {
            // Walks the dates in the map's iteration order. Example: date A with one share and
            // date B with three shares give A's share (head = A's time), then B's first share
            // (head = B's time), and size reaches 2. Dates with empty lists are skipped, so they
            // never use up a slot.
            for (java.util.Map.Entry<String, ShareList> entry : futures.entrySet()) {
                ShareList shareList = entry.getValue();
                int newEntries = shareList.list.size();
                if (newEntries == 0) {
                    continue;
                }
                for (int i = 0; i < newEntries; i++) {
                    NewShare share = shareList.list.get(i);
                    // Only the first share of each date carries shareList.time, so the date strip
                    // appears once above each group.
                    if (i == 0) {
                        entries.add(new ShareEntry(shareList.time, share));
                    } else {
                        entries.add(new ShareEntry(share));
                    }
                    size++;
                    if (size == MAX_ENTRIES) {
                        break;
                    }
                }
                // The inner break only leaves the loop for one date; this second check also stops
                // the walk over later dates.
                if (size == MAX_ENTRIES) {
                    break;
                }
            }
        }
        // The title for tracking events comes from the order entry keyed "8" when OrderManager has
        // one; otherwise the fixed fallback string is used.
        OrderInfo order = OrderManager.getInstance().findOrder("8");
        title = order != null ? order.title : "新股日历";
    }

    @Override
    public int getContentItemsTotal() {
        return size;
    }

    /**
     * Sends the exposure event at most once per section instance, when the first item holder is
     * created, and only for the variant with tracking on.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        if (!exposed && trackingEnabled) {
            exposed = true;
            EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("name", title).send();
        }
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    /**
     * Binds one ShareEntry. position must be below size, since it indexes entries directly.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ShareEntry shareEntry = entries.get(position);
        // The date strip is shown only for entries that carry a head, which is the first share of
        // each future date.
        if (TextUtils.isEmpty(shareEntry.head)) {
            itemViewHolder.sub_title.setVisibility(View.GONE);
        } else {
            itemViewHolder.sub_title.setVisibility(View.VISIBLE);
            itemViewHolder.date.setText(shareEntry.head);
        }
        final NewShare share = shareEntry.share;
        itemViewHolder.title.setText(share.name);
        itemViewHolder.code.setText(share.code);
        itemViewHolder.sc.setText(share.sc);
        // The market label "深" gets the blue badge and text colour; every other label gets the red
        // ones.
        if (share.sc.equals("深")) {
            itemViewHolder.sc.setBackgroundResource(R.drawable.share_blue_common_round_corner);
            itemViewHolder.sc.setTextColor(0xff2f81e6);
        } else {
            itemViewHolder.sc.setBackgroundResource(R.drawable.share_red_common_round_corner);
            itemViewHolder.sc.setTextColor(0xffe25508);
        }
        // With no actual issue price, the predicted price ycjg is shown through an HTML-formatted
        // string. With neither value, the placeholder "-- " appears.
        if (TextUtils.isEmpty(share.issueprice)) {
            itemViewHolder.issue_price.setText(TextUtils.isEmpty(share.ycjg) ? "-- " : Html.fromHtml(String.format(mActivity.getString(R.string.pre_issue_n_price),
                    DateUtils3.formatDecimal(Double.valueOf(share.ycjg), "0.00"))));
        } else {
            itemViewHolder.issue_price.setText(String.format(mActivity.getString(R.string.issue_n_price),
                    DateUtils3.formatDecimal(Double.valueOf(share.issueprice), "0.00")));
        }
        // P/E falls back to the predicted ycpeissuea in the same way. An actual value is shown as
        // a bare number formatted with pattern "0.00", without the string template.
        if (TextUtils.isEmpty(share.peissuea)) {
            itemViewHolder.pe_issue.setText(TextUtils.isEmpty(share.ycpeissuea) ? "-- " : Html.fromHtml(String.format(mActivity.getString(R.string.pe_n_issue),
                    DateUtils3.formatDecimal(Double.valueOf(share.ycpeissuea), "0.00"))));
        } else {
            itemViewHolder.pe_issue.setText(TextUtils.isEmpty(share.peissuea) ? "-- " : DateUtils3.formatDecimal(Double.valueOf(share.peissuea), "0.00"));
        }
        // Counts are divided by 10000. Values ending in "0000" divide exactly as longs, so
        // "25000000" shows 2500. Other values such as "12345678" become 1234.5678 and are then
        // formatted with pattern "0.00".
        if (TextUtils.isEmpty(share.shareissed)) {
            itemViewHolder.share_issued.setText("-- ");
        } else {
            itemViewHolder.share_issued.setText(String.format(mActivity.getString(R.string.share_n_issued),
                    share.shareissed.endsWith("0000")
                            ? "" + (Long.valueOf(share.shareissed) / 10000)
                            : DateUtils3.formatDecimal(Double.valueOf(share.shareissed) / 10000, "0.00")));
        }
        // The same conversion as above, applied to applyont and shown through the same string
        // template.
        if (TextUtils.isEmpty(share.applyont)) {
            itemViewHolder.apply_ont.setText("-- ");
        } else {
            itemViewHolder.apply_ont.setText(String.format(mActivity.getString(R.string.share_n_issued),
                    share.applyont.endsWith("0000")
                            ? "" + (Long.valueOf(share.applyont) / 10000)
                            : DateUtils3.formatDecimal(Double.valueOf(share.applyont) / 10000, "0.00")));
        }
        // An alarm counts as set when the share already links to a stored event. This is read at
        // bind time and captured by the click listener below, so it can lag until the row is bound
        // again.
        final boolean alarmSet = (share.event != null);
        // The alarm button shows only when there are no shares for today, that is, on upcoming
        // rows. INVISIBLE keeps its space, so the row layout does not shift.
        itemViewHolder.alarm.setVisibility((shareInfo.todayShares.list.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
        itemViewHolder.alarm.setText(alarmSet ? R.string.share_no_alarm : R.string.share_alarm);
        itemViewHolder.alarm.setTextColor(mActivity.getColor(alarmSet ? R.color.text_color_7 : R.color.blue_1));
        itemViewHolder.alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean cancel = alarmSet;
                // While an earlier toggle job is still running, the tap is refused with a toast
                // instead of starting a second database job.
                if (settling) {
                    ToastUtils.showToastRes(R.string.waiting_to_settle);
                    return;
                }
                // Removing an alarm asks for confirmation first; setting one starts at once.
                if (cancel) {
                    showCancelAlarmDialog(cancel,share);
                } else {
                    toggleAlarm(cancel,share);
                }
            }
        });
        // Tapping the row opens the share detail screen, the same target as the header's more
        // link.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDetailActivity.start(mActivity);
                if (trackingEnabled) {
                    EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("name", title).send();
                }
            }
        });
    }


    // cancel should be true if want to cancel the already set alarm/event, false otherwise
    public void toggleAlarm(final boolean cancel, final NewShare share) {
        // Reset in doFinally below, which runs after both completion and error, so taps are
        // accepted again after either outcome.
        settling = true;
        // The database work runs in this subscribe body on an IO thread. An exception thrown here,
        // for example from Integer.valueOf on a non-numeric code, reaches the error consumer as
        // onError.
        final Disposable disposable = Flowable.create(new FlowableOnSubscribe<Event>() {
            @Override
            public void subscribe(FlowableEmitter<Event> flowableEmitter) throws Exception {
                // Kept as the emitted value on cancel, so listeners receive the event that was
                // removed.
                Event event = share.event;
                List<Event> list = EventDao.findCategoryEvents(share.code);
                // Cancel deletes every stored event found for this share's code, not only
                // share.event.
                if (cancel) {
                    for (Event e : list) {
                        EventDao.deleteEvent(e, false);
                    }
                    share.event = null;
                } else {
                    // If events for this code already exist, the first one is reused and nothing
                    // new is inserted.
                    if (list != null && list.size() > 0) {
                        share.event = list.get(0);
                        event = share.event;
                    } else {
                        // Otherwise two events are created on the purchase date, a morning one
                        // from 09:30 and an afternoon one from 13:00, both ending at 15:00. Each
                        // event's custom alarm time equals its start time.
                        event = new Event();
                        event.setEventType(13)
                                .setTitle(String.format(mActivity.getString(R.string.share_alarm_title), share.name))
                                .setDescription(
                                        String.format(mActivity.getString(R.string.share_alarm_title), share.name))
                                .setAlarmDefType(1)
                                .setFollowId(Integer.valueOf(share.code));

                        Calendar startCalendar = CalendarUtil.parseCalendar(share.purchasedate, "yyyyMMdd");
                        // starts at 09:30, ends at 15:00
                        startCalendar.set(Calendar.HOUR_OF_DAY, 9);
                        startCalendar.set(Calendar.MINUTE, 30);
                        startCalendar.set(Calendar.SECOND, 0);
                        startCalendar.set(Calendar.MILLISECOND, 0);
                        event.setStartTime(startCalendar.getTime());
                        event.setCustomAlarmTime(startCalendar.getTime());
                        // The same Calendar is moved to 15:00 for the end time; seconds and
                        // milliseconds stay zero from the steps above.
                        startCalendar.set(Calendar.HOUR_OF_DAY, 15);
                        startCalendar.set(Calendar.MINUTE, 0);
                        event.setEndTime(startCalendar.getTime());
                        event.setEndTime2(startCalendar.getTime());

                        EventDao.insertEvent(event);
                        Event firstEvent = event;

                        event = new Event();
                        event.setEventType(13)
                                .setTitle(String.format(mActivity.getString(R.string.share_alarm_title), share.name))
                                .setDescription(
                                        String.format(mActivity.getString(R.string.share_alarm_title), share.name))
                                .setAlarmDefType(1)
                                .setFollowId(Integer.valueOf(share.code));

                        // Parsed again, so the afternoon event starts from a fresh Calendar for
                        // the purchase date instead of the one left at 15:00.
                        startCalendar = CalendarUtil.parseCalendar(share.purchasedate, "yyyyMMdd");
                        // starts at 13:00, ends at 15:00
                        startCalendar.set(Calendar.HOUR_OF_DAY, 13);
                        startCalendar.set(Calendar.MINUTE, 0);
                        startCalendar.set(Calendar.SECOND, 0);
                        startCalendar.set(Calendar.MILLISECOND, 0);
                        event.setStartTime(startCalendar.getTime());
                        event.setCustomAlarmTime(startCalendar.getTime());
                        startCalendar.set(Calendar.HOUR_OF_DAY, 15);
                        startCalendar.set(Calendar.MINUTE, 0);
                        event.setEndTime(startCalendar.getTime());
                        event.setEndTime2(startCalendar.getTime());

                        EventDao.insertEvent(event);

                        // Only the morning event is linked to the share and emitted. Both events
                        // share the follow id, so a later cancel finds and deletes both through
                        // findCategoryEvents.
                        share.event = firstEvent;
                        event = share.event;
                    }
                }
                // Exactly one value is emitted before completion, so the success consumer runs
                // once per job.
                flowableEmitter.onNext(event);
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        settling = false;
                    }
                }).subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        handleEvent(event);
                    }

                    public void handleEvent(Event event) throws Exception {
                        // Results that arrive after destroy are dropped, so a detached page gets
                        // no EventBus post and no dialog. The row text is not refreshed here; it
                        // changes only when the row is bound again.
                        if (attached) {
                            if (event != null) {
                                // The AlarmEntry kind is 1 for a removal and 0 for a new or reused
                                // alarm.
                                int kind = (cancel) ? 1 : 0;
                                EventBus.getDefault().post(new AlarmEntry(event.getId(), kind, event));
                            }
                            // Only setting an alarm shows the notice dialog; a cancel finishes
                            // without one.
                            if (!cancel) {
                                showAlarmSetDialog();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast names the operation that failed: cancel_failed for removals
                        // and alarm_failed for set attempts.
                        throwable.printStackTrace();
                        ToastUtils.showToastRes((cancel) ? R.string.cancel_failed : R.string.alarm_failed);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Uses the same todayShares test as the row alarm button to choose between the future-purchase
     * title and today's title, so shareInfo must be set first.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder head = (HeadViewHolder) holder;
        // for future to purchase share
        if (shareInfo.todayShares.list.isEmpty()) {
            head.title.setText(R.string.future_to_purchase_share);
        } else {
            head.title.setText(R.string.share_card_title);
        }
        head.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDetailActivity.start(mActivity);
                if (trackingEnabled) {
                    EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("name", title).send();
                }
            }
        });
    }

    /**
     * Shows a one-button notice after an alarm is set. The cancel button and its divider are
     * hidden, so only ok remains, and ok only dismisses. Nothing happens if a dialog is already
     * showing.
     */
    public void showAlarmSetDialog() {
        if (mDialog == null || !mDialog.isShowing()) {
            View alarmDialog = View.inflate(mActivity, R.layout.share_alarm_dialog, null);
            alarmDialog.findViewById(R.id.cancel).setVisibility(View.GONE);
            alarmDialog.findViewById(R.id.divider2).setVisibility(View.GONE);
            TextView confirm = (TextView) alarmDialog.findViewById(R.id.ok);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(alarmDialog);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Confirmation before removal. Here the R.id.cancel button carries out the removal through
     * toggleAlarm and then dismisses, while ok is relabelled and only dismisses.
     */
    private void showCancelAlarmDialog(final boolean cancel, final NewShare share) {
        if (mDialog == null || !mDialog.isShowing()) {
            View view = View.inflate(mActivity, R.layout.share_alarm_dialog, null);
            TextView contentText = (TextView) view.findViewById(R.id.content);
            contentText.setText(R.string.share_cancel_alarm_tips);
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAlarm(cancel,share);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            TextView okBtn = (TextView) view.findViewById(R.id.ok);
            okBtn.setText(R.string.logout_cancel);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(view);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Header holder; ViewInjector fills its fields from the given view, using the ids named in the
     * annotations.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.more)
        TextView more;

        public HeadViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Row holder. Each field maps to the view id in its annotation, and all of them are filled
     * from the row view when the holder is built.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.code)
        TextView code;
        @BindView(R.id.issue_n_price)
        TextView issue_price;
        @BindView(R.id.pe_n_issue)
        TextView pe_issue;
        @BindView(R.id.share_n_issued)
        TextView share_issued;
        @BindView(R.id.apply_n_ont)
        TextView apply_ont;
        @BindView(R.id.alarm)
        TextView alarm;
        @BindView(R.id.sub_title)
        RelativeLayout sub_title;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.sc)
        TextView sc;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Call when the page goes away. It marks the section detached so late alarm results are
     * ignored, cancels pending alarm jobs and dismisses an open dialog. clear keeps the container
     * usable, so later toggles can still be added to it.
     */
    public void destroy() {
        attached = false;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

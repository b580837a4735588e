/*
 * Shows new share offerings as a sectioned RecyclerView list and lets the user add or remove
 * reminder events for each share. initData flattens the inherited shareInfo into entries, and each
 * entry's type picks the row layout in ShareAdapter. Tapping a row's alarm label runs toggleAlarm,
 * either directly or after showCancelAlarmDialog. toggleAlarm changes stored events on an io
 * thread, then refreshes the list on the main thread, may show a notice and posts an AlarmEntry on
 * the EventBus. The settling flag blocks new taps while a toggle runs, and mDialog keeps to one
 * dialog at a time.
 */
package com.alvonix.calendar.module.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.ShareEntry;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewSharePurchaseFragment extends AbstractShareFragment {

    private ShareAdapter adapter;
    /**
     * Flat row model for the adapter. An index in this list is the adapter position, and each
     * entry's type picks the holder and layout.
     */
    private ArrayList<ShareEntry> entries = new ArrayList<>();
    /**
     * Set once the end-of-list row has been appended, so later scrolls to the bottom add nothing
     * more.
     */
    private boolean mAdded = false;

    /**
     * Shared by both dialog methods. A new dialog is built only when this one is null or no longer
     * showing.
     */
    private Dialog mDialog;

    /**
     * Current date as yyyyMMdd, the same pattern used to parse purchasedate, so rows can compare
     * the two as plain strings.
     */
    private String today;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Computed once per bindUI. Rows whose purchasedate equals this value hide their alarm
        // label.
        today = DateUtils3.formatCalendar(Calendar.getInstance(), "yyyyMMdd");
        adapter = new ShareAdapter();
        mRecyclerView.setAdapter(adapter);
        // The first time the list reaches the bottom, ShareEntry(6) is appended. The adapter
        // inflates code 6 as the page-end tips layout.
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                if (!mAdded) {
                    mAdded = true;
                    entries.add(new ShareEntry(6));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Outside tab 2, the rows come in this order: today's head; then either an empty view and a
     * purchase-new-share row (codes 5 and 7) or today's time heading, its shares and a purchase
     * row (code 3); then a margin row (code 4); then each future group in the map's insertion
     * order. For example, two shares today plus one future group with hasHead and one share give
     * 0, 1, share, share, 3, 4, 0, 1, share: nine rows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cleared first so that a repeat call rebuilds the list instead of appending duplicate
        // rows.
        entries.clear();
        // The "2" (to be listed) tab holds only the shares bought today and before, a row a share,
        // in the listing-date order the screen sorted them in.
        if ("2".equals(getArguments().getString(TYPE))) {
            for (NewShare share : shareInfo.pastShares.list) {
                entries.add(new ShareEntry(share));
            }
            adapter.notifyDataSetChanged();
            return;
        }
        //today
        ShareList today = shareInfo.todayShares;
        entries.add(new ShareEntry(today.title, 0));
        if (today.list.isEmpty()) {
            entries.add(new ShareEntry(5));
            entries.add(new ShareEntry(7));
        } else {
            entries.add(new ShareEntry(today.time, 1));
            for (NewShare share : today.list) {
                entries.add(new ShareEntry(share));
            }
            entries.add(new ShareEntry(3));
        }
        entries.add(new ShareEntry(4));
        //future list
        LinkedHashMap<String, ShareList> futures = shareInfo.futureShares;
        // A null or empty map leaves the list ending at the margin row.
        if (futures != null && futures.size() > 0) {
            Iterator<Map.Entry<String, ShareList>> iterator = futures.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ShareList> entry = iterator.next();
                ShareList future = entry.getValue();
                // Groups without hasHead add only their time heading, so several time groups can
                // sit under one head.
                if (future.hasHead) entries.add(new ShareEntry(future.title, 0));
                entries.add(new ShareEntry(future.time, 1));
                for (NewShare share : future.list) {
                    entries.add(new ShareEntry(share));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True from the start of toggleAlarm until its stream ends, whether it succeeds or fails.
     * doFinally resets it on the main thread, and any alarm tap in the meantime only shows a
     * waiting toast.
     */
    private boolean settling;

    /**
     * Adds or removes the reminder events for one share off the main thread. With hasAlarm, it
     * deletes every event found for the share code, clears newShare.event and emits the previous
     * event. Without hasAlarm, it reuses the first existing event or inserts two new ones, then
     * emits the one set on the share. An exception inside subscribe, such as Integer.valueOf on a
     * non-numeric code, reaches the error consumer and shows a failure toast.
     */
    private void toggleAlarm(boolean hasAlarm, NewShare newShare) {
        settling = true;
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Event>() {
            @Override
            public void subscribe(FlowableEmitter<Event> e) throws Exception {
                Event event = newShare.event;
                List<Event> historys = EventDao.findCategoryEvents(newShare.code);
                if (hasAlarm) {
                    for (Event h : historys) {
                        EventDao.deleteEvent(h, false);
                    }
                    newShare.event = null;
                } else {
                    // Events already stored for this code are reused instead of duplicated: the
                    // first one becomes the share's event and nothing is inserted.
                    if (historys == null || historys.size() <= 0) {
                        Event morningEvent = new Event();
                        // Both events get type 13, alarm type 1 and the share code as follow id;
                        // the same code is what findCategoryEvents is queried with.
                        morningEvent.setEventType(13)
                                .setTitle(String.format(getString(R.string.share_alarm_title), newShare.name))
                                .setDescription(String.format(getString(R.string.share_alarm_title), newShare.name))
                                .setAlarmDefType(1)
                                .setFollowId(Integer.valueOf(newShare.code));

                        // The morning event runs from 09:30:00.000 to 15:00 on the purchase date.
                        // Seconds and millis are zeroed once here, so only hour and minute change
                        // for the end time.
                        Calendar calendar = CalendarUtil.parseCalendar(newShare.purchasedate, "yyyyMMdd");
                        calendar.set(Calendar.HOUR_OF_DAY, 9);
                        calendar.set(Calendar.MINUTE, 30);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        morningEvent.setStartTime(calendar.getTime());
                        // The custom alarm time equals the start time, 09:30.
                        morningEvent.setCustomAlarmTime(calendar.getTime());
                        calendar.set(Calendar.HOUR_OF_DAY, 15);
                        calendar.set(Calendar.MINUTE, 0);
                        morningEvent.setEndTime(calendar.getTime());
                        morningEvent.setEndTime2(calendar.getTime());
                        EventDao.insertEvent(morningEvent);

                        // The afternoon event covers 13:00 to 15:00 on the same date, built the
                        // same way as the morning event.
                        Event afternoonEvent = new Event();
                        afternoonEvent.setEventType(13)
                                .setTitle(String.format(getString(R.string.share_alarm_title), newShare.name))
                                .setDescription(String.format(getString(R.string.share_alarm_title), newShare.name))
                                .setAlarmDefType(1)
                                .setFollowId(Integer.valueOf(newShare.code));

                        Calendar afternoonCalendar = CalendarUtil.parseCalendar(newShare.purchasedate, "yyyyMMdd");
                        afternoonCalendar.set(Calendar.HOUR_OF_DAY, 13);
                        afternoonCalendar.set(Calendar.MINUTE, 0);
                        afternoonCalendar.set(Calendar.SECOND, 0);
                        afternoonCalendar.set(Calendar.MILLISECOND, 0);
                        afternoonEvent.setStartTime(afternoonCalendar.getTime());
                        afternoonEvent.setCustomAlarmTime(afternoonCalendar.getTime());
                        afternoonCalendar.set(Calendar.HOUR_OF_DAY, 15);
                        afternoonCalendar.set(Calendar.MINUTE, 0);
                        afternoonEvent.setEndTime(afternoonCalendar.getTime());
                        afternoonEvent.setEndTime2(afternoonCalendar.getTime());
                        EventDao.insertEvent(afternoonEvent);
                        // Only the morning event is set on the share and emitted; the afternoon
                        // event is not referenced from newShare.
                        newShare.event = morningEvent;
                    } else {
                        newShare.event = historys.get(0);
                    }
                    event = newShare.event;
                }
                // With hasAlarm, this is the removed event, captured before newShare.event was
                // cleared; otherwise it is the event now on the share.
                e.onNext(event);
                e.onComplete();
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
                        // Rebinds all rows, so the touched row picks up the new event state and
                        // label.
                        adapter.notifyDataSetChanged();
                        // The confirmation notice follows only an added reminder.
                        if (!hasAlarm) {
                            showAlarmDialog();
                        }
                        if (event != null) {
                            // The flag is 1 when a reminder was removed and 0 when one was added,
                            // sent together with the event's id and the event itself.
                            AlarmEntry result = new AlarmEntry(event.getId(), hasAlarm ? 1 : 0, event);
                            EventBus.getDefault().post(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The toast names the step that failed: cancelling when hasAlarm was set,
                        // adding otherwise.
                        ToastUtils.showToastRes(hasAlarm ? R.string.cancel_failed : R.string.alarm_failed);
                    }
                });
        // Kept in the inherited disposables collection instead of being dropped.
        disposables.add(disposable);
    }

    /**
     * Shows a one-button notice after a reminder is added. cancel and divider2 are hidden so only
     * ok remains, and ok just dismisses. Nothing happens while mDialog is already showing.
     */
    private void showAlarmDialog() {
        if (mDialog == null || !mDialog.isShowing()) {
            View view = View.inflate(getContext(), R.layout.share_alarm_dialog, null);
            view.findViewById(R.id.cancel).setVisibility(View.GONE);
            view.findViewById(R.id.divider2).setVisibility(View.GONE);
            TextView ok = (TextView) view.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Asks before a reminder is removed. Here the layout's cancel view is the confirming one: it
     * runs toggleAlarm and then dismisses. ok, relabelled with logout_cancel, only dismisses.
     * Nothing happens while mDialog is still showing.
     */
    private void showCancelAlarmDialog(final boolean hasAlarm, final NewShare newShare) {
        if (mDialog == null || !mDialog.isShowing()) {
            View view = View.inflate(getContext(), R.layout.share_alarm_dialog, null);
            TextView tips = ((TextView) view.findViewById(R.id.content));
            tips.setText(R.string.share_cancel_alarm_tips);
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hasAlarm and newShare are the values captured when the row was bound.
                    toggleAlarm(hasAlarm, newShare);
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            });
            TextView ok = (TextView) view.findViewById(R.id.ok);
            ok.setText(R.string.logout_cancel);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Creates holders by entry type and fills only the types that carry data or actions. Every
     * type must have a layout in onCreateViewHolder, or the cast in onBindViewHolder fails.
     */
    class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public int getItemViewType(int position) {
            return entries.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Codes 3 and 7 share the purchase layout and differ only in the label set when bound.
            // Codes 5 and 6 use plain holders for static layouts. Code 2, bound as a share row
            // below, gets the share row layout through default.
            switch (viewType) {
                case 0:
                    holder = new HeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.head_layout_padding_top_10dp, parent, false));
                    break;
                case 1:
                    holder = new SubHeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_share_time_layout, parent, false));
                    break;
                case 4:
                    holder = new MarginViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_page_margin_layout, parent, false));
                    break;
                case 3:
                case 7:
                    holder = new PurchaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.purchase_section, parent, false));
                    break;
                case 5:
                    holder = new SimpleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.share_detail_empty_view, parent, false));
                    break;
                case 6:
                    holder = new SimpleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.page_end_tips_layout, parent, false));
                    break;
                default:
                    holder = new NormalViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.detail_item_share_section_layout, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ShareEntry entry = entries.get(position);
            // Codes 4, 5 and 6 have no case here because their layouts need no data.
            switch (getItemViewType(position)) {
                case 0:
                    HeadViewHolder vh = (HeadViewHolder) holder;
                    vh.head.setText(entry.head);
                    break;
                case 1:
                    SubHeadViewHolder svh = (SubHeadViewHolder) holder;
                    svh.date.setText(entry.head);
                    break;
                case 2:
                    NormalViewHolder nvh = (NormalViewHolder) holder;
                    final NewShare newShare = entry.share;
                    nvh.title.setText(newShare.name);
                    nvh.code.setText(newShare.code);
                    nvh.sc.setText(newShare.sc);
                    // An exact match on the literal selects the blue badge; any other value,
                    // including an empty one, gets the red badge. sc must not be null.
                    if (newShare.sc.equals("深")) {
                        nvh.sc.setBackgroundResource(R.drawable.share_blue_common_round_corner);
                        nvh.sc.setTextColor(0xFF2F81E6);
                    } else {
                        nvh.sc.setBackgroundResource(R.drawable.share_red_common_round_corner);
                        nvh.sc.setTextColor(0xFFE25508);
                    }
                    // The issued price takes priority. When it is empty, ycjg is shown through the
                    // pre_issue_n_price format as HTML, and when both are empty the cell reads "--
                    // ". The chosen value must parse as a double.
                    if (TextUtils.isEmpty(newShare.issueprice)) {
                        nvh.issue_price.setText(TextUtils.isEmpty(newShare.ycjg) ? "-- " : Html.fromHtml(String.format(getString(R.string.pre_issue_n_price), DateUtils3.formatDecimal(Double.valueOf(newShare.ycjg), "0.00"))));
                    } else {
                        nvh.issue_price.setText(String.format(getString(R.string.issue_n_price), DateUtils3.formatDecimal(Double.valueOf(newShare.issueprice), "0.00")));
                    }
                    // Same fallback as the price: ycpeissuea as HTML when peissuea is empty,
                    // otherwise peissuea with the 0.00 pattern.
                    if (TextUtils.isEmpty(newShare.peissuea)) {
                        nvh.pe_issue.setText(TextUtils.isEmpty(newShare.ycpeissuea) ? "-- " : Html.fromHtml(String.format(getString(R.string.pe_n_issue), DateUtils3.formatDecimal(Double.valueOf(newShare.ycpeissuea), "0.00"))));
                    } else {
                        nvh.pe_issue.setText(TextUtils.isEmpty(newShare.peissuea) ? "-- " : DateUtils3.formatDecimal(Double.valueOf(newShare.peissuea), "0.00"));
                    }
                    if (TextUtils.isEmpty(newShare.shareissed)) {
                        nvh.share_issued.setText("-- ");
                    } else {
                        // Shown in units of 10000. A value ending in 0000 is divided as a long, so
                        // "25000000" shows 2500 with no decimals. Any other value is divided as a
                        // double, so "12345678" gives 1234.5678 before formatDecimal applies 0.00.
                        // Non-numeric text makes valueOf throw NumberFormatException.
                        nvh.share_issued.setText(String.format(getString(R.string.share_n_issued), newShare.shareissed.endsWith("0000") ? (Long.valueOf(newShare.shareissed) / 10000) + "" : DateUtils3.formatDecimal(Double.valueOf(newShare.shareissed) / 10000, "0.00")));
                    }
                    if (TextUtils.isEmpty(newShare.applyont)) {
                        nvh.apply_ont.setText("-- ");
                    } else {
                        // applyont uses the same 10000 scaling and the same share_n_issued format
                        // string as the field above.
                        nvh.apply_ont.setText(String.format(getString(R.string.share_n_issued), newShare.applyont.endsWith("0000") ? (Long.valueOf(newShare.applyont) / 10000) + "" : DateUtils3.formatDecimal(Double.valueOf(newShare.applyont) / 10000, "0.00")));
                    }
                    // There is no reminder control on the purchase day itself. INVISIBLE rather
                    // than GONE keeps the label's space in the row.
                    if (newShare.purchasedate.equals(today)) {
                        nvh.alarm.setVisibility(View.INVISIBLE);
                    } else {
                        nvh.alarm.setVisibility(View.VISIBLE);
                        // Captured at bind time. After a toggle, notifyDataSetChanged rebinds the
                        // row, so this value and the label are updated.
                        final boolean hasAlarm = newShare.event != null;
                        nvh.alarm.setText(hasAlarm ? R.string.share_no_alarm : R.string.share_alarm);
                        nvh.alarm.setTextColor(getResources().getColor(hasAlarm ? R.color.text_color_7 : R.color.blue_1));
                        nvh.alarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A toggle still in progress blocks another from starting.
                                if (settling) {
                                    ToastUtils.showToastRes(R.string.waiting_to_settle);
                                } else {
                                    // Removing a reminder asks first through the dialog; adding
                                    // one runs at once.
                                    if (hasAlarm) {
                                        showCancelAlarmDialog(hasAlarm, newShare);
                                    } else {
                                        toggleAlarm(hasAlarm, newShare);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Both purchase rows open the same page in PlayActivity with an empty second
                // argument, and differ only in their label.
                case 3:
                    PurchaseViewHolder pvh2 = (PurchaseViewHolder) holder;
                    pvh2.action.setText(R.string.purchase_immediate);
                    pvh2.action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayActivity.launch(getActivity(), "http://acttg.eastmoney.com/pub/zw_kh_act_lsxgrl_01_01_01_0", "");
                        }
                    });
                    break;
                case 7:
                    PurchaseViewHolder pvh = (PurchaseViewHolder) holder;
                    pvh.action.setText(R.string.purchase_new_share_immediate);
                    pvh.action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayActivity.launch(getActivity(), "http://acttg.eastmoney.com/pub/zw_kh_act_lsxgrl_01_01_01_0", "");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Holder for code-0 head rows, whose text comes from entry.head.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        TextView head;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holder for code-1 time headings, whose text also comes from entry.head.
     */
    static class SubHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;

        public SubHeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.sc)
        TextView sc;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holder for codes 3 and 7; only the action label changes between them.
     */
    static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.action)
        TextView action;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holder for the code-4 margin row. It has no fields because nothing is bound to it.
     */
    static class MarginViewHolder extends RecyclerView.ViewHolder {

        public MarginViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the static code-5 empty view and the code-6 page-end tips.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Lists holiday entries as a single RecyclerView section. Each row shows the date, weekday, title,
 * length in days, rest-day range and make-up workday. The constructor's list is read in place on
 * every count and bind, and a null list counts as empty. Tapping a row runs the same lookup as the
 * festival list: parse solarDate, fetch festival cards for that moment, and open the first card in
 * ConventionActivity. Any failure falls back to BrowserActivity. The pending request is held in
 * mDisposable for cancelRequest.
 */
package com.alvonix.calendar.module.remind.solar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.browser.BrowserActivity;
import com.alvonix.calendar.module.calendar.festival.ConventionActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig.SectionConfigBuilder;
import com.alvonix.calendar.widget.section.SectionLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;

public class HolidaySection extends Section implements SectionLifecycle {

    /**
     * Also cast to Activity for launches, so callers must pass an Activity context.
     */
    private final Context mContext;
    private List<SolarDayInfo> holidays;
    private Disposable mDisposable;

    public HolidaySection(Context context, List<SolarDayInfo> holidays) {
        super(new SectionConfigBuilder(R.layout.item_section_solar_holiday)
                .build());
        this.holidays = holidays;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return holidays == null ? 0 : holidays.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final SolarDayInfo dayInfo = holidays.get(position);
        itemViewHolder.mDate.setText(dayInfo.date);
        itemViewHolder.mWeek.setText(dayInfo.week);
        itemViewHolder.mTitle.setText(dayInfo.title);
        // The day count is formatted into the total_day resource; for example, 7 for a seven-day
        // break.
        String total = String.format(mContext.getString(R.string.total_day), dayInfo.count);
        itemViewHolder.mDuring.setText(total);
        // Label and value are joined with two spaces; the workday line below uses the same
        // spacing.
        itemViewHolder.mHolidayDate.setText(mContext.getString(R.string.vocation) + "  " + dayInfo.holidayDate);
        // An empty or null workDate shows the none string after the label instead of a blank
        // value.
        if (TextUtils.isEmpty(dayInfo.workDate)) {
            itemViewHolder.mWorkDate.setText(mContext.getString(R.string.leave_in_lieu) + "  " + mContext.getString(R.string.none));
        } else {
            itemViewHolder.mWorkDate.setText(mContext.getString(R.string.leave_in_lieu) + "  " + dayInfo.workDate);
        }

        // A listener is set on each bind, so a tap always opens the dayInfo currently shown in the
        // recycled row.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHoliday(dayInfo);
            }
        });
    }

    private void openHoliday(final SolarDayInfo dayInfo) {
        // Same unpadded pattern as the festival list; a null or non-matching solarDate throws into
        // the catch below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        try {
            final long timestamp = sdf.parse(dayInfo.solarDate).getTime();
            mDisposable = ApiClient.createControlApi().getFestivalCards(timestamp, 1)
                    .filter(new Predicate<Result<List<Festival>>>() {
                        @Override
                        public boolean test(Result<List<Festival>> result) throws Exception {
                            // Dropping non-OK or data-less results leaves firstOrError with
                            // nothing, which is delivered as an error.
                            return result.isOk() && result.getData() != null;
                        }
                    })
                    .firstOrError()
                    .map(new Function<Result<List<Festival>>, Festival>() { // 提取第一个节日
                        @Override
                        public Festival apply(Result<List<Festival>> result) {
                            // If the data list is empty this throws, and the error consumer opens
                            // the browser fallback.
                            return result.getData().get(0);
                        }
                    })
                    .subscribeOn(Schedulers.io()) // 定义 Observable 请求数据的线程，即被观察者的线程
                    .observeOn(AndroidSchedulers.mainThread()) // 定义 Subscriber 回调的线程，即观察者的线程
                    .subscribe(new Consumer<Festival>() {
                        @Override
                        public void accept(Festival festival) throws Exception {
                            // Re-encodes the parsed timestamp as a padded eight-digit day key for
                            // ConventionActivity.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                            ConventionActivity.launch2(((Activity) mContext), "提醒Tab页", dayInfo.title, festival.getUrl(), sdf2.format(timestamp));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The fallback passes the festival type tag too, as the festival list
                            // does, and is keyed by the holiday title.
                            BrowserActivity.launch(((Activity) mContext), HolidayUrls.getUrl(dayInfo.title), dayInfo.title, "festival", "提醒Tab页");
                        }
                    });
        } catch (Exception e) {
            BrowserActivity.launch(((Activity) mContext), HolidayUrls.getUrl(dayInfo.title), dayInfo.title, "festival", "提醒Tab页");
        }
    }

    /**
     * Called by the fragment on teardown; only the most recent tap's request is tracked here.
     */
    @Override
    public void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Package-private fields let the matching _ViewBinding class assign them during construction.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.week)
        TextView mWeek;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.during)
        TextView mDuring;
        @BindView(R.id.work_date)
        TextView mWorkDate;
        @BindView(R.id.holiday_date)
        TextView mHolidayDate;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

/*
 * Renders festival days as one RecyclerView section and opens a detail page when a row is tapped.
 * The constructor's list is read in place by getItemCount and onBindItemViewHolder. A tap parses
 * the row's solarDate, asks the control API for festival cards at that moment, and launches
 * ConventionActivity with the first card's URL. Any parse failure or failed or empty response
 * falls back to BrowserActivity with a URL from HolidayUrls. The pending request is kept in
 * mDisposable so that cancelRequest can stop it.
 */
package com.alvonix.calendar.module.remind.solar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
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
import java.util.Calendar;
import java.util.List;

public class FestivalSection extends Section implements SectionLifecycle {

    /**
     * Used for string resources and cast to Activity when launching pages, so it must be an
     * Activity.
     */
    private Context mContext;
    /**
     * The caller's list is stored as given and shown as it is; a null list counts as empty.
     */
    private List<SolarDayInfo> festivals;
    /**
     * Holds only the latest tap's request; each new tap replaces the reference.
     */
    private Disposable mDisposable;

    public FestivalSection(Context context, List<SolarDayInfo> festivals) {
        super(new SectionConfigBuilder(R.layout.item_section_solar_festival)
                .build());
        this.festivals = festivals;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return festivals == null ? 0 : festivals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final SolarDayInfo dayInfo = festivals.get(position);
        itemViewHolder.mDate.setText(dayInfo.date);
        itemViewHolder.mWeek.setText(dayInfo.week);
        itemViewHolder.mTitle.setText(dayInfo.title);
        itemViewHolder.mAllDate.setText(dayInfo.solarDate);
        // A daysLeft of 0 hides the counter entirely; any other value, e.g. 12, is formatted into
        // the day_number string.
        if (dayInfo.daysLeft == 0) {
            itemViewHolder.mDaysLeft.setVisibility(View.GONE);
        } else {
            itemViewHolder.mDaysLeft.setVisibility(View.VISIBLE);
            itemViewHolder.mDaysLeft.setText(String.format(mContext.getString(R.string.day_number), dayInfo.daysLeft));
        }
        // The listener captures this row's dayInfo, so a recycled holder gets a fresh listener on
        // every bind.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFestival(dayInfo);
            }
        });
    }

    private void openFestival(final SolarDayInfo dayInfo) {

        // The pattern accepts unpadded month and day numbers; parsing uses the default locale and
        // time zone, so the timestamp is local midnight of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        try {
            // A null or non-matching solarDate throws here and is caught below, going straight to
            // the browser fallback with no request.
            final long timestamp = sdf.parse(dayInfo.solarDate).getTime();
            mDisposable = ApiClient.createControlApi().getFestivalCards(timestamp, 1)
                    .filter(new Predicate<Result<List<Festival>>>() { // 对服务接口返回的结果进行过滤
                        @Override
                        public boolean test(Result<List<Festival>> result) throws Exception {
                            // Results that are not OK or carry no data are dropped, so
                            // firstOrError then emits an error and the error consumer runs.
                            return result.isOk() && result.getData() != null;
                        }
                    })
                    .firstOrError()
                    .map(new Function<Result<List<Festival>>, Festival>() { // 提取第一个节日
                        @Override
                        public Festival apply(Result<List<Festival>> result) {
                            // An empty card list makes get(0) throw, which also routes to the
                            // browser fallback.
                            return result.getData().get(0);
                        }
                    })
                    .subscribeOn(Schedulers.io()) // 定义 Observable 请求数据的线程，即被观察者的线程
                    .observeOn(AndroidSchedulers.mainThread()) // 定义 Subscriber 回调的线程，即观察者的线程
                    .subscribe(new Consumer<Festival>() {
                        @Override
                        public void accept(Festival festival) throws Exception {
                            // Formats the same timestamp back as eight padded digits, so a parsed
                            // day with month 3 and day 5 ends in 0305.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                            ConventionActivity.launch2(((Activity) mContext), "提醒Tab页", dayInfo.title, festival.getUrl(), sdf2.format(timestamp));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Runs on the main thread for any failure in the chain, using the
                            // title to pick the fallback URL.
                            BrowserActivity.launch(((Activity) mContext), HolidayUrls.getUrl(dayInfo.title), dayInfo.title, "festival", "提醒Tab页");
                        }
                    });
        } catch (Exception e) {
            // Same fallback as the error consumer, for failures before the request is built.
            BrowserActivity.launch(((Activity) mContext), HolidayUrls.getUrl(dayInfo.title), dayInfo.title, "festival", "提醒Tab页");
        }

    }

    /**
     * Disposes only the request stored by the most recent tap; does nothing if none was made or it
     * is already disposed.
     */
    @Override
    public void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The header shows today's day-of-year number; for example, the first of February gives
        // 32.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        headerViewHolder.mTitle.setText(String.valueOf(dayOfYear));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.week)
        TextView mWeek;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.all_date)
        TextView mAllDate;
        @BindView(R.id.days_left)
        TextView mDaysLeft;
        @BindView(R.id.all_item_view)
        RelativeLayout allItemView;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_title)
        TextView mTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}

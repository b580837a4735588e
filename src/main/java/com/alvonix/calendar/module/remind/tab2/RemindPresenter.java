/*
 * Loads what the reminder tab shows and hands it to RemindFragment: banners from the network, and
 * events through four EventLoadHelper calls chained so that each finished step starts the next.
 * Each list of events is turned into RemindSection groups keyed by start day and time. After
 * detach every callback does nothing, which also stops the chain at its next step.
 */
package com.alvonix.calendar.module.remind.tab2;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The reminder tab's data: the banners, and the coming events grouped by start time into today,
 * tomorrow, the next seven days and later. The four groups load one after the other, in that
 * order, because each section's look depends on the ones above it.
 */
public class RemindPresenter extends BasePresenter<RemindFragment> {

    /**
     * Set only by detach. Every callback checks it before touching the view.
     */
    private boolean detached;
    /**
     * Kept so detach can cancel a banner request that is still running.
     */
    private Disposable bannerDisposable;

    public void loadBanner() {
        bannerDisposable = ApiClient.createGiftApi()
                .getNoticeBanner(AnalyticsConfig.getChannel(App.instance), "android",
                        AppUtils.getVersionCode(App.instance),
                        AccountSettings.getCalendarMode() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<RemindInfo>>>() {
                    @Override
                    public void accept(Result<List<RemindInfo>> result) throws Exception {
                        // A failed or not-OK result leaves the banners as they were.
                        if (!detached && result != null && result.isOk()) {
                            getView().showBanners(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed request neither crashes nor changes the
                    // screen.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // no banner
                    }
                });
    }

    public void loadEvents() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    getView().showToday(group(events, RemindFragment.RemindSection.TYPE_TODAY));
                    // Tomorrow's load starts only from here, so if the view detaches in between,
                    // the later sections are never loaded.
                    loadTomorrow();
                }
            }
        });
        helper.loadTodayEvents2();
    }

    private void loadTomorrow() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    getView().showTomorrow(group(events, RemindFragment.RemindSection.TYPE_TOMORROW));
                    loadSevenDay();
                }
            }
        });
        helper.loadTomorrowEvents2();
    }

    private void loadSevenDay() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    getView().showSevenDay(group(events, RemindFragment.RemindSection.TYPE_SEVEN_DAY));
                    loadLater();
                }
            }
        });
        helper.loadSevenDayEvents2();
    }

    private void loadLater() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    getView().showLater(group(events, RemindFragment.RemindSection.TYPE_LATER));
                }
            }
        });
        helper.loadLaterEvents2();
    }

    /**
     * Events at the same time of the same day share one section; null when there are none.
     */
    private List<RemindFragment.RemindSection> group(List<Event> events, int type) {
        // An empty group is handed to the view as null, not as an empty list.
        if (events == null || events.isEmpty()) {
            return null;
        }
        List<RemindFragment.RemindSection> sections = new ArrayList<>();
        RemindFragment.RemindSection last = null;
        for (Event event : events) {
            RemindFragment.RemindSection section = buildSection(event, type);
            // Only the previous section is compared, so equal keys merge only when the events are
            // adjacent. For example, 09:00, 09:00, 10:00 on one day give two sections, the first
            // holding two events, while 09:00, 10:00, 09:00 give three.
            if (last != null && TextUtils.equals(last.hourText, section.hourText)
                    && TextUtils.equals(last.month, section.month)) {
                last.events.add(event);
            } else {
                sections.add(section);
                last = section;
            }
        }
        return sections;
    }

    private RemindFragment.RemindSection buildSection(Event event, int type) {
        RemindFragment.RemindSection section = new RemindFragment.RemindSection();
        section.type = type;
        Calendar calendar = Calendar.getInstance();
        // The start time must be set, since it fixes both grouping keys.
        calendar.setTime(event.getStartTime());
        if (event.getIsAllDay()) {
            // All-day events share one label, so all of them on the same day fall into a single
            // section.
            section.hourText = App.instance.getString(R.string.all_day);
        } else {
            // A time of 9:05 becomes "09:05"; HOUR_OF_DAY gives 24-hour values.
            section.hourText = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        // MONTH counts from 0, hence the +1: 5 March gives "03", the month word, "05", then the
        // day word.
        section.month = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + App.instance.getString(R.string.month)
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + App.instance.getString(R.string.day);
        section.events = new ArrayList<>();
        // The section starts with its own event, and group appends later matching events to this
        // list.
        section.events.add(event);
        return section;
    }

    /**
     * Results still on their way are dropped after this.
     */
    public void detach() {
        detached = true;
        if (bannerDisposable != null) {
            // Disposing cancels a banner request still in flight. Event loads are not cancelled,
            // only ignored through the flag.
            bannerDisposable.dispose();
        }
    }
}

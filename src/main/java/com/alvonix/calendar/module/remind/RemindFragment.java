/*
 * Builds the reminder screen: a banner carousel, a four-column grid of entry points backed by
 * RemindAdapter, and a timeline split into today, tomorrow, next-seven-days and later sections.
 * initData asks the presenter to load banners and events, and the show methods turn the lists they
 * receive into views: showBanners fills the pager, and each of showToday, showTomorrow,
 * showSevenDay and showLater rebuilds its own container from RemindTimeItemView rows through
 * addTimeItem. Those four methods share the has* and *Expanded flags, and shouldStartExpanded
 * reads the flags of earlier sections, so within one load they must run in order from today to
 * later. The empty state is only checked at the end of showLater. The fragment stays subscribed on
 * EventBus from bindUI until onUnload, and alarm or account events reload the events.
 */
package com.alvonix.calendar.module.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.AlarmListActivity;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.module.remind.tab.RemindBACActivity;
import com.alvonix.calendar.module.remind.schedule.RemindScheduleActivity;
import com.alvonix.calendar.module.remind.solar.SolarTermActivity;
import com.alvonix.calendar.module.remind.tab2.RemindBannerAdapter;
import com.alvonix.calendar.module.remind.tab2.RemindInfo;
import com.alvonix.calendar.module.remind.tab2.RemindPresenter;
import com.alvonix.calendar.module.remind.todo.RemindTodoActivity;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;
import com.alvonix.calendar.widget.slideviewpage.PagerIndicator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the toolbar menu listener so the search item inflated in bindUI is routed to
 * onMenuItemClick.
 */
public class RemindFragment extends VLazyFragment<RemindPresenter> implements Toolbar.OnMenuItemClickListener {

    /**
     * Preference keys that openAlarm and openNote set to false after opening the alarm list or the
     * note home.
     */
    public static final String STAR_CLOCK_GUIDE_KEY = "star_clock_guide_in_remind";
    public static final String NOTE_BOOK_GUIDE_KEY = "star_note_book_guide_in_remind";

    private static final String TAG = RemindFragment.class.getSimpleName();

    @Override
    public RemindPresenter newP() {
        // Delegates to createPresenter, so that method is the single place that decides which
        // presenter instance is used.
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_new;
    }

    public static String remindEventsIdKey = "remind_events_id";
    public static String remindDateCalendarKey = "remind_date_calendar";
    public static String remindCalendarAddHourKey = "remind_calendar_add_hour";

    /**
     * These views are assigned by RemindFragment_ViewBinding, which throws if an id is missing
     * from the inflated layout and sets every field back to null on unbind.
     */
    @BindView(R.id.remind_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.remind_banner_pager)
    AutoSlideViewpager viewpager;
    @BindView(R.id.remind_banner_container)
    FrameLayout remindBannerContainer;
    @BindView(R.id.remind_banner_indicator)
    PagerIndicator indicator;
    @BindView(R.id.remind_time_today_layout)
    LinearLayout todayContainer;
    @BindView(R.id.remind_time_tomorrow_layout)
    LinearLayout tomorrowContainer;
    @BindView(R.id.remind_time_seven_day_layout)
    LinearLayout sevenDayContainer;
    @BindView(R.id.remind_time_later_layout)
    LinearLayout laterContainer;
    @BindView(R.id.remind_time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.remind_time_today_line)
    ImageView todayLineImg;
    @BindView(R.id.remind_time_tomorrow_line)
    ImageView tomorrowLineImg;
    @BindView(R.id.remind_time_seven_day_line)
    ImageView sevenDayLineImg;
    @BindView(R.id.remind_time_later_line)
    ImageView laterLineImg;
    @BindView(R.id.remind_time_empty_layout)
    LinearLayout timeEmptyLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.remind_scrollview)
    ScrollView allScrollView;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Each has* flag records whether the most recent show call for that section received at least
     * one entry. shouldStartExpanded and showEmptyState read them.
     */
    private boolean hasToday;
    private boolean hasTomorrow;
    private boolean hasSevenDay;
    private boolean hasLater;
    /**
     * These record whether a section is expanded, and expandFirstItem reads them. addTimeItem only
     * ever raises them to true. Only an arrow toggle on a section's title row sets them back to
     * false, so an expansion survives later reloads.
     */
    private boolean tomorrowExpanded = false;
    private boolean sevenDayExpanded = false;
    private boolean laterExpanded = false;

    RemindAdapter adapter;
    RemindBannerAdapter bannerAdapter;

    /**
     * One timeline row. type picks the container and title, events are listed on the row, and
     * hourText and month fill its two labels. A section built without setting type lands in the
     * today container.
     */
    public static class RemindSection {
        public static final int TYPE_TODAY = 1;
        public static final int TYPE_TOMORROW = 2;
        public static final int TYPE_SEVEN_DAY = 3;
        public static final int TYPE_LATER = 4;
        public int type = TYPE_TODAY;
        public List<Event> events;
        public String hourText;
        public String month;
    }

    public static RemindFragment newInstance() {
        return new RemindFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both requests go through the presenter, and their results come back through showBanners
        // and the four section show methods.
        getP().loadBanner();
        getP().loadEvents();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here. The top padding keeps content below the inset that activity
        // reports.
        mContainer.setPadding(0, ((MainActivity) getActivity()).getInsetTop(), 0, 0);
        mToolbar.setTitle("");
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setOnMenuItemClickListener(this);

        adapter = new RemindAdapter(this);
        if ("withclock".equalsIgnoreCase("withclock")) {
            adapter.setClockEnabled(true);
        } else {
            adapter.setClockEnabled(false);
        }

        recyclerView.setAdapter(adapter);
        // Four columns, so the grid items fill rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // This must be balanced by the unregister in onUnload. EventBus rejects registering the
        // same subscriber twice, so bindUI may run only once per unload.
        EventBus.getDefault().register(RemindFragment.this);
    }

    /**
     * A null or empty list returns early, leaving the banner container with whatever visibility it
     * already has.
     */
    public void showBanners(List<RemindInfo> banners) {
        if (banners == null || banners.size() == 0) {
            return;
        }
        remindBannerContainer.setVisibility(View.VISIBLE);
        indicator.setTotalPageSize(banners.size());
        indicator.setCurrentPage(0);
        bannerAdapter = new RemindBannerAdapter(banners, getContext());
        viewpager.setAdapter(bannerAdapter);
        viewpager.dataSetChanged();
        // Only page selection is handled. It keeps the indicator in step with the pager, so
        // swiping to page 2 marks indicator page 2.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public RemindPresenter createPresenter() {
        return new RemindPresenter();
    }

    public void openSchedule() {
        EventTracker.with("RemindShdClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
        RemindScheduleActivity.launchSchedule(getActivity());
    }

    public void openTodo() {
        EventTracker.with("RemindtoDolstClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
        RemindTodoActivity.start(getActivity());
    }

    /**
     * The generic click event is always sent, and type is also passed on as the tab index. Types 2
     * and 3 send a second event: for example, type 3 sends both RemindBtdClk and RemindDMClk.
     * Other types send only the first.
     */
    public void openBac(int type) {
        EventTracker
                .with("RemindBtdClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
        RemindBACActivity.startWithIndex(getActivity(), type);
        switch (type) {
            case 2:
                EventTracker
                        .with("RemindAnnivClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
                break;
            case 3:
                EventTracker.with("RemindDMClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
                break;
            default:
                break;
        }
    }

    public void openSolarTerm() {
        EventTracker.with("RemindFestivalClk", TrackingConstants.EventTypeNames.CLICK).send();
        SolarTermActivity.start(getActivity());
    }

    public void openAlarm() {
        EventTracker.with("RemindAcClk", TrackingConstants.EventTypeNames.CLICK).send();
        startActivity(new Intent(getActivity(), AlarmListActivity.class));
        // The flag is cleared only after the alarm list activity is started.
        SharedPrefs.putBoolean(STAR_CLOCK_GUIDE_KEY, false);
    }

    public void openNote() {
        NoteHomeActivity.startWithFrom(getActivity(), "提醒页记事入口");
        EventTracker.with("RemindNpClk", TrackingConstants.EventTypeNames.CLICK).send();
        SharedPrefs.putBoolean(NOTE_BOOK_GUIDE_KEY, false);
        // Rebinds the whole grid after the note guide flag has been changed.
        adapter.notifyDataSetChanged();
    }

    public void openBirthday() {
        BirthdayListActivity.start(getActivity());
    }

    /**
     * Old rows are removed first, so repeated loads don't stack duplicates. Today rows are never
     * passed to expandFirstItem because shouldStartExpanded always opens them. An empty or null
     * list hides the section without checking the empty state, because only showLater does that.
     */
    public void showToday(List<RemindSection> events) {
        if (todayContainer.getChildCount() > 0) {
            todayContainer.removeAllViews();
        }
        if (events != null && events.size() >= 1) {
            hasToday = true;
            todayContainer.setVisibility(View.VISIBLE);
            todayLineImg.setVisibility(View.VISIBLE);
            showTimeContent();
            int size = events.size();
            for (int i = 0; i < size; i++) {
                // Passing i == 0 gives the title and arrow to the first row only, and i == size -
                // 1 drops the down connector from the last row. With size 1 the single row gets
                // both.
                addTimeItem(events.get(i), i == 0, i == size - 1, false);
            }
        } else {
            todayContainer.setVisibility(View.GONE);
            todayLineImg.setVisibility(View.GONE);
            hasToday = false;
        }
    }

    public void showTomorrow(List<RemindSection> events) {
        if (tomorrowContainer.getChildCount() > 0) {
            tomorrowContainer.removeAllViews();
        }
        if (events != null && events.size() >= 1) {
            hasTomorrow = true;
            tomorrowContainer.setVisibility(View.VISIBLE);
            tomorrowLineImg.setVisibility(View.VISIBLE);
            showTimeContent();
            int size = events.size();
            for (int i = 0; i < size; i++) {
                addTimeItem(events.get(i), i == 0, i == size - 1, false);
            }
            // Runs after all rows are added, so the container's first child is this section's
            // title row.
            expandFirstItem(RemindSection.TYPE_TOMORROW);
        } else {
            tomorrowContainer.setVisibility(View.GONE);
            tomorrowLineImg.setVisibility(View.GONE);
            hasTomorrow = false;
        }
    }

    public void showSevenDay(List<RemindSection> events) {
        if (sevenDayContainer.getChildCount() > 0) {
            sevenDayContainer.removeAllViews();
        }
        if (events != null && events.size() >= 1) {
            hasSevenDay = true;
            sevenDayContainer.setVisibility(View.VISIBLE);
            sevenDayLineImg.setVisibility(View.VISIBLE);
            showTimeContent();
            int size = events.size();
            for (int i = 0; i < size; i++) {
                // The seven-day and later sections pass true for decoration, while today and
                // tomorrow pass false.
                addTimeItem(events.get(i), i == 0, i == size - 1, true);
            }
            expandFirstItem(RemindSection.TYPE_SEVEN_DAY);
        } else {
            sevenDayContainer.setVisibility(View.GONE);
            sevenDayLineImg.setVisibility(View.GONE);
            hasSevenDay = false;
        }
    }

    /**
     * Same rebuild as the other sections, but its empty branch also decides whether the whole
     * timeline is empty. This relies on the other three sections having already set their flags in
     * the same load.
     */
    public void showLater(List<RemindSection> events) {
        if (laterContainer.getChildCount() > 0) {
            laterContainer.removeAllViews();
        }

        if (events != null && events.size() >= 1) {
            hasLater = true;
            laterContainer.setVisibility(View.VISIBLE);
            laterLineImg.setVisibility(View.VISIBLE);
            showTimeContent();
            int size = events.size();
            for (int i = 0; i < size; i++) {
                addTimeItem(events.get(i), i == 0, i == size - 1, true);
            }
            expandFirstItem(RemindSection.TYPE_LATER);
        } else {
            laterContainer.setVisibility(View.GONE);
            laterLineImg.setVisibility(View.GONE);
            hasLater = false;
            showEmptyState();
        }
    }

    /**
     * Inflates one row and adds it to the container for section.type, which may differ from the
     * container the caller cleared if the list mixes types. Inflating with a null parent means the
     * row root's own layout attributes are not applied from XML.
     */
    private void addTimeItem(RemindSection section, final boolean isFirst, boolean isLast, boolean decoration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RemindTimeItemView itemView = (RemindTimeItemView) inflater.inflate(R.layout.remind_time_item_view, null, false);
        // Captured as final so the arrow listener can use it after this method returns.
        final int type = section.type;
        if (isFirst) {
            itemView.setShowTitle(true);
            itemView.setTitleText(titleForType(type));
            // The first row shows the section title instead of an upward connector, so the
            // timeline line starts at the title.
            itemView.setPointUpVisible(false);
            itemView.setArrowListener(new RemindTimeItemView.ArrowClickListener() {
                @Override
                public void onArrowToggled(boolean expanded) {
                    // The container is looked up when the arrow is toggled, so the toggle acts on
                    // every row the section holds at that moment, including rows added after this
                    // listener was set.
                    LinearLayout parent = containerForType(type);
                    int childCount = parent.getChildCount();
                    if (childCount >= 1) {
                        // record child expanded status
                        switch (type) {
                            case RemindSection.TYPE_TOMORROW:
                                tomorrowExpanded = expanded;
                                break;
                            case RemindSection.TYPE_SEVEN_DAY:
                                sevenDayExpanded = expanded;
                                break;
                            case RemindSection.TYPE_LATER:
                                laterExpanded = expanded;
                                break;
                            default:
                                break;
                        }
                        // expand and collapse
                        View currentChild;
                        // The toggle shows or hides the event layout in every row of the section,
                        // not just the title row.
                        if (expanded) {
                            for (int i = 0; i < childCount; i++) {
                                currentChild = parent.getChildAt(i);
                                if (currentChild instanceof RemindTimeItemView) {
                                    ((RemindTimeItemView) currentChild).setEventLayoutVisible(true);
                                }
                            }
                        } else {
                            for (int i = 0; i < childCount; i++) {
                                currentChild = parent.getChildAt(i);
                                if (currentChild instanceof RemindTimeItemView) {
                                    ((RemindTimeItemView) currentChild).setEventLayoutVisible(false);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            itemView.setShowTitle(false);
        }
        if (isLast) {
            itemView.setPointDownVisible(false);
        }
        itemView.setHourTxt(section.hourText);
        itemView.setMonthTxt(section.month);
        itemView.setEvents(section.events, decoration);
        // For example, with today non-empty, tomorrow rows start collapsed with the arrow pointing
        // down. A row that starts expanded has its arrow hidden instead.
        boolean expanded = shouldStartExpanded(type);
        if (expanded) {
            itemView.hideArrow();
            itemView.setEventLayoutVisible(true);
        } else {
            itemView.setArrowImgTop(false);
            itemView.setEventLayoutVisible(false);
        }
        // remember whether the section starts expanded
        switch (section.type) {
            case RemindSection.TYPE_TOMORROW:
                if (!tomorrowExpanded) {
                    tomorrowExpanded = expanded;
                }
                break;
            case RemindSection.TYPE_SEVEN_DAY:
                if (!sevenDayExpanded) {
                    sevenDayExpanded = expanded;
                }
                break;
            case RemindSection.TYPE_LATER:
                if (!laterExpanded) {
                    laterExpanded = expanded;
                }
                break;
        }
        containerForType(section.type).addView(itemView);
    }

    /**
     * Unknown types get an empty title.
     */
    private String titleForType(int type) {
        String title = "";
        switch (type) {
            case RemindSection.TYPE_TODAY:
                title = context.getString(R.string.today_2);
                break;
            case RemindSection.TYPE_TOMORROW:
                title = context.getString(R.string.tomorrow_day);
                break;
            case RemindSection.TYPE_SEVEN_DAY:
                title = context.getString(R.string.seven_day);
                break;
            case RemindSection.TYPE_LATER:
                title = context.getString(R.string.later);
                break;
        }
        return title;
    }

    /**
     * Today always starts expanded, and each later section starts expanded only if every earlier
     * section is empty. For example, with today empty and tomorrow non-empty, tomorrow opens and
     * seven-day stays collapsed. Unknown types start collapsed.
     */
    private boolean shouldStartExpanded(int type) {
        boolean shouldStartExpanded = true;
        switch (type) {
            case RemindSection.TYPE_TODAY:
                shouldStartExpanded = true;
                break;
            case RemindSection.TYPE_TOMORROW:
                shouldStartExpanded = !hasToday;
                break;
            case RemindSection.TYPE_SEVEN_DAY:
                shouldStartExpanded = !(hasToday || hasTomorrow);
                break;
            case RemindSection.TYPE_LATER:
                shouldStartExpanded = !(hasToday || hasTomorrow || hasSevenDay);
                break;
            default:
                shouldStartExpanded = false;
                break;
        }
        return shouldStartExpanded;
    }

    /**
     * For tomorrow, seven-day or later, clicks the title of the section's first row when its
     * recorded flag is true. TYPE_TODAY leaves firstChild null and returns, and so does an empty
     * container.
     */
    private void expandFirstItem(int type) {
        View firstChild = null;
        boolean startExpanded = true;
        switch (type) {
            case RemindSection.TYPE_TOMORROW:
                firstChild = tomorrowContainer.getChildAt(0);
                startExpanded = tomorrowExpanded;
                break;
            case RemindSection.TYPE_SEVEN_DAY:
                firstChild = sevenDayContainer.getChildAt(0);
                startExpanded = sevenDayExpanded;
                break;
            case RemindSection.TYPE_LATER:
                firstChild = laterContainer.getChildAt(0);
                startExpanded = laterExpanded;
                break;
        }
        if (firstChild == null || !(firstChild instanceof RemindTimeItemView)) {
            return;
        }
        if (startExpanded) {
            ((RemindTimeItemView) firstChild).performTitleClick();
        }
    }

    /**
     * Falls back to todayContainer for TYPE_TODAY and any unknown type.
     */
    private LinearLayout containerForType(int type) {
        LinearLayout container = todayContainer;
        switch (type) {
            case RemindSection.TYPE_TOMORROW:
                container = tomorrowContainer;
                break;
            case RemindSection.TYPE_SEVEN_DAY:
                container = sevenDayContainer;
                break;
            case RemindSection.TYPE_LATER:
                container = laterContainer;
                break;
        }
        return container;
    }

    /**
     * Every non-empty section calls this, so one non-empty section is enough to switch the screen
     * out of its empty state.
     */
    private void showTimeContent() {
        timeLayout.setVisibility(View.VISIBLE);
        timeEmptyLayout.setVisibility(View.GONE);
        allScrollView.setBackgroundResource(R.color.background_color_1);
    }

    /**
     * Shows the empty layout only when all four sections are empty. For example, with only
     * tomorrow having rows, this returns early.
     */
    private void showEmptyState() {
        if (hasToday || hasTomorrow || hasSevenDay || hasLater) {
            return;
        }

        timeLayout.setVisibility(View.GONE);
        timeEmptyLayout.setVisibility(View.VISIBLE);
        allScrollView.setBackgroundResource(R.color.white);
    }

    /**
     * No thread mode is given, so these handlers run on the thread that posts the event. Each one
     * simply reloads the event lists.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        getP().loadEvents();
    }

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        getP().loadEvents();
    }

    /**
     * Unsubscribes before detaching the presenter, so a late event cannot trigger loadEvents after
     * the presenter is detached.
     */
    @Override
    protected void onUnload() {
        EventBus.getDefault().unregister(this);
        getP().detach();
        super.onUnload();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the search item has an action. Any item still returns true, so every toolbar menu
        // click counts as handled.
        switch (menuItem.getItemId()) {
            case R.id.menu_search:
                SearchActivity.start(getActivity(), "星推荐");
                EventTracker.with("RemindSearchClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
            default:
                break;
        }
        return true;
    }
}

/*
 * Builds the elder-mode reminder screen: a header with today's solar and lunar date, a two-column
 * grid of fixed category tiles, and up to four timeline sections (today, tomorrow, seven days,
 * later) filled by four public setters. Each setter clears its container, records in a has-flag
 * whether rows arrived, and adds one inflated RemindTimeItemView per RemindItem via addRemindItem.
 * Later sections read the flags of earlier ones to choose divider lines and which section opens
 * without an arrow, so the setters need to run top to bottom with setLaterItems last. EventBus
 * alarm and account events reload everything through the presenter.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ElderRemindActivity extends VActivity {

    private static final String TAG = ElderRemindActivity.class.getSimpleName();

    @BindView(R.id.remind_scrollview)
    NestedScrollView allScrollView;
    @BindView(R.id.remind_recyclerview)
    RecyclerView recyclerView;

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

    @BindView(R.id.date)
    TextView date; //公历日期
    @BindView(R.id.lunar_date)
    TextView lunar_date; //农历日期
    @BindView(R.id.remind_time_empty_layout)
    LinearLayout timeEmptyLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Set by each section setter: true when that section received at least one row in the latest
     * load; read by the sections below it and by showEmptyLayout.
     */
    private boolean hasToday;
    private boolean hasTomorrow;
    private boolean hasSevenDay;
    private boolean hasLater;
    /**
     * Remembered open state of the collapsible sections; addRemindItem only ever turns them on,
     * the arrow listener turns them on or off, and applyFirstItemArrow reads them. No setter
     * resets them, so they carry over between reloads.
     */
    private boolean tomorrowExpanded;
    private boolean sevenDayExpanded;
    private boolean laterExpanded;

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 is
     * never used.
     */
    private String[] weekNames = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    ElderRemindAdapter adapter;

    @Override
    public Object newP() {
        // getP is cast to ElderRemindPresenter in initData and the event handlers, so this must
        // keep returning that type.
        return createPresenter();
    }

    public static ElderRemindActivity newInstance() {
        return new ElderRemindActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.elder_fragment_remind_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((ElderRemindPresenter) getP()).loadData();
    }

    @Override
    public void bindUI(View parent) {
        super.bindUI(parent);
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.elder_primary_color));
        mToolbar.setTitle("");
        Calendar calendar = Calendar.getInstance();
        // On a Tuesday DAY_OF_WEEK is 3, so weekNames[3] is appended after the formatted month and
        // day.
        date.setText(DateUtils3.formatCalendar(calendar, "M月d日")
                + " " + weekNames[calendar.get(Calendar.DAY_OF_WEEK)]);
        CalendarHelper calendarHelper = new CalendarHelper(this);
        calendarHelper.setDate(calendar);
        lunar_date.setText(calendarHelper.getLunarDate());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingDecoration(CalendarUtil.dpToPx(this, 3.0F)));
        // Nested scrolling is off so the grid scrolls as part of the outer NestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        adapter = new ElderRemindAdapter(this);
        ArrayList<ItemInfo> data = new ArrayList<>();
        // Tiles appear in list order, but the numeric second argument does not follow it (0, 1, 5,
        // 2, 3, 4, 6, 7); for example the festival tile sits third yet carries 5.
        data.add(new ItemInfo(getString(R.string.schedule), 0, R.drawable.elder_schedule_bg, R.drawable.elder_schedule));
        data.add(new ItemInfo(getString(R.string.todo), 1, R.drawable.elder_todo_bg, R.drawable.elder_todo));
        data.add(new ItemInfo(getString(R.string.festival_solar_term), 5, R.drawable.elder_festival_bg, R.drawable.elder_festival));
        data.add(new ItemInfo(getString(R.string.birthday), 2, R.drawable.elder_birthday_bg, R.drawable.elder_birthday));
        data.add(new ItemInfo(getString(R.string.anniversary), 3, R.drawable.elder_anniversary_bg, R.drawable.elder_anniversary));
        data.add(new ItemInfo(getString(R.string.countdown), 4, R.drawable.elder_shutdown_bg, R.drawable.elder_shutdown));
        // Both sides of the comparison are the same literal, so the clock tile is always added.
        if ("withclock".equalsIgnoreCase("withclock")) {
            data.add(new ItemInfo(getString(R.string.festival_solar_starclock), 6, R.drawable.elder_clock_bg, R.drawable.elder_clock));
        }
        data.add(new ItemInfo(getString(R.string.note_book), 7, R.drawable.elder_note_bg, R.drawable.elder_note));
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.back_calendar)
    public void backCalendar() {
        super.onBackPressed();
    }

    public void setTodayItems(List<RemindItem> events) {
        // Old rows are removed first so a reload does not append duplicates.
        if (todayContainer.getChildCount() > 0) {
            todayContainer.removeAllViews();
        }
        if (events == null || events.size() < 1) {
            todayContainer.setVisibility(View.GONE);
            todayLineImg.setVisibility(View.GONE);
            hasToday = false;
        } else {
            hasToday = true;
            todayContainer.setVisibility(View.VISIBLE);
            // Today is the topmost section, so its divider line stays hidden even when it has
            // rows.
            todayLineImg.setVisibility(View.GONE);
            showTimeLayout();
            int remindSize = events.size();
            for (int i = 0; i < remindSize; i++) {
                addRemindItem(events.get(i), i == 0, i == remindSize - 1, false);
            }
        }
    }

    public void setTomorrowItems(List<RemindItem> events) {
        if (tomorrowContainer.getChildCount() > 0) {
            tomorrowContainer.removeAllViews();
        }
        if (events == null || events.size() < 1) {
            tomorrowContainer.setVisibility(View.GONE);
            tomorrowLineImg.setVisibility(View.GONE);
            hasTomorrow = false;
        } else {
            hasTomorrow = true;
            tomorrowContainer.setVisibility(View.VISIBLE);

            // The divider above tomorrow shows only when today has rows; this reads hasToday, so
            // setTodayItems must have run first in the same load.
            if (hasToday) {
                tomorrowLineImg.setVisibility(View.VISIBLE);
            } else {
                tomorrowLineImg.setVisibility(View.GONE);
            }
            showTimeLayout();
            int remindSize = events.size();
            for (int i = 0; i < remindSize; i++) {
                addRemindItem(events.get(i), i == 0, i == remindSize - 1, false);
            }
            // Runs after all rows are added, since it acts on the container's first child.
            applyFirstItemArrow(RemindItem.TYPE_TOMORROW);
        }
    }

    public void setSevenDayItems(List<RemindItem> events) {
        if (sevenDayContainer.getChildCount() > 0) {
            sevenDayContainer.removeAllViews();
        }
        if (events == null || events.size() < 1) {
            sevenDayContainer.setVisibility(View.GONE);
            sevenDayLineImg.setVisibility(View.GONE);
            hasSevenDay = false;
        } else {
            hasSevenDay = true;
            sevenDayContainer.setVisibility(View.VISIBLE);

            if (hasToday || hasTomorrow) {
                sevenDayLineImg.setVisibility(View.VISIBLE);
            } else {
                sevenDayLineImg.setVisibility(View.GONE);
            }
            showTimeLayout();
            int remindSize = events.size();
            for (int i = 0; i < remindSize; i++) {
                // Seven-day and later rows pass isCompact true; today and tomorrow pass false.
                addRemindItem(events.get(i), i == 0, i == remindSize - 1, true);
            }
            applyFirstItemArrow(RemindItem.TYPE_SEVEN_DAY);
        }
    }


    public void setLaterItems(List<RemindItem> events) {
        if (laterContainer.getChildCount() > 0) {
            laterContainer.removeAllViews();
        }
        if (events == null || events.size() < 1) {
            laterContainer.setVisibility(View.GONE);
            laterLineImg.setVisibility(View.GONE);
            hasLater = false;
            // Only this setter calls showEmptyLayout, and that method checks all four flags, so
            // the empty state is correct only when the later section is set last.
            showEmptyLayout();
        } else {
            hasLater = true;
            laterContainer.setVisibility(View.VISIBLE);

            if (hasToday || hasTomorrow || hasSevenDay) {
                laterLineImg.setVisibility(View.VISIBLE);
            } else {
                laterLineImg.setVisibility(View.GONE);
            }
            showTimeLayout();
            int remindSize = events.size();
            for (int i = 0; i < remindSize; i++) {
                addRemindItem(events.get(i), i == 0, i == remindSize - 1, true);
            }
            applyFirstItemArrow(RemindItem.TYPE_LATER);
        }
    }

    /**
     * Inflates one timeline row and appends it to the container chosen by the item's own type, not
     * by the calling setter. Only a section's first row gets the title and the arrow listener, and
     * it hides its upper point; the last row hides its lower point. The topmost non-empty section
     * shows its events with no arrow, while the others start with events hidden.
     */
    private void addRemindItem(RemindItem remindItem, boolean isFirst, boolean isLast, boolean isCompact) {
        RemindTimeItemView view = (RemindTimeItemView) ((LayoutInflater) this.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.remind_time_item_view, null, false);
        final int itemType = remindItem.type;
        if (isFirst) {
            view.setShowTitle(true);
            view.setTitleText(getSectionTitle(itemType));
            view.setPointUpVisible(false);
            view.setArrowListener(new RemindTimeItemView.ArrowClickListener() {
                @Override
                public void onArrowToggled(boolean open) {
                    // The container is looked up at click time, so the toggle acts on whatever
                    // rows the section holds then.
                    LinearLayout virtualContainer = getSectionContainer(itemType);
                    int childCount = virtualContainer.getChildCount();
                    // An empty section ignores the toggle and leaves its expanded flag unchanged.
                    if (childCount < 1) {
                        return;
                    }
                    switch (itemType) {
                        case RemindItem.TYPE_TOMORROW:
                            tomorrowExpanded = open;
                            break;
                        case RemindItem.TYPE_SEVEN_DAY:
                            sevenDayExpanded = open;
                            break;
                        case RemindItem.TYPE_LATER:
                            laterExpanded = open;
                            break;
                        default:
                            break;
                    }
                    // The toggle applies to every row in the section, not only the one whose arrow
                    // was tapped.
                    if (open) {
                        for (int i = 0; i < childCount; i++) {
                            View item = virtualContainer.getChildAt(i);
                            if (item instanceof RemindTimeItemView) {
                                ((RemindTimeItemView) item).setEventLayoutVisible(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < childCount; i++) {
                            View item = virtualContainer.getChildAt(i);
                            if (item instanceof RemindTimeItemView) {
                                ((RemindTimeItemView) item).setEventLayoutVisible(false);
                            }
                        }
                    }
                }
            });
        } else {
            view.setShowTitle(false);
        }
        if (isLast) {
            view.setPointDownVisible(false);
        }
        view.setHourTxt(remindItem.hourText);
        view.setMonthTxt(remindItem.month);
        view.setEvents(remindItem.events, isCompact);
        // True for the topmost section with rows. For example, with no today rows and some
        // tomorrow rows, isSectionFolded(TYPE_TOMORROW) is true, so tomorrow's rows open with the
        // arrow hidden.
        boolean firstItem = isSectionFolded(itemType);
        if (firstItem) {
            view.hideArrow();
            view.setEventLayoutVisible(true);
        } else {
            view.setArrowImgTop(false);
            view.setEventLayoutVisible(false);
        }

        // A flag already true stays true; otherwise it becomes true only for the topmost section.
        // So after the user opens the seven-day section, a reload keeps sevenDayExpanded true, and
        // applyFirstItemArrow then calls performTitleClick on its first row.
        switch (itemType) {
            case RemindItem.TYPE_TOMORROW:
                if (!tomorrowExpanded) {
                    tomorrowExpanded = firstItem;
                }
                break;
            case RemindItem.TYPE_SEVEN_DAY:
                if (!sevenDayExpanded) {
                    sevenDayExpanded = firstItem;
                }
                break;
            case RemindItem.TYPE_LATER:
                if (!laterExpanded) {
                    laterExpanded = firstItem;
                }
                break;
            default:
                break;
        }
        LinearLayout virtualContainer = getSectionContainer(itemType);
        virtualContainer.addView(view);
    }

    /**
     * Unknown types yield an empty title.
     */
    private String getSectionTitle(int type) {
        String title = "";
        switch (type) {
            case RemindItem.TYPE_TODAY:
                title = getString(R.string.today_2);
                break;
            case RemindItem.TYPE_TOMORROW:
                title = getString(R.string.tomorrow_day);
                break;
            case RemindItem.TYPE_SEVEN_DAY:
                title = getString(R.string.seven_day);
                break;
            case RemindItem.TYPE_LATER:
                title = getString(R.string.later);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Returns true when every section above the given type has no rows, so the given section is
     * the topmost one shown; today always counts as topmost, and unknown types return false.
     */
    private boolean isSectionFolded(int type) {
        boolean hasFolded = false;
        switch (type) {
            case RemindItem.TYPE_TODAY:
                hasFolded = true;
                break;
            case RemindItem.TYPE_TOMORROW:
                hasFolded = !hasToday;
                break;
            case RemindItem.TYPE_SEVEN_DAY:
                hasFolded = !(hasToday || hasTomorrow);
                break;
            case RemindItem.TYPE_LATER:
                hasFolded = !(hasToday || hasTomorrow || hasSevenDay);
                break;
            default:
                break;
        }
        return hasFolded;
    }

    /**
     * Calls performTitleClick on the section's first row only when its expanded flag is true and
     * that child is a RemindTimeItemView; today and unknown types do nothing.
     */
    private void applyFirstItemArrow(int type) {
        View firstItemView = null;
        boolean expanded = false;
        switch (type) {
            case RemindItem.TYPE_TOMORROW:
                expanded = tomorrowExpanded;
                firstItemView = tomorrowContainer.getChildAt(0);
                break;
            case RemindItem.TYPE_SEVEN_DAY:
                expanded = sevenDayExpanded;
                firstItemView = sevenDayContainer.getChildAt(0);
                break;
            case RemindItem.TYPE_LATER:
                expanded = laterExpanded;
                firstItemView = laterContainer.getChildAt(0);
                break;
            default:
                break;
        }
        if (firstItemView != null && firstItemView instanceof RemindTimeItemView && expanded) {
            ((RemindTimeItemView) firstItemView).performTitleClick();
        }
    }

    /**
     * Falls back to todayContainer for TYPE_TODAY and for any unknown type.
     */
    private LinearLayout getSectionContainer(int type) {
        LinearLayout virtualContainer = todayContainer;
        switch (type) {
            case RemindItem.TYPE_TOMORROW:
                virtualContainer = tomorrowContainer;
                break;
            case RemindItem.TYPE_SEVEN_DAY:
                virtualContainer = sevenDayContainer;
                break;
            case RemindItem.TYPE_LATER:
                virtualContainer = laterContainer;
                break;
            default:
                break;
        }
        return virtualContainer;
    }

    private void showTimeLayout() {
        timeLayout.setVisibility(View.VISIBLE);
        timeEmptyLayout.setVisibility(View.GONE);
        allScrollView.setBackgroundResource(R.color.background_color_1);
    }

    /**
     * Switches to the empty view only when no section has rows; otherwise the timeline stays
     * shown.
     */
    private void showEmptyLayout() {
        if (!hasToday && !hasTomorrow && !hasSevenDay && !hasLater) {
            timeLayout.setVisibility(View.GONE);
            timeEmptyLayout.setVisibility(View.VISIBLE);
            allScrollView.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Any alarm change triggers a full reload through the presenter.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry){
        ((ElderRemindPresenter) getP()).loadData();
    }


    /**
     * Account changes also trigger a full reload.
     */
    @Subscribe
    public void onAccountEvent(AccountEvent msg) {
        ((ElderRemindPresenter) getP()).loadData();
    }


    public ElderRemindPresenter createPresenter() {
        return new ElderRemindPresenter();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering reloads to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Splits the gap between the two grid columns: even positions (left column) get spacing on the
     * right, and odd positions (right column) get it on the left. With 3 dp each, the columns sit
     * 6 dp apart and the outer edges get none.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int curPos = parent.getChildLayoutPosition(view);
            if (curPos % 2 == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }

    /**
     * One timeline row: type picks the section (1 today to 4 later, default today), hourText and
     * month label the row, and events fill it.
     */
    public static class RemindItem {
        public static final int TYPE_TODAY = 1;
        public static final int TYPE_TOMORROW = 2;
        public static final int TYPE_SEVEN_DAY = 3;
        public static final int TYPE_LATER = 4;
        public int type = TYPE_TODAY;
        public String hourText;
        public String month;

        public List<Event> events;

    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity)
                .to(ElderRemindActivity.class)
                .launch();
    }
}

/*
 * Shows a list of MenuItem2 entries in a full-width PopupWindow dropped below an anchor view, with
 * a cover view that closes the popup when tapped. A tap on a row sends that item's action code to
 * each of up to four optional listener types, closes the popup and moves the checked mark to that
 * row. Every dismissal, whether from a row tap, the cover or a dismiss() call, fires the close
 * callbacks of the same four listener types and hides the cover. The title update methods rewrite
 * items 0, 1 and 2 in place as the year, month and week entries, so the list must hold at least
 * three items before they are called.
 */
package com.alvonix.calendar.widget.dropdown;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.widget.RecyclerViewDivider;

import java.util.Calendar;
import java.util.List;

/**
 * Dropdown menu for switching calendar views.
 */

public class ViewSwitchMenu {
    private static final String TAG = "DropDownMenu";

    private Context mContext;

    /**
     * menuView is the inflated popup content; coverView is found inside it and is visible only
     * while the popup is open, acting as a tap-to-close area.
     */
    private View menuView, coverView;
    private RecyclerView mRecyclerView;
    private MenuAdapter menuAdapter;

    /**
     * The same list object is handed to each new MenuAdapter, so titles and check marks changed
     * here appear when show() next builds the adapter.
     */
    private List<MenuItem2> items;

    private PopupWindow popupWindow;

    /**
     * Four independent listener slots; any of them may be null, and each non-null one receives
     * both the selection and the close events.
     */
    private OnMenuActionListener listener;
    private ViewSwitchListener switchListener;
    private Callback callback;
    private OnViewSwitchListener onViewSwitchListener;

    public ViewSwitchMenu(Context context, List<MenuItem2> items) {
        this.mContext = context;
        this.items = items;
        // Inflated with a null parent, so the root layout params of the layout resource are not
        // applied; the PopupWindow below sets the size instead.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_menu_layout,
                null);
        coverView = menuView.findViewById(R.id.menu_cover);
        mRecyclerView = (RecyclerView) menuView.findViewById(R.id.menu_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext,
                0, R.dimen.divider_line, R.color.divider));
        // Width -1 equals ViewGroup.LayoutParams.MATCH_PARENT, the height wraps the content, and
        // the final true makes the popup focusable.
        popupWindow = new PopupWindow(menuView, -1,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every dismissal, including the one a row tap triggers after it has notified the
        // selection callbacks. It hides the cover to undo the VISIBLE set in show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ViewSwitchMenu.this.listener != null) {
                    ViewSwitchMenu.this.listener.onMenuDismissed();
                }
                if (onViewSwitchListener != null) {
                    onViewSwitchListener.onViewSwitchAnimate();
                }
                if (switchListener != null) {
                    switchListener.onMenuArrowExpand();
                }
                if (callback != null) {
                    callback.onTopIconAnimStart();
                }
                coverView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the popup under the anchor with zero offsets, then starts a slide-in animation that
     * receives minus the measured menu height, for example -300 for a 300 px tall menu.
     */
    public void show(View anchorView) {
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int translatePixels = -ViewMeasureUtils.measureHeight(menuView);
        Animation animation = ViewAnimations.createSlideInAnimation(mContext,
                translatePixels);
        popupWindow.getContentView().startAnimation(animation);
        coverView.setVisibility(View.VISIBLE);
        // A fresh adapter is made on every show, so the rows are rebuilt from the current titles
        // and checked flags in items.
        menuAdapter = new MenuAdapter(mContext, items);
        mRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * Checks the item at index and clears the flag on every other item. A list that is already on
     * screen is not refreshed, so the change is drawn the next time show() binds the rows. Throws
     * IllegalArgumentException when items is null or index is greater than its size.
     */
    public void selectItem(int index) {
        if (items == null || items.size() < index) {
            throw new IllegalArgumentException("error item position");
        }
        hasSelection = true;
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            if (i == index) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
    }

    private boolean hasSelection = false;

    /**
     * Closing the popup here runs the dismiss listener set in the constructor, so the four close
     * callbacks fire.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setListener(OnMenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * This overload is picked by argument type and fills its own slot, so setting one listener
     * kind leaves the other in place.
     */
    public void setListener(ViewSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        this.onViewSwitchListener = listener;
    }

    /**
     * Both this method and showAt do nothing beyond calling show(anchorView).
     */
    public void showAsDropDown(View anchorView) {
        show(anchorView);
    }

    public void showAt(View anchorView) {
        show(anchorView);
    }

    /** Checks the item of the view mode (its action). */
    public void setSelectedMode(int mode) {
        // Stops at the first item whose action equals mode; if none matches, every checked flag is
        // left as it was.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).action == mode) {
                selectItem(i);
                return;
            }
        }
    }

    public void setMode(int mode) {
        setSelectedMode(mode);
    }

    /** Writes the range of the week of the date into the week item's title. */
    public void updateWeek(MCalendar calendar, int weekStart) {
        // Index 2 is taken as the week entry. The title becomes the week_view string followed by
        // the formatted date range in parentheses.
        items.get(2).setTitle(mContext.getString(R.string.week_view) + "("
                + formatWeekRange(calendar, weekStart, mContext.getString(R.string.week_range)) + ")");
    }

    /**
     * Inner (non-static) adapter: its click handler reads the outer menu's listener fields and
     * calls its dismiss(), so it exists only through a ViewSwitchMenu instance.
     */
    class MenuAdapter extends RecyclerView.Adapter {
        private static final String TAG = "MenuAdapter";

        private List<MenuItem2> items;
        private Context mContext;

        public MenuAdapter(Context ctx, List<MenuItem2> items) {
            this.items = items;
            this.mContext = ctx;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only MenuViewHolder instances.
            bindItem((MenuViewHolder) holder, position);
        }

        public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout params, but attachToRoot is false because
            // RecyclerView adds item views itself.
            View item = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_menu, parent, false);
            return new MenuViewHolder(item);
        }

        public void bindItem(MenuViewHolder viewHolder, final int position) {
            final MenuItem2 item = items.get(position);
            viewHolder.titleView.setText(item.getTitle());
            // On a tap, each non-null listener first gets the action code, then the popup closes
            // and fires the close callbacks, then the check mark moves to this position. No notify
            // call follows, so the new mark is drawn only when the menu is shown again with a new
            // adapter.
            viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemSelected(item.action);
                    }
                    if (switchListener != null) {
                        switchListener.onViewSwitchSelected(item.action);
                    }
                    if (callback != null) {
                        callback.onViewSwitchSelected(item.action);
                    }
                    if (onViewSwitchListener != null) {
                        onViewSwitchListener.onViewModeSelected(item.action);
                    }
                    dismiss();
                    setCheckedPosition(position);
                }
            });
            // Checked rows get the primary color and a visible check icon; other rows are black
            // and the icon is GONE. Both branches set every property, so a recycled holder does
            // not keep the previous row's look.
            if (item.checked) {
                viewHolder.titleView.setTextColor(mContext.getColor(R.color.calendar_primary));
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setTextColor(mContext.getColor(R.color.black));
                viewHolder.checkedIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Checks the item at position and clears every other item, like selectItem but without its
         * argument check.
         */
        private void setCheckedPosition(int position) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem2 item = items.get(i);
                if (i == position) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when items is null, so a menu built with a null list shows empty
            // instead of failing here.
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the title text, the clickable row container and the check icon, looked up once
         * when each row is inflated.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            RelativeLayout containerView;
            ImageView checkedIcon;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.menu_item_text);
                containerView = (RelativeLayout) itemView.findViewById(R.id.menu_item_container);
                checkedIcon = (ImageView) itemView.findViewById(R.id.menu_checked);
            }
        }
    }

    /**
     * onMenuItemSelected receives the tapped item's action code; onMenuDismissed runs on every
     * dismissal of the popup.
     */
    public interface OnMenuActionListener {
        void onMenuItemSelected(int action);

        void onMenuDismissed();
    }

    /** Told of the view mode picked, and when the menu closes so the arrow can turn back. */
    public interface ViewSwitchListener {
        void onViewSwitchSelected(int mode);

        void onMenuArrowExpand();
    }

    /** Told of the view mode picked, and when the menu closes so the arrow can turn back. */
    public interface Callback {
        void onViewSwitchSelected(int mode);

        void onTopIconAnimStart();
    }

    /** Told of the view mode picked, and when the menu closes so the arrow can turn back. */
    public interface OnViewSwitchListener {
        void onViewModeSelected(int mode);

        void onViewSwitchAnimate();
    }

    /**
     * Rebuilds the three titles from the calendar view's current selection, in year, month, week
     * order. The year and month parts come as ready strings from the view. The week part is
     * computed by formatWeekRange from the selected date and the view's week start.
     */
    public void updateTabTitles(CalendarView calendarView) {
        items.get(0).setTitle(mContext.getString(R.string.year_view) + "("
                + calendarView.getSelectYearStr() + ")");
        items.get(1).setTitle(mContext.getString(R.string.month_view) + "("
                + calendarView.getSelectMonthStr() + ")");
        items.get(2).setTitle(mContext.getString(R.string.week_view) + "("
                + formatWeekRange(calendarView.getSelectedCalendar(),
                calendarView.getWeekStart(),
                mContext.getString(R.string.week_range)) + ")");
    }

    /**
     * Finds the first and last day of the week that holds the date, with weekStart as the first
     * weekday. It then passes four integers to the weekRange format: start month, start day, end
     * month and end day. Calendar.MONTH counts from zero, hence the +1; a week from 30 December to
     * 5 January formats with 12, 30, 1, 5.
     */
    private String formatWeekRange(MCalendar calendar, int weekStart, String weekRange) {
        Calendar start = CalendarUtil.getFirstDayOfWeek(calendar.getYear(),
                calendar.getMonth(), calendar.getDay(), weekStart);
        Calendar end = CalendarUtil.getLastDayOfWeek(calendar.getYear(),
                calendar.getMonth(), calendar.getDay(), weekStart);
        return String.format(weekRange, start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.MONTH) + 1,
                end.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Works like updateTabTitles but needs no CalendarView. year_view_str is formatted with the
     * year alone, and month_view_str with the year and then the month exactly as getMonth()
     * returns it.
     */
    public void updateTabTitlesForDate(MCalendar currentCalendar, int weekStart) {
        items.get(0).setTitle(String.format(
                mContext.getString(R.string.year_view_str),
                currentCalendar.getYear()));
        items.get(1).setTitle(String.format(
                mContext.getString(R.string.month_view_str),
                currentCalendar.getYear(),
                currentCalendar.getMonth()));
        items.get(2).setTitle(mContext.getString(R.string.week_view) + "("
                + formatWeekRange(currentCalendar, weekStart,
                mContext.getString(R.string.week_range)) + ")");
    }
}

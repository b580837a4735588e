/*
 * Shows the reminder page: a grid of seven or eight shortcut tiles, and below it reminders grouped
 * into today, tomorrow, next-seven-days and later sections. A RemindPresenter loads the events and
 * hands RemindItem lists to the four show methods. Each show method rebuilds one section container
 * out of RemindTimeItemView rows and records whether that section has items. A section's starting
 * expansion reads the has-flags of earlier sections, and only showLaterEvents checks for the empty
 * state, so results are only consistent when the sections are shown in the order today, tomorrow,
 * seven days, later.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.AlarmListActivity;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.module.remind.BirthdayListActivity;
import com.alvonix.calendar.module.remind.RemindTimeItemView;
import com.alvonix.calendar.module.remind.tab.RemindBACActivity;
import com.alvonix.calendar.module.remind.schedule.RemindScheduleActivity;
import com.alvonix.calendar.module.remind.solar.SolarTermActivity;
import com.alvonix.calendar.module.remind.todo.RemindTodoActivity;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FemaleRemindView extends VLazyFragment implements Toolbar.OnMenuItemClickListener {

	/**
	 * Both keys are set to false when the alarm list or note book is opened; only the note book
	 * key is read here, with a default of true, to show the mark on the note book tile.
	 */
	public static final String STAR_CLOCK_GUIDE_IN_REMIND = "star_clock_guide_in_remind";
	public static final String STAR_NOTE_BOOK_GUIDE_IN_REMIND = "star_note_book_guide_in_remind";
	private static final String TAG = FemaleRemindView.class.getSimpleName();
	public static String REMIND_EVENTS_ID = "remind_events_id";

	public static String REMIND_DATE_CALENDAR = "remind_date_calendar";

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
	@BindView(R.id.remind_time_empty_layout)
	LinearLayout timeEmptyLayout;

	@BindView(R.id.remind_scrollview)
	ScrollView allScrollView;

	/**
	 * Created in bindUI, so it is null until the view has been bound.
	 */
	RemindAdapter adapter;

	/**
	 * Whether the last call to each section's show method received a non-empty list;
	 * isSectionExpanded and showEmptyLayout decide from these.
	 */
	private boolean hasToday;
	private boolean hasTomorrow;
	private boolean hasSevenDay;
	private boolean hasLater;

	@Override
	public Object newP() {
		return newPresenter();
	}

	public static FemaleRemindView newInstance() {
		return new FemaleRemindView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.female_remind_view_layout;
	}

	/**
	 * Starts the first load; the two EventBus handlers below request the same load again when
	 * alarms or accounts change.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		((RemindPresenter)getP()).loadEvents2();
	}

	@Override
	public void bindUI(View rootView) {
		super.bindUI(rootView);
		adapter = new RemindAdapter(this);
		if ("withclock".equalsIgnoreCase("withclock")) {
			adapter.setClockEnabled(true);
		} else {
			adapter.setClockEnabled(false);
		}
		recyclerView.setAdapter(adapter);
		// Four columns: with the clock tile the eight tiles fill two full rows, and without it the
		// second row holds three.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		// Registered here and unregistered in onDestroyLazy, so the AlarmEntry and AccountEvent
		// subscriptions last as long as the bound view.
		EventBus.getDefault().register(this);
	}

	public RemindPresenter newPresenter() {
		return new RemindPresenter();
	}

	public void openSchedule() {
		EventTracker.with("RemindShdClk", TrackingConstants.EventTypeNames.CLICK).send();
		RemindScheduleActivity.launchSchedule(getActivity());
	}

	public void openTodo() {
		EventTracker.with("RemindtoDolstClk", TrackingConstants.EventTypeNames.CLICK).send();
		RemindTodoActivity.start(getActivity());
	}

	/**
	 * RemindBtdClk is always recorded first; tab indexes 2 and 3 then add a second, more specific
	 * event.
	 */
	public void openBac(int tabIndex) {
		EventTracker.with("RemindBtdClk", TrackingConstants.EventTypeNames.CLICK).send();
		RemindBACActivity.startWithIndex(getActivity(), tabIndex);
		switch (tabIndex) {
			case 2:
				EventTracker.with("RemindAnnivClk", TrackingConstants.EventTypeNames.CLICK).send();
				break;
			case 3:
				EventTracker.with("RemindDMClk", TrackingConstants.EventTypeNames.CLICK).send();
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
		Intent intent = new Intent(getActivity(), AlarmListActivity.class);
		startActivity(intent);
		// No grid refresh follows, because no tile in this class reads this flag.
		SharedPrefs.putBoolean(STAR_CLOCK_GUIDE_IN_REMIND,false);
	}

	public void openNoteBook() {
		NoteHomeActivity.startWithFrom(getActivity(), "提醒页记事入口");
		EventTracker.with("RemindNpClk", TrackingConstants.EventTypeNames.CLICK).send();
		// The flag is cleared before notifyDataSetChanged so that the rebound note book tile reads
		// false and hides its mark.
		SharedPrefs.putBoolean(STAR_NOTE_BOOK_GUIDE_IN_REMIND,false);
		adapter.notifyDataSetChanged();
	}

	public void openBirthdayList() {
		BirthdayListActivity.start(getActivity());
	}

	/**
	 * One timeline row: an hour label, a month label and the events at that time. type selects the
	 * section the row joins and defaults to today; the constants run 1 to 4 in display order.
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

	public void showTodayEvents(List<RemindItem> list) {
		// Old rows are removed first, so a repeat call replaces the section instead of appending
		// to it.
		if (todayContainer.getChildCount() > 0) {
			todayContainer.removeAllViews();
		}
		// A null list and an empty list both hide the section and its divider line.
		if (list == null || list.size() < 1) {
			todayContainer.setVisibility(View.GONE);
			todayLineImg.setVisibility(View.GONE);
			hasToday = false;
		} else {
			hasToday = true;
			todayContainer.setVisibility(View.VISIBLE);
			todayLineImg.setVisibility(View.VISIBLE);
			showTimeLayout();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				// isFirst puts the title and arrow on row 0, and isLast hides the downward
				// connector on the final row; today and tomorrow pass false for the
				// strong-reminder flag, while seven days and later pass true.
				addItemView(list.get(i), i == 0, i == size - 1, false);
			}
		}
	}

	public void showTomorrowEvents(List<RemindItem> list) {
		if (tomorrowContainer.getChildCount() > 0) {
			tomorrowContainer.removeAllViews();
		}
		if (list == null || list.size() < 1) {
			tomorrowContainer.setVisibility(View.GONE);
			tomorrowLineImg.setVisibility(View.GONE);
			hasTomorrow = false;
		} else {
			hasTomorrow = true;
			tomorrowContainer.setVisibility(View.VISIBLE);
			tomorrowLineImg.setVisibility(View.VISIBLE);
			showTimeLayout();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				addItemView(list.get(i), i == 0, i == size - 1, false);
			}
			// Runs after every row is added, so refreshFirstItem finds row 0 and triggers its
			// title click when the section is marked expanded.
			refreshFirstItem(RemindItem.TYPE_TOMORROW);
		}
	}

	public void showSevenDayEvents(List<RemindItem> list) {
		if (sevenDayContainer.getChildCount() > 0) {
			sevenDayContainer.removeAllViews();
		}
		if (list == null || list.size() < 1) {
			sevenDayContainer.setVisibility(View.GONE);
			sevenDayLineImg.setVisibility(View.GONE);
			hasSevenDay = false;
		} else {
			hasSevenDay = true;
			sevenDayContainer.setVisibility(View.VISIBLE);
			sevenDayLineImg.setVisibility(View.VISIBLE);
			showTimeLayout();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				addItemView(list.get(i), i == 0, i == size - 1, true);
			}
			refreshFirstItem(RemindItem.TYPE_SEVEN_DAY);
		}
	}

	public void showLaterEvents(List<RemindItem> list) {
		if (laterContainer.getChildCount() > 0) {
			laterContainer.removeAllViews();
		}
		if (list == null || list.size() < 1) {
			laterContainer.setVisibility(View.GONE);
			laterLineImg.setVisibility(View.GONE);
			hasLater = false;
			// The empty state appears only if the other three has-flags are also false, which
			// holds only after those sections have been shown.
			showEmptyLayout();
		} else {
			hasLater = true;
			laterContainer.setVisibility(View.VISIBLE);
			laterLineImg.setVisibility(View.VISIBLE);
			showTimeLayout();
			final int size = list.size();
			for (int i = 0; i < size; i++) {
				addItemView(list.get(i), i == 0, i == size - 1, true);
			}
			refreshFirstItem(RemindItem.TYPE_LATER);
		}
	}

	/**
	 * Per-section expanded state, written by the arrow listener and by addItemView and read by
	 * refreshFirstItem. These flags are not reset when sections reload, so a section the user
	 * expanded stays marked as expanded.
	 */
	private boolean tomorrowExpanded = false;
	private boolean sevenDayExpanded = false;
	private boolean laterExpanded = false;

	/**
	 * Inflates one row, configures it for its place in the section, and appends it to the
	 * container that the item's type selects.
	 */
	private void addItemView(RemindItem remindItem, boolean isFirst,
			boolean isLast, boolean isStrongReminder) {
		final RemindTimeItemView view = (RemindTimeItemView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.remind_time_item_view, null, false);
		final int type = remindItem.type;
		if (isFirst) {
			view.setShowTitle(true);
			view.setTitleText(getSectionTitle(type));
			view.setPointUpVisible(false);
			// Only a section's first row carries this listener, and it shows or hides the events
			// of every row in that section's container.
			view.setArrowListener(new RemindTimeItemView.ArrowClickListener() {
				@Override
				public void onArrowToggled(boolean expanded) {
					LinearLayout container = getSectionContainer(type);
					final int count = container.getChildCount();
					// With no rows there is nothing to toggle, and the stored flag is left
					// unchanged.
					if (count < 1) {
						return;
					}

					// Today has no stored flag, so toggling today's arrow changes visibility only.
					switch (type) {
					case RemindItem.TYPE_TOMORROW:
						tomorrowExpanded = expanded;
						break;
					case RemindItem.TYPE_SEVEN_DAY:
						sevenDayExpanded = expanded;
						break;
					case RemindItem.TYPE_LATER:
						laterExpanded = expanded;
						break;
					default:
						break;
					}

					if (expanded) {
						for (int i = 0; i < count; i++) {
							View childView = container.getChildAt(i);
							if (childView instanceof RemindTimeItemView) {
								((RemindTimeItemView) childView).setEventLayoutVisible(true);
							}
						}
					} else {
						for (int i = 0; i < count; i++) {
							View childView = container.getChildAt(i);
							if (childView instanceof RemindTimeItemView) {
								((RemindTimeItemView) childView).setEventLayoutVisible(false);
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
		view.setEvents(remindItem.events, isStrongReminder);
		// The starting state comes from earlier sections: with hasToday false and hasTomorrow
		// true, a seven-day row starts collapsed, because !hasToday && !hasTomorrow is false.
		// Expanded rows have their arrow hidden.
		final boolean expanded = isSectionExpanded(type);
		if (expanded) {
			view.hideArrow();
			view.setEventLayoutVisible(true);
		} else {
			view.setArrowImgTop(false);
			view.setEventLayoutVisible(false);
		}

		// This only ever raises a flag to true, never back to false, so a rebuild keeps a section
		// that was already expanded marked as expanded.
		switch (type) {
		case RemindItem.TYPE_TOMORROW:
			if (!tomorrowExpanded) {
				tomorrowExpanded = expanded;
			}
			break;
		case RemindItem.TYPE_SEVEN_DAY:
			if (!sevenDayExpanded) {
				sevenDayExpanded = expanded;
			}
			break;
		case RemindItem.TYPE_LATER:
			if (!laterExpanded) {
				laterExpanded = expanded;
			}
			break;
		default:
			break;
		}
		LinearLayout layout = getSectionContainer(type);
		layout.addView(view);
	}

	/**
	 * An unknown type leaves the title as an empty string.
	 */
	private String getSectionTitle(int type) {
		String title = "";
		switch (type) {
		case RemindItem.TYPE_TODAY:
			title = context.getString(R.string.today_2);
			break;
		case RemindItem.TYPE_TOMORROW:
			title = context.getString(R.string.tomorrow_day);
			break;
		case RemindItem.TYPE_SEVEN_DAY:
			title = context.getString(R.string.seven_day);
			break;
		case RemindItem.TYPE_LATER:
			title = context.getString(R.string.later);
			break;
		default:
			break;
		}
		return title;
	}

	// A section starts expanded only when no earlier section has items.
	private boolean isSectionExpanded(int type) {
		boolean expand = false;
		switch (type) {
		case RemindItem.TYPE_TODAY:
			expand = true;
			break;
		case RemindItem.TYPE_TOMORROW:
			if (!hasToday) {
				expand = true;
			}
			break;
		case RemindItem.TYPE_SEVEN_DAY:
			if (!hasToday && !hasTomorrow) {
				expand = true;
			}
			break;
		// Example: when only later items exist, all three earlier flags are false, so the later
		// section opens expanded.
		case RemindItem.TYPE_LATER:
			if (!hasToday && !hasTomorrow && !hasSevenDay) {
				expand = true;
			}
			break;
		default:
			break;
		}
		return expand;
	}

	/**
	 * Handles tomorrow, seven-day and later sections only; any other type, a missing first row or
	 * a child of another class returns without doing anything.
	 */
	private void refreshFirstItem(int type) {
		View event = null;
		boolean isExpanded = false;
		switch (type) {
			case RemindItem.TYPE_TOMORROW:
				event = tomorrowContainer.getChildAt(0);
				isExpanded = tomorrowExpanded;
				break;
			case RemindItem.TYPE_SEVEN_DAY:
				event = sevenDayContainer.getChildAt(0);
				isExpanded = sevenDayExpanded;
				break;
			case RemindItem.TYPE_LATER:
				event = laterContainer.getChildAt(0);
				isExpanded = laterExpanded;
				break;
			default:
				break;
		}
		if (event == null || !(event instanceof RemindTimeItemView)) {
			return;
		}
		if (isExpanded) {
			((RemindTimeItemView)event).performTitleClick();
		}
	}

	/**
	 * Any type other than tomorrow, seven days or later, including unknown values, falls back to
	 * the today container.
	 */
	private LinearLayout getSectionContainer(int type) {
		LinearLayout layout = todayContainer;
		switch (type) {
		case RemindItem.TYPE_TOMORROW:
			layout = tomorrowContainer;
			break;
		case RemindItem.TYPE_SEVEN_DAY:
			layout = sevenDayContainer;
			break;
		case RemindItem.TYPE_LATER:
			layout = laterContainer;
			break;
		default:
			break;
		}
		return layout;
	}

	/**
	 * Every non-empty show method calls this, so one populated section is enough to replace the
	 * empty state with the timeline.
	 */
	private void showTimeLayout() {
		timeLayout.setVisibility(View.VISIBLE);
		timeEmptyLayout.setVisibility(View.GONE);
		allScrollView.setBackgroundResource(R.color.background_color_1);
	}

	/**
	 * The empty state is shown only when all four has-flags are false; a single true flag keeps
	 * the timeline visible.
	 */
	private void showEmptyLayout() {
		if (hasToday || hasTomorrow || hasSevenDay || hasLater) {
			return;
		}
		timeLayout.setVisibility(View.GONE);
		timeEmptyLayout.setVisibility(View.VISIBLE);
		allScrollView.setBackgroundResource(R.color.white);
	}

	/**
	 * Alarm changes and account changes both reload every section through the presenter.
	 */
	@Subscribe
	public void onEventChange(AlarmEntry event) {
		((RemindPresenter)getP()).loadEvents2();
	}

	@Subscribe
	public void onAccountEvent(AccountEvent event) {
		((RemindPresenter)getP()).loadEvents2();
	}

	@Override
	protected void onDestroyLazy() {
		// Unregistering first means no later bus event can request a load after the presenter is
		// detached.
		EventBus.getDefault().unregister(this);
		((RemindPresenter)getP()).detach();
		super.onDestroyLazy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_search:
			SearchActivity.start(getActivity(), "星推荐");
			EventTracker.with("RemindSearchClk", TrackingConstants.EventTypeNames.CLICK).send();
			break;
		}
		// Returns true for every item id, not just search, so every click is reported as handled.
		return true;
	}

	/**
	 * A fixed grid of shortcut tiles with no backing list: getName, getTabIcon and the click
	 * switch each map a position to a tile. Position 6 is the clock when clockEnabled is true;
	 * otherwise it is remapped to 7, the note book. These three lookups must stay in step.
	 */
	class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.ViewHolder> {

		FemaleRemindView remindView;
		/**
		 * Decides whether the clock tile exists; bindUI sets it before the adapter is attached to
		 * the RecyclerView.
		 */
		private boolean clockEnabled = true;

		public RemindAdapter(FemaleRemindView remindView) {
			this.remindView = remindView;
		}

		public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_tab_item, parent, false);
			return new RemindAdapter.ViewHolder(view);
		}

		@Override
		public RemindAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);
		}

		public void bindHolder(RemindAdapter.ViewHolder holder, int position) {
			String text = getName(position);
			int tabIconId = getTabIcon(position);
			holder.imageView.setImageResource(tabIconId);
			holder.textView.setText(text);
			// Copied into a final local because the anonymous listener needs an effectively final
			// value, and position is reassigned further down.
			final int clickIndex = position;
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = clickIndex;
					// Without the clock tab, slot 6 holds the note book.
					if (!clockEnabled && clickIndex == 6) {
						index = 7;
					}
					switch (index) {
						case 0:
							remindView.openSchedule();
							break;
						case 1:
							remindView.openTodo();
							break;
						case 2:
							remindView.openBirthdayList();
							break;
						case 3:
							// The anniversary and countdown tiles open the same activity,
							// selecting tab 1 and tab 2.
							remindView.openBac(1);
							break;
						case 4:
							remindView.openBac(2);
							break;
						case 5:
							remindView.openSolarTerm();
							break;
						case 6:
							remindView.openAlarm();
							break;
						case 7:
							remindView.openNoteBook();
							break;
						default:
							break;
					}
				}
			});
			// Uses the same remap as the click listener so the mark follows the note book tile:
			// with the clock off, position 6 becomes 7 and the mark shows while the preference is
			// still true, which is its default.
			if (!clockEnabled && position == 6) {
				position = 7;
			}
			if (position == 7 && SharedPrefs.getBoolean(STAR_NOTE_BOOK_GUIDE_IN_REMIND,true)) {
				holder.markView.setVisibility(View.VISIBLE);
			} else {
				holder.markView.setVisibility(View.GONE);
			}
			int totalRow = (int)Math.ceil((double)getItemCount() / 4);
			int currentRow = (int)Math.ceil((double)(position + 1) / 4);
		}

		@Override
		public void onBindViewHolder(RemindAdapter.ViewHolder holder, int position) {
			bindHolder(holder, position);
		}

		@Override
		public int getItemCount() {
			// The missing tile without the clock is the one at position 6, since every lookup
			// remaps 6 to 7 in that case.
			return clockEnabled ? 8 : 7;
		}

		public void setClockEnabled(boolean clockEnabled) {
			this.clockEnabled = clockEnabled;
		}

		/**
		 * Positions outside 0 to 7 give an empty name.
		 */
		private String getName(int position) {
			String name = "";
			if (!clockEnabled && position == 6) {
				position = 7;
			}
			switch (position) {
			case 0:
				name = App.instance.getString(R.string.schedule);
				break;
			case 1:
				name = App.instance.getString(R.string.todo);
				break;
			case 2:
				name = App.instance.getString(R.string.birthday_manager);
				break;
			case 3:
				name = App.instance.getString(R.string.anniversary);
				break;
			case 4:
				name = App.instance.getString(R.string.countdown);
				break;
			case 5:
				name = App.instance.getString(R.string.festival_solar_term);
				break;
			case 6:
				name = App.instance.getString(R.string.festival_solar_starclock);
				break;
			case 7:
				name = App.instance.getString(R.string.note_book);
				break;
			default:
				break;
			}
			return name;
		}

		/**
		 * Positions outside 0 to 7 return -1.
		 */
		private int getTabIcon(int position) {
			int icon = -1;
			if (!clockEnabled && position == 6) {
				position = 7;
			}
			switch (position) {
			case 0:
				icon = R.drawable.remind_tab_schedule;
				break;
			case 1:
				icon = R.drawable.remind_tab_todo;
				break;
			case 2:
				icon = R.drawable.remind_tab_birthday;
				break;
			case 3:
				icon = R.drawable.remind_tab_anniversary;
				break;
			case 4:
				icon = R.drawable.remind_tab_countdown;
				break;
			case 5:
				icon = R.drawable.remind_tab_festival_solar_term;
				break;
			case 6:
				icon = R.drawable.remind_tab_clock;
				break;
			case 7:
				icon = R.drawable.remind_tab_note_book;
				break;
			default:
				break;
			}
			return icon;
		}

		/**
		 * ViewInjector fills the four fields during construction, before onBindViewHolder uses
		 * them.
		 */
		class ViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.remind_tab_item_img)
			ImageView imageView;
			@BindView(R.id.remind_tab_item_txt)
			TextView textView;
			/**
			 * This field hides RecyclerView.ViewHolder's own itemView, so inside this class the
			 * name refers to the bound RelativeLayout.
			 */
			@BindView(R.id.remind_tab_item_layout)
			RelativeLayout itemView;
			@BindView(R.id.remind_tab_item_mark)
			ImageView markView;

			public ViewHolder(View itemView) {
				super(itemView);
				ViewInjector.bindButterKnifeWithSource(this, itemView);
			}
		}
	}
}

/*
 * Shows a city's traffic restriction numbers and edits one reminder Event tied to them. initData
 * reads the city, alarm time and toggle from the launch intent. It asks CalendarDataManager for
 * restriction data, which answers through onRestrictionLoaded or onNoRestriction, and it loads the
 * Event on an IO thread. showRestriction fills today's numbers and the weekly GridView adapter
 * from restriction info cached in SharedPrefs. The city, time and number pickers share one bottom
 * sheet and reveal the save item; save() writes the picked values into the Event and schedules it,
 * and a CalendarEvent on the EventBus later reports the outcome.
 */
package com.alvonix.calendar.module.calendar.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.CalendarEvent;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.bean.TrafficRestrictionInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.TrafficRestrictionCallback;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.LeSwitch;
import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.widget.picker.NumberWheel;
import com.alvonix.calendar.widget.picker.TimeWheel2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrafficRestrictionActivity extends VActivity implements TrafficRestrictionCallback {

    /**
     * Intent extra keys read by initData and written by start.
     */
    public static final String CITY = "city";
    /**
     * Carries the alarm time as epoch milliseconds in string form; an empty or missing value makes
     * initData fall back to 18:00 today.
     */
    public static final String HAS_ALARM = "has_alarm";
    /**
     * Read with a default of 1 when the extra is absent, which leaves the alarm off.
     */
    public static final String ALARM_TOGGLE = "alarm_toggle";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.restriction_text)
    TextView mRestrictionText;
    @BindView(R.id.num1)
    TextView mNum1;
    @BindView(R.id.num2)
    TextView mNum2;
    @BindView(R.id.date_tips)
    TextView mDateTips;
    @BindView(R.id.container)
    GridView mContainer;
    @BindView(R.id.traffic_city)
    EventItemView mTrafficCity;
    @BindView(R.id.restriction_alarm_time)
    EventItemView mTrafficAlarm;
    @BindView(R.id.traffic_number)
    EventItemView mTrafficNumber;
    @BindView(R.id.row_item_switch)
    LeSwitch mSwitch;

    /**
     * One bottom sheet reused by the city, time and number pickers; each picker restyles it with
     * its own content before showing it.
     */
    private LeBottomSheet pickerDialog;

    /**
     * Restriction data read from SharedPrefs in showRestriction; it stays null until a cached
     * entry is found, and onSelectCity refuses to open the picker while it is null.
     */
    private TrafficRestrictionInfo restrictionInfo;
    /**
     * Index in restrictionInfo.list whose date equals the headlined day's date, or -1 when none
     * matches; the adapter highlights that cell and labels it as today.
     */
    private int todayIndex;

    /**
     * selectedCity follows the city picker, while originalCity is the launch city or the last city
     * confirmed by a successful save, and it is restored when loading data for a new city fails.
     */
    private String selectedCity;
    private String originalCity;

    /**
     * Only the hour and minute of this Calendar are edited; save() passes its full time as the
     * Event start time.
     */
    private Calendar alarmCalendar;
    /**
     * pickedHour and pickedMinute track the time wheel while the sheet is open; alarmHour and
     * alarmMinute are the confirmed values, copied back into the picked pair on cancel.
     */
    private int pickedHour, pickedMinute;
    private int alarmHour, alarmMinute;

    private RestrictionAdapter adapter;

    /**
     * Reminder Event delivered asynchronously by loadEvent; save() dereferences it, so it must
     * have arrived before a save.
     */
    private Event event;
    /**
     * Hidden until some edit reveals it; onBackPressed treats its visibility as the sign of
     * unsaved changes.
     */
    private MenuItem saveMenuItem;

    /**
     * Confirmed number, seeded from the "traffic_number" preference and written back there only
     * after a successful save; pickedNumber follows the wheel until confirm.
     */
    private int mNumber;
    private int pickedNumber;

    @Override
    public int getLayoutId() {
        return R.layout.traffic_restriction_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts at the current moment, so the default branch below replaces only the time of day
        // and the date stays today.
        alarmCalendar = Calendar.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            selectedCity = intent.getStringExtra(CITY);
            originalCity = selectedCity;
            // Passes false here while the city picker passes true; the result returns through
            // onRestrictionLoaded or onNoRestriction.
            CalendarDataManager.getInstance().loadTrafficRestriction(selectedCity, false, this);

            String timeStr = intent.getStringExtra(HAS_ALARM);
            if (TextUtils.isEmpty(timeStr)) {
                // No saved alarm gives a default of 18:00:00.000 today.
                alarmCalendar.set(Calendar.HOUR_OF_DAY, 18);
                alarmCalendar.set(Calendar.MINUTE, 0);
                alarmCalendar.set(Calendar.SECOND, 0);
                alarmCalendar.set(Calendar.MILLISECOND, 0);
            } else {
                // The extra must be a numeric string of milliseconds, since Long.valueOf throws
                // NumberFormatException otherwise.
                long timeLong = Long.valueOf(timeStr);
                alarmCalendar.setTimeInMillis(timeLong);
            }
            int toggle = intent.getIntExtra(ALARM_TOGGLE, 1);
            // a toggle value of 0 switches the alarm on
            setAlarmEnabled(toggle == 0 ? true : false);
            loadEvent();
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitle(R.string.traffic_restriction);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Registers for the CalendarEvent results handled in onLoadStateBack; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        adapter = new RestrictionAdapter(this);
        mContainer.setAdapter(adapter);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        saveMenuItem = menu.findItem(R.id.menu_save);
        // Starts hidden; the three picker handlers and the switch listener reveal it once the user
        // edits something.
        saveMenuItem.setVisible(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A visible save item means unsaved edits, so a confirm sheet offers to save first; both
        // buttons finish the activity.
        if (saveMenuItem != null && saveMenuItem.isVisible()) {
            ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // save() only starts scheduling, and the activity finishes without waiting for
                    // the result event.
                    save();
                    TrafficRestrictionActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrafficRestrictionActivity.this.finish();
                }
            }, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.save_to_confirm), null, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed so the unsaved-changes prompt applies
                // to it too.
                onBackPressed();
                result = true;
                break;
            case R.id.menu_save:
                save();
                // falls through to the default handling
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void save() {
        // Copies the on-screen state into the Event: alarm type 1 when the switch is on and 0 when
        // off, the title from the city row, and an interval parsed from the number row, so that
        // row must hold an integer such as "3".
        event.setStartTime(alarmCalendar.getTime())
                .setAlarmDefType(mSwitch.isChecked() ? 1 : 0)
                .setTitle(mTrafficCity.getText().trim())
                .setInterval(Integer.valueOf(mTrafficNumber.getText()));
        // mNumber is also passed as a string, e.g. 3 becomes "3"; the outcome arrives later as a
        // CalendarEvent in onLoadStateBack.
        CalendarDataManager.getInstance().scheduleTrafficAlarm(event, "" + mNumber);
    }

    /**
     * newValue is the day to headline; the weekly list and the hint come from the cache key
     * "traffic_restriction_" plus selectedCity, so selectedCity must already name the city just
     * loaded.
     */
    public void showRestriction(TrafficRestriction newValue) {
        // A null bound view means the bindings were cleared by unbind, and then nothing is drawn.
        if (mRestrictionText != null) {
            restrictionInfo = (TrafficRestrictionInfo) SharedPrefs.getObject("traffic_restriction_" + selectedCity);
            if (restrictionInfo != null) {
                if (newValue == null) {
                    mNum1.setVisibility(View.GONE);
                    mNum2.setVisibility(View.GONE);
                    mRestrictionText.setVisibility(View.GONE);
                } else {
                    mRestrictionText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(newValue.num)) {
                        mNum1.setVisibility(View.GONE);
                        mNum2.setVisibility(View.GONE);
                        mRestrictionText.setText(getString(R.string.no_restriction_number));
                    } else if (newValue.num.contains(",")) {
                        String[] tmpNums = newValue.num.split(",");
                        mNum1.setVisibility(View.VISIBLE);
                        mNum2.setVisibility(View.VISIBLE);
                        mNum1.setText(tmpNums[0]);
                        mRestrictionText.setText(getString(R.string.and));
                        mNum2.setText(tmpNums[1]);
                    } else {
                        // A single value, with no comma, is shown directly in the text view.
                        mNum1.setVisibility(View.GONE);
                        mNum2.setVisibility(View.GONE);
                        mRestrictionText.setText(newValue.num);
                    }
                }

                ArrayList<TrafficRestriction> restrictions = restrictionInfo.list;
                // Reset before the search so that a day missing from the list, or a null newValue,
                // leaves no cell highlighted as today.
                todayIndex = -1;
                TrafficRestriction data;
                for (int i = 0, size = restrictions.size(); i < size; i++) {
                    data = restrictions.get(i);
                    if (newValue != null && data.date.equals(newValue.date)) {
                        todayIndex = i;
                        break;
                    }
                }
                mDateTips.setText(restrictionInfo.limit);
                // getView reads todayIndex, so it is set before the adapter is told to redraw.
                adapter.setData(restrictions);
                adapter.notifyDataSetChanged();
                // The city row shows the city named in the cached data, which onSelectCity then
                // uses to pre-check the picker.
                mTrafficCity.setContent(restrictionInfo.city);
            } else {
                // Cache miss: nothing is redrawn and only an error toast appears.
                ToastUtils.showToastRes(R.string.try_again_for_data_error);
            }
        }
    }

    @OnClick(R.id.traffic_city)
    public void onSelectCity() {
        if (restrictionInfo == null) {
            ToastUtils.showToastRes(R.string.try_again_for_data_error);
            return;
        }
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(true);
        }
        if (pickerDialog == null) {
            pickerDialog = new LeBottomSheet(this);
        }
        // Choices come from the comma-separated cityList, and the row whose text equals the
        // current city is pre-checked; e.g. "A,B,C" with row text "B" checks index 1, while no
        // match leaves the sheet's earlier check as it was.
        final String[] cityNames = restrictionInfo.cityList.split(",");
        String city = mTrafficCity.getText();
        int checkPos = -1;
        List<Map<String, Object>> datas = new ArrayList<>();
        int i = 0;
        for (int length = cityNames.length; i < length; i++) {
            String name = cityNames[i];
            Map<String, Object> map = new HashMap<>();
            map.put("tag", name);
            datas.add(map);
            if (city.equals(name)) {
                checkPos = i;
            }
        }
        if (checkPos != -1) {
            pickerDialog.setCheckPos(checkPos);
        }
        pickerDialog.setCancelable(true);
        pickerDialog.setStyle(this, datas, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int itemIndex, long l) {
                // Picking a city reloads restriction data at once; if that load fails,
                // onNoRestriction rolls selectedCity and the row back to originalCity.
                selectedCity = cityNames[itemIndex];
                mTrafficCity.setContent(selectedCity);
                CalendarDataManager.getInstance().loadTrafficRestriction(selectedCity, true, TrafficRestrictionActivity.this);
                pickerDialog.disappear();
            }
        }, false, getString(R.string.select_city), getString(R.string.cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.disappear();
            }
        });
        pickerDialog.appear();
    }

    @OnClick(R.id.restriction_alarm_time)
    public void onTimeClick() {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(true);
        }
        if (pickerDialog == null) {
            pickerDialog = new LeBottomSheet(this);
        }
        // A fresh content view is inflated on each open, so listeners from earlier opens are not
        // carried over.
        View contentView = LayoutInflater.from(this).inflate(R.layout.custom_time_pick_layout2, null);
        final TimeWheel2 timeWheel = (TimeWheel2) contentView.findViewById(R.id.data_time_wheel);
        timeWheel.setDateRange(12, 31, 23, 59, 59, false);
        timeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timeWheel.setCalendar(alarmCalendar);
        // The picked fields change only when the wheel reports a change, so confirming an
        // untouched wheel reuses the picked values, which setAlarmEnabled and cancel keep equal to
        // the confirmed time.
        timeWheel.setOnDateChangedListener(new TimeWheel2.OnTimeChangeListener() {
            @Override
            public void onDateTimeChanged(TimeWheel2 wheel, int year, int month, int day, int hour, int minute) {
                pickedHour = hour;
                pickedMinute = minute;
            }
        });
        timeWheel.setCalendar(alarmCalendar);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(R.string.pick_time_hm);
        contentView.findViewById(R.id.time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the picked time; only hour and minute go into alarmCalendar, and
                // its date and seconds are kept.
                alarmHour = pickedHour;
                alarmMinute = pickedMinute;
                alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                alarmCalendar.set(Calendar.MINUTE, alarmMinute);
                mTrafficAlarm.setContent(DateFormatter.padTwo(alarmHour) + ":" + DateFormatter.padTwo(alarmMinute));
                pickerDialog.disappear();
            }
        });
        contentView.findViewById(R.id.time_cancel_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets the picked values so the next open starts from the confirmed time.
                pickedHour = alarmHour;
                pickedMinute = alarmMinute;
                mTrafficAlarm.setContent(DateFormatter.padTwo(alarmHour) + ":" + DateFormatter.padTwo(alarmMinute));
                pickerDialog.disappear();
            }
        });
        pickerDialog.setStyle(contentView);
        pickerDialog.appear();
    }

    @OnClick(R.id.traffic_number)
    public void onNumberSelected() {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(true);
        }
        if (pickerDialog == null) {
            pickerDialog = new LeBottomSheet(this);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.custom_number_pick_layout, null);
        NumberWheel numberWheel = (NumberWheel) contentView.findViewById(R.id.number_wheel);
        // The wheel opens on the confirmed number, not on a number picked earlier and then
        // cancelled.
        numberWheel.initWheel(mNumber);
        numberWheel.setOnNumberChangedListener(new NumberWheel.OnValueChangeListener() {
            @Override
            public void onNumberChanged(NumberWheel wheel, int number) {
                pickedNumber = number;
            }
        });

        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(R.string.traffic_number);
        contentView.findViewById(R.id.time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm updates the field and row only; the preference is written once
                // onLoadStateBack reports a successful save.
                mNumber = pickedNumber;
                mTrafficNumber.setContent("" + mNumber);
                pickerDialog.disappear();
            }
        });
        contentView.findViewById(R.id.time_cancel_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets pickedNumber so the next confirm without wheel movement keeps
                // mNumber.
                pickedNumber = mNumber;
                pickerDialog.disappear();
            }
        });
        pickerDialog.setStyle(contentView);
        pickerDialog.appear();
    }

    @Override
    public void onRestrictionLoaded(TrafficRestriction newValue) {
        showRestriction(newValue);
    }

    /**
     * Called when loading data for a newly picked city fails; the null check skips UI work after
     * the bindings are cleared.
     */
    @Override
    public void onNoRestriction() {
        if (mTrafficCity != null) {
            ToastUtils.showToastRes(R.string.try_again_for_data_error);
            selectedCity = originalCity;
            mTrafficCity.setContent(originalCity);
        }
    }

    private void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Sets the switch and both dependent rows from enable, and seeds the confirmed and picked time
     * from alarmCalendar and the number from the "traffic_number" preference, defaulting to 0; the
     * listener is attached only after this initial state is set.
     */
    private void setAlarmEnabled(boolean enable) {
        boolean enableAlarm = enable;
        mSwitch.setChecked(enableAlarm, false);
        mTrafficAlarm.setEnabled(enableAlarm);
        mTrafficNumber.setEnabled(enableAlarm);
        alarmHour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
        pickedHour = alarmHour;
        alarmMinute = alarmCalendar.get(Calendar.MINUTE);
        pickedMinute = alarmMinute;
        mTrafficAlarm.setContent(DateFormatter.padTwo(alarmHour) + ":" + DateFormatter.padTwo(alarmMinute));

        mNumber = SharedPrefs.getInt("traffic_number", 0);
        pickedNumber = mNumber;
        mTrafficNumber.setContent("" + mNumber);
        // Each later toggle enables or disables the time and number rows, reveals save and shows
        // an on or off toast.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTrafficAlarm.setEnabled(isChecked);
                mTrafficNumber.setEnabled(isChecked);
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                }
                ToastUtils.showToastRes(isChecked ? R.string.traffic_switch_on : R.string.traffic_switch_off);
            }
        });
    }

    /**
     * Launches with the three extras initData reads: hasAlarm is epoch milliseconds as a string or
     * empty for the 18:00 default, and a toggle of 0 turns the alarm on.
     */
    public static void start(Activity activity, String currentCity, String hasAlarm, int toggle) {
        ActivityLauncher.create().from(activity).to(TrafficRestrictionActivity.class)
                .putString(CITY, currentCity)
                .putString(HAS_ALARM, hasAlarm)
                .putInt(ALARM_TOGGLE, toggle)
                .launch();
    }

    /**
     * Runs on the main thread. Result 1001 only shows an error toast; 1002 hides save, commits
     * selectedCity as originalCity, stores the city and number in preferences, posts
     * StateChangeEvent(0) and leaves through onBackPressed, which skips the prompt because save is
     * now hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadStateBack(CalendarEvent event) {
        switch (event.result) {
            case 1001:
                ToastUtils.showToastRes(R.string.try_again_for_data_error);
                break;
            case 1002:
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(false);
                }
                ToastUtils.showToastRes(R.string.save_success);
                if (!originalCity.equals(selectedCity)) {
                    originalCity = selectedCity;
                }
                SharedPrefs.saveString("traffic_city", originalCity);
                SharedPrefs.put("traffic_number", mNumber);
                EventBus.getDefault().post(new StateChangeEvent(0));
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the Event load subscription so onDestroy can drop it if the activity closes first.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void loadEvent() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Event>() {
            @Override
            public void subscribe(ObservableEmitter<Event> e) throws Exception {
                // Runs on the IO thread and takes the first stored event of type 12; otherwise it
                // builds one with type 12, repeat 0 and alarm type 0, and the value is delivered
                // on the main thread.
                List<Event> list = EventDao.findEventsByTypes(12);
                Event event;
                if (list != null && list.size() > 0) {
                    event = list.get(0);
                } else {
                    // 新建
                    event = new Event();
                    event.setEventType(12).setRepeatType(0).setAlarmDefType(0);
                }
                // Emits exactly one value, with no completion call after it.
                e.onNext(event);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        setEventFromResult((Event) result);
                    }

                    public void setEventFromResult(Event event) throws Exception {
                        setEvent(event);
                    }
                }, new Consumer<Throwable>() {
                    // Errors end the stream with no action, so event keeps whatever value it had.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in bindUI.
        EventBus.getDefault().unregister(this);
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        super.onDestroy();
    }

    /**
     * Feeds the GridView one cell per restriction day, reading the outer activity's todayIndex to
     * highlight and relabel today's cell.
     */
    class RestrictionAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<TrafficRestriction> restrictions;

        RestrictionAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<TrafficRestriction> newValue) {
            this.restrictions = newValue;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells, so the grid stays empty until setData runs.
            return restrictions == null ? 0 : restrictions.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the restriction at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            TrafficRestriction data = restrictions.get(position);
            if (convertView == null) {
                convertView = View.inflate(TrafficRestrictionActivity.this, R.layout.traffic_restriction_item_layout, null);
                holder = new ViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                holder.week = (TextView) convertView.findViewById(R.id.week);
                holder.restrictionText = (TextView) convertView.findViewById(R.id.restriction);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Activation and label are set on every bind because a recycled view may carry the
            // state of another position.
            holder.container.setActivated(todayIndex == position);
            if (todayIndex == position) {
                holder.week.setText(R.string.today_2);
            } else {
                // Other days show the fixed prefix plus the third character of data.name, so name
                // needs at least three characters.
                holder.week.setText("周" + data.name.substring(2, 3));
            }

            if (TextUtils.isEmpty(data.num)) {
                holder.restrictionText.setText(TrafficRestrictionActivity.this.getString(R.string.no_restriction_number2));
            } else if (data.num.contains(",")) {
                // Two numbers are joined with the "and" text and no spaces, e.g. "1,6" becomes 1,
                // the and-text, then 6.
                String[] tmp = data.num.split(",");
                holder.restrictionText.setText(tmp[0] + TrafficRestrictionActivity.this.getString(R.string.and) + tmp[1]);
            } else {
                holder.restrictionText.setText(data.num);
            }
            return convertView;
        }
    }

    /**
     * Caches a cell's three child views; getView stores it as the view tag so recycled views skip
     * the findViewById lookups.
     */
    public class ViewHolder {
        public RelativeLayout container;
        public TextView week;
        public TextView restrictionText;
    }
}

/*
 * Shows the saved weather cities so the user can open one, drag to reorder, delete, add, or locate
 * the current city. The list comes from WeatherDataManager. When its first entry is a location
 * city, that city is drawn in a header view and the adapter skips it, so adapter rows and list
 * indexes differ by one. Edit mode can be switched by the action bar button, by a long press or by
 * the back key. It enables dragging and shows the delete and sort icons, with animated
 * transitions. Reorders and deletions are saved through saveCityOrder and reported to the
 * manager's listener. Location results are posted to mHandler, which then updates the header and
 * the list.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.letv.shared.app.LeTopWidget;
import com.letv.shared.widget.LeListView.DragSortHelper;
import com.letv.shared.widget.LeListView.LeListView;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.fifteenday.ActionBarStyler;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.location.LocationHelper;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CityManageActivity extends VActivity {

    private final static String TAG = "CityManageActivity";
    public static final int REQUEST_ADD_CITY = 1;
    public static final String FROM_KEY = "from";
    public static final String FROM_HOME = "from_home";
    /**
     * isFull compares the manager's size with this value. The full-list toast shows one less, so
     * with 9 the message says 8.
     */
    private static final int MAX_CITY_COUNT = 9;

    /**
     * The manager's list, taken as returned. Every index passed to moveCity, delete and showCity
     * is an index into this list, including the location city at 0 when there is one. moveCity
     * changes this list in place.
     */
    private List<WeatherDetailDTO> cities;
    /**
     * Set only in initData, and only when the first saved city is a location city. The header
     * takes its name, temperature and icon from it.
     */
    private WeatherDetailDTO locationCity;
    private LeTopWidget actionBar;
    private CityAdapter adapter;
    private Handler mHandler;
    /**
     * True when cities[0] is the location city shown in the header. It decides every offset
     * between list rows and cities indexes, and it makes startLocation do nothing. It is set by
     * initData or AddCityTask.
     */
    private boolean hasLocation;
    /**
     * True when the activity is rebuilt from saved state. It is only passed on to the add-city
     * screen.
     */
    private boolean isRestore;
    @BindView(R.id.city_manager_city_list)
    LeListView mCityList;

    @BindView(R.id.city_manage_add_layout)
    RelativeLayout addLayout;

    ImageView autoLocationImg;
    TextView autoLocationTxt;
    TextView autoLocationTempTxt;
    ImageView autoLocationCelsiusImg;
    RelativeLayout autoLocationView;

    private View autoLocationHeader;
    private String province;
    private String cityName;
    private String county;

    /**
     * The FROM_KEY extra. Only FROM_HOME makes showCity set a result code.
     */
    private String fromSource;
    /**
     * True while a slide transition runs. Delete clicks are ignored during that time.
     */
    private boolean transitioning = false;
    private boolean editMode = false;
    private Transition deleteCheckboxTransition;
    private Transition addCheckboxTransition;
    private TransitionSet slideUpTransition;
    private TransitionSet slideDownTransition;
    private ArrayList<AddCityTask> pendingTasks;

    private DragSortHelper.DragSortListener dragListener = new DragSortHelper.DragSortListener() {

        @Override
        public void drop(int start, int end) {

            int startIndex;
            int endIndex;

            // the location city sits in the header, so list positions are shifted by one
            if (hasLocation) {
                // Example: with a location city, dragging row 0 to row 2 calls moveCity(1, 3).
                startIndex = start + 1;
                endIndex = end + 1;
            } else {
                startIndex = start;
                endIndex = end;
            }
            moveCity(startIndex, endIndex);
        }

        @Override
        public void drag(int start, int end) {

        }

    };

    private Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
            // Both slide transition sets share this listener, so the flag covers either of them.
            transitioning = true;
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            transitioning = false;
            // Redraws the list once the animation has finished, so no frame of the animation is
            // left behind.
            mCityList.invalidate();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            transitioning = false;
            mCityList.invalidate();
        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate runs, so they already hold their values for
        // any code it calls.
        if (savedInstanceState != null) {
            isRestore = true;
        } else {
            isRestore = false;
        }
        fromSource = getIntent().getStringExtra(FROM_KEY);
        super.onCreate(savedInstanceState);
        applyTranslucentStatusBar(this);
    }

    /**
     * On API 19 and up, this makes the status bar see-through and lets each direct ViewGroup child
     * of the content frame pad itself for the system bars. Below 19 it does nothing.
     */
    public static void applyTranslucentStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarFlags(act);
            setContentFitsSystemWindows(act);
        }
    }

    private static void setContentFitsSystemWindows(Activity act) {
        // Only direct children of the content frame that are ViewGroups are changed.
        // Clip-to-padding keeps their drawing inside the padded area.
        ViewGroup mContentView = (ViewGroup) act.findViewById(android.R.id.content);
        int childCount = mContentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mContentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    private static void setStatusBarFlags(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 21 and up, the window draws the bar backgrounds itself and the status bar is made
            // transparent. The translucent-status flag is cleared because, while it is set, the
            // status bar color is ignored.
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            act.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // On 19 and 20, the translucent flag is the only way to draw under the status bar.
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.city_manager_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        cities = WeatherDataManager.getInstance().getWeatherList();
        // The list reference is taken first and the de-duplication is asked of the manager
        // afterward.
        WeatherDataManager.getInstance().removeDuplicates();

        mHandler = new Handler();
        // The header is inflated with no parent and its views are found by id, since @BindView
        // covers only the list and the add layout.
        autoLocationHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_manage_auto_location_header_layout, null);
        autoLocationTxt = (TextView) autoLocationHeader.findViewById(R.id.city_manager_auto_location_txt);
        autoLocationTempTxt = (TextView) autoLocationHeader.findViewById(R.id.city_manager_auto_location_temp_txt);
        autoLocationCelsiusImg = (ImageView) autoLocationHeader.findViewById(R.id.city_manager_auto_location_celcius_img);
        autoLocationView = (RelativeLayout) autoLocationHeader.findViewById(R.id.city_manage_auto_location_view);
        autoLocationImg = (ImageView) autoLocationHeader.findViewById(R.id.city_manager_auto_location_img);

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCity();
            }
        });
        setupBlur();
        setupActionBar();

        // Only a location city at index 0 counts. A location city anywhere else is shown as an
        // ordinary row.
        if (cities.size() > 0 && cities.get(0).isLocation()) {
            locationCity = (cities.get(0));
            hasLocation = true;
        }
        adapter = new CityAdapter(this);
        mCityList.setLeListViewMode(2);
        mCityList.setDragEnabled(true);
        mCityList.setSwipeEnabled(false);
        mCityList.setAdapter(adapter);
        mCityList.addHeaderView(autoLocationHeader);
        mCityList.setDragSortListener(dragListener);
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    // The header is row 0. With a location city, the header is cities[0], so
                    // positions map directly. Without one, each row is one past its index.
                    // Example: with no location, tapping position 1 calls showCity(0).
                    showCity(hasLocation ? position : position - 1);
                }
            }
        });

        mCityList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press follows the same rule as the action bar button. Returning false
                // leaves the press unconsumed when edit mode is blocked.
                boolean canEnter = canEnterEditMode();
                if (canEnter) {
                    setEditMode(!editMode);
                }
                return canEnter;
            }
        });
        // Turns dragging back off after the setDragEnabled(true) above and sets the edit button's
        // state. It runs before setupTransitions, so the transition fields are still null here and
        // this first call is not animated.
        setEditMode(false);
        autoLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
        mCityList.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setupTransitions();
        updateLocationHeader();
    }

    private void updateLocationHeader() {
        // Clears the manager's updating flag each time the header is refreshed.
        WeatherDataManager.getInstance().setUpdating(false);
        String txt = "";
        String temp = "";
        if (locationCity != null) {
            txt = locationCity.county;
            // temp stays empty only when there is no location city. In that case the temperature
            // and degree views are hidden.
            temp = "" + locationCity.temperature;
        } else {
            txt = getString(R.string.click_to_locate);
        }

        autoLocationTxt.setText(txt);
        if (TextUtils.isEmpty(temp)) {
            autoLocationTempTxt.setVisibility(View.GONE);
            autoLocationCelsiusImg.setVisibility(View.GONE);
        } else {
            autoLocationTempTxt.setText(temp);
        }

        int isDaytime;
        // Defaults to 1 when there is no sunrise or sunset data.
        if (locationCity != null && locationCity.astro != null) {
            isDaytime = ApkInstaller.isDaytime(locationCity.astro.sunrise, locationCity.astro.sunset);
        } else {
            isDaytime = 1;
        }
        // With no location city, the icon is looked up with an empty condition and 1.
        int resId = ApkInstaller.getIcon(locationCity == null ? "" : locationCity.weathercon, locationCity == null ?
                1 : isDaytime);
        autoLocationImg.setImageResource(resId);
    }

    private boolean locationRequested = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLocation && !locationRequested) {
            startLocation();
        }
    }

    private void startLocation() {
        // Does nothing once a location city exists. It shows the locating text, then either starts
        // LocationHelper with the callback or, without a network, posts the not-connected message
        // 300 ms later.
        if (!hasLocation) {
            locationRequested = true;
            autoLocationTxt.setText(R.string.locating);
            if (NetworkUtil2.isNetworkAvailable()) {
                LocationHelper helper = new LocationHelper();
                helper.setCallback(locationListener);
                helper.startLocation();
            } else {
                mHandler.postDelayed(locateNotConnectedTask, 300L);
            }
        }
    }

    private void setupTransitions() {
        TransitionInflater inflater = TransitionInflater.from(this);
        addCheckboxTransition = inflater
                .inflateTransition(R.transition.listview_item_add_checkbox);
        deleteCheckboxTransition = inflater
                .inflateTransition(R.transition.listview_item_delete_checkbox);
        slideUpTransition = (TransitionSet) inflater
                .inflateTransition(R.transition.listview_delete_items_without_checkbox_slideup);
        slideDownTransition = (TransitionSet) inflater
                .inflateTransition(R.transition.listview_delete_items_without_checkbox_slidedown);
        // Only the slide sets get the listener that keeps transitioning up to date. The two
        // checkbox transitions have none.
        slideUpTransition.addListener(transitionListener);
        slideDownTransition.addListener(transitionListener);
    }

    private void setupBlur() {
        ScrollableBlurRelativeLayout blurScrollTopLayout = (ScrollableBlurRelativeLayout) findViewById(R.id.city_manager_top_masker);
        // The blur radius comes from a dimension, truncated to whole pixels.
        blurScrollTopLayout.setBlurRadius((int) getResources().getDimension(R.dimen.city_manager_header_blur_radius));
    }

    @Override
    public Object newP() {
        return null;
    }

    protected void setupActionBar() {
        actionBar = (LeTopWidget) findViewById(R.id.city_manager_actionbar);
        ActionBarStyler.setLeftTitle(actionBar, R.string.city_manager_actionbar_back);
        actionBar.setRightMode(22);
        actionBar.setRightLogo(R.drawable.le_actionbar_menu_edit);
        // The right button toggles edit mode. It starts disabled when the only saved city is the
        // location city.
        actionBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        if (isSingleLocationCity()) {
            actionBar.getRightView().setEnabled(false);
        }

    }

    private boolean isSingleLocationCity() {
        // Null-safe. It is true only for a one-entry list whose entry is a location city.
        return cities != null && cities.size() == 1 && isLocationCity(cities.get(0));
    }

    private boolean canEnterEditMode() {
        // The button's enabled state is the single rule for entering edit mode, shared by the
        // button and the long press.
        return actionBar.getRightView().isEnabled();
    }

    private boolean isLocationCity(WeatherDetailDTO city) {
        return city != null && city.isLocation();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            mCityList.setDragEnabled(true);
        } else {
            mCityList.setDragEnabled(false);
            // The button's state is checked again on leaving edit mode, because deletions may have
            // left only the location city.
            actionBar.getRightView().setEnabled(!isSingleLocationCity());
        }
        actionBar.setRightLogo(editMode ? R.drawable.le_actionbar_menu_complete : R.drawable.le_actionbar_menu_edit);
        // beginDelayedTransition records the current layout before notifyDataSetChanged rebinds
        // the rows. The icon and layout changes from getView are then animated on the next layout
        // pass.
        if (editMode && addCheckboxTransition != null) {
            TransitionManager.beginDelayedTransition(mCityList, addCheckboxTransition);
        }
        if (!editMode && deleteCheckboxTransition != null) {
            TransitionManager.beginDelayedTransition(mCityList, deleteCheckboxTransition);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isFull() {
        // Counts the manager's entries, not this screen's list.
        return WeatherDataManager.getInstance().getSize() >= MAX_CITY_COUNT;
    }

    private void openAddCity() {
        if (!isFull()) {
            if (editMode) {
                // Leaves edit mode first, so the list is back in its normal state when the add
                // screen returns.
                setEditMode(false);
            }
            Intent intent = new Intent(this, CityAddActivity.class);
            intent.putExtra("isRestore", isRestore);
            intent.putExtra("is_from_city_manage", true);
            startActivityForResult(intent, REQUEST_ADD_CITY);
        } else {
            ToastUtils.showToast(String.format(getString(R.string.your_city_is_full), (MAX_CITY_COUNT - 1)));
            return;
        }
    }

    private void showCity(int index) {
        WeatherDataManager.getInstance().setCurrentIndex(index);
        if (FROM_HOME.equals(fromSource)) {
            // The result code 100 is set only when the screen was opened from home. The screen
            // closes either way.
            setResult(100);
        }
        finish();
    }

    private void moveCity(int src, int target) {
        // Returns without change when the index is unchanged or out of range.
        if (src == target | src >= cities.size() | target >= cities.size()) {
            return;
        }
        WeatherDetailDTO srcCity = cities.get(src);
        // Remove then insert, so target is an index into the list after removal. Example:
        // [L,A,B,C] with moveCity(1,3) removes A to give [L,B,C], then inserts it at 3 to give
        // [L,B,C,A].
        cities.remove(src);
        cities.add(target, srcCity);
        adapter.notifyDataSetChanged();
        WeatherDataManager.getInstance().setUpdating(true);
        saveCityOrder();
        // The listener gets cities indexes, not list rows.
        if(WeatherDataManager.getInstance().getListener() != null) {
            WeatherDataManager.WeatherListener listener = WeatherDataManager.getInstance().getListener();
            if(listener != null) {
                listener.onItemMoved(src, target);
            }
        }
    }

    private void saveCityOrder() {
        if (cities != null && cities.size() > 0) {
            // Gives every city its index as sort and saves each one, then has the manager sort.
            // Example: [L,B,C,A] gets sort values 0,1,2,3. A null or empty list saves nothing.
            for (int i = cities.size() - 1; i >= 0; i--) {
                WeatherDetailDTO city = cities.get(i);
                city.sort = i;
                WeatherDataManager.getInstance().saveWeather(city);
            }
            WeatherDataManager.getInstance().sortList();
        }
    }

    private void delete(int position) {
        // position is a cities index, since the adapter adds one when there is a location city. An
        // out-of-range index is logged and ignored.
        Log.i(TAG, "delete() -->> position = " + position);
        if (position >= cities.size()) {
            Log.e(TAG, "delete() -->> position error ");
            return;
        } else {
            // The removal goes through the manager. The adapter then reads cities again when
            // notified.
            WeatherDataManager.getInstance().removeWeather(cities.get(position));
            adapter.notifyDataSetChanged();
            WeatherDataManager.getInstance().setUpdating(true);
            saveCityOrder();
            if(WeatherDataManager.getInstance().getListener() != null) {
                WeatherDataManager.WeatherListener listener = WeatherDataManager.getInstance().getListener();
                if(listener != null) {
                    listener.onIndexChanged(position);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Drops every runnable still queued on mHandler, such as the delayed not-connected message
        // or a location task, so none of them runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Rows are the saved cities without the location city shown in the header.
     */
    class CityAdapter extends BaseAdapter {
        private Context context;

        public CityAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Example: four saved cities, one of them the location city, give three rows.
            return hasLocation ? cities.size() - 1 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return hasLocation ? cities.get(position + 1) : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final WeatherDetailDTO city = (WeatherDetailDTO) getItem(i);
            final ViewHolder holder;
            // New rows store their child views in a ViewHolder tag. Recycled rows reuse it.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.city_manage_item, viewGroup, false);
                holder = new ViewHolder();
                holder.frontLayout = (RelativeLayout) view.findViewById(R.id.front);
                holder.iconImg = (ImageView) view.findViewById(R.id.city_manager_item_icon);
                holder.city = (TextView) view.findViewById(R.id.city_manager_item_city);
                holder.tempTxt = (TextView) view.findViewById(R.id.city_manager_item_temp);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.city_manager_item_icon_delete);
                holder.sortIcon = (ImageView) view.findViewById(R.id.city_manager_item_icon_sort);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            View content = holder.frontLayout.findViewById(R.id.city_manager_item_content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            // Recycled rows may carry other sizes, so the height and top margin are reset on every
            // bind.
            int itemHeight = (int) getResources().getDimension(R.dimen.city_manager_item_height);
            layoutParams.topMargin = 0;
            holder.frontLayout.getLayoutParams().height = itemHeight;
            view.getLayoutParams().height = itemHeight;
            content.setLayoutParams(layoutParams);

            holder.city.setText(city.county);
            holder.tempTxt.setText(city.temperature + "");
            // The row index is turned into a cities index and captured. A new listener is set on
            // every bind, so a recycled row deletes the city it now shows.
            final int position = hasLocation ? i + 1 : i;
            holder.deleteIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!transitioning) {
                        delete(position);
                    }
                }
            });

            View numberContainerView = view.findViewById(R.id.city_manager_item_temp_container);
            // A location city in row 0 keeps the normal layout even in edit mode, so it gets no
            // delete or sort icons.
            if (editMode && !(i == 0 && isLocationCity(city))) {
                int paddingLeft = (int) getResources().getDimension(
                        R.dimen.city_manager_item_padding_left);
                int paddingRight = (int) getResources().getDimension(
                        R.dimen.city_manager_item_padding_right);
                holder.frontLayout.setPadding(paddingLeft, 0, paddingRight, 0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconImg
                        .getLayoutParams();
                // A recycled row may still carry the other branch's rules. Each branch removes the
                // opposite rule before adding its own.
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.city_manager_item_icon_delete);
                holder.iconImg.setLayoutParams(params);

                // The icon is computed the same way in both branches. isDaytime is 1 when there is
                // no sunrise or sunset data.
                int isDaytime = 1;
                if (city.astro != null) {
                    isDaytime = ApkInstaller.isDaytime(city.astro.sunrise, city.astro.sunset);
                }
                int resId = ApkInstaller.getIcon(city.weathercon, isDaytime);
                holder.iconImg.setImageResource(resId);

                RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) numberContainerView
                        .getLayoutParams();
                numberParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Places the temperature to the left of the sort handle so the two don't overlap.
                numberParams.addRule(RelativeLayout.LEFT_OF, R.id.city_manager_item_icon_sort);
                numberContainerView.setLayoutParams(numberParams);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.sortIcon.setVisibility(View.VISIBLE);
            } else {
                int paddingLeft = (int) getResources().getDimension(
                        R.dimen.city_manager_item_padding_left);
                int paddingRight = (int) getResources().getDimension(
                        R.dimen.city_manager_item_padding_right);
                holder.frontLayout.setPadding(paddingLeft, 0, paddingRight, 0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconImg
                        .getLayoutParams();
                params.removeRule(RelativeLayout.RIGHT_OF);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.iconImg.setLayoutParams(params);

                int isDaytime = 1;
                if (city.astro != null) {
                    isDaytime = ApkInstaller.isDaytime(city.astro.sunrise, city.astro.sunset);
                }
                int resId = ApkInstaller.getIcon(city.weathercon, isDaytime);
                holder.iconImg.setImageResource(resId);

                RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) numberContainerView
                        .getLayoutParams();
                numberParams.removeRule(RelativeLayout.LEFT_OF);
                // With the handle gone, the temperature goes back to the right edge.
                numberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                numberContainerView.setLayoutParams(numberParams);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.sortIcon.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Holds a row's child views so they are looked up only once per inflated row.
     */
    class ViewHolder {
        RelativeLayout frontLayout;
        ImageView iconImg;
        ImageView deleteIcon;
        ImageView sortIcon;
        TextView tempTxt;
        TextView city;
    }

    private final Runnable locateNotConnectedTask = new Runnable() {
        @Override
        public void run() {
            // Sets the header back to the tap-to-locate prompt and tells the user there is no
            // network.
            autoLocationTxt.setText(R.string.click_to_locate);

            ToastUtils.showToast(getString(R.string.net_not_connected));
        }
    };

    private final Runnable locateFailTask = new Runnable() {
        @Override
        public void run() {
            // Posted from onError. The error code is not used, and every failure shows the same
            // message.
            autoLocationTxt.setText(R.string.click_to_locate);
            ToastUtils.showToast(getString(R.string.locate_fail));
        }
    };

    /**
     * Keeps the reported names in fields and posts the rest of the work to mHandler instead of
     * touching views from the callback.
     */
    LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

        @Override
        public void onLocated(String province, String city, String county) {
            CityManageActivity.this.province = province;
            CityManageActivity.this.cityName = city;
            CityManageActivity.this.county = county;

            // An empty county posts nothing, so the header keeps the locating text.
            if (!TextUtils.isEmpty(county)) {
                AddCityTask task = new AddCityTask(county);
                mHandler.post(task);
            }
        }


        @Override
        public void onError(int code) {
            mHandler.post(locateFailTask);

        }
    };

    private void addLocationCity() {
        // Adds a city only when the manager has no location city at the front, so a second fix
        // doesn't create a second entry. The new entry holds just the three names from the last
        // fix.
        if (isFirst()) {
            WeatherDetailDTO city = new WeatherDetailDTO();
            city.province = province;
            city.city = cityName;
            city.county = county;
            city.setIsLocation(true);
            WeatherDataManager.getInstance().saveWeather(city);
            adapter.notifyDataSetChanged();
            if(WeatherDataManager.getInstance().getListener() != null) {
                WeatherDataManager.getInstance().getListener().onUpdateState(true);
            }
        }
    }

    private boolean isFirst() {
        // True for an empty list, or when the first entry is not a location city.
        return WeatherDataManager.getInstance().getWeatherList().size() == 0 || !WeatherDataManager.getInstance().getWeatherList().get(0).isLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves edit mode. Only a back press outside edit mode reaches the default
            // handling.
            if (editMode) {
                setEditMode(false);
                handled = true;
            }
            if (!handled) {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Holds the county from the fix. When run, it saves the location city, shows the county in the
     * header and sets hasLocation, after which startLocation does nothing.
     */
    private class AddCityTask implements Runnable {

        private final String county;

        public AddCityTask(String county) {
            this.county = county;
        }

        @Override
        public void run() {
            addLocationCity();
            autoLocationTxt.setText(county);
            hasLocation = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful add also closes this screen.
        if (requestCode == REQUEST_ADD_CITY && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

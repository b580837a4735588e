/*
 * Shows one saved city's weather page: current conditions, alerts, daily and hourly forecast
 * strips with trend lines, AQI, a sun trace, humidity and life-index cards, and animated sunny,
 * cloudy or night scenes. A city is picked by index from WeatherDataManager, and loadWeather asks
 * the presenter for data, which comes back through refreshUI and setHumidityInfo. refreshUI stores
 * the data, chooses the background and weatherType, binds every section through setWeatherDetail,
 * then starts the scene that matches the type. One main-thread Handler carries both the
 * scroll-settle polling that triggers the AQI and sun-trace animations and the looping scene
 * messages, which end their chains by checking the animating flag. initData must run before any
 * binding, because it records the prebuilt row counts and column widths that every fill loop
 * depends on.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.module.calendar.weather.fifteenday.EverydayWeatherActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.LocationPrefs;
import com.alvonix.calendar.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily shown page fragment whose visible and invisible hooks start and stop the scene
 * animations. It reads the city index, full-screen flag and title flag from its arguments. Views
 * are bound by ButterKnife annotations, except the scene views, which are looked up after their
 * ViewStub is inflated.
 */
public class WeatherHomeFragment extends VLazyFragment {
    public static final String FROM = "from";

    /**
     * Set in onAttach. It is used as the starting context for the alert and daily-detail
     * activities, so those clicks need the fragment to have been attached.
     */
    private Context mContext;

    protected WeatherHomeCallback presenterCallback;

    /**
     * The polling period for scroll settling. It is used both for the first check after the finger
     * lifts and for each recheck while the page is still moving.
     */
    private static final long DELAY_SCROLL_MS = 100;
    /**
     * These what-codes are matched in mHandler's switch, and the value only has to differ from the
     * other message codes in this class.
     */
    private static final int MSG_CHECK_SCROLL = 0x00A1;
    private static final int MSG_SCROLL_SETTLE = 0x00A2;
    private static final int MSG_AQI_REFRESH = 0x00A3;

    /**
     * Filled once in initData from the display metrics in pixels. screenWidth sets the column
     * widths, the arrow threshold for the daily strip, and the mapping that places the hourly
     * dialog.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * This root view takes the weather background from applyBackground and the scroll tint from
     * applyScrollAlpha. setHumidityInfo also searches it for the life-index and moon views.
     */
    @BindView(R.id.all_view) FrameLayout allView;
    /**
     * The sunny scene views stay null until inflateSunny runs. For that reason, code that touches
     * them checks sunnyInflated or checks the view for null first.
     */
    FrameLayout sunnyAnimationLayout;
    FrameLayout sunnyBottom;
    LottieAnimationView sunnyBird1;
    LottieAnimationView sunnyBird2;
    LottieAnimationView sunlightView;
    ImageView sunnyLeftCloud;
    ImageView sunnyRightCloud; // right cloud layout

    FrameLayout waveLayout; // waves under the clouds

    /**
     * The cloudy scene views are filled by inflateCloudy. applyScrollAlpha tints cloudyBottom and
     * cloudyBridge only once they are non-null.
     */
    FrameLayout cloudyBottom;
    FrameLayout cloudyBridge;
    FrameLayout cloudWaveLayout; // waves under the clouds
    LottieAnimationView boat1;
    LottieAnimationView boat2;
    ImageView cloudLeft;
    ImageView cloudRight;
    FrameLayout boatContainer; // boats

    /**
     * The night scene views are filled by inflateNight. moonAlphaAnim and meteorAnim are built on
     * the first start and reused on later starts.
     */
    FrameLayout moonLayout;
    ImageView moonShadow;
    ImageView meteorView;
    AlphaAnimation moonAlphaAnim;
    AnimationSet meteorAnim;

    /**
     * startAnimations sets this flag to true and stopAnimations clears it. Each looping handler
     * message checks it before acting, so stopping lets the queued chains drain without
     * rescheduling.
     */
    private boolean animating;
    /**
     * The number of wave views in the single array shared by the sunny and cloudy scenes. It is
     * also the number of staggered steps in one wave pass.
     */
    private static final int WAVE_COUNT = 30;
    /**
     * These what-codes drive the scene loops. The wave codes carry the wave index in arg1, and the
     * bird and meteor codes carry no arguments.
     */
    private static final int MSG_WAVE_START = 0x01f4;
    private static final int MSG_BIRD_1 = 0x01f5;
    private static final int MSG_BIRD_2 = 0x01f6;
    private static final int MSG_METEOR = 0x01f7;
    /**
     * Created lazily by whichever scene starts first, then reused. Each element is a Lottie view
     * that the wave messages play in index order.
     */
    LottieAnimationView[] waveViews;
    private static final int MSG_WAVE_CLOUD = 0x01f8;

    /**
     * A ViewStub can be inflated only once, so these flags guard the inflate calls. They also show
     * which group of scene fields has been assigned.
     */
    private boolean sunnyInflated;
    private boolean nightInflated;
    private boolean cloudyInflated;

    // weather animation type
    private static final int TYPE_SUNNY = 0x01;
    /**
     * These values are stored in weatherType and matched by startAnimations, stopAnimations and
     * applyAlpha. The default 0 matches none of them, so nothing runs before a background is
     * chosen.
     */
    private static final int TYPE_NIGHT = 0x02;
    private static final int TYPE_CLOUDY = 0x03;
    private static final int TYPE_WIND = 0x04;
    private static final int TYPE_SNOW = 0x05;
    private static final int TYPE_HAZE = 0x06;
    private static final int TYPE_RAIN = 0x07;

    /**
     * Assigned only in applyBackground, either through setWeatherTypeFromRes or directly for the
     * night case. It keeps its last value when a background resource is not one of the listed
     * ones.
     */
    private int weatherType;
    /**
     * The master switch for scene animations. When it is false, startAnimations returns at once,
     * and applyScrollAlpha always uses the darker root tint.
     */
    private boolean animEnabled;

    /**
     * Icon anchor points returned by the hourly trend view. Entry i belongs to the hour held in
     * iconIndexes.get(i), so both lists must be read with the same i.
     */
    private ArrayList<HourlyTrendView.HourlyTrendPoint> hourlyIconPoints;
    /**
     * The hourly block of the last bound data. updateDialogPosition reads its weathercon entries
     * by the trend hit index and returns early while it is null.
     */
    private WeatherDetailDTO.HourlyDTO hourlyDto;

    @BindView(R.id.weather_home_title)
    TextView titleTxt;
    /**
     * The laid-out width of the hourly trend view. It is 0 until layout, and updateDialogPosition
     * uses the 0 case to choose its default placement.
     */
    private float hourlyTrendWidth;

    /**
     * The stubs for the cloudy, sunny and night scenes, inflated on demand by the matching inflate
     * method.
     */
    @BindView(R.id.weather_cloud_view_stub)
    ViewStub cloudViewStub;
    @BindView(R.id.weather_sunny_view_stub)
    ViewStub sunnyViewStub;
    @BindView(R.id.weather_sunny_night_view_stub)
    ViewStub sunnyNightViewStub;
    public static final String IS_FROM_KEY = "isFrom";
    /**
     * DIM_ALPHA is the dim alpha for the trend views and the per-unit strength of scroll dimming.
     * DIM_ALPHA_2 is applied directly to the views of the first daily column.
     */
    private static final float DIM_ALPHA = 0.6f;
    private static final float DIM_ALPHA_2 = 0.6f;
    /**
     * The container's top padding in pixels. updateVisibilityAnimations adds it to the sun trace's
     * top edge when deciding that the trace has left the view.
     */
    private int sunTracePaddingTop;

    /**
     * 地址定位
     */
    private String province;
    /**
     * The location used for the weather and humidity requests. It comes from cached prefs, from a
     * fresh location fix, or from the saved city entry in loadWeather, where district takes the
     * county field.
     */
    private String city;
    private String district;
    /**
     * Kept in a field so that destroyLocationClient can drop it together with the client.
     */
    private AMapLocationListener locationLisener;

    /**
     * These are static and filled from the layout in initData. Every fragment instance therefore
     * shares the counts from the most recent inflation.
     */
    private static int dailyCount;
    private static int hourlyCount;
    private static int alertCount;
    /**
     * These lists are rebuilt on each bind. They hold either real temperatures or the MAX_VALUE
     * and MIN_VALUE placeholders that setWeatherAvailable puts in when data is missing.
     */
    private List<Integer> maxTemps = new ArrayList<>();
    private List<Integer> minTemps = new ArrayList<>();
    private List<Integer> hourlyTemps = new ArrayList<>();
    /**
     * The hour indexes that received an icon in the last updateHourlyIcons pass, and the order
     * that hourlyIconPoints follows.
     */
    private List<Integer> iconIndexes = new ArrayList<>();

    /**
     * These remember what the hourly dialog shows now, so updateDialogPosition rewrites a view
     * only when its hit changes. The day flag starts at 1.
     */
    private int lastDialogTemp = 0;
    private String lastDialogIcon = "";
    private String lastDialogDesc = "";
    private int lastIsDaytime = 1;

    /**
     * The last non-null data passed to refreshUI. shouldSkipCache tests it, and
     * startDetailActivity reads its astro and daily parts.
     */
    private WeatherDetailDTO weatherDetail;

    /**
     * Both are created on demand by initLocationClient and reset to null after the first location
     * result.
     */
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;


    /**
     * Views bound from the fragment layout by ButterKnife. They can be null before binding, which
     * is why many methods below check them first.
     */
    @BindView(R.id.weather_home_scrollview) ScrollView mScrollView;

    @BindView(R.id.weather_view_alert_container) LinearLayout mAlertWeatherContainer;
    @BindView(R.id.weather_daily_detail_container) LinearLayout mDailyDetailContainer;
    @BindView(R.id.hourly_weather_detail_container) LinearLayout mHourlyDetailContainer;
    @BindView(R.id.weather_humidity_layout) LinearLayout humidityLayout;
    @BindView(R.id.weather_life_exponent_layout) LinearLayout lifeExponentLayout;
    @BindView(R.id.weahter_home_humidity_line) View humidityLine;
    @BindView(R.id.weather_life_exponent_line) View lifeLine;
    @BindView(R.id.weather_humidity_txt_1) TextView humidityTxt1;
    @BindView(R.id.weather_humidity_txt_2) TextView humidityTxt2;
    @BindView(R.id.weather_humidity_txt_3) TextView humidityTxt3;
    @BindView(R.id.weather_minute_des) TextView minuteDes;
    @BindView(R.id.weather_home_minute_layout) RelativeLayout minuteLayout;
    @BindView(R.id.weather_arrow_img) ImageView weaArrowImg;
    @BindView(R.id.weather_arc_view) ArcWeatherProgressBar mArcWeatherProgressBar;
    @BindView(R.id.weather_aqi_color_bg) ImageView mAqiColorBg;
    @BindView(R.id.aqi_pm25) TextView mAqiPm25;
    @BindView(R.id.aqi_pm10) TextView mAqiPm10;
    @BindView(R.id.aqi_so2) TextView mAqiSo2;
    @BindView(R.id.aqi_no2) TextView mAqiNo2;


    @BindView(R.id.forecasts) HorizontalScrollView mForecasts;
    @BindView(R.id.hourly_forecasts) HorizontalScrollView mHourlyForecasts;
    @BindView(R.id.weather_view_info_type) TextView mCurrentType;
    @BindView(R.id.weather_view_info_aqi) TextView mAqiInfo;
    @BindView(R.id.weather_view_trend) TrendView mTrendView;
    @BindView(R.id.weather_view_hourly_trend) HourlyTrendView mHourlyTrendView;
    @BindView(R.id.hourly_weather_trend_container) FrameLayout mHourlyTrendContainer;
    @BindView(R.id.hourly_weather_trend_icon_container) FrameLayout mHourlyTrendIconContainer;
    @BindView(R.id.weather_view_current_temp) TextView mCurrentTemp;
    @BindView(R.id.weather_view_current) RelativeLayout mWeatherViewCurrent;
    @BindView(R.id.weather_view_info_container) View mCurrentWeatherContainer;
    @BindView(R.id.hourly_weather_dialog) LinearLayout mHourlyWeatherDialog;
    @BindView(R.id.hourly_weather_dialog_container) FrameLayout mHourlyWeatherDialogContainer;
    @BindView(R.id.hourly_weather_dialog_temp) TextView mHourlyDialogTemp;
    @BindView(R.id.hourly_weather_dialog_desc) TextView mHourlyDialogDesc;
    @BindView(R.id.hourly_weather_dialog_icon) ImageView mHourlyDialogIcon;
    @BindView(R.id.weather_aqi_layout) LinearLayout mAqiLayout;
    @BindView(R.id.weather_aqi_view) AqiView mAqiView;
    @BindView(R.id.sun_trace) SunTraceView mSunTraceView;
    @BindView(R.id.detail_hourly_weather) ImageView mShowDetail;
    @BindView(R.id.sun_trace_separator) View mSunTraceSeparator;
    @BindView(R.id.sun_trace_container) View mSunTraceContainer;
    @BindView(R.id.hourly_weather_time_container) LinearLayout mHourlyTimeContainer;
    @BindView(R.id.weather_view_info_img) ImageView weatherImgView;
    @BindView(R.id.more_weather_detail_container) FrameLayout mMoreWeatherDetailContainer;


    public static final String KEY_FULL_SCREEN = "is_full_screen";
    public static final String KEY_INDEX = "key_index";
    private static final String KEY_SHOW_TITLE = "is_show_title";
    /**
     * isFullScreen picks the taller height for the current block. index selects which entry of
     * WeatherDataManager's city list this page loads.
     */
    boolean isFullScreen;
    int index;

    /**
     * Written by setWeatherAvailable. While it is false, updateDialogPosition does nothing, so the
     * hourly dialog never moves over placeholder data.
     */
    private boolean weatherInfoAvailable = false;

    /**
     * Callbacks supplied by the host through the setters near the end of the class. Both may be
     * null, and every call site checks that.
     */
    private WeatherScrollListener scrollListener;
    private WeatherStateListener stateListener;

    /**
     * The last non-null humidity data. It is passed whole to the detail activity, and it keeps its
     * old value when setHumidityInfo receives null.
     */
    private HumidityEntity humidityEntity;

    /**
     * Tracks whether the hourly detail rows are expanded. toggleHourlyDetail flips it and reads it
     * to choose the button drawable.
     */
    private boolean detailExpanded = false;

    /**
     * When a flag is true, its animation plays the next time the view is found fully in view. Each
     * play sets it to false, and each reset path sets it back to true.
     */
    private boolean aqiShouldAnimate = true;
    private boolean sunTraceShouldAnimate = true;

    /**
     * The scroll position seen by the last settle check. MSG_CHECK_SCROLL compares the current
     * position against it.
     */
    private int lastScrollY = 0;
    private static final String TAG = "WeatherHomeActivity";
    /**
     * The last dim alpha passed to applyAlpha. Each new wave play and bird fade starts from it, so
     * scenes keep the current dimming.
     */
    private float alpha = 1.0f;
    /**
     * When false, the title is hidden, and applyScrollAlpha and applyBackground leave the views
     * untouched.
     */
    boolean showTitle = true;

    /**
     * Runs when the page becomes visible. It schedules one delayed visibility check and restarts
     * the current scene if one has been built.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        if (mHandler.hasMessages(MSG_SCROLL_SETTLE)) {
            mHandler.removeMessages(MSG_SCROLL_SETTLE);
        }
        // The visibility check is delayed 500 ms, and any previously queued one is dropped, so
        // views have time to lay out before the AQI and sun trace animations are decided.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLL_SETTLE, mAqiView), 500);
        // Animations resume only after a scene has been inflated at least once.
        if (nightInflated || sunnyInflated || cloudyInflated) {
            startAnimations();
        }
    }

    /**
     * Clears the animating flag and stops the current scene. Messages already queued stay in the
     * handler and end on their next delivery.
     */
    @Override
    protected void onFragmentInvisible() {
        stopAnimations();
    }

    @Override
    protected void onFragmentDestroy() {
        // Running trend animations are cancelled before teardown so they don't keep running after
        // the fragment is destroyed.
        if (mTrendView != null && mTrendView.isAnimating()) {
            mTrendView.cancelAnimation();
        }
        if (mHourlyTrendView != null && mHourlyTrendView.isAnimating()) {
            mHourlyTrendView.cancelAnimation();
        }
        super.onFragmentDestroy();
    }

    /**
     * Keeps the attached context for launching activities from click handlers.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.weather_home_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each argument is read only when present. Otherwise the fields keep their defaults: not
        // full screen, index 0, and title shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_FULL_SCREEN)) {
                isFullScreen = bundle.getBoolean(KEY_FULL_SCREEN, false);
            }
        }
        if (bundle != null) {
            if (bundle.containsKey(KEY_INDEX)) {
                index = bundle.getInt(KEY_INDEX);
            }
        }
        if (bundle != null) {
            if (bundle.containsKey(KEY_SHOW_TITLE)) {
                showTitle = bundle.getBoolean(KEY_SHOW_TITLE, false);
            }
        }

        screenWidth = DimenUtil.getDisplayMetrics().widthPixels;
        screenHeight = DimenUtil.getDisplayMetrics().heightPixels;
        sunTracePaddingTop = getResources().getDimensionPixelSize(R.dimen.sun_trace_container_padding_top);
        // The page scroll listener drives dimming and the title. The touch listener starts the
        // settle polling that triggers the section animations.
        mScrollView.setOnScrollChangeListener(scrollChangeListener);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // With fillViewport, content shorter than the screen is stretched to the viewport height.
        mScrollView.setFillViewport(true);
        mScrollView.setOnTouchListener(touchListener);

        // Child counts are read from the inflated layout and fix how many items can ever be shown.
        // They are static, so they are shared across fragment instances.
        alertCount = mAlertWeatherContainer.getChildCount();
        dailyCount = mDailyDetailContainer.getChildCount();
        hourlyCount = mHourlyDetailContainer.getChildCount();
        // Runs before the width setup. The current block's height depends on how many cities are
        // saved when the view is created.
        adjustCurrentHeight();
        // The screen width minus both side margins is split into 5 daily columns and 6 hourly
        // columns. Example: 1080 px width and 40 px margins give 1000 px, so daily items are 200
        // px and hourly items 166 px.
        int width = (int) screenWidth - (int) (2 * getResources().getDimension(R.dimen.weather_daily_detail_day_margin_start_end));
        int itemWidth = width / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < dailyCount; i++) {
            View childView = mDailyDetailContainer.getChildAt(i);
            childView.setLayoutParams(params);
        }
        // Integer division drops the remainder. Example: 1000 px split into 6 columns gives 166 px
        // each, which uses 996 px.
        itemWidth = width / 6;
        params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < hourlyCount; i++) {
            // The time labels and the detail cells share the same widths so that they line up
            // column by column.
            mHourlyTimeContainer.getChildAt(i).setLayoutParams(params);
            mHourlyDetailContainer.getChildAt(i).setLayoutParams(params);
        }
        // Horizontal scrolling of the hourly strip only moves the floating dialog, passing pos as
        // false.
        mHourlyForecasts.setOnScrollChangeListener(hourlyScrollChangeListener);

        if (showTitle) {
            titleTxt.setVisibility(View.VISIBLE);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        // Shows the loading text and placeholder trends first. loadWeather then asks the presenter
        // for this city, allowing cached data.
        setWeatherAvailable(false, true);
        loadWeather(false, true);
        // With a maximum of 100, the humidity percent set later maps directly onto the arc. For
        // example, 56 fills 56% of it.
        mArcWeatherProgressBar.setMaxProgress(100);
        mForecasts.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The arrow is hidden within 20 px of the right end, which assumes the content is
                // three screens wide.
                if ((3 * screenWidth - (mForecasts.getWidth() + scrollX)) < 20) {
                    weaArrowImg.setVisibility(View.INVISIBLE);
                } else {
                    weaArrowImg.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Sets the current-weather block height from one of two dimensions, minus 16 dp when more than
     * one city is saved. Example: full screen with two cities gives weather_content_height_full
     * minus 16 dp in pixels.
     */
    private void adjustCurrentHeight() {
        boolean more = WeatherDataManager.getInstance().getSize() > 1;
        // With more than one city saved, the current block is 16 dp shorter.
        int moreHeight = more ? CalendarUtil.dpToPx(App.appContext, 16) : 0;
        ViewGroup.LayoutParams params = mWeatherViewCurrent.getLayoutParams();
        if (isFullScreen) {
            params.height = getResources().getDimensionPixelSize(R.dimen.weather_content_height_full) - moreHeight;
        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.weather_content_height) - moreHeight;
        }
        mWeatherViewCurrent.setLayoutParams(params);
    }



    /**
     *设置晴天背景
     */
    private void setSunnyBackground() {
        allView.setBackgroundResource(R.drawable.forecast_bg_sunnny);
    }

    /**
     * 从本地获取地址信息
     */
    private void loadLocationInfo() {
        if (!LocationPrefs.isLocationExpired()) {
            province = LocationPrefs.getProvince();
            city = LocationPrefs.getCity();
            district = LocationPrefs.getDistrict();
        }

        Log.i(TAG, "loadLocationInfo() -->> mProvince = " + province + " mCity = " + city +
                " mDistrict = " + district);
        // A network location lookup is made only when any cached part of the address is missing or
        // expired.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            //没有定位权限
            if (ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "loadLocationInfo() -->> has no permission");
                ToastUtils.showToast("没有定位权限");
                // Without the permission, no lookup or request is made, and the title stays as it
                // was.
                return;
            }
            //初始化定位
            if (locationClient == null) {
                // The client is created lazily. After a result it is destroyed again, so each
                // lookup builds a new one.
                initLocationClient();
            }
            if (locationClient != null) {
                // Stops any lookup that is still running before starting a single new one.
                locationClient.stopLocation();
                locationClient.startLocation();
            }
        } else {
            // On the cached path, the weather request is sent at once, without waiting for a
            // location fix.
            titleTxt.setText(district);
            requestWeather();
        }
    }

    /**
     * 初始化定位客户端
     */
    private void initLocationClient() {
        // The listener handles exactly one result, then stops and releases the client. A null
        // location is treated the same as an error code.
        locationLisener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // The location library reports success with error code 0. Any other code is
                    // logged with its error text.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功
                        handleLocationSuccess(amapLocation);
                    } else {
                        //定位失败
                        AppLog.logErrorWithTag(TAG, "onLocationChanged() -->> amapLocation.getErrorCode() = " +
                                amapLocation.getErrorCode() + " ,errInfo:" + amapLocation.getErrorInfo());
                        onLocationFailed();
                    }
                } else {
                    onLocationFailed();
                }
                // With a one-shot location, the client is released after the first result, success
                // or failure.
                stopLocation();
                destroyLocationClient();
            }
        };
        // The client is built on the application context rather than the fragment's context.
        locationClient = new AMapLocationClient(App.appContext);
        locationClient.setLocationListener(locationLisener);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        // The address option makes the result carry the province, city and district names that
        // handleLocationSuccess reads.
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Takes the names from a successful fix, shows the district as the title, and saves the
     * address to LocationPrefs so later lookups can reuse it until it expires. It then requests
     * weather for the new address.
     */
    private void handleLocationSuccess(AMapLocation amapLocation) {
        String newProvince = amapLocation.getProvince();
        String newCity = amapLocation.getCity();
        String newDistrict = amapLocation.getDistrict();
        Log.d(TAG, "handleSuccessResult() -->> province = " + newProvince + " city = " + newCity +
                " district = " + newDistrict + " country = " + amapLocation.getCountry());
        province = newProvince;
        city = newCity;
        district = newDistrict;
        titleTxt.setText(district);
        LocationPrefs.saveLocation(province, city, district);
        requestWeather();
    }

    /**
     * Asks the presenter for weather at the current address. It then either shows cached humidity
     * or requests fresh humidity data.
     */
    private void requestWeather() {
        ((WeatherHomePresenter) getP()).loadData(province, city, district);
        // Cached humidity is reused while the account cache is valid, and otherwise it is fetched
        // with the country fixed to China.
        if (AccountSettings.isCacheValid() && WeatherHelper.getHumidity() != null) {
            setHumidityInfo(WeatherHelper.getHumidity());
        } else {
            ((WeatherHomePresenter) getP()).loadHumidity("中国", province, city, district);
        }
    }

    /**
     * Called from the location listener just before the client is destroyed, while locationClient
     * is still set.
     */
    public void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * Setting everything to null makes the next loadLocationInfo build a fresh client and
     * listener.
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
        locationLisener = null;
    }

    /**
     * 定位失败处理
     */
    private void onLocationFailed() {
    }

    @Override
    public Object newP() {
        return newPresenter();
    }

    public WeatherHomePresenter newPresenter() {
        return new WeatherHomePresenter();
    }


    /**
     * Flips between collapsed and expanded. It shows or hides the hourly detail rows and swaps the
     * toggle button between the open and close drawables.
     */
    private void toggleHourlyDetail() {
        int visible;
        if (detailExpanded) {
            visible = View.GONE;
            detailExpanded = false;
        } else {
            detailExpanded = true;
            visible = View.VISIBLE;
        }
        if (mShowDetail != null) {
            mShowDetail.setBackground(getResources().getDrawable(detailExpanded ?
                    R.drawable.vector_hourly_weather_close : R.drawable.vector_hourly_weather_open));
        }
        mHourlyDetailContainer.setVisibility(visible);
    }

    /**
     * 天气数据刷新后更新UI
     */
    public void refreshUI(WeatherDetailDTO weatherDetail) {
        // If the views are not bound, the call is ignored and the data is not stored.
        if (mCurrentTemp == null) {
            return;
        }
        Log.d(TAG, "refreshUI() -->> weatherDetail = " + weatherDetail);
        if (weatherDetail != null) {
            // The data is stored before the guarded block, so it is kept even when the manager
            // calls below throw.
            this.weatherDetail = weatherDetail;
            try {
                // Exceptions here are caught so that a failure in caching or in the current-item
                // check does not stop the UI update below.
                boolean currentShowed = isCurrentShowed(weatherDetail);
                Log.i(TAG, "refreshUI() -->> province = " + weatherDetail.province + " city = " + weatherDetail.city +
                        " country = " + weatherDetail.county + " isCurrentShowed = " + currentShowed);
                //是否需要持久化缓存
                if (WeatherDataManager.getInstance().containsWeather(weatherDetail)) {
                    WeatherDataManager.getInstance().saveWeather(weatherDetail);
                }
                // The host hears about a change only when the data belongs to the currently
                // selected city.
                if (stateListener != null && currentShowed) {
                    stateListener.onWeatherChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Resets the scroll dimming to none before the new background and animations are
            // applied.
            applyScrollAlpha(0f);
            applyBackground();
            // Passing false skips the dimming of yesterday's column. For empty data, it also
            // chooses the unavailable text over the loading text.
            setWeatherDetail(weatherDetail, false);
            updateAqi(weatherDetail);
            updateSunTrace(weatherDetail);
            setupDailyClicks(weatherDetail);
            // The summary joins value and description with a slash. Example: AQI 75 with
            // description d gives "75/d".
            String hintAqi = weatherDetail.aqivalue+"/"+weatherDetail.aqidesc;
            humidityTxt3.setText(hintAqi);
            // The current icon uses today's day or night state, which is computed from the sunrise
            // and sunset in astro.
            int type = ApkInstaller.getIcon(weatherDetail.weathercon, ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
            weatherImgView.setImageResource(type);

            // Runs after applyBackground, so the scene that starts matches the weatherType that
            // was just chosen.
            startAnimations();
        } else {
            if (stateListener != null) {
                stateListener.onWeatherEmpty();
            }
        }
    }

    /**
     * The data counts as showing when province, city and county all match the selected city's
     * entry, using the manager's own comparison helpers.
     */
    private boolean isCurrentShowed(WeatherDetailDTO newWeatherData) {
        int currentIndex = WeatherDataManager.getInstance().getCurrentIndex();
        // Looks up the currently selected city. This assumes the manager's list contains the
        // current index.
        WeatherDetailDTO currentDto = WeatherDataManager.getInstance().getWeatherList().get(currentIndex);
        return WeatherDataManager.isSameProvince(currentDto.province, newWeatherData.province)
                && WeatherDataManager.isSameCity(currentDto.city, newWeatherData.city)
                && WeatherDataManager.isSameCounty(currentDto.county, newWeatherData.county);
    }

    /**
     * Dims the page as it scrolls. scale runs from 0 at the top to 1 at full dim. The tint colours
     * come from ColorHelper.withAlpha using scale, and the scene views get the matching alpha.
     * Example: scale 0.5 gives a scene alpha of 0.7.
     */
    public void applyScrollAlpha(float scale) {
        if (showTitle) {
            int topBgColor = ColorHelper.withAlpha(ColorHelper.getColor(R.color.transparent40), scale);
            int botBgColor = ColorHelper.withAlpha(ColorHelper.getColor(R.color.transparent10), scale);

            if (allView != null) {
                // Sunny and cloudy scenes with animations enabled draw their own bottom layers, so
                // the root background gets the lighter tint.
                if (animEnabled && (weatherType == TYPE_SUNNY || weatherType == TYPE_CLOUDY)) {
                    allView.setBackgroundTintList(ColorStateList.valueOf(botBgColor));
                } else {
                    allView.setBackgroundTintList(ColorStateList.valueOf(topBgColor));
                }
            }
            // The scene bottoms are null until their stub is inflated. The sunny bottom and the
            // cloudy bridge take the darker tint, and the cloudy bottom takes the lighter one.
            if (sunnyBottom != null) {
                sunnyBottom.setBackgroundTintList(ColorStateList.valueOf(topBgColor));
            }
            if (cloudyBottom != null) {
                cloudyBottom.setBackgroundTintList(ColorStateList.valueOf(botBgColor));
            }
            if (cloudyBridge != null) {
                cloudyBridge.setBackgroundTintList(ColorStateList.valueOf(topBgColor));
            }

            // scale 0 gives full alpha 1.0, and scale 1 gives 1 - 0.6 = 0.4.
            float animatedAlpha = 1f - DIM_ALPHA * scale;
            applyAlpha(animatedAlpha);
        }
    }

    /**
     * Chooses the page background from the weather code and the day or night state, and sets
     * weatherType to match. It does nothing when the title is hidden or no data has been stored.
     */
    private void applyBackground() {
        if (showTitle && weatherDetail != null) {
            Drawable background;
            // getDayTime returning 0 takes this branch. The weather code "01" uses its background
            // alone and forces the night scene, while other codes get a 50% translucent layer over
            // their background.
            if (ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset) == 0) {
                if (!TextUtils.equals(weatherDetail.weathercon, "01")) {
                    int res = ApkInstaller.getForecastBackground(weatherDetail.weathercon, ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
                    Drawable[] background1 = new Drawable[2];
                    background1[0] = ApkInstaller.getDrawable(res);
                    background1[1] = new ColorDrawable(ColorHelper.getColor(R.color.transparent50));
                    background = new LayerDrawable(background1);
                    // Only the backgrounds listed in setWeatherTypeFromRes change weatherType. Any
                    // other resource keeps the previous type.
                    setWeatherTypeFromRes(res);
                } else {
                    background = ApkInstaller.getDrawable(ApkInstaller.getForecastBackground(weatherDetail.weathercon, ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset)));
                    weatherType = TYPE_NIGHT;
                }

            } else {
                int res = ApkInstaller.getForecastBackground(weatherDetail.weathercon, ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
                background = ApkInstaller.getDrawable(res);
                setWeatherTypeFromRes(res);
            }

            // The background is applied only after weatherType is set, so a later startAnimations
            // call sees the new type.
            if (allView != null) {
                allView.setBackground(background);
            }
        }
    }

    /**
     * Derives the animation type from the chosen background drawable. Unmatched resources leave
     * weatherType unchanged.
     */
    private void setWeatherTypeFromRes(int res) {
        switch (res) {
            case R.drawable.forecast_bg_sunnny:
                weatherType = TYPE_SUNNY;
                break;
            case R.drawable.forecast_bg_cloudy:
                weatherType = TYPE_CLOUDY;
                break;
            case R.drawable.forecast_bg_wind:
                weatherType = TYPE_WIND;
                break;
            case R.drawable.forecast_bg_snow:
                weatherType = TYPE_SNOW;
                break;
            case R.drawable.forecast_bg_haze:
                weatherType = TYPE_HAZE;
                break;
            case R.drawable.forecast_bg_rain:
                weatherType = TYPE_RAIN;
                break;
        }
    }

    /**
     * Swaps the title between the district name and a weather summary as the page scrolls. A
     * bottom of -1 means the container is missing, and then the title is left unchanged.
     */
    public void updateTitleOnScroll(int scrollY) {
        float currentWeatherBottom = getCurrentWeatherBottom();
        if (currentWeatherBottom != -1) {
            CharSequence title = null;
            // The title switches to temperature and weather type only after the current-weather
            // block has scrolled fully out of view. A bottom of 0 means it is not laid out yet.
            if (scrollY >= currentWeatherBottom && currentWeatherBottom > 0) {
                CharSequence tempStr = getCurrentTempText();
                CharSequence typeStr = getCurrentTypeText();
                if (!TextUtils.isEmpty(tempStr)) {
                    if (TextUtils.isEmpty(typeStr)) {
                        typeStr = tempStr;
                    } else {
                        // When the temperature is present, it is combined with the type through
                        // the title format string. If there is only a temperature, it is used
                        // alone.
                        typeStr = ApkInstaller.getString(R.string.title_weather, tempStr, typeStr);
                    }
                } else if (TextUtils.isEmpty(typeStr)) {
                    typeStr = null;
                }
                title = typeStr;
            }
            // Falls back to the district name whenever no weather text is available or the block
            // is still visible.
            if (title == null) {
                setCenterTitle(district);
            } else {
                setCenterTitle(title);
            }
        }
    }

    /**
     * Overloads for plain text and for a string resource. Both write to the same title view.
     */
    public void setCenterTitle(CharSequence title) {
        titleTxt.setText(title);
    }

    public void setCenterTitle(@StringRes int resId) {
        titleTxt.setText(resId);
    }

    public CharSequence getCenterTitle() {
        return titleTxt.getText();
    }

    /**
     * Returns an empty string when the view is missing, so TextUtils.isEmpty checks treat that
     * case as having no temperature.
     */
    public CharSequence getCurrentTempText() {
        if (mCurrentTemp != null) {
            return mCurrentTemp.getText();
        }
        return "";
    }

    /**
     * Example: "Rain 19/26℃" gives "Rain". A description that contains a space of its own is cut
     * at that space too.
     */
    public CharSequence getCurrentTypeText() {
        CharSequence typeText = "";
        if (mCurrentType != null) {
            String shownText = mCurrentType.getText().toString();
            // Keeps only the part before the first space. mCurrentType is set as "desc min/max℃",
            // so this drops the temperature range.
            if (shownText.contains(" ")) {
                typeText = shownText.split(" ")[0];
            } else {
                typeText = mCurrentType.getText();
            }
        }
        return typeText;
    }

    /**
     * The container's Y plus its height. -1 marks a missing view for updateTitleOnScroll.
     */
    public float getCurrentWeatherBottom() {
        return mCurrentWeatherContainer != null ?
                mCurrentWeatherContainer.getY() + mCurrentWeatherContainer.getHeight() : -1;
    }

    /**
     * Switches the current-weather area between data and placeholder views. When data is absent,
     * it fills placeholder labels and trend values. It always configures both trend views and
     * hides the hourly icons, so a later bind starts from a blank state.
     */
    private void setWeatherAvailable(boolean available, boolean isRefreshing) {
        // return when some of subviews is not initialized
        weatherInfoAvailable = available;
        if (mWeatherViewCurrent == null) {
            return;
        }

        // The unavailable text is visible exactly when the data views are hidden, so the two never
        // show together.
        mWeatherViewCurrent.findViewById(R.id.weather_view_info_unavailable).setVisibility(available ? View.GONE : View.VISIBLE);
        mWeatherViewCurrent.findViewById(R.id.weather_view_current_container).setVisibility(available ? View.VISIBLE : View.GONE);
        mCurrentWeatherContainer.setVisibility(available ? View.VISIBLE : View.GONE);
        mWeatherViewCurrent.findViewById(R.id.weather_view_alert).setVisibility(available ? View.VISIBLE : View.GONE);
        mHourlyWeatherDialogContainer.setVisibility(available ? View.VISIBLE : View.GONE);
        mAlertWeatherContainer.setVisibility(available ? View.VISIBLE : View.GONE);

        // The first daily column (yesterday) is dimmed to DIM_ALPHA_2.
        if (isRefreshing) {
            View dailyWeatherItem = mDailyDetailContainer.getChildAt(0);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_day).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_date).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_icon).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_con).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_wind).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_wind_speed).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_aqi).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_aqi_indicator).setAlpha(DIM_ALPHA_2);
            dailyWeatherItem.findViewById(R.id.daily_weather_detail_min_max_txt).setAlpha(DIM_ALPHA_2);
        }

        if (!available) {

            // isRefreshing picks the message: loading while a request is pending, and unavailable
            // otherwise.
            int strId = isRefreshing ? R.string.weather_info_loading : R.string.weather_info_unavailable;
            ((TextView) mWeatherViewCurrent.findViewById(R.id.weather_view_info_unavailable)).setText(strId);

            // Placeholder temperatures use MAX_VALUE and MIN_VALUE sentinels so the trend views
            // can tell that no data is present.
            maxTemps.clear();
            minTemps.clear();
            hourlyTemps.clear();
            // Each placeholder day gets a weekday label from its offset and the icon for code "0"
            // in daytime. The max and min lists receive one sentinel pair per column.
            for (int i = 0; i < dailyCount; i++) {
                maxTemps.add(Integer.MAX_VALUE);
                minTemps.add(Integer.MIN_VALUE);
                View dailyWeatherItem = mDailyDetailContainer.getChildAt(i);
                ((TextView) dailyWeatherItem.findViewById(R.id.daily_weather_detail_day)).setText(ApkInstaller.getDayOfWeek(i, false));
                ((ImageView) dailyWeatherItem.findViewById(R.id.daily_weather_detail_icon)).setImageResource(ApkInstaller.getIcon("0", 1));
            }
            // Placeholder hours are labelled by their offset from now, and each gets a MAX_VALUE
            // temperature.
            for (int i = 0; i < hourlyCount; i++) {
                hourlyTemps.add(Integer.MAX_VALUE);
                ((TextView)mHourlyTimeContainer.getChildAt(i)).setText(ApkInstaller.getHourLabelByOffset(i));
            }

        }


        // The daily trend dims yesterday at DIM_ALPHA. The hourly trend keeps its last hour
        // undimmed. Both receive the column counts for their placeholder drawing.
        if (mTrendView != null) {
            mTrendView.setWeatherInfoAvailable(available);
            mTrendView.setUnavailableSize(dailyCount);
            mTrendView.setYesterdayDim(true);
            mTrendView.setYesterdayDimAlpha(DIM_ALPHA);
            if (!available) {
                mTrendView.setTemperatures(maxTemps, minTemps, true);
            }
            mTrendView.setVisibility(View.GONE);
        }

        if (mHourlyTrendView != null) {
            mHourlyTrendView.setWeatherInfoAvailable(available);
            mHourlyTrendView.setUnavailableSize(hourlyCount);
            mHourlyTrendView.setLastHourDim(false);
            mHourlyTrendView.setLastHourDimAlpha(DIM_ALPHA);
            if (!available) {
                mHourlyTrendView.setTemperatures(hourlyTemps, true);
            }
            // Reads the current width. Before layout this is 0, which puts the dialog in its
            // default position.
            hourlyTrendWidth = mHourlyTrendView.getWidth();
        }

        if (mHourlyTrendIconContainer != null) {
            // Hides every hourly icon child, including the last one.
            for (int i = 0; i < hourlyCount; i++) {
                View icon = mHourlyTrendIconContainer.getChildAt(i);
                if (icon != null && icon.getVisibility() == View.VISIBLE) {
                    icon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows the sun trace only when sunrise and sunset are both present and valid. Showing it
     * resets the trace and re-arms its animation for the next visibility check.
     */
    public void updateSunTrace(WeatherDetailDTO weatherDetailDTO) {
        String sunrise = null;
        String sunset = null;
        boolean hasSunrise = false;
        if (weatherDetailDTO != null && weatherDetailDTO.astro != null) {
            WeatherDetailDTO.AstroDTO astro = weatherDetailDTO.astro;
            WeatherDetailDTO.AstroDTO.SunDTO sunriseDTO = astro.sunrise;
            WeatherDetailDTO.AstroDTO.SunDTO sunsetDTO = astro.sunset;
            if (sunriseDTO != null && sunsetDTO != null) {
                sunrise = sunriseDTO.time;
                sunset = sunsetDTO.time;
                // The sun trace is shown only if both times pass ColorHelper's validity check.
                hasSunrise = ColorHelper.isValidSunTime(sunrise, sunset);
            }
        }
        if (!hasSunrise) {
            hideSunTrace();
        } else {
            if (mSunTraceSeparator != null) {
                mSunTraceSeparator.setVisibility(View.VISIBLE);
            }
            if (mSunTraceContainer != null) {
                mSunTraceContainer.setVisibility(View.VISIBLE);
            }
            if (mSunTraceView != null) {
                mSunTraceView.setSunTime(sunrise, sunset);
                mSunTraceView.reset();
                sunTraceShouldAnimate = true;
            }
        }
    }

    /**
     * Fills the AQI section, or hides it when data is missing or the AQI is 0. The colour
     * background follows the level that ApkInstaller derives from the value.
     */
    public void updateAqi(WeatherDetailDTO weatherDetailDTO) {
        if (weatherDetailDTO == null) {
            hideAqi();
            return;
        }
        int aqi = weatherDetailDTO.aqivalue;
        // An AQI of 0 is treated as no data and hides the whole AQI section.
        if (aqi == 0) {
            hideAqi();
            return;
        }
        String aqiDesc = weatherDetailDTO.aqidesc;
        mAqiColorBg.setBackgroundResource(ApkInstaller.getAqiBackground(ApkInstaller.getAqiLevel(aqi)));
        // Each pollutant value is formatted through its string resource before the sub- and
        // superscript ranges are applied.
        String pm25 = getResources().getString(R.string.aqi_pm25, weatherDetailDTO.pm25);
        String pm10 = getResources().getString(R.string.aqi_pm10, weatherDetailDTO.pm10);
        String so2 = getResources().getString(R.string.aqi_so2, weatherDetailDTO.so2);
        String no2 = getResources().getString(R.string.aqi_no2, weatherDetailDTO.no2);

        mAqiPm25.setText(buildAqiSpan(pm25, 2, 5, pm25.length() - 1, pm25.length()));
        // The subscript covers the pollutant digits: "PM2.5" spans 2 to 5, and the two-letter
        // formulas span 2 to 3. The last character is set as superscript.
        mAqiPm10.setText(buildAqiSpan(pm10, 2, 4, pm10.length() - 1, pm10.length()));
        mAqiSo2.setText(buildAqiSpan(so2, 2, 3, so2.length() - 1, so2.length()));
        mAqiNo2.setText(buildAqiSpan(no2, 2, 3, no2.length() - 1, no2.length()));
        // Resetting the anchor and setting the flag makes the AQI dial animate again the next time
        // it is fully in view.
        mAqiView.setAqiValue(aqi);
        mAqiView.setAqiDesc(aqiDesc);

        mAqiInfo.setVisibility(View.VISIBLE);
        mAqiView.setVisibility(View.VISIBLE);
        if (mAqiLayout != null) {
            mAqiLayout.setVisibility(View.VISIBLE);
        }
        aqiShouldAnimate = true;
        mAqiView.resetAnchor();
    }

    /**
     * Applies a subscript and a 0.75 relative size to one end-exclusive range, and a superscript
     * and a 0.75 relative size to another. setSpan throws if a range runs past the text, so the
     * formatted string must be long enough for both ranges.
     */
    private SpannableString buildAqiSpan(String text, int subStart, int subEnd, int superStart, int superEnd) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new SubscriptSpan(), subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(.75f), subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new SuperscriptSpan(), superStart, superEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(.75f), superStart, superEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void hideAqi() {
        // getResources returning null is taken to mean the fragment is detached, so nothing is
        // touched.
        if (getResources() == null) {
            return;
        }
        if (mAqiInfo != null) {
            mAqiInfo.setVisibility(View.GONE);
        }
        if (mAqiView != null) {
            mAqiView.setVisibility(View.GONE);
        }
        if (mAqiLayout != null) {
            mAqiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the separator and the container, so no empty gap is left where the trace would
     * be.
     */
    private void hideSunTrace() {
        if (mSunTraceSeparator != null) {
            mSunTraceSeparator.setVisibility(View.GONE);
        }
        if (mSunTraceContainer != null) {
            mSunTraceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one full weather record. It fills the current block, the alert rows, the daily and
     * hourly columns and their trend lists, then the hourly icons and dialog, and finally scrolls
     * both strips to the start. Empty data switches to placeholders instead.
     */
    public void setWeatherDetail(WeatherDetailDTO weatherDetail, boolean isRefreshing) {

        // Missing data still refreshes the trends, so the placeholder temperatures set in
        // setWeatherAvailable are drawn.
        if (weatherDetail == null || isWeatherEmpty(weatherDetail)) {
            Log.i(TAG, "Has no weather info for weather ");
            setWeatherAvailable(false, isRefreshing);
            refreshTrends();
            return;
        }

        setWeatherAvailable(true, isRefreshing);

        if (mCurrentTemp != null) {
            mCurrentTemp.setText(String.valueOf(weatherDetail.temperature));//设置实时温度
        }
        /**
         * 阴/雨 19/26℃
         */
        WeatherDetailDTO.DailyDTO.TemperatureDTOX temperature = weatherDetail.daily.temperature.get(1);
        mCurrentType.setText(weatherDetail.weathercondesc + " " + temperature.min + "/" + temperature.max + getString(R.string.wendu));

        // Today's wind direction and scale are written to mAqiInfo, separated by two spaces.
        WeatherDetailDTO.DailyDTO.WindDTOX windDTO = weatherDetail.daily.wind.get(1);
        mAqiInfo.setText(windDTO.directiondesc + "  " + windDTO.scaledesc);


        // Single-digit non-negative temperatures get a fixed left margin of 50 px. The margin is
        // never reset for later wider values.
        if (weatherDetail.temperature >= 0 && weatherDetail.temperature < 10 && mCurrentTemp != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCurrentTemp.getLayoutParams();
            layoutParams.leftMargin = 50;
            mCurrentTemp.setLayoutParams(layoutParams);
        }

        // The lists are emptied before refilling, so they never mix old and new days.
        maxTemps.clear();
        minTemps.clear();
        hourlyTemps.clear();

        /**
         * 天气警告
         */
        WeatherDetailDTO.AlertDTO alertWeather = weatherDetail.alert;
        // An alert block with a null or empty content list counts as no alerts, and every alert
        // row is hidden.
        boolean hasAlertInfo = alertWeather != null &&
                alertWeather.getContent() != null && alertWeather.getContent().size() != 0;
        if (hasAlertInfo) {
            int size = alertWeather.getContent().size();
            for (int i = 0; i < size; i++) {
                // Only as many alerts are shown as there are prebuilt alert rows. Extra alerts are
                // dropped with a log line.
                if (i >= alertCount) {
                    Log.e(TAG, "refreshWeatherUI alertWeather --> i >= " + alertCount);
                    break;
                }
                // Rows show the alerts in reverse order. Example: with 3 alerts, row 0 shows item
                // 2 and row 2 shows item 0. Each indicator is coloured from its alert code.
                View alertWeatherContainerChild = mAlertWeatherContainer.getChildAt(i);
                ((GradientDrawable) ((TextView) alertWeatherContainerChild.findViewById(R.id.weather_view_alert_indicator)).getBackground()).setColor(getResources().getColor(ApkInstaller.getAlertColorRes(alertWeather.getContent().get(size - 1 - i).getCode())));
                ((TextView) alertWeatherContainerChild.findViewById(R.id.weather_view_alert_detail_text)).setText(alertWeather.getContent().get(size - 1 - i).getShorttitle());
                alertWeatherContainerChild.setVisibility(View.VISIBLE);
                // Captures the reversed index so that the click opens the same alert the row
                // shows.
                int index = size - 1 - i;
                WeatherDetailDTO.AlertDTO alertInfo = weatherDetail.alert;
                alertWeatherContainerChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The alert screen receives the whole alert block and the position of the
                        // tapped alert in it.
                        Intent weatherIntent = new Intent(mContext, WeatherAlertActivity.class);
                        weatherIntent.putExtra("index", index);
                        weatherIntent.putExtra("alertInfo", alertInfo);
                        mContext.startActivity(weatherIntent);
                    }
                });
            }
            // Rows past the alert count are hidden so stale alerts from a previous city don't
            // remain visible.
            if (size < alertCount) {
                for (int i = size; i < alertCount; i++) {
                    View alertWeatherContainerChild = mAlertWeatherContainer.getChildAt(i);
                    alertWeatherContainerChild.setVisibility(View.GONE);
                }
            }
        } else {
            // With no alerts, all rows are hidden, so a previous city's alerts do not remain on
            // screen.
            for (int i = 0; i < alertCount; i++) {
                View alertWeatherContainerChild = mAlertWeatherContainer.getChildAt(i);
                alertWeatherContainerChild.setVisibility(View.GONE);
            }
        }

        /*******************************************天气预报 >>begin<<********************************/
        /**
         * 天气预报
         */
        WeatherDetailDTO.DailyDTO dailyWeather = weatherDetail.daily;
        if (dailyWeather != null) {
            // The loop follows the size of the temperature list, but reads weathercon, wind and
            // aqi with the same i. Each of those lists must be at least as long as the temperature
            // list.
            int size = dailyWeather.temperature.size();
            for (int i = 0; i < size; i++) {
                // Forecast days beyond the prebuilt columns are skipped. maxTemps and minTemps
                // then hold at most dailyCount entries.
                if (i >= dailyCount) {
                    Log.e(TAG, "refreshWeatherUI dailyWeather --> i >= " + dailyCount);
                    break;
                }
                int temlow = dailyWeather.temperature.get(i).min;
                int temhigh = dailyWeather.temperature.get(i).max;
                int weatherIconType = 0;
                // Each day's date gives both the weekday label and the formatted date shown under
                // it.
                String date = dailyWeather.weathercon.get(i).date;
                // Only today (index 1) uses the real day/night state. Other days always use the
                // daytime icon.
                if (i == 1) {
                    weatherIconType = ApkInstaller.getIcon(dailyWeather.weathercon.get(i).value, ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
                } else {
                    weatherIconType = ApkInstaller.getIcon(dailyWeather.weathercon.get(i).value, 1);
                }


                String weatherconDesc = dailyWeather.weathercon.get(i).desc;
                String windDesc = dailyWeather.wind.get(i).directiondesc;
                String windSpeed = dailyWeather.wind.get(i).scaledesc;
                String minMaxTxt = dailyWeather.temperature.get(i).min + "/" + dailyWeather.temperature.get(i).max + getString(R.string.wendu);
                String windDirection = ApkInstaller.getDayOfWeekFromDate(i, date, false);

                View dailyWeatherContainerChild = mDailyDetailContainer.getChildAt(i);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_day)).setText(windDirection);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_date)).setText(ApkInstaller.formatDate(i, date));
                ((ImageView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_icon)).setImageResource(weatherIconType);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_con)).setText(weatherconDesc);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_wind)).setText(windDesc);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_wind_speed)).setText(windSpeed);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_aqi)).setText(dailyWeather.aqi.get(i).desc);
                ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_min_max_txt)).setText(minMaxTxt);
                // The indicator's stroke and fill both take the colour that ApkInstaller picks for
                // that day's AQI value.
                GradientDrawable aqiIdctrDrawable = ((GradientDrawable) ((TextView) dailyWeatherContainerChild.findViewById(R.id.daily_weather_detail_aqi_indicator)).getBackground());
                aqiIdctrDrawable.setStroke(1, getResources().getColor(ApkInstaller.getAqiColor(dailyWeather.aqi.get(i).aqi)));
                aqiIdctrDrawable.setColor(getResources().getColor(ApkInstaller.getAqiColor(dailyWeather.aqi.get(i).aqi)));
                maxTemps.add(temhigh);
                minTemps.add(temlow);
            }
            // The daily trend is given the collected highs and lows once, after all columns are
            // filled.
            setDailyTrendTemps(maxTemps, minTemps);
        }
        /*******************************************天气预报 >>end<<********************************/

        /*******************************************逐小时预报 >>begin<<********************************/
        /**
         * 逐小时预报
         */
        WeatherDetailDTO.HourlyDTO hourlyWeather = weatherDetail.hourly;
        // Stored even when null. updateDialogPosition then returns early and leaves the dialog
        // where it was.
        hourlyDto = weatherDetail.hourly;
        if (hourlyWeather != null) {
            // As in the daily loop, weathercon, wind and aqi are read by the same index as
            // temperature and must be at least as long.
            int size = hourlyWeather.temperature.size();
            for (int i = 0; i < size; i++) {
                // Hours beyond the prebuilt columns are ignored, so hourlyTemps holds at most
                // hourlyCount entries.
                if (i >= hourlyCount) {
                    Log.e(TAG, "refreshWeatherUI hourlyWeather --> i >= " + hourlyCount);
                    break;
                }

                WeatherDetailDTO.HourlyDTO.TemperatureDTO temperatureDTO = hourlyWeather.temperature.get(i);
                WeatherDetailDTO.HourlyDTO.WeatherconDTO weatherconDTO = hourlyWeather.weathercon.get(i);
                int tem = temperatureDTO.value;
                String hourlyTxt = weatherconDTO.datetime;
                String weatherconDesc = weatherconDTO.desc;

                WeatherDetailDTO.HourlyDTO.WindDTO hourlyWindDTO = hourlyWeather.wind.get(i);
                String windDesc = hourlyWindDTO.directiondesc;
                String windSpeed = hourlyWindDTO.scaledesc;
                View hourlyWeatherContainerChild = mHourlyDetailContainer.getChildAt(i);
                ((TextView) mHourlyTimeContainer.getChildAt(i)).setText(ApkInstaller.getHourLabelFromTime(i, hourlyTxt));
                ((TextView) hourlyWeatherContainerChild.findViewById(R.id.hourly_weather_detail_con)).setText(weatherconDesc);
                ((TextView) hourlyWeatherContainerChild.findViewById(R.id.hourly_weather_detail_wind)).setText(windDesc);
                ((TextView) hourlyWeatherContainerChild.findViewById(R.id.hourly_weather_detail_wind_speed)).setText(windSpeed);
                ((TextView) hourlyWeatherContainerChild.findViewById(R.id.hourly_weather_detail_aqi)).setText(hourlyWeather.aqi.get(i).desc);
                GradientDrawable aqiIdctrDrawable = ((GradientDrawable) ((TextView) hourlyWeatherContainerChild.findViewById(R.id.hourly_weather_detail_aqi_indicator)).getBackground());
                aqiIdctrDrawable.setStroke(1, getResources().getColor(ApkInstaller.getAqiColor(hourlyWeather.aqi.get(i).aqi)));
                aqiIdctrDrawable.setColor(getResources().getColor(ApkInstaller.getAqiColor(hourlyWeather.aqi.get(i).aqi)));
                hourlyTemps.add(tem);
            }
            setHourlyTrendTemps(hourlyTemps);
        }
        /*******************************************逐小时预报 >>end<<********************************/

        refreshTrends();

        // Places the icons first, then changes the container height. The layout listener that
        // follows repositions the dialog and hides any icons it covers.
        setHourlyTrends(hourlyDto);
        // Both forecast strips scroll back to the start after new data is bound.
        setScrollX(0);
    }

    /**
     * Data missing any of these fields is treated as unavailable, and the placeholder state is
     * shown.
     */
    private boolean isWeatherEmpty(WeatherDetailDTO weatherData) {
        return weatherData == null || weatherData.weathercon == null ||
                weatherData.weathercondesc == null || weatherData.daily == null ||
                weatherData.wind == null;
    }

    /**
     * Changes only the vertical position and keeps the current horizontal scroll.
     */
    public void setScrollY(int y) {
        if (mScrollView != null) {
            mScrollView.scrollTo(mScrollView.getScrollX(), y);
        }
    }

    /**
     * Both forecast strips are moved to the same x.
     */
    public void setScrollX(int x) {
        if (mForecasts != null) {
            mForecasts.scrollTo(x, mForecasts.getScrollY());
        }
        if (mHourlyForecasts != null) {
            mHourlyForecasts.scrollTo(x, mHourlyForecasts.getScrollY());
        }
    }

    /**
     * The icons are placed before the height change, so the dialog pass that follows layout can
     * test them for overlap.
     */
    private void setHourlyTrends(WeatherDetailDTO.HourlyDTO hourlyDto) {
        updateHourlyIcons(hourlyDto);
        updateHourlyTrendHeight();
    }

    private void updateHourlyIcons(WeatherDetailDTO.HourlyDTO hourlyDto) {
        if (mHourlyTrendIconContainer == null || mHourlyTrendView == null  || hourlyDto == null) {
            return;
        }
        List<WeatherDetailDTO.HourlyDTO.WeatherconDTO> weathercon = hourlyDto.weathercon;
        // A single hour or an empty list produces no icons, and any icons already placed are left
        // as they were.
        if (weathercon == null || weathercon.size() <= 1) {
            return;
        }
        // Example: hourly codes a, a, b, b, a with the same day flag give icons at hours 0, 2 and
        // 4. A change in the day flag alone can also add an icon, depending on isIconDifferent.
        iconIndexes.clear();
        int size = weathercon.size();
        boolean need;
        // Index 0 always gets an icon, and later hours get one only when the weather changes from
        // the previous hour. This keeps repeated conditions from drawing duplicate icons.
        for (int i = 0; i < size && i < hourlyCount; i++) {
            if (i == 0) {
                iconIndexes.add(0);
            } else {
                need = ApkInstaller.isIconDifferent(weathercon.get(i - 1).value ,weathercon.get(i - 1).isdaytime, weathercon.get(i).value, weathercon.get(i).isdaytime);
                if (need) {
                    iconIndexes.add(i);
                }
            }
        }
        // Icon positions come from the trend view's own point layout. The first icon container
        // child's width is passed so the points can account for icon size.
        hourlyIconPoints = mHourlyTrendView.getIconPositions(iconIndexes, mHourlyTrendIconContainer.getChildAt(0).getWidth());
        if (hourlyIconPoints != null) {
            for (int i = 0; i < hourlyIconPoints.size(); i++) {
                // Each hour has its own ImageView, taken from the icon container by hour index.
                // Point i therefore positions the view for iconIndexes.get(i).
                ImageView iconView = (ImageView) mHourlyTrendIconContainer.getChildAt(iconIndexes.get(i));
                // Only icons that are currently INVISIBLE are placed and shown.
                // setWeatherAvailable hides all of them first, so each refresh starts clean.
                if (iconView != null && iconView.getVisibility() == View.INVISIBLE) {
                    iconView.setVisibility(View.VISIBLE);
                    // The icon uses that hour's own day flag, so night hours can show night
                    // variants.
                    iconView.setImageResource(ApkInstaller.getIcon(weathercon.get(iconIndexes.get(i)).value, weathercon.get(iconIndexes.get(i)).isdaytime));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iconView.getLayoutParams();
                    // The icon is raised by its own length so that it sits above the trend point
                    // rather than on it.
                    layoutParams.setMargins((int)hourlyIconPoints.get(i).x, (int)(hourlyIconPoints.get(i).y - getResources().getDimension(R.dimen.hourly_trend_weather_icon_length)), 0, 0);
                    iconView.setLayoutParams(layoutParams);
                }

            }
        }

    }

    /**
     * Sets the hourly trend container to its fixed height. It then waits one layout pass to read
     * the real trend width and place the dialog.
     */
    private void updateHourlyTrendHeight() {
        if (mHourlyTrendContainer == null || mHourlyWeatherDialog == null) {
            return;
        }
        ViewGroup.LayoutParams params = mHourlyTrendContainer.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.hourly_weather_view_trend_height);
        mHourlyTrendContainer.setLayoutParams(params);
        // once the new height is laid out, the dialog position is updated
        mHourlyTrendContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHourlyTrendView != null) {
                    hourlyTrendWidth = mHourlyTrendView.getWidth();
                    // Re-runs the dialog placement at scroll 0 with pos forcing every field, once
                    // the real trend width is known after layout.
                    updateDialogPosition(0, true);
                }
                if (mHourlyTrendContainer != null) {
                    // The listener removes itself so it runs only for the first layout after the
                    // height change.
                    mHourlyTrendContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Moves the floating hourly dialog along the trend as the strip scrolls, and updates its
     * temperature, icon and text from the point under its centre. pos set to true forces all three
     * fields to be rewritten.
     */
    public void updateDialogPosition(int scrollX, boolean pos) {
        if (!weatherInfoAvailable || mHourlyWeatherDialogContainer == null || mHourlyWeatherDialog == null || hourlyDto == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mHourlyWeatherDialogContainer.getLayoutParams();
        // hourlyTrendWidth stays 0 until the trend view has been laid out. Until then the dialog
        // is parked at mid-screen, shifted by the current scroll.
        if (hourlyTrendWidth == 0 || mHourlyTrendView == null) {
            // before hourlyForecasts is drawn, default is displayed
            layoutParams.setMargins(((int) (screenWidth / 2f) + scrollX), 0 , 0, 0);
        } else {
            {
                int dialogHeight = mHourlyWeatherDialog.getHeight();
                int dialogWidth = mHourlyWeatherDialog.getWidth();
                int dialogMarginX = dialogWidth / 2;
                // Maps the hourly strip's horizontal scroll onto the trend view's coordinate space
                // so the dialog slides across the full trend width while the strip scrolls. The
                // factor (screenWidth - dialogWidth) / (hourlyTrendWidth - screenWidth) spreads
                // the dialog's free screen space over the scrollable range. Example: screenWidth
                // 1080, dialogWidth 200 and hourlyTrendWidth 3000 give a factor of 880 / 1920 ≈
                // 0.458, so scrollX 960 yields offsetX ≈ 440 + 960 = 1400. If hourlyTrendWidth
                // equals screenWidth, the divisor is zero.
                float offsetX = (screenWidth - dialogWidth) / (hourlyTrendWidth - screenWidth) * scrollX + scrollX;
                // The hit is looked up at the dialog's horizontal centre, so the temperature, icon
                // and description shown belong to the point under the dialog's middle.
                HourlyTrendView.HourlyTrendHit trendHit = mHourlyTrendView.findPointAt(dialogMarginX + offsetX);
                // The dialog sits above the hit point by its own height plus a margin. Example:
                // point y 300, dialog 120 and margin 10 give a top of 170.
                float top = trendHit.point.y - dialogHeight - ColorHelper.getDimension(R.dimen.hourly_weather_dialog_margin_bottom);
                int index = trendHit.index;
                int temp = trendHit.value;
                // Because && binds tighter than ||, pos forces the update even when the
                // temperature is unchanged. A forced pass rewrites the text unconditionally.
                if (mHourlyDialogTemp != null && (lastDialogTemp != temp) || pos) {
                    mHourlyDialogTemp.setText("" + temp);
                    lastDialogTemp = temp;
                }

                // The hit index is used directly on hourlyDto.weathercon, so the trend's point
                // count must not exceed that list's size.
                String icon = hourlyDto.weathercon.get(index).value;
                int isdaytime = hourlyDto.weathercon.get(index).isdaytime;
                // The icon is reloaded when either the weather code or the day/night flag changes,
                // because the same code can map to a different day and night icon. pos forces the
                // reload.
                if (mHourlyDialogIcon != null && !TextUtils.isEmpty(icon) && (!lastDialogIcon.equals(icon) || lastIsDaytime != isdaytime) || pos) {
                    mHourlyDialogIcon.setImageResource(ApkInstaller.getIcon(icon, isdaytime));
                    lastDialogIcon = icon;
                    lastIsDaytime = isdaytime;
                }

                String desc = hourlyDto.weathercon.get(index).desc;
                // When pos is true, or the text still reads "cloud", mHourlyDialogDesc is
                // dereferenced without a null check by the right-hand operands.
                if ((mHourlyDialogDesc != null && !TextUtils.isEmpty(desc) && !lastDialogDesc.equals(desc))
                        || TextUtils.equals(mHourlyDialogDesc.getText().toString(), "cloud") || pos) {
                    mHourlyDialogDesc.setText(desc);
                    lastDialogDesc = desc;
                }
                // Icons that overlap the dialog's horizontal span are hidden so the dialog never
                // sits on top of a trend icon.
                updateHourlyIconVisibility((int) offsetX);
                // The left margin is the mapped offset and the top is the computed height above
                // the point, applied in one layout update.
                layoutParams.setMargins((int) offsetX, (int) top, 0, 0);
                mHourlyWeatherDialogContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hides the trend icons covered by the dialog's horizontal span and shows them again once
     * uncovered. Example: a dialog spanning 400 to 600 hides an icon at 580 that is 40 long, but
     * leaves an icon at 620 visible.
     */
    private void updateHourlyIconVisibility(int offset) {
        if (hourlyIconPoints == null || mHourlyTrendIconContainer == null || mHourlyWeatherDialog == null || iconIndexes == null) {
            return;
        }
        int start = offset;
        int end = start + mHourlyWeatherDialog.getWidth();
        int length = (int) getResources().getDimension(R.dimen.hourly_trend_weather_icon_length);
        for (int i = 0; i < hourlyIconPoints.size(); i++) {
            int iconStart = (int) hourlyIconPoints.get(i).x;
            int iconEnd = iconStart + length;
            ImageView iconView = (ImageView) mHourlyTrendIconContainer.getChildAt(iconIndexes.get(i));
            if (iconView != null) {
                // Two ranges intersect when each one starts before the other ends. Touching edges
                // (end == iconStart) count as overlap.
                if (end >= iconStart && start <= iconEnd) {
                    if (iconView.getVisibility() == View.VISIBLE) {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (iconView.getVisibility() == View.INVISIBLE) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * These getters return the fields themselves, so callers see every later clear and refill.
     */
    public List<Integer> getMaxTemps() {
        return maxTemps;
    }

    public List<Integer> getMinTemps() {
        return minTemps;
    }

    public List<Integer> getHourlyTemps() {
        return hourlyTemps;
    }

    private void setHourlyTrendTemps(List<Integer> hourlyTemps) {
        if (mHourlyTrendView != null) {
            mHourlyTrendView.setTemperatures(hourlyTemps, true);
        }
    }

    private void setDailyTrendTemps(List<Integer> maxTemps, List<Integer> minTemps) {
        if (mTrendView != null) {
            mTrendView.setTemperatures(maxTemps, minTemps, true);
        }
    }

    /**
     * The refresh runs only when both trend views are bound.
     */
    private void refreshTrends() {
        if (mTrendView != null && mHourlyTrendView != null) {
            refreshViews();
        }

    }

    /**
     * Replays the trend show animations after a delay and re-arms the AQI and sun-trace
     * animations. It then checks visibility at once, without reporting a settle to the scroll
     * listener.
     */
    public void refreshViews() {
        if (mTrendView != null && mHourlyTrendView != null) {
            // Trend views are refreshed 400 ms later on a new main-thread handler, after the
            // layout changes settle.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTrendView != null && mHourlyTrendView != null) {
                        mTrendView.startShowAnimation();
                        mHourlyTrendView.startShowAnimation();
                    }
                }
            }, 400);
        }
        if (mAqiView != null) {
            mAqiView.resetAnchor();
            aqiShouldAnimate = true;
        }
        if (mSunTraceView != null) {
            mSunTraceView.reset();
            sunTraceShouldAnimate = true;
        }
        updateVisibilityAnimations(mScrollView, false);
    }

    public static final int FROM_CALENDAR_CARD = 1;
    public static final int FROM_AUTO_PUSH = 2;
    public static final String SOURCE_PUSH = "push";
    public static final String SOURCE_CLOCK = "clock";

    /**
     * Plays or re-arms the AQI and sun-trace animations based on whether each view is inside the
     * scroll view's visible area. getDrawingRect gives that area including the scroll offset, and
     * getHitRect gives each view's bounds in its parent.
     */
    private void updateVisibilityAnimations(View scrollView, final boolean pending) {
        Rect visibleRect = new Rect();
        if (scrollView != null) {
            scrollView.getDrawingRect(visibleRect);
        }
        Rect aqiViewRect = new Rect();
        if (mAqiView != null) {
            mAqiView.getHitRect(aqiViewRect);

            // The AQI animation plays only once its bottom edge is inside the visible scroll rect.
            // aqiShouldAnimate makes it play once until reset.
            if (visibleRect.bottom >= aqiViewRect.bottom && mAqiView.isShown()) {
                if (aqiShouldAnimate) {
                    mAqiView.playAqiAnimation();
                    aqiShouldAnimate = false;
                }
            } else if (!mAqiView.isShown() || visibleRect.top > aqiViewRect.bottom
                    || visibleRect.bottom < aqiViewRect.top) {
                aqiShouldAnimate = true;
                mAqiView.resetAnchor();
            }
        }

        Rect sunTraceRect;
        if (mSunTraceContainer != null) {
            // aqiViewRect is reused as the rect for the sun trace, and getHitRect overwrites it.
            sunTraceRect = aqiViewRect;
            mSunTraceContainer.getHitRect(sunTraceRect);
            if (visibleRect.bottom >= sunTraceRect.bottom && mSunTraceContainer.isShown()) {
                if (sunTraceShouldAnimate) {
                    mSunTraceView.startAnimation();
                    sunTraceShouldAnimate = false;
                }
            } else if (!mSunTraceContainer.isShown() || visibleRect.top > sunTraceRect.bottom
                    || visibleRect.bottom < sunTraceRect.top + sunTracePaddingTop) {
                mSunTraceView.reset();
                sunTraceShouldAnimate = true;
            }
        }

        // onScrollSettled is reported only for the delayed settle check after a touch release, not
        // for programmatic refreshes.
        if (pending && scrollListener != null && scrollView != null) {
            scrollListener.onScrollSettled(scrollView.getScrollY());
        }

    }

    /**
     * 更新人体指数
     */
    public void setHumidityInfo(HumidityEntity entity) {
        Log.d(TAG, "refreshComfort() -->> entity = " + entity + " humidityLayout = " + humidityLayout +
                " this = " + this);
        if (humidityLayout == null) {
            return;
        }
        if (entity != null) {
            humidityLayout.setVisibility(View.VISIBLE);
            humidityLine.setVisibility(View.VISIBLE);
            lifeExponentLayout.setVisibility(View.VISIBLE);
            lifeLine.setVisibility(View.VISIBLE);
            this.humidityEntity = entity;
            RelativeLayout comfortLayout = allView.findViewById(R.id.weather_life_comfort_layout);
            RelativeLayout coldLayout = allView.findViewById(R.id.weather_life_cold_layout);
            RelativeLayout carWashingLayout = allView.findViewById(R.id.weather_life_car_washing_layout);
            RelativeLayout dressingLayout = allView.findViewById(R.id.weather_life_dressing_layout);
            RelativeLayout ultravioletLayout = allView.findViewById(R.id.weather_life_ultraviolet_layout);
            TextView maxTxt = allView.findViewById(R.id.weather_max_temp_txt);
            TextView minTxt = allView.findViewById(R.id.weather_min_temp_txt);
            TextView comfortTxt = allView.findViewById(R.id.weather_humidity_txt);
            // Only the first humidity entry is read. Example: an average of 0.568 shows 56% and
            // sets the arc progress to 56.
            List humLi = entity.getHumidity();
            if (humLi != null && humLi.size() > 0) {
                // Humidity values are fractions, so multiplying by 100 and truncating gives the
                // percent. For example, 0.568 becomes 56%.
                int hum = (int) (((HumidityEntity.HumidityBean) humLi.get(0)).getAvg() * 100.0);
                humidityTxt1.setText(hum + "%");
                mArcWeatherProgressBar.setFirstText(hum+"%");
                mArcWeatherProgressBar.setProgress(hum);
                // The max and min lines use the same scaling. Example: 0.9 gives the max label
                // followed by "90%".
                maxTxt.setText(getString(R.string.humidity_max) +
                        (int) (((HumidityEntity.HumidityBean) humLi.get(0)).getMax() * 100.0) + "%");
                minTxt.setText(getString(R.string.humidity_min) +
                        (int) (((HumidityEntity.HumidityBean) humLi.get(0)).getMin() * 100.0) + "%");
            }
            // Each card reads only the first entry of its list. A missing or empty list leaves
            // that card's previous text unchanged.
            List<HumidityEntity.ComfortBean> comfortLi = entity.getComfort();
            if (comfortLi != null && comfortLi.size() > 0) {
                HumidityEntity.ComfortBean comfortBean = comfortLi.get(0);
                humidityTxt2.setText(comfortBean.getDesc());
                // Every life card shares the same child ids, so the lookup is made inside that
                // card's own layout.
                ImageView comfortIcon = comfortLayout.findViewById(R.id.life_layout_item_icon);
                TextView comfortLevelTxt = comfortLayout.findViewById(R.id.life_layout_item_title);
                TextView comfortDesTxt = comfortLayout.findViewById(R.id.life_layout_item_content);
                comfortIcon.setImageResource(R.drawable.comfort_no_circle_icon);
                comfortLevelTxt.setText(getString(R.string.comfort_level) + "    " + comfortBean.getDesc());
                if (!TextUtils.isEmpty(comfortBean.getContent())) {
                    comfortDesTxt.setVisibility(View.VISIBLE);
                    comfortDesTxt.setText(comfortBean.getContent());
                } else {
                    comfortDesTxt.setVisibility(View.GONE);
                }
            }
            List<HumidityEntity.ColdRiskBean> coldLi = entity.getColdRisk();
            if (coldLi != null && coldLi.size() > 0) {
                HumidityEntity.ColdRiskBean coldRiskBean = coldLi.get(0);
                ImageView coldIcon = coldLayout.findViewById(R.id.life_layout_item_icon);
                TextView coldTxt = coldLayout.findViewById(R.id.life_layout_item_title);
                TextView desTxt = coldLayout.findViewById(R.id.life_layout_item_content);
                coldIcon.setImageResource(R.drawable.cold_icon);
                coldTxt.setText(getString(R.string.cold_zhishu) + "    " + coldRiskBean.getDesc());
                if (!TextUtils.isEmpty(coldRiskBean.getContent())) {
                    desTxt.setVisibility(View.VISIBLE);
                    desTxt.setText(coldRiskBean.getContent());
                } else {
                    desTxt.setVisibility(View.GONE);
                }
            }
            List<HumidityEntity.CarWashingBean> carWashingLi = entity.getCarWashing();
            if (carWashingLi != null && carWashingLi.size() > 0) {
                HumidityEntity.CarWashingBean carWashingBean = carWashingLi.get(0);
                ImageView carWashingIcon = carWashingLayout.findViewById(R.id.life_layout_item_icon);
                TextView carWashingTxt = carWashingLayout.findViewById(R.id.life_layout_item_title);
                TextView desTxt = carWashingLayout.findViewById(R.id.life_layout_item_content);
                carWashingIcon.setImageResource(R.drawable.car_washing_icon);
                carWashingTxt.setText(getString(R.string.car_washing_zhishu) + "    " + carWashingBean.getDesc());
                if (!TextUtils.isEmpty(carWashingBean.getContent())) {
                    desTxt.setVisibility(View.VISIBLE);
                    desTxt.setText(carWashingBean.getContent());
                } else {
                    desTxt.setVisibility(View.GONE);
                }
            }
            List<HumidityEntity.DressingBean> dressingLi = entity.getDressing();
            if (dressingLi != null && dressingLi.size() > 0) {
                HumidityEntity.DressingBean dressingBean = dressingLi.get(0);
                ImageView dressingIcon = dressingLayout.findViewById(R.id.life_layout_item_icon);
                TextView dressingTxt = dressingLayout.findViewById(R.id.life_layout_item_title);
                TextView desTxt = dressingLayout.findViewById(R.id.life_layout_item_content);
                dressingIcon.setImageResource(R.drawable.dress_icon);
                dressingTxt.setText(getString(R.string.dressing_zhishu) + "    " + dressingBean.getDesc());
                if (!TextUtils.isEmpty(dressingBean.getContent())) {
                    desTxt.setVisibility(View.VISIBLE);
                    desTxt.setText(dressingBean.getContent());
                } else {
                    desTxt.setVisibility(View.GONE);
                }
            }
            List<HumidityEntity.UltravioletBean> ultravioletLi = entity.getUltraviolet();
            if (ultravioletLi != null && ultravioletLi.size() > 0) {
                HumidityEntity.UltravioletBean ultravioletBean = ultravioletLi.get(0);
                ImageView ultravioletIcon = ultravioletLayout.findViewById(R.id.life_layout_item_icon);
                TextView ultravioletTxt = ultravioletLayout.findViewById(R.id.life_layout_item_title);
                TextView desTxt = ultravioletLayout.findViewById(R.id.life_layout_item_content);
                View bottomLine = ultravioletLayout.findViewById(R.id.life_layout_bottom_line);
                ultravioletIcon.setImageResource(R.drawable.ultraviolet_icon);
                ultravioletTxt.setText(getString(R.string.ultraviolet_zhishu) + "    " + ultravioletBean.getDesc());
                if (!TextUtils.isEmpty(ultravioletBean.getContent())) {
                    desTxt.setVisibility(View.VISIBLE);
                    desTxt.setText(ultravioletBean.getContent());
                } else {
                    desTxt.setVisibility(View.GONE);
                }
                bottomLine.setVisibility(View.GONE);
                // The ultraviolet index also fills the comfort summary line, and its bottom
                // separator is hidden as the last item.
                comfortTxt.setText(getString(R.string.ultraviolet_zhishu) + "：" + "  " + ultravioletBean.getIndex() +
                        "    " + ultravioletBean.getDesc());
            }
            // The moon icon comes from WeatherHelper by the moon code, and the moon name is shown
            // beside it.
            HumidityEntity.MoonInfo moonInfo = entity.getMoonInfo();
            if (moonInfo != null) {
                ImageView moonImg = allView.findViewById(R.id.weather_home_moon_img);
                TextView moonTxt = allView.findViewById(R.id.weather_home_moon_txt);

                moonImg.setImageResource(WeatherHelper.getMoonIconRes(moonInfo.getCode()));
                moonTxt.setText(moonInfo.getName());
            }
            // The minute precipitation row appears only when a non-empty description is present.
            HumidityEntity.Precipitatio precipitatio = entity.getPrecipitatio();
            if (precipitatio != null && !TextUtils.isEmpty(precipitatio.getDescription())) {
                minuteLayout.setVisibility(View.VISIBLE);
                minuteDes.setText(precipitatio.getDescription());
            } else {
                minuteLayout.setVisibility(View.GONE);
            }
        } else {
            humidityLayout.setVisibility(View.GONE);
            humidityLine.setVisibility(View.GONE);
            lifeExponentLayout.setVisibility(View.GONE);
            lifeLine.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.detail_hourly_weather)
    public void hourlyDetailClick() {
        toggleHourlyDetail();
    }

    /**
     * Shows the "more" entry and makes each daily column open the detail screen for its own day
     * index.
     */
    private void setupDailyClicks(WeatherDetailDTO weatherDetail) {
        mMoreWeatherDetailContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < dailyCount; i++) {
            // A column that already has a listener from a previous bind is only made clickable
            // again, so listeners are not stacked.
            if (mDailyDetailContainer.getChildAt(i).hasOnClickListeners()) {
                mDailyDetailContainer.getChildAt(i).setClickable(true);
            } else {
                // Copied into a final local so each listener keeps its own column number.
                final int dayIndex = i;
                View.OnClickListener dailyClicker = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDailyDetail(dayIndex);
                    }
                };
                mDailyDetailContainer.getChildAt(i).setOnClickListener(dailyClicker);
            }
        }
    }

    private void openDailyDetail(int index) {

        startDetailActivity(index);
    }


    @OnClick(R.id.more_weather_detail_container)
    public void onMoreWeatherDetailClick() {
        // The "more" entry opens the detail screen on index 1, today.
        startDetailActivity(1);
    }

    /**
     * Opens the daily detail screen with the day index, city name, today's day or night state,
     * humidity data and daily block. It reads the stored weatherDetail, and the daily listeners
     * that call it are installed only by refreshUI after that field is set.
     */
    private void startDetailActivity(int index) {
        Intent intent = new Intent(mContext, EverydayWeatherActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("city_name", city);
        intent.putExtra("day_time", ApkInstaller.isDaytime(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
        intent.putExtra("humidity_entity", humidityEntity);
        intent.putExtra("daily_weather_entity", weatherDetail.daily);
        mContext.startActivity(intent);
    }

    /**
     * With no arguments, defaults apply: not full screen, index 0, and title shown.
     */
    public static WeatherHomeFragment newInstance() {
        return new WeatherHomeFragment();
    }

    public static WeatherHomeFragment newInstance(boolean isFullScreen) {
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FULL_SCREEN, isFullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets every argument that initData reads.
     */
    public static WeatherHomeFragment newInstance(int index, boolean isFullScreen, boolean showTitle) {
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FULL_SCREEN, isFullScreen);
        bundle.putBoolean(KEY_SHOW_TITLE, showTitle);
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A Handler built with no looper argument uses the looper of the thread that creates the
     * fragment. It serves both the scroll-settle checks and the scene loops.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_SCROLL: {
                    // The scroll view travels in msg.obj, so the same check can be re-posted with
                    // the same target.
                    View v = (View) msg.obj;
                    // The scroll counts as settled when its Y position has not changed for
                    // DELAY_SCROLL_MS. Otherwise the check is re-queued and the new position
                    // recorded, which polls every 100 ms during a fling.
                    if (lastScrollY == v.getScrollY()) {
                        updateVisibilityAnimations(v, true);
                    } else {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_SCROLL, v), DELAY_SCROLL_MS);
                        lastScrollY = v.getScrollY();
                    }
                    break;
                }
                // The delayed visibility check queued by onFragmentVisible. It never reports a
                // settle.
                case MSG_SCROLL_SETTLE: {
                    updateVisibilityAnimations(mScrollView, false);
                    break;
                }
                // Re-arms both section animations without checking visibility.
                case MSG_AQI_REFRESH: {
                    if (mAqiView != null) {
                        aqiShouldAnimate = true;
                        mAqiView.resetAnchor();
                    }
                    if (mSunTraceView != null) {
                        mSunTraceView.reset();
                        sunTraceShouldAnimate = true;
                    }
                    break;
                }
                case MSG_WAVE_START: {
                    // Queued messages are not removed on stop. This flag makes them end their
                    // chains instead of replaying.
                    if (!animating) {
                        break;
                    }
                    // arg1 is the index of the wave to play in this step.
                    int curIdx = msg.arg1;
                    LottieAnimationView waveView = waveViews[curIdx];
                    waveView.setAlpha(alpha);
                    waveView.playAnimation();

                    Message nextMsg = mHandler.obtainMessage();
                    nextMsg.what = MSG_WAVE_START;
                    int nextIdx = curIdx + 1;
                    // Starts the 30 waves one after another, 200 ms apart, so a full pass takes
                    // about 6 s.
                    if (nextIdx < WAVE_COUNT) {
                        nextMsg.arg1 = nextIdx;
                        mHandler.sendMessageDelayed(nextMsg, 200);
                    }
                    // Only the message for wave 0 schedules the next cycle, 7 s later, so the
                    // staggered pass repeats indefinitely while animating is true.
                    if (nextIdx == 1) {
                        Message firstMsg = mHandler.obtainMessage();
                        firstMsg.what = MSG_WAVE_START;
                        firstMsg.arg1 = 0;
                        mHandler.sendMessageDelayed(firstMsg, 7000);
                    }
                    break;
                }
                case MSG_BIRD_1: {
                    if (!animating) {
                        break;
                    }
                    // The bird fades from the current dim alpha down to 0 and back, so it respects
                    // scroll dimming.
                    AlphaAnimation alphaAnim = new AlphaAnimation(alpha, 0.0f);
                    alphaAnim.setDuration(7000);
                    alphaAnim.setRepeatMode(Animation.REVERSE);
                    alphaAnim.setRepeatCount(1);
                    sunnyBird1.setAnimation(alphaAnim);
                    alphaAnim.start();

                    Message nextMsg = mHandler.obtainMessage();
                    nextMsg.what = MSG_BIRD_1;
                    // A bird's fade runs 7 s out and 7 s back (REVERSE, repeat 1), so rescheduling
                    // every 14 s loops it.
                    mHandler.sendMessageDelayed(nextMsg, 14000);
                    break;
                }
                case MSG_BIRD_2: {
                    if (!animating) {
                        break;
                    }
                    // The second bird is made visible on its first loop, two seconds after the
                    // first bird's loop begins.
                    if (sunnyBird2.getVisibility() != View.VISIBLE) {
                        sunnyBird2.setVisibility(View.VISIBLE);
                    }
                    AlphaAnimation alphaAnim = new AlphaAnimation(alpha, 0.0f);
                    alphaAnim.setDuration(7000);
                    alphaAnim.setRepeatMode(Animation.REVERSE);
                    alphaAnim.setRepeatCount(1);
                    sunnyBird2.setAnimation(alphaAnim);
                    alphaAnim.start();

                    Message nextMsg = mHandler.obtainMessage();
                    nextMsg.what = MSG_BIRD_2;
                    mHandler.sendMessageDelayed(nextMsg, 14000);
                    break;
                }
                case MSG_METEOR: {
                    if (!animating) {
                        break;
                    }
                    // Each meteor pass schedules the next one from its own end listener, so this
                    // message only starts a pass.
                    startMeteor();
                    break;
                }
                case MSG_WAVE_CLOUD: {
                    if (!animating) {
                        break;
                    }
                    // The cloudy wave loop, with the same stagger and 7 s restart as
                    // MSG_WAVE_START but its own what-code.
                    int curIdx = msg.arg1;
                    LottieAnimationView waveView = waveViews[curIdx];
                    waveView.setAlpha(alpha);
                    waveView.playAnimation();

                    Message nextMsg = mHandler.obtainMessage();
                    nextMsg.what = MSG_WAVE_CLOUD;
                    int nextIdx = curIdx + 1;
                    if (nextIdx < WAVE_COUNT) {
                        nextMsg.arg1 = nextIdx;
                        mHandler.sendMessageDelayed(nextMsg, 200);
                    }
                    if (nextIdx == 1) {
                        Message firstMsg = mHandler.obtainMessage();
                        firstMsg.what = MSG_WAVE_CLOUD;
                        firstMsg.arg1 = 0;
                        mHandler.sendMessageDelayed(firstMsg, 7000);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Starts the scene for the current weatherType when animations are enabled. The types without
     * a scene start nothing.
     */
    private void startAnimations() {
        if (!animEnabled) {
            return;
        }
        // Set before the scene starts, so the first scheduled messages find it true.
        animating = true;
        switch (weatherType) {
            case TYPE_SUNNY:
                startSunny();
                break;
            case TYPE_CLOUDY:
                startCloudy();
                break;
            case TYPE_WIND:
                startWind();
                break;
            case TYPE_SNOW:
                startSnow();
                break;
            case TYPE_HAZE:
                startHaze();
                break;
            case TYPE_RAIN:
                startRain();
                break;
            case TYPE_NIGHT:
                startNight();
                break;
        }
    }

    /**
     * Clears the flag for every type, then stops the matching scene.
     */
    private void stopAnimations() {
        animating = false;
        switch (weatherType) {
            case TYPE_SUNNY:
                stopSunny();
                break;
            case TYPE_CLOUDY:
                stopCloudy();
                break;
            case TYPE_WIND:
                stopWind();
                break;
            case TYPE_SNOW:
                stopSnow();
                break;
            case TYPE_HAZE:
                stopHaze();
                break;
            case TYPE_RAIN:
                stopRain();
                break;
            case TYPE_NIGHT:
                stopNight();
                break;
        }
    }

    /**
     * Only the Lottie animations are paused. The cloud translations are left where they are.
     */
    private void stopSunny() {
        if (sunlightView != null) {
            sunlightView.pauseAnimation();
        }
        if (sunnyBird1 != null) {
            sunnyBird1.pauseAnimation();
        }
        if (sunnyBird2 != null) {
            sunnyBird2.pauseAnimation();
        }
    }

    private void startRain() {
    }

    private void startSnow() {
    }

    private void startWind() {
    }

    private void startHaze() {

    }

    private void stopWind() {
    }

    private void stopSnow() {

    }

    private void stopRain() {

    }

    private void stopHaze() {

    }

    /**
     * inflateSunny must come first, because the other steps use the scene fields it assigns.
     */
    private void startSunny() {
        inflateSunny();
        startSunnyClouds();
        startSunnyBirds();
        playSunlight();
        startSunnyWaves();
    }

    /**
     * Inflates the sunny stub once and looks up its views.
     */
    private void inflateSunny() {
        if (!sunnyInflated) {
            sunnyInflated = true;
            View sunnyLayout = sunnyViewStub.inflate();
            sunnyLeftCloud = sunnyLayout.findViewById(R.id.weather_home_sunny_left_cloud_img);
            sunnyRightCloud = sunnyLayout.findViewById(R.id.weather_home_sunny_right_cloud_img);
            sunnyBird1 = sunnyLayout.findViewById(R.id.sunny_bird_1);
            sunnyBird2 = sunnyLayout.findViewById(R.id.sunny_bird_2);
            sunlightView = sunnyLayout.findViewById(R.id.sunlight_animation_view);
            waveLayout = sunnyLayout.findViewById(R.id.weather_wave_layout);
            sunnyBottom = sunnyLayout.findViewById(R.id.weather_home_sunny_bottom);
            sunnyAnimationLayout = sunnyLayout.findViewById(R.id.weather_home_sunny_animation_layout);
        }
    }

    /**
     * Translation offsets are in pixels and last 20 s. fillAfter keeps each cloud at its end
     * position.
     */
    private void startSunnyClouds() {
        TranslateAnimation leftAnim = new TranslateAnimation(0.0f, -135.0f, 0.0f, -40);
        leftAnim.setDuration(20000);
        leftAnim.setFillAfter(true);
        sunnyLeftCloud.startAnimation(leftAnim);

        TranslateAnimation rightAnim = new TranslateAnimation(0.0f, 90.0f, 0.0f, 70);
        rightAnim.setDuration(20000);
        rightAnim.setFillAfter(true);
        sunnyRightCloud.startAnimation(rightAnim);
    }

    /**
     * Starts the birds' Lottie animations and schedules their fade loops 0.5 s and 2.5 s later, so
     * the two fades run out of step.
     */
    private void startSunnyBirds() {
        sunnyBird1.playAnimation();
        sunnyBird2.playAnimation();
        Message bird1Msg = mHandler.obtainMessage();
        bird1Msg.what = MSG_BIRD_1;
        mHandler.sendMessageDelayed(bird1Msg, 500);

        Message bird2Msg = mHandler.obtainMessage();
        bird2Msg.what = MSG_BIRD_2;
        mHandler.sendMessageDelayed(bird2Msg, 2500);
    }

    private void playSunlight() {
        sunlightView.playAnimation();
    }

    /**
     * Shows the wave layout and starts the first wave pass 2 s later.
     */
    private void startSunnyWaves() {
        waveLayout.setVisibility(View.VISIBLE);
        // waveViews is shared with the cloudy scene. Whichever scene builds it first owns the
        // views, and the other scene's start reuses them without adding them to its own layout.
        if (waveViews == null) {
            waveViews = new LottieAnimationView[WAVE_COUNT];
            for (int i = 0; i < WAVE_COUNT; i++) {
                // Inflated with a null parent, so placeWaveView builds the layout params itself.
                LottieAnimationView waveView = (LottieAnimationView) layoutInflater.inflate(R.layout.weather_wave_lottie_view, null);
                placeWaveView(waveView);
                waveViews[i] = waveView;
                waveLayout.addView(waveView);
            }
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WAVE_START;
        msg.arg1 = 0;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Records the alpha for later animations and applies it to the current scene. The other types
     * only record it.
     */
    private void applyAlpha(float a) {
        alpha = a;
        switch (weatherType) {
            case TYPE_SUNNY:
                applySunnyAlpha(a);
                break;
            case TYPE_CLOUDY:
                applyCloudyAlpha(a);
                break;
            case TYPE_NIGHT:
                applyNightAlpha(a);
                break;
            default:
                break;
        }
    }

    /**
     * Dims the clouds and sunlight. The bird fades pick up the stored alpha on their next loop.
     */
    private void applySunnyAlpha(float a) {
        if (sunnyInflated) {
            sunnyLeftCloud.setAlpha(a);
            sunnyRightCloud.setAlpha(a);
            sunlightView.setAlpha(a);
        }

    }

    /**
     * Places a 50 dp wave at a random spot in a 150 dp band across the screen width, with a random
     * opacity. Example: at density 3 a wave is 150 px, so on a 1080 px screen left falls in 0 to
     * 929 and top in 0 to 299.
     */
    private void placeWaveView(LottieAnimationView lottieView) {
        int sw = getResources().getDisplayMetrics().widthPixels;
        int bottomHeight = dpToPx(150);
        int waveSize = dpToPx(50);
        // Each wave gets a random position inside a 150 dp band and a random alpha between 0.7 and
        // 1.0.
        int left = (int) (Math.random() * (sw - waveSize));
        int top = (int) (Math.random() * (bottomHeight - waveSize));
        float alpha = 0.7f + (float) (Math.random() * 0.3f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lottieView.getLayoutParams();
        // A freshly inflated view with a null parent has no layout params, so the 50 dp square is
        // created here.
        if (params == null) {
            params = new FrameLayout.LayoutParams(waveSize, waveSize);
        }
        params.leftMargin = left;
        params.topMargin = top;
        lottieView.setAlpha(alpha);
        lottieView.setLayoutParams(params);
    }

    /**
     * Re-randomises a wave's position when its animation reaches the end.
     */
    private void restartWhenDone(final LottieAnimationView animView) {
        animView.removeAllAnimatorListeners();
        animView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // Compares the fraction against exactly 1.0, so the move happens only on an update
                // that lands on the final frame.
                if (progress == 1.0f) {
                    placeWaveView(animView);
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the system display metrics, truncating the result. Example: 50
     * dp at density 3 gives 150.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void startCloudy() {
        // Clouds and boats start only on the first inflation. On later starts only the waves are
        // scheduled again.
        if (!cloudyInflated) {
            inflateCloudy();
            startCloudLeft();
            startCloudRight();
            startBoats();
        }
        startCloudWaves();
    }

    /**
     * Must run only once, because a ViewStub cannot inflate twice. startCloudy guards the call
     * with cloudyInflated.
     */
    private void inflateCloudy() {
        cloudyInflated = true;
        View cloudyLayout = cloudViewStub.inflate();
        cloudLeft = cloudyLayout.findViewById(R.id.weather_home_cloud_left_cloud_img_1);
        cloudRight = cloudyLayout.findViewById(R.id.weather_home_cloud_right_cloud_img_1);
        boat1 = cloudyLayout.findViewById(R.id.cloudy_boat_1);
        boat2 = cloudyLayout.findViewById(R.id.cloudy_boat_2);
        cloudWaveLayout = cloudyLayout.findViewById(R.id.weather_cloud_wave_layout);
        boatContainer = cloudyLayout.findViewById(R.id.weahter_cloudy_boat_container);
        cloudyBottom = cloudyLayout.findViewById(R.id.weather_home_cloudy_bottom);
        cloudyBridge = cloudyLayout.findViewById(R.id.weather_home_cloudy_bridge);
    }

    /**
     * The left cloud drifts 100 dp to the left over 60 s and stays there.
     */
    private void startCloudLeft() {
        int cloudLeftWidth = dpToPx(100);
        // A cloud animation is created only while none is attached, so repeated starts don't
        // restart the drift.
        if (cloudLeft.getAnimation() == null) {
            TranslateAnimation transAnim = new TranslateAnimation(0.0f, -cloudLeftWidth, 0.0f, 0.0f);
            transAnim.setDuration(60000);
            transAnim.setFillAfter(true);
            cloudLeft.setAnimation(transAnim);
            transAnim.start();
        }
    }

    /**
     * The vertical offset is 0 dp, so the right cloud moves only horizontally, 155 dp over 60 s.
     */
    private void startCloudRight() {
        int cloudRightWidth = dpToPx(155);
        int cloudRightHeight = dpToPx(0);
        if (cloudRight.getAnimation() == null) {
            TranslateAnimation transAnim = new TranslateAnimation(0.0f, cloudRightWidth, 0.0f, -cloudRightHeight);
            transAnim.setDuration(60000);
            transAnim.setFillAfter(true);
            cloudRight.setAnimation(transAnim);
            transAnim.start();
        }
    }

    /**
     * Boat 1 plays its Lottie animation and slides 334 dp left over 70 s. Boat 2 starts later and
     * travels 472 dp over the same time.
     */
    private void startBoats() {
        int boatWidth = dpToPx(334);
        boat1.playAnimation();
        TranslateAnimation boat1Anim = new TranslateAnimation(0.0f, -boatWidth, 0.0f, 0.0f);
        boat1Anim.setDuration(70000);
        boat1Anim.setFillAfter(true);
        boat1.setAnimation(boat1Anim);
        boat1Anim.start();
        // The second boat starts 21 s after the first, on the same handler, regardless of the
        // animating flag.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int boatWidth2 = dpToPx(472);
                boat2.playAnimation();
                TranslateAnimation boat2Anim = new TranslateAnimation(0.0f, -boatWidth2, 0.0f, 0.0f);
                boat2Anim.setDuration(70000);
                boat2Anim.setFillAfter(true);
                boat2.setAnimation(boat2Anim);
                boat2Anim.start();
            }
        }, 21000);
    }

    /**
     * Builds the night scene, starts the moon pulse, and fires the first meteor after 3 s.
     */
    private void startNight() {
        inflateNight();
        startMoonAlpha();
        Message meteorMsg = mHandler.obtainMessage();
        meteorMsg.what = MSG_METEOR;
        mHandler.sendMessageDelayed(meteorMsg, 3000);
    }

    /**
     * Inflates the night stub once and keeps the moon, shadow and meteor views.
     */
    private void inflateNight() {
        if (!nightInflated) {
            nightInflated = true;
            View nightLayout = sunnyNightViewStub.inflate();
            FrameLayout containerLayout = nightLayout.findViewById(R.id.weather_home_sunny_night_container_layout);
            moonShadow = nightLayout.findViewById(R.id.weather_moon_shadow);
            moonLayout = nightLayout.findViewById(R.id.weather_moon_layout);
            meteorView = nightLayout.findViewById(R.id.weather_night_meteor);
        }
    }

    /**
     * The pulse is built once and restarted on each start. The shadow fades from 1.0 to 0.3 over 2
     * s.
     */
    private void startMoonAlpha() {
        if (moonAlphaAnim == null) {
            moonAlphaAnim = new AlphaAnimation(1.0f, 0.3f);
            moonAlphaAnim.setRepeatMode(Animation.REVERSE);
            // Integer.MAX_VALUE repeats with REVERSE give a practically endless pulse between 1.0
            // and 0.3 alpha.
            moonAlphaAnim.setRepeatCount(Integer.MAX_VALUE);
            moonAlphaAnim.setDuration(2000);
            moonShadow.setAnimation(moonAlphaAnim);
        }
        moonAlphaAnim.start();
    }

    /**
     * Builds the meteor animation set once. It fades in, then fades out, while sliding down and to
     * the left with deceleration. The end listener hides the view and queues the next pass.
     */
    private void startMeteor() {
        int meteorSize = dpToPx(114);
        double theta = Math.PI / 180 * 45;
        // tan(45°) is 1, so the horizontal travel equals meteorSize and the meteor falls
        // diagonally at 45°.
        int meteorTransX = (int) (meteorSize * Math.tan(theta));
        int meteorTransY = dpToPx(114);
        if (meteorAnim == null) {
            meteorAnim = new AnimationSet(false);
            AlphaAnimation visibleAnim = new AlphaAnimation(0.0f, 1.0f);
            visibleAnim.setDuration(200);
            AlphaAnimation disableAnim = new AlphaAnimation(1.0f, 0.0f);
            disableAnim.setDuration(200);
            // The fade-out starts as the 200 ms fade-in ends, so the meteor is fully visible only
            // at the 200 ms mark of its 500 ms travel.
            disableAnim.setStartOffset(200);
            // Example: at density 3, 114 dp is 342 px, so the meteor moves 342 px left and 342 px
            // down.
            TranslateAnimation transAnim = new TranslateAnimation(0.0f, -meteorTransX, 0.0f, meteorTransY);
            transAnim.setDuration(500);
            transAnim.setInterpolator(new DecelerateInterpolator());
            transAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (meteorView.getVisibility() != View.VISIBLE) {
                        meteorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (meteorView.getVisibility() != View.GONE) {
                        meteorView.setVisibility(View.GONE);
                    }
                    Message meteorMsg = mHandler.obtainMessage();
                    meteorMsg.what = MSG_METEOR;
                    // Each meteor pass schedules the next one 5 s after it ends. The chain is
                    // broken by MSG_METEOR checking animating.
                    mHandler.sendMessageDelayed(meteorMsg, 5000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            meteorAnim.addAnimation(visibleAnim);
            meteorAnim.addAnimation(disableAnim);
            meteorAnim.addAnimation(transAnim);

        }
        if (meteorView.getVisibility() != View.VISIBLE) {
            meteorView.setVisibility(View.VISIBLE);
        }
        // The view is made visible before the set starts, and the end listener hides it again.
        meteorView.setAnimation(meteorAnim);
        meteorAnim.start();
    }

    /**
     * Dims the moon and meteor with the page scroll, once they are inflated.
     */
    private void applyNightAlpha(float a) {
        if (nightInflated) {
            moonLayout.setAlpha(a);
            meteorView.setAlpha(a);
        }
    }

    /**
     * Only the boats follow the scroll dimming. The cloudy waves take the stored alpha on their
     * next play.
     */
    private void applyCloudyAlpha(float a) {
        if (cloudyInflated) {
            boat1.setAlpha(a);
            boat2.setAlpha(a);
        }
    }

    /**
     * Builds the shared waves inside the cloudy wave layout when the sunny scene has not built
     * them, then starts the cloudy wave loop after 2 s.
     */
    private void startCloudWaves() {
        // Same shared array as the sunny waves. Creation is skipped if the sunny scene already
        // built it.
        if (waveViews == null) {
            waveViews = new LottieAnimationView[WAVE_COUNT];
            for (int i = 0; i < WAVE_COUNT; i++) {
                LottieAnimationView waveView = (LottieAnimationView) layoutInflater.inflate(R.layout.weather_wave_lottie_view, null);
                placeWaveView(waveView);
                waveViews[i] = waveView;
                cloudWaveLayout.addView(waveView);
            }
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WAVE_CLOUD;
        msg.arg1 = 0;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    private void stopCloudy() {

    }

    /**
     * Cancels the moon pulse and any running meteor pass. The animating flag, cleared earlier,
     * stops the next meteor message.
     */
    private void stopNight() {
        if (moonAlphaAnim != null) {
            moonAlphaAnim.cancel();
        }
        if(meteorAnim != null) {
            meteorAnim.cancel();
        }
    }

    /**
     * Only changes the stored index. Nothing reloads until loadWeather or loadWeatherCached is
     * called.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * No weather can be had (a state of WeatherCodes, e.g. no network): the unavailable view
     * shows.
     */
    public void showErrorState(int state) {
        setWeatherAvailable(false, false);
    }

    /**
     * A detail already on screen is not shown again from the cache.
     */
    public boolean shouldSkipCache() {
        return weatherDetail != null;
    }

    /**
     * Loads the city at index, sets the address fields from its entry, and asks the presenter for
     * weather and humidity. An index at or beyond the list size leaves everything unchanged.
     */
    public void loadWeather(boolean isFirst, boolean isFromCache) {
        // An index past the end of the city list loads nothing.
        if (index < WeatherDataManager.getInstance().getSize()) {
            WeatherDetailDTO weatherDetailDTO = WeatherDataManager.getInstance().getWeatherList().get(index);
            province = weatherDetailDTO.province;
            city = weatherDetailDTO.city;
            // The county field fills district, which the humidity request then uses.
            district = weatherDetailDTO.county;
            ((WeatherHomePresenter) getP()).refreshWeather(isFirst, isFromCache, false);
            ((WeatherHomePresenter) getP()).loadHumidity("中国", province, city, district);
        }
    }

    /**
     * The same as loadWeather except for the third refreshWeather argument, which is true here.
     */
    public void loadWeatherCached(boolean isFirst, boolean isFromCache, boolean isNotification) {
        if (index < WeatherDataManager.getInstance().getSize()) {
            WeatherDetailDTO weatherDetailDTO = WeatherDataManager.getInstance().getWeatherList().get(index);
            province = weatherDetailDTO.province;
            city = weatherDetailDTO.city;
            district = weatherDetailDTO.county;
            ((WeatherHomePresenter) getP()).refreshWeather(isFirst, isFromCache, true);
            ((WeatherHomePresenter) getP()).loadHumidity("中国", province, city, district);
        }

    }

    /**
     * Asks the presenter to refresh with the flags true, true and false, and leaves the address
     * fields unchanged.
     */
    public void onRefresh() {
        ((WeatherHomePresenter) getP()).refreshWeather(true, true, false);
    }

    public void setScrollListener(WeatherScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setStateListener(WeatherStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Reports whether the last setWeatherAvailable call showed real data.
     */
    public boolean isWeatherAvailable() {
        return weatherInfoAvailable;
    }

    public void showErrorToast(int errorCode) {
        switch (errorCode) {
            // Codes 2, 3, 5 and 99 and every unknown code show the timeout message, and only 4
            // reports no connection.
            case 2:
            case 3:
            case 5:
            case 99:
                ToastUtils.showToastRes(R.string.state_network_timeout);
                break;
            case 4:
                ToastUtils.showToastRes(R.string.net_not_connected);
                break;
            default:
                ToastUtils.showToastRes(R.string.state_network_timeout);
                break;
        }
    }

    /**
     * onScrollChanged receives the scroll, the content height and the viewport height on each page
     * scroll. onTouchRelease fires when the finger lifts, and onScrollSettled fires once the page
     * stops moving after a release.
     */
    public interface WeatherScrollListener {
        void onScrollChanged(int scrollY, int scrollHeight, int fragmentHeight);
        void onTouchRelease();
        void onScrollSettled(int scrollY);
    }

    /**
     * onWeatherChanged fires when the selected city's data is bound, and onWeatherEmpty fires when
     * refreshUI receives null.
     */
    public interface WeatherStateListener {
        void onWeatherChanged();
        void onWeatherEmpty();
    }

    View.OnScrollChangeListener scrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Child 0 is the scroll content, and its height is the full scrollable length.
            if (mScrollView != null && mScrollView.getChildAt(0) != null) {
                int height = mScrollView.getChildAt(0).getHeight();
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(scrollY, height, mScrollView.getHeight());
                }
                int viewHeight = mScrollView.getHeight();
                // Dimming reaches full strength after scrolling 90% of the viewport height, or
                // earlier if the content can't scroll that far. Example: viewport 2000 and content
                // 2600 give maxDim = min(1800, 600) = 600, so scrollY 300 yields progress 0.5.
                // When the content is no taller than the viewport, maxDim is 0 or negative.
                int maxDim = (int) (viewHeight * 0.9);
                maxDim = Math.min(maxDim, height - viewHeight);
                // Progress is clamped to 1 once scrolling passes maxDim.
                float animProgress = scrollY > maxDim ? 1f : ((float) scrollY / maxDim);
                applyScrollAlpha(animProgress);
                updateTitleOnScroll(scrollY);
            }
        }
    };

    /**
     * Moves the hourly dialog with the strip's horizontal scroll, without forcing its text to be
     * rewritten.
     */
    View.OnScrollChangeListener hourlyScrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            updateDialogPosition(scrollX, false);
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // Records the position at finger lift so the first settle check has a baseline to
                // compare against.
                lastScrollY = v.getScrollY();
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_SCROLL, v), DELAY_SCROLL_MS);
                if(scrollListener != null) {
                    scrollListener.onTouchRelease();
                }
            }
            // Returns false so the ScrollView still handles the touch itself.
            return false;
        }
    };

}

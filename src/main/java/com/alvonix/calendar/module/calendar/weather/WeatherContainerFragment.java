/*
 * Runs the weather tab. It shows a pager with one WeatherHomeFragment page per city, drawn over a
 * full-screen background whose animated scene (sunny, sunny night, cloudy, wind, haze, rain or
 * snow) follows the current city's condition and day/night flag. City-list changes arrive through
 * WeatherDataManager's listener and a LocationHelper callback, which rebuild or patch mFragments
 * and the pager adapter. Page selections and vertical scrolls feed updateBackground,
 * setBackgroundAlpha and the title. Each scene lives in a ViewStub that is inflated on first play
 * and tracked by an xxxInit flag, and playWeatherAnimation and stopWeatherAnimation dispatch on
 * curMode, guarded by animationPlaying. A single main-thread Handler, mHandler, carries the
 * repeating wave, bird and meteor messages and the delayed scene starts, and most stop paths clear
 * all of its messages at once.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.weather.anim.SnowAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.SnowEffect;
import com.alvonix.calendar.module.calendar.weather.anim.haze.HazeAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.haze.HazeEffect;
import com.alvonix.calendar.module.calendar.weather.rain.RainAnimator;
import com.alvonix.calendar.module.calendar.weather.rain.RainDropper;
import com.alvonix.calendar.module.calendar.weather.rain.RainManager;
import com.alvonix.calendar.module.calendar.weather.rain.RippleViewPool;
import com.alvonix.calendar.module.calendar.weather.anim.wind.WindAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.wind.WindElementAnimator;
import com.alvonix.calendar.module.calendar.weather.city.CityManageActivity;
import com.alvonix.calendar.module.calendar.weather.home.ColorHelper;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.home.WeatherHomeFragment;
import com.alvonix.calendar.module.calendar.weather.home.WeatherNotifySettingActivity;
import com.alvonix.calendar.module.calendar.weather.location.LocationHelper;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherDetailFragmentAdapter;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherPagerIndicator;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherViewPager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus registration happens in the constructor and is undone in onDestroyLazy, so
 * onLocationEvent can arrive before any view exists. The scene state below is shared by every
 * play, stop and alpha method through curMode.
 */
public class WeatherContainerFragment extends VLazyFragment {
    private static final String TAG = "WeatherContainer";
    /**
     * Request code for CityManageActivity. onActivityResult acts only when the result code also
     * equals RESULT_CITY, and both are 100.
     */
    public static final int REQUEST_CITY = 100;
    private static final int RESULT_CITY = 100;
    /**
     * Shared by the sunny and cloudy scenes. startSunnyWaves or startCloudWaves fills it lazily,
     * the MSG_WAVE_* messages index it through arg1, and clearWaves nulls it so the next start
     * inflates a fresh set into the right layout.
     */
    LottieAnimationView[] waveViews;
    /**
     * The wave messages step arg1 from 0 to 29 at 200 ms apart. One pass therefore plays its last
     * wave 29 × 200 = 5800 ms after the first, before the 7000 ms restart of index 0.
     */
    private static final int WAVE_COUNT = 30;
    private static final int SHORT_DELAY = 300;
    /**
     * Message codes dispatched in mHandler.handleMessage. Only their distinctness matters, because
     * removeCallbacksAndMessages(null) clears them all together.
     */
    private static final int MSG_WAVE_SUNNY = 500;
    private static final int MSG_BIRD_1 = 501;
    private static final int MSG_BIRD_2 = 502;
    private static final int MSG_METEOR = 503;
    private static final int MSG_WAVE_CLOUDY = 504;
    private static final int MSG_SNOW = 505;
    /**
     * Scene modes. getMode maps a background drawable id to one of them, and curMode then selects
     * what the play, stop, scroll and alpha switches do.
     */
    private static final int MODE_SUNNY = 1;
    private static final int MODE_SUNNY_NIGHT = 2;
    private static final int MODE_CLOUDY = 3;
    private static final int MODE_WIND = 4;
    private static final int MODE_SNOW = 5;
    private static final int MODE_HAZE = 6;
    private static final int MODE_RAIN = 7;
    /**
     * Starts at 0, which matches no mode, so every mode switch does nothing until updateBackground
     * first sets a mode.
     */
    private int curMode;
    /**
     * True from playWeatherAnimation until a stop or scroll pause. It blocks a second start, and
     * every repeating handler message checks it, so a message left in the queue after a stop does
     * nothing.
     */
    private boolean animationPlaying;
    /**
     * When false, playWeatherAnimation returns at once and setBackgroundAlpha always tints with
     * the darker transparent40 colour.
     */
    private boolean animEnabled = true;
    private static final long TICK_DELAY = 100;
    private static final int UNUSED_CODE_161 = 161;
    private static final int UNUSED_CODE_162 = 162;
    private static final int UNUSED_CODE_163 = 163;
    private WeatherDetailFragmentAdapter pagerAdapter;
    /**
     * Set by syncCurrentPage when the pager has to jump to a different page. The next
     * onPageSelected consumes it and delays the scroll reset by 200 ms.
     */
    private boolean pageSwitchPending;
    /**
     * Each flag becomes true once its ViewStub has been inflated and its view fields bound. hideIf
     * and the alpha setters check them so they never touch unbound views, and onDestroyLazy clears
     * them.
     */
    private boolean sunnyInit;
    private boolean sunnyNightInit;
    private boolean cloudInit;
    private boolean snowInit;
    private boolean rainInit;
    private boolean windInit;
    private boolean hazeInit;

    @BindView(R.id.weather_container_title)
    TextView titleTxt;
    @BindView(R.id.weather_container_plus_img)
    ImageView plusImg;
    @BindView(R.id.weather_pager_indicator)
    WeatherPagerIndicator pagerIndicator;
    @BindView(R.id.weather_view_pager)
    WeatherViewPager weatherViewPager;
    @BindView(R.id.all_view)
    FrameLayout allViewLayout;

    /**
     * Scene root layouts, null until the matching init method inflates its stub. The texture views
     * below are created in code and are not part of the stub layouts.
     */
    FrameLayout sunnyLayout;
    FrameLayout sunnyNightLayout;
    FrameLayout cloudLayout;
    FrameLayout snowLayout;
    FrameLayout rainLayout;
    FrameLayout windLayout;
    FrameLayout hazeLayout;
    TextureView snowTexture;
    TextureView rainTexture;
    TextureView hazeTexture;
    ImageView windTree1;
    ImageView windTree2;
    ImageView windTree3;
    ImageView windTree4;
    ImageView windLine1;
    ImageView windLine2;
    ImageView windMill;
    ImageView windTower;
    LottieAnimationView rainTree1;
    LottieAnimationView rainTree2;
    LottieAnimationView rainTree3;
    AnimationDrawable animDrawable1;
    AnimationDrawable animDrawable2;

    /**
     * The same singleton returned by the WeatherDataManager.getInstance() calls elsewhere in this
     * class. It holds the city list and the current page index.
     */
    private WeatherDataManager dataManager = WeatherDataManager.getInstance();
    /**
     * Page i shows weather list entry i. The adapter is built on this list, so it must be changed
     * before notifyDataSetChanged is called.
     */
    private List<WeatherHomeFragment> mFragments = new ArrayList<>();
    /**
     * The page and data the background was last drawn for. updateBackground compares against them
     * to skip redrawing the same scene.
     */
    private int lastIndex = 0;
    WeatherDetailDTO lastDetail;
    /**
     * The last scene alpha set through applyAlpha. New wave and bird animations start at this
     * value so they match the current scroll fade.
     */
    private float bgAlpha = 1.0f;
    private boolean fullScreen;// 是否全屏
    /**
     * Maps a county to false once its one-shot cloud drift or boat run has played.
     * shouldPlayForCounty lets an absent or true entry play, so each county plays once per
     * fragment instance.
     */
    private HashMap<String, Boolean> playedCounties = new HashMap<>();

    /**
     * Receives scroll events from every page. Together they pause the scene while scrolling,
     * restore it when the scroll settles, and drive the tint and the title.
     */
    private WeatherHomeFragment.WeatherScrollListener scrollListener = new WeatherHomeFragment.WeatherScrollListener() {
        @Override
        public void onTouchRelease() {
            // Paging is turned off while a page is dragged vertically, so a diagonal drag cannot
            // also swipe to the next city. onScrollSettled turns it back on.
            if (weatherViewPager != null) {
                weatherViewPager.setPagingEnabled(false);
            }
        }

        @Override
        public void onScrollSettled(int index) {
            if (weatherViewPager != null) {
                weatherViewPager.setPagingEnabled(true);
            }
            // Restarts the scene that onScrollChanged may have paused once the scroll passed 20
            // px. If nothing was paused, the animationPlaying guard makes this a no-op.
            playWeatherAnimation();
        }

        @Override
        public void onScrollChanged(int scrollY, int yFactor, int xFactor) {
            // finalFactor is the smaller of 0.9 × xFactor and yFactor − xFactor. For example,
            // yFactor 1000 and xFactor 400 give min(360, 600) = 360, so scrollY 180 yields alpha
            // 0.5 and scrollY above 360 yields 1.
            final int yFactor1 = (int) (0.9 * xFactor);
            final int yFactor2 = yFactor - xFactor;
            int finalFactor = yFactor1;
            if (yFactor2 <= yFactor1) {
                finalFactor = yFactor2;
            }
            float alpha = 0;
            if (scrollY > finalFactor) {
                alpha = 1;
            } else {
                alpha = scrollY / (float) finalFactor;
            }
            setBackgroundAlpha(alpha);
            updateTitle(scrollY);
            // Scrolling past 20 px pauses the running scene. onScrolling returns at once when
            // nothing is playing.
            if (scrollY > 20) {
                onScrolling(true);
            }
        }
    };

    /**
     * onWeatherChanged runs when a page reloads its data. It redraws the background, resets the
     * tint to the top-of-page state and passes the location entry to the activity.
     */
    private WeatherHomeFragment.WeatherStateListener stateListener = new WeatherHomeFragment.WeatherStateListener() {
        @Override
        public void onWeatherChanged() {
            updateBackground();
            // A freshly loaded page is treated as scrolled to the top, so the tint goes back to
            // alpha 0.
            setBackgroundAlpha(0);
            applyFirstLocation();
        }

        @Override
        public void onWeatherEmpty() {
        }
    };

    /**
     * Passes the first entry to MainActivity only when no location is still needed, the list is
     * not empty and that first entry is the location city.
     */
    private void applyFirstLocation() {
        if (!WeatherDataManager.getInstance().needsLocation()) {
            if (WeatherDataManager.getInstance().getSize() > 0) {
                WeatherDetailDTO locWeather = WeatherDataManager.getInstance()
                        .getWeatherList().get(0);
                if (locWeather.isLocation()) {
                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).setWeatherDetail(locWeather);
                    }
                }
            }
        }
    }

    /**
     * Becomes true after the first accepted location fix. onShown restarts locating only while
     * this is false.
     */
    private boolean isSuccess = false;
    /**
     * Location error toasts appear only while this is true. onShown sets it and onTabExit clears
     * it.
     */
    private boolean resumed;
    /**
     * The previous accepted fix. isSameAsLast compares against it so identical repeated fixes are
     * dropped.
     */
    private WeatherDetailDTO lastLocation;
    /**
     * Turns location errors into toasts and turns fixes into a saved or updated location entry,
     * followed by a page refresh when the entry changed.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onError(int errCode) {
            // no location permission
            if (errCode == 8196) {
                if (resumed) {
                    ToastUtils.showToastRes(R.string.no_location_right);
                }
            // network not connected
            } else if (errCode == 8193) {
                if (resumed) {
                    ToastUtils.showToastRes(R.string.net_not_connected);
                }
            }
        }

        @Override
        public void onLocated(String province, String city, String county) {
            WeatherDetailDTO dto = new WeatherDetailDTO();
            dto.province = province;
            dto.city = city;
            dto.county = county;
            dto.setIsLocation(true);
            // A repeat of the same province, city and county after a success returns early, so
            // pages are not reloaded on every location update.
            if (isSuccess && isSameAsLast(dto)) {
                return;
            }
            isSuccess = true;
            lastLocation = dto;
            List<WeatherDetailDTO> infoList = WeatherDataManager.getInstance()
                    .getWeatherList();

            Log.i(TAG, "OnLocationResultListener onSuccess()-->> "
                    + "weatherDetailList.size() = " + infoList.size());

            // When a location is still needed, the fix is saved as a new entry and the listener is
            // told. If that listener is this fragment's weatherListener, addCityFragment(true)
            // rebuilds the pager, so needRefresh stays false on this path.
            boolean needResetLocation = WeatherDataManager.getInstance()
                    .needsLocation();
            // needRefresh is set only on the path where no location is needed: when the list is
            // empty, or when the stored location's province, city or county differs from the fix.
            boolean needRefresh = false;
            if (infoList != null) {
                if (needResetLocation) {
                    // 保存定位数据
                    WeatherDataManager.getInstance().saveWeather(dto);
                    // set fragment
                    if (WeatherDataManager.getInstance().getListener() != null) {
                        WeatherDataManager.getInstance().getListener()
                                .onUpdateState(true);
                    }
                } else {
                    // 根据定位坐标是否更改，更新定位城市
                    if (infoList.size() <= 0) {
                        needRefresh = true;
                        WeatherDataManager.getInstance().saveWeather(dto);
                    } else {
                        WeatherDetailDTO info = infoList.get(0);
                        if (TextUtils.equals(info.province, province)
                                && TextUtils.equals(info.city, city)
                                && TextUtils.equals(info.county, county)) {

                        } else {
                            needRefresh = true;
                            WeatherDataManager.getInstance().updateLocation(province, city, county);
                        }
                    }

                }
            }
            // 刷新数据
            if (needRefresh) {
                // With several entries and the location first, only page 0 is force-reloaded. With
                // a single entry, or a non-location first entry, the whole pager is rebuilt. For
                // example, a 3-city list calls refreshFragment(0, true), and a 1-city list calls
                // refreshPager.
                if (infoList.size() != 1
                        && infoList.get(0).isLocation()) {
                    refreshFragment(0, true);
                } else {
                    refreshPager();
                }
                // 设置背景
                updateBackground();
            }
        }

        // Returns false while either side is null, so the first fix always goes through. Otherwise
        // all three place names must match.
        private boolean isSameAsLast(WeatherDetailDTO dto) {
            boolean flag = false;
            if (dto != null && lastLocation != null) {
                flag = TextUtils.equals(dto.county, lastLocation.county)
                        && TextUtils.equals(dto.city, lastLocation.city)
                        && TextUtils.equals(dto.province, lastLocation.province);
            }
            Log.d(TAG, "sameWithLast() -->> flag = " + flag);
            return flag;

        }

    };
    /**
     * Both animations are built once on first use and reused on every later night play.
     */
    AlphaAnimation moonBlink;
    AnimationSet meteorAnimation;
    /**
     * Shared by the rain, snow and haze TextureViews. Each of initRain, initSnow and initHaze
     * assigns a new AtomicBoolean(false) when its scene is first inflated, and each surface
     * listener sets it true when the surface becomes available and false when it is destroyed. It
     * stays null until one of those inits runs.
     */
    private AtomicBoolean surfaceAvailable;
    private SnowAnimator snowAnimator;
    private SnowEffect snowEffect;
    /**
     * Lets startSnow, reached both from playSnow and from the surface callback, start the animator
     * only once until stopSnow clears it.
     */
    private boolean snowPlaying;
    private RainAnimator rainAnimator;
    private RainManager rainManager;
    private RippleViewPool ripplePool;
    private boolean rainPlaying;

    @BindView(R.id.weather_cloud_view_stub)
    ViewStub cloudViewStub;
    @BindView(R.id.weather_rain_view_stub)
    ViewStub rainViewStub;
    @BindView(R.id.weather_snow_view_stub)
    ViewStub snowViewStub;
    @BindView(R.id.weather_sunny_view_stub)
    ViewStub sunnyViewStub;
    @BindView(R.id.weather_sunny_night_view_stub)
    ViewStub sunnyNightViewStub;
    @BindView(R.id.weather_wind_view_stub)
    ViewStub windViewStub;
    @BindView(R.id.weather_haze_view_stub)
    ViewStub hazeViewStub;

    ImageView sunnyLeftCloud;
    ImageView sunnyRightCloud;
    LottieAnimationView sunnyBird1;
    LottieAnimationView sunnyBird2;
    LottieAnimationView sunlightView;
    FrameLayout sunnyWaveLayout;
    FrameLayout sunnyBottom;
    FrameLayout sunnyAnimLayout;

    ImageView moonShadow;
    FrameLayout moonLayout;
    ImageView meteor;

    ImageView cloudLeftCloud;
    ImageView cloudRightCloud;
    LottieAnimationView cloudyBoat1;
    LottieAnimationView cloudyBoat2;
    FrameLayout cloudWaveLayout;
    FrameLayout cloudyBoatContainer;
    FrameLayout cloudyBottom;
    FrameLayout cloudyBridge;

    WindElementAnimator.Element windTreeAnim1;
    WindElementAnimator.Element windTreeAnim2;
    WindElementAnimator.Element windTreeAnim3;
    WindElementAnimator.Element windTreeAnim4;
    WindElementAnimator.Element windLine1Anim;
    WindElementAnimator.Element windLine2Anim;

    RotateAnimation millRotation;
    WindAnimator windAnimator;
    private HazeAnimator hazeAnimator;
    private HazeEffect hazeEffect;
    private boolean isHazeAnimPlaying;
    AnimationDrawable animDrawable3;

    /**
     * Pairs with the unregister in onDestroyLazy.
     */
    public WeatherContainerFragment() {
        EventBus.getDefault().register(this);//注册订阅者
    }

    @Override
    public int getLayoutId() {
        return R.layout.weather_container_fragment;
    }

    /**
     * Reloads one page through loadWeather(false, force) and ignores indexes beyond mFragments.
     * The title is refreshed only for page 0 while page 0 is current.
     */
    public synchronized void refreshFragment(int index, boolean force) {
        if (index < mFragments.size()) {
            mFragments.get(index).loadWeather(false, force);
            if (index == 0 && dataManager.getCurrentIndex() == 0) {
                setTitle(0);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here. The data listener is attached first so later list events reach this
        // fragment, duplicates are removed before the page count is read, and the page listener is
        // added before the pager receives its adapter.
        WeatherDataManager.getInstance().setListener(weatherListener);
        dataManager.removeDuplicates();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Set by newInstance. A missing key leaves fullScreen false.
            if (bundle.containsKey("is_full_screen")) {
                fullScreen = bundle.getBoolean("is_full_screen",
                        false);
            }
        }
        setupPageListener();
        startLocation();
        refreshPager();
    }

    /**
     * Does nothing for an empty list, which leaves the old adapter in place. Otherwise it creates
     * fresh pages and a new adapter, then jumps to the current index without animation. The
     * offscreen limit of 9 keeps up to nine pages on each side alive.
     */
    private void refreshPager() {
        int size = dataManager.getSize();
        if (size != 0) {
            pagerIndicator.setTotalPageSize(size);
            pagerIndicator.setCurrentPage(dataManager.getCurrentIndex());
            setTitle(dataManager.getCurrentIndex());
            pagerAdapter = new WeatherDetailFragmentAdapter(getChildFragmentManager(), buildFragments());
            weatherViewPager.setOffscreenPageLimit(9);
            weatherViewPager.setAdapter(pagerAdapter);
            weatherViewPager.setCurrentItem(dataManager.getCurrentIndex(), false);
        }
    }

    /**
     * Each call creates a new LocationHelper, and every result goes to locationCallback.
     */
    private void startLocation() {
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.setCallback(locationCallback);
        locationHelper.startLocation();
    }

    /**
     * Shows the county of entry pos. Out-of-range positions and null entries leave the title
     * unchanged.
     */
    public void setTitle(int pos) {
        List<WeatherDetailDTO> items = dataManager.getWeatherList();
        if (items != null && pos < items
                .size()) {
            WeatherDetailDTO info = items
                    .get(pos);
            if (info != null) {
                titleTxt.setText(
                        info.county);
            }
        }
    }

    /**
     * A null or empty text falls back to the current city's county.
     */
    public void setCenterTitle(CharSequence text) {
        if (text == null || TextUtils.isEmpty(text)) {
            setTitle(dataManager.getCurrentIndex());
        } else {
            titleTxt.setText(text);
        }
    }

    public String getTitleText() {
        return titleTxt.getText().toString();
    }

    /**
     * Clears mFragments and refills it with one new page per entry, each wired to both listeners.
     * It returns mFragments itself.
     */
    public List<WeatherHomeFragment> buildFragments() {
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        int size = dataManager.getSize();
        for (int i = 0; i < size; i++) {
            WeatherHomeFragment fragment = WeatherHomeFragment
                    .newInstance(i, fullScreen, false);
            fragment.setScrollListener(scrollListener);
            fragment.setStateListener(stateListener);
            mFragments.add(fragment);
        }
        return mFragments;
    }

    private void setupPageListener() {
        // Handles three pager events: large drags stop the scene, a selection updates the index
        // and title, and coming to rest redraws the background.
        weatherViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // While a scene plays, a drag offset beyond a fifth of the screen width stops it.
                // On a 1080 px screen, 1080 / 5 = 216, so an offset of 217 px stops it.
                if (animationPlaying) {
                    DisplayMetrics metrics = DimenUtil.getDisplayMetrics();
                    if (positionOffsetPixels > metrics.widthPixels / 5) {
                        Log.d(TAG, " setListeners() -->> onPageScrolled() -->> stopWeatherAnimation");
                        stopWeatherAnimation();
                    }
                }

            }

            @Override
            public void onPageSelected(final int position) {
                Log.d(TAG, "onPageSelected() -->> pos = " + position);
                // Positions beyond mFragments are ignored, which covers selections that arrive
                // while the page list is being rebuilt.
                if (position < mFragments.size()) {
                    dataManager.setCurrentIndex(position);
                    setTitle(position);
                    mFragments.get(position).setIndex(position);
                    mFragments.get(position).loadWeatherCached(false, true, true);
                    // A jump requested by syncCurrentPage resets the page's scroll 200 ms later,
                    // while a normal swipe resets it at once.
                    if (pageSwitchPending) {
                        pageSwitchPending = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetScroll(position);
                            }
                        }, 200);
                    } else {
                        resetScroll(position);
                    }
                    // The selected page starts scrolled to the top, so the tint and the indicator
                    // are reset to match.
                    setBackgroundAlpha(0);
                    pagerIndicator.setCurrentPage(position);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // The background is redrawn only when the pager comes to rest, not on every
                    // selection during a swipe.
                    case ViewPager.SCROLL_STATE_IDLE:
                        updateBackground();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Scrolls the page at position back to its origin, ignoring positions outside mFragments.
     */
    private void resetScroll(int position) {
        if (position >= 0 && position < mFragments.size()) {
            mFragments.get(position).setScrollY(0);
            mFragments.get(position).setScrollX(0);
        }
    }


    /**
     * Marks a pending jump only when the pager and the data manager disagree. The jump and the
     * background redraw are posted to mHandler so they run after the current message, for example
     * after an activity result.
     */
    public void syncCurrentPage() {
        boolean indexUpdated = weatherViewPager.getCurrentItem() != dataManager.getCurrentIndex();
        if (indexUpdated) {
            pageSwitchPending = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                weatherViewPager.setCurrentItem(dataManager.getCurrentIndex(), false);
                updateBackground();
            }
        });
    }

    /**
     * An entry that is null, or lacks a condition, description, daily or wind data, counts as not
     * yet loaded, and no background is drawn for it.
     */
    private boolean isIncomplete(WeatherDetailDTO info) {
        if (info == null
                || info.weathercon == null
                || info.weathercondesc == null
                || info.daily == null
                || info.wind == null) {
            return true;
        }
        return false;
    }


    /**
     * Picks the scene for the current entry. It returns early for an out-of-range index or
     * incomplete data, only replays when nothing changed, and otherwise swaps the mode, visibility
     * and background drawable, then plays the new scene.
     */
    private void updateBackground() {
        List<WeatherDetailDTO> infoList = WeatherDataManager.getInstance()
                .getWeatherList();
        // The current index is out of range after the list shrank. Nothing is redrawn until the
        // next valid state. An out-of-range lastIndex is reset to 0.
        if (dataManager.getCurrentIndex() >= infoList.size()) {
            return;
        }
        if (lastIndex >= infoList.size()) {
            lastIndex = 0;
        }

        final WeatherDetailDTO info = infoList.get(dataManager
                .getCurrentIndex());

        if (isIncomplete(info)) {
            Log.d(TAG, "handleSetBackground() -->> isEmpty ");
            return;
        }
        // Redrawing the same non-zero page only replays the scene. Page 0 always goes on to the
        // content comparison, because lastIndex also starts at 0.
        if (lastIndex != 0
                && dataManager.getCurrentIndex() == lastIndex) {
            Log.d(TAG,
                    "handleSetBackground() -->> mManager.getCurrentIndex() == mLastIndex");
            playWeatherAnimation();
            return;
        }


        // Same condition and same day/night flag as the last draw: the background is kept and the
        // scene is only replayed.
        if (isEqualWithLast(info)) {
            Log.d(TAG, "handleSetBackground() -->> isEqualWithLast ");
            playWeatherAnimation();
            return;
        }

        // Treated as daytime (1) when the entry has no astro data.
        int isDayTime = 1;
        if (info != null && info.astro != null) {
            isDayTime = ApkInstaller.isDaytime(info.astro.sunrise,
                    info.astro.sunset);
        }
        Log.d(TAG,
                "handleSetBackground() -->> true set , isdaytime = " + isDayTime
                        + " weathercon = " + info.weathercon);


        int resId = ApkInstaller.getForecastBackground(info.weathercon,
                isDayTime);
        Drawable drawable = ApkInstaller.getDrawable(resId);
        // Stops the old scene before curMode changes, because stopWeatherAnimation dispatches on
        // curMode. The other order would stop the new mode's scene instead of the running one.
        if (getMode(resId) != curMode) {
            stopWeatherAnimation();
        }
        setCurMode(resId);
        // Hides every other inflated scene. The new scene's layout is made visible by its init
        // method when it plays.
        applyModeVisibility();
        if (allViewLayout != null) {
            allViewLayout.setBackground(drawable);
        }
        playWeatherAnimation();
        // Records the drawn page and data so the next call can skip an identical redraw.
        lastIndex = dataManager.getCurrentIndex();
        lastDetail = infoList.get(lastIndex);
    }

    /**
     * Returns true only when both entries are complete, both have astro data, the condition codes
     * match and both fall on the same side of sunrise/sunset. A missing astro forces a full
     * redraw.
     */
    private boolean isEqualWithLast(WeatherDetailDTO info) {
        boolean flag = false;
        if (info != null && lastDetail != null && !isIncomplete(info) && !isIncomplete(lastDetail)) {
            flag = TextUtils.equals(info.weathercon,
                    lastDetail.weathercon)
                    && info.astro != null && lastDetail.astro != null
                    && (ApkInstaller.isDaytime(info.astro.sunrise, info.astro.sunset)
                    == ApkInstaller.isDaytime(lastDetail.astro.sunrise, lastDetail.astro.sunset));
        }
        Log.d(TAG, "isEqualWithLast() -->> flag = " + flag);

        return flag;

    }

    private void setCurMode(int resId) {
        curMode = getMode(resId);
    }

    /**
     * Any drawable id outside the listed backgrounds falls into the default branch, so it maps to
     * MODE_SUNNY.
     */
    private int getMode(int resId) {
        int result = 1;
        switch (resId) {
            case R.drawable.forecast_bg_sunnny:
            default:
                result = MODE_SUNNY;
                break;
            case R.drawable.forecast_bg_sunnny_night:
                result = MODE_SUNNY_NIGHT;
                break;
            case R.drawable.forecast_bg_cloudy:
                result = MODE_CLOUDY;
                break;
            case R.drawable.forecast_bg_wind:
                result = MODE_WIND;
                break;
            case R.drawable.forecast_bg_haze:
                result = MODE_HAZE;
                break;
            case R.drawable.forecast_bg_rain:
                result = MODE_RAIN;
                break;
            case R.drawable.forecast_bg_snow:
                result = MODE_SNOW;
                break;
        }
        return result;
    }

    /**
     * Sets every inflated scene layout except the one for curMode to GONE, and does not touch the
     * current one. An unknown mode hides nothing.
     */
    private void applyModeVisibility() {
        switch (curMode) {
            case MODE_SUNNY:
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(snowInit, snowLayout);
                hideIf(rainInit, rainLayout);
                hideIf(windInit, windLayout);
                hideIf(hazeInit, hazeLayout);
                break;
            case MODE_SUNNY_NIGHT:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(snowInit, snowLayout);
                hideIf(rainInit, rainLayout);
                hideIf(windInit, windLayout);
                hideIf(hazeInit, hazeLayout);
                break;
            case MODE_CLOUDY:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(snowInit, snowLayout);
                hideIf(rainInit, rainLayout);
                hideIf(windInit, windLayout);
                hideIf(hazeInit, hazeLayout);
                break;
            case MODE_SNOW:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(rainInit, rainLayout);
                hideIf(windInit, windLayout);
                hideIf(hazeInit, hazeLayout);
                break;
            case MODE_HAZE:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(snowInit, snowLayout);
                hideIf(rainInit, rainLayout);
                hideIf(windInit, windLayout);
                break;
            case MODE_WIND:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(snowInit, snowLayout);
                hideIf(rainInit, rainLayout);
                hideIf(hazeInit, hazeLayout);
                break;
            case MODE_RAIN:
                hideIf(sunnyInit, sunnyLayout);
                hideIf(sunnyNightInit, sunnyNightLayout);
                hideIf(cloudInit, cloudLayout);
                hideIf(snowInit, snowLayout);
                hideIf(windInit, windLayout);
                hideIf(hazeInit, hazeLayout);
                break;

            default:
                break;
        }
    }

    /**
     * Skips layouts that were never inflated, and changes visibility only when it is not already
     * GONE.
     */
    private void hideIf(boolean viewInflated, ViewGroup viewGroup) {
        if (viewInflated && viewGroup != null) {
            if (viewGroup.getVisibility() != View.GONE) {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null-safe, and changes visibility only when it is not already VISIBLE.
     */
    private void showGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (viewGroup.getVisibility() != View.VISIBLE) {
                viewGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.weather_container_plus_img)
    public void plugImgClick() {
        // Opens city management. Its result (REQUEST_CITY with RESULT_CITY) resyncs the pager in
        // onActivityResult, and the click is logged as a tracking event.
        Intent intent = new Intent(getActivity(), CityManageActivity.class);
        intent.putExtra("from", "from_home");
        startActivityForResult(intent, REQUEST_CITY);
        EventTracker.with("CalWeatherCityClk",
                TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    @OnClick(R.id.weather_container_setting_img)
    public void settingImgClick() {
        // Opens the weather notification settings and logs the click as a tracking event.
        WeatherNotifySettingActivity.start(getActivity());
        EventTracker.with("CalWeatherSetClk", TrackingConstants.EventTypeNames.CLICK)
                .send();
    }


    /**
     * percent runs from 0 at the top of a page to 1 when scrolled far enough. Two tint colours
     * take their alpha from percent, with the lighter transparent10 used on the main layout for
     * sunny and cloudy scenes. The scene alpha is then 1 − 0.6 × percent, so 0 gives 1.0, 0.5
     * gives 0.7 and 1 gives 0.4.
     */
    public void setBackgroundAlpha(float percent) {// 0 ---> 1
        Log.d(TAG, "acme weather setBackgroundAlpha() -->> factor = " + percent);
        int origin1 = ColorHelper.getColor(R.color.transparent40);
        int target1 = ColorHelper.withAlpha(origin1, percent);
        int origin2 = ColorHelper.getColor(R.color.transparent10);
        int target2 = ColorHelper.withAlpha(origin2, percent);
        if (allViewLayout != null) {
            if (animEnabled && (curMode == MODE_SUNNY || curMode == MODE_CLOUDY)) {
                allViewLayout.setBackgroundTintList(ColorStateList.valueOf(target2));
            } else {
                allViewLayout.setBackgroundTintList(ColorStateList.valueOf(target1));
            }
        }
        if (sunnyBottom != null) {
            sunnyBottom.setBackgroundTintList(ColorStateList.valueOf(target1));
        }
        if (cloudyBottom != null) {
            cloudyBottom.setBackgroundTintList(ColorStateList.valueOf(target2));
        }
        if (cloudyBridge != null) {
            cloudyBridge.setBackgroundTintList(ColorStateList.valueOf(target1));
        }
        float animAlpha = 1 - percent * 0.6f;
        applyAlpha(animAlpha, percent);
    }

    /**
     * Once the scroll passes the bottom of the page's current-weather block, the title becomes the
     * temperature and type text, or whichever of the two is present. Otherwise it shows the
     * county. A header bottom of -1 (no valid page) returns early, and a bottom of 0 or less never
     * switches the title.
     */
    public void updateTitle(int yScroll) {
        // 获取当前Fragment
        WeatherHomeFragment fragment = null;
        float yHeader = -1;
        if (dataManager.getCurrentIndex() >= 0
                && dataManager.getCurrentIndex() <= mFragments.size() - 1) {
            fragment = mFragments.get(dataManager
                    .getCurrentIndex());
            yHeader = fragment.getCurrentWeatherBottom();
        }
        if (yHeader == -1 || fragment == null) {
            return;
        }
        CharSequence title = null;
        // Both texts present use the R.string.title_weather format, and only one present uses that
        // one. With neither, title stays null and the county is restored.
        if (yScroll >= yHeader && yHeader > 0) {// 如果已超过viewpager高度
            CharSequence sumText = fragment.getCurrentTempText();
            CharSequence describeText = fragment.getCurrentTypeText();
            if (!TextUtils.isEmpty(sumText)) {
                if (TextUtils.isEmpty(describeText)) {
                    title = sumText;
                } else {
                    title = getResources().getString(R.string.title_weather,
                            sumText, describeText);
                }

            } else {
                if (TextUtils.isEmpty(describeText)) {
                    title = null;
                } else {
                    title = describeText;
                }
            }
        }
        if (title == null) {
            setTitle(dataManager.getCurrentIndex());
        } else {
            // setCenterTitle is called only when the text actually differs from what is shown.
            if (!title.toString().contentEquals(getTitleText())) {
                setCenterTitle(title);
            }
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Passes the full-screen flag through arguments, which initData reads back.
     */
    public static WeatherContainerFragment newInstance(boolean fullScreen) {
        WeatherContainerFragment fragment = new WeatherContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_full_screen", fullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Switches between the sunny day and night backgrounds when the current time crosses sunrise
     * or sunset while the condition stays the same. It acts only when data has been drawn, a sunny
     * stub was inflated and the current mode is sunny or sunny night, and it does not start the
     * animation itself.
     */
    private void checkTime() {
        if (lastDetail == null || ((!sunnyInit) && (!sunnyNightInit)) || (curMode != MODE_SUNNY && curMode != MODE_SUNNY_NIGHT)) {
            return;
        }
        Log.i(TAG, "checkTime() -->> ");
        if (lastDetail.astro == null || lastDetail.astro.sunrise == null
                || lastDetail.astro.sunset == null) {
            return;
        }
        int isDayTime = ApkInstaller.isDaytime(lastDetail.astro.sunrise,
                lastDetail.astro.sunset);
        Log.i(TAG, "checkTime() -->> isDayTime = " + isDayTime + " curMode = " + curMode);
        // isDaytime 1 with the night scene switches to day, and 0 with the day scene switches to
        // night. Any other combination leaves the scene alone.
        if (isDayTime == 1 && curMode == MODE_SUNNY_NIGHT) {
            curMode = MODE_SUNNY;
            applyModeVisibility();
            if (allViewLayout != null) {
                Drawable drawable = ApkInstaller
                        .getDrawable(R.drawable.forecast_bg_sunnny);

                allViewLayout.setBackground(drawable);
            }
        } else if (isDayTime == 0 && curMode == MODE_SUNNY) {
            curMode = MODE_SUNNY_NIGHT;
            applyModeVisibility();
            if (allViewLayout != null) {
                Drawable drawable = ApkInstaller
                        .getDrawable(R.drawable.forecast_bg_sunnny_night);
                allViewLayout.setBackground(drawable);
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Runs only after some scene was inflated, which means updateBackground has drawn at least
        // once. checkTime runs before playing so checkModeRight sees the corrected mode.
        if (sunnyNightInit || sunnyInit || cloudInit || snowInit || rainInit || hazeInit || windInit) {
            checkTime();
            playWeatherAnimation();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        // Stops the running scene whenever this fragment becomes invisible.
        stopWeatherAnimation();
    }

    @Override
    public void onDestroyLazy() {
        // Detaches the data listener and returns the current index to 0 when the first entry is
        // the location city. The init flags are reset because the inflated scene views belong to
        // the destroyed view, and all queued messages are dropped before unregistering from
        // EventBus.
        super.onDestroyLazy();
        WeatherDataManager.getInstance().setListener(null);
        if (WeatherDataManager.getInstance().getSize() > 0) {
            WeatherDetailDTO location = WeatherDataManager.getInstance().getWeatherList().get(0);
            if (location.isLocation()) {
                WeatherDataManager.getInstance().setCurrentIndex(0);
            }
        }
        sunnyNightInit = false;
        sunnyInit = false;
        cloudInit = false;
        snowInit = false;
        sunnyNightInit = false;
        rainInit = false;
        hazeInit = false;
        windInit = false;
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 定位事件实体接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        // Main-thread event. When the stored location entry's names differ from the event, they
        // are overwritten in place. Pages and the title are not refreshed here.
        if (event != null) {
            String province = event.getProvince();
            String city = event.getCity();
            String country = event.getCountry();
            if (!WeatherDataManager.getInstance().needsLocation()) {
                if (WeatherDataManager.getInstance().getSize() > 0) {
                    WeatherDetailDTO locWeather = WeatherDataManager.getInstance().getWeatherList()
                            .get(0);
                    if (locWeather.isLocation()) {
                        if (!TextUtils.equals(province, locWeather.province)
                                || !TextUtils.equals(city, locWeather.city)
                                || !TextUtils.equals(country, locWeather.county)) {
                            locWeather.province = province;
                            locWeather.city = city;
                            locWeather.county = country;
                        }
                    }
                }
            }
        }
    }

    /**
     * Renumbers every page to its list position, both in its arguments under "key_index" and
     * through setIndex.
     */
    private void updateFragmentIndexes() {
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            mFragments.get(i).getArguments().putInt("key_index", i);
            mFragments.get(i).setIndex(i);
        }
    }


    /**
     * Maps data-manager events to page changes: removal, reordering, addition, and a resync of the
     * current page.
     */
    WeatherDataManager.WeatherListener weatherListener = new WeatherDataManager.WeatherListener() {

        @Override
        public void onIndexChanged(int fragmentIndex) {
            removeCityFragment(fragmentIndex);
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            sortCityFragments(fromPosition, toPosition);
        }

        @Override
        public void onUpdateState(boolean isLocation) {
            addCityFragment(isLocation);
        }

        @Override
        public void onDataChanged() {
            syncCurrentPage();
        }

    };

    /**
     * Removes the page and adjusts the current index. Removing the current page returns to 0, and
     * removing an earlier page shifts the index down by one, so with current 3, removing 1 makes
     * it 2. The pager is then rebuilt from the data manager, and any exception is printed and
     * swallowed.
     */
    public void removeCityFragment(int fragmentIndex) {
        Log.d(TAG, "removeCityFragment() -->> fragmentIndex = " + fragmentIndex);
        try {
            if (fragmentIndex < mFragments.size()) {
                WeatherHomeFragment fragment = mFragments
                        .remove(fragmentIndex);
                if (fragment != null) {
                }
                if (dataManager.getCurrentIndex() == fragmentIndex) {
                    dataManager.setCurrentIndex(0);
                } else if (dataManager.getCurrentIndex() > fragmentIndex) {
                    int lastPosition = dataManager.getCurrentIndex();
                    dataManager.setCurrentIndex(lastPosition - 1);
                }
                refreshPager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A location entry or the first city rebuilds the whole pager. Otherwise one page is appended
     * at the old size and shown. For example, with 2 pages the new page gets index 2, the current
     * index becomes 2, and the indicator total is read from the data manager.
     */
    private void addCityFragment(boolean isLocation) {
        int index = mFragments.size();
        boolean refresh = false;
        if (isLocation) {
            refreshPager();
        } else if (index == 0) {
            refreshPager();
        } else {
            refresh = true;
            WeatherHomeFragment fragment = WeatherHomeFragment
                    .newInstance(index, fullScreen, false);
            fragment.setScrollListener(scrollListener);
            fragment.setStateListener(stateListener);
            mFragments.add(fragment);
        }
        Log.i(TAG, "addCityFragment() -->> isLocation = " + isLocation
                + " index = " + index);
        if (refresh) {

            dataManager.setCurrentIndex(index);
            pagerAdapter.notifyDataSetChanged();
            weatherViewPager.setCurrentItem(index, false);
            setTitle(index);
            pagerIndicator.setTotalPageSize(WeatherDataManager.getInstance().getSize());
            pagerIndicator.setCurrentPage(index);
        }
        // Afterwards, locating restarts if the network is up and a location entry is still needed.
        if (NetworkUtil2.isNetworkAvailable()) {//无网时定位不请求
            if (WeatherDataManager.getInstance().needsLocation()) {
                startLocation();
            }
        }
    }


    public void sortCityFragments(int fromPosition, int toPosition) {
        Log.i(TAG, "sortCityFragments() -->> from = "
                + fromPosition + " to = " + toPosition);
        if (fromPosition != toPosition) {
            try {
                if (fromPosition < mFragments.size()
                        && toPosition < mFragments.size()) {
                    // The page list itself is not reordered here. Pages are renumbered, the
                    // current index follows the moved item, and each page in the moved range
                    // reloads the data for its new index.
                    updateFragmentIndexes();
                    dataManager.setCurrentIndex(toPosition);
                    setTitle(dataManager.getCurrentIndex());
                    // Refreshes pages between fromPosition and toPosition inclusive. For example,
                    // moving 1 to 3 or 3 to 1 refreshes 1, 2 and 3.
                    for (int i = Math.min(fromPosition, toPosition); i <= Math.max(fromPosition, toPosition); i++) {
                        mFragments.get(i).loadWeather(false, true);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    weatherViewPager.setCurrentItem(dataManager.getCurrentIndex(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CITY together with RESULT_CITY resyncs the pager. Every other result is
        // ignored.
        switch (requestCode) {
            case REQUEST_CITY:
                switch (resultCode) {
                    case RESULT_CITY:
                        syncCurrentPage();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The main screen left the weather tab: location errors stop showing and the scenes stop.
     */
    public void onTabExit() {
        // resumed guards the location error toasts in locationCallback.
        resumed = false;
        stopWeatherAnimation();
    }

    /**
     * Marks the tab as shown and keeps retrying location until a fix has been accepted. If any
     * scene was inflated, it restarts the scene.
     */
    public void onShown() {
        resumed = true;
        if (!isSuccess) {
            startLocation();
        }
        if ((sunnyNightInit || sunnyInit || cloudInit || snowInit || rainInit || hazeInit || windInit)) {
            playWeatherAnimation();
        }
    }

    /**
     * setCurrentItem(0) without a flag scrolls smoothly. The scene is stopped now, and the
     * background is redrawn when the pager reaches the idle state.
     */
    public void backToLocation() {
        WeatherDataManager.getInstance().setCurrentIndex(0);
        if (weatherViewPager != null) {
            weatherViewPager.setCurrentItem(0);
        }
        stopWeatherAnimation();
    }

    /**
     * Recomputes the mode from the current entry and reports whether it equals curMode. At night,
     * condition code "01" maps straight to MODE_SUNNY_NIGHT. An out-of-range index keeps curMode
     * and returns true.
     */
    private boolean checkModeRight() {
        boolean result = true;
        List<WeatherDetailDTO> infoList = WeatherDataManager.getInstance()
                .getWeatherList();
        int tmpMode = curMode;
        if (dataManager.getCurrentIndex() < infoList.size()) {
            final WeatherDetailDTO info = infoList.get(dataManager
                    .getCurrentIndex());
            int isDayTime = 1;
            if (info != null && info.astro != null) {
                isDayTime = ApkInstaller.isDaytime(info.astro.sunrise,
                        info.astro.sunset);
            }
            if (isDayTime == 0) {
                if (!TextUtils.equals(info.weathercon, "01")) {
                    tmpMode = getMode(ApkInstaller.getForecastBackground(info.weathercon, isDayTime));
                } else {
                    tmpMode = MODE_SUNNY_NIGHT;
                }
            } else {
                tmpMode = getMode(ApkInstaller.getForecastBackground(info.weathercon, isDayTime));
            }
        }
        Log.d(TAG, "checkModeRight() -->> (tmpMode == curMode) = " + (tmpMode == curMode));
        if (tmpMode != curMode) {
            result = false;
        }

        return result;
    }

    /**
     * Three guards come first: animation must be enabled, the mode must still match the data, and
     * no scene may already be playing. The flag is set before dispatch so a repeated call in the
     * same frame does nothing.
     */
    private void playWeatherAnimation() {
        Log.d(TAG, "playWeatherAnimation() -->> curMode = " + curMode + " isAnimationPlay = " + animationPlaying);
        if (!animEnabled) {
            return;
        }
        if (!checkModeRight()) {
            return;
        }
        if (animationPlaying) {
            return;
        }
        animationPlaying = true;
        switch (curMode) {
            case MODE_SUNNY:
                playSunny();
                break;
            case MODE_SUNNY_NIGHT:
                playSunnyNight();
                break;
            case MODE_CLOUDY:
                playCloudy();
                break;
            case MODE_WIND:
                playWind();
                break;
            case MODE_HAZE:
                playHaze();
                break;
            case MODE_SNOW:
                playSnow();
                break;
            case MODE_RAIN:
                playRain();
                break;
            default:
                break;
        }
    }

    /**
     * Only the scroll listener calls this, always with true. Haze and snow have no case, so they
     * keep running and animationPlaying stays true for them.
     */
    private void onScrolling(boolean scrolling) {
        if (scrolling) {
            if (!animationPlaying) {
                return;
            }
            switch (curMode) {
                case MODE_SUNNY:
                    animationPlaying = false;
                    pauseSunny();
                    break;
                case MODE_SUNNY_NIGHT:
                    animationPlaying = false;
                    stopSunnyNight();
                    break;
                case MODE_CLOUDY:
                    animationPlaying = false;
                    pauseCloudy();
                    break;
                case MODE_WIND:
                    animationPlaying = false;
                    stopWind();
                    break;
                case MODE_RAIN:
                    animationPlaying = false;
                    stopRain();
                    break;
                default:
                    break;
            }

        } else {
            stopWeatherAnimation();
        }
    }


    /**
     * Clears animationPlaying before dispatching, so any handler message still queued sees false
     * and does nothing.
     */
    private void stopWeatherAnimation() {
        Log.d(TAG, "stopWeatherAnimation() -->> curMode = " + curMode + " isAnimationPlay = " + animationPlaying);
        if (!animationPlaying) {
            return;
        }
        animationPlaying = false;
        switch (curMode) {
            case MODE_SUNNY:
                pauseSunny();
                break;
            case MODE_SUNNY_NIGHT:
                stopSunnyNight();
                break;
            case MODE_CLOUDY:
                pauseCloudy();
                break;
            case MODE_WIND:
                stopWind();
                break;
            case MODE_HAZE:
                stopHaze();
                break;
            case MODE_SNOW:
                stopSnow();
                break;
            case MODE_RAIN:
                stopRain();
                break;
            default:
                break;
        }
    }


    /**
     * Pauses the Lottie views, discards the waves and drops every pending message, including a
     * sunny start still within its 2 s delay.
     */
    private void pauseSunny() {
        if (sunlightView != null) {
            sunlightView.pauseAnimation();
        }
        if (sunnyBird1 != null) {
            sunnyBird1.pauseAnimation();
        }
        if (sunnyBird2 != null) {
            sunnyBird2.pauseAnimation();
        }
        clearWaves();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses every wave view and empties both wave layouts, because the array may have been filled
     * into either one, then nulls it so the next start rebuilds the waves.
     */
    private void clearWaves() {
        if (waveViews != null && waveViews.length > 0) {
            for (LottieAnimationView view : waveViews) {
                if (view != null) {
                    view.pauseAnimation();
                }
            }
            if (sunnyWaveLayout != null) {
                if (sunnyWaveLayout.getChildCount() > 0) {
                    sunnyWaveLayout.removeAllViews();
                }
            }
            if (cloudWaveLayout != null) {
                if (cloudWaveLayout.getChildCount() > 0) {
                    cloudWaveLayout.removeAllViews();
                }
            }
            waveViews = null;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Every message case checks animationPlaying first.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Index 0 plays and schedules index 1 at 200 ms plus a restart of index 0 at 7000
                // ms. Each later index schedules the next until index 29, so every 7 s a new
                // 30-wave run begins.
                case MSG_WAVE_SUNNY:
                    if (animationPlaying) {
                        int index = msg.arg1;
                        LottieAnimationView view = waveViews[index];
                        view.setAlpha(bgAlpha);
                        view.playAnimation();
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_WAVE_SUNNY;
                        if (index + 1 < WAVE_COUNT) {
                            message.arg1 = index + 1;
                            mHandler.sendMessageDelayed(message, 200);
                        }
                        if (index + 1 == 1) {
                            Message nextMessage = mHandler.obtainMessage();
                            nextMessage.what = MSG_WAVE_SUNNY;
                            nextMessage.arg1 = 0;
                            mHandler.sendMessageDelayed(nextMessage, 7000);
                        }
                    }
                    break;
                // Bird 1 fades from bgAlpha to 0 over 7 s and back over 7 s (one reversed repeat).
                // Rescheduling every 14 s chains the cycles without a gap.
                case MSG_BIRD_1:
                    if (animationPlaying) {
                        AlphaAnimation blink7s = new AlphaAnimation(bgAlpha, 0);
                        blink7s.setDuration(7000);
                        blink7s.setRepeatMode(Animation.REVERSE);
                        blink7s.setRepeatCount(1);
                        sunnyBird1.setAnimation(blink7s);
                        blink7s.start();
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_BIRD_1;
                        mHandler.sendMessageDelayed(message, 14 * 1000);
                    }
                    break;
                // Same cycle as bird 1, but it first makes bird 2 visible. startSunnyBirds begins
                // it 2 s after bird 1.
                case MSG_BIRD_2:
                    if (animationPlaying) {
                        if (sunnyBird2.getVisibility() != View.VISIBLE) {
                            sunnyBird2.setVisibility(View.VISIBLE);
                        }
                        AlphaAnimation blink7s = new AlphaAnimation(bgAlpha, 0);
                        blink7s.setDuration(7000);
                        blink7s.setRepeatMode(Animation.REVERSE);
                        blink7s.setRepeatCount(1);
                        sunnyBird2.setAnimation(blink7s);
                        blink7s.start();
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_BIRD_2;
                        mHandler.sendMessageDelayed(message, 14 * 1000);
                    }
                    break;
                case MSG_WAVE_CLOUDY:
                    if (animationPlaying) {
                        int index = msg.arg1;
                        LottieAnimationView view = waveViews[index];
                        view.setAlpha(bgAlpha);
                        view.playAnimation();
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_WAVE_CLOUDY;
                        if (index + 1 < WAVE_COUNT) {
                            message.arg1 = index + 1;
                            mHandler.sendMessageDelayed(message, 200);
                        }
                        if (index + 1 == 1) {
                            Message nextMessage = mHandler.obtainMessage();
                            nextMessage.what = MSG_WAVE_CLOUDY;
                            nextMessage.arg1 = 0;
                            mHandler.sendMessageDelayed(nextMessage, 7000);
                        }
                    }
                    break;
                // The meteor's onAnimationEnd sends this 5 s after each streak, so streaks repeat
                // while the scene plays.
                case MSG_METEOR:
                    if (animationPlaying) {
                        startMeteor();
                    }
                    break;
                case MSG_SNOW:
                    if (animationPlaying) {
                        startSnow();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates or shows the layout at once and starts the parts 2 s later. A stop within those 2 s
     * removes the runnable along with every other message.
     */
    private void playSunny() {
        initSunny();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSunnyClouds();
                startSunnyBirds();
                playSunlight();
                startSunnyWaves();
            }
        }, 2000);
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates and binds the views, and
     * later calls only make the layout visible again.
     */
    private void initSunny() {
        if (sunnyInit) {
            showGroup(sunnyLayout);
        } else {
            sunnyInit = true;
            View view = sunnyViewStub.inflate();
            sunnyLayout = view.findViewById(R.id.weather_home_sunny_animation_layout);
            sunnyLeftCloud = view.findViewById(R.id.weather_home_sunny_left_cloud_img);
            sunnyRightCloud = view.findViewById(R.id.weather_home_sunny_right_cloud_img);
            sunnyBird1 = view.findViewById(R.id.sunny_bird_1);
            sunnyBird2 = view.findViewById(R.id.sunny_bird_2);
            sunlightView = view.findViewById(R.id.sunlight_animation_view);
            sunnyWaveLayout = view.findViewById(R.id.weather_wave_layout);
            sunnyBottom = view.findViewById(R.id.weather_home_sunny_bottom);
            sunnyAnimLayout = view.findViewById(R.id.weather_home_sunny_animation_layout);
        }
    }


    /**
     * True when the current county has no entry yet or its entry is true. markCountyAnimated
     * writes false, so a county plays once. An empty list returns false.
     */
    private boolean shouldPlayForCounty() {
        if (dataManager.getSize() > 0) {
            int index = dataManager.getCurrentIndex();
            WeatherDetailDTO result = dataManager.getWeatherList().get(index);
            String county = result.county;
            if (!playedCounties.containsKey(county)) {
                return true;
            } else {
                if (playedCounties.get(county)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the current county as played, doing nothing when the list is empty.
     */
    private void markCountyAnimated() {
        if (dataManager.getSize() > 0) {
            int index = dataManager.getCurrentIndex();
            WeatherDetailDTO result = dataManager.getWeatherList().get(index);
            String county = result.county;
            playedCounties.put(county, false);
        }
    }

    /**
     * Once per county, the left cloud drifts 135 px left and 40 px up and the right cloud 90 px
     * right and 70 px down, over 20 s. fillAfter leaves them at their end positions.
     */
    private void animateSunnyClouds() {
        if (shouldPlayForCounty()) {
            markCountyAnimated();
            TranslateAnimation left = new TranslateAnimation(0, -135, 0, -40);
            left.setDuration(20000);
            left.setFillAfter(true);
            sunnyLeftCloud.startAnimation(left);

            TranslateAnimation right = new TranslateAnimation(0, 90, 0, 70);
            right.setDuration(20000);
            right.setFillAfter(true);
            sunnyRightCloud.startAnimation(right);
        }
    }

    /**
     * The Lottie birds start immediately, and their blink cycles begin after 500 ms and 2500 ms.
     */
    private void startSunnyBirds() {
        // lottie
        sunnyBird1.playAnimation();
        sunnyBird2.playAnimation();
        Message msg1 = mHandler.obtainMessage();
        msg1.what = MSG_BIRD_1;
        mHandler.sendMessageDelayed(msg1, 500);
        Message msg2 = mHandler.obtainMessage();
        msg2.what = MSG_BIRD_2;
        mHandler.sendMessageDelayed(msg2, 2500);
    }

    private void playSunlight() {
        sunlightView.playAnimation();
    }

    /**
     * Builds the 30 waves if none exist, then sends the first wave message after 2 s, which is 4 s
     * after playSunny was called.
     */
    private void startSunnyWaves() {
        sunnyWaveLayout.setVisibility(View.VISIBLE);
        if (waveViews == null || waveViews.length <= 0) {
            waveViews = new LottieAnimationView[WAVE_COUNT];
            for (int i = 0; i < WAVE_COUNT; i++) {
                LottieAnimationView waveView = (LottieAnimationView) LayoutInflater.from(getActivity()).inflate(R.layout.weather_wave_lottie_view, null);
                randomizeWave(waveView);
                waveViews[i] = waveView;
                sunnyWaveLayout.addView(waveView);
            }
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WAVE_SUNNY;
        msg.arg1 = 0;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Stores the scene alpha for later animations, then applies it to the current scene. f is the
     * raw scroll percent, and only the wind scene uses it.
     */
    private void applyAlpha(float animAlpha, float f) {
        bgAlpha = animAlpha;
        switch (curMode) {
            case MODE_SUNNY:
                setSunnyAlpha(animAlpha);
                break;
            case MODE_SUNNY_NIGHT:
                setSunnyNightAlpha(animAlpha);
                break;
            case MODE_CLOUDY:
                setCloudyAlpha(animAlpha);
                break;
            case MODE_WIND:
                setWindAlpha(animAlpha, f);
                break;
            case MODE_SNOW:
                setSnowAlpha(animAlpha);
                break;
            case MODE_HAZE:
                setHazeAlpha(animAlpha);
                break;
            case MODE_RAIN:
                setRainAlpha(animAlpha);
                break;
        }
    }

    /**
     * Skipped until the sunny stub is inflated, because the views are null before that.
     */
    private void setSunnyAlpha(float alpha) {
        if (sunnyInit) {
            sunnyLeftCloud.setAlpha(alpha);
            sunnyRightCloud.setAlpha(alpha);
            sunlightView.setAlpha(alpha);
            sunnyBird1.setAlpha(alpha);
            sunnyBird2.setAlpha(alpha);
        }
    }

    private void setSunnyNightAlpha(float alpha) {
        if (sunnyNightInit) {
            moonLayout.setAlpha(alpha);
            meteor.setAlpha(alpha);
        }
    }

    private void setCloudyAlpha(float alpha) {
        if (cloudInit) {
            cloudyBoat1.setAlpha(alpha);
            cloudyBoat2.setAlpha(alpha);
        }
    }

    /**
     * treeAlpha = 1 − f, scaled by 0.8 when below 1 and floored at 0.1, so f 0 gives 1, f 0.5
     * gives 0.4 and f 1 gives 0.1. The tower uses at least 0.2, scaled by 1.2 while the product
     * stays below 1, so 0.4 becomes 0.48, 0.1 becomes 0.24 and 1 stays 1.
     */
    private void setWindAlpha(float alpha, float f) {
        if (windInit) {
            float treeAlpha = 1 - f;
            if (treeAlpha < 1) {
                treeAlpha *= 0.8f;
            }
            if (treeAlpha < 0.1f) {
                treeAlpha = 0.1f;
            }
            int origin = ColorHelper.getColor(R.color.transparent_tree_1);
            int target = ColorHelper.withAlpha(origin, treeAlpha);
            windTree1.setImageTintList(ColorStateList.valueOf(target));
            int origin1 = ColorHelper.getColor(R.color.transparent_tree_2);
            int target1 = ColorHelper.withAlpha(origin1, treeAlpha);
            windTree2.setImageTintList(ColorStateList.valueOf(target1));
            int origin2 = ColorHelper.getColor(R.color.transparent_tree_1);
            int target2 = ColorHelper.withAlpha(origin2, treeAlpha);
            windTree3.setImageTintList(ColorStateList.valueOf(target2));
            int origin3 = ColorHelper.getColor(R.color.transparent_tree_4);
            int target3 = ColorHelper.withAlpha(origin3, treeAlpha);
            windTree4.setImageTintList(ColorStateList.valueOf(target3));
            int origin4 = ColorHelper.getColor(R.color.transparent_tree_1);
            int target4 = ColorHelper.withAlpha(origin4, treeAlpha);
            windLine2.setImageTintList(ColorStateList.valueOf(target4));
            windLine1.setImageTintList(ColorStateList.valueOf(target4));
            int origin5 = ColorHelper.getColor(R.color.transparent_tree_1);
            int target5 = ColorHelper.withAlpha(origin5, treeAlpha);
            windMill.setImageTintList(ColorStateList.valueOf(target5));
            float tower = treeAlpha < 0.2f ? 0.2f : treeAlpha;
            tower = tower * 1.2f < 1 ? tower * 1.2f : tower;
            int origin6 = ColorHelper.getColor(R.color.transparent_tree_5);
            int target6 = ColorHelper.withAlpha(origin6, tower);
            windTower.setImageTintList(ColorStateList.valueOf(target6));
        }
    }


    /**
     * Any alpha other than exactly 1 is scaled by 0.6, so the scene alpha of 0.7 becomes 0.42 and
     * the minimum of 0.4 becomes 0.24. The same value goes to the trees, the drops and the
     * ripples.
     */
    private void setRainAlpha(float alpha) {
        if (rainInit) {
            if (alpha != 1) {
                alpha *= 0.6f;
            }
            rainTree1.setAlpha(alpha);
            rainTree2.setAlpha(alpha);
            rainTree3.setAlpha(alpha);
            if (rainManager != null) {
                rainManager.setAlpha(alpha);
            }
            if (ripplePool != null) {
                ripplePool.setAlpha(alpha);
            }
        }
    }

    /**
     * Uses the same 0.6 scaling as rain, and reaches the effect only once a haze start has created
     * it.
     */
    private void setHazeAlpha(float alpha) {
        if (hazeInit) {
            if (alpha != 1) {
                alpha *= 0.6f;
            }
            if (hazeEffect != null) {
                hazeEffect.setAlpha(alpha);
            }
        }
    }

    /**
     * Passes the alpha through unscaled once the snow stub is inflated.
     */
    private void setSnowAlpha(float alpha) {
        if (snowInit) {
            snowEffect.setAlpha(alpha);
        }
    }


    /**
     * Places a wave at a random left margin in [0, width − 50 dp) and a random top margin in [0,
     * 100 dp), with alpha between 0.7 and 1.0. A view without layout params gets a new 50 dp
     * square. For example, a 1080 px screen at density 3 gives left below 930 and top below 300.
     */
    private void randomizeWave(LottieAnimationView view) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int maxSize = dpToPx(150);
        int minSize = dpToPx(50);
        int left = (int) ((width - minSize) * Math.random());
        int top = (int) ((maxSize - minSize) * Math.random());
        float alpha = 0.7f + (float) (0.3f * Math.random());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(minSize, minSize);
        }
        params.leftMargin = left;
        params.topMargin = top;
        view.setAlpha(alpha);
        view.setLayoutParams(params);
    }

    /**
     * Clears the view's animator listeners and adds an update listener that re-randomizes the
     * wave's position each time an animation reaches fraction 1.
     */
    private void keepRepositioning(final LottieAnimationView view) {
        view.removeAllAnimatorListeners();
        view.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1) {
                    randomizeWave(view);
                }
            }
        });
    }

    /**
     * Uses the system display metrics and truncates to int, so 150 dp at density 3.0 gives 450 px.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Inflates or shows the night layout, then starts the moon blink and the first meteor after 3
     * s.
     */
    private void playSunnyNight() {
        initSunnyNight();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMoonBlink();
                startMeteor();
            }
        }, 3000);
    }

    private void initSunnyNight() {
        if (sunnyNightInit) {
            showGroup(sunnyNightLayout);
        } else {
            sunnyNightInit = true;
            View view = sunnyNightViewStub.inflate();
            sunnyNightLayout = view.findViewById(R.id.weather_home_sunny_night_container_layout);
            moonShadow = view.findViewById(R.id.weather_moon_shadow);
            moonLayout = view.findViewById(R.id.weather_moon_layout);
            meteor = view.findViewById(R.id.weather_night_meteor);
        }
    }

    /**
     * The moon shadow pulses from alpha 1 to 0.3 over 2 s and back, repeating Integer.MAX_VALUE
     * times. The animation is built once and reused.
     */
    private void startMoonBlink() {
        if (moonBlink == null) {
            moonBlink = new AlphaAnimation(1, 0.3f);
            moonBlink.setRepeatMode(Animation.REVERSE);
            moonBlink.setRepeatCount(Integer.MAX_VALUE);
            moonBlink.setDuration(2 * 1000);
        }
        moonShadow.startAnimation(moonBlink);
    }

    /**
     * tan(π/4) is about 1, so the meteor moves about as far left as down, 114 dp each way over 500
     * ms. It fades in during the first 200 ms and out from 200 to 400 ms. The set is built once,
     * and its end listener hides the meteor and re-arms MSG_METEOR.
     */
    private void startMeteor() {
        int distance = dpToPx(114);
        int left = (int) (distance * Math.tan(Math.PI / 4));
        if (meteorAnimation == null) {
            meteorAnimation = new AnimationSet(false);
            AlphaAnimation alpha1 = new AlphaAnimation(0, 1);
            alpha1.setDuration(200);
            AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
            alpha2.setDuration(200);
            alpha2.setStartOffset(200);
            TranslateAnimation translate = new TranslateAnimation(0, -left, 0, distance);
            translate.setDuration(500);
            translate.setInterpolator(new DecelerateInterpolator());
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (meteor.getVisibility() != View.VISIBLE) {
                        meteor.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (meteor.getVisibility() != View.GONE) {
                        meteor.setVisibility(View.GONE);
                    }
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_METEOR;
                    mHandler.sendMessageDelayed(message, 5000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            meteorAnimation.addAnimation(alpha1);
            meteorAnimation.addAnimation(alpha2);
            meteorAnimation.addAnimation(translate);
        }
        if (meteor.getVisibility() != View.VISIBLE) {
            meteor.setVisibility(View.VISIBLE);
        }
        meteor.setAnimation(meteorAnimation);
        meteorAnimation.start();
    }

    /**
     * Inflates or shows the cloudy layout, then starts the clouds, boats and waves after 2 s.
     */
    private void playCloudy() {
        initCloudy();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCloud1();
                startCloud2();
                startCloudBoats();
                startCloudWaves();
            }
        }, 2000);
    }

    /**
     * Runs once per county. Boat 1 sails 334 dp left over 50 s, and boat 2 starts 21 s later and
     * sails 472 dp over 70 s. startCloud1 and startCloud2 run before this and check without
     * marking, so all three run on a county's first play.
     */
    private void startCloudBoats() {
        if (shouldPlayForCounty()) {
            markCountyAnimated();
            int startDis = dpToPx(334);
            cloudyBoat1.playAnimation();
            TranslateAnimation moveAnim1 = new TranslateAnimation(0, -startDis, 0, 0);
            moveAnim1.setDuration(50 * 1000);
            moveAnim1.setFillAfter(true);
            cloudyBoat1.setAnimation(moveAnim1);
            moveAnim1.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int startDis = dpToPx(472);
                    cloudyBoat2.playAnimation();
                    TranslateAnimation moveAnim2 = new TranslateAnimation(0, -startDis, 0, 0);
                    moveAnim2.setDuration(70 * 1000);
                    moveAnim2.setFillAfter(true);
                    cloudyBoat2.setAnimation(moveAnim2);
                    moveAnim2.start();
                }
            }, 21 * 1000);
        }
    }

    /**
     * Inflates the cloudy stub once. In full-screen mode, the clouds, boats and wave row are
     * pushed down by fixed dp amounts, and this happens only at inflation, so the offsets are not
     * added twice.
     */
    private void initCloudy() {
        if (cloudInit) {
            showGroup(cloudLayout);
        } else {
            cloudInit = true;
            View view = cloudViewStub.inflate();
            cloudLayout = view.findViewById(R.id.weather_home_cloud_animation_layout);
            cloudLeftCloud = view.findViewById(R.id.weather_home_cloud_left_cloud_img_1);
            cloudRightCloud = view.findViewById(R.id.weather_home_cloud_right_cloud_img_1);
            cloudyBoat1 = view.findViewById(R.id.cloudy_boat_1);
            cloudyBoat2 = view.findViewById(R.id.cloudy_boat_2);
            cloudWaveLayout = view.findViewById(R.id.weather_cloud_wave_layout);
            cloudyBoatContainer = view.findViewById(R.id.weahter_cloudy_boat_container);
            cloudyBottom = view.findViewById(R.id.weather_home_cloudy_bottom);
            cloudyBridge = view.findViewById(R.id.weather_home_cloudy_bridge);

            if (fullScreen) {
                FrameLayout.LayoutParams leftCloudParams = (FrameLayout.LayoutParams) cloudLeftCloud.getLayoutParams();
                FrameLayout.LayoutParams rightCloudParams = (FrameLayout.LayoutParams) cloudRightCloud.getLayoutParams();
                FrameLayout.LayoutParams boat1Params = (FrameLayout.LayoutParams) cloudyBoat1.getLayoutParams();
                FrameLayout.LayoutParams boat2Params = (FrameLayout.LayoutParams) cloudyBoat2.getLayoutParams();
                FrameLayout.LayoutParams waveParams = (FrameLayout.LayoutParams) cloudWaveLayout.getLayoutParams();
                leftCloudParams.topMargin += DimenUtil.dp2px(20);
                rightCloudParams.topMargin += DimenUtil.dp2px(10);
                boat1Params.topMargin += DimenUtil.dp2px(30);
                boat2Params.topMargin += DimenUtil.dp2px(30);
                waveParams.topMargin += DimenUtil.dp2px(20);
                cloudLeftCloud.setLayoutParams(leftCloudParams);
                cloudRightCloud.setLayoutParams(rightCloudParams);
                cloudyBoat1.setLayoutParams(boat1Params);
                cloudyBoat2.setLayoutParams(boat2Params);
                cloudWaveLayout.setLayoutParams(waveParams);
            }
        }
    }

    /**
     * Once per county, the left cloud drifts 100 dp left over 60 s and stays there.
     */
    private void startCloud1() {
        if (shouldPlayForCounty()) {
            int distance =dpToPx(100);
            TranslateAnimation anim1 = new TranslateAnimation(0, -distance, 0, 0);
            anim1.setDuration(60 * 1000);
            anim1.setFillAfter(true);
            cloudLeftCloud.startAnimation(anim1);
        }
    }

    /**
     * Once per county, the right cloud drifts 155 dp right over 60 s. Its vertical offset is 0 dp.
     */
    private void startCloud2() {
        if (shouldPlayForCounty()) {
            int distance = dpToPx(155);
            int distance2 = dpToPx(0);
            TranslateAnimation anim2 = new TranslateAnimation(0, distance, 0, -distance2);
            anim2.setDuration(60 * 1000);
            anim2.setFillAfter(true);
            cloudRightCloud.startAnimation(anim2);
        }
    }

    /**
     * Same wave set-up as the sunny scene but added to cloudWaveLayout, and the wave chain starts
     * 2 s later.
     */
    private void startCloudWaves() {
        if (waveViews == null || waveViews.length <= 0) {
            waveViews = new LottieAnimationView[WAVE_COUNT];
            for (int i = 0; i < WAVE_COUNT; i++) {
                LottieAnimationView waveView = (LottieAnimationView) LayoutInflater.from(getActivity()).inflate(R.layout.weather_wave_lottie_view, null);
                randomizeWave(waveView);
                waveViews[i] = waveView;
                cloudWaveLayout.addView(waveView);
            }
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WAVE_CLOUDY;
        msg.arg1 = 0;
        mHandler.sendMessageDelayed(msg, 2000);
    }


    /**
     * Starts now if a surface is already available. Otherwise rainSurfaceListener starts rain when
     * the surface appears.
     */
    private void playRain() {
        Log.d(TAG, "doRainAnimation() -->> isRainInit = " + rainInit);
        initRain();
        Log.d(TAG, "doRainAnimation() -->> isAvailable.get() = " + surfaceAvailable.get());
        if (surfaceAvailable.get()) {
            startRain();
        }
    }

    /**
     * Reached from playRain and from the surface callback, and rainPlaying lets only the first of
     * them start. Each start builds a new RainManager and animator, carrying over the previous
     * manager's alpha so a fade set earlier still applies.
     */
    private void startRain() {
        if (surfaceAvailable.get() && !rainPlaying) {
            rainPlaying = true;
            // lottie
            rainTree1.playAnimation();
            rainTree2.playAnimation();
            rainTree3.playAnimation();

            float alpha = 1f;
            if (rainManager != null) {
                alpha = rainManager.getAlpha();
            }
            // rain
            rainManager = new RainManager(context);
            rainManager.setAlpha(alpha);
            rainManager.setProvider(dropCallback);
            rainAnimator = new RainAnimator(rainManager, rainTexture);
            rainAnimator.start();
        }
    }


    /**
     * Inflates the rain stub once, resets the shared surface flag, and adds a full-size
     * transparent TextureView on top of the stub's views. The ripple pool is created once.
     */
    private void initRain() {
        if (rainInit) {
            showGroup(rainLayout);
        } else {
            rainInit = true;
            surfaceAvailable = new AtomicBoolean(false);
            View view = rainViewStub.inflate();
            rainLayout = view.findViewById(R.id.weather_home_rain_animation_layout);
            rainTree1 = (LottieAnimationView) view.findViewById(R.id.weather_anim_rain_tree_1);
            rainTree2 = (LottieAnimationView) view.findViewById(R.id.weather_anim_rain_tree_2);
            rainTree3 = (LottieAnimationView) view.findViewById(R.id.weather_anim_rain_tree_3);
            // rain
            rainTexture = new TextureView(context);
            rainTexture.setOpaque(false);
            rainTexture.setSurfaceTextureListener(rainSurfaceListener);
            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rainLayout.addView(rainTexture, textureParams);
            if (ripplePool == null) {
                LayoutInflater rippleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ripplePool = new RippleViewPool(rippleInflater);
            }
        }
    }


    /**
     * Inflates or shows the snow layout, then starts at once if a surface is already available.
     * Otherwise the surface callback starts it.
     */
    private void playSnow() {
        // snow
        Log.d(TAG, "doSnowAnimation() -->> isSnowInit = " + snowInit);
        initSnow();
        Log.d(TAG, "doSnowAnimation() -->> isAvailable.get() = " + surfaceAvailable.get());
        if (surfaceAvailable.get()) {
            startSnow();
        }
    }

    /**
     * Each start creates a fresh SnowEffect and SnowAnimator drawing into snowTexture, and
     * snowPlaying keeps it to one start until stopSnow.
     */
    private void startSnow() {
        Log.d(TAG, "playSnow()-->> isAvailable.get() = " + surfaceAvailable.get() + " isSnowAnimPlaying = " + snowPlaying);
        if (surfaceAvailable.get() && !snowPlaying) {
            snowPlaying = true;
            snowEffect = new SnowEffect(context);
            snowAnimator = new SnowAnimator(snowEffect, snowTexture);
            snowAnimator.start();
        }
    }

    /**
     * Ties snow to the TextureView's surface lifetime: it starts when the surface appears and
     * stops when the surface is destroyed.
     */
    TextureView.SurfaceTextureListener snowSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surfaceAvailable.set(true);
            Log.d(TAG, "onSurfaceTextureAvailable() -->> ");
            startSnow();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(TAG, "onSurfaceTextureDestroyed() -->> ");
            surfaceAvailable.set(false);
            stopSnow();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * The rain equivalent of snowSurfaceListener, driving startRain and stopRain.
     */
    TextureView.SurfaceTextureListener rainSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surfaceAvailable.set(true);
            Log.d(TAG, "mRainTextureListener onSurfaceTextureAvailable() -->> ");
            startRain();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(TAG, "mRainTextureListener onSurfaceTextureDestroyed() -->> ");
            surfaceAvailable.set(false);
            stopRain();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Inflates the snow stub once, resets the shared surface flag, and adds a full-size
     * transparent TextureView for the effect.
     */
    private void initSnow() {
        if (snowInit) {
            showGroup(snowLayout);
        } else {
            snowInit = true;
            surfaceAvailable = new AtomicBoolean(false);
            View view = snowViewStub.inflate();
            snowLayout = view.findViewById(R.id.weather_home_snow_animation_layout);
            snowTexture = new TextureView(context);
            snowTexture.setOpaque(false);
            snowTexture.setSurfaceTextureListener(snowSurfaceListener);
            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            snowLayout.addView(snowTexture, textureParams);
        }
    }


    /**
     * Gives the rain dropper a new PositionListener on each request, and each listener places
     * ripples at the reported points.
     */
    RainDropper.Callback2 dropCallback = new RainDropper.Callback2() {
        @Override
        public RainDropper.PositionListener getPositionListener() {
            return createPositionListener();
        }
    };

    private RainDropper.PositionListener createPositionListener() {
        return new RainDropper.PositionListener() {
            @Override
            public void onPosition(int x, int y, float alpha, float scale) {
                placeRipple(x, y, alpha, scale);
            }
        };
    }


    // place ripple views
    private void placeRipple(int x, int y, float alpha, float scale) {
        LottieAnimationView view = ripplePool.obtainView();
        if (view != null) {
            int viewWidth = DimenUtil.dp2px(73);
            int viewHeight = DimenUtil.dp2px(40);
            viewWidth *= scale;
            viewHeight *= scale;
            view.setAlpha(alpha);
            FrameLayout.LayoutParams params;
            boolean attached = false;
            if (view.getParent() != null) {
                attached = true;
                params = (FrameLayout.LayoutParams) view.getLayoutParams();
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            params.width = viewWidth;
            params.height = viewHeight;
            params.topMargin = y - viewHeight / 2;
            params.leftMargin = x - viewWidth / 2;
            view.setLayoutParams(params);
            if (!attached) {
                rainLayout.addView(view, params);
            }
            view.playAnimation();
        }
    }

    /**
     * Captures whether this is the first inflation before initWind sets the flag, because the
     * first run staggers the element starts.
     */
    private void playWind() {
        Log.d(TAG, "doWindAnimation() -->> isWindInit = " + windInit);
        boolean isWindJustInit = !windInit;
        initWind();
        startWindAnimations(isWindJustInit);
        startMill();
    }

    /**
     * Builds a new rotation on every play: one full turn every 5 s around the mill's centre,
     * linear and infinite.
     */
    private void startMill() {
        millRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        millRotation.setDuration(5000);
        millRotation.setRepeatCount(Animation.INFINITE);
        millRotation.setRepeatMode(Animation.RESTART);
        millRotation.setInterpolator(new LinearInterpolator());
        windMill.startAnimation(millRotation);
    }

    private void startWindLine2(boolean shouldDelay) {
        if (shouldDelay) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    windLine2Anim.start();
                    line2Done = false;
                }
            }, 400);
        } else {
            windLine2Anim.start();
            line2Done = false;
        }
    }

    private void startWindAnimations(boolean isWindJustInit) {
        if (useWindAnimator) {
            windAnimator.start(isWindJustInit);
        } else {
            windTreeAnim1.start();
            tree1Done = false;
            if (isWindJustInit) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windTreeAnim2.start();
                        tree2Done = false;
                    }
                }, 300);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windTreeAnim3.start();
                        tree3Done = false;
                    }
                }, 600);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windLine2Anim.start();
                        line2Done = false;
                    }
                }, 400);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windLine1Anim.start();
                        line1Done = false;
                    }
                }, 1300);
            } else {
                windTreeAnim2.start();
                tree2Done = false;
                windTreeAnim3.start();
                tree3Done = false;
                windLine2Anim.start();
                line2Done = false;
                windLine1Anim.start();
                line1Done = false;
            }
        }
    }

    /**
     * Inflates the wind stub once. On xxxhdpi screens the margins are nudged by fixed pixel
     * amounts, then element animators and listeners are created. DST_IN tint makes the tint
     * colour's alpha mask each image, which is how setWindAlpha fades the trees.
     */
    private void initWind() {
        if (windInit) {
            showGroup(windLayout);
        } else {
            windInit = true;
            View view = windViewStub.inflate();
            windLayout = (FrameLayout) view.findViewById(R.id.weather_home_wind_animation_layout);
            windTree1 = view.findViewById(R.id.weather_home_wind_tree1);
            windTree2 = view.findViewById(R.id.weather_home_wind_tree2);
            windTree3 = view.findViewById(R.id.weather_home_wind_tree3);
            windTree4 = view.findViewById(R.id.weather_home_wind_tree4);
            windLine2 = view.findViewById(R.id.weather_home_wind_line2);
            windLine1 = view.findViewById(R.id.weather_home_wind_line1);
            windMill = view.findViewById(R.id.weather_home_wind_mill);
            windTower = view.findViewById(R.id.weather_home_wind_tower);
            if (useWindAnimator) {
                windAnimator = new WindAnimator(windTree1, windTree2, windTree3);
                windAnimator.setListener(windAnimatorListener);
            }
            if (isHighDensity()) {
                // tree1
                FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) windTree1.getLayoutParams();
                p1.leftMargin += 20;
                windTree1.setLayoutParams(p1);
                // tree2
                FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) windTree2.getLayoutParams();
                p2.leftMargin -= 30;
                p2.bottomMargin -= 19;
                windTree2.setLayoutParams(p2);
                // tree3
                FrameLayout.LayoutParams p3 = (FrameLayout.LayoutParams) windTree3.getLayoutParams();
                p3.leftMargin -= 25;
                windTree3.setLayoutParams(p3);
                // tree4
                FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) windTree4.getLayoutParams();
                p4.rightMargin -= 62;
                p4.bottomMargin -= 5;
                windTree4.setLayoutParams(p4);
                //line1
                FrameLayout.LayoutParams p5 = (FrameLayout.LayoutParams) windLine1.getLayoutParams();
                p5.leftMargin += 10;
                p5.bottomMargin -= 55;
                windLine1.setLayoutParams(p5);
                // line2
                FrameLayout.LayoutParams p6 = (FrameLayout.LayoutParams) windLine2.getLayoutParams();
                p6.leftMargin -= 10;
                p6.bottomMargin -= 20;
                windLine2.setLayoutParams(p6);
                // mill
                FrameLayout.LayoutParams p7 = (FrameLayout.LayoutParams) windMill.getLayoutParams();
                p7.rightMargin -= 19;
                p7.bottomMargin -= 16;
                windMill.setLayoutParams(p7);
                // tower
                FrameLayout.LayoutParams p8 = (FrameLayout.LayoutParams) windTower.getLayoutParams();
                p8.rightMargin -= 32;
                p8.topMargin -= 20;
                windTower.setLayoutParams(p8);
            }
            // The two line animators share R.array.wind_line_anim with the argument 40. The tree
            // animators use their default set-up.
            WindElementAnimator anim1 = new WindElementAnimator();
            WindElementAnimator anim2 = new WindElementAnimator();
            WindElementAnimator anim3 = new WindElementAnimator();
            WindElementAnimator anim4 = new WindElementAnimator();
            WindElementAnimator anim5 = new WindElementAnimator(R.array.wind_line_anim, 40);
            WindElementAnimator anim6 = new WindElementAnimator(R.array.wind_line_anim, 40);
            if (!useWindAnimator) {
                windTreeAnim1 = anim1.createElement(windTree1, true);
                windTreeAnim2 = anim2.createElement(windTree2, true);
                windTreeAnim3 = anim3.createElement(windTree3, true);
            }
            windTreeAnim4 = anim4.createDefaultElement(windTree4);
            windLine2Anim = anim5.createDefaultElement(windLine2);
            windLine1Anim = anim6.createDefaultElement(windLine1);
            if (!useWindAnimator) {
                windTreeAnim1.setListener(windTree1Listener);
                windTreeAnim2.setListener(windTree2Listener);
                windTreeAnim3.setListener(windTree3Listener);
            }
            windTreeAnim4.setListener(windTree4Listener);
            windLine2Anim.setListener(windLine2Listener);
            windLine1Anim.setListener(windLine1Listener);
            // set tint
            int origin1 = ColorHelper.getColor(R.color.transparent_tree_1);
            windTree1.setImageTintMode(PorterDuff.Mode.DST_IN);
            windTree1.setImageTintList(ColorStateList.valueOf(origin1));
            int origin2 = ColorHelper.getColor(R.color.transparent_tree_2);
            windTree2.setImageTintMode(PorterDuff.Mode.DST_IN);
            windTree2.setImageTintList(ColorStateList.valueOf(origin2));
            int origin4 = ColorHelper.getColor(R.color.transparent_tree_4);
            windTree4.setImageTintMode(PorterDuff.Mode.DST_IN);
            windTree4.setImageTintList(ColorStateList.valueOf(origin4));
            windLine2.setImageTintMode(PorterDuff.Mode.DST_IN);
            windTree3.setImageTintMode(PorterDuff.Mode.DST_IN);
            windLine1.setImageTintMode(PorterDuff.Mode.DST_IN);
            windMill.setImageTintMode(PorterDuff.Mode.DST_IN);
            windTower.setImageTintMode(PorterDuff.Mode.DST_IN);
        }
    }

    /**
     * Each element listener sets its done flag and asks checkWindReady whether a new cycle can
     * start.
     */
    private WindElementAnimator.ElementListener windTree1Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            tree1Done = true;
            checkWindReady();
        }
    };

    private WindElementAnimator.ElementListener windTree2Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            tree2Done = true;
            checkWindReady();
        }
    };
    private WindElementAnimator.ElementListener windTree3Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            tree3Done = true;
            checkWindReady();
        }
    };
    private WindElementAnimator.ElementListener windTree4Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            tree4Done = true;
            checkWindReady();
        }
    };
    private WindElementAnimator.ElementListener windLine2Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            line2Done = true;
            checkWindReady();
        }
    };
    private WindElementAnimator.ElementListener windLine1Listener = new WindElementAnimator.ElementListener() {
        @Override
        public void onFinished() {
            line1Done = true;
            checkWindReady();
        }
    };

    private WindAnimator.Listener windAnimatorListener = new WindAnimator.Listener() {
        @Override
        public void onCycle(boolean isWindJustInit) {
            startWindLine2(isWindJustInit);
        }
    };

    /**
     * All flags start true and are cleared only when their element starts, so checkWindReady waits
     * just for elements that are running.
     */
    private boolean tree1Done = true;
    private boolean tree2Done = true;
    private boolean tree3Done = true;
    private boolean tree4Done = true;
    private boolean line1Done = true;
    private boolean line2Done = true;
    private boolean useWindAnimator = false;

    /**
     * True only for exactly xxxhdpi screens. Every other density keeps the layout margins.
     */
    private boolean isHighDensity() {
        return App.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXXHIGH;
    }

    /**
     * When every element has finished and the scene still plays, all elements restart after 2 s.
     * The check is repeated inside the runnable because a stop during those 2 s clears
     * animationPlaying.
     */
    private void checkWindReady() {
        if (tree1Done && tree2Done &&
                tree3Done && tree4Done && line1Done && line2Done) {
            if (animationPlaying) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animationPlaying) {
                            startWindAnimations(true);
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Inflates or shows the haze layout, then starts at once if a surface is available. Otherwise
     * the surface callback starts it.
     */
    private void playHaze() {
        Log.d(TAG, "doHazeAnimation() -->> isHazeInit = " + hazeInit);
        initHaze();
        Log.d(TAG, "doHazeAnimation() -->> isAvailable.get() = " + surfaceAvailable.get());
        if (surfaceAvailable.get()) {
            startHaze();
        }
    }

    /**
     * Each start builds a fresh HazeEffect and HazeAnimator for hazeTexture, and isHazeAnimPlaying
     * keeps it to one start until stopHaze.
     */
    private void startHaze() {
        Log.d(TAG, "playHaze()-->> isAvailable.get() = " + surfaceAvailable.get() + " isHazeAnimPlaying = " + isHazeAnimPlaying);
        if (surfaceAvailable.get() && !isHazeAnimPlaying) {
            isHazeAnimPlaying = true;
            hazeEffect = new HazeEffect(context);
            hazeAnimator = new HazeAnimator(hazeEffect, hazeTexture);
            hazeAnimator.start();
        }
    }

    /**
     * Inflates the haze stub once, resets the shared surface flag, and adds a full-size
     * transparent TextureView.
     */
    private void initHaze() {
        if (hazeInit) {
            showGroup(hazeLayout);
        } else {
            hazeInit = true;
            surfaceAvailable = new AtomicBoolean(false);
            View view = hazeViewStub.inflate();
            hazeLayout = (FrameLayout) view.findViewById(R.id.weather_home_haze_animation_layout);
            hazeTexture = new TextureView(context);
            hazeTexture.setOpaque(false);
            hazeTexture.setSurfaceTextureListener(hazeSurfaceListener);
            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            hazeLayout.addView(hazeTexture, textureParams);
        }
    }

    /**
     * Ties haze to the surface lifetime in the same way as snowSurfaceListener.
     */
    TextureView.SurfaceTextureListener hazeSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surfaceAvailable.set(true);
            Log.d(TAG, "onSurfaceTextureAvailable() -->> ");
            startHaze();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Log.d(TAG, "onSurfaceTextureDestroyed() -->> ");
            surfaceAvailable.set(false);
            stopHaze();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Stops the element animators that exist. mHandler is not cleared here, and the delayed
     * restart in checkWindReady rechecks animationPlaying, which stopWeatherAnimation has already
     * cleared.
     */
    private void stopWind() {
        if (useWindAnimator) {
            windAnimator.stop();
        }
        if (windTreeAnim1 != null) {
            windTreeAnim1.stop();
        }
        if (windTreeAnim2 != null) {
            windTreeAnim2.stop();
        }
        if (windTreeAnim3 != null) {
            windTreeAnim3.stop();
        }
        if (windLine2Anim != null) {
            windLine2Anim.stop();
        }
        if (windLine1Anim != null) {
            windLine1Anim.stop();
        }
    }

    /**
     * Returns early unless snow is playing. It then quits the animator, clears the effect and
     * drops every pending message.
     */
    private void stopSnow() {
        Log.d(TAG, "stopSnowAnimation() -->> isSnowAnimPlaying = " + snowPlaying);
        if (!snowPlaying) {
            return;
        }
        snowPlaying = false;
        if (snowAnimator != null) {
            snowAnimator.quit();
        }
        if (snowEffect != null) {
            snowEffect.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns early unless rain is playing. It pauses the trees, quits the animator, clears the
     * drops and drops every pending message.
     */
    private void stopRain() {
        Log.d(TAG, "stopRainAnimation() -->> isRainAnimPlaying = " + rainPlaying);
        if (!rainPlaying) {
            return;
        }
        rainPlaying = false;
        if (rainTree1 != null) {
            rainTree1.pauseAnimation();
        }
        if (rainTree2 != null) {
            rainTree2.pauseAnimation();
        }
        if (rainTree3 != null) {
            rainTree3.pauseAnimation();
        }
        if (rainAnimator != null) {
            rainAnimator.quit();
        }
        if (rainManager != null) {
            rainManager.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns early unless haze is playing. It quits the animator, clears the effect and drops
     * every pending message.
     */
    private void stopHaze() {
        Log.d(TAG, "stopHazeAnimation() -->> isHazeAnimPlaying = " + isHazeAnimPlaying);
        if (!isHazeAnimPlaying) {
            return;
        }
        isHazeAnimPlaying = false;
        if (hazeAnimator != null) {
            hazeAnimator.quit();
        }
        if (hazeEffect != null) {
            hazeEffect.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only discards the waves and pending messages. The cloud and boat translations started
     * earlier are left running.
     */
    private void pauseCloudy() {
        clearWaves();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels the moon blink and the meteor set, and drops the queued meteor and delayed-start
     * messages.
     */
    private void stopSunnyNight() {
        if (moonBlink != null) {
            moonBlink.cancel();
        }
        if (meteorAnimation != null) {
            meteorAnimation.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


}

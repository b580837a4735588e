/*
 * Plays a weather-specific background animation inside a FrameLayout passed in with a toolbar, one
 * weather type at a time. attach() turns a toolbar background drawable id into a weather type,
 * removes the previous animation and starts the new one. pause(), resume() and destroy() follow
 * the host's lifecycle. Sunny, night and cloudy scenes use Lottie views that a main-looper Handler
 * drives with self-rescheduling messages, and wind uses a WindAnimator plus a spinning windmill.
 * Rain, snow and haze draw onto a TextureView and begin only once its surface exists. The running
 * flag and the per-type started flags decide whether a start builds views or reuses them.
 */
package com.alvonix.calendar.module.calendar.weather.toolbar.anim;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.module.calendar.weather.anim.wind.WindAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.SnowAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.SnowEffect;
import com.alvonix.calendar.module.calendar.weather.anim.haze.HazeAnimator;
import com.alvonix.calendar.module.calendar.weather.anim.haze.HazeEffect;
import com.alvonix.calendar.module.calendar.weather.rain.RainAnimator;
import com.alvonix.calendar.module.calendar.weather.rain.RainDropper;
import com.alvonix.calendar.module.calendar.weather.rain.RainManager;
import com.alvonix.calendar.module.calendar.weather.rain.RippleViewPool;
import com.alvonix.calendar.module.calendar.weather.home.ColorHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handler callbacks run on the main looper and the other methods change views directly, so callers
 * must use this class from the UI thread.
 */
public class ToolbarAnimator {

    private static final String TAG = "ToolbarAnim";

    /**
     * Single shared object. destroy() sets it back to null, so the next getInstance() builds a
     * fresh one with a new handler.
     */
    private static ToolbarAnimator instance = null;
    private Toolbar mToolbar;
    /**
     * True from start() until pause(). start() returns early while it is set, and every handler
     * branch does nothing once it is cleared, which ends the bird and wave loops.
     */
    private boolean running;
    /**
     * Holds one of the TYPE_ values declared below and starts as sunny. pause() reads it to choose
     * what to stop, so it must still hold the old type when attach() calls clearViews().
     */
    private int weatherType = 1;

    private Activity activity;

    /**
     * Shared by rain, snow and haze. Each first init of those types replaces it with a new false
     * flag before registering a listener, and the listener sets it true or false as the surface
     * appears or goes away. The start methods return early while it is false and would fail if it
     * were still null.
     */
    private AtomicBoolean surfaceReady;
    /**
     * Each started flag is true once that type's views have been added to the container since the
     * last attach. clearViews() resets them all, and resume() restarts only while one is set.
     */
    private boolean sunnyStarted;
    private boolean sunnyNightStarted;
    private boolean cloudyStarted;
    private boolean rainStarted;
    private boolean windStarted;
    private boolean snowStarted;
    private boolean hazeStarted;

    private LayoutInflater layoutInflater;
    private LottieAnimationView sunnyBird1;
    private LottieAnimationView sunnyBird2;
    private ImageView windTree1;
    private ImageView windTree2;
    private ImageView windTree3;
    private ImageView windTreeExtra;
    private ImageView windMill;
    private ImageView windTower;

    private LottieAnimationView nightBird1;
    private LottieAnimationView nightBird2;
    private LottieAnimationView cloudBoat1;
    private LottieAnimationView cloudBoat2;
    private FrameLayout waveLayout;

    /**
     * Holds WAVE_COUNT Lottie views built by startWaves(). clearViews() sets it to null so the
     * next cloudy start rebuilds them inside the newly inflated wave layout.
     */
    LottieAnimationView[] waveViews;
    private LottieAnimationView rainTree1;
    private LottieAnimationView rainTree2;
    private LottieAnimationView rainTree3;
    TextureView rainTexture;
    private RainManager rainEffect;
    private RainAnimator rainAnimator;
    private WindAnimator windAnimator;
    private SnowEffect snowEffect;
    private SnowAnimator snowAnimator;
    private HazeEffect hazeEffect;
    private HazeAnimator hazeAnimator;
    /**
     * Haze rendering starts only when the TextureView's surface becomes available and stops when
     * the surface is destroyed, whether or not start() already ran.
     */
    TextureView.SurfaceTextureListener hazeListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceReady.set(true);
            Log.d(TAG, "onSurfaceTextureAvailable() -->> ");
            startHaze();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "onSurfaceTextureDestroyed() -->> ");
            surfaceReady.set(false);
            stopHaze();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * A new rotation is created by each startMillRotation() call, and the windmill view gets it.
     */
    RotateAnimation millRotation;
    /**
     * Follows the same pattern as the haze listener: rain frames are drawn only between surface
     * creation and destruction.
     */
    TextureView.SurfaceTextureListener rainListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceReady.set(true);
            Log.d(TAG, "mRainTextureListener onSurfaceTextureAvailable() -->> ");
            startRain();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "mRainTextureListener onSurfaceTextureDestroyed() -->> ");
            surfaceReady.set(false);
            stopRain();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * Parent received from attach(). Every animation layout and TextureView is added here, and
     * clearViews() removes all of them.
     */
    private FrameLayout container;
    /**
     * Created on the first rain init and kept across later attaches, because clearViews() does not
     * reset it.
     */
    private RippleViewPool rainDropPool;
    /**
     * Set as the RainManager's provider. Each getPositionListener() call returns a new listener
     * that turns a reported drop into a ripple view in the container.
     */
    RainDropper.Callback2 rainCallback = new RainDropper.Callback2() {
        @Override
        public RainDropper.PositionListener getPositionListener() {
            return getDropInfo();
        }
    };
    TextureView.SurfaceTextureListener snowListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceReady.set(true);
            Log.d(TAG, "onSurfaceTextureAvailable() -->> ");
            startSnow();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "onSurfaceTextureDestroyed() -->> ");
            surfaceReady.set(false);
            stopSnow();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    private TextureView snowTexture;
    TextureView hazeTexture;

    /**
     * The inflater is taken from App.instance rather than an activity, so it is available before
     * any attach().
     */
    private ToolbarAnimator() {
        layoutInflater = (LayoutInflater) App.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Message codes for the handler loops. Each branch checks running again, so messages that
     * arrive after a pause have no effect.
     */
    private static final int MSG_SUNNY_BIRD1 = 501;
    private static final int MSG_SUNNY_BIRD2 = 502;
    private static final int MSG_WAVE = 504;
    private static final int MSG_NIGHT_BIRD1 = 505;
    private static final int MSG_NIGHT_BIRD2 = 506;
    private static final int WAVE_COUNT = 6;

    /**
     * Bound to the main looper, so every loop below runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUNNY_BIRD1:
                    // The bird fades out over 7000 ms and back in over 7000 ms (reverse mode, one
                    // repeat), 14000 ms in all. The message is then sent again after 14000 ms, so
                    // the cycles run back to back until pause.
                    if (running) {
                        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation2.setDuration(7000);
                        alphaAnimation2.setRepeatMode(AlphaAnimation.REVERSE);
                        alphaAnimation2.setRepeatCount(1);
                        sunnyBird1.setAnimation(alphaAnimation2);
                        alphaAnimation2.start();
                        Message reMsg = mHandler.obtainMessage();
                        reMsg.what = MSG_SUNNY_BIRD1;
                        mHandler.sendMessageDelayed(reMsg, 14000);
                    }
                    break;
                case MSG_SUNNY_BIRD2:
                    if (running) {
                        // Bird 2 is made visible here, on its first message 2500 ms after
                        // startSunny(), if it is not already visible.
                        if (sunnyBird2.getVisibility() != View.VISIBLE) {
                            sunnyBird2.setVisibility(View.VISIBLE);
                        }
                        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation3.setDuration(7000);
                        alphaAnimation3.setRepeatMode(AlphaAnimation.REVERSE);
                        alphaAnimation3.setRepeatCount(1);
                        sunnyBird2.setAnimation(alphaAnimation3);
                        alphaAnimation3.start();
                        Message reMsg2 = mHandler.obtainMessage();
                        reMsg2.what = MSG_SUNNY_BIRD2;
                        mHandler.sendMessageDelayed(reMsg2, 14000);
                    }
                    break;
                case MSG_NIGHT_BIRD1:
                    if (running) {
                        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation2.setDuration(7000);
                        alphaAnimation2.setRepeatMode(AlphaAnimation.REVERSE);
                        // A repeat count of Integer.MAX_VALUE in reverse mode keeps the night
                        // birds fading out and in with no re-send, unlike the sunny birds.
                        alphaAnimation2.setRepeatCount(Integer.MAX_VALUE);
                        nightBird1.setAnimation(alphaAnimation2);
                        alphaAnimation2.start();
                    }
                    break;
                case MSG_NIGHT_BIRD2:
                    if (running) {
                        if (nightBird2.getVisibility() != View.VISIBLE) {
                            nightBird2.setVisibility(View.VISIBLE);
                        }
                        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation3.setDuration(7000);
                        alphaAnimation3.setRepeatMode(AlphaAnimation.REVERSE);
                        alphaAnimation3.setRepeatCount(Integer.MAX_VALUE);
                        nightBird2.setAnimation(alphaAnimation3);
                        alphaAnimation3.start();
                    }
                    break;

                case MSG_WAVE:
                    if (running) {
                        // Play the waves one after another; after the first one, schedule the next round
                        int index = msg.arg1;
                        // arg1 is an index into waveViews from 0 to WAVE_COUNT - 1. waveViews must
                        // be built, which startWaves() does before it sends the first message.
                        LottieAnimationView waveView = waveViews[index];
                        waveView.playAnimation();
                        Message waveMes = mHandler.obtainMessage();
                        waveMes.what = MSG_WAVE;
                        // Worked timeline: a message with arg1 0 at time T plays wave 0, queues
                        // wave 1 at T+200 and queues the next round at T+1800. Waves 1 to 5 play
                        // at T+200 through T+1000. Wave 5 computes next = 6 and queues nothing, so
                        // every 1800 ms there is a burst of six waves 200 ms apart.
                        int next = index + 1;
                        if (next < WAVE_COUNT) {
                            waveMes.arg1 = next;
                            mHandler.sendMessageDelayed(waveMes, 200);
                        }
                        // Only index 0 gives next == 1, so each round schedules exactly one
                        // following round and the loop does not multiply.
                        if (next == 1) {
                            Message waveMes2 = mHandler.obtainMessage();
                            waveMes2.what = MSG_WAVE;
                            waveMes2.arg1 = 0;
                            mHandler.sendMessageDelayed(waveMes2, 1800);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Lazy creation is synchronized, so concurrent first calls still share one object.
     */
    public static synchronized ToolbarAnimator getInstance() {
        if (instance == null) {
            instance = new ToolbarAnimator();
        }
        return instance;
    }

    /**
     * Returns a new anonymous listener on every call. Each one forwards to placeRainTree().
     */
    private RainDropper.PositionListener getDropInfo() {
        return new RainDropper.PositionListener() {
            @Override
            public void onPosition(int x, int y, float alpha, float scale) {
                placeRainTree(x, y, alpha, scale);
            }
        };
    }

    /**
     * A null view from the pool means no ripple is free, and that drop is skipped. Size is the
     * 58.4 x 32 dp base times scale, truncated, and the margins centre the view on (x, y).
     * Example: with a base width of 176 px and a scale of 0.5, the width is 88, so a drop at x =
     * 300 gets leftMargin 256.
     */
    private void placeRainTree(int x, int y, float alpha, float scale) {
        LottieAnimationView view = rainDropPool.obtainView();
        if (view != null) {
            int baseWidth = DimenUtil.dp2px(58.4f);
            int baseHeight = DimenUtil.dp2px(32f);
            int width = (int) (baseWidth * scale);
            int height = (int) (baseHeight * scale);
            view.setAlpha(alpha);
            FrameLayout.LayoutParams layoutParams;
            boolean exist = false;
            // A pooled view that already has a parent is in the container from an earlier drop.
            // Its params are edited in place and it is not added again, because adding a child
            // that still has a parent throws IllegalStateException.
            if (view.getParent() != null) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                exist = true;
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = y - height / 2;
            layoutParams.leftMargin = x - width / 2;
            view.setLayoutParams(layoutParams);
            if (!exist) {
                container.addView(view, layoutParams);
            }
            // The ripple animation is played again each time a pooled view is reused.
            view.playAnimation();
        }
    }

    /**
     * A null parent or activity is ignored and the previous state is kept. A running animation is
     * paused and its views cleared first, so the new weatherType's animation is built in the new
     * parent.
     */
    public void attach(Toolbar toolbar, int weatherId, FrameLayout parent, Activity activity) {
        if (parent == null || activity == null) {
            return;
        }
        // clearViews() pauses using the old weatherType before setWeatherType() overwrites it, so
        // the stop path of the previous animation runs before its views are removed.
        clearViews();
        mToolbar = toolbar;
        this.activity = activity;
        container = parent;
        setWeatherType(weatherId);
        start();
    }

    /**
     * Turns a toolbar background drawable id into a weather type number that matches the TYPE_
     * constants. Any id not listed falls back to sunny (1).
     */
    private void setWeatherType(int weatherId) {
        switch (weatherId) {
            case R.drawable.forecast_toolbar_bg_sunny_night:
                weatherType = 2;
                break;
            case R.drawable.forecast_toolbar_bg_cloudy:
                weatherType = 3;
                break;
            case R.drawable.forecast_toolbar_bg_snow:
                weatherType = 4;
                break;
            case R.drawable.forecast_toolbar_bg_haze:
                weatherType = 5;
                break;
            case R.drawable.forecast_toolbar_bg_rain:
                weatherType = 6;
                break;
            case R.drawable.forecast_toolbar_bg_wind:
                weatherType = 7;
                break;
            default:
                weatherType = 1;
                break;
        }
    }

    /**
     * Pausing comes before removing the views, because the stop methods still use them. Resetting
     * the started flags and waveViews makes the next start of any type inflate fresh views into
     * the current container.
     */
    private void clearViews() {
        pause();
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        sunnyStarted = false;
        sunnyNightStarted = false;
        cloudyStarted = false;
        rainStarted = false;
        windStarted = false;
        snowStarted = false;
        hazeStarted = false;
        waveViews = null;
        mToolbar = null;
    }

    private static final int TYPE_SUNNY = 1;
    private static final int TYPE_SUNNY_NIGHT = 2;
    private static final int TYPE_CLOUDY = 3;
    private static final int TYPE_SNOW = 4;
    private static final int TYPE_HAZE = 5;
    private static final int TYPE_RAIN = 6;
    private static final int TYPE_WIND = 7;

    /**
     * Returns early if already paused. Clearing running and removing the queued messages stops the
     * handler loops. Rain, snow and haze stop rendering and clear their effects, while the bird
     * types only pause their Lottie playback.
     */
    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        // A null token removes every pending message and Runnable, including the delayed cloudy
        // boat Runnable as well as the bird and wave messages.
        mHandler.removeCallbacksAndMessages(null);
        switch (weatherType) {
            case TYPE_SUNNY:
                pauseSunny();
                break;
            case TYPE_SUNNY_NIGHT:
                pauseSunnyNight();
                break;
            case TYPE_CLOUDY:
                pauseCloudy();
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
            case TYPE_WIND:
                stopWind();
                break;
        }
    }

    private void stopWind() {
        if (windAnimator != null) {
            windAnimator.stop();
        }
    }

    /**
     * Does nothing until some type has started since the last attach, for example right after
     * clearViews(). start() itself ignores a second call while already running.
     */
    public void resume() {
        if (sunnyStarted || sunnyNightStarted || cloudyStarted || rainStarted || windStarted || snowStarted || hazeStarted) {
            start();
        }
    }

    /**
     * The first call per attach builds the type's views. Later calls after a pause reuse them. For
     * rain, snow and haze, the init method either sets up the TextureView or goes straight to
     * rendering.
     */
    private void start() {
        if (running) {
            return;
        }
        running = true;
        switch (weatherType) {
            case TYPE_SUNNY:
                startSunny();
                break;
            case TYPE_SUNNY_NIGHT:
                startSunnyNight();
                break;
            case TYPE_CLOUDY:
                startCloudy();
                break;
            case TYPE_SNOW:
                initSnow();
                break;
            case TYPE_HAZE:
                initHaze();
                break;
            case TYPE_RAIN:
                initRain();
                break;
            case TYPE_WIND:
                startWind();
                break;
        }
    }

    /**
     * Wind views are built at most once per attach. The LayoutParams casts require each view's
     * parent in the layout to be a FrameLayout.
     */
    private void startWind() {
        // Views already exist, so this restarts the wind animator and puts a new rotation on the
        // windmill.
        if (windStarted) {
            windAnimator.start(true);
            startMillRotation();
            return;
        }
        windStarted = true;
        View view = layoutInflater.inflate(R.layout.toolbar_anim_wind_layout, null);
        windTree1 = view.findViewById(R.id.toolbar_wind_tree1);
        windTree2 = view.findViewById(R.id.toolbar_wind_tree2);
        windTree3 = view.findViewById(R.id.toolbar_wind_tree3);
        windTower = view.findViewById(R.id.toolbar_wind_tower);
        windMill = view.findViewById(R.id.toolbar_wind_mill);
        // On 640 dpi screens the inflated layout margins are shifted by fixed pixel amounts before
        // the view is added to the container.
        if (isHighDensity()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) windTree1.getLayoutParams();
            layoutParams.topMargin += 2;
            windTree1.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) windTree2.getLayoutParams();
            layoutParams2.leftMargin -= 30;
            layoutParams2.topMargin += 7;
            windTree2.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) windTree3.getLayoutParams();
            layoutParams3.leftMargin -= 55;
            layoutParams.topMargin += 1;
            windTree3.setLayoutParams(layoutParams3);

            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) windMill.getLayoutParams();
            layoutParams4.leftMargin -= 23;
            layoutParams4.topMargin += 3;
            windMill.setLayoutParams(layoutParams4);

            FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) windTower.getLayoutParams();
            layoutParams4.leftMargin -= 15;
            layoutParams4.topMargin -= 10;
            windTower.setLayoutParams(layoutParams5);

        }
        // The wind layout is inflated without a root, so it gets its full-size params here when it
        // is added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
        windAnimator = new WindAnimator(windTree1, windTree2, windTree3);
        int treeTint1 = ColorHelper.getColor(R.color.transparent_tree_1);
        // DST_IN keeps the tree image's own colours and scales them by the tint's alpha, so these
        // colour resources act as transparency levels. Tree 3 and the tower reuse the first tint.
        windTree1.setImageTintMode(PorterDuff.Mode.DST_IN);
        windTree1.setImageTintList(ColorStateList.valueOf(treeTint1));
        int treeTint2 = ColorHelper.getColor(R.color.transparent_tree_2);
        windTree2.setImageTintMode(PorterDuff.Mode.DST_IN);
        windTree2.setImageTintList(ColorStateList.valueOf(treeTint2));

        windTree3.setImageTintMode(PorterDuff.Mode.DST_IN);
        windTree3.setImageTintList(ColorStateList.valueOf(treeTint1));

        windTower.setImageTintMode(PorterDuff.Mode.DST_IN);
        windTower.setImageTintList(ColorStateList.valueOf(treeTint1));

        windAnimator.start(true);
        startMillRotation();
    }

    /**
     * One full turn takes 5000 ms. The linear interpolator keeps the speed constant, so the
     * restart from 360 back to 0 has no visible pause.
     */
    private void startMillRotation() {
        millRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        millRotation.setDuration(5000);
        millRotation.setRepeatCount(RotateAnimation.INFINITE);
        millRotation.setRepeatMode(RotateAnimation.RESTART);
        millRotation.setInterpolator(new LinearInterpolator());
        windMill.startAnimation(millRotation);
    }

    /**
     * The first call per attach only builds the layout and TextureView. Rendering waits for the
     * surface callback. Later calls go straight to startRain().
     */
    private void initRain() {
        if (rainStarted) {
            startRain();
            return;
        }
        rainStarted = true;
        // Created before the listener is attached, because the listener writes to it. On this
        // first call, rendering starts only from onSurfaceTextureAvailable.
        surfaceReady = new AtomicBoolean(false);
        View view = layoutInflater.inflate(R.layout.toolbar_anim_rain_layout, null);
        rainTree1 = view.findViewById(R.id.toolbar_anim_rain_tree_1);
        rainTree2 = view.findViewById(R.id.toolbar_anim_rain_tree_2);
        rainTree3 = view.findViewById(R.id.toolbar_anim_rain_tree_3);
        // This local container shadows the field. The TextureView goes inside the rain layout's
        // own container, and the whole layout is then added to this.container.
        FrameLayout container = view.findViewById(R.id.toolbar_anim_rain_tripple_container);
        rainTexture = new TextureView(activity);
        rainTexture.setOpaque(false);
        rainTexture.setSurfaceTextureListener(rainListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(rainTexture, params);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(view, params2);
        // The ripple pool survives clearViews() and later attaches, so it is built only once per
        // instance.
        if (rainDropPool == null) {
            rainDropPool = new RippleViewPool(layoutInflater);
        }
    }

    /**
     * Builds a new RainManager and RainAnimator on every call, so each resume starts a fresh rain
     * effect instead of continuing the old one.
     */
    private void startRain() {
        if (!surfaceReady.get()) {
            return;
        }
        rainEffect = new RainManager(activity, true);
        rainEffect.setProvider(rainCallback);
        rainAnimator = new RainAnimator(rainEffect, rainTexture);
        rainAnimator.start();
    }

    /**
     * Unlike rain, the haze TextureView is added straight into the container, with no separate
     * layout.
     */
    private void initHaze() {
        if (hazeStarted) {
            startHaze();
            return;
        }
        hazeStarted = true;
        surfaceReady = new AtomicBoolean(false);
        hazeTexture = new TextureView(activity);
        hazeTexture.setOpaque(false);
        hazeTexture.setSurfaceTextureListener(hazeListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(hazeTexture, params);
    }

    private void startHaze() {
        if (!surfaceReady.get()) {
            return;
        }
        hazeEffect = new HazeEffect(activity, true);
        hazeAnimator = new HazeAnimator(hazeEffect, hazeTexture);
        hazeAnimator.start();
    }

    /**
     * snowStarted is set only after the TextureView is added, but the result matches the rain and
     * haze order because nothing in between reads it.
     */
    private void initSnow() {
        if (snowStarted) {
            startSnow();
            return;
        }
        surfaceReady = new AtomicBoolean(false);
        snowTexture = new TextureView(activity);
        snowTexture.setOpaque(false);
        snowTexture.setSurfaceTextureListener(snowListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(snowTexture, params);
        snowStarted = true;
    }

    /**
     * Like startRain(), it builds a new effect and animator each time the surface is ready.
     */
    private void startSnow() {
        if (!surfaceReady.get()) {
            return;
        }
        snowEffect = new SnowEffect(activity, true);
        snowAnimator = new SnowAnimator(snowEffect, snowTexture);
        snowAnimator.start();
    }

    /**
     * The boat and wave layout is inflated only once per attach, while every call restarts the
     * boat movement and the wave loop.
     */
    private void startCloudy() {
        if (!cloudyStarted) {
            View contentView = layoutInflater.inflate(R.layout.toolbar_cloudy_anim_layout, null);
            cloudBoat1 = contentView.findViewById(R.id.toolbar_cloudy_boat_1);
            cloudBoat2 = contentView.findViewById(R.id.toolbar_cloudy_boat_2);
            waveLayout = contentView.findViewById(R.id.toolbar_cloudy_wave_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
            cloudyStarted = true;
        }
        // Views are inflated once per attach, but the boat and wave animations restart on every
        // start().
        int distance1 = DimenUtil.dp2px(334f);
        cloudBoat1.playAnimation();
        TranslateAnimation translateX = new TranslateAnimation(0, -distance1, 0, 0);
        translateX.setDuration(50000);
        translateX.setFillAfter(true);
        cloudBoat1.setAnimation(translateX);
        translateX.start();
        // Posted on mHandler, so a pause within the 21 s removes this Runnable before it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int distance2 = DimenUtil.dp2px(472f);
                cloudBoat2.playAnimation();
                TranslateAnimation translateX2 = new TranslateAnimation(0, -distance2, 0, 0);
                translateX2.setDuration(70000);
                translateX2.setFillAfter(true);
                cloudBoat2.setAnimation(translateX2);
                translateX2.start();
            }
        }, 21000);
        startWaves();
    }

    /**
     * Wave views are built once per attach and reused on later starts. The first round begins
     * 2000 ms after start.
     */
    private void startWaves() {
        // Rebuilt only after clearViews() has set waveViews to null. Otherwise the same six views
        // and their random positions are reused.
        if (waveViews == null || waveViews.length <= 0) {
            waveViews = new LottieAnimationView[WAVE_COUNT];
            LottieAnimationView animView;
            for (int i = 0; i < WAVE_COUNT; i++) {
                animView = (LottieAnimationView) layoutInflater.inflate(R.layout.toolbar_wave_lottie_view, null);
                placeWave(animView);
                waveViews[i] = animView;
                waveLayout.addView(animView);
            }
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_WAVE;
        message.arg1 = 0;
        mHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Gives each wave a random left offset from 0 up to, but not including, screenWidth - 50 dp,
     * an alpha from 0.7 up to 1.0, and a top margin of 0. Example: on a 1080 px screen with 150 px
     * waves, left falls between 0 and 929.
     */
    private void placeWave(LottieAnimationView waveView) {
        int screenWidth = App.instance.getResources().getDisplayMetrics().widthPixels;
        int waveSize = DimenUtil.dip2px(50f);
        int left = (int) (Math.random() * (screenWidth - waveSize));
        float alpha = 0.7f + (float) (Math.random() * 0.3f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waveView.getLayoutParams();
        // A view inflated without a root has no LayoutParams, so square 50 dp params are created
        // here.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(waveSize, waveSize);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = 0;
        waveView.setAlpha(alpha);
        waveView.setLayoutParams(layoutParams);
    }

    /**
     * Bird views are inflated once per attach. Each call plays both Lottie birds and queues their
     * fade loops at 500 ms and 2500 ms.
     */
    private void startSunny() {
        if (!sunnyStarted) {
            View contentView = layoutInflater.inflate(R.layout.toolbar_sunny_anim_layout, null);
            sunnyBird1 = contentView.findViewById(R.id.toolbar_sunny_animi_bird1);
            sunnyBird2 = contentView.findViewById(R.id.toolbar_sunny_animi_bird2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
            if (isHighDensity()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sunnyBird1.getLayoutParams();
                lp.rightMargin -= 85;
                sunnyBird1.setLayoutParams(lp);

                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) sunnyBird2.getLayoutParams();
                lp2.rightMargin -= 61;
                sunnyBird2.setLayoutParams(lp2);
            }
            sunnyStarted = true;
        }
        if (sunnyBird1 != null) {
            sunnyBird1.playAnimation();
        }
        if (sunnyBird2 != null) {
            sunnyBird2.playAnimation();
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_SUNNY_BIRD1;
        mHandler.sendMessageDelayed(message, 500);
        Message message2 = mHandler.obtainMessage();
        message2.what = MSG_SUNNY_BIRD2;
        mHandler.sendMessageDelayed(message2, 2500);
    }

    /**
     * Same flow as the sunny scene, with night birds. Here the margin tweak happens before the
     * layout is added, not after.
     */
    private void startSunnyNight() {
        if (!sunnyNightStarted) {
            View contentView = layoutInflater.inflate(R.layout.toolbar_sunny_night_anim_layout, null);

            nightBird1 = contentView.findViewById(R.id.toolbar_sunny_night_anim_bird1);
            nightBird2 = contentView.findViewById(R.id.toolbar_sunny_night_anim_bird2);
            if (isHighDensity()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nightBird1.getLayoutParams();
                lp.rightMargin -= 80;
                nightBird1.setLayoutParams(lp);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) nightBird2.getLayoutParams();
                lp2.rightMargin -= 61;
                nightBird2.setLayoutParams(lp2);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
            sunnyNightStarted = true;
        }
        if (nightBird1 != null) {
            nightBird1.playAnimation();
        }
        if (nightBird2 != null) {
            nightBird2.playAnimation();
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_NIGHT_BIRD1;
        mHandler.sendMessageDelayed(message, 500);
        Message message2 = mHandler.obtainMessage();
        message2.what = MSG_NIGHT_BIRD2;
        mHandler.sendMessageDelayed(message2, 2500);
    }

    // 640 dpi (xxxhdpi) screens get extra margin adjustments
    private boolean isHighDensity() {
        return App.instance.getResources().getDisplayMetrics().densityDpi == 640;
    }

    /**
     * Only the Lottie playback is paused here. The fade loops end because pause() clears running
     * and removes the queued messages.
     */
    private void pauseSunny() {
        if (sunnyBird1 != null) {
            sunnyBird1.pauseAnimation();
        }
        if (sunnyBird2 != null) {
            sunnyBird2.pauseAnimation();
        }
    }

    private void pauseCloudy() {
    }

    /**
     * Null checks are needed because pause can come before the surface was ready, when no animator
     * or effect has been built yet.
     */
    private void stopSnow() {
        if (snowAnimator != null) {
            snowAnimator.stopRendering();
        }
        if (snowEffect != null) {
            snowEffect.clear();
        }
    }

    private void stopHaze() {
        if (hazeAnimator != null) {
            hazeAnimator.stopRendering();
        }
        if (hazeEffect != null) {
            hazeEffect.clear();
        }
    }

    /**
     * Besides stopping rendering and clearing the effect, this pauses the three tree animations
     * from the rain layout.
     */
    private void stopRain() {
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
            rainAnimator.stopRendering();
        }

        if (rainEffect != null) {
            rainEffect.clear();
        }
    }

    private void pauseSunnyNight() {
        if (nightBird1 != null) {
            nightBird1.pauseAnimation();
        }
        if (nightBird2 != null) {
            nightBird2.pauseAnimation();
        }
    }

    /**
     * Pending messages are removed again for the case where pause() returned early because nothing
     * was running. Clearing instance means the next getInstance() builds a new object.
     */
    public void destroy() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        mToolbar = null;
        instance = null;
    }


}

/*
 * Shows a full-screen alarm alert above the lock screen for the Alarm whose id arrives in the
 * launch intent, playing its ringtone in a loop on the alarm stream with optional vibration and an
 * optional gradual volume ramp, while entrance, bounce and pulsing-wave animations run. The user
 * ends the alert by swiping the content up (dismiss) or down (dismiss plus the alarm's follow-up
 * action), by tapping the center circle to snooze, or with hardware keys that snooze or dismiss
 * according to the volume_button preference. A broadcast receiver registered in onCreate reacts to
 * SHUT_DOWN_ACTION for this alarm and to screen-off, and onResume calls
 * AlarmStateManager.scheduleAutoClose once. Snoozing registers a snooze alarm, posts a
 * notification and finishes. Dismissing registers the next occurrence, may disable the alarm, and
 * finishes. onDestroy releases the player, cancels vibration and writes back the alarm volume read
 * in onCreate.
 */
package com.eldeno.clock.starclock.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.data.AlarmEventRepository;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.alarms.AlarmStateManager;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.News;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.hotnews.HotNewsActivity;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.AlarmColorMapper;
import com.eldeno.clock.starclock.utils.AlarmTimeUtils;
import com.eldeno.clock.starclock.utils.GlideOptions;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.ReflectUtils2;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.utils.PrefUtils;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.letv.shared.widget.LeTopSlideToastHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Implements OnClickListener only for the center snooze circle; swipe handling lives in
 * mAlertDismissTouchListener, attached to the root content view.
 */
public class KeyguardAlertActivity extends ClockBaseActivity implements View.OnClickListener {
    private static final String TAG = KeyguardAlertActivity.class.getSimpleName();
    /**
     * The receiver acts on this action only when the intent's alarm_id extra equals the id of the
     * alarm shown here; broadcasts for other alarms are ignored.
     */
    public static final String SHUT_DOWN_ACTION = "com.alvonix.starclock.SHUT_DOWN_ACTION";
    /**
     * Scaled by display density before it is passed to computeCurrentVelocity, so the measured Y
     * velocity is clamped to 2000 dp per second in pixels.
     */
    private static final float MAX_ESCAPE_VELOCITY = 2000f;
    /**
     * Multiplied by density in onTouch: on a screen with density 3.0 a release faster than 300
     * px/s counts as a fling.
     */
    private static final float SWIPE_ESCAPE_VELOCITY = 100f; // dp/sec

    private MediaPlayer mMediaPlayer;
    /**
     * Alarm-stream volume read in onCreate before playback changes it; revertSystemAlarm writes it
     * back when playback stops.
     */
    private int mOriginalVolume;
    /**
     * Set in onDestroy; the end listeners of both bounce animators check it before restarting
     * themselves, so the loops end with the activity.
     */
    private boolean mBoundCancel = false;

    private Alarm mAlarm;
    /**
     * True once the player is prepared, either asynchronously in onPrepared or synchronously in
     * onMediaPlayerException; continuePlay starts the player only when this is set.
     */
    private boolean mIsMediaPlayerInitialized = false;
    private AudioManager mAudioManger;
    private TelephonyManager mTelephonyManager;
    private Interpolator mInterpolatorC;
    /**
     * Both are read from dimension resources in onCreate: the max scales the fade in
     * setSliderOffset, and the threshold is the distance a slow swipe must exceed to count.
     */
    private float mSliderOffsetMax;
    private float mSliderOffsetThreshold;
    private VelocityTracker mVelocityTracker;
    private float mDensity;

    /**
     * Raw screen coordinates of the ACTION_DOWN; on release they give the total swipe delta on
     * each axis.
     */
    private float mInitialTouchPosY;
    private float mInitialTouchPosX;

    /**
     * Loaded in initAnimations; the time view and snooze tip are animated up by this distance on
     * entrance.
     */
    private float mSlideUpShowDistance;
    /**
     * Keeps the two wave animations looping: each wave's end listener restarts it only while this
     * is true, and stopCircleWaveAnim clears it.
     */
    private boolean mIsWaveAnimating;
    /**
     * Limit on the unanswered count for auto-close snoozes, checked in the receiver; snooze() sets
     * it to the alarm's nap times for morning calls and to 6 otherwise.
     */
    private int stopSnoozeCount = 6;
    /**
     * Makes scheduleAutoClose run only on the first onResume instead of on every return to the
     * foreground.
     */
    private boolean mRegisterNoAction;

    //Views
    private TextView mAlertRemark;
    private CircleImageView mAvatarImg;
    private ImageView mMediaCoverView;
    private View mTimeTv;
    private View mSnoozeTipTv;
    private TextView mSlideDownTextView;

    private View mSlideToShutDownView;
    private ImageView mCircleWaveView1;
    private ImageView mCircleWaveView2;
    private ImageView mCenterCircleIv;
    private View mBottomAlphaView;

    private View mSlideTipView;
    private View mLatestNewsView;
    private View mSlideDownToShutDown;

    private AnimatorSet slideTipAnimatorSet;
    private Animator slideTipBounceAnimator;
    private AnimatorSet slideDownAnimatorSet;
    private Animator slideDownBounceAnimator;


    private AnimationSet waveAnim1;
    private AnimationSet waveAnim2;
    private Handler mAnimPostHandler = new Handler();
    private Animator bottomAlphaAnimator;
    private Animator circleScaleAnimator;
    /**
     * Cleared at the end of the first onResume; with mIsInitAnimating it decides whether a later
     * onResume replays the entrance animations.
     */
    private boolean isFirstIn = true;
    private boolean mIsInitAnimating;
    /**
     * True between onResume and onPause; a player that finishes preparing while this is false is
     * left unstarted until continuePlay runs.
     */
    private boolean mActive = false;
    /**
     * How many times this alarm has gone unanswered, read from the launch intent with a default of
     * 1; snoozes pass it on incremented.
     */
    private int noActionCount = 1;
    /**
     * Cleared in onCreate when a morning call has used up its nap times or has naps closed; the
     * click, screen-off, volume/power key and auto-close paths check it before snoozing, while the
     * camera, focus and mute keys do not.
     */
    private boolean needToSnooze = true;
    /**
     * First item of the hot-news response; a downward swipe opens the news page only when this is
     * set.
     */
    private News displayNews;
    private TextView mLatestTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Before O_MR1 these window flags show the activity over the keyguard and turn the screen
        // on; on newer releases they are not added here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Tries to add the three named input features to the window attributes through reflection
        // helpers; on a build that lacks them the exception is only logged and the alert works
        // without them.
        try {
            WindowManager.LayoutParams layoutAttributes = win.getAttributes();
            ReflectUtils2.addInputFeatureFlag(layoutAttributes, "INPUT_FEATURE_DISABLE_HOME_KEY");
            ReflectUtils2.addInputFeatureFlag(layoutAttributes, "INPUT_FEATURE_DISABLE_APP_SWITCH_KEY");
            ReflectUtils2.addInputFeatureFlag(layoutAttributes, "INPUT_FEATURE_DISABLE_BACK_KEY");
        } catch (Exception ex) {
            Logger.e(TAG, "not support disable function key");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_alarm_activty);

        Intent intent = getIntent();
        // An id of 0 means no alarm was passed: the activity finishes at once and none of the
        // setup below runs, so mAlarm stays null, which the null checks in onDestroy and the
        // playback helpers rely on.
        int id = intent.getIntExtra("alarm_id", 0);
        noActionCount = intent.getIntExtra("alarm_no_action_count", 1);
        Logger.e("testSnooze", "onCreate noActionCount = " + noActionCount);
        if (id == 0) {
            finish();
        } else {
            mAlarm = LitePal.find(Alarm.class, id);
            // Example: a morning call with nap times 3 launched with noActionCount 3 gets
            // needToSnooze false, so the snooze tip is hidden and click, key and screen-off
            // snoozes are ignored.
            if (mAlarm.getType() == Alarm.TYPE_MORNING_CALL
                    && (noActionCount >= (mAlarm.getNapTimes()) || mAlarm.getNapClose())) {
                needToSnooze = false;
            }

            initViews();
            // The stream volume is captured here, before setKeyguardBackground starts playback,
            // which can rewrite it.
            mAudioManger = (AudioManager) StarClockApplication.sContext.getSystemService(AUDIO_SERVICE);
            mOriginalVolume = mAudioManger.getStreamVolume(AudioManager.STREAM_ALARM);

            Logger.i(TAG, "mOriginalVolume " + mOriginalVolume);
            // Starts sound and vibration, so it needs mAudioManger already set and initViews
            // already run.
            setKeyguardBackground();
            initAnimations();

            // The entrance waits for the first layout pass, so slideUpToShow reads measured
            // positions through getY; the listener removes itself, so it fires only once.
            mCircleWaveView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.i(TAG, "on global layout listener");
                    mCircleWaveView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    playAnimations();
                }
            });
            this.mSliderOffsetMax = this.getResources().getDimension(R.dimen.keyguard_alert_slider_offset_max);
            this.mSliderOffsetThreshold = this.getResources().getDimension(R.dimen.keyguard_alert_slider_offset_threshold);
            mDensity = this.getResources().getDisplayMetrics().density;
            // One tracker serves every touch sequence; it is cleared on each DOWN and after each
            // release.
            this.mVelocityTracker = VelocityTracker.obtain();

            // The receiver is registered only when an alarm was loaded; onDestroy mirrors this
            // with its mAlarm check.
            IntentFilter filter = new IntentFilter();
            filter.addAction(SHUT_DOWN_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Binds the views, sets the snooze tip's first visibility, attaches the click and swipe
     * listeners, fills the label, and starts image loading and the slide-down setup; it reads
     * mAlarm and needToSnooze, so it must run after both are set.
     */
    private void initViews() {
        mAlertRemark = (TextView) findViewById(R.id.keyguard_alert_label);
        mAvatarImg = (CircleImageView) findViewById(R.id.alarm_avatar);
        mMediaCoverView = (ImageView) findViewById(R.id.keyguard_alert_cover);
        mSlideToShutDownView = findViewById(R.id.keyguard_alert_root);
        mCircleWaveView1 = (ImageView) findViewById(R.id.circle_wave_1);
        mCircleWaveView2 = (ImageView) findViewById(R.id.circle_wave_2);
        mCenterCircleIv = (ImageView) findViewById(R.id.snooze_iv);
        mBottomAlphaView = findViewById(R.id.bottom_bar);
        mSlideTipView = findViewById(R.id.slide_up_to_shutdown);
        mTimeTv = findViewById(R.id.time_layout);
        mSnoozeTipTv = findViewById(R.id.snooze_tip);
        if (canSnooze()) {
            mSnoozeTipTv.setVisibility(View.VISIBLE);
        } else {
            mSnoozeTipTv.setVisibility(View.GONE);
        }
        mSlideDownToShutDown = findViewById(R.id.keyguard_slide_down_shutdown);
        mSlideDownTextView = (TextView) findViewById(R.id.slide_down_content);
        mLatestNewsView = findViewById(R.id.keyguard_latest_news_container);
        mLatestTitleView = (TextView) findViewById(R.id.latest_news_content);


        mCenterCircleIv.setOnClickListener(this);
        mSlideToShutDownView.setOnTouchListener(mAlertDismissTouchListener);
        // Work-schedule alarms show text built by AlarmTextUtils, applied only when non-null;
        // other types show their remark when it is not empty. If the label stays empty,
        // playAnimations does not make it visible.
        if (mAlarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
            String title = AlarmTextUtils.getWorkRemarkText(mAlarm, this, false);
            if (title != null) {
                mAlertRemark.setText(title);
            }
        } else if (!TextUtils.isEmpty(mAlarm.getRemark())) {
            mAlertRemark.setText(mAlarm.getRemark());
        }
        setAvatarAndWallpaper();
        setSlideDownView();

    }

    /**
     * Chooses the downward-swipe hint by the alarm's finish action: the zuimei action shows its
     * hint at once, the news-flow action shows one only after getHotNews returns items, and value
     * 3 or any other value leaves the hint as laid out.
     */
    public void setSlideDownView() {
        switch (mAlarm.getFinish_after_action()) {
            case Alarm.FINISH_ACTION_ZUIMEI:
                mSlideDownToShutDown.setVisibility(View.VISIBLE);
                mSlideDownTextView.setText(getResources().getString(R.string.clock_zuimei_shutdown));
                break;
            case Alarm.FINISH_ACTION_NEWSFLOW:
                getHotNews();
                break;
            case 3:
                break;
        }
    }

    /**
     * Requests hot news on the io scheduler and handles the result on the main thread, since the
     * handler touches views; the subscription goes to addDisposable. A failed request is only
     * logged and the hint stays unchanged.
     */
    public void getHotNews() {
        addDisposable(new AlarmHttpClient().getHotNews().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleNews((BaseModel<News>) o);
                    }

                    // A null or empty list changes nothing; otherwise the first item becomes
                    // displayNews, and its title is shown together with the news hint.
                    public void handleNews(BaseModel<News> newses) throws Exception {
                        List<News> newsList = newses.getData();
                        if (newsList != null && newsList.size() > 0) {
                            displayNews = newsList.get(0);
                            mSlideDownToShutDown.setVisibility(View.VISIBLE);
                            mSlideDownTextView.setText(getResources()
                                    .getString(R.string.clock_latest_news_shutdown));
                            mLatestNewsView.setVisibility(View.VISIBLE);
                            mLatestTitleView.setText(displayNews.getTitle());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(TAG, "get hot news error");
                    }
                }));
    }


    /**
     * Looks up the wallpaper and star-media rows by the ids stored on the alarm. Without a
     * wallpaper the bundled keyguard background is shown. The avatar drawable chosen from the
     * alarm's color is shown directly, or serves as Glide's placeholder when a star media with a
     * type other than -1 supplies the image.
     */
    public void setAvatarAndWallpaper() {
        WallPaper wallPaper = LitePal.find(WallPaper.class, mAlarm.getWallpaper_id());
        if (wallPaper != null) {
            Glide.with(this)
                    .load(wallPaper.getMedia_path())
                    .apply(GlideOptions.getWallpaperOptions())
                    .into(mMediaCoverView);
        } else {
            mMediaCoverView.setImageResource(R.drawable.keyguard_alarm_bg);
        }

        StarMedia starMedia = LitePal.find(StarMedia.class, mAlarm.getStarmedia_id());

        int avatar_resId = AlarmColorMapper.getAvatarResId(mAlarm.getColor());
        if (starMedia != null && starMedia.getType() != -1) {
            Glide.with(this)
                    .load(starMedia.getAvar())
                    .apply(GlideOptions.getPlaceholderOptions(avatar_resId))
                    .into(mAvatarImg);
        } else {
            mAvatarImg.setImageResource(avatar_resId);
        }
    }

    /**
     * Builds every animator once; playAnimations combines them, and stopCircleWaveAnim and
     * onDestroy cancel them. Each tip set pairs a fade with a bounce whose end listener restarts
     * the bounce, so the bounce loops until mBoundCancel is set.
     */
    private void initAnimations() {
        // Cubic curve with control points (0.3333, 0) and (0, 1), used for the slide-up entrance
        // of the time view and snooze tip.
        mInterpolatorC = new PathInterpolator(0.3333f, 0f, 0f, 1f);
        mSlideUpShowDistance = getResources().getDimension(R.dimen.le_slide_up_anim_distance);
        slideTipAnimatorSet = new AnimatorSet();
        Animator le_keyguard_slide_tip_alpha = AnimatorInflater.loadAnimator(this, R.animator.le_keyguard_slide_tip_alpha);
        le_keyguard_slide_tip_alpha.setTarget(mSlideTipView);

        slideTipBounceAnimator = AnimatorInflater.loadAnimator(this, R.animator.le_rebound_animator);
        slideTipBounceAnimator.setTarget(mSlideTipView);
        slideTipBounceAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSlideTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mBoundCancel) {
                    slideTipBounceAnimator.start();
                }
            }
        });

        slideTipAnimatorSet.play(le_keyguard_slide_tip_alpha).with(slideTipBounceAnimator);

        slideDownAnimatorSet = new AnimatorSet();
        Animator le_slide_down_tip_alpha = AnimatorInflater.loadAnimator(this, R.animator.le_keyguard_slide_tip_alpha);
        le_slide_down_tip_alpha.setTarget(mSlideDownTextView);

        slideDownBounceAnimator = AnimatorInflater.loadAnimator(this, R.animator.le_slidedown_rebound_animator);
        slideDownBounceAnimator.setTarget(mSlideDownTextView);
        slideDownBounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSlideDownTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mBoundCancel) {
                    slideDownBounceAnimator.start();
                }
            }
        });
        slideDownAnimatorSet.play(le_slide_down_tip_alpha).with(slideDownBounceAnimator);


        // Both waves load the same animation resource as separate instances, so each view restarts
        // its own copy on end; startCircleWaveAnim staggers their starts.
        waveAnim1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.le_keyguard_circle_wave_anim);
        waveAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mIsWaveAnimating) {
                    mCircleWaveView1.startAnimation(waveAnim1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        waveAnim2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.le_keyguard_circle_wave_anim);
        waveAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mIsWaveAnimating) {
                    mCircleWaveView2.startAnimation(waveAnim2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomAlphaAnimator = AnimatorInflater.loadAnimator(this, R.animator.le_keyguard_bottom_bar_alpha);
        bottomAlphaAnimator.setTarget(mBottomAlphaView);
        bottomAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                mBottomAlphaView.setVisibility(View.VISIBLE);
            }
        });

        circleScaleAnimator = AnimatorInflater.loadAnimator(this, R.animator.le_keyguard_circle_scale);
        circleScaleAnimator.setTarget(mCenterCircleIv);
        circleScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                mCenterCircleIv.setVisibility(View.VISIBLE);
            }

            // The waves are revealed and started only after the center circle finishes scaling in.
            @Override
            public void onAnimationEnd(Animator animator) {
                Logger.i(TAG, "init circleScaleAnimator end");
                mCircleWaveView1.setVisibility(View.VISIBLE);
                mCircleWaveView2.setVisibility(View.VISIBLE);
                startCircleWaveAnim();
            }
        });
    }

    /**
     * Starts the first wave after 500 ms and the second after 1500 ms, one second apart, and marks
     * the loop as running at once, so a second call before the runnables fire queues nothing. The
     * runnables are posted on mAnimPostHandler, so stopCircleWaveAnim can drop pending ones.
     */
    private void startCircleWaveAnim() {
        if (!mIsWaveAnimating) {
            Logger.i(TAG, "start circle wave anim");
            mAnimPostHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCircleWaveView1.startAnimation(waveAnim1);
                }
            }, 500);
            mAnimPostHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCircleWaveView2.startAnimation(waveAnim2);
                }
            }, 1500);
            mIsWaveAnimating = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
        EventTracker.create("SCTacrPageExp", AnalyticsConstants.EventKey.EXPOSURE)
                .put("time", mAlarm.getTime()).send();
        if (isFirstIn || mIsInitAnimating) {

        } else {
            mCircleWaveView1.setVisibility(View.INVISIBLE);
            mCircleWaveView2.setVisibility(View.GONE);
            playAnimations();
        }
        if (!mIsWaveAnimating) {
            if (!isFirstIn) {
                startCircleWaveAnim();
            }
        }

        // Refreshes mCallState on every resume; vibrateFunc and onPrepared read it to stay silent
        // during a call.
        initTelephonyState();
        if (!mRegisterNoAction) {
            Logger.i(TAG, "registerNoActionAlarm");
            AlarmStateManager.scheduleAutoClose(this, this.mAlarm);
            mRegisterNoAction = true;
        }
        isFirstIn = false;
        // Resumes a ringtone paused in onPause; before preparation finishes this does nothing, and
        // onPrepared starts playback itself because mActive is now true.
        continuePlay();
    }

    /**
     * Stops the waves and pauses the ringtone whenever the activity leaves the foreground;
     * vibration is cancelled only in stopPlay.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mActive = false;
        Logger.i(TAG, "onPause");
        stopCircleWaveAnim();
        Logger.d(TAG, "pause play");
        pausePlay();
    }

    /**
     * Clears the loop flag first, so the end listeners fired by cancel do not restart the waves,
     * and drops every pending runnable on mAnimPostHandler, including a delayed entrance from
     * playAnimations.
     */
    private void stopCircleWaveAnim() {
        Logger.i(TAG, "stop circle wave anim");
        mIsWaveAnimating = false;
        mAnimPostHandler.removeCallbacksAndMessages(null);
        mCircleWaveView1.clearAnimation();
        mCircleWaveView2.clearAnimation();
        waveAnim1.cancel();
        waveAnim2.cancel();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercepted;
        Log.d("testKey", "dispatchKeyEvent key code = " + event.getKeyCode() + ";Action = " + event.getAction());

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_POWER:
                Log.d("testSnooze", "key1 code  = " + event.getKeyCode() + ";Action = " + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 0: snooze, 1: stop
                    final int code = PrefUtils.getInt("volume_button", 0);
                    Log.d("testSnooze", "key code = " + code);
                    switch (code) {
                        case 0:
                            if (needToSnooze) {
                                snooze(true);
                            }
                            break;
                        case 1:
                            dismiss();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.d("testSnooze", "key2 code  = " + event.getKeyCode() + ";Action = " + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // This path skips the needToSnooze check; snooze() still returns early for
                    // medical alarms and for morning calls with naps closed.
                    snooze(true);
                }
                return true;
            default:
                break;
        }
        intercepted = super.dispatchKeyEvent(event);
        return intercepted;
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The alarm_id extra defaults to 0, so a SHUT_DOWN_ACTION without it matches no loaded
            // alarm. Screen-off below ignores the id and applies the same volume_button choice as
            // the hardware keys.
            int alarmId = intent.getIntExtra("alarm_id", 0);
            if (SHUT_DOWN_ACTION.equals(intent.getAction()) && (alarmId == mAlarm.getId())) {
                // An auto-close broadcast for this alarm snoozes it again while snoozing is
                // allowed and the unanswered count stays below stopSnoozeCount, and dismisses it
                // otherwise. stopSnoozeCount starts at 6 and is reset in snooze().
                if (canSnooze() && noActionCount < stopSnoozeCount) {
                    Logger.i("testSnooze", "snooze count " + noActionCount);
                    // Passing false marks the snooze as not user-triggered, so the tracked type is
                    // "1" and a regular alarm passes on noActionCount + 1 instead of resetting to
                    // 1.
                    snooze(false);
                } else {
                    Logger.i(TAG, "snooze never dismiss ");
                    dismiss();
                }

            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                final int code = PrefUtils.getInt("volume_button", 0);
                Log.d("testSnooze", "ACTION_SCREEN_OFF VOLUME_BUTTON value = " + code);
                switch (code) {
                    case 0:
                        if (needToSnooze) {
                            snooze(true);
                        }
                        break;
                    case 1:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /** False once needToSnooze is cleared, and always for type 3 alarms, which cannot be snoozed. */
    private boolean canSnooze() {
        return needToSnooze && mAlarm.getType() != Alarm.TYPE_MEDICAL;
    }

    /**
     * Returns early for medical alarms and for morning calls with naps closed. Otherwise it takes
     * the nap interval for morning calls or the alarm's snooze value for other types, shows a top
     * toast, registers the snooze alarm, posts the notification and finishes. Morning calls always
     * pass on noActionCount + 1. Other types pass 1 when isOper is true and noActionCount + 1
     * otherwise. Example: a regular alarm auto-snoozed with noActionCount 2 registers count 3; the
     * same alarm snoozed by a key press registers 1.
     */
    private void snooze(boolean isOper) {
        // type 3 alarms cannot be snoozed
        if (mAlarm.getType() == Alarm.TYPE_MEDICAL) {
            return;
        }

        EventTracker.create("SCTacrPageLaterOneClk", AnalyticsConstants.EventKey.CLICK)
                .put("type", isOper ? "0" : "1")
                .send();

        int snoozeValue;
        //register snooze or nap for next alarm
        if (mAlarm.getType() == Alarm.TYPE_MORNING_CALL) {
            if (mAlarm.getNapClose()) {
                return;
            }
            Logger.i("testSnooze", "register snooze MORNING_CALL and nap was set");
            snoozeValue = mAlarm.getNapInterval();
            stopSnoozeCount = mAlarm.getNapTimes();
        } else {
            stopSnoozeCount = 6;
            Logger.i("testSnooze", "register snooze MORNING_CALL and nap was not set");
            snoozeValue = mAlarm.getSnooze();
        }

        String toastString = AlarmTextUtils.getSnoozeTip(this, snoozeValue);
        LeTopSlideToastHelper toastHelper = LeTopSlideToastHelper.getToastHelper(
                StarClockApplication.sContext, 2000, toastString, null, null, null, null);
        toastHelper.show();
        Logger.i("testSnooze", noActionCount + "; isOper = " + isOper + "; snoozeValue = " + snoozeValue + ";stopSnoozeCount = " + stopSnoozeCount);

        if (mAlarm.getType() == Alarm.TYPE_MORNING_CALL) {
            AlarmStateManager.registerSnoozeAlarm(StarClockApplication.sContext, mAlarm, noActionCount + 1, snoozeValue);
        } else if (isOper || (mAlarm.getType() == Alarm.TYPE_MORNING_CALL)) {
            AlarmStateManager.registerSnoozeAlarm(StarClockApplication.sContext, mAlarm, 1, snoozeValue);
        } else {
            AlarmStateManager.registerSnoozeAlarm(StarClockApplication.sContext, mAlarm, noActionCount + 1, snoozeValue);
        }
        // Posted under the alarm's id before finish(); dismiss() cancels the notification by that
        // same id.
        sendNotification();
        finish();
    }

    /**
     * Skips vibration while the last read call state is not idle; otherwise MSG_VIBRATE is posted
     * to mHandler. Called from onCreate, it sees mCallState's default 0, the value of
     * CALL_STATE_IDLE, because initTelephonyState first runs in onResume.
     */
    private void vibrateFunc() {
        boolean isMute = mCallState != TelephonyManager.CALL_STATE_IDLE ? true : false;
        if (isMute) {

        } else {
            Message msg = mHandler.obtainMessage(MSG_VIBRATE);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * With repeat index 0 in vibrate(), this waits 500 ms and then vibrates 500 ms, looping until
     * vibrator.cancel() runs in stopPlay.
     */
    private static final long[] mVibratePattern = new long[]{500, 500};
    /**
     * Marks the vibration with alarm usage and sonification content type.
     */
    private static final AudioAttributes VIBRATION_ATTRIBUTES = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();

    private void vibrate() {
        if (mAlarm.isVibrate()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) v.vibrate(mVibratePattern, 0, VIBRATION_ATTRIBUTES);
        }
    }

    /**
     * Alarm-stream level playback should reach, computed in onPrepared as a percentage of
     * CommonUtils.getMaxVolume(); each ramp step is clamped to it.
     */
    private int mTargetVolume;
    private static final int MSG_VIBRATE = 0;
    private static final int MSG_GRADIENT_VOLUME = 1;

    /**
     * Main-thread handler for vibration and the volume ramp; onDestroy removes all of its
     * messages, which ends a ramp in progress.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_VIBRATE:
                    vibrate();
                    break;
                case MSG_GRADIENT_VOLUME:
                    // arg1 carries the level to set. It is clamped to mTargetVolume and applied,
                    // and while still below the target the next step is posted 1700 ms later,
                    // raised by mIncreasePerVolume. Example: target 12 with step 2, starting from
                    // 0, sets 0, 2, 4, 6, 8, 10 and 12, one level every 1.7 s.
                    int increaseVolume = msg.arg1;
                    if (increaseVolume > mTargetVolume) {
                        increaseVolume = mTargetVolume;
                    }
                    Log.d("testVolume", "volume = " + increaseVolume);
                    Log.d("testVolume", "mTargetVolume = " + mTargetVolume);
                    mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, increaseVolume, 0);

                    if (increaseVolume < mTargetVolume) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GRADIENT_VOLUME, increaseVolume + mIncreasePerVolume, -1), 1700);
                    }
                    break;
            }
        }
    };

    /**
     * Amount added to the level on each ramp message; startGradientVolume sets it before the first
     * message is sent.
     */
    private int mIncreasePerVolume = 0;

    /**
     * Splits the target into about five steps by integer division, with a floor of 1 so small
     * targets still climb: target 3 gives 3/5 = 0, raised to 1. The first message goes out at once
     * with level 1 when sOriginalVolume is positive, and 0 otherwise.
     */
    private void startGradientVolume(int targetVolume) {
        Logger.i(TAG, "target volume :" + targetVolume);
        this.mIncreasePerVolume = targetVolume / 5;
        if (mIncreasePerVolume == 0) {
            mIncreasePerVolume = 1;
        }
        Logger.i(TAG, "increase volume :" + mIncreasePerVolume);
        this.mTargetVolume = targetVolume;
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = MSG_GRADIENT_VOLUME;
        msg.arg1 = sOriginalVolume > 0 ? 1 : 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Read only by startGradientVolume to choose the ramp's starting level.
     */
    private int sOriginalVolume = 0;

    /**
     * Posts the snooze notification under the alarm's id. On O and later it first creates the
     * high-importance "starclock" channel, and the builder names that channel on every version.
     * Tapping the content opens AlarmListActivity with from=notification, and the clear action
     * sends the NOTIFICATION_CANCEL broadcast inside this package with alarm_id. The alarm id as
     * request code together with FLAG_UPDATE_CURRENT gives one pending intent per alarm and
     * refreshes its extras.
     */
    public void sendNotification() {
        NotificationManager notificationManager = (NotificationManager) StarClockApplication.sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String  channelVisibleName = "starclock";
            NotificationChannel channel = new NotificationChannel("starclock", channelVisibleName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Intent notificationIntent = new Intent(this, AlarmListActivity.class);
        notificationIntent.putExtra("from", "notification");
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), mAlarm.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent();
        cancelIntent.setAction("com.eldeno.starclock.NOTIFICATION_CANCEL");
        cancelIntent.setPackage(getPackageName());
        cancelIntent.putExtra("alarm_id", mAlarm.getId());
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(getBaseContext(), mAlarm.getId(), cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;

        // The title is filled with the snooze end time that AlarmTimeUtils derives from the alarm.
        String title = String.format(getString(R.string.clock_notification_title), AlarmTimeUtils.formatSnoozeEndTime(mAlarm));
        // When Build.BRAND contains "Le", a custom RemoteViews layout with its own clear button is
        // used; other brands get a standard notification with a cancel action.
        if (Build.BRAND.contains("Le")) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
            views.setTextViewText(R.id.clock_notification_title, title);
            views.setTextViewText(R.id.clock_notification_message, mAlarm.getRemark());
            views.setOnClickPendingIntent(R.id.alarm_notification_content, pendingIntent);
            views.setOnClickPendingIntent(R.id.notification_clear_alarm, pendingCancelIntent);
            builder = new NotificationCompat.Builder(getBaseContext(), "starclock")
                    .setSmallIcon(R.drawable.ic_default_star_icon)
                    .setCustomContentView(views);
        } else {
            builder = new NotificationCompat.Builder(getBaseContext(), "starclock")
                    .setSmallIcon(R.drawable.ic_alarm_notification)
                    .setContentText(mAlarm.getRemark())
                    .setContentTitle(title)
                    .addAction(R.drawable.le_icon_clear, getString(R.string.clock_cancel_btn), pendingCancelIntent)
                    .setContentIntent(pendingIntent);
        }
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The content intent also serves as the full-screen intent, with the high-priority
        // argument false.
        builder.setFullScreenIntent(pendingIntent, false);
        notificationManager.notify(mAlarm.getId(), builder.build());

        EventTracker.create("SCNbRmlExp", AnalyticsConstants.EventKey.EXPOSURE).send();
    }


    //Telephony part
    private int mCallState;

    /**
     * Reads the current call state from the telephony service; only this snapshot is kept, and
     * call state changes are not tracked.
     */
    private void initTelephonyState() {
        mTelephonyManager = (TelephonyManager) StarClockApplication.sContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        mCallState = mTelephonyManager.getCallState();
    }

    /**
     * After a 66 ms delay it starts the circle scale, the bottom bar fade, the slide tip set and
     * the slide-down set together, then slides the time view and, when snoozing is allowed, the
     * snooze tip upward, the tip 70 ms later. If onPause drops the runnable before it runs,
     * mIsInitAnimating stays false, so the next onResume replays the entrance.
     */
    private void playAnimations() {
        mAnimPostHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet playAnim = new AnimatorSet();
                playAnim.play(circleScaleAnimator).with(bottomAlphaAnimator);
                playAnim.play(bottomAlphaAnimator).with(slideTipAnimatorSet);
                playAnim.play(slideDownAnimatorSet);
                playAnim.start();
                if (!TextUtils.isEmpty(mAlertRemark.getText())) {
                    mAlertRemark.setVisibility(View.VISIBLE);
                }
                mTimeTv.setVisibility(View.VISIBLE);
                slideUpToShow(mTimeTv, -mSlideUpShowDistance, 0);
                if (canSnooze()) {
                    mSnoozeTipTv.setVisibility(View.VISIBLE);
                    slideUpToShow(mSnoozeTipTv, -mSlideUpShowDistance, 70);
                } else {
                    mSnoozeTipTv.setVisibility(View.GONE);
                }
                mIsInitAnimating = true;
            }
        }, 66);

    }

    /**
     * Animates y to the current y plus the given offset over 700 ms with mInterpolatorC; callers
     * pass the negative slide distance, so views rise. getY is read at call time, so layout must
     * already have happened.
     */
    private void slideUpToShow(View view, float dismiss, long startDelay) {
        float orgY = view.getY();
        view.animate()
                .y(orgY + dismiss)
                .setDuration(700)
                .setStartDelay(startDelay)
                .setInterpolator(mInterpolatorC)
                .start();
    }

    /**
     * Animates sliderOffset from the given offset to 0 over 200 ms. ObjectAnimator drives
     * setSliderOffset through the "sliderOffset" property name, so the method name and that string
     * must stay in step.
     */
    private void resetSlider(float offset) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "sliderOffset", offset, 0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Moves the content by offset and fades it with alpha = 1 - 2|offset|/max: with a max of 400
     * px, an offset of 100 gives 0.5 and 200 gives 0. Beyond +max the alpha is forced to 0.
     */
    private void setSliderOffset(float offset) {
        mSlideToShutDownView.setTranslationY(offset);
        float alertAlpha = offset > (mSliderOffsetMax) ? 0.0F :
                1.0F - Math.abs(offset) * 2.0F / mSliderOffsetMax;
        setSliderAlpha(alertAlpha);
    }

    private void setSliderAlpha(float alpha) {
        mSlideToShutDownView.setAlpha(alpha);
    }

    /**
     * Tracks a vertical drag of the whole content: DOWN records the origin and clears the tracker,
     * MOVE follows the finger, and UP or CANCEL decide by the direction of the last move step. It
     * always returns true, so the view keeps getting the rest of the gesture.
     */
    private View.OnTouchListener mAlertDismissTouchListener = new View.OnTouchListener() {
        // Raw Y of the previous event and the change on the latest MOVE; on release the sign of
        // moveDeltaY picks the up or down branch, and 0 just springs back.
        private float lastTouchY;
        private float moveDeltaY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float getSliderYDelta;
            float getSliderXDelta;
            float escapeVelocity = SWIPE_ESCAPE_VELOCITY * mDensity;
            boolean swipeFarEnough;
            boolean swipeFastEnough;
            switch (event.getAction()) {
                // On MOVE, the last per-event delta is kept so the release can tell the final
                // direction of travel.
                case MotionEvent.ACTION_MOVE:
                    mVelocityTracker.addMovement(event);
                    moveDeltaY = event.getRawY() - lastTouchY;
                    lastTouchY = event.getRawY();
                    float sliderOffset = event.getRawY() - mInitialTouchPosY;
                    setSliderOffset(sliderOffset);
                    break;
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker.clear();
                    mVelocityTracker.addMovement(event);
                    mInitialTouchPosY = event.getRawY();
                    mInitialTouchPosX = event.getRawX();
                    lastTouchY = event.getRawY();
                    moveDeltaY = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVelocityTracker.addMovement(event);
                    // Velocity in pixels per second, clamped at 2000 dp/s converted to pixels.
                    mVelocityTracker.computeCurrentVelocity(1000, MAX_ESCAPE_VELOCITY * mDensity);
                    getSliderYDelta = event.getRawY() - mInitialTouchPosY;
                    getSliderXDelta = event.getRawX() - mInitialTouchPosX;
                    final float escapeVelocityUnit = escapeVelocity;
                    float velocity = mVelocityTracker.getYVelocity();
                    mVelocityTracker.clear();

                    Logger.d(TAG, "serialMoveDeltaY=" + moveDeltaY);
                    // A swipe counts when it passed the threshold in the same direction, or when
                    // it was faster than the escape velocity with more vertical than horizontal
                    // travel. Example at density 3 with a 150 px threshold: ending 100 px up at
                    // 500 px/s with 20 px sideways passes on speed alone, because 500 > 300 and
                    // 100 > 20.
                    if (moveDeltaY < 0) {
                        swipeFarEnough = getSliderYDelta < 0 && Math.abs(getSliderYDelta) > mSliderOffsetThreshold;
                        swipeFastEnough = (Math.abs(velocity) > escapeVelocityUnit) && (Math.abs(getSliderYDelta) > Math.abs(getSliderXDelta));
                        Logger.i(TAG, "slide up sliderSwipeFarEnough=" + swipeFarEnough + ";sliderSwipeFastEnough=" + swipeFastEnough);
                        if (swipeFarEnough || swipeFastEnough) {
                            swipeToTop(event.getRawY(), Math.abs(getSliderYDelta));
                        } else {
                            // Reset the alert
                            if (getSliderYDelta > 0) {
                                resetSlider(Math.abs(mSlideToShutDownView.getTranslationY()));
                            } else {
                                resetSlider(Math.abs(getSliderYDelta));
                            }

                        }
                    } else if (moveDeltaY > 0) {
                        swipeFarEnough = getSliderYDelta > 0 && Math.abs(getSliderYDelta) > mSliderOffsetThreshold;
                        swipeFastEnough = (Math.abs(velocity) > escapeVelocityUnit) && (Math.abs(getSliderYDelta) > Math.abs(getSliderXDelta));
                        Logger.i(TAG, "slide down sliderSwipeFarEnough=" + swipeFarEnough + ";sliderSwipeFastEnough=" + swipeFastEnough);
                        if (swipeFarEnough || swipeFastEnough) {
                            swipeToBottom(event.getRawY(), Math.abs(getSliderYDelta));
                        } else {
                            // Reset the alert
                            if (getSliderYDelta > 0) {
                                resetSlider(Math.abs(mSlideToShutDownView.getTranslationY()));
                            } else {
                                resetSlider(Math.abs(getSliderYDelta));
                            }

                        }
                    } else {
                        // A zero last step, as after a tap or a pause before release, just springs
                        // the content back.
                        resetSlider(Math.abs(mSlideToShutDownView.getTranslationY()));
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Animates sliderOffset linearly over 200 ms from the swiped distance to that distance plus
     * the release's raw Y, then dismisses. Example: released at raw Y 600 after 250 px of travel,
     * the offset runs from 250 to 850, and values past mSliderOffsetMax give alpha 0.
     */
    private void swipeToTop(float swipeFrom, float startOffset) {
        EventTracker.create("SCTacrPageUpSlideClk", AnalyticsConstants.EventKey.CLICK).send();
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "sliderOffset", startOffset, startOffset + swipeFrom);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Runs the same 200 ms offset animation as swipeToTop; when it ends, it starts the alarm's
     * follow-up action and then dismisses.
     */
    private void swipeToBottom(float swipeFrom, float startOffset) {
        EventTracker.create("SCTacrPageDownSlideClk", AnalyticsConstants.EventKey.CLICK).send();
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "sliderOffset", startOffset, startOffset + swipeFrom);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // After a downward swipe, the zuimei action launches the external weather activity,
                // trying the first package and then a second one if the first fails. The news-flow
                // action opens the fetched news, and only if a news item arrived. Dismissal
                // follows in every case.
                if (mAlarm.getFinish_after_action() == Alarm.FINISH_ACTION_ZUIMEI) {
                    Intent intent = new Intent();
                    intent.setClassName("com.icoolme.android.euiweather", "com.icoolme.android.weather.activity.TtsAlarmActivity");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.e(TAG, "start eui zuimei weather error");
                        intent.setClassName("com.icoolme.android.weather", "com.icoolme.android.weather.activity.TtsAlarmActivity");
                        try {
                            startActivity(intent);
                        } catch (Exception e1) {
                            Logger.e(TAG, "start common zuimei weather error");
                        }
                    }
                } else if (mAlarm.getFinish_after_action() == Alarm.FINISH_ACTION_NEWSFLOW && displayNews != null) {
                    Intent intent = new Intent(KeyguardAlertActivity.this, HotNewsActivity.class);
                    intent.putExtra("news_url", displayNews.getArticle_url());
                    startActivity(intent);
                }
                dismiss();
            }
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Cancels this alarm's notification, asks AlarmStateManager to register the next occurrence,
     * and disables alarms whose day_of_week is -3 or 0 unless they are work-schedule or medical.
     * It then lets processWorkAlarm disable a finished type 1 alarm, refreshes DataManager and
     * finishes. Swipes, keys, screen-off and auto-close all dismiss through here, and onDestroy
     * then stops the sound.
     */
    private void dismiss() {
        NotificationManagerCompat.from(StarClockApplication.sContext).cancel(mAlarm.getId());
        AlarmStateManager.registerNextAlarm(StarClockApplication.sContext, this.mAlarm);

        int dayOfWeek = mAlarm.getDay_of_week();
        if ((dayOfWeek == -3 || dayOfWeek == 0)
                && (mAlarm.getType() != Alarm.TYPE_WORK_SCHEDULE && mAlarm.getType() != Alarm.TYPE_MEDICAL)) {
            mAlarm.setEnable(false);
            mAlarm.save();
        }
        processWorkAlarm();
        DataManager service = DataManager.getInstance();
        service.refresh();
        finish();
    }

    /**
     * For type 1 alarms, walks the comma-separated work content one calendar day per item from the
     * work start date. It disables the alarm and deletes its event when no item with an odd first
     * field is still later than now. Items with an even first field only advance the day. Example:
     * starting Monday, "1:8:30,0:0:0,1:9:00" checks Monday 08:30 and Wednesday 09:00; if both are
     * past, the alarm is disabled.
     */
    public void processWorkAlarm() {
        if (1 == mAlarm.getType()) {
            String workAlarmContent = mAlarm.getWorkAlarmContent();
            if (workAlarmContent == null) {
                return;
            }
            // items are "day:hour:minute", one per day from the work start time
            String[] items = workAlarmContent.split(",");
            boolean isLast = true;

            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            Long workStartTime = mAlarm.getWorkStartTime();
            calendar.setTimeInMillis(workStartTime);

            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                String[] parts = item.split(":");
                int day = Integer.parseInt(parts[0]);
                if ((day & 1) == 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    continue;
                }
                int hour = Integer.parseInt(parts[1]);
                int minus = Integer.parseInt(parts[2]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minus);
                calendar.set(Calendar.SECOND, 0);
                long itemTime = calendar.getTimeInMillis();
                if (itemTime > now) {
                    isLast = false;
                    break;
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            if (isLast) {
                mAlarm.setEnable(false);
                mAlarm.save();
                doDeleteWorkAlarm();
            }
        }
    }

    /**
     * Deletes the alarm's calendar event through AlarmEventRepository on the io scheduler, then on
     * the main thread sends an explicit broadcast to the ClockReceiver component in this package.
     * The error consumer is empty, so a failed delete sends no broadcast and leaves no trace.
     */
    public void doDeleteWorkAlarm() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                new AlarmEventRepository().deleteEvent(mAlarm);
                e.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent("com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT");
                intent.setComponent(new ComponentName(getPackageName(), "com.alvonix.calendar.module.event.ClockReceiver"));
                sendBroadcast(intent);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Teardown order: mBoundCancel ends the bounce loops, both handlers drop pending entrance,
     * wave, vibration and volume messages, stopPlay releases the player, cancels vibration and
     * restores the volume, and the tip animators are then cancelled and stripped of listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "keyguardAlert page destroy");
        mBoundCancel = true;
        if (mAnimPostHandler != null) {
            mAnimPostHandler.removeCallbacksAndMessages(null);
        }
        mHandler.removeCallbacksAndMessages(null);
        stopPlay();
        if (slideTipAnimatorSet != null) {
            slideTipAnimatorSet.cancel();
            slideTipAnimatorSet.removeAllListeners();
        }

        if (slideTipBounceAnimator != null) {
            slideTipBounceAnimator.cancel();
            slideTipBounceAnimator.removeAllListeners();
        }
        if (slideDownAnimatorSet != null) {
            slideDownAnimatorSet.cancel();
            slideDownAnimatorSet.removeAllListeners();
        }

        if (slideDownBounceAnimator != null) {
            slideDownBounceAnimator.cancel();
            slideDownBounceAnimator.removeAllListeners();
        }
        // the receiver is only registered when an alarm was loaded in onCreate
        if (mBroadcastReceiver != null && mAlarm != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

    }

    //////media//////

    public void setKeyguardBackground() {
        playMedia();
        vibrateFunc();
    }

    /**
     * Prepares the alarm's ringtone URI, or the default ringtone when the alarm has none,
     * asynchronously on the alarm stream with looping; onPrepared then sets the volume and starts
     * playback if the activity is active. Exceptions while setting the source or preparing fall
     * back to onMediaPlayerException.
     */
    private void playMedia() {
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mMediaPlayer.setLooping(true);

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // During a call the alarm stream is set to 0. Otherwise the target is max * alarm
                // volume / 100 in integer math: max 7 and volume 60 give 420/100 = 4. With
                // volume_increase off the target is set at once; with it on, the volume ramps up.
                // Transient audio focus is requested for the alarm stream in both cases.
                boolean isMute = mCallState != TelephonyManager.CALL_STATE_IDLE ? true : false;
                if (mAudioManger != null) {
                    if (isMute) {
                        mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
                    } else {
                        mTargetVolume = CommonUtils.getMaxVolume() * mAlarm.getVolume() / 100;

                        if (!PrefUtils.getBoolean("volume_increase", false)) {
                            Logger.i(TAG, "max volume " + CommonUtils.getMaxVolume() + ", progress "
                                    + mAlarm.getVolume() + " mTargetVolume " + mTargetVolume);
                            mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, mTargetVolume, 0);
                        } else {
                            startGradientVolume(mTargetVolume);
                        }
                    }

                    mAudioManger.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }

                mIsMediaPlayerInitialized = true;
                if (mActive) mMediaPlayer.start();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.e(TAG, "keyguard play media error in error listener");
                // Returning true marks the error as handled. The failed player is reset and
                // replaced by a new one, which onMediaPlayerException loads synchronously with the
                // default ringtone.
                mMediaPlayer.reset();
                mMediaPlayer = new MediaPlayer();
                onMediaPlayerException();
                return true;
            }
        });
        try {
            Uri uri = null;
            if (mAlarm.getRingtone() != null) {
                uri = mAlarm.getRingtone().getUri();
            } else {
                uri = RingtoneMediaHelper.getDefaultRingtoneUri();
            }
            Logger.i(TAG, uri.toString());
            mMediaPlayer.setDataSource(this, uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
            Logger.e(TAG, "Media player Exception:" + ex);
            onMediaPlayerException();
        }
    }

    /**
     * Fallback that loads the default ringtone with the blocking prepare() on the calling thread.
     * If this also fails, the flag stays false, continuePlay never starts the player, and the
     * alert stays silent but can still be dismissed or snoozed.
     */
    private void onMediaPlayerException() {
        try {
            if (null == mMediaPlayer) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDataSource(this, RingtoneMediaHelper.getDefaultRingtoneUri());
            mMediaPlayer.prepare();
            mIsMediaPlayerInitialized = true;
            if (mActive) mMediaPlayer.start();
        } catch (Exception ex1) {
            mIsMediaPlayerInitialized = false;
            Logger.e(TAG, "Media player Exception again:" + ex1);
            ex1.printStackTrace();
        }
    }

    /**
     * The mAlarm check covers an activity that finished in onCreate without loading an alarm; the
     * player is started only after it was prepared and only if it is not already playing.
     */
    private void continuePlay() {
        if (null != mAlarm) {
            if (mMediaPlayer != null && mIsMediaPlayerInitialized && (!mMediaPlayer.isPlaying())) {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Pauses only a player that is playing, so the position is kept and continuePlay resumes from
     * there.
     */
    private void pausePlay() {
        if (null != mAlarm) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                Logger.i(TAG, "real stop play");
                mMediaPlayer.pause();
            }
        }
    }


    /**
     * Stops the player only when it is prepared and playing, but always releases it and clears the
     * field, so later continuePlay calls do nothing. It returns false without doing anything when
     * no alarm was loaded.
     */
    private boolean stopPlay() {
        if (null != mAlarm) {
            if (mMediaPlayer != null) {
                if (mIsMediaPlayerInitialized && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mAlarm.isVibrate()) {
                Vibrator vibrator = (Vibrator)
                        getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.cancel();
            }
            revertSystemAlarm();
            return true;
        }
        return false;
    }

    /**
     * mAudioManger is set in onCreate only when an alarm was loaded, which matches stopPlay's
     * mAlarm check before calling this.
     */
    private void revertSystemAlarm() {
        Logger.i(TAG, "Revert original volume in keyguardAlert:" + mOriginalVolume);
        mAudioManger.setStreamVolume(AudioManager.STREAM_ALARM, mOriginalVolume, 0);
        mAudioManger.abandonAudioFocus(null);

    }

    /**
     * Only the center circle registers this listener; it snoozes when needToSnooze is set.
     */
    @Override
    public void onClick(View view) {
        Logger.i("testSnooze", "onClick: in ");
        if (R.id.snooze_iv == view.getId() && needToSnooze) {
            Logger.i("testSnooze", "onClick: snooze");
            snooze(true);
        }
    }

    /**
     * Back is consumed, so it cannot close the alert. Power falls through to the default branch
     * and, like every other key, is passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("testKey", "onKeyDown keyCode = " + keyCode);
        boolean intercepted = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intercepted = true;
                break;
            case KeyEvent.KEYCODE_POWER:
                Log.d("testKey", "onKeyDown KEYCODE_POWER");
            default:
                intercepted = super.onKeyDown(keyCode, event);
                break;
        }
        return intercepted;
    }
}

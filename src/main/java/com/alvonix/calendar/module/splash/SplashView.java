/*
 * Runs a timed splash with an ad. startCountdown tells the screen the splash began, puts the skip
 * button beside the ad container, starts a one-second tick on the main thread, and hands the
 * container, this object and the skip button to a new ad loader. The countdown, a skip tap,
 * notifyDismissed and fallback all lead to end, whose ended flag makes onSplashEnd fire at most
 * once. The presented flag, set by notifyPresent, decides whether a missing ad may still end the
 * splash. dismiss shuts everything down without calling back.
 */
package com.alvonix.calendar.module.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

/**
 * The splash ad in the splash screen's ad container: it asks the ad source for an ad and counts
 * down the seconds it may stay. The splash ends when the ad is dismissed, when the countdown runs
 * out, or at once when no ad comes (fallback); the screen is told through its Callback.
 */
public class SplashView {
    private final Activity activity;
    private final ViewGroup container;
    private final Callback callback;
    private final TextView skipView;
    /**
     * A main-looper handler, so tick and end run on the UI thread whatever thread started the
     * countdown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdBase adLoader;
    private int secondsLeft;
    private boolean ended;
    private boolean presented;

    /**
     * Counts down once per second and reposts itself until the time is used up. With 3 seconds the
     * button reads 2 after one second and 1 after two, and the splash ends after three. A start
     * value of 0 or less also ends it after the first second.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                end(false);
            } else {
                setDuration(secondsLeft);
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private SplashView(Activity activity, ViewGroup container, Callback callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        skipView = new TextView(activity);
        skipView.setTextColor(activity.getColor(R.color.white));
        skipView.setBackgroundResource(R.drawable.splash_skip_bg);
        skipView.setGravity(Gravity.CENTER);
        skipView.setVisibility(View.GONE);
        // A tap on the skip button ends the splash as not dismissed by the ad.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(false);
            }
        });
    }

    public static SplashView create(Activity activity, ViewGroup container, Callback callback) {
        return new SplashView(activity, container, callback);
    }

    /**
     * Starts the splash: the ad request, and a countdown of the given seconds.
     */
    public void startCountdown(int seconds) {
        secondsLeft = seconds;
        callback.onSplashStart();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The button goes into the container's parent when there is one, so it is not inside the
        // container handed to the loader; without a parent it goes into the container itself.
        ViewGroup parent = (ViewGroup) container.getParent();
        (parent != null ? parent : container).addView(skipView, lp);
        // The first tick is posted before the ad is requested, so the countdown runs even if the
        // loader never reports.
        handler.postDelayed(tick, 1000L);
        adLoader = new GdtSplashLoader(activity, container, this, skipView);
        adLoader.loadAD();
    }

    /** Seconds left, shown on the skip button while an ad is up. */
    public void setDuration(int seconds) {
        skipView.setText(activity.getString(R.string.splash_skip, seconds));
    }

    /** The ad is up: the skip button shows. */
    public void notifyPresent(boolean present) {
        // The text is refreshed here too, so the button never shows a stale count when it appears;
        // fallback reads presented later.
        presented = present;
        skipView.setVisibility(present ? View.VISIBLE : View.GONE);
        setDuration(secondsLeft);
    }

    /** Shows or hides the "ad" mark over the ad. */
    public void setMarkVisible(boolean visible) {
        View mark = activity.findViewById(R.id.splash_ad_mark);
        if (mark != null) {
            mark.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyClicked() {
        EventTracker.with("SplashAdClkJump", TrackingConstants.EventTypeNames.CLICK).send();
    }

    /** The ad was closed, after a click on it or by itself. */
    public void notifyDismissed(boolean clicked) {
        // Reports the end as caused by the ad, unless end already ran.
        end(true);
    }

    /**
     * The ad source (by its number) gave no ad: the splash ends without one.
     */
    public void fallback(int source, boolean failed) {
        // Once an ad is up, a late failure report is ignored and the splash waits for the
        // dismissal or the countdown.
        if (!presented) {
            end(false);
        }
    }

    /**
     * This is the single exit point. The flag makes repeated triggers, such as the last tick
     * together with a skip tap, report only once. Removing the tick stops the countdown from
     * firing after the end.
     */
    private void end(boolean adDismissed) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tick);
        callback.onSplashEnd(adDismissed);
    }

    /** Stops the countdown and lets go of the ad. */
    public void dismiss() {
        // Setting ended first turns any later tick, tap or report into a no-op, so the screen gets
        // no onSplashEnd after dismiss. The loader is destroyed and dropped so it is not destroyed
        // twice.
        ended = true;
        handler.removeCallbacks(tick);
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
    }

    public interface Callback {
        void onSplashStart();

        void onSplashEnd(boolean isAdDismissd);
    }
}

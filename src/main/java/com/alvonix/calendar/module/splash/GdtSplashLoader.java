/*
 * Loads and shows a splash ad through the SplashAD SDK and passes the SDK's callbacks on to the
 * owning SplashView. loadAD tracks a request event, builds the SplashAD with the configured app
 * and position ids and this object as listener, and lets it fetch and show itself inside the
 * container. The presentation, click, failure and dismissal callbacks log or track an event and
 * then notify the SplashView if one is still attached. A click sets a flag that is reported when
 * the ad is dismissed.
 */
package com.alvonix.calendar.module.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.alvonix.calendar.module.ad.AdConfig2;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;

public class GdtSplashLoader extends SplashAdBase
    implements SplashADListener {

  private SplashAD splashAd;
  /**
   * Set only by onADClicked and handed to notifyDismissed, so the view can tell a dismissal that
   * followed a click from any other dismissal.
   */
  private boolean isClickDismiss = false;
  private View splashAdView;

  public GdtSplashLoader(Activity activity, ViewGroup container, SplashView splashView,
      View splashAdView) {
    super(activity, container, splashView);
    this.splashAdView = splashAdView;
  }

  @Override
  public void loadAD() {
    EventTracker.with("SplashAdReq", TrackingConstants.EventTypeNames.sendEventType).addProp("vendar", "广点通").send();
    Log.i("SplashView", "GDTSplashAD loadAD() -->> ");
    splashAd = new SplashAD(getActivity(), splashAdView, AdConfig2.getGdtAppId(), AdConfig2.getGdtPosId(),
        this, 0);
    splashAd.fetchAndShowIn(getContainer());
  }

  @Override
  public void onADDismissed() {
    if (getSplashView() != null) {
      getSplashView().notifyDismissed(isClickDismiss);
    }
  }

  @Override
  public void onNoAD(AdError adError) {
    Log.i("SplashView", "GDTSplashAD loadSplashADFail, adError = "
        + (adError == null ? "null" : "errorCode = " + adError.getErrorCode() + ", errorMsg = " + adError
        .getErrorMsg()));
    adError.getErrorCode();
    EventTracker.with("SplashAdExpF", TrackingConstants.EventTypeNames.EXPOSE).addProp("vendar", "广点通").send();
    if (getSplashView() != null) {
      getSplashView().fallback(4, true);
    }
  }

  @Override
  public void onADExposure() {
    Log.i("SplashView", "onADExposure");
  }

  @Override
  public void onADPresent() {
    Log.i("SplashView", "GDTSplashAD onADPresent");
    EventTracker.with("SplashAdExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("vendar", "广点通").send();
    if (getSplashView() != null) {
      getSplashView().notifyPresent(true);
      getSplashView().setMarkVisible(false);
    }
    // SplashActivity.loadAD reads this timestamp to decide whether the next launch may show an ad
    // again.
    SharedPrefs.put("ad_last_show_time", System.currentTimeMillis());
  }

  @Override
  public void onADClicked() {
    isClickDismiss = true;
    EventTracker.with("SplashAdClk", TrackingConstants.EventTypeNames.CLICK).addProp("vendar", "广点通").send();
    if (getSplashView() != null) {
      getSplashView().notifyClicked();
    }
  }

  @Override
  public void onADTick(long l) {
    // The tick value is in milliseconds and is rounded to whole seconds for display, e.g. 2499
    // gives 2 and 2500 gives 3.
    getSplashView().setDuration(Math.round(l / 1000f));
  }

  @Override
  public void destroy() {
    super.destroy();
    if (splashAd != null) {
      splashAd = null;
    }
  }
}

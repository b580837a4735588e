/*
 * Loads one banner through NativeExpressAD and hands the first returned view to the listener. When
 * no ad comes back, it starts a TtBannerAd with the same listener, so the TT loader serves as the
 * fallback. Loading begins inside setListener, so constructing the object starts nothing. The
 * object is also the SDK listener for load, render, exposure and click callbacks; exposure and
 * click send tracking events, and the other callbacks only log.
 */
package com.alvonix.calendar.module.ad.banner;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.alvonix.calendar.module.ad.AdConfig2;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DimenUtil;

import java.util.List;

public class GdtBannerAd extends AdBanner implements NativeExpressAD.NativeExpressADListener {

    /**
     * The banner width is converted back to dp for ADSize; for example, 984 px at 3x density gives
     * 328.
     */
    protected int adWidthPx;
    private NativeExpressAD nativeExpressAd;

    public GdtBannerAd(Activity activity) {
        super(activity);
        adWidthPx = DimenUtil.px2dp(getBannerWidth());
    }

    @Override
    public void setListener(AdBannerListener listener) {
        super.setListener(listener);
        Log.i(TAG, "GDT loadAD: ");
        EventTracker.with("CanlCardAdReq", TrackingConstants.EventTypeNames.sendEventType).addProp("vender", AdConfig2.VENDOR_GDT).send();
        // -2: height follows the content
        ADSize adSize = new ADSize(adWidthPx, -2);
        nativeExpressAd = new NativeExpressAD(mActivity, adSize, AdConfig2.getGdtAppId(), AdConfig2.getGdtBannerPosId(), this);
        // Requests a single ad; onADLoaded uses only the first entry.
        nativeExpressAd.loadAD(1);
    }

    /**
     * The new TtBannerAd starts its own load at once through setListener and reports to the same
     * callback, so the caller need not know which vendor filled.
     */
    private void loadTtFallback() {
        Log.d(TAG, "GDT loadTT()");
        AdBanner ttBannerAd = new TtBannerAd(getActivity());
        ttBannerAd.setListener(getCallback());
    }

    @Override
    public void onNoAD(AdError adError) {
        // A GDT failure never reaches the listener; it becomes a TT attempt instead.
        Log.d(TAG, "GDT onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
        loadTtFallback();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.d(TAG, "GDT onADLoaded() -->> ads = " + list);
        // A null or empty list falls back to TT. A list whose first entry is null does neither, so
        // the listener is not called.
        if (list != null && list.size() > 0) {
            NativeExpressADView adView = list.get(0);
            if (adView != null) {
                getCallback().onAdLoaded(adView);
            }
        } else {
            loadTtFallback();
        }
    }

    /**
     * Only logged: the view was already passed on in onADLoaded, so no fallback runs here.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onRenderFail()");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onRenderSuccess()");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADExposure()");
        // Exposure and click events carry the vendor under the key vendar, not the vender key used
        // by the request event.
        EventTracker.with("HomeFlowAdExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("vendar", "\u5e7f\u70b9\u901a").send();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADClicked()");
        EventTracker.with("HomeFlowAdClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("vendar", "\u5e7f\u70b9\u901a").send();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADClosed()");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADLeftApplication()");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADOpenOverlay()");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.d(TAG, "GDT onADCloseOverlay()");
    }
}

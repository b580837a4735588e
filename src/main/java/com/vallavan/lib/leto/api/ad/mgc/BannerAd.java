/*
 * Shows one banner view inside a host container for a base ad, and posts every view change to the
 * main thread through MainHandler. onInit builds the banner with a close listener. show attaches
 * the banner to the container, gives it and the ad bean to the view provider, and asks the
 * provider to load it. hide and destroy detach it again. setAdViewProvider must be called before
 * show, or show attaches nothing.
 */
package com.vallavan.lib.leto.api.ad.mgc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.AdViewBuilder;
import com.vallavan.lib.leto.api.ad.AdViewProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.MainHandler;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;

public class BannerAd extends BaseAd {
    private static final String logTag = BannerAd.class.getSimpleName();
    /**
     * Created in onInit and set to null by destroy, after which show builds a fresh one with the
     * same size and listener.
     */
    View bannerView;
    boolean shown = false;
    private String adTag = "";
    View.OnClickListener closeListener;
    /**
     * May be null; the dismiss callback then reports an empty platform string.
     */
    MgcAdBean mgcAdBean;

    public BannerAd(Context context, ViewGroup container, AdConfig adConfig, int decorationType, IAdListener adListener, MgcAdBean mgcAdBean) {
        super(context, container, adConfig, decorationType, adListener);
        this.mgcAdBean = mgcAdBean;
    }

    @Override
    protected void onInit() {
        // Android click listeners run on the main thread, so this handler changes the container
        // directly instead of posting; clicks on other views are ignored.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 99981 is the id of the banner's close button
                if (v.getId() == 99981) {
                    mContainer.removeView(bannerView);
                    bannerView.setVisibility(View.GONE);
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mgcAdBean!=null?mgcAdBean.platform:"");
                    }
                }
            }
        };
        // Both sizes are given in dp and turned into pixels for the device density, e.g. 50 dp
        // becomes 100 px at density 2.0.
        bannerView = AdViewBuilder.createBannerView(mContext, DensityUtil.dip2px(mContext, 50.0F), DensityUtil.dip2px(mContext, 320.0F), closeListener);
    }

    public void setAdViewProvider(AdViewProvider adViewProvider) {
        this.mAdViewProvder = adViewProvider;
    }

    @Override
    public void hide() {
        // The view is only detached and hidden, not dropped, so a later show reuses the same
        // banner object.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mContainer!=null && bannerView!=null) {
                    mContainer.removeView(bannerView);
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void show() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Covers a show after destroy has cleared the view.
                    if (bannerView == null) {

                        bannerView = AdViewBuilder.createBannerView(mContext, DensityUtil.dip2px(mContext, 50.0F), DensityUtil.dip2px(mContext, 320.0F), closeListener);
                    }
                    if (mAdViewProvder != null) {
                        mAdViewProvder.setAdView(bannerView);
                        if (bannerView != null) {
                            if (mContainer != null) {
                                // Clearing the container first also detaches the banner if an
                                // earlier show added it, so addView does not fail because the view
                                // already has a parent.
                                mContainer.removeAllViews();
                                mContainer.addView(bannerView);
                                // The bean is handed over before loadAdView, so the provider
                                // already has it when loading starts.
                                mAdViewProvder.setAdBean(mgcAdBean);
                                mAdViewProvder.loadAdView(mContext, bannerView, mAdListener);
                            } else {
                                LetoTrace.e(logTag, "AD container is null..");
                            }
                        }
                    }
                } catch (Exception e) {
                    LetoTrace.d("Page","MgcBannerAd show error: " + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void load() {
    }

    @Override
    public void destroy() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The reference is dropped only when a container exists; otherwise the old view
                // stays cached for show.
                if (mContainer!=null && bannerView!=null) {
                    mContainer.removeView(bannerView);
                    bannerView = null;
                }
            }
        });
    }
}

/*
 * Base for one platform's feed ad: the constructor only stores its arguments, load(width, height)
 * requests an ad, getNativeView returns the view to place, and destroy ends the ad.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A feed ad of one platform: it draws a native view of the given size.
 */
public abstract class BaseFeedAd {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdConfig;
    protected int mBottomPx;
    protected IAdListener mAdListener;

    public BaseFeedAd(Context context, ViewGroup container, AdConfig adConfig, int bottomPx, IAdListener adListener) {
        this.mContext = context;
        this.mContainer = container;
        this.mAdConfig = adConfig;
        this.mBottomPx = bottomPx;
        // Unlike BaseAd, the constructor calls nothing, so any setup has to happen in the subclass
        // itself.
        this.mAdListener = adListener;
    }

    /** Loads an ad of width x height dp. */
    public abstract void load(int width, int height);

    public abstract View getNativeView();

    public abstract void destroy();

    public void setAdListener(IAdListener listener) {
        this.mAdListener = listener;
    }

    /** What a click does, when the platform says; null otherwise. */
    public FeedAdModel getGenericModel() {
        // Defaults to null, for platforms that don't give the model.
        return null;
    }
}

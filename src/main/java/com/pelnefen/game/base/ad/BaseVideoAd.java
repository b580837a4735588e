/*
 * Base for one platform's rewarded video ad: the constructor stores its arguments, and subclasses
 * load, show and destroy the ad. mFailed stays false until a subclass sets it, and isFailed reads
 * it.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A rewarded video ad of one platform.
 */
public abstract class BaseVideoAd {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdConfig;
    protected int mBottomPx;
    protected IVideoAdListener mVideoAdListener;
    protected boolean mFailed = false;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig adConfig, int bottomPx, IVideoAdListener listener) {
        this.mContext = context;
        this.mContainer = container;
        this.mAdConfig = adConfig;
        this.mBottomPx = bottomPx;
        this.mVideoAdListener = listener;
    }

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    public void setContext(Context context) {
        // Lets a preloaded ad be moved to another context after construction, such as the one that
        // shows it.
        this.mContext = context;
    }

    public void setVideoAdListener(IVideoAdListener listener) {
        this.mVideoAdListener = listener;
    }

    public boolean isFailed() {
        return mFailed;
    }

    public int getActionType() {
        // Defaults to 1; a subclass may override it.
        return 1;
    }
}

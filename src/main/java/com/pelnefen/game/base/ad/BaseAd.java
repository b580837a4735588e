/*
 * Base for one platform's banner, interstitial or splash ad. The constructor stores the context,
 * container, config, decoration type and listener, then calls onInit for the subclass's setup.
 * Loading, showing, hiding and destroying are left to subclasses.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.api.ad.AdViewProvider;

/**
 * A banner, interstitial or splash ad of one platform, shown in a container.
 */
public abstract class BaseAd {
    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdConfig;
    protected int mDecorationType;
    protected IAdListener mAdListener;
    /**
     * false until a subclass sets it; isFailed reports it.
     */
    protected boolean mFailed = false;
    /** draws the game server's own ads */
    public AdViewProvider mAdViewProvder;

    public BaseAd(Context context, ViewGroup container, AdConfig adConfig, int decorationType, IAdListener adListener) {
        this.mContext = context;
        this.mContainer = container;
        this.mAdConfig = adConfig;
        this.mDecorationType = decorationType;
        this.mAdListener = adListener;
        // onInit runs before the subclass's field initializers, so it sees those fields at their
        // default values, and anything it stores in them is overwritten afterwards.
        onInit();
    }

    protected abstract void onInit();

    public abstract void show();

    public abstract void hide();

    public abstract void load();

    public abstract void destroy();

    public void setAdListener(IAdListener listener) {
        this.mAdListener = listener;
    }

    /**
     * Replaces the container after construction; onInit has already seen the earlier one.
     */
    public void setAdContainer(FrameLayout container) {
        this.mContainer = container;
    }

    /** The view the platform drew, when it draws one itself. */
    public View getNativeView() {
        return null;
    }

    public boolean isFailed() {
        return mFailed;
    }

    /** What a click does: 1 open a page, 2 download an app. */
    public int getActionType() {
        // Defaults to 1, which opens a page.
        return 1;
    }
}

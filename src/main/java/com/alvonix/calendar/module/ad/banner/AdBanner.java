/*
 * Base for banner loaders: it keeps the Activity and one listener, and computes a banner size
 * shared by all instances once per process. Subclasses start loading when setListener is called
 * and report a loaded ad through getCallback().onAdLoaded.
 */
package com.alvonix.calendar.module.ad.banner;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alvonix.calendar.App;
import com.alvonix.calendar.util.DimenUtil;

public class AdBanner {
    public static final String TAG = "BannerAd";
    private static int bannerWidthPx;
    private static int bannerHeightPx;

    protected Activity mActivity;

    public AdBanner(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Width is the screen width minus 16 dp on each side, cached in a static field. For example,
     * 1080 px at 3x density gives 1080 - 96 = 984. Zero means not yet computed, so a result of 0
     * would be recomputed on each call.
     */
    public static int getBannerWidth() {
        if (bannerWidthPx != 0) {
            return bannerWidthPx;
        }
        Resources resources = App.instance.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int margin = DimenUtil.dp2px(16.0F);
        bannerWidthPx = displayMetrics.widthPixels - 2 * margin;
        return bannerWidthPx;
    }

    /**
     * Height keeps a 0.56 ratio to the width and is truncated, so 984 px gives 551.
     */
    public static int getBannerHeight() {
        if (bannerHeightPx != 0) {
            return bannerHeightPx;
        }
        bannerHeightPx = (int) (getBannerWidth() * 0.56);
        return bannerHeightPx;
    }

    private AdBannerListener callback;

    /**
     * Subclasses override this to begin loading; the base only stores the listener.
     */
    public void setListener(AdBannerListener listener) {
        setCallback(listener);
    }

    private void setCallback(AdBannerListener callback) {
        this.callback = callback;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected AdBannerListener getCallback() {
        return callback;
    }

    public interface AdBannerListener {
        void onAdLoaded(Object ad);
    }
}

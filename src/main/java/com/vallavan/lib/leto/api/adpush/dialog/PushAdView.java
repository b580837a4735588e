/*
 * A FrameLayout that, once attached to a window, pauses its hosting container and asks an
 * ApiContainer for a feed ad, listening for the result itself. When the load succeeds, the ad's
 * view is moved into this layout at full width. On detach it resumes the container and releases
 * the feed ad and the ApiContainer, nulling both so the teardown runs once. The three-argument
 * constructor takes the container from the Context, or builds a standalone ApiContainer that also
 * serves as the container.
 */
package com.vallavan.lib.leto.api.adpush.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;

public class PushAdView extends FrameLayout implements ApiContainer.IApiResultListener {
    public final static String TAG = PushAdView.class.getSimpleName();
    AppConfig appConfig;
    TextView actionButton;
    /**
     * Ad views are added to this view itself, so the layout is both the result listener and the ad
     * host.
     */
    FrameLayout adContainer = this;
    int status = 1;
    int loadState = 0;
    private int pendingStatus = 1;
    boolean attached = false;
    boolean feedLoaded = false;
    boolean paused = false;
    private ILetoContainer container;
    private ApiContainer apiContainer;
    private FeedAd feedAd;

    public PushAdView(Context context) {
        super(context);
    }

    public PushAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor resolves container and apiContainer; the other two leave both null, so
     * attach and detach then do nothing beyond the superclass.
     */
    public PushAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(context instanceof ILetoContainer) {
            container = (ILetoContainer) context;
        } else if(context instanceof ILetoContainerProvider) {
            container = ((ILetoContainerProvider) context).getLetoContainer();
        }

        if(container != null) {
            appConfig = container.getAppConfig();
            apiContainer = new ApiContainer(container.getLetoContext(), appConfig, container.getAdContainer());
        } else {
            // With no host container, config comes from the channel id and user id, and the
            // ApiContainer itself takes the container role so pause and resume calls still have a
            // target.
            appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            apiContainer = new ApiContainer(context, null, null);
            container = apiContainer;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(container != null) {
            // The container stays paused for as long as this view is attached;
            // onDetachedFromWindow resumes it.
            container.pauseContainer();
            // A feed ad is requested only when the preloader reports a feed configuration; the
            // outcome arrives through onApiSuccess or onApiFailed.
            if(apiContainer != null && AdPreloader.getInstance(getContext()).hasFeedConfig())
                apiContainer.loadFeedAd(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(container != null) {
            container.resumeContainer();
        }

        // The feed ad is released through apiContainer before apiContainer itself is destroyed,
        // because the destroy call needs it.
        if(feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }

        if(apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Maps status codes 1 to 4 to a label on the action button; any other value leaves the label
     * unchanged. actionButton must be set before this is called.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                actionButton.setText("立即下载");
                break;
            case 2:
                actionButton.setText("安装");
                break;
            case 3:
                actionButton.setText("打开");
                break;
            case 4:
                actionButton.setText("领取");
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        if(apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // For LOAD_FEED_AD the result is the integer ad id, which is looked up to obtain the
            // FeedAd.
            int adId = (int) result;
            feedAd = apiContainer.getFeedAd(adId);
            if(feedAd != null) {
                FeedAdView adView = feedAd.getView();
                if(adView != null) {
                    // The ad view is removed from any earlier parent first, since an Android view
                    // can have only one parent.
                    adView.removeFromSuperview();
                    adContainer.addView(adView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean success) {

    }
}

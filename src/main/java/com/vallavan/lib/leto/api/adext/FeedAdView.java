/*
 * Lays out one feed ad inside an animated border with an action button, and hands its parent a
 * FrameLayout.LayoutParams for placement. setup must run first: it finds child views already in
 * this layout, sizes the border container, starts the border animation and wires the button.
 * bindAd later attaches a loaded ad, and applyLayoutConfig moves the shared params to the top or
 * bottom. A main-looper Handler drives the animation, which stops on detach and restarts on
 * attach.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.adext.util.DrawableUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.FeedAdModel;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class FeedAdView extends LinearLayout {

    /**
     * Read by computeAdSize for maxHeight and hideButton and by setup for buttonColor; null until
     * setup.
     */
    protected FeedAd.FeedAdParams adParams;

    /**
     * Both adConfig and feedAd stay null until bindAd, and the button's click handler checks both
     * before acting.
     */
    protected AdConfig adConfig;

    /**
     * Params for this view inside a FrameLayout parent: width tracks the ad plus border padding,
     * height stays wrap_content, and applyLayoutConfig rewrites gravity and margins.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Handler handler;

    private ImageView picView;

    private TextView descView;

    private TextView actionView;

    private FrameLayout nativeRenderContainer;

    private AVLoadingIndicatorView loadingIndicator;

    protected BaseFeedAd feedAd;

    protected int adIndex;

    private FrameLayout borderContainer;

    private View borderView;

    private int orientationIndex = 0;

    private GradientDrawable.Orientation[] orientations = new GradientDrawable.Orientation[]{GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.RIGHT_LEFT};

    /**
     * Set only when the border view's background is a LayerDrawable whose first layer is a
     * GradientDrawable; while it is null, the border animation is never posted.
     */
    private GradientDrawable borderGradient;

    private final static Point DEFAULT_SIZE = new Point(640, 428);

    public FeedAdView(@NonNull Context context) {
        super(context);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedAdView(@NonNull Context context, int layoutRes, int adIndex, FeedAd.FeedAdParams params) {
        super(context);
    }

    @Keep
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    public FrameLayout.LayoutParams getMeasuredLayoutParams() {
        return layoutParams;
    }

    public void setup(int adIndex, FeedAd.FeedAdParams params) {
        this.adIndex = adIndex;
        this.adParams = params;
        handler = new Handler(Looper.getMainLooper());
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        Context context = getContext();
        // Child ids are resolved at run time from these names, so the layout must contain all
        // seven views, or the later calls on them fail.
        borderContainer = findViewById(MResource.getIdByName(context, "R.id.border_container"));
        borderView = findViewById(MResource.getIdByName(context, "R.id.border"));
        picView = findViewById(MResource.getIdByName(context, "R.id.pic"));
        descView = findViewById(MResource.getIdByName(context, "R.id.desc"));
        actionView = findViewById(MResource.getIdByName(context, "R.id.action"));
        nativeRenderContainer = findViewById(MResource.getIdByName(context, "R.id.native_render_container"));
        loadingIndicator = findViewById(MResource.getIdByName(context, "R.id.loading_indicator"));
        loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
        loadingIndicator.setIndicatorColor(0xffff9500);
        // LOLLIPOP is API 21, so the rounded clip applies from API 22 on; below that, the native
        // content keeps square corners.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            nativeRenderContainer.setOutlineProvider(new ViewOutlineProvider(){

                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(getContext(), 12));
                }
            });
            nativeRenderContainer.setClipToOutline(true);
        }
        // The 6 dp border padding is added to the container's width and height, and the same width
        // goes to layoutParams, so the parent reserves the bordered width.
        int padding = DensityUtil.dip2px(context, 6);
        Point adSize = computeAdSize();
        LayoutParams containerLayoutParams = new LayoutParams(adSize.x + padding, adSize.y + padding);
        containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        borderContainer.setLayoutParams(containerLayoutParams);
        layoutParams.width = adSize.x + padding;
        Drawable borderDrawable = borderView.getBackground();
        if (borderDrawable instanceof LayerDrawable) {
            Drawable tmpDrawable = ((LayerDrawable) borderDrawable).getDrawable(0);
            if (tmpDrawable instanceof GradientDrawable) {
                borderGradient = (GradientDrawable) tmpDrawable;
                // The first orientation change comes 100 ms after setup; borderAnimator then keeps
                // reposting itself.
                handler.postDelayed(borderAnimator, 100);
            }
        }
        actionView.setText("加载中...");
        actionView.setVisibility(this.adParams.hideButton ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(adParams.buttonColor)) {
            // Color.parseColor throws IllegalArgumentException for an unparseable string, and the
            // cast needs the button background to be a StateListDrawable, so either failure aborts
            // setup here.
            int actionColor = Color.parseColor(adParams.buttonColor);
            StateListDrawable stateListDrawable = (StateListDrawable) actionView.getBackground();
            DrawableUtil.setColor(stateListDrawable, actionColor);
        }
        actionView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {

            @Override
            public boolean onClicked() {
                if (adConfig != null && feedAd != null) {
                    if (!adConfig.isSelfRender()) {
                        // forward the click to the native ad view as a simulated tap
                        View adView = feedAd.getNativeView();
                        if (adView != null) {
                            // A DOWN and then an UP at the same point (10, 10) in the native
                            // view's coordinates act as a tap near its top-left corner.
                            MotionEvent mEvent = MotionEvent.obtain(SystemClock
                                    .uptimeMillis(), SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_DOWN, 10f, 10f, 0);
                            adView.dispatchTouchEvent(mEvent);
                            mEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP, 10f, 10f, 0);
                            adView.dispatchTouchEvent(mEvent);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * With maxHeight set, the height left after the button (60 dp unless hidden) and 8 dp is
     * scaled to a 640:428 width, capped by the shorter screen side minus 32 dp. If dip2px doubles
     * its input, maxHeight 600 gives 600 - 120 - 16 = 464 high and 640 * 464 / 428 = 693 wide,
     * under a cap of 1080 - 64 = 1016. Past the cap, the height becomes 1016 * 428 / 640 = 679,
     * and both sides lose 12: 1004 by 667.
     */
    private Point computeAdSize() {
        Context context = getContext();
        if (adParams.maxHeight > 0) {
            int adHeight = adParams.maxHeight - (adParams.hideButton ? 0 : DensityUtil.dip2px(context, 60)) - DensityUtil.dip2px(context, 8);
            int adWidth = DEFAULT_SIZE.x * adHeight / DEFAULT_SIZE.y;
            DisplayMetrics dmtr = context.getResources().getDisplayMetrics();
            int maxSize = Math.min(dmtr.widthPixels, dmtr.heightPixels) - DensityUtil.dip2px(context, 32);
            if (adWidth > maxSize) {
                adHeight = maxSize * DEFAULT_SIZE.y / DEFAULT_SIZE.x;
                int padding = DensityUtil.dip2px(context, 6);
                adWidth = maxSize - padding;
                adHeight = adHeight - padding;
            }
            return new Point(adWidth, adHeight);
        } else {
            // A maxHeight of zero or less falls back to the size held by AdPreloader.
            return AdPreloader.getInstance(context).getAdSize();
        }
    }

    /**
     * Any gravity other than "bottom" means top, and the margin goes only on the chosen side, with
     * the other set to 0; {"gravity":"top","margin":20} gives top 20, bottom 0. Only the params
     * object changes, so a view already laid out shows the change at its next layout.
     */
    public void applyLayoutConfig(JSONObject layoutConfig) {
        boolean isBottom = layoutConfig.optString("gravity", "bottom").equals("bottom");
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | (isBottom ? Gravity.BOTTOM : Gravity.TOP);
        int margin = layoutConfig.optInt("margin", 0);
        if (isBottom) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = 0;
        }
    }

    public void showNativeView() {
        nativeRenderContainer.setVisibility(VISIBLE);
        picView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    public void showPicView() {
        nativeRenderContainer.setVisibility(View.GONE);
        picView.setVisibility(VISIBLE);
        descView.setVisibility(VISIBLE);
    }

    public FrameLayout getNativeRenderContainer() {
        return nativeRenderContainer;
    }

    /**
     * Divides the pixel size by display density and truncates, so 693 by 464 pixels at density 2
     * gives 346 by 232.
     */
    public Point getNativeRenderContainerSize() {
        DisplayMetrics dmtr = getContext().getResources().getDisplayMetrics();
        Point point = computeAdSize();
        int width = (int) (point.x / dmtr.density);
        int height = (int) (point.y / dmtr.density);
        return new Point(width, height);
    }

    /**
     * adConfig must not be null, because isSelfRender is called on it at once; the loading
     * indicator is hidden in both modes.
     */
    public void bindAd(AdConfig config, BaseFeedAd baseFeedAd) {
        this.adConfig = config;
        this.feedAd = baseFeedAd;
        loadingIndicator.setVisibility(GONE);
        if (adConfig.isSelfRender()) {
            showPicView();
        } else {
            showNativeView();
            // The native view is added only when it has no parent, because addView throws
            // IllegalStateException for a view that already has one; a view already in this
            // container is left as is.
            if (this.feedAd.getNativeView().getParent() == null) {
                nativeRenderContainer.removeAllViews();
                nativeRenderContainer.addView(feedAd.getNativeView());
            }
            FeedAdModel model = feedAd.getGenericModel();
            if (model != null) {
                // The interaction type picks the label: 2 and 3 share one, 4 and 5 each have their
                // own, and any other value gets the default; a null model leaves the placeholder
                // text.
                switch (model.getInteractionType()) {
                    case 2:
                    case 3:
                        actionView.setText("立即打开");
                        break;
                    case 4:
                        actionView.setText("立即安装");
                        break;
                    case 5:
                        actionView.setText("立即拨打");
                        break;
                    default:
                        actionView.setText("打开");
                        break;
                }
            }
        }
    }

    /**
     * Removing before posting keeps a single chain of borderAnimator running, so repeated attaches
     * don't speed up the rotation; handler is null before setup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null && borderGradient != null) {
            handler.removeCallbacks(borderAnimator);
            handler.postDelayed(borderAnimator, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(borderAnimator);
        }
    }

    // rotates the border gradient every 100 ms
    private Runnable borderAnimator = new Runnable() {
        @Override
        public void run() {
            borderGradient.setOrientation(orientations[orientationIndex]);
            orientationIndex++;
            // The modulo keeps the index within the four orientations, so the border cycles
            // bottom-top, left-right, top-bottom, right-left and starts over.
            orientationIndex = orientationIndex % 4;
            handler.postDelayed(borderAnimator, 100);
        }
    };
}

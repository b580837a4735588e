/*
 * Adds a tab strip and a temporary downward-arrow guide strip to a pull-to-refresh list layout.
 * The nested builder creates both views inside the header's custom under-load container, and runs
 * the arrow animation through its own Handler messages. It reaches back to the owning layout
 * through weak references, to scroll it and to notify the guide listener. The outer class feeds
 * touch moves and releases into the builder, which shrinks and then hides the guide. On release it
 * resizes the list, sets the header sticker height to the tab height and scrolls so the tab stays
 * visible.
 */
package com.letv.shared.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.shared.widget.LeHorizontalScrollStripTab;

import java.lang.ref.WeakReference;

/**
 * @ClassName: PullToRefreshAdapterViewLayoutTabGuide
 * @Description: 带Tab和下滑显示的功能
 */
public class PullToRefreshAdapterViewLayoutTabGuide extends PullToRefreshAdapterViewLayout {

    /**
     * Created in init and shared by the constructors, layout, touch handling and the public
     * getter; it is non-null after construction.
     */
    private TabViewBuilder tabViewBuilder;
    /**
     * Y of the first move event in a gesture; 0 means no gesture is being tracked, so it is reset
     * to 0 on up and cancel.
     */
    private float downY;
    /**
     * Obtained lazily on the first touch event and recycled on up or cancel, so each gesture gets
     * a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private int activePointerId;
    // 引导关闭监听
    protected TabGuideListern mTabGuideListern;

    /**
     * Owns the tab view, the arrow guide views and the arrow bitmap, and animates the guide
     * through messages 1 to 4 handled by handleMessage.
     */
    public static class TabViewBuilder implements Handler.Callback {
        private final float density;
        private ViewGroup container;
        private LeHorizontalScrollStripTab tabView;
        private LinearLayout arrowsGuideParent;
        private ImageView arrowsGuideView;
        private Paint arrowPaint;
        /**
         * Volatile because the flags are read by the touch path and by Handler callbacks; showTab
         * becomes true once the guide starts closing.
         */
        private volatile boolean showTab = false;
        private volatile boolean showArrows;
        /**
         * Given in dp and overwritten with pixels in addArrowsGuideViews, so it must not be
         * converted again.
         */
        private int arrowWidth = 16;
        private int arrowHeight = 20;
        private int arrowGuideHeightDp = 32;
        private Bitmap arrowBitmap = null;
        private Canvas arrowCanvas = null;
        private WeakReference<PullToRefreshAdapterViewLayoutTabGuide> guideRef;

        /**
         * Endpoints in dp of two lines forming a downward chevron: (0,0) to (8,7) and (8,7) to
         * (16,0); resetArrowsGuide restores these values.
         */
        float arrowStartX; // start point of the first arrow line
        float arrowStartY = 0;
        float arrowEndX = 8;
        float arrowEndY = 7;
        float arrowStartX2 = 8;
        float arrowStartY2 = 7;
        float arrowEndX2 = 16;
        float arrowEndY2 = 0;
        /**
         * Starts at 120 and rises by 40 per animation step, so the three chevrons of a round draw
         * at 120, 160 and 200.
         */
        private volatile int arrowAlpha = 120;
        /**
         * Weak so the builder does not keep the Handler alive; showArrowsGuide rebuilds the
         * Handler if it has been cleared.
         */
        private WeakReference<Handler> handlerRef;
        /**
         * animStep counts chevrons drawn in the current round and is reset by resetArrowsGuide;
         * animRound counts completed rounds and is never reset here.
         */
        int animStep = 0;
        int animRound = 0;

        /**
         * Order matters: the Handler and owner reference exist before the views are added.
         * initPaintAndBitmap needs arrowWidth and arrowHeight already converted to pixels by
         * addArrowsGuideViews.
         */
        public TabViewBuilder(Context context, ViewGroup container,
                PullToRefreshAdapterViewLayoutTabGuide pullToRefreshAdapterViewLayoutTabGuide) {
            this.container = container;
            density = context.getResources().getDisplayMetrics().density;
            handlerRef = new WeakReference<Handler>(new Handler(this));
            guideRef = new WeakReference<>(pullToRefreshAdapterViewLayoutTabGuide);
            addTabView(context);
            addArrowsGuideViews(context);
            initPaintAndBitmap();
        }

        private void addTabView(Context context) {
            tabView = new LeHorizontalScrollStripTab(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(tabView, layoutParams);
        }

        /**
         * The guide strip starts GONE with a height of arrowGuideHeightDp converted to pixels, and
         * it is added to the container after the tab.
         */
        private void addArrowsGuideViews(Context context) {
            arrowWidth = dip2p(arrowWidth);
            arrowHeight = dip2p(arrowHeight);
            arrowsGuideParent = new LinearLayout(context);
            arrowsGuideParent.setBackgroundColor(Color.parseColor("#F6F6F7"));
            arrowsGuideView = new ImageView(context);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    arrowWidth, arrowHeight);
            layoutParam.gravity = Gravity.CENTER;
            arrowsGuideParent.setGravity(Gravity.CENTER);
            arrowsGuideParent.addView(arrowsGuideView, layoutParam);
            arrowsGuideParent.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2p(arrowGuideHeightDp));
            container.addView(arrowsGuideParent, layoutParams);
        }

        private void initPaintAndBitmap() {
            arrowPaint = new Paint();
            arrowPaint.setColor(Color.parseColor("#3E3F44"));
            arrowPaint.setAntiAlias(true);
            arrowPaint.setStrokeWidth(dip2p(1));
            // The bitmap has the arrow view's pixel size, for example 32x40 at density 2;
            // successive drawArrow calls stack onto it until resetArrowsGuide erases it.
            arrowBitmap = Bitmap.createBitmap(arrowWidth, arrowHeight,
                    Bitmap.Config.ARGB_8888);
            arrowCanvas = new Canvas(arrowBitmap);
        }

        /**
         * Converts each dp endpoint to pixels and draws both lines onto the shared bitmap without
         * clearing it, then re-sets the bitmap so the ImageView shows the new lines.
         */
        private void drawArrow() {
            arrowCanvas.save();
            arrowCanvas.drawLine(dip2p(arrowStartX), dip2p(arrowStartY),
                    dip2p(arrowEndX), dip2p(arrowEndY), arrowPaint);
            arrowCanvas.drawLine(dip2p(arrowStartX2), dip2p(arrowStartY2),
                    dip2p(arrowEndX2), dip2p(arrowEndY2), arrowPaint);
            arrowsGuideView.setImageBitmap(arrowBitmap);
            arrowCanvas.restore();
        }

        /**
         * This is the measured height, so it reads 0 before the first measure pass.
         */
        public int getTabHeight() {
            return tabView.getMeasuredHeight();
        }

        public LeHorizontalScrollStripTab getTabView() {
            return tabView;
        }

        public View getArrowsGuideParentView() {
            return arrowsGuideParent;
        }

        public ImageView getArrowsGuideView() {
            return arrowsGuideView;
        }

        public TabViewBuilder setArrowPaint(Paint paint) {
            this.arrowPaint = paint;
            return this;
        }

        /**
         * Used both for the strip height and for the scroll distance, so the two always match;
         * with density 2 this is 64.
         */
        public float getArrowGuideHeight() {
            return dip2p(arrowGuideHeightDp);
        }

        public TabViewBuilder setArrowParentBackgroundColor(int color) {
            arrowsGuideParent.setBackgroundColor(color);
            return this;
        }

        public TabViewBuilder setArrowBackgroundColor(int color) {
            arrowsGuideView.setBackgroundColor(color);
            return this;
        }

        public boolean isShowArrows() {
            return showArrows;
        }

        public boolean isShowTab() {
            return showTab;
        }

        /**
         * Only acts when the guide is not already shown, so repeated calls do not stack
         * animations. It makes the strip visible at full height and scrolls the owner to show it.
         * The first arrow frame is queued after 700 ms.
         */
        public void showArrowsGuide() {
            if (!showArrows) {
                showArrows = true;
                showTab = false;
                arrowsGuideParent.setVisibility(View.VISIBLE);
                new ViewAnimator(arrowsGuideParent).setHeight(getArrowGuideHeight());
                if (guideRef != null) {
                    PullToRefreshBase pullToRefreshBase = guideRef.get();
                    if (pullToRefreshBase != null) {
                        pullToRefreshBase
                                .smoothScrollToLonger(-dip2p(arrowGuideHeightDp));
                    }
                }
                if (handlerRef != null) {
                    Handler handler = handlerRef.get();
                    // A cleared Handler reference means earlier queued frames are gone, so the
                    // drawing state is reset before a new Handler takes over.
                    if (handler == null) {
                        handler = new Handler(this);
                        resetArrowsGuide();
                        handlerRef = new WeakReference<Handler>(handler);
                    }
                    handler.sendEmptyMessageDelayed(1, 700);
                }
            }
        }

        /**
         * Shrinks the guide by the drag distance. With a 64 px guide, a 20 px move leaves 44 px.
         * An 80 px move clamps to 0, hides the strip and counts as a user close. It marks the tab
         * as shown even when no guide is visible.
         */
        public void hiddenArrowsGuide(float moveDistance) {
            showTab = true;
            if (showArrows) {
                ViewGroup.LayoutParams layoutParams = arrowsGuideParent.getLayoutParams();
                if (layoutParams != null) {
                    int targetValue = (int) (getArrowGuideHeight() - moveDistance);
                    layoutParams.height = targetValue > 0 ? targetValue : 0;
                    // Runs on every move while the guide is shown, so if a listener is set the
                    // pending animation messages are cancelled as soon as dragging starts.
                    closeGuide(false);
                    if (layoutParams.height == 0) {
                        arrowsGuideParent.setVisibility(View.GONE);
                        closeGuide(true);
                    }
                    arrowsGuideParent.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Hides the guide at once and clears showArrows itself, so the listener fires only when
         * isClosedByUser is true.
         */
        public void hiddenArrowsGuide(boolean isClosedByUser) {
            if (showArrows) {
                resetArrowsGuide();
                arrowsGuideParent.setVisibility(View.GONE);
                closeGuide(isClosedByUser);
                showArrows = false;
            }
        }

        /**
         * Shared close path for both hide methods. The owner and Handler are read through weak
         * references, so each step is skipped if either has been collected.
         */
        private void closeGuide(boolean isClosedByUser) {
            if (guideRef != null) {
                PullToRefreshAdapterViewLayoutTabGuide pullToRefreshAdapterViewLayoutTabGuide = guideRef
                        .get();
                if (pullToRefreshAdapterViewLayoutTabGuide != null
                        && pullToRefreshAdapterViewLayoutTabGuide
                                .getmTabGuideListern() != null) {
                    // The listener fires only for a user close. Cancelling the queued messages
                    // still happens for any close while a listener is set.
                    if (isClosedByUser) {
                        pullToRefreshAdapterViewLayoutTabGuide
                                .getmTabGuideListern().onCloseGuideByUser();
                    }
                    if (handlerRef != null) {
                        Handler handler = handlerRef.get();
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
            // Only a user close updates the flags here, so a partial drag leaves showArrows true
            // and later move events keep shrinking the strip.
            if (isClosedByUser) {
                showArrows = false;
                showTab = true;
            }
            if (arrowBitmap != null && arrowBitmap.isRecycled()) {
                arrowBitmap.recycle();
            }
        }

        /**
         * Returns false after each case; the messages carry no data, and msg.what alone selects
         * the step.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:// paint arrows for alpha move down
                animateArrows();
                break;
            case 2:// hidden arrows
                hiddenArrowsGuide(false);
                break;
            case 3:// reset paint
                resetArrowsGuide();
                break;
            // Message 4 scrolls the owner back to 0, collapsing the space opened for the guide
            // after the final round.
            case 4:
                if (guideRef != null) {
                    PullToRefreshBase pullToRefreshBase = guideRef.get();
                    if (pullToRefreshBase != null) {
                        pullToRefreshBase.smoothScrollToLonger(0);
                    }
                }
                break;
            }
            return false;
        }

        /**
         * Each call draws one chevron if the guide is shown, then moves all endpoints 6 dp down,
         * so a round draws at 0, 6 and 12 dp. The lowest chevron ends at 19 dp, inside the 20 dp
         * bitmap. Three steps 250 ms apart make a round. The first two rounds are followed by a
         * clear at 300 ms and a new round at 800 ms. After the third round, the scroll back, the
         * hide and the final clear are queued at 200, 800 and 1000 ms.
         */
        private void animateArrows() {
            if (showArrows) {
                arrowPaint.setAlpha(arrowAlpha);
                arrowAlpha += 40;
                drawArrow();
            }
            arrowStartY += 6;
            arrowStartY2 += 6;
            arrowEndY += 6;
            arrowEndY2 += 6;
            animStep++;
            // Assumes the Handler is still reachable, since this runs from that Handler's own
            // message.
            Handler handler = handlerRef.get();
            if (animStep < 3) {
                handler.sendEmptyMessageDelayed(1, 250);
            } else {
                animRound++;
                if (animRound < 3) {
                    handler.sendEmptyMessageDelayed(3, 300);
                    handler.sendEmptyMessageDelayed(1, 800);
                } else {
                    handler.sendEmptyMessageDelayed(4, 200);
                    handler.sendEmptyMessageDelayed(2, 800);
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
            }
        }

        /**
         * Puts the alpha, step count and endpoints back to their starting values and clears the
         * bitmap, so the next round redraws from the top.
         */
        private void resetArrowsGuide() {
            arrowAlpha = 120;
            animStep = 0;
            arrowStartX = 0;
            arrowStartY = 0;
            arrowEndX = 8;
            arrowEndY = 7;
            arrowStartX2 = 8;
            arrowStartY2 = 7;
            arrowEndX2 = 16;
            arrowEndY2 = 0;
            arrowBitmap.eraseColor(0x00ffffff);
            arrowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            arrowsGuideView.setImageBitmap(arrowBitmap);
        }

        /**
         * Rounds to the nearest pixel; at density 1.5, 16 dp gives 24.5 and then 24 after the
         * added 0.5 is truncated.
         */
        public int dip2p(float dip) {
            return (int) ((dip * density) + 0.5f);
        }
    }

    /**
     * Sets a view's height through its layout params, and only when the view already has them.
     */
    public static class ViewAnimator {
        private View view;

        public ViewAnimator(View view) {
            this.view = view;
        }

        public void setHeight(float height) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public PullToRefreshAdapterViewLayoutTabGuide(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshAdapterViewLayoutTabGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The builder adds its views to the header's under-load container. The sticker height starts
     * at the guide height and is switched to the tab height on the first touch release.
     */
    private void init(Context context, AttributeSet attrs) {
        tabViewBuilder = new TabViewBuilder(context, this.getHeaderLayout().getCustomUnderLoadLayoutView(),
                this);
        this.getHeaderLayout().setStickerHeight((int) tabViewBuilder.getArrowGuideHeight());
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This listener is installed on every layout pass and replaces any scroll listener set on
        // the list. When the list starts or stops scrolling with the guide shown, it scrolls back
        // to 0 and hides the guide one second later.
        getRefreshableAbsListView().setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (tabViewBuilder.isShowArrows()) {
                    smoothScrollToLonger(0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabViewBuilder.hiddenArrowsGuide(false);
                        }
                    }, 1000);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }
    
    /**
     * yVelocity is in pixels per 10 ms, as computed in onTouchEvent; moveOffset is the distance
     * passed to hiddenArrowsGuide.
     */
    float yVelocity;
    float moveOffset = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the tracker before the switch, so the velocity read on a move
        // includes that move.
        trackVelocity(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = event.getPointerId(0);
            break;
        case MotionEvent.ACTION_MOVE:
            // The first move, not the down event, sets the start point, so the offset is measured
            // from where dragging began.
            if (downY == 0) {
                downY = event.getY();
            }
            mVelocityTracker.computeCurrentVelocity(10);
            yVelocity = mVelocityTracker.getYVelocity(activePointerId);
            moveOffset = event.getY() - downY;
            // A fast downward fling, whose per-10 ms velocity is larger in value than the tab
            // height in pixels, uses that velocity as the offset. This closes the guide faster
            // than the finger travel would.
            if(yVelocity > tabViewBuilder.getTabHeight()){
                moveOffset = yVelocity;
            }
            tabViewBuilder.hiddenArrowsGuide(moveOffset);
            break;
        case MotionEvent.ACTION_UP:
            // On release the list is shrunk by the tab height and the sticker height is set to the
            // tab height. Passing the full guide height drops the guide to 0, which counts as a
            // user close if it was still shown. The scroll to minus the tab height keeps the tab
            // visible.
            adjustListView();
            this.getHeaderLayout().setStickerHeight(tabViewBuilder.getTabHeight());
            tabViewBuilder.hiddenArrowsGuide(tabViewBuilder.getArrowGuideHeight());
            smoothScrollToLonger(-tabViewBuilder.getTabHeight());
            releaseVelocityTracker();
            downY = 0;
            break;
        case MotionEvent.ACTION_CANCEL:
            releaseVelocityTracker();
            downY = 0;
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reduces the list height by the tab height, for example 1000 px minus 96 px gives 900 px.
     * This applies while the list height is still MATCH_PARENT or WRAP_CONTENT. It also applies
     * whenever neither the tab nor the guide is shown, in which case the height shrinks again on
     * each release.
     */
    private void adjustListView() {
        Log.i("PullToRefreshAdapterViewLayoutTabGuide","adjustListView-->");
        ViewGroup.LayoutParams layoutParams = getAbsListView()
                .getLayoutParams();
        if (layoutParams != null
                && ((!tabViewBuilder.isShowTab() && !tabViewBuilder.isShowArrows())
                        || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                        || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT)) 
        {
                layoutParams.height = getAbsListView().getMeasuredHeight()-tabViewBuilder.getTabHeight();
                Log.i("PullToRefreshAdapterViewLayoutTabGuide","adjustListView-->ListViewHeight:"+layoutParams.height);
                getAbsListView().setLayoutParams(layoutParams);
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * clear then recycle returns the tracker to the shared pool; nulling it lets trackVelocity
     * obtain a new one on the next gesture.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public TabViewBuilder getTabViewBulider() {
        return tabViewBuilder;
    }

    /**
     * Interface definition for a callback to be invoked，when slideGuide close.
     *
     */
    public interface TabGuideListern {
        /**
         * Called when leguide close by user.
         */
        public void onCloseGuideByUser();
    }

    /**
     * Sets the listener notified when the guide is closed by the user.
     */
    public void setTabGuideListern(TabGuideListern t) {
        this.mTabGuideListern = t;
    }
    
    /**
     * Read by the builder's closeGuide; when this is null, the user-close callback and the
     * cancelling of queued animation messages are both skipped.
     */
    public TabGuideListern getmTabGuideListern(){
        return mTabGuideListern;
    }
}

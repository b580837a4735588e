/*
 * Lets a page be dragged off screen from one tracked edge and finishes the activity once it is
 * gone. attachToActivity must run after the activity's content exists: it moves the decor's first
 * child inside this layout and makes the window transparent. A touch that starts within edgeSize
 * of a tracked edge sets edgeTouched. ViewDragHelper then drags the content while DragCallback
 * clamps it to that edge's axis and, on release, picks slide-out or slide-back. computeScroll
 * drives each settle frame and finishes the activity with no exit animation when a slide-out ends.
 */
package com.android.newsflow.detailpager.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so a swipe from the tracked edge drags the page away and, past the
 * threshold or on a fling, finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Bit flags; several may be set, but every if-else chain below acts only on the first of LEFT,
     * RIGHT, BOTTOM that is set.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;

    /**
     * Fraction of the page a drag must pass to finish on release without a fling; a 1080px-wide
     * page needs more than 324px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int trackingEdges = EDGE_LEFT;
    private int edgeSize;
    private boolean enableGesture = true;
    /**
     * Set on each ACTION_DOWN; tryCaptureView captures the content only when the touch began at a
     * tracked edge.
     */
    private boolean edgeTouched;
    /**
     * True once a slide-out has begun, telling computeScroll to finish the activity when settling
     * stops.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // 20dp in pixels; at density 3 that is 60px.
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // A transparent window background lets what lies beneath show through while the page is
        // dragged aside.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Re-parenting the decor's first child moves the activity's whole view tree, state
        // included, under this layout.
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout now fills the decor where the moved child was.
        decor.addView(this);
    }

    /**
     * Slides the page out toward the tracked edge, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        // With no attached content there is nothing to slide, so the activity finishes at once.
        if (contentView == null) {
            activity.finish();
            return;
        }
        int left = 0;
        int top = 0;
        // The target is one full page past the tracked edge: right for LEFT, left for RIGHT, and
        // up for BOTTOM.
        if ((trackingEdges & EDGE_LEFT) != 0) {
            left = getWidth();
        } else if ((trackingEdges & EDGE_RIGHT) != 0) {
            left = -getWidth();
        } else if ((trackingEdges & EDGE_BOTTOM) != 0) {
            top = -getHeight();
        }
        // Set before the slide starts, so computeScroll finishes the activity once the page stops
        // moving.
        finishing = true;
        dragHelper.smoothSlideViewTo(contentView, left, top);
        // Invalidating starts the draw pass that calls computeScroll for each frame of the slide.
        invalidate();
    }

    private boolean isAtTrackedEdge(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // For a 1080px-wide view with a 60px edge, LEFT matches x ≤ 60 and RIGHT matches x ≥ 1020.
        return ((trackingEdges & EDGE_LEFT) != 0 && x <= edgeSize)
                || ((trackingEdges & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize)
                || ((trackingEdges & EDGE_BOTTOM) != 0 && y >= getHeight() - edgeSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided on ACTION_DOWN only, so a gesture keeps the answer it started with.
            edgeTouched = isAtTrackedEdge(event);
        }
        // An ArrayIndexOutOfBoundsException from the helper counts as no intercept, leaving the
        // touch to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            edgeTouched = isAtTrackedEdge(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here; touches that did not start at
        // an edge reach the helper but are never captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one frame and returns true while it is still moving.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (finishing && activity != null && !activity.isFinishing()) {
            activity.finish();
            // No exit animation is needed, since the page is already off screen.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return edgeTouched && child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Only the sign matters here: a positive range lets the helper start a horizontal
            // drag, and 0 does not.
            return (trackingEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return (trackingEdges & EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((trackingEdges & EDGE_LEFT) != 0) {
                // LEFT keeps left within [0, width], so the page only moves right, at most one
                // width.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((trackingEdges & EDGE_RIGHT) != 0) {
                // RIGHT keeps left within [-width, 0].
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if ((trackingEdges & EDGE_BOTTOM) != 0) {
                // BOTTOM keeps top within [-height, 0], so the page moves up.
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if ((trackingEdges & EDGE_LEFT) != 0) {
                // Finishes on any rightward fling or a drag past 30%; with width 1000, left must
                // exceed 300, otherwise the page slides back to 0.
                left = xvel > 0 || releasedChild.getLeft() > width * SCROLL_THRESHOLD ? width : 0;
            } else if ((trackingEdges & EDGE_RIGHT) != 0) {
                left = xvel < 0 || -releasedChild.getLeft() > width * SCROLL_THRESHOLD ? -width : 0;
            } else if ((trackingEdges & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || -releasedChild.getTop() > height * SCROLL_THRESHOLD ? -height : 0;
            }
            // A nonzero target means the page is leaving, so computeScroll finishes the activity
            // once it settles.
            finishing = left != 0 || top != 0;
            // The invalidate that follows is what starts the per-frame computeScroll calls for
            // this settle.
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}

/*
 * A floating view that takes every touch on itself and its children. It moves with the finger when
 * draggable, slides to the nearer screen side when dockable, and turns short presses into clicks
 * through onTap. While attached it listens on the default EventBus. onFirstAttach runs once so
 * subclasses can bind child views, and each attach requests the user's coin balance. Coin events
 * either call onCoinUpdated or request the balance again. Subclasses supply onFirstAttach,
 * onCoinUpdated and getPixelHeight, and call openWithdraw to pick the withdraw screen.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.ExchangeActivity;
import com.vallavan.lib.leto.mgc.WithdrawActivity;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IWithdraw;
import com.vallavan.lib.leto.mgc.thirdparty.WithdrawRequest;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWithdrawIconView extends FrameLayout {

    /**
     * Both flags start false, so until a setter turns them on, finger movement never moves the
     * view and release only runs the tap check.
     */
    private boolean draggable = false;
    private boolean dockable = false;
    /**
     * True only from the move that first passes the slop until the next up or cancel; it decides
     * whether a release means dock or tap.
     */
    private boolean dragging = false;

    /**
     * Scaled touch slop in pixels from the platform configuration; travel within it still counts
     * as a tap.
     */
    private float touchSlop;
    /**
     * Down position in this view's own coordinates, reset on every ACTION_DOWN.
     */
    private PointF touchDownPoint;
    private OverScroller scroller;
    /**
     * Stored and returned as given; this class does not act on it.
     */
    private int styleId;
    /**
     * Keeps onFirstAttach to the first attach only, even when the view is detached and attached
     * again.
     */
    private boolean initialized;

    /**
     * Left and right are fractions of screen width that snapToEdge uses as side gaps; top and
     * bottom are not read here.
     */
    private RectF edgeMargins = new RectF();

    public BaseWithdrawIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attr, int style) {
        super(context, attr, style);
        init(context);
    }

    /**
     * Shared by all constructors; it must run before any touch, since onTouchEvent uses the point,
     * the slop and the scroller.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
        touchDownPoint = new PointF();
    }

    /**
     * Returning true routes every gesture to this view's onTouchEvent, so child views never get
     * touches directly and are reached only through onTap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(ev.getX(), ev.getY());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggable) {
                    float dx = ev.getX() - touchDownPoint.x;
                    float dy = ev.getY() - touchDownPoint.y;
                    // Event coordinates are local to this view, and the view follows the finger,
                    // so the offset from the down point is the step since the view was last moved.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop ||
                            Math.sqrt(dx * dx + dy * dy) > touchSlop) {
                        dragging = true;
                        moveBy(ev.getX(), ev.getY(), dx, dy);
                    }
                }
                break;
            // Cancel is handled like up, so an interrupted drag still docks.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (dockable) {
                        snapToEdge();
                    }
                } else {
                    float dx = ev.getX() - touchDownPoint.x;
                    float dy = ev.getY() - touchDownPoint.y;
                    // Release counts as a tap only when the finger stayed within the slop of the
                    // down point. For example, with an 8 px slop, a release 5 px right and 5 px
                    // down is 7.07 px away and taps.
                    if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop &&
                            Math.sqrt(dx * dx + dy * dy) <= touchSlop) {
                        onTap();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The default tap clicks this view; subclasses redirect it to an inner view that owns the
     * click listener.
     */
    protected void onTap() {
        performClick();
    }

    public void setEdgeRatio(RectF edge) {
        edgeMargins.set(edge);
    }

    private void moveBy(float x, float y, float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * Picks the side by comparing the view's left edge with the screen middle. On a 1080 px screen
     * with ratios of 0.02 and a 150 px view, a view at x 600 goes to 1080 - 21.6 - 150 = 908.4,
     * and one at x 300 goes to 21.6.
     */
    public void snapToEdge() {
        int width = getResources().getDisplayMetrics().widthPixels;
        float destX;
        if (getX() < getResources().getDisplayMetrics().widthPixels / 2f) {
            destX = width * edgeMargins.left;
        } else {
            destX = width - width * edgeMargins.right - getWidth();
        }
        // Animates x only, over 800 ms; the y delta is 0, so the view keeps its vertical position.
        // The scroller only computes values, and computeScroll applies them.
        scroller.startScroll((int) getX(), (int) getY(),
                (int) (destX - getX()), 0, 800);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroll runs, each frame moves the view to the current point and invalidates to
        // request the next frame; once it finishes, the loop stops.
        if (scroller.computeScrollOffset()) {
            setX(scroller.getCurrX());
            setY(scroller.getCurrY());
            invalidate();
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDockable(boolean dockable) {
        this.dockable = dockable;
    }

    public boolean isDockable() {
        return dockable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so only attached views receive events.
        EventBus.getDefault().register(this);
        if (!initialized) {
            onFirstAttach();
            initialized = true;
        }
        // Asks for the balance on every attach, after onFirstAttach has let the subclass bind its
        // views.
        refreshCoin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook run once, inside the first onAttachedToWindow; subclasses look up child views here, so
     * the layout must already be inflated into this view before it is attached.
     */
    protected void onFirstAttach() {

    }

    /**
     * Called for UserCoinUpdatedEvent on the main thread; subclasses redraw from shared model
     * values.
     */
    protected void onCoinUpdated() {

    }

    public void removeFromParent() {
        if (getParent()!=null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * The base height is 0; each style returns its own size.
     */
    public int getPixelHeight() {
        return 0;
    }

    /**
     * Fetches the balance through MGCApiUtil; a decoded success is passed to onCoinResult, which
     * is declared on the callback itself.
     */
    protected void refreshCoin() {
        final Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {

            @Override
            public void onDataSuccess(GetUserCoinResultBean result) {
                onCoinResult(result);
            }

            public void onCoinResult(GetUserCoinResultBean result) {

            }
        });
    }

    /**
     * Exchange type 2 opens the exchange screen. Otherwise a third-party handler is used when the
     * shared flag is on and Leto has one registered, and the built-in withdraw screen is used in
     * every other case.
     */
    protected void openWithdraw() {
        Context context = getContext();
        // 货币提现
        if (MGCSharedModel.coinExchageType == 2) {
            ExchangeActivity.start(context);
        } else {
            IWithdraw withdraw = Leto.getInstance().getThirdpartyWithdraw();
            if (MGCSharedModel.thirdpartyWithdraw && withdraw != null) {
                withdraw.requestWithdraw(context, new WithdrawRequest(context));
            } else {
                WithdrawActivity.start(getContext());
            }
        }
    }

    /**
     * Both subscribers run on the main thread, so they may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCoinUpdated(UserCoinUpdatedEvent ev) {
        onCoinUpdated();
    }

    /**
     * A coin was earned elsewhere, so fetch the new balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinEvent(GetCoinEvent ev) {
        refreshCoin();
    }
}

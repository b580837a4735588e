/*
 * Shows a caller-supplied view as a full-width panel at the bottom of a window, sliding it up on
 * show and down before the popup is removed. The view is wrapped in a LinearLayout inside a
 * PopupWindow, and that wrapper is what gets measured and animated. show registers a window-focus
 * listener on the decor view, measures once per show cycle, places the popup at the computed
 * offset and starts the slide-in. dismiss reverses this: it marks the panel hidden, requests a
 * fresh measure, runs a slide-out whose end callback dismisses the PopupWindow, and removes the
 * focus listener. Losing window focus triggers dismiss, and every focus change is reported to the
 * optional FocusLostListener.
 */
package com.alvonix.calendar.module.note.rtf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvonix.calendar.module.note.download2.NavigationBarUtils;

public class BottomPopup {
    private final Context mContext;
    private final PopupWindow mPopup;
    private final Window mWindow;
    private final View contentView;
    private Animator animator = null;
    /**
     * Starts true; show and dismiss each act only when this flag has the opposite value, so
     * repeated calls are no-ops.
     */
    private boolean hidden = true;
    /**
     * Set again by each dismiss, so content resized between sessions is measured afresh on the
     * next show.
     */
    private boolean needsMeasure = true;
    /**
     * Y position passed to showAtLocation; recomputed by measureContent.
     */
    private int yOffset = 0;

    private ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener;

    /**
     * The field contentView ends up holding the LinearLayout wrapper built in createPopupWindow,
     * not the view passed in.
     */
    public BottomPopup(View contentView, Window window) {
        this.mContext = contentView.getContext();
        this.mWindow = window;
        this.mPopup = createPopupWindow(contentView);
        this.contentView = mPopup.getContentView();
    }


    /**
     * Runs from the wrapper's measured height to 0, so the panel rises by its own height to Y 0;
     * 200 ms after a 50 ms delay.
     */
    private Animator createShowAnimator(View animatedView) {
        Animator anim = ObjectAnimator.ofFloat(animatedView, View.Y, contentView.getMeasuredHeight(), 0);
        anim.setDuration(200);
        anim.setStartDelay(50);
        return anim;
    }

    /**
     * The window stays open during the slide and is dismissed in onAnimationEnd; Android also
     * calls onAnimationEnd when an animator is cancelled.
     */
    private Animator createDismissAnimator(View animatedView) {
        Animator anim = ObjectAnimator.ofFloat(animatedView, View.Y, 0, animatedView.getHeight());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPopup.dismiss();
            }
        });
        anim.setDuration(200);
        return anim;
    }


    /**
     * Only the dismiss animator is ever stored in animator, so this stops a slide-out still in
     * progress.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }



    /**
     * Window animations are turned off (style 0), so only the ObjectAnimators move the content;
     * the sub-panel window type is set only on API 23 and above, where that setter exists.
     */
    private PopupWindow createPopupWindow(View view) {
        PopupWindow win = new PopupWindow(mContext, null, android.R.attr.textSelectHandleWindowStyle);
        ViewGroup mContentView = new LinearLayout(mContext);
        win.setContentView(mContentView);
        win.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        win.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setClippingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            win.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
        win.setAnimationStyle(0);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without layout params the view would get the LinearLayout defaults; this makes it fill
        // the width and wrap its height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContentView.addView(view);
        return win;
    }

    /**
     * A new listener is built on each show and kept in the field so unregisterFocusListener
     * removes the same instance.
     */
    private void registerFocusListener() {
        focusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    dismiss();
                }
                // Reached on both focus gain and focus loss, not only when focus is lost.
                if (focusLostListener != null) {
                    focusLostListener.onFocusLost();
                }
            }
        };
        mWindow.getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(focusChangeListener);
    }


    private void unregisterFocusListener() {
        mWindow.getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusChangeListener);
    }

    public void show() {
        if (!isShowing()) {
            registerFocusListener();
            hidden = false;
            // Must come before showAtLocation: cancelling a running slide-out fires its end
            // callback, which dismisses the PopupWindow, and the window is then shown again.
            cancelAnimator();
            measureContent();

            // Gravity 0 and x 0, with y measured from the top of the decor view's window.
            mPopup.showAtLocation(mWindow.getDecorView(),0 , 0, yOffset);

            createShowAnimator(contentView).start();
        }
    }

    public boolean isShowing() {
        return !hidden;
    }


    public void dismiss() {
        if (!hidden) {
            hidden = true;
            needsMeasure = true;
            if (animator != null) {
                animator.cancel();
            }
            animator = createDismissAnimator(contentView);
            animator.start();

            // The listener is removed at once, while the slide-out is still running.
            unregisterFocusListener();
        }
    }


    /**
     * measure(0, 0) passes UNSPECIFIED specs for both dimensions. The content is then moved down
     * by its own height so the show animation starts hidden. Example: a screen 2000 px tall with
     * 300 px of content gives yOffset 1700, or 1800 when NavigationBarUtils reports a 100 px bar.
     */
    private void measureContent() {
        if (!needsMeasure) {
            return;
        }
        int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
        int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0,0);
        needsMeasure = false;
        int contentH = contentView.getMeasuredHeight();
        contentView.setY(contentH);
        if (NavigationBarUtils.hasNavigationBar(mContext)) {
            yOffset = screenH - contentH + NavigationBarUtils.getNavigationBarHeight(mContext);
        } else {
            yOffset = screenH - contentH;
        }
    }


    /**
     * Callback invoked from the window-focus listener on every focus change while the panel is
     * shown.
     */
    public interface FocusLostListener {
        void onFocusLost();
    }

    private FocusLostListener focusLostListener;

    public void setFocusLostListener(FocusLostListener listener) {
        this.focusLostListener = listener;
    }
}

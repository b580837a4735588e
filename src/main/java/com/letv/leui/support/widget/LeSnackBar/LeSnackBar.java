/*
 * Builds a bar that slides up inside the top-most ViewGroup above a given view, with a message and
 * an optional action. Its show and dismiss requests go to the LeSnackbarManager singleton, which
 * answers through managerCallback. That callback posts to a main-thread handler running showView
 * or hideOrAnimateOut, so all view work happens on the main looper. After the slide-in ends the
 * bar reports onShown so its timeout starts; after the slide-out it removes itself and reports
 * onDismissed so a queued bar can appear.
 */
package com.letv.leui.support.widget.LeSnackBar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 从底部弹出的提示条，可带一个操作按钮
 */
public class LeSnackBar {
    @IntDef({LENGTH_LONG, LENGTH_SHORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * Shared by every bar; msg.obj carries the bar to act on, and unknown message codes return
     * false.
     */
    private static final Handler callbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    ((LeSnackBar) msg.obj).showView();
                    return true;
                case MSG_DISMISS:
                    ((LeSnackBar) msg.obj).hideOrAnimateOut();
                    return true;
            }
            return false;
        }
    });
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;
    private final ViewGroup parent;
    private final Context mContext;
    private final SnackbarLayout layout;
    private int duration;
    /**
     * This field is static, so every bar shares it. The anchor overloads of make set it, the other
     * overloads leave any earlier value in place, and it is cleared when a view passed to make is
     * detached.
     */
    private static View anchorView;
    public static final int LENGTH_LONG = 0;
    /**
     * LENGTH_LONG is 0 and LENGTH_SHORT is -1; the manager gives 0 a timeout of 3500 ms and any
     * other value 2000 ms.
     */
    public static final int LENGTH_SHORT = -1;

    /**
     * The bar is inflated with the parent's layout params but not attached; showView adds it on
     * the first show.
     */
    LeSnackBar(ViewGroup parent) {
        this.parent = parent;
        mContext = parent.getContext();

        // 载入snackbar 的view
        layout = (SnackbarLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_lesnackbar, this.parent, false);
    }

    public static LeSnackBar make(View view, CharSequence text, @Duration int duration) {

        // 查找父布局
        LeSnackBar mSnackbar = new LeSnackBar(findSuitableParent(view));
        mSnackbar.setText(text);
        mSnackbar.setDuration(duration);
        return mSnackbar;
    }

    public static LeSnackBar make(View view, @StringRes int resId, @Duration int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public static LeSnackBar make(View view, View anchorView, @StringRes int resId, @Duration int duration) {
        LeSnackBar.anchorView = anchorView;
        return make(view, view.getResources().getText(resId), duration);
    }

    public static LeSnackBar make(View view, View anchorView, CharSequence text, @Duration int duration) {
        LeSnackBar.anchorView = anchorView;
        // 查找父布局
        LeSnackBar mSnackbar = new LeSnackBar(findSuitableParent(view));
        mSnackbar.setText(text);
        mSnackbar.setDuration(duration);
        return mSnackbar;
    }

    /**
     * Walks up the view tree keeping the last ViewGroup seen, so the result is the top-most
     * ViewGroup ancestor, or the view itself if nothing above it is one. It returns null when
     * neither the view nor any ancestor is a ViewGroup. It also registers a detach listener that
     * clears anchorView.
     */
    private static ViewGroup findSuitableParent(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(anchorView != null) {
                    anchorView = null;
                }
            }
        });

        // 沿视图层级向上查找，返回最顶层的ViewGroup
        ViewGroup fallback = null;
        do {
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }

            if (view != null) {
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }

    public LeSnackBar setAction(@StringRes int resId, final View.OnClickListener listener) {
        return setAction(mContext.getText(resId), listener);
    }

    /**
     * 监听点击事件,点击后自动的消失.
     */
    public LeSnackBar setAction(CharSequence text, final View.OnClickListener listener) {
        final TextView tv = layout.getActionView();

        // A missing text or listener hides the action and drops any earlier click listener.
        if (TextUtils.isEmpty(text) || listener == null) {
            tv.setVisibility(View.GONE);
            tv.setOnClickListener(null);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            // The caller's listener runs first, then the bar asks the manager to dismiss it.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    // Now dismiss the Snackbar
                    dismiss();
                }
            });
        }
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public LeSnackBar setActionTextColor(ColorStateList colors) {
        final TextView tv = layout.getActionView();
        tv.setTextColor(colors);
        return this;
    }

    public LeSnackBar setActionTextColor(@ColorInt int color) {
        final TextView tv = layout.getActionView();
        tv.setTextColor(color);
        return this;
    }

    /**
     * 设置snackbar提示语.
     */
    public LeSnackBar setText(CharSequence message) {
        final TextView textView = layout.getMessageView();
        textView.setText(message);
        return this;
    }

    public LeSnackBar setText(@StringRes int resId) {
        return setText(mContext.getText(resId));
    }

    /**
     * 设置持续时间
     */
    public LeSnackBar setDuration(@Duration int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 返回 view, 就可以给view设置属性了.
     */
    public View getView() {
        return layout;
    }

    /**
     * The manager may queue this bar behind the one on screen; the view is only touched later,
     * through managerCallback.
     */
    public void show() {
        LeSnackbarManager.getInstance().show(duration, managerCallback);
    }

    public void dismiss() {
        LeSnackbarManager.getInstance().dismiss(managerCallback);
    }

    final void showView() {
        // Adding only when unattached keeps a repeated show from adding the same view twice.
        if (layout.getParent() == null) {
            parent.addView(layout);
        }

        // Before the first layout the height is unknown, so the slide-in waits for the first
        // changed layout and then removes its one-shot listener.
        if (ViewCompat.isLaidOut(layout)) {
            animateIn();
        } else {
            layout.setOnLayoutChangeListener(new SnackbarLayout.LayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3) {
                    animateIn();
                    layout.setOnLayoutChangeListener(null);
                }
            });
        }
    }

    private void animateIn() {
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        int height = layout.getHeight();

        // The bar starts below its final place by its height plus bottom margin and slides to 0
        // over 250 ms, while its text fades in after 70 ms over 180 ms. With a height of 144 and a
        // margin of 24 the offset is 168. The anchor's translation goes from 0 when the bar is
        // hidden to -168 when the bar is fully in, so the anchor rises by the bar's footprint.
        final float offset = height + mParams.bottomMargin;
        ViewCompat.setTranslationY(layout, offset);
        ViewCompat.animate(layout)
                .translationY(0)
                .setInterpolator(LeSnakeBarAnimationUtils.fastOutSlowInInterpolator)
                .setDuration(250)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        layout.fadeIn(70, 180);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The dismiss timeout only starts once the bar is fully in.
                        LeSnackbarManager.getInstance().onShown(managerCallback);
                    }
                })
                .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {
                        if(anchorView != null) {
                            anchorView.setTranslationY(view.getTranslationY() - offset);
                        }
                    }
                }).start();
    }

    private void animateOut() {
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        int height = layout.getHeight();

        // Mirrors animateIn: the bar slides back down by the same offset while its text fades out
        // at once, and the anchor returns from -offset to 0.
        final float offset = height + mParams.bottomMargin;

        ViewCompat.animate(layout)
                .translationY(offset)
                .setInterpolator(LeSnakeBarAnimationUtils.fastOutSlowInInterpolator)
                .setDuration(250)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        layout.fadeOut(0, 180);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Removal at the end of the animation is what lets the manager move on to
                        // a queued bar.
                        removeFromParent();
                    }
                })
                .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {
                        if(anchorView != null) {
                            anchorView.setTranslationY(view.getTranslationY() - offset);
                        }
                    }
                }).start();
    }

    final void hideOrAnimateOut() {
        // A bar that is not VISIBLE skips the animation and is removed right away, still reporting
        // onDismissed.
        if (layout.getVisibility() == View.VISIBLE) {
            animateOut();
        } else {
            // 不可见时直接移除
            removeFromParent();
        }
    }

    private void removeFromParent() {
        parent.removeView(layout);
        LeSnackbarManager.getInstance().onDismissed(managerCallback);
    }

    /**
     * The manager keeps only a weak reference to this object, so it stays reachable through this
     * bar. Both methods post to callbackHandler so the view work runs on the main thread.
     */
    private final LeSnackbarManager.Callback2 managerCallback = new LeSnackbarManager.Callback2() {
        @Override
        public void show() {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_SHOW, LeSnackBar.this));
        }

        @Override
        public void dismiss() {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_DISMISS, LeSnackBar.this));
        }
    };

    /**
     * Root view of the bar: it finds its message and action children after inflation and reports
     * changed layouts to the one-shot listener used by showView.
     */
    public static class SnackbarLayout extends LinearLayout {
        private TextView messageView;
        private TextView actionView;

        private LayoutChangeListener layoutChangeListener;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Being clickable means taps on the bar are handled by the bar instead of reaching
            // views behind it.
            setClickable(true);
            LayoutInflater.from(context).inflate(R.layout.layout_lesnackbar_include, this);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

            // The children are looked up once inflation has finished, so those inflated in the
            // constructor are present.
            messageView = (TextView) findViewById(R.id.snackbar_text);
            actionView = (TextView) findViewById(R.id.snackbar_action);
        }

        TextView getMessageView() {
            return messageView;
        }

        TextView getActionView() {
            return actionView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        void fadeIn(int startDelayMs, int durationMs) {
            ViewCompat.setAlpha(messageView, 0f);
            ViewCompat.animate(messageView)
                    .alpha(1f).setDuration(durationMs)
                    .setStartDelay(startDelayMs)
                    .start();

            // The action is faded only when shown, so a hidden action keeps its alpha untouched.
            if (actionView.getVisibility() == VISIBLE) {
                ViewCompat.setAlpha(actionView, 0f);
                ViewCompat.animate(actionView)
                        .alpha(1f).setDuration(durationMs)
                        .setStartDelay(startDelayMs)
                        .start();
            }
        }

        void fadeOut(int startDelayMs, int durationMs) {
            ViewCompat.setAlpha(messageView, 1f);
            ViewCompat.animate(messageView)
                    .alpha(0f).setDuration(durationMs)
                    .setStartDelay(startDelayMs)
                    .start();

            if (actionView.getVisibility() == VISIBLE) {
                ViewCompat.setAlpha(actionView, 1f);
                ViewCompat.animate(actionView)
                        .alpha(0f).setDuration(durationMs)
                        .setStartDelay(startDelayMs)
                        .start();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            // Only layouts that change the bounds are reported.
            if (changed && layoutChangeListener != null) {
                layoutChangeListener.onLayoutChange(this, l, t, r, b);
            }
        }

        void setOnLayoutChangeListener(LayoutChangeListener listener) {
            layoutChangeListener = listener;
        }

        interface LayoutChangeListener {
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }
    }
}

/*
 * Text-only marquee that steps through textList in a two-child TextSwitcher, sliding each new line
 * in as the old one slides out. A weakly referenced Handler posts MSG_SCROLL to itself every
 * textStillTime ms. Each tick shows the text at mNumber modulo the list size and then increments
 * mNumber. Nothing starts the loop on construction or on attach, and detaching does not stop it.
 * startScroll begins the loop, stopScroll ends it, and mIsRunning keeps a second startScroll from
 * queueing a parallel loop.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 具备上下动画效果的跑马灯组件，且只显示文字
 */

public class DoubleAutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;
    private VerticalSlideAnimation inAnimation;
    private VerticalSlideAnimation outAnimation;
    private int mIndex;//当前子View的Index

    private ScrollHandler scrollHandler;
    public static final int MSG_SCROLL = 200;

    /**
     * Tick counter, and setStarNum sets the first entry shown. For example, a start of 4 with
     * three texts shows index 1 first, then 2, then 0.
     */
    private int mNumber = 0;

    /**
     * Set by startScroll and cleared only by stopScroll.
     */
    private boolean mIsRunning = false;

    private int textStillTime = 3000;
    private int animTime = 300;

    /**
     * Must be set and non-empty before startScroll. A null list makes the first tick return
     * without re-posting while mIsRunning stays true, so later startScroll calls return early
     * until stopScroll is called.
     */
    List<String> textList;


    public DoubleAutoVerticalScrollTextView(Context context) {
        this(context, null);
    }


    public DoubleAutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();
    }

    private void init() {
        //设置Factory
        setFactory(this);
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        //设置切入动画
        setInAnimation(inAnimation);
        //设置切出动画
        setOutAnimation(outAnimation);
        // No tick is queued here, so nothing shows until startScroll runs.
        scrollHandler = new ScrollHandler(this);
    }

    private VerticalSlideAnimation createAnimation(boolean turnIn, boolean turnUp) {
        VerticalSlideAnimation rotation = new VerticalSlideAnimation(turnIn, turnUp);
        rotation.setDuration(animTime);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    public void setStarNum(int starNum) {
        // Takes effect from the next tick, because the handler counts up from whatever value is
        // stored.
        this.mNumber = starNum;
    }


    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public void startScroll() {
        // Returning early while running prevents two self-re-posting loops, which would interleave
        // and shorten the time each text stays.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // The first text appears at once, and later ones follow every textStillTime ms.
        scrollHandler.sendEmptyMessage(MSG_SCROLL);
    }


    public void stopScroll() {
        // Removing queued ticks ends the loop, and clearing the flag lets startScroll begin it
        // again.
        scrollHandler.removeMessages(MSG_SCROLL);
        getInAnimation().cancel();
        mIsRunning = false;
    }

    public void setTextStillTime(int textStillTime) {
        this.textStillTime = textStillTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    @Override
    public View makeView() {
        // TextSwitcher calls this twice through setFactory, so both children get the same style:
        // 14dip right-aligned grey text, 8dp extra line spacing, at most two lines, and a size
        // that fills the switcher.
        TextView itemView = new TextView(mContext);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        itemView.setGravity(Gravity.RIGHT);
        itemView.setTextColor(0xff808080);
        itemView.setIncludeFontPadding("com.example.app".equals("com.example.app"));
        itemView.setLineSpacing(CalendarUtil.dpToPx(getContext(), 8), 1f);
        itemView.setMaxLines(2);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return itemView;
    }


    public void next() {
        //自上而下入
        if (getInAnimation() != inAnimation) {
            // Restores this class's own animations if they were replaced. It does not change the
            // text.
            setInAnimation(inAnimation);
        }
        //自上而下出
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }

    }

    public int getCurIndex() {
        return mIndex;
    }

    /**
     * 创建动画
     */
    class VerticalSlideAnimation extends Animation {

        /**
         * isEnter picks the path: an entering view moves from one view height away to zero, and a
         * leaving view moves from zero to one view height. isDownward sets the sign.
         */
        private final boolean isEnter;//是进入，还是出去
        private final boolean isDownward;//向下

        private float viewWidth, viewHeight;//View的宽高
        private Camera camera;

        public VerticalSlideAnimation(boolean isEnter, boolean isDownward) {
            this.isEnter = isEnter;
            this.isDownward = isDownward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            camera = new Camera();
            // These calls resolve to the enclosing switcher's size, captured once when the
            // animation is initialized.
            viewHeight = getHeight();
            viewWidth = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            //注意坐标系，Y轴逆向的

            final int direction = isDownward ? 1 : -1;//向下1，向上-1
            final Matrix matrix = t.getMatrix();

            camera.save();
            // With height 60, the entering child is offset by 60*(t-1): -60 at t=0, -30 at t=0.5
            // and 0 at t=1. Meanwhile the leaving child moves 0, 30, 60.
            if (isEnter) {
                //注意必须限定纵坐标，否则对itemView的移动会超出其相对布局可移动范围
                camera.translate(0, direction * viewHeight * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, direction * viewHeight * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            // Translating by the size before and after makes (viewWidth, viewHeight) the origin
            // for the camera matrix.
            matrix.preTranslate(-viewWidth, -viewHeight);
            matrix.postTranslate(viewWidth, viewHeight);
        }
    }

    static class ScrollHandler extends Handler {

        /**
         * Weak, so queued ticks do not keep the view alive. A cleared reference ends the loop.
         */
        WeakReference<DoubleAutoVerticalScrollTextView> viewRef;

        public ScrollHandler(DoubleAutoVerticalScrollTextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            DoubleAutoVerticalScrollTextView textView = viewRef.get();
            if (textView.textList == null) {
                return;
            }
            if (msg.what == MSG_SCROLL) {
                textView.mIndex = textView.mNumber % textView.textList.size();
                // TextSwitcher.setText writes into the hidden child and shows it, which runs the
                // slide animations.
                textView.setText(textView.textList.get(textView.mIndex));
                textView.next();
                textView.mNumber++;
                // Re-posting at the end keeps the loop going until stopScroll, a null list or a
                // cleared reference ends it.
                sendEmptyMessageDelayed(MSG_SCROLL, textView.textStillTime);
            }
        }
    }

}

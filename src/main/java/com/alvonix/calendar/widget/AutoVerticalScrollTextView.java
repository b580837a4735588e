/*
 * Cycles a TextSwitcher through a list of strings, showing each for stillTime ms and sliding
 * between them vertically. startScroll posts a message to SwitchHandler, which shows the next
 * string and posts itself again after stillTime. This single message chain drives the rotation
 * until stopScroll removes it. makeView supplies the two TextViews the switcher alternates, and
 * the two VerticalFlipAnimation instances move the incoming and outgoing views together.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.lang.ref.WeakReference;
import java.util.List;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;
    /**
     * mNumber counts switches and picks the item by modulo; mIndex holds the item last shown.
     */
    private int mIndex, mNumber = 0;
    private boolean mIsRunning = false;
    List<String> textList;
    private VerticalFlipAnimation inAnimation;
    private VerticalFlipAnimation outAnimation;
    public static final int MSG_SWITCH = 200;
    /**
     * Holds the view weakly, so delayed messages don't keep a detached view in memory. Messages
     * arriving after the view is collected do nothing.
     */
    static class SwitchHandler extends Handler {
        WeakReference<AutoVerticalScrollTextView> viewRef;
        public SwitchHandler(AutoVerticalScrollTextView v) {
            viewRef = new WeakReference<>(v);
        }
        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) {
                AutoVerticalScrollTextView view = viewRef.get();
                // While the list is null, nothing is shown and no new message is posted, so the
                // chain stops there.
                if (view.textList != null && msg.what == MSG_SWITCH) {
                    // With 3 strings and mNumber 4, the item at index 1 is shown.
                    view.mIndex = (view.mNumber) % view.textList.size();
                    // On a TextSwitcher, setText fills the hidden view and shows it, running the
                    // in and out animations.
                    view.setText(view.textList.get(view.mIndex));
                    view.next();
                    view.mNumber++;
                    // stillTime is read on each post, so a new value applies from the next switch.
                    this.sendEmptyMessageDelayed(MSG_SWITCH, view.stillTime);
                }
            }
        }
    };
    private SwitchHandler handler;

    private int stillTime = 3000;
    private int animTime = 300;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setFactory(this);
        // Both animations are built once here, using the animTime current at construction.
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
        handler = new SwitchHandler(this);
    }

    private VerticalFlipAnimation createAnimation(boolean in, boolean turnUp) {
        VerticalFlipAnimation rotation = new VerticalFlipAnimation(in, turnUp);
        rotation.setDuration(animTime);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    public void setStarNum(int starNum) {
        // Sets where counting starts, so the first switch shows item starNum modulo the list size.
        mNumber = starNum;
    }

    public void setTextList(List<String> textList) {
        // The list is held by reference; later changes to it show up on later switches.
        this.textList = textList;
    }

    public void startScroll() {
        // The flag keeps a second call from starting a parallel message chain.
        if (!mIsRunning) {
            mIsRunning = true;
            handler.sendEmptyMessage(MSG_SWITCH);
        }
    }

    public void startAutoScroll() {
        startScroll();
    }

    public void stopAutoScroll() {
        stopScroll();
    }

    public void stopScroll() {
        handler.removeMessages(MSG_SWITCH);
        // Removing pending messages ends the chain; cancelling stops a slide in progress.
        getInAnimation().cancel();
        mIsRunning = false;
    }

    public void setTextStillTime(int time) {
        this.stillTime = time;
    }

    public void setAnimTime(int time) {
        // Only createAnimation reads this value; the animations made in init keep their original
        // duration.
        this.animTime = time;
    }

    @Override
    public View makeView() {
        // Called by the switcher for each of its two child views: single line, ellipsized at the
        // end, white 14 dp text.
        TextView tv = new TextView(mContext);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.WHITE);
        tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void next() {
        // Puts back this view's own animations if other ones were set on the switcher.
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }

        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    public int getCurIndex() {
        return mIndex;
    }

    class VerticalFlipAnimation extends Animation {

        private final boolean mTurnUp;
        private Camera mCamera;
        private float mCenterY;
        private float mCenterX;
        private final boolean mIn;

        public VerticalFlipAnimation(boolean in, boolean turnUp) {
            mIn = in;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // getHeight and getWidth resolve to the enclosing switcher, since Animation has no
            // such methods, so the offset is one full switcher height.
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            final int derection = mTurnUp ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            camera.save();
            if (mIn) {
                // The incoming view moves from one height away to 0: with height 40, turnUp and
                // time 0.25, y is -30.
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                // The outgoing view moves from 0 to one height in the same direction: at time 0.25
                // and height 40 that is 10, so both views travel together.
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0.0f);
            }
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

    }
}

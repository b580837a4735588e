/*
 * Cycles through parallel lists of texts and icon URLs in a two-child ViewSwitcher, showing one
 * entry per tick. A weakly referenced Handler posts MSG_SCROLL to itself every textStillTime ms.
 * Each tick fills the hidden child with the next icon and text through showItem, and showNext then
 * plays the slide-in and slide-out animations. Attaching to a window queues a tick when none is
 * pending, detaching removes pending ticks, and startScroll and stopScroll restart or halt the
 * loop. The loop also ends on any tick that finds textList null, because that tick returns without
 * posting again.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 带图标的自动上下切换
 */

public class AutoVerticalScrollView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;
    private VerticalSlideAnimation inAnimation;
    private VerticalSlideAnimation outAnimation;
    /**
     * Position in textList of the item shown by the latest tick, computed from mNumber.
     */
    private int mIndex;//当前子View的Index

    private ScrollHandler scrollHandler;
    public static final int MSG_SCROLL = 200;

    /**
     * Tick counter that only grows. The handler takes it modulo the list size, so with three texts
     * the counts 0, 1, 2, 3, 4 give indexes 0, 1, 2, 0, 1.
     */
    private int mNumber = 0;

    private boolean mIsRunning = false;

    /**
     * Milliseconds each item stays before the next tick. It is read again at every re-post, so a
     * new value applies from the next tick on.
     */
    private int textStillTime = 3000;
    private int animTime = 300;

    /**
     * Both lists are read by the same index in the handler. Once textList is set it must be
     * non-empty, because its size is the modulus, and imageList must be non-null and hold at least
     * as many entries as textList.
     */
    List<String> textList;
    List<String> imageList;


    public AutoVerticalScrollView(Context context) {
        this(context, null);
    }


    public AutoVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();
    }

    private void init() {
        //设置Factory
        setFactory(this);
        // Both animations are built with the downward flag set, so the incoming and outgoing items
        // move the same way and the new one follows the old.
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        //设置切入动画
        setInAnimation(inAnimation);
        //设置切出动画
        setOutAnimation(outAnimation);
        mNumber = 0;
        scrollHandler = new ScrollHandler(this);
        // This first tick usually runs before any list is set. It then finds textList null and
        // returns without re-posting, so the loop really starts from onAttachedToWindow or
        // startScroll.
        scrollHandler.sendEmptyMessage(MSG_SCROLL);
    }

    private VerticalSlideAnimation createAnimation(boolean turnIn, boolean turnUp) {
        VerticalSlideAnimation rotation = new VerticalSlideAnimation(turnIn, turnUp);
        rotation.setDuration(animTime);
        // Without fill-after the transformation is dropped when the animation ends, so each child
        // goes back to its laid-out position.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    /**
     * Each call drops any pending tick and queues a new one, so only one loop runs.
     */
    public void startScroll() {
        scrollHandler.removeMessages(MSG_SCROLL);
        // The new tick runs at once rather than after textStillTime.
        scrollHandler.sendEmptyMessage(MSG_SCROLL);
    }


    public void stopScroll() {
        // Pending ticks are removed before the in-animation is cancelled, so no further item is
        // shown afterwards.
        scrollHandler.removeMessages(MSG_SCROLL);
        getInAnimation().cancel();
        mIsRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a re-attach from starting a second loop while a tick is still queued. On
        // this path the first item appears only after a full textStillTime.
        if (!scrollHandler.hasMessages(MSG_SCROLL)) {
            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, textStillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing ticks stops the loop while the view is off-screen, and the next attach resumes
        // it.
        scrollHandler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    public void setTextStillTime(int textStillTime) {
        this.textStillTime = textStillTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    @Override
    public View makeView() {
        // ViewSwitcher calls this twice from setFactory to create its two children. Each child
        // must contain an ImageView with id icon and a TextView with id text for showItem to work.
        return View.inflate(getContext(), R.layout.loudspeaked_ad_item_layout, null);
    }


    public void showItem(String url, String title) {
        // The off-screen child is filled before showNext, so the view sliding in already shows the
        // new icon and text.
        View nextViewUp = getNextView();
        ImageView imageView = (ImageView) nextViewUp.findViewById(R.id.icon);
        TextView textView = (TextView) nextViewUp.findViewById(R.id.text);
        // Glide loads the icon asynchronously with the disk-cache options and shows the
        // loudspeaker drawable as the placeholder while it loads.
        Glide.with(getContext()).load(url).apply(ImageOptions.diskCacheOptions())
                .apply(ImageOptions.placeholderOptions(R.drawable.ad_loudspeaker_icon))
                .into(imageView);
        textView.setText(title);
        showNext();
    }


    public void next() {
        //自上而下入
        if (getInAnimation() != inAnimation) {
            // Puts this class's own slide animations back if something replaced them. It does not
            // advance the item.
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
            // getHeight and getWidth resolve to the enclosing switcher, because Animation has no
            // such methods. The slide distance is therefore the switcher's size at the moment the
            // animation is initialized.
            viewHeight = getHeight();
            viewWidth = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            //注意坐标系，Y轴逆向的

            final int direction = isDownward ? 1 : -1;//向下1，向上-1
            final Matrix matrix = t.getMatrix();

            // save and restore keep the single Camera instance unchanged between frames, since
            // every call reuses it.
            camera.save();
            // With height 40, the entering child is offset by 40*(t-1): -40 at t=0, -20 at t=0.5
            // and 0 at t=1, so it lands in place. Over the same time the leaving child goes 0, 20,
            // 40.
            if (isEnter) {
                //注意必须限定纵坐标，否则对itemView的移动会超出其相对布局可移动范围
                camera.translate(0, direction * viewHeight * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, direction * viewHeight * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            // Translating by the size before and after makes the point (viewWidth, viewHeight) the
            // origin around which the camera matrix is applied.
            matrix.preTranslate(-viewWidth, -viewHeight);
            matrix.postTranslate(viewWidth, viewHeight);
        }
    }

    static class ScrollHandler extends Handler {

        /**
         * Weak, so queued ticks do not keep the view alive. A cleared reference ends the loop
         * without re-posting.
         */
        WeakReference<AutoVerticalScrollView> viewRef;

        public ScrollHandler(AutoVerticalScrollView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
            AutoVerticalScrollView textView = viewRef.get();
            if (textView.textList == null) {
                return;
            }
            if (msg.what == MSG_SCROLL) {
                textView.mIndex = textView.mNumber % textView.textList.size();
                textView.showItem(textView.imageList.get(textView.mIndex), textView.textList.get(textView.mIndex));
                textView.next();
                textView.mNumber++;
                // Re-posting at the end keeps one tick in flight for this loop, and the delay is
                // read from the view each time.
                sendEmptyMessageDelayed(MSG_SCROLL, textView.textStillTime);
            }
        }
    }

}

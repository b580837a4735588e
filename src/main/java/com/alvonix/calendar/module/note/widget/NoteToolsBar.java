/*
 * A horizontal tool bar of three to six icon slots followed by a fold slot, which slides and fades
 * the tools in or out when the fold button is pressed. setToolsIconCount must run first: it
 * inflates the layout, trims unused slots, sets margins from the screen width, and looks up the
 * fold, arrow, circle and done views that the other methods use. setToolAt then gives each slot an
 * icon and a tag. The tags let findToolView, the select-status methods and onClick map between
 * strings, positions and child views. The expanded, popMenuMode and animating flags are shared by
 * the fold click handler and refreshViewState, which draws the resting look for the current mode.
 */
package com.alvonix.calendar.module.note.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.LogUtils;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.download2.DisplayConfig;

import java.util.ArrayList;

/**
 * The bar is the click listener for every slot laid out in setToolsIconCount, but only tool slots
 * are passed on to the client.
 */
public class NoteToolsBar extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "NoteToolsBar";
    /**
     * Width of each slot in dp. It is multiplied by DisplayConfig.density to get pixels for the
     * margin math and the layout params.
     */
    public static final int ITEM_SIZE_DP = 48;
    public static final int ICON_SIZE_DP = 28;
    /**
     * Duration in ms for the fold button, arrow, circle and background animators. The tool slots
     * use expandDuration and collapseDuration instead.
     */
    public static final int ANIMATION_DURATION = 297;
    /**
     * Bounds checked by setToolsIconCount. MAX_TOOLS_COUNT is also the number of tool slots the
     * inflated layout starts with before trimming.
     */
    public static final int MIN_TOOLS_COUNT = 3;
    public static final int MAX_TOOLS_COUNT = 6;
    private ImageView arrowGreen;
    private ImageView arrowWhite;

    /**
     * Static, so the 16 written by setToolsIconCount applies to every instance from then on.
     * Scaled by density, it becomes the first slot's left margin and the expanded fold slot's
     * right margin.
     */
    public static int edgePaddingDp = 32;

    private ToolsBarClickListener clickListener;
    /**
     * Horizontal travel of each tool in pixels, not dp. The animations move by it directly and the
     * collapsed margins are offset by it.
     */
    private int slideDistance = 80;
    private int collapseDuration = 264;
    private int expandDuration = 264;
    /**
     * Stagger between tools in ms. The tool at position i waits step times (toolsCount - 1 - i),
     * so the rightmost tool moves first.
     */
    private int collapseDelayStep = 33;
    private int expandDelayStep = 33;
    /**
     * Extra dp added to the fold slot's left margin when the bar is laid out collapsed.
     */
    private static final int DP_12

            = 12;
    /**
     * 是否弹出菜单模式，false表示正常模式
     */
    private boolean popMenuMode = false;

    /**
     * 是否展开状态
     */
    public boolean expanded = true;

    private View foldButton;
    private TextView doneText;
    private ImageView circleBackground;
    private Interpolator interpolator;
    /**
     * Tag of each tool slot, by position. Filled by setToolAt and read by findToolView and
     * onClick.
     */
    private ArrayList<String> mTags = new ArrayList<>(MAX_TOOLS_COUNT);
    /**
     * Number of tool slots kept after trimming. Children 0 to toolsCount - 1 are tools, and the
     * child at toolsCount is the fold slot.
     */
    private int toolsCount;

    public void setHeight(int height) {
        // The cast assumes the bar sits in a RelativeLayout. All four margins are also reset to
        // zero.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = height;

        layoutParams.setMargins(0,0,0,0);
        setLayoutParams(layoutParams);
    }

    /**
     * tag 表示选择按钮tag
     * @param tag
     */
    public boolean getBtnSelectStatus(String tag)
    {
        // Selected means the slot's check image is visible. An empty or unknown tag, or a slot
        // without a check image, gives false after logging.
        View view = findToolView(tag);
        if(null != view) {
            ImageView checkImg = view.findViewById(R.id.check);
            if(null != checkImg)
            {
                return checkImg.getVisibility() == View.VISIBLE;
            }
        }

        LogUtils.e(TAG, "getBtnSelectStatus tag:" + tag + " view is null");

        return false;
    }

    /**
     * 设置按钮选中状态
     * @param tag
     * @param selected
     */
    public void setBtnSelectStatus(String tag, boolean selected)
    {
        View view = findToolView(tag);
        if(null != view) {
            ImageView checkImg = view.findViewById(R.id.check);
            if(null != checkImg)
            {
                // Unselected uses GONE rather than INVISIBLE. Either way, getBtnSelectStatus reads
                // anything but VISIBLE as unselected.
                if(selected)
                {
                    checkImg.setVisibility(View.VISIBLE);
                }
                else
                {
                    checkImg.setVisibility(View.GONE);
                }
                return;
            }
        }

        LogUtils.e(TAG, "setBtnSelectStatus tag:" + tag + " view is null");
    }

    /**
     * onCollapseStart fires before the collapse animation, while onExpandedChanged(false) fires
     * only after it ends; onExpandedChanged(true) fires as soon as an expand begins.
     */
    public interface ToolsBarClickListener{
        void onToolClick(View view, int index, String tag);

        void onPopMenuClick(View view, boolean isShow);

        void onExpandedChanged(boolean expanded);

        boolean isToggleEnabled();

        void onCollapseStart();
    }



    public void setIsPopMenu(boolean pop) {
        // Switches mode and redraws at once. The redraw is skipped while a fold animation runs,
        // and it needs the views found by setToolsIconCount.
        this.popMenuMode = pop;

        refreshViewState();
    }

    public NoteToolsBar(Context context) {
        super(context);
        init();
    }

    public NoteToolsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoteToolsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stops a second finger from reaching another slot during the same gesture.
        setMotionEventSplittingEnabled(false);
        interpolator = AnimationUtils.loadInterpolator(getContext(), R.interpolator.le_c_interpolator);
        // Falls back to the support-library interpolator if the resource yields none. The result
        // is used by both fold animation sets.
        if (interpolator == null) {
            interpolator = new LinearOutSlowInInterpolator();
        }
    }


    public void setToolsIconCount(int count) {
        // Rejects counts outside 3..6 before anything is inflated.
        if (count < MIN_TOOLS_COUNT || count > MAX_TOOLS_COUNT) {
            throw new IllegalArgumentException("count is not in expected range. ");
        }
        this.toolsCount = count;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this bar as root attaches the layout's slots as direct children.
        View selfView = inflater.inflate(R.layout.note_tools_bar_layout_5, this);
        // The layout holds MAX_TOOLS_COUNT tool slots; the ones past count go, so the fold slot
        // follows the last tool.
        removeViews(count, MAX_TOOLS_COUNT - count);
        // These overwrite the field defaults, e.g. collapse becomes 231 ms while expand stays 264
        // ms.
        slideDistance = 80;
        collapseDuration = 231;
        expandDuration = 264;
        collapseDelayStep = 33;
        expandDelayStep = 33;
        edgePaddingDp = 16;

        if (selfView != null && selfView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) selfView;
            viewGroup.setClipChildren(false);
            selfView.setClickable(true);
        }
        int edgePadding = (int) (edgePaddingDp * DisplayConfig.density);
        int divideCount = toolsCount + 1;
        // 工具项之间的间距：可用宽度按间隔数均分
        int itemPadding = (int) (DisplayConfig.WIDTH - 2 * edgePaddingDp * DisplayConfig.density - ITEM_SIZE_DP * DisplayConfig.density*divideCount)/(divideCount - 1);
        // Walks the tool slots plus the fold slot at index toolsCount.
        for (int i = 0; i < divideCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            if (layoutParams == null) {
                // Fallback params for a child inflated without any: one slot wide, zero margins.
                layoutParams = new MarginLayoutParams((int)(ITEM_SIZE_DP*DisplayConfig.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,0,0);
            }

            if (i == 0) {
                if (expanded) {
                    layoutParams.leftMargin = edgePadding;
                } else {
                    // When laid out collapsed, the first tool is pushed right by slideDistance,
                    // matching where the collapse animation leaves it, so expanding slides it
                    // back.
                    layoutParams.leftMargin = edgePadding + slideDistance;
                }
                layoutParams.rightMargin = itemPadding/2;
            } else if (i == divideCount -1) {
                if (expanded) {
                    layoutParams.leftMargin = itemPadding/2;
                    layoutParams.rightMargin = edgePadding;
                }
                else {
                    // The slideDistance subtraction offsets the extra push the first slot
                    // received, then 12 dp is added. The right margin becomes a fixed 16 dp.
                    layoutParams.leftMargin = (int)(itemPadding/2 - slideDistance + DP_12*DisplayConfig.density);
                    layoutParams.rightMargin = (int)(16*DisplayConfig.density);
                }
            }else{
                layoutParams.leftMargin = itemPadding/2;
                layoutParams.rightMargin = itemPadding/2;
            }
            layoutParams.width = (int)(ITEM_SIZE_DP*DisplayConfig.density);
            child.setLayoutParams(layoutParams);
            // The fold slot also reports here, but onClick ignores any view past the tools.
            child.setOnClickListener(this);
        }
        // Must follow the loop: initView looks up the fold views and calls refreshViewState, which
        // relies on toolsCount.
        initView();
    }

    private void initView() {
        // The ids are searched across the whole inflated tree. Each view found here is used later
        // without a null check.
        foldButton = findViewById(R.id.flod_button);
        doneText = (TextView)findViewById(R.id.tv_done);
        arrowGreen = (ImageView) findViewById(R.id.iv_arrow_green);
        arrowWhite = (ImageView) findViewById(R.id.iv_arrow_white);
        circleBackground = (ImageView)findViewById(R.id.iv_cicle_button_bg);
        foldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Taps while a fold animation runs are dropped.
                if (animating) {
                    return;
                }
                // In pop menu mode, a tap only leaves that mode and tells the client. Without a
                // listener, nothing changes.
                if (popMenuMode) {
                    if (clickListener != null) {
                        popMenuMode = false;
                        clickListener.onPopMenuClick(view, popMenuMode);
                        refreshViewState();
                    }
                }else {
                    // Expanding: the flag flips and the client is told at once, before any
                    // animation runs.
                    if (!expanded){
                        expanded = true;
                        if (null != clickListener ) {
                            clickListener.onExpandedChanged(expanded);
                        }
                        ArrayList<Animator> animators = new ArrayList<>();
                        // The fold button shifts 16 dp left, the circle shrinks to 0.75, and the
                        // button turns a further half turn while the arrows cross-fade to green.
                        ObjectAnimator moveFoldBtnAnim = ObjectAnimator.ofFloat(foldButton, "x", foldButton.getX(),
                                foldButton.getX()- (16* DisplayConfig.density));
                        ObjectAnimator scaleXCircleAnima = ObjectAnimator.ofFloat(circleBackground, "scaleX", 1, 0.75f);
                        ObjectAnimator scaleYCircleAnima = ObjectAnimator.ofFloat(circleBackground, "scaleY", 1, 0.75f);
                        ObjectAnimator rotateFoldBtnAnim = ObjectAnimator.ofFloat(foldButton, "rotation",
                                foldButton.getRotation(),
                                foldButton.getRotation() - 180);
                        ObjectAnimator hideWhiteArrow = ObjectAnimator.ofFloat(arrowWhite, "alpha", 1,0);
                        ObjectAnimator showGreenArrow = ObjectAnimator.ofFloat(arrowGreen, "alpha", 0,1);
                        moveFoldBtnAnim.setDuration(ANIMATION_DURATION);
                        scaleXCircleAnima.setDuration(ANIMATION_DURATION);
                        scaleYCircleAnima.setDuration(ANIMATION_DURATION);
                        rotateFoldBtnAnim.setDuration(ANIMATION_DURATION);
                        hideWhiteArrow.setDuration(ANIMATION_DURATION);
                        showGreenArrow.setDuration(ANIMATION_DURATION);
                        animators.add(moveFoldBtnAnim);
                        animators.add(scaleXCircleAnima);
                        animators.add(scaleYCircleAnima);
                        animators.add(rotateFoldBtnAnim);
                        animators.add(hideWhiteArrow);
                        animators.add(showGreenArrow);
                        // Delays run from the right. With 4 tools, positions 0 to 3 wait 99, 66,
                        // 33 and 0 ms, each sliding left by slideDistance while fading in.
                        for (int i = 0; i < toolsCount; i++) {
                            int revertedIndex = toolsCount -1 - i;
                            int startDelay = expandDelayStep*revertedIndex;
                            View child = getChildAt(i);
                            if (null == child) {
                                continue;
                            }
                            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(child, "x", new float[]{child.getX(), child.getX() - slideDistance});
                            xAnimator.setStartDelay(startDelay);
                            xAnimator.setDuration(expandDuration);
                            animators.add(xAnimator);

                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", new float[]{0, 1});
                            alphaAnimator.setStartDelay(startDelay);
                            alphaAnimator.setDuration(expandDuration);
                            animators.add(alphaAnimator);
                        }

                        // The background fades from alpha 0 to 255, with the same drawable set
                        // again on each frame.
                        final Drawable background = getBackground();
                        if (background != null) {
                            ValueAnimator backgroundAnimator = ValueAnimator.ofInt(0, 255);
                            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    background.setAlpha((Integer) animation.getAnimatedValue());
                                    NoteToolsBar.this.setBackground(background);
                                }
                            });
                            backgroundAnimator.setDuration(ANIMATION_DURATION);
                            animators.add(backgroundAnimator);
                        }

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(interpolator);

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Tools are made visible but transparent at the start, so they
                                // appear only through the alpha animators. The bar also starts
                                // consuming clicks.
                                animating = true;
                                for (int i = 0; i < toolsCount; i++) {
                                    View child = getChildAt(i);
                                    if (child!= null) {
                                        child.setAlpha(0);
                                        child.setVisibility(VISIBLE);
                                    }
                                }
                                setClipChildren(false);
                                setClickable(true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animating = false;
                            }
                        });
                        animatorSet.playTogether(animators);
                        animatorSet.start();
                    }else {
                        // Collapsing: the client is told before the animation, but expanded stays
                        // true until it ends.
                        if (null != clickListener) {
                            clickListener.onCollapseStart();
                        }
                        ArrayList<Animator> animators = new ArrayList<>();
                        // Mirror of expanding: the button moves 16 dp right, the circle grows back
                        // to 1, and the arrows cross-fade to white. Rotation again subtracts 180,
                        // so the button keeps turning the same way.
                        ObjectAnimator moveFoldBtnAnim = ObjectAnimator.ofFloat(foldButton, "x", foldButton.getX(),
                                foldButton.getX() + (16*DisplayConfig.density));
                        ObjectAnimator scaleXCircleAnima = ObjectAnimator.ofFloat(circleBackground, "scaleX", 0.75f,1);
                        ObjectAnimator scaleYCircleAnima = ObjectAnimator.ofFloat(circleBackground, "scaleY", 0.75f,1);
                        ObjectAnimator rotateFoldBtnAnim = ObjectAnimator.ofFloat(foldButton, "rotation",
                                foldButton.getRotation(),
                                foldButton.getRotation() - 180);
                        ObjectAnimator hideWhiteArrow = ObjectAnimator.ofFloat(arrowWhite, "alpha", 0,1);
                        ObjectAnimator showGreenArrow = ObjectAnimator.ofFloat(arrowGreen, "alpha", 1,0);
                        moveFoldBtnAnim.setDuration(ANIMATION_DURATION);
                        scaleXCircleAnima.setDuration(ANIMATION_DURATION);
                        scaleYCircleAnima.setDuration(ANIMATION_DURATION);
                        rotateFoldBtnAnim.setDuration(ANIMATION_DURATION);
                        hideWhiteArrow.setDuration(ANIMATION_DURATION);
                        showGreenArrow.setDuration(ANIMATION_DURATION);
                        animators.add(moveFoldBtnAnim);
                        animators.add(scaleXCircleAnima);
                        animators.add(scaleYCircleAnima);
                        animators.add(rotateFoldBtnAnim);
                        animators.add(hideWhiteArrow);
                        animators.add(showGreenArrow);
                        for (int i = 0; i < toolsCount; i++) {
                            int revertedIndex = toolsCount -1 - i;
                            int startDelay = collapseDelayStep*revertedIndex;
                            final View child = getChildAt(i);
                            if(child == null)
                            {
                                continue;
                            }
                            // Tools slide right by slideDistance and fade out with the same
                            // right-first stagger, using collapseDelayStep and collapseDuration.
                            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(child, "x", new float[]{child.getX(), child.getX() + slideDistance});
                            xAnimator.setStartDelay(startDelay);
                            xAnimator.setDuration(collapseDuration);
                            animators.add(xAnimator);

                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", new float[]{1, 0});
                            alphaAnimator.setStartDelay(startDelay);
                            alphaAnimator.setDuration(collapseDuration);
                            animators.add(alphaAnimator);
                        }
                        final Drawable background = getBackground();
                        if (background != null) {
                            ValueAnimator backgroundAnimator = ValueAnimator.ofInt(255, 0);
                            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    background.setAlpha((Integer)animation.getAnimatedValue());
                                    NoteToolsBar.this.setBackground(background);
                                }
                            });
                            backgroundAnimator.setDuration(ANIMATION_DURATION);
                            animators.add(backgroundAnimator);
                        }

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(interpolator);

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                animating = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Only here does expanded become false. Tools are then hidden as
                                // INVISIBLE, which keeps their space, and the bar stops consuming
                                // clicks before the client is told.
                                expanded = false;
                                animating = false;
                                for (int i = 0; i < toolsCount; i++) {
                                    View child = getChildAt(i);
                                    if (child != null) {
                                        child.setAlpha(0);
                                        child.setVisibility(INVISIBLE);
                                    }
                                }

                                setClipChildren(false);
                                setClickable(false);
                                if (null != clickListener) {
                                    clickListener.onExpandedChanged(expanded);
                                }
                            }
                        });
                        animatorSet.playTogether(animators);
                        animatorSet.start();
                    }
                }
            }
        });
        // Brings every view to the look of the current flags.
        refreshViewState();
    }

    /**
     * True from start to end of a fold animation set. It blocks fold taps and refreshViewState, so
     * the animators are not overridden mid-run.
     */
    private boolean animating = false;

    /**
     * Sets the resting look without animating. Its rotation of 180 when expanded and the -180 an
     * expand animation reaches look the same.
     */
    public void refreshViewState() {
        if (animating) {
            return;
        }

        // Pop menu mode shows only the done text over an opaque background. Tool visibility is
        // left as it was.
        if (popMenuMode) {
            doneText.setAlpha(1);
            circleBackground.setAlpha(0);
            arrowWhite.setAlpha(0);
            arrowGreen.setAlpha(0);
            foldButton.setRotation(0);
            Drawable background = getBackground();
            if (background != null) {
                background.setAlpha(255);
                setBackground(background);
            }
            setClipChildren(false);
            setClickable(true);
        }else {
            doneText.setAlpha(0);
            // Expanded: circle at 0.75 scale and 40% alpha, green arrow, tools shown, opaque
            // background.
            if (expanded) {
                circleBackground.setAlpha(0.4f);
                arrowGreen.setAlpha(1);
                arrowWhite.setAlpha(0);
                circleBackground.setScaleX(0.75f);
                circleBackground.setScaleY(0.75f);
                foldButton.setRotation(180);

                for (int i = 0; i < toolsCount; i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        child.setAlpha(1);
                        child.setVisibility(VISIBLE);
                    }
                }
                Drawable background = getBackground();
                if (background != null) {
                    background.setAlpha(255);
                    setBackground(background);
                }
                setClipChildren(false);
                setClickable(true);
            }else {
                // Collapsed: full-size circle, white arrow, tools hidden and transparent,
                // background fully transparent, and the bar itself no longer consumes clicks.
                circleBackground.setAlpha(0.4f);
                arrowGreen.setAlpha(0);
                arrowWhite.setAlpha(1);
                circleBackground.setScaleX(1);
                circleBackground.setScaleY(1);
                foldButton.setRotation(0);

                for (int i = 0; i < toolsCount; i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        child.setAlpha(0);
                        child.setVisibility(INVISIBLE);
                    }
                }
                Drawable background = getBackground();
                if (background != null) {
                    background.setAlpha(0);
                    setBackground(background);
                }
                setClipChildren(false);
                setClickable(false);
            }
        }
    }

    /**
     * 清除所有数据
     */
    public void clear()
    {
        // Removes every child, the fold slot too, so setToolsIconCount must run again before other
        // methods touch the views.
        removeAllViews();
        mTags.clear();
        toolsCount = 0;
    }

    /**
     * 更新视图
     */
    public void updateView()
    {
        // Requests a new measure and layout plus a redraw, e.g. after margins or icons change.
        requestLayout();
        invalidate();
    }

    /**
     * 设置ToolsBar某一个位置的图标
     * @param index 位置下标
     * @param tag tag
     * @param iconRes 图标索引
     */
    public void setToolAt(int index, String tag, int iconRes)
    {
        // Indices outside the kept tool slots are ignored without notice.
        if((index < 0) || (index >= toolsCount)) return;

        View view = getChildAt(index);
        if(null != view)
        {
            ImageView imageView = view.findViewById(R.id.button);
            if(null != imageView)
            {
                // add inserts and shifts later tags rather than replacing. Tags line up with slots
                // only when each index is set once in rising order, e.g. 0, 1, 2, and an index
                // past the list size throws. The tag is stored only if the slot has an icon view.
                mTags.add(index, tag);
                imageView.setImageDrawable(getResources().getDrawable(iconRes));
            }
        }
    }

    public int indexOfChildView(View target) {
        // Searches only tool slots, so the fold slot and unrelated views give -1.
        for (int i = 0; i < toolsCount; i++) {
            if (target == getChildAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据标签查找控件
     * @param tag
     * @return
     */
    public View findToolView(String tag)
    {
        // Null or empty tags match nothing. Otherwise the first position whose stored tag equals
        // the argument wins.
        if(TextUtils.isEmpty(tag))
        {
            return null;
        }
        else
        {
            for(int i = 0; i < mTags.size(); i++)
            {
                if(tag.equals(mTags.get(i)))
                {
                    return getChildAt(i);
                }
            }
        }
        return null;
    }

    public void setToolsBarClickListener(ToolsBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChildView(v);
        if(null != clickListener) {
            // Only tool slots are forwarded. The tag is read from mTags at the same position, so
            // setToolAt must have filled every position up to it.
            if (index >= 0 && index < toolsCount) {
                String tag = mTags.get(index);
                clickListener.onToolClick(v, index, tag);
            }
        }
    }

    public void setMainColor(int color) {
        // Tints each tool icon. The first slot without a child or icon ends the method, leaving
        // the done text and fold images untinted.
        for (int i = 0; i < toolsCount; i++) {
            View child = getChildAt(i);
            if (null == child) {
                return;
            }
            ImageView imageView = child.findViewById(R.id.button);
            if(null == imageView) {
                return;
            }
            DrawableCompat.setTint(imageView.getDrawable(), color);
        }
        // The done text and the three fold-button images then take the same colour.
        doneText.setTextColor(color);
        DrawableCompat.setTint(arrowGreen.getDrawable(), color);
        DrawableCompat.setTint(circleBackground.getDrawable(), color);
        DrawableCompat.setTint(arrowWhite.getDrawable(), color);
    }
}

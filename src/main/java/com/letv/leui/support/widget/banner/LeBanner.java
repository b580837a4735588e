/*
 * Builds a banner widget by inflating a layout that holds a LeBannerViewPager, three TriangleView
 * corners, text views, a more area and an indicator, and configures each from XML attributes in
 * the constructor. setData wraps the caller's list and view manager in a LeBannerPagerAdapter. In
 * loop mode that adapter reports a huge page count, and pager positions are folded back to list
 * indexes by modulo. Automatic turning is an AutoTurnRunnable that reposts itself, advancing the
 * pager one page every turnDelay milliseconds while isTurning is set. dispatchTouchEvent pauses it
 * on touch down and resumes it on release. The pager's internal scroller is replaced through
 * reflection so page changes animate for scrollDuration.
 */
package com.letv.leui.support.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.leui.support.widget.banner.indicator.MagicIndicator;
import com.letv.leui.support.widget.banner.indicator.ViewPagerHelper;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.CommonNavigator;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 自定义ViewPager实现轮播图
 * 支持图片无限循环轮播，支持两个以上图片循环滚动，可设置是否自动滚动，是否可手动滑动
 */
public class LeBanner<T> extends RelativeLayout {
    public interface onMoreButtonClickListener {
        public void onMoreButtonClick();
    }
    /**
     * Set by the first startTurning that runs and never cleared here, so after stopTurning a touch
     * release still restarts turning.
     */
    private boolean turningStarted = false;
    private View rootView;
    private LeBannerViewPager viewPager;
    private boolean isTurning;

    private BannerScroller scroller;
    /**
     * Interval in milliseconds between automatic turns, also reused when a touch release restarts
     * turning.
     */
    private long turnDelay;
    private onMoreButtonClickListener moreButtonClickListener;
    private LeBannerPagerAdapter pagerAdapter;


    private int triangleRightTopColor;
    private int triangleRightBottomUpColor;
    private int triangleRightBottomDownColor;
    /**
     * Animation length in milliseconds for page scrolls, copied by BannerScroller when it is
     * built; defaults to 1200.
     */
    private int scrollDuration;
    private String leftBottomText;
    private String rightTopText;
    private String rightBottomText;
    private String titleText;
    private boolean showRightTopTriangle;
    private boolean showRightBottomTriangle;
    private boolean showMoreButton;
    /**
     * When true the adapter reports Integer.MAX_VALUE pages and startTurning is allowed; setData
     * forces it to false for a single item.
     */
    private boolean canLoop;
    /**
     * When false the pager ignores touches, and this view neither pauses nor resumes turning on
     * touch.
     */
    private boolean canScroll;
    private boolean showIndicator;
    private AutoTurnRunnable autoTurnRunnable;
    private TextView titleView;
    private TriangleView rightTopTriangle;
    private TriangleView rightBottomUpTriangle;
    private TriangleView rightBottomDownTriangle;
    private TextView leftBottomTextView;
    private TextView rightTopTextView;
    private TextView rightBottomTextView;
    /**
     * Static, so every instance shares the width measured by the most recently constructed banner;
     * only toScreenPixels reads it.
     */
    private static int screenWidth;

    public LeBanner(Context context) {
        this(context, null);
    }

    public LeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView because the pager needs canScroll and BannerScroller
     * copies scrollDuration when it is created; the init methods then configure views found in
     * rootView, which is attached to this layout last.
     */
    public LeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeBanner);
        triangleRightTopColor = typedArray.getColor(R.styleable.LeBanner_triangle_righttop_color, Color.parseColor("#ffb400"));
        triangleRightBottomUpColor = typedArray.getColor(R.styleable.LeBanner_triangle_rightbottomup_color, Color.parseColor("#3779ff"));
        triangleRightBottomDownColor = typedArray.getColor(R.styleable.LeBanner_triangle_rightbottomdwon_color, Color.parseColor("#3779ff"));
        scrollDuration = typedArray.getInteger(R.styleable.LeBanner_pagescrollduration, 1200);
        leftBottomText = typedArray.getString(R.styleable.LeBanner_leftbottom_text);
        rightTopText = typedArray.getString(R.styleable.LeBanner_righttop_text);
        rightBottomText = typedArray.getString(R.styleable.LeBanner_rightbottom_text);
        titleText = typedArray.getString(R.styleable.LeBanner_lebanner_title);
        showRightTopTriangle = typedArray.getBoolean(R.styleable.LeBanner_showRightTopTriangle, true);
        showRightBottomTriangle = typedArray.getBoolean(R.styleable.LeBanner_showRightBottomTriangle, true);
        showMoreButton = typedArray.getBoolean(R.styleable.LeBanner_showMoreButton, true);
        canLoop = typedArray.getBoolean(R.styleable.LeBanner_canloop, false);
        canScroll = typedArray.getBoolean(R.styleable.LeBanner_isCanScroll, true);
        showIndicator = typedArray.getBoolean(R.styleable.LeBanner_isShowIndicator, false);
        typedArray.recycle();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initView(context);
        // 配置三角
        initTriangles();
        // 配置文字
        initTexts();
        // 显示更多按钮
        initMoreButton();
        addView(rootView);
        // This single instance is what startTurning posts, so removeCallbacks in stopTurning can
        // cancel it.
        autoTurnRunnable = new AutoTurnRunnable(this);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.le_banner, null);
        viewPager = ((LeBannerViewPager) rootView.findViewById(R.id.banner_viewpager));
        viewPager.setCanScroll(canScroll);
        initScroller();
    }

    /**
     * Creates one indicator title per list item and links the indicator to viewPager through
     * ViewPagerHelper; it returns early when the indicator is off, the list is null or it holds
     * one item. Each call from setData or notifyDataSetChanged installs a new navigator.
     */
    private void initIndicator(final List<T> list) {
        if (!showIndicator || list == null || list.size() == 1) {
            return;
        }
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.banner_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == list ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(LeBanner.this.getContext());
                // 30 scaled by toScreenPixels, e.g. 39 px on any screen not exactly 1080 px wide.
                simplePagerTitleView.setWidth(toScreenPixels(30));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(toScreenPixels(15));
                indicator.setRoundRadius(toScreenPixels(20));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Returns x unchanged at a width of exactly 1080 px, otherwise x * 1.333 truncated; e.g. 15
     * becomes 19 and 20 becomes 26.
     */
    private int toScreenPixels(int x) {
        return screenWidth != 1080 ? (int) (x * 1.333) : x;
    }

    /**
     * Null listeners are ignored. Positions reported to these listeners are pager positions,
     * virtual in loop mode; map them with getRealPosition.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        if (pageChangeListener != null) {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        if (pageChangeListener != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Folds the pager's virtual position into a list index by modulo; returns 0 before setData.
     */
    public int getCurrentItem() {
        return viewPager != null && pagerAdapter != null ? pagerAdapter.toRealPositoin(viewPager.getCurrentItem()) : 0;
    }

    /**
     * e.g. with 4 items, position 1203 gives 3.
     */
    public int getRealPosition(int position) {
        return pagerAdapter != null ? pagerAdapter.toRealPositoin(position) : 0;
    }

    /**
     * 设置页面切换动画
     */
    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        if (transformer != null) {
            viewPager.setPageTransformer(true, transformer);
        }
    }

    /**
     * 利用Java反射，设置ViewPager的滚动速度
     */
    private void initScroller() {
        try {
            // Swaps ViewPager's private mScroller for a BannerScroller; if the field is missing or
            // cannot be set, the stack trace is printed and the default scroller stays in use.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(LeBannerViewPager.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null)
            viewPager.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 配置三角
     */
    private void initTriangles() {
        rightTopTriangle = ((TriangleView) rootView.findViewById(R.id.banner_triangle_righttop));
        rightBottomUpTriangle = ((TriangleView) rootView.findViewById(R.id.banner_triangle_rightBottomUp));
        rightBottomDownTriangle = ((TriangleView) rootView.findViewById(R.id.banner_triangle_rightBottomDown));
        // Hidden triangles use INVISIBLE, so they keep their layout space; the top one points up
        // at alpha 0.8, the bottom pair point down at 0.4.
        if (showRightTopTriangle) {
            rightTopTriangle.setTriangleType(TriangleView.TRAINGLE_TYPE_UP);
            rightTopTriangle.setTriangleAlpha(0.8f);
            rightTopTriangle.setTriangleColor(triangleRightTopColor);
        } else {
            rightTopTriangle.setVisibility(INVISIBLE);
        }
        if (showRightBottomTriangle) {
            rightBottomUpTriangle.setTriangleType(TriangleView.TRAINGLE_TYPE_DOWN);
            rightBottomUpTriangle.setTriangleAlpha(0.4f);
            rightBottomUpTriangle.setTriangleColor(triangleRightBottomUpColor);
            rightBottomDownTriangle.setTriangleType(TriangleView.TRAINGLE_TYPE_DOWN);
            rightBottomDownTriangle.setTriangleAlpha(0.4f);
            rightBottomDownTriangle.setTriangleColor(triangleRightBottomDownColor);
        } else {
            rightBottomUpTriangle.setVisibility(INVISIBLE);
            rightBottomDownTriangle.setVisibility(INVISIBLE);
        }
    }

    /**
     * 配置文字
     */
    private void initTexts() {
        titleView = ((TextView) rootView.findViewById(R.id.banner_title));
        leftBottomTextView = ((TextView) rootView.findViewById(R.id.banner_leftBottom_textview));
        rightTopTextView = ((TextView) rootView.findViewById(R.id.banner_righttop_textview));
        rightBottomTextView = ((TextView) rootView.findViewById(R.id.banner_rightbottom_textview));
        // 配置标题是否显示
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(titleText);
        }
        // 配置右上角文字
        rightTopTextView.setText(rightTopText);
        // 配置左下角文字
        leftBottomTextView.setText(leftBottomText);
        // 配置右下角文字
        rightBottomTextView.setText(rightBottomText);
    }

    /**
     * 更新标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 显示更多按钮配置
     */
    private void initMoreButton() {
        RelativeLayout moreLayout = (RelativeLayout) rootView.findViewById(R.id.banner_more_rela);
        // When hidden, no click listener is attached. Otherwise the callback is read at click
        // time, so it can be set or replaced later, and a click with no callback does nothing.
        if (!showMoreButton) {
            moreLayout.setVisibility(GONE);
        } else {
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreButtonClickListener != null) {
                        moreButtonClickListener.onMoreButtonClick();
                    }
                }
            });
        }
    }

    public void setOnMoreButtonClickListener(onMoreButtonClickListener onMoreButtonClickListener) {
        moreButtonClickListener = onMoreButtonClickListener;
    }

    /**
     * 设置上三角颜色
     */
    public void setTriangleRightTopColor(int color) {
        // TriangleView does not redraw when its color changes, so the new color shows on its next
        // draw.
        rightTopTriangle.setTriangleColor(color);
    }

    /**
     * 设置右下角向上箭头颜色
     */
    public void setTriangleRightBottomUpColor(int color) {
        rightBottomUpTriangle.setTriangleColor(color);
    }

    /**
     * 设置右下角向下箭头颜色
     */
    public void setTriangleRightBottomDownColor(int color) {
        rightBottomDownTriangle.setTriangleColor(color);
    }

    /**
     * 设置右上角文字
     */
    public void setRightTopText(String text) {
        rightTopTextView.setText(text);
    }

    /**
     * 设置右下角文字
     */
    public void setRightBottomText(String text) {
        rightBottomTextView.setText(text);
    }

    /**
     * 设置左下角文字
     */
    public void setLeftBottomText(String text) {
        leftBottomTextView.setText(text);
    }

    public void setData(LeBannerPagerAdapter.viewManager viewManager, List<T> list) {
        // Null lists are ignored. A single item turns looping off until setCanLoop is called. In
        // loop mode the pager starts at size * 300, a multiple of the size, so it shows item 0
        // with many virtual pages behind it; e.g. 4 items start at 1200, and 1200 % 4 = 0.
        if (list == null) {
            return;
        }
        if (list.size() == 1) {
            this.canLoop = false;
        }
        pagerAdapter = new LeBannerPagerAdapter<T>(viewManager, list, canLoop);
        viewPager.setAdapter(pagerAdapter);
        if (this.canLoop) {
            viewPager.setCurrentItem(list.size() * 300);
        } else {
            viewPager.setCurrentItem(0);
        }
        initIndicator(list);
    }

    public void setCanLoop(boolean canLoop) {
        // Setting the same adapter again makes ViewPager re-read getCount, which switches between
        // Integer.MAX_VALUE and the list size. Turning is not started or stopped here.
        this.canLoop = canLoop;
        if (pagerAdapter != null) {
            pagerAdapter.setCanLoop(canLoop);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Needs the adapter created by setData. A null list leaves the data as it was, and
     * initIndicator then returns at once.
     */
    public void notifyDataSetChanged(List<T> list) {
        if (list != null) {
            pagerAdapter.setmDatas(list);
        }
        initIndicator(list);
    }

    /**
     * Does not touch the pagerAdapter field, so getCurrentItem and getRealPosition keep mapping
     * through the adapter from setData, or return 0 if there is none.
     */
    public void setAdapter(PagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * i is a pager position, which in loop mode is virtual rather than a list index.
     */
    public void setCurrentItem(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * 开始滚动
     *
     * @param interval 滚动间隔
     */
    public void startTurning(long interval) {
        // Does nothing unless looping. A running turn is stopped first so only one callback is
        // queued, and the first page change comes after one full interval.
        if (canLoop) {
            if (isTurning) {
                stopTurning();
            }
            turningStarted = true;
            turnDelay = interval;
            isTurning = true;
            postDelayed(autoTurnRunnable, interval);
        }
    }

    /**
     * 停止滚动
     */
    public void stopTurning() {
        // A callback that is already running sees the cleared flag and does not repost.
        isTurning = false;
        removeCallbacks(autoTurnRunnable);
    }

    /**
     * 滚动任务
     */
    static class AutoTurnRunnable implements Runnable {
        /**
         * Held weakly, so a queued callback does not keep the banner reachable; run does nothing
         * once it is collected.
         */
        private final WeakReference<LeBanner> bannerRef;

        AutoTurnRunnable(LeBanner banner) {
            bannerRef = new WeakReference<LeBanner>(banner);
        }

        @Override
        public void run() {
            LeBanner pagerBanner = bannerRef.get();
            if (pagerBanner == null || pagerBanner.viewPager == null) {
                return;
            }
            // Moves one virtual page and reposts with the current turnDelay; the adapter's modulo
            // wraps the index, e.g. with 3 items page 902 shows item 2.
            if (pagerBanner.isTurning) {
                int currentItem = pagerBanner.viewPager.getCurrentItem();
                currentItem++;
                pagerBanner.viewPager.setCurrentItem(currentItem);
                pagerBanner.postDelayed(pagerBanner.autoTurnRunnable, pagerBanner.turnDelay);
            }
        }
    }


    /**
     * 以固定时长滚动的Scroller，通过反射设置给ViewPager
     */

    class BannerScroller extends Scroller {
        /**
         * Both startScroll overloads ignore the requested duration and use this one, fixed when
         * the scroller is built.
         */
        private int duration = scrollDuration;

        public BannerScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A touch down pauses turning, and an up or cancel restarts it with the last interval, but
        // only once turning has been started. The event is always passed on, so the pager still
        // receives it.
        if (canScroll) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_CANCEL) {
                if (turningStarted) {
                    startTurning(turnDelay);
                }
            } else if (action == MotionEvent.ACTION_DOWN && turningStarted) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public LeBannerViewPager getmViewPager() {
        return viewPager;
    }

    /**
     * Only replaces the reference; the pager inflated into rootView stays in the layout with its
     * scroller and listeners.
     */
    public void setmViewPager(LeBannerViewPager mViewPager) {
        this.viewPager = mViewPager;
    }
}

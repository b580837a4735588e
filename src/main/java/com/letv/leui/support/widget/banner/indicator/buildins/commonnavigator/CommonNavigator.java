/*
 * Builds, from an adapter, a row of title views over an indicator inside a horizontal scroll view,
 * and keeps the selected title and the indicator in step with a pager. setAdapter rebuilds the
 * views; each layout records the titles' rectangles and hands them to the indicator; pager
 * callbacks reduce the position by the title count and call moveTo, which moves the indicator and
 * scrolls so the current point stays at scrollPivotX. currentIndex and currentOffset hold the last
 * position so a new layout can restore it.
 */
package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航器
 * 把适配器给的标题控件横向排成一行（居中，放不下时可横向滚动），指示器画在标题下面，
 * 跟着ViewPager的当前页移动。翻页位置按标题数取余，所以无限循环的轮播图也能使用。
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Title views in adapter order; title i stands for every page whose position modulo the count
     * is i.
     */
    private final List<IPagerTitleView> titleViews = new ArrayList<IPagerTitleView>();
    /**
     * One rectangle per title in the scroll content's coordinates, rebuilt on each layout and
     * empty before the first one.
     */
    private final List<Rect> positions = new ArrayList<Rect>();
    /**
     * Where the current title is kept when the titles are wider than the navigator: 0 at the left
     * edge, 0.5 in the middle, 1 at the right edge.
     */
    private float scrollPivotX = 0.5f;
    /**
     * Last state reported by the pager; only onPageSelected reads it.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int currentIndex;
    private float currentOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        initViews();
    }

    /**
     * Removes everything and starts again at index 0, so a new adapter loses the old selection; a
     * null adapter leaves the navigator empty.
     */
    private void initViews() {
        removeAllViews();
        titleViews.clear();
        positions.clear();
        currentIndex = 0;
        currentOffset = 0;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the content to at least the navigator's width, so the centred
        // title row sits in the middle when it is narrower.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 指示器先加入，画在标题下面
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            // The indicator and the title views are cast to View, so the adapter must return
            // views.
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(context, i);
            titleViews.add(titleView);
            titleContainer.addView((View) titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first title starts selected; the indicator waits for the first layout to get
        // positions.
        selectTitle(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs first so the title views already have their final bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // 标题的位置，相对于指示器（两者在同一个容器里）
        positions.clear();
        for (IPagerTitleView titleView : titleViews) {
            View view = (View) titleView;
            // Adding the container's left turns each title's position into the content's
            // coordinates, the same ones the indicator is laid out in.
            int x = titleContainer.getLeft() + view.getLeft();
            int y = titleContainer.getTop() + view.getTop();
            positions.add(new Rect(x, y, x + view.getWidth(), y + view.getHeight()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // Restores the last index and offset now that the positions exist.
        moveTo(currentIndex, currentOffset);
    }

    /**
     * @param position the pager's raw position, which a looping banner keeps far beyond the count
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (titleViews.isEmpty()) {
            return;
        }
        // With 3 titles, a looping pager position of 1000 maps to title 1.
        currentIndex = position % titleViews.size();
        currentOffset = positionOffset;
        moveTo(currentIndex, currentOffset);
    }

    public void onPageSelected(int position) {
        if (titleViews.isEmpty()) {
            return;
        }
        int index = position % titleViews.size();
        selectTitle(index);
        // A jump without scrolling (an item set before layout, or without smooth scroll) sends no
        // scroll offsets to follow, so the indicator moves here; while scrolling the offsets move it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentIndex = index;
            currentOffset = 0;
            moveTo(currentIndex, currentOffset);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void selectTitle(int index) {
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == index) {
                titleViews.get(i).onSelected();
            } else {
                titleViews.get(i).onDeselected();
            }
        }
    }

    private void moveTo(int index, float offset) {
        if (indicator != null) {
            indicator.onPageScrolled(index, offset);
        }
        // Before the first layout there are no positions, so only the indicator is told.
        if (positions.size() <= index) {
            return;
        }
        // 标题放不下时，滚动到让当前位置停在scrollPivotX处
        Rect current = positions.get(index);
        // The last title's next is the first, so scrolling from the last page onward to the next
        // loop moves toward the first title.
        Rect next = positions.get((index + 1) % positions.size());
        // Interpolated centre: centres 100 and 220 with offset 0.25 give 130; with width 300 and
        // pivot 0.5 the scroll target is -20, which HorizontalScrollView clamps to 0.
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * offset;
        scrollView.scrollTo((int) (centerX - getWidth() * scrollPivotX), 0);
    }
}

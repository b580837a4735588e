/*
 * Draws a filled rounded bar along the bottom of the view whose edges slide between title bounds
 * as pages scroll. onPositionDataProvide stores the title rectangles, onPageScrolled derives the
 * bar's left and right from two neighbouring rectangles and requests a redraw, and onDraw adds the
 * vertical extent from the current height. Nothing is drawn until positions have been provided.
 */
package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 圆角线条指示器
 * 画在当前页标题的底部，宽度与标题相同；翻页时前沿按endInterpolator、后沿按startInterpolator
 * 移向下一页的标题，两边快慢不同，线条会先伸长再收回。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private float lineHeight;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * Held by reference, not copied, and indexed by page position.
     */
    private List<Rect> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        Rect current = positions.get(position);
        // The modulo pairs the last position with page 0, so it never reads past the end of the
        // list.
        Rect next = positions.get((position + 1) % positions.size());
        // 前沿按endInterpolator、后沿按startInterpolator移动；循环从最后一页回到第一页时向左移，前沿是左边
        boolean toRight = next.left >= current.left;
        Interpolator leftInterpolator = toRight ? startInterpolator : endInterpolator;
        Interpolator rightInterpolator = toRight ? endInterpolator : startInterpolator;
        // Each edge moves by the eased fraction of its own distance; current 0..100, next 120..200
        // and offset 0.5 with linear interpolators give a bar from 60 to 150.
        lineRect.left = current.left + (next.left - current.left) * leftInterpolator.getInterpolation(positionOffset);
        lineRect.right = current.right + (next.right - current.right) * rightInterpolator.getInterpolation(positionOffset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Top and bottom are set here so the bar stays on the bottom edge after height changes;
        // while lineHeight is still 0 the bar has no height.
        lineRect.bottom = getHeight();
        lineRect.top = lineRect.bottom - lineHeight;
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }
}

/*
 * Scrolls a TextView's content like a marquee in one of four directions, but only while its widest
 * line is wider than the view. Each onDraw advances an offset by speed pixels, calls scrollTo and
 * posts another invalidate, so the motion continues frame by frame until scrolling is switched
 * off. When the offset passes one edge it wraps to the other, so the text re-enters from the
 * opposite side. setScrollType and setScrollStatus request a redraw so a change shows on the next
 * frame.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class ScrollTextView extends TextView {
    /**
     * Direction constants accepted by setScrollType; any other value makes autoScroll do nothing.
     */
    public final static int SCROLL_RIGHT = 0;
    public final static int SCROLL_LEFT = 1;
    public final static int SCROLL_UP = 2;
    public final static int SCROLL_DOWN = 3;

    public final static boolean ENABLED = true;
    public final static boolean DISABLED = false;
    private int speed;
    private int scrollType;
    /**
     * Current scroll position in pixels; offsetX serves the horizontal modes and offsetY the
     * vertical ones.
     */
    private int offsetX;
    private int offsetY;
    private boolean scrolling;

    public ScrollTextView(Context context) {
        super(context);
        speed = 1;
        scrollType = SCROLL_RIGHT;
        scrolling = true;
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        speed = 1;
        scrollType = SCROLL_RIGHT;
        scrolling = true;
        // Only this constructor seeds the offsets from the text size; the one-argument constructor
        // leaves both at 0.
        offsetX = getTextWidth(); //  获取在右边自动移出的初始状态位置
        offsetY = getTextHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text that fits the view is drawn without scrolling, and no further redraw is posted from
        // here.
        if (getTextWidth() > getWidth())
            autoScroll(scrollType);
        super.onDraw(canvas);
    }


    /**
     * 根据给定的滚动类型进行滚动
     *
     * @param scrollType SCROLL_RIGHT、SCROLL_LEFT、SCROLL_UP、SCROLL_DOWN
     */
    private void autoScroll(int scrollType) {
        if (!scrolling) return;
        switch (scrollType) {
            case SCROLL_RIGHT:
                // Example with 300-pixel text in a 200-pixel view: once offsetX reaches 300 it
                // resets to -200, so the content starts just off the right edge and moves left by
                // speed each frame until it has fully left the view.
                if (offsetX >= getTextWidth()) {
                    offsetX = -getWidth(); //  重新在左面滚动
                }
                scrollTo(offsetX, 0);
                offsetX += speed;
                postInvalidate();
                break;

            case SCROLL_LEFT:
                // Runs the same cycle in reverse, from offsetX equal to the text width down to
                // minus the view width.
                if (offsetX <= -getWidth()) {
                    offsetX = getTextWidth(); //  重新在右面滚动
                }
                scrollTo(offsetX, 0);
                offsetX -= speed;
                postInvalidate();
                break;

            case SCROLL_UP:
                // Vertical modes use the total text height, line height times line count, in place
                // of the text width.
                if (offsetY <= -getHeight())
                    offsetY = getTextHeight();
                scrollTo(0, offsetY);
                offsetY -= speed;
                postInvalidate();
                break;

            case SCROLL_DOWN:
                if (offsetY >= getTextHeight())
                    offsetY = -getHeight();
                scrollTo(0, offsetY);
                offsetY += speed;
                postInvalidate();
                break;
            default:
                break;

        }
    }

    private int getTextWidth() {
        Paint paint = getPaint();
        String str;
        int textWidth;
        // For multi-line text, splits on newlines and measures the line with the most characters;
        // on a tie the first such line is used.
        if (getLineCount() > 1) {
            str = getText().toString();
            String[] strs = str.split("\n");

            int length = 0;
            int j = 0;
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].length() > length) {
                    length = strs[i].length();
                    j = i;
                }
            }

            str = strs[j];

        } else {
            str = getText().toString();
            Log.d("abcd", "txt = " + str);
        }
        textWidth = (int) paint.measureText(str);
        return textWidth;
    }

    private int getTextHeight() {
        return getLineHeight() * getLineCount();
    }

    /**
     * 获取当前滚动的方式
     *
     * @return 当前的滚动方式
     */
    public int getScrollType() {
        return scrollType;
    }

    /**
     * 设置滚动类型
     *
     * @param scrollType 参数是SCROLL_RIGHT、SCROLL_LEFT 、SCROLL_DOWN、SCROLL_UP
     */
    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
        // Changing direction also switches scrolling back on.
        setScrollStatus(true);
    }

    /**
     * 获取当前的滚动速度
     *
     * @return 当前的滚动速度
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * 设置滚动速度
     *
     * @param speed 设置的速度
     */
    public void setSpeed(int speed) {
        // Pixels moved per frame; with zero the offset stays put while redraws keep being posted.
        this.speed = speed;
    }

    /**
     * 返回当前是否处在滚动状态
     *
     * @return true 处在滚动状态，false 非滚动状态
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 设置是否滚动
     *
     * @param isScrolling 滚动或者非滚动
     */
    public void setScrollStatus(boolean isScrolling) {
        // When false, autoScroll returns at its first check, so the content keeps its current
        // scroll position and no further redraws are posted from it.
        scrolling = isScrolling;
        postInvalidate();
    }
}

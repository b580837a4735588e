/*
 * Draws a small badge on a canvas. Blank text gives an empty dot; short text sits in a filled
 * circle; wider text sits in a pill shape made of two half circles joined by a straight band.
 * setText measures the text into textBounds, and draw uses those sizes to compute its own bounds
 * before painting. The bounds are anchored either at the top-left point (x, y) or at the top-right
 * point (right, top). Sizes and the fill color come from resources read in the constructor.
 */
package com.letv.shared.widget.subscript;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.le.eui.support.widget.R;

public class SubscriptDrawable extends Drawable {
    final String TAG = getClass().getSimpleName();
    Context mContext;
    String text = "";
    /**
     * Holds the text's [width, height]; refreshed only by setText and read by draw and drawText.
     */
    float[] textBounds = new float[2];
    //文字两侧的留白
    float textPadding;
    //实心圆点的半径
    public  float mRadius;
    //空红点的半径
    float emptyCircleRadius;
    //半月形半径
    float halfMoonRadius;
    Paint paint;
    int backgroundColor;
    RectF arcRect;
    /**
     * Only BASE_POINT_RIGHT_TOP anchors at (right, top); any other value, including the default 0,
     * anchors at (x, y).
     */
    public static final int BASE_POINT_LEFT_TOP = 0X001;
    public static final int BASE_POINT_RIGHT_TOP = 0X002;
    int  basePoint = 0;
    int  x = 20;
    int  y = 20;
    //右上角坐标
    int right;
    int top;

    public SubscriptDrawable(Context context) {
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.le_subscripts_text_size));
        mRadius = mContext.getResources().getDimension(R.dimen.le_subscripts_circle_radius);
        emptyCircleRadius = mContext.getResources().getDimension(R.dimen.le_subscripts_empty_circle_radius);
        halfMoonRadius = mContext.getResources().getDimension(R.dimen.le_subscripts_half_moon_radius);
        textPadding = mContext.getResources().getDimension(R.dimen.le_subscripts_padding);
        backgroundColor = mContext.getResources().getColor(R.color.le_subscripts_bg_color);
        // A square of side 2 * halfMoonRadius, moved to each end of the pill while drawing.
        arcRect = new RectF(0,0,halfMoonRadius * 2,halfMoonRadius * 2);
    }

    /**
     *
     * @param text 字用于显示的文字
     */
    public void setText(String  text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
        textBounds = getTextWidthHeight();
        invalidateSelf();
    }

    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // The text's diagonal is compared with the circle diameter. Example: text 30x20 gives
        // about 36.1; with mRadius 15 that exceeds 30, so the bounds widen to 30 plus twice
        // textPadding.
        float length = (float) Math.sqrt(Math.pow(textBounds[0], 2) + Math.pow(textBounds[1], 2));
        Rect rect = null;
        if(BASE_POINT_RIGHT_TOP == basePoint){
            if (length > 2 * mRadius){
                rect = new Rect(right - (int)(textBounds[0] +2*textPadding),top,right,(int)(top + mRadius * 2));
            }else{
                rect = new Rect((int)(right - 2 * mRadius),top,right,(int)(top + mRadius * 2));
            }
        }else{
            if (length > 2 * mRadius){
                rect = new Rect(x,y,x + (int)(textBounds[0] +2*textPadding),y + (int)mRadius*2);
            }else{
                rect = new Rect(x,y,x +(int)mRadius*2,y +(int)mRadius*2);
            }
        }
        // The draw helpers read getBounds, so the bounds must be set before any of them runs.
        setBounds(rect);
        canvas.clipRect(rect);
        // Text of only whitespace also counts as blank and draws the smaller empty circle with no
        // text.
        if (text.trim().equals("")) {
            //空心圆
            drawCircle(canvas, emptyCircleRadius);
            canvas.restore();
        } else {
            //实心
            if (length > 2 * mRadius) {
                drawHalfMoon(canvas);
            } else {
                drawCircle(canvas, mRadius);
            }
            drawText(canvas);
            canvas.restore();
        }
    }
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * @return 得到文字的对角线长度
     */
    public float getTextDiagonalLength() {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float width = bounds.width();
        float height = bounds.height();

        return (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    /**
     * @return 得到文字的宽和高
     */
    public float[] getTextWidthHeight() {

        // Width is the text advance from measureText, while height comes from the tight glyph
        // bounds; empty text yields zeros.
        float[] values = new float[2];
        if (text != null && text.length() > 0) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            values[1] = bounds.height();
            paint.getFontMetrics();
            values[0] = paint.measureText(text);
        } else { //text为null值
            values = new float[]{0.0f, 0.0f};
        }
        return values;
    }

    void drawText(Canvas canvas) {
        Rect b = getBounds();
        paint.setColor(Color.WHITE);
        // Centers the text: x moves left by half its width, and the baseline sits half its height
        // below the bounds' center.
        canvas.drawText(text, b.left + b.width() / 2 - textBounds[0] / 2, b.top + b.height() / 2 + textBounds[1] / 2, paint);
    }

    void drawCircle(Canvas canvas, float radis) {
        paint.setColor(backgroundColor);
        Rect b = getBounds();
        canvas.drawCircle(b.left + b.width() / 2, b.top + b.height() / 2, radis, paint);
    }

    void drawHalfMoon(Canvas canvas) {
        paint.setColor(backgroundColor);
        Rect b = getBounds();

        // Example: bounds 50 wide with halfMoonRadius 10 give diver 15, so the band starts 10 in
        // from the left edge and runs to the center.
        float diver =  b.width() / 2 - halfMoonRadius;
        float left = b.left + b.width() / 2 - diver;
        float top = b.top + b.height() / 2 - (int)mRadius;

        RectF rectF = new RectF();
        Path path = new Path();
        //左上右下
        rectF.set(left,top,left+diver,top + (int)mRadius*2);
        //内矩形
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.top);
        //右弧
        arcRect.offsetTo(b.right - arcRect.width(), b.top);
        // The path runs along the top edge, sweeps the right half circle from top to bottom,
        // returns along the bottom, and closes with the left half circle.
        path.arcTo(arcRect, -90, 180);
        //内矩形
        path.lineTo(left, mRadius * 2 + top);
        //左弧
        arcRect.offsetTo(b.left, b.top);
        path.arcTo(arcRect, 90, 180);
        canvas.drawPath(path, paint);
    }

    public int getY() {
        return y;
    }

    /**
     * Position setters do not invalidate; the new anchor takes effect on the next draw.
     */
    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getBasePoint() {
        return basePoint;
    }

    public void setBasePoint(int basePoint) {
        this.basePoint = basePoint;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}

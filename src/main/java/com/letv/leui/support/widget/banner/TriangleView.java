/*
 * Draws a filled right triangle covering half the view against its right edge, in one color and
 * with a view-level alpha. Type, color and alpha are plain fields read in onDraw. The setters do
 * not invalidate, so changes show on the next redraw.
 */
package com.letv.leui.support.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在Banner右侧显示的三角箭头
 */
public class TriangleView extends View {

    private Paint paint = new Paint();
    // 判断三角是向上还是向下 up用0表示，down用1表示
    private int triangleType;
    private Path path = new Path();
    private int triangleColor;
    private float triangleAlpha;

    public static final int TRAINGLE_TYPE_UP = 0;
    public static final int TRAINGLE_TYPE_DOWN = 1;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        path.reset();
        // Up fills the top-right half with corners (0,0), (w,0), (w,h); down fills the
        // bottom-right half with (w,0), (w,h), (0,h); any other type leaves the path empty and
        // nothing is drawn.
        if (triangleType == TRAINGLE_TYPE_UP) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, 0);
            path.close();
        } else if (triangleType == TRAINGLE_TYPE_DOWN) {
            path.moveTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.lineTo(width, 0);
            path.close();
        }
        paint.setAntiAlias(true);
        // A zero color falls back to red and a zero alpha to 0.8; the alpha is applied to the
        // whole view with setAlpha from inside onDraw.
        paint.setColor(triangleColor == 0 ? Color.RED : triangleColor);
        canvas.drawPath(path, paint);
        setAlpha(triangleAlpha ==0 ? 0.8f : triangleAlpha);
    }

    public int getTriangleColor() {
        return triangleColor;
    }

    public void setTriangleColor(int triangleColor) {
        this.triangleColor = triangleColor;
    }

    public void setTriangleAlpha(float triangleAlpha) {
        this.triangleAlpha = triangleAlpha;
    }

    public void setTriangleType(int triangleType) {
        this.triangleType = triangleType;
    }
}

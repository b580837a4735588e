/*
 * Renders a drawable into a bitmap and builds a new BitmapDrawable in which two blurred shadow
 * layers sit beneath a copy of the image. The two-argument createShadowDrawable passes fixed
 * radii, alphas and offsets to the full form. The full form calls createBitmapFromDrawable to
 * rasterise the source, then draws the outer blur, the inner blur and the source bitmap, in that
 * order, onto a larger ARGB_8888 canvas. If rasterising yields no bitmap, the source drawable is
 * returned unchanged.
 */
package com.letv.shared.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

import com.le.eui.support.widget.R;

/**
 * Drawable工具类
 */
public class DrawableUtils {
    /**
     * 创建指定原Drawable对象{@code drawable}阴影效果的Drawable对象<a
     * href="#notice_before">（注意事项）</a> 阴影透明度参数分别为：外层阴影透明度：0.3；内层阴影透明度：0.3
     * 
     * <p>
     * <strong><a name="notice_before">注意事项</a></strong>
     * </p>
     * <ol>
     * <li>返回的Drawable对象bounds均经过了重新测量</li>
     * <li>若获取bitmap的过程遇到了不支持的类型,方法将直接返回{@code drawable}</li>
     * </ol>
     * 
     * @param drawable
     *            原Drawable
     * @param res
     *            资源
     * @return 封装之后带有阴影效果的Drawable对象,除非原Drawable为null或其类型不支持,否则返回的Drawable对象不为空
     * @see #createShadowDrawable(Drawable, Resources, int, int, int, int, int, int)
     */
    public static Drawable createShadowDrawable(Drawable drawable,
                    Resources res) {
        // Outer blur radius 1 with alpha 77, inner blur radius 4 with alpha 77, no horizontal
        // shift, and the image and outer shadow moved 2 pixels up. An alpha of 77 out of 255 is
        // the 0.3 given in the Javadoc.
        return createShadowDrawable(drawable,
                        res,
                        1,
                        77,
                        4,
                        77,
                        0,
                        2);
    }
    
    /**
     * 创建指定原Drawable对象{@code drawable}阴影效果的Drawable对象<a
     * href="#notice_before">（注意事项）</a>
     * 
     * <p>
     * <strong><a name="notice_before">注意事项</a></strong>
     * </p>
     * <ol>
     * <li>返回的Drawable对象bounds均经过了重新测量</li>
     * <li>若获取bitmap的过程遇到了不支持的类型,方法将直接返回{@code drawable}</li>
     * </ol>
     * 
     * @param drawable
     *            原Drawable
     * @param res
     *            资源
     * @param outerShadowRadius
     *            外层阴影半径
     * @param outerShadowAlpha
     *            外层阴影透明度
     * @param innerShadowRadius
     *            内层阴影半径
     * @param innerShadowAlpha
     *            内层阴影透明度
     * @param spaceLeftDirection
     *            对称空隙情况下,左右两边的空隙较大值,0表示中心
     * @param spaceTopDirection
     *            对称空隙情况下,上下两边的空隙较大值,0表示中心
     * @return 封装之后带有阴影效果的Drawable对象,除非原Drawable为null或其类型不支持,否则返回的Drawable对象不为空
     * @see #createShadowDrawable(Drawable, Resources)
     */
    public static Drawable createShadowDrawable(Drawable drawable,
                    Resources res, int outerShadowRadius, int outerShadowAlpha,
                    int innerShadowRadius, int innerShadowAlpha,
                    int spaceLeftDirection, int spaceTopDirection) {
        // A null bitmap (null drawable, unsupported type or no positive intrinsic size) skips all
        // drawing, and the original drawable is returned.
        Bitmap bitmap = createBitmapFromDrawable(drawable);
        if (bitmap != null) {
            // The canvas grows by the inner radius on each side, and the outer radius does not
            // enlarge it. For example, a 48x48 drawable with inner radius 4 gives a 56x56 result.
            int newBitmapWidth = drawable.getIntrinsicWidth()
                            + innerShadowRadius
                            * 2;
            int newBitmapHeight = drawable.getIntrinsicHeight()
                            + innerShadowRadius
                            * 2;

            Bitmap newBitmap = Bitmap.createBitmap(newBitmapWidth,
                            newBitmapHeight,
                            Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(newBitmap);

            Paint drawableAlphaPaint = new Paint();

            // To create (blur) the shadow.
            Paint shadowsPaint = new Paint();
            shadowsPaint.setColor(res.getColor(R.color.le_drawable_shadow));
            int[] offset = new int[2];

            // To draw the shadow (blur) first.
            shadowsPaint.setMaskFilter(new BlurMaskFilter(outerShadowRadius,
                            BlurMaskFilter.Blur.NORMAL));
            // With a blur mask filter, extractAlpha returns an alpha-only bitmap that can be
            // larger than the source by the blur spread. That is why each layer is centred by its
            // own size rather than drawn at the origin.
            Bitmap alphaBitmap = bitmap.extractAlpha(shadowsPaint, offset);
            drawableAlphaPaint.setAlpha(outerShadowAlpha);
            // The right shift by 1 halves the spare space, so a 50-pixel-wide alpha bitmap on a
            // 56-pixel canvas gets x = 3. A layer wider than the canvas gets a negative offset and
            // is clipped. Only this outer layer is also moved up by spaceTopDirection, together
            // with the image.
            canvas.drawBitmap(alphaBitmap,
                            (newBitmapWidth - alphaBitmap.getWidth()) >> 1,
                            ((newBitmapHeight - alphaBitmap.getHeight()) >> 1)
                                            - spaceTopDirection,
                            drawableAlphaPaint);

            // The same paint is reused with a new mask filter, so the inner radius sets both this
            // layer's blur and the canvas margin.
            shadowsPaint.setMaskFilter(new BlurMaskFilter(innerShadowRadius,
                            BlurMaskFilter.Blur.NORMAL));
            Bitmap alphaBitmapInner = bitmap.extractAlpha(shadowsPaint, offset);
            drawableAlphaPaint.setAlpha(innerShadowAlpha);
            // The inner layer is centred on both axes. The source bitmap drawn next uses a default
            // paint, so it lands fully opaque above both layers at ((w - bw) >> 1) - spaceLeft,
            // ((h - bh) >> 1) - spaceTop. With the defaults, a 48x48 bitmap in 56x56 lands at (4,
            // 2).
            canvas.drawBitmap(alphaBitmapInner,
                            (newBitmapWidth - alphaBitmapInner.getWidth()) >> 1,
                            (newBitmapHeight - alphaBitmapInner.getHeight()) >> 1,
                            drawableAlphaPaint);

            // To draw our real drawable at the location of the middle
            // of the image
            // with adjusting to the value specified in spaceDirection
            canvas.drawBitmap(bitmap,
                            ((newBitmapWidth - bitmap.getWidth()) >> 1)
                                            - spaceLeftDirection,
                            ((newBitmapHeight - bitmap.getHeight()) >> 1)
                                            - spaceTopDirection,
                            new Paint());

            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, newBitmap);

            // Bounds are set to the composed pixel size, so the result can be drawn without a
            // separate measure step.
            bitmapDrawable.setBounds(0, 0, newBitmapWidth, newBitmapHeight);

            drawable = bitmapDrawable;
        }

        return drawable;
    }
    
    /**
     * 将{@link Drawable}对象转化为{@link Bitmap}对象
     * 
     * @param drawable
     *            待转化的Drawable对象
     * @return Drawable对应的Bitmap对象 若{@code drawable}为{@code null}
     *         或{@code drawable}对应无法转化的类型均会返回{@code null}
     */
    private static Bitmap createBitmapFromDrawable(Drawable drawable) {
        // A BitmapDrawable returns the bitmap it already holds. The listed types are rendered into
        // a new bitmap. A drawable that is none of these types yields null.
        Bitmap result = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                result = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof NinePatchDrawable
                            || drawable instanceof StateListDrawable
                            || drawable instanceof GradientDrawable
                            || drawable instanceof InsetDrawable
                            || drawable instanceof LayerDrawable
                            || drawable instanceof LevelListDrawable
                            || drawable instanceof PaintDrawable
                            || drawable instanceof PictureDrawable
                            || drawable instanceof RotateDrawable
                            || drawable instanceof ScaleDrawable
                            || drawable instanceof ShapeDrawable
                            || drawable instanceof ClipDrawable) {
                // A drawable without a positive intrinsic size, such as a GradientDrawable with no
                // size set, yields null.
                if (drawable.getIntrinsicWidth() > 0
                                && drawable.getIntrinsicHeight() > 0) {
                    // Opaque drawables use RGB_565 (2 bytes per pixel instead of 4). Anything
                    // translucent keeps ARGB_8888 so that its alpha, which extractAlpha later
                    // reads, is preserved.
                    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565;
                    Bitmap bitmap = Bitmap
                                    .createBitmap(drawable.getIntrinsicWidth(),
                                                    drawable.getIntrinsicHeight(),
                                                    config);
                    Canvas canvas = new Canvas(bitmap);
                    // This overwrites the caller's drawable bounds with its intrinsic size, and
                    // they are not restored afterwards.
                    drawable.setBounds(0,
                                    0,
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    result = bitmap;
                }
            }
        }

        return result;
    }
}

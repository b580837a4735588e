/*
 * Draws a bitmap, or the flat colour of a ColorDrawable, as a disc, optionally sitting on a larger
 * disc in the border colour so that a ring shows around it. The constructors record the intrinsic
 * size and build the paints. Both setScaleType and onBoundsChange call updateShaderMatrix, which
 * recomputes mappedRect (the outer area), borderRect (the area inside the border) and the shader
 * matrix that places the bitmap into borderRect. draw then centres its circles on those two rects.
 * The static fromDrawable helpers rasterise arbitrary drawables, including each layer of a
 * TransitionDrawable, and wrap them in this class.
 */
package com.letv.shared.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

// Renders a bordered bitmap or ColorDrawable into a circle.
public class BorderedCircleBitmapDrawable extends Drawable {
    public static final String TAG = "BorderedCircleBitmapDrawable";
    
  /**
   * Fills the inner disc, with the bitmap shader in the bitmap variant or a solid colour in the
   * ColorDrawable variant.
   */
  private final Paint imagePaint;
  private final Paint borderPaint;
  /**
   * Null in the ColorDrawable variant, which is why updateShaderMatrix checks it before installing
   * the matrix.
   */
  private final BitmapShader shader;
  private final int bitmapWidth;
  private final int bitmapHeight;
  
  /**
   * Radius of the outer disc; the image disc uses circleRadius - borderWidth. It is set by callers
   * and is never derived from the bounds.
   */
  private float circleRadius;
  private int borderColor;
  private int borderWidth; 
  
  /**
   * Holds the drawable's bounds as last passed to onBoundsChange; it stays empty until bounds are
   * set.
   */
  private final RectF boundsRect = new RectF();
  /**
   * Area inset by borderWidth on every side, into which the bitmap is mapped; its centre is the
   * centre of the image disc.
   */
  private final RectF borderRect = new RectF();
  /**
   * The bitmap's own size placed at the origin; it is the source rect for every setRectToRect
   * call.
   */
  private final RectF imageRect = new RectF();
  /**
   * Outer area whose centre is the centre of the border disc; its size depends on the scale type.
   */
  private final RectF mappedRect = new RectF();
  
  /**
   * Because the default is FIT_XY, passing FIT_XY or null to the constructor skips
   * updateShaderMatrix, and the matrix is first computed in onBoundsChange.
   */
  private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
  private final Matrix shaderMatrix = new Matrix();
  
  BorderedCircleBitmapDrawable(Bitmap bitmap, float radius, int borderWidth, int borderColor, ImageView.ScaleType scaleType) {
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
      
    this.bitmapWidth = bitmap.getWidth();
    this.bitmapHeight = bitmap.getHeight();
    imageRect.set(0, 0, bitmapWidth, bitmapHeight);
    
    this.circleRadius = radius;
    
    // CLAMP repeats the bitmap's edge pixels wherever the disc extends past the mapped bitmap.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(shaderMatrix);
    
    imagePaint = new Paint();
    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);
    
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(this.borderColor);
    borderPaint.setStrokeWidth(borderWidth);
    
    setScaleType(scaleType);
  }
  
  /**
   * The colour variant has no bitmap, so the caller's width and height serve as the intrinsic size
   * and as the rect used for scaling.
   */
  BorderedCircleBitmapDrawable(ColorDrawable colorDrawable, float radius, int borderWidth, int borderColor, int width, int height, ImageView.ScaleType scaleType) {
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
      
      this.bitmapWidth = width;
      this.bitmapHeight = height;
      imageRect.set(0, 0, bitmapWidth, bitmapHeight);
      
      this.circleRadius = radius;
      
      shader = null;
      
      imagePaint = new Paint();
      imagePaint.setAntiAlias(true);
      imagePaint.setColor(colorDrawable.getColor());
      
      borderPaint = new Paint();
      borderPaint.setAntiAlias(true);
      borderPaint.setColor(this.borderColor);
      borderPaint.setStrokeWidth(borderWidth);
      
      setScaleType(scaleType);
    }

    /**
     * Sets the scale type.
     *
     * @param scaleType the scale type to apply.
     */
  protected void setScaleType(ImageView.ScaleType scaleType) {
    // A null scale type is treated as the default FIT_XY.
    if (scaleType == null) {
      scaleType = ImageView.ScaleType.FIT_XY;
    }
    // The matrix is recomputed only when the scale type actually changes.
    if (this.scaleType != scaleType) {
      this.scaleType = scaleType;
      updateShaderMatrix();
    }
  }

    /**
     * @return the scale type used to render this bitmap.
     */
  protected ImageView.ScaleType getScaleType() {
    return scaleType;
  }
  
  /**
   * Each case fills mappedRect and borderRect and sets shaderMatrix from the current boundsRect,
   * borderWidth and bitmap size, so it must run again whenever any of these change.
   */
  private void updateShaderMatrix() {
    float dx = 0;
    float dy = 0;
    switch (scaleType) {
      case CENTER:
        // Draw bitmap in the center
        mappedRect.set(boundsRect);
        borderRect.set(0 + borderWidth, 0 + borderWidth, mappedRect.width() - borderWidth, mappedRect.height() - borderWidth);
        
        shaderMatrix.set(null);
        // Adding 0.5 before the int cast rounds non-negative offsets to nearest. For example, with
        // bounds 100x100 and border 5, borderRect is 90 wide, so a 50 px bitmap gives
        // (90-50)*0.5+0.5 = 20.5, which rounds to 20; with the border that translates by 25.
        shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f) + borderWidth, (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f) + borderWidth);
        break;

      // For example, with a 200x100 bitmap and a 90x90 borderRect, 200*90 > 90*100, so scale =
      // 0.9, dx = (90-180)*0.5 = -45, and (int)(-44.5) = -44 plus the border of 5 gives a
      // translate of -39.
      case CENTER_CROP:
        // Draw bitmap with uniform scaling so the smaller axis is same as 
        // the view, with the rest of the view cropped, and place it in the center
        mappedRect.set(boundsRect);
        borderRect.set(0 + borderWidth, 0 + borderWidth, mappedRect.width() - borderWidth, mappedRect.height() - borderWidth);
        
        shaderMatrix.set(null);
        float scale;
        // Compares aspect ratios by cross-multiplying instead of dividing. A relatively wider
        // bitmap is scaled to match the height and centred horizontally; otherwise it is scaled to
        // the width and centred vertically.
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
          scale = borderRect.height() / (float) bitmapHeight;
          dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
          scale = borderRect.width() / (float) bitmapWidth;
          dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
        }
        
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        break;

      case CENTER_INSIDE:
        // Scale the bitmap down uniformly only if it does not fit the bounds,
        // and place it in the center
        shaderMatrix.set(null);
        
        // A bitmap that already fits is left at its natural size instead of being enlarged.
        if (bitmapWidth <= boundsRect.width()  &&  bitmapHeight <= boundsRect.height()) {
            scale = 1.0f;
        } else {
            scale = Math.min(boundsRect.width() / (float) bitmapWidth, boundsRect.height() / (float) bitmapHeight);
        }
        
        // The offsets centre the scaled bitmap inside the bounds; adding 0.5 before the int cast
        // rounds non-negative values to the nearest pixel.
        dx = (int) ((boundsRect.width() - bitmapWidth * scale) * 0.5f + 0.5f);
        dy = (int) ((boundsRect.height() - bitmapHeight * scale) * 0.5f + 0.5f);
        
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        
        // Then, fit to the border rect
        mappedRect.set(imageRect);
        // mapRect gives the rect the scaled bitmap covers, which becomes the outer area for the
        // border disc.
        shaderMatrix.mapRect(mappedRect);
        borderRect.set(mappedRect.left + borderWidth, mappedRect.top + borderWidth,
                mappedRect.right - borderWidth, mappedRect.bottom - borderWidth);
        // setRectToRect replaces the scale and translate set above, so the bitmap is stretched
        // exactly into the inset rect.
        shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
        
        break;

      // Both axes lose 2*borderWidth in the inset rect, so the final FILL mapping can change the
      // bitmap's aspect slightly when the border is non-zero.
      case FIT_CENTER:
        // Fit bitmap to the bounds rect, using a CENTER scale strategy and centering the results
        mappedRect.set(imageRect);
        shaderMatrix.setRectToRect(imageRect, boundsRect, Matrix.ScaleToFit.CENTER);
        shaderMatrix.mapRect(mappedRect);
        borderRect.set(mappedRect.left + borderWidth, mappedRect.top + borderWidth,
                mappedRect.right - borderWidth, mappedRect.bottom - borderWidth);
        shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
        break;

      // Same steps as FIT_CENTER, except that the fitted rect is aligned to the right or bottom of
      // the bounds.
      case FIT_END:
        // Fit bitmap to the bounds rect, using a bottom/right align scale strategy
        mappedRect.set(imageRect);
        shaderMatrix.setRectToRect(imageRect, boundsRect, Matrix.ScaleToFit.END);
        shaderMatrix.mapRect(mappedRect);
        borderRect.set(mappedRect.left + borderWidth, mappedRect.top + borderWidth,
                mappedRect.right - borderWidth, mappedRect.bottom - borderWidth);
        shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
        break;

      // Same steps as FIT_CENTER, except that the fitted rect is aligned to the left or top of the
      // bounds.
      case FIT_START:
        // Fit bitmap to the bounds rect, using a left/top align scale strategy
        mappedRect.set(imageRect);
        shaderMatrix.setRectToRect(imageRect, boundsRect, Matrix.ScaleToFit.START);
        shaderMatrix.mapRect(mappedRect);
        borderRect.set(mappedRect.left + borderWidth, mappedRect.top + borderWidth,
                mappedRect.right - borderWidth, mappedRect.bottom - borderWidth);
        shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
        break;

      // Handles FIT_XY, MATRIX and any other scale type by filling the whole inset bounds.
      default:
        // Simply stretch the bitmap so its aspect may change
        mappedRect.set(boundsRect);
        borderRect.set(0 + borderWidth, 0 + borderWidth, mappedRect.width() - borderWidth, mappedRect.height() - borderWidth);
        
        shaderMatrix.set(null);
        shaderMatrix.setRectToRect(imageRect, borderRect, Matrix.ScaleToFit.FILL);
        break;
    }
    // Only the bitmap variant has a shader to carry the matrix; the colour variant ignores it.
    if (shader != null) {
        shader.setLocalMatrix(shaderMatrix);
        imagePaint.setShader(shader);
    }
  }
  
  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // New bounds change every rect the matrix depends on, so the matrix is rebuilt here.
    boundsRect.set(bounds);
    updateShaderMatrix();
  }

  @Override
  public void draw(Canvas canvas) {
      // With the default fill style, the border is a full disc of circleRadius. The smaller image
      // disc drawn over it leaves a ring borderWidth wide.
      if (borderWidth  >  0) {
          canvas.drawCircle(mappedRect.left + (mappedRect.width() / 2), mappedRect.top + (mappedRect.height() / 2), circleRadius, borderPaint);
          canvas.drawCircle(borderRect.left + (borderRect.width() / 2), borderRect.top + (borderRect.height() / 2), (circleRadius - borderWidth), imagePaint);
      } else {
          // Without a border, borderRect and mappedRect share their size and centre, and the image
          // disc uses the full circleRadius.
          canvas.drawCircle(borderRect.left + (borderRect.width() / 2), borderRect.top + (borderRect.height() / 2), circleRadius, imagePaint);
      }
      
  }

  @Override
  public int getOpacity() {
      // The area outside the circle is left transparent, so the result can never be opaque.
      return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
      // Alpha and the colour filter apply only to the image disc; the border paint is unaffected.
      imagePaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
      imagePaint.setColorFilter(colorFilter);
  }

  @Override
  public int getIntrinsicWidth() {
      return bitmapWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    return bitmapHeight;
  }
  
  
    /**
     * A BitmapDrawable hands back its own bitmap without copying. Any other drawable is drawn into
     * a new ARGB_8888 bitmap at its intrinsic size, which also resets that drawable's bounds. The
     * method returns null when either intrinsic dimension is zero or less, as it is for a
     * ColorDrawable.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0  &&  height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

        }
        return bitmap;
    }
  
  /**
   * Same as the five-argument overload with a border width and colour of zero.
   */
  public static Drawable fromDrawable(Drawable drawable, float radius, ImageView.ScaleType scaleType) {
      return fromDrawable(drawable, radius, 0, 0, scaleType);
  }
  
  /**
   * Returns the argument unchanged when it is null or cannot be rasterised. A TransitionDrawable
   * is altered in place and is itself returned; any other convertible drawable is replaced by a
   * new wrapper.
   */
  public static Drawable fromDrawable(Drawable drawable, float radius, int borderWidth, int borderColor, ImageView.ScaleType scaleType) {
      TransitionDrawable transition = null;
      Bitmap bitmap = null;
      if (drawable != null) {
          if (drawable  instanceof TransitionDrawable) {
              transition = (TransitionDrawable) drawable;
              drawable = transition;

              Drawable[] layers = new Drawable[transition.getNumberOfLayers()];
              for (int i = 0; i < layers.length; i++) {
                  Drawable workingDrawable = transition.getDrawable(i);
                  
                  // Gives each layer an id equal to its index so that setDrawableByLayerId below
                  // can find that layer again.
                  transition.setId(i, i);
                  
                  // ColorDrawable layers and layers that are already wrapped are kept as they are.
                  if (workingDrawable instanceof ColorDrawable  ||  workingDrawable instanceof BorderedCircleBitmapDrawable) {
                      layers[i] = workingDrawable;
                  } else {
                      bitmap = drawableToBitmap(transition.getDrawable(i));
                      // A layer that cannot be rasterised keeps its original drawable.
                      layers[i] = bitmap == null ? workingDrawable : new BorderedCircleBitmapDrawable(bitmap, radius, borderWidth, borderColor, scaleType);
                  }                  
              }

              // Replace each layer in place, using the layer index as its id
              for (int i = 0; i < layers.length; i++) {
                  transition.setDrawableByLayerId(i, layers[i]);
              }
          } else {
              bitmap = drawableToBitmap(drawable);
              if (bitmap != null) {
                  drawable = new BorderedCircleBitmapDrawable(bitmap, radius, borderWidth, borderColor, scaleType);
              }
          }
      }      
      
      return drawable;
  }
  

  public float getCircleRadius() {
    return circleRadius;
  }
  
  public int getBorderWidth() {
    return borderWidth;
  }
  
  public int getBorderColor() {
        return borderColor;
    }

  public void setCircleRadius(float radius) {
    this.circleRadius = radius;
  }
  
  /**
   * These setters do not recompute the rects or invalidate; a new width takes effect in borderRect
   * only after the next bounds or scale-type change.
   */
  public void setBorderWidth(int width) {
      this.borderWidth = width;
    borderPaint.setStrokeWidth(borderWidth);
  }
  
  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    borderPaint.setColor(borderColor);
  }

}

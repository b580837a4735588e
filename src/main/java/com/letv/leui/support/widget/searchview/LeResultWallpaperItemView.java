/*
 * Draws one row of up to three images side by side. Each image is cropped to a rounded cell whose
 * height is four thirds of its width, and the view reports which image was tapped. onMeasure sizes
 * the cells from the available width and has fitImage scale each image to cover its cell. onDraw
 * paints each image at the offsets fitImage stored. On press, onTouchEvent uses findImageAt to
 * pick a cell and fill hitRect, and masks that image; on release inside the same cell it passes
 * the drawable and its cell index to the listener.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LeResultWallpaperItemView extends View {
    public interface OnImageClickListener {
        void onClick(Drawable drawable, int position);
    }

    /**
     * Image under the current press, or null; onDraw masks the cell whose drawable is this same
     * object.
     */
    private Drawable pressedDrawable;
    /**
     * Bounds of the pressed cell, set by findImageAt and reused both for partial redraws and for
     * the release test.
     */
    private final Rect hitRect = new Rect();
    private int measuredHeight;
    private OnImageClickListener imageClickListener;
    private Drawable[] images;
    /**
     * Per-cell draw offsets written by fitImage; the loops in setImages, onMeasure and onDraw stop
     * at three cells.
     */
    private int[] offsetsX = new int[3];
    private int[] offsetsY = new int[3];
    private int itemWidth;
    private int itemHeight;
    private final int cornerRadius;
    private final int paddingSide;
    private final int paddingTop;
    private final int paddingBottom;
    private int spacing;
    /**
     * Rounded rectangle for one cell at the origin, rebuilt in onMeasure and reused for every cell
     * by translating the canvas first.
     */
    private final Path clipPath;

    private final Paint maskPaint;
    private int maskColor;

    @SuppressWarnings("SpellCheckingInspection")
    public LeResultWallpaperItemView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public LeResultWallpaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public LeResultWallpaperItemView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public LeResultWallpaperItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        paddingSide = dpToPx(metrics, 16);
        paddingTop = dpToPx(metrics, 20);
        paddingBottom = dpToPx(metrics, 20);
        // The gap between cells equals the side padding.
        spacing = paddingSide;
        // Starting cell size only; onMeasure recomputes both from the real width.
        itemHeight = dpToPx(metrics, 133);
        itemWidth = dpToPx(metrics, 100);
        cornerRadius = dpToPx(metrics, 1);

        // recomputed from the real paddings in onMeasure
        measuredHeight = itemHeight + 16842967 + 16842969;

        // Default press mask is black at alpha 0x4d, about 30% opacity.
        maskColor = 0x4d000000;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);

        clipPath = new Path();

        setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * Keeps the caller's array and fits at most its first three entries; passing null leaves the
     * row empty on the next draw.
     */
    public void setImages(Drawable[] images) {
        this.images = images;
        if (this.images != null) {
            for (int i = 0; i < 3 && i < this.images.length; i++) {
                fitImage(i);
            }
        }
        invalidate();
    }

    /**
     * <p>Update the drawable of the index location</p>
     *
     * @param drawable this drawable need to be draw and display in LeResultWallpaperItemView
     *
     * @param index location to update
     */
    public void updateImage(Drawable drawable, int index) {
        // Does nothing for a null or empty array, an out-of-range index, or the drawable already
        // in that slot.
        if (images != null && images.length > 0 && index >= 0 && index < images.length
                && drawable != images[index]) {
            // fitImage replaces these bounds right after.
            drawable.setBounds(0, 0, itemWidth, itemHeight);
            images[index] = drawable;
            fitImage(index);
            invalidate();
        }
    }

    private void fitImage(int index) {
        int imgW = images[index].getIntrinsicWidth();
        int imgH = images[index].getIntrinsicHeight();
        // Compares cross-products instead of aspect ratios, so no division is needed; true when
        // the image is relatively wider than the cell. For a 100x133 cell and a 200x200 image,
        // 133*200=26600 > 100*200=20000, so it is scaled by 0.665 to 133x133 and offsetX =
        // round(-16.5) = -16.
        if (itemHeight * imgW > itemWidth * imgH) {  // wide
            float scale = (float) itemHeight / imgH;
            // A negative offset centres the overflow, which the clip path in onDraw trims.
            offsetsX[index] = Math.round((itemWidth - imgW * scale) * 0.5f);
            offsetsY[index] = 0;

            images[index].setBounds(0, 0, (int)(imgW * scale), itemHeight);
        } else { // narrow
            // Narrow images are scaled to the cell width and centred vertically instead.
            float scale = (float) itemWidth / imgW;
            offsetsX[index] = 0;
            offsetsY[index] = Math.round((itemHeight - imgH * scale) * 0.5f);

            images[index].setBounds(0, 0, itemWidth, (int)(imgH * scale));
        }
    }

    /**
     * Set the mask color for each item image
     *
     * @param maskColor The mask color of images.
     *                  when a image of item has been clicked, it will be set a mask on it.
     */
    public void setMaskColor(int maskColor) {
        // Only the paint changes and nothing is invalidated, so a new colour appears on the next
        // redraw.
        if (this.maskColor != maskColor) {
            this.maskColor = maskColor;
            maskPaint.setColor(this.maskColor);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Three cells and two gaps share the inner width; at 1080px width with 48px side padding
        // and spacing, (1080-96-96)/3 = 296, giving itemHeight 394.
        itemWidth = (sizeWidth - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
        itemHeight = itemWidth * 4 / 3;
        clipPath.reset();
        clipPath.addRoundRect(0, 0, itemWidth, itemHeight, cornerRadius, cornerRadius, Path.Direction.CW);

        measuredHeight = itemHeight + paddingTop + paddingBottom;
        // The height is forced to one cell row plus vertical padding, whatever the parent asked
        // for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        // The cell size may have changed, so the images are fitted again.
        if (images != null) {
            for (int i = 0; i < 3 && i < images.length; i++) {
                fitImage(i);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (images != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < images.length && i < 3; i++) {
                canvas.save();
                {
                    // Moves the origin to the cell's top-left so the shared clip path lines up.
                    canvas.translate(left, top);

                    canvas.clipPath(clipPath);

                    // The fit offset is undone after drawing so the mask below covers the cell
                    // itself, not the shifted image.
                    canvas.translate(offsetsX[i], offsetsY[i]);
                    images[i].draw(canvas);
                    canvas.translate(-offsetsX[i], -offsetsY[i]);

                    if (images[i] == pressedDrawable) {
                        canvas.drawRect(0, 0, itemWidth, itemHeight, maskPaint);
                    }
                }
                canvas.restore();
                // Advances by one cell plus the gap.
                left += itemWidth + spacing;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Defaults to consumed, so a press on an image keeps receiving the rest of the gesture.
        boolean ret = true;

        if (images != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    float x = event.getX();
                    float y = event.getY();
                    pressedDrawable = findImageAt(x, y);
                    if (pressedDrawable != null) {
                        // Only the pressed cell is redrawn, to show the mask.
                        invalidate(hitRect);
                    } else {
                        ret = super.onTouchEvent(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (pressedDrawable != null) {
                        float x = event.getX();
                        float y = event.getY();
                        Drawable rawDrawable = pressedDrawable;
                        // Cleared before the redraw so the mask is removed.
                        pressedDrawable = null;

                        invalidate(hitRect);
                        // The click counts only if the finger is released inside the cell where it
                        // went down.
                        if (hitRect.contains((int) x, (int) y)) {
                            if (imageClickListener != null) {
                                // hitRect.left minus the left padding is a multiple of itemWidth
                                // plus spacing, so this division gives the cell index.
                                int index = (hitRect.left - getPaddingLeft()) / (itemWidth + spacing);
                                imageClickListener.onClick(rawDrawable,index);
                            }
                            // Returns true without passing the release to the superclass.
                            return ret;
                        }
                    }
                    ret = super.onTouchEvent(event);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Drops the press and its mask without a click.
                    pressedDrawable = null;
                    invalidate(hitRect);
                    ret = super.onTouchEvent(event);
                    break;
                }
                default:
                    ret = super.onTouchEvent(event);
                    break;
            }
        } else {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    private Drawable findImageAt(float x, float y) {
        // Touches inside the left padding hit nothing.
        if (x > getPaddingLeft()) {
            // Worked example with paddingLeft 48, itemWidth 296 and spacing 48: x=400 gives index
            // (352)/344 = 1, and 400 < 344*2-48+48 = 688, so cell 1 is hit; x=380 gives index 0
            // but fails 380 < 344, since it falls in the gap.
            int index = (int) ((x - getPaddingLeft()) / (itemWidth + spacing));
            if (images != null && index < images.length
                    && x < (itemWidth + spacing) * (index + 1) - spacing + getPaddingLeft()
                    && y >= paddingTop && y <= measuredHeight - paddingBottom) {
                int left = (itemWidth + spacing) * index + getPaddingLeft();
                // Stored with the left padding, spanning the full view height.
                hitRect.set(left, 0, left + itemWidth, measuredHeight);
                return images[index];
            }
        }
        return null;
    }

    private static int dpToPx(DisplayMetrics metrics, int dp) {
        // Adding 0.5 before truncation rounds positive sizes to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5);
    }

    /**
     * Sets a tag associated with this view and a key. A tag can be used
     * to mark a view in its hierarchy and does not have to be unique within the
     * hierarchy. Tags can also be used to store data within a view without
     * resorting to another data structure.
     *
     * @param key A tag key
     * @param tag An Object to tag the view with
     */
    public void setTagAt(int key, Object tag) {
        putTag(key, tag);
    }

    /**
     * Tags live in this view's own SparseArray, created on first use with room for two entries; a
     * repeated key overwrites.
     */
    private void putTag(int key, Object tag) {
        if (tags == null) {
            tags = new SparseArray<Object>(2);
        }
        tags.put(key, tag);
    }

    private SparseArray<Object> tags;

    /**
     * @see #setTagAt(int ,Object)
     *
     * @return the tag at key or null if there is none
     */
    public Object getTagAt(int key) {
        // Returns null when nothing was ever stored.
        return tags != null ? tags.get(key) : null;
    }
}

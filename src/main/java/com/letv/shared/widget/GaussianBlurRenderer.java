/*
 * Takes a downscaled snapshot of the window behind a view before every frame, blurs it on request
 * and stretches it back over the view's bounds. The pre-draw listener is added by
 * onAttachedToWindow and removed by onDetachedFromWindow. Between those calls mBitmap and
 * mOffscreenCanvas are shared state, replaced whenever the scaled view size changes and freed on
 * detach.
 */
package com.letv.shared.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Draws a blurred copy of what lies behind a view as the view's background. Before each frame the
 * window's content is drawn, a quarter of its size, into an offscreen bitmap; when the drawing
 * reaches the view itself (isOffscreenCanvas), what is there so far is blurred (applyBlur), and
 * drawToCanvas then paints it under the view's own content.
 */
public class GaussianBlurRenderer {
    /**
     * Downscale factor for both the offscreen bitmap and the blur radius; a 400 x 200 view gets a
     * 100 x 50 bitmap, so the blur works on a sixteenth of the pixels.
     */
    private static final int SCALE = 4;

    private final View mView;
    private int mBlurRadius;
    private boolean mBlurEnabled = true;
    private Bitmap mBitmap;
    private Canvas mOffscreenCanvas;
    /**
     * True only while renderBehind runs root.draw, so isOffscreenCanvas can tell the capture pass
     * from the normal frame.
     */
    private boolean mRendering;
    private final int[] mLocation = new int[2];
    private final int[] mRootLocation = new int[2];
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // A hidden view skips the capture and keeps its last bitmap.
            if (mView.getVisibility() == View.VISIBLE) {
                renderBehind();
            }
            // Returning true lets the frame go ahead.
            return true;
        }
    };

    public GaussianBlurRenderer(View view) {
        mView = view;
    }

    public void setBlurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
    }

    public int getBlurRadius() {
        return mBlurRadius;
    }

    public void setBlurEnabled(boolean enabled) {
        mBlurEnabled = enabled;
    }

    public boolean getBlurEnabled() {
        return mBlurEnabled;
    }

    public void onAttachedToWindow() {
        mView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    public void onDetachedFromWindow() {
        mView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        // Recycling frees the pixels at once. Both fields are nulled so applyBlur and drawToCanvas
        // return early and the next renderBehind builds a new bitmap.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            mOffscreenCanvas = null;
        }
    }

    public boolean isOffscreenCanvas(Canvas canvas) {
        return mRendering && canvas == mOffscreenCanvas;
    }

    private void renderBehind() {
        // Math.max keeps each side at least 1, because a bitmap can't be created with a zero side,
        // as happens before the first layout.
        int width = Math.max(1, mView.getWidth() / SCALE);
        int height = Math.max(1, mView.getHeight() / SCALE);
        // The bitmap is reused while the view size maps to the same scaled size.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mOffscreenCanvas = new Canvas(mBitmap);
        }
        View root = mView.getRootView();
        mView.getLocationInWindow(mLocation);
        root.getLocationInWindow(mRootLocation);
        // Clears the last frame, since areas the root leaves undrawn would otherwise keep old
        // pixels.
        mBitmap.eraseColor(0);
        int save = mOffscreenCanvas.save();
        // The scale comes before the translation, so the offset is given in full-size window
        // pixels. For a view at (40, 300) under a root at (0, 0) the shift is (-40, -300), which
        // becomes (-10, -75) in bitmap pixels and puts the view's top-left corner at the bitmap
        // origin.
        mOffscreenCanvas.scale(1f / SCALE, 1f / SCALE);
        mOffscreenCanvas.translate(mRootLocation[0] - mLocation[0], mRootLocation[1] - mLocation[1]);
        mRendering = true;
        try {
            root.draw(mOffscreenCanvas);
        } finally {
            // Done in finally so a throwing draw still clears the flag and undoes the scale and
            // shift before the next frame.
            mRendering = false;
            mOffscreenCanvas.restoreToCount(save);
        }
    }

    /** Blurs what was drawn behind the view, with a box blur run three times (close to a Gaussian). */
    public void applyBlur() {
        if (mBitmap == null) {
            return;
        }
        // The radius is given in view pixels: 20 becomes 5 bitmap pixels, and anything below 8
        // becomes 1.
        int radius = Math.max(1, mBlurRadius / SCALE);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // Both arrays hold w * h ints and are allocated on every call.
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows into tmp, then columns back into pixels, so pixels holds the
            // result when the loop ends.
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with up to radius neighbours on each side along one axis. in and out
     * must be different arrays, because reads go on after writes begin.
     */
    static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the samples taken, so edge
                // pixels average fewer values instead of darkening. With radius 2, position 0 of a
                // line of 10 averages k = 0..2, so n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even though the top bit of p is the
                    // sign bit.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Integer division truncates each channel average toward zero.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /** Paints the blurred backdrop over the view's whole area. */
    public void drawToCanvas(Canvas canvas) {
        // mBlurEnabled is checked only here, so capture and blur still run while it is off.
        if (!mBlurEnabled || mBitmap == null) {
            return;
        }
        mSrc.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The small bitmap is stretched back to the full view size.
        mDst.set(0, 0, mView.getWidth(), mView.getHeight());
        canvas.drawBitmap(mBitmap, mSrc, mDst, null);
    }
}

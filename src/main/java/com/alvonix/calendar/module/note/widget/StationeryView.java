/*
 * Paints a note paper background from three pieces: a top image, a middle image tiled downward,
 * and a bottom image pinned to the bottom boundary. In color mode it paints a single solid color
 * instead. Each setter loads the drawables from resources, files or a color string. The image
 * setters scale heights by DisplayConfig.getRate(), and every setter sets bounds using
 * DisplayConfig.WIDTH and screen height, adding the navigation bar height when there is one.
 * onDraw uses only this stored state, so the painted area follows DisplayConfig rather than the
 * view's measured size.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.NavigationBarUtils;

import java.io.File;

public class StationeryView extends View {
    private Drawable topDrawable;
    private Drawable middleDrawable;
    private Drawable bottomDrawable;

    private int topHeight;
    private int middleHeight;
    private int bottomHeight;

    /**
     * Number of middle tiles drawn under the top piece.
     */
    private int middleRepeatCount = 0;
    private boolean isColorMode;

    private float scaleRate;
    /**
     * The y position where the bottom piece must end: the screen height, plus the navigation bar
     * height when there is one.
     */
    private int bottomBoundary;

    public StationeryView(Context context) {
        this(context, null);
    }

    public StationeryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationeryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StationeryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setStationeryResources(@DrawableRes int topResId, @DrawableRes int middleResId, @DrawableRes int bottomResId) {
        isColorMode = false;
        topDrawable = getResources().getDrawable(topResId);
        bottomDrawable = getResources().getDrawable(bottomResId);
        middleDrawable = getResources().getDrawable(middleResId);
        scaleRate = DisplayConfig.getRate();
        // The decoded pixel height times the rate. For example, 300 px at a rate of 1.5 gives 450.
        topHeight = (int) (getResourceHeight(topResId)*scaleRate);
        bottomHeight = (int) (getResourceHeight(bottomResId)*scaleRate);
        middleHeight = (int) (getResourceHeight(middleResId)*scaleRate);
        topDrawable.setBounds(0, 0, DisplayConfig.WIDTH, topHeight);
        middleDrawable.setBounds(0, 0, DisplayConfig.WIDTH, middleHeight);
        bottomDrawable.setBounds(0, 0, DisplayConfig.WIDTH, bottomHeight);
        // The vertical space left between the top and bottom pieces, which the middle tiles fill.
        int spaceHeight = DisplayConfig.screenHeight - topHeight - bottomHeight;

        if (NavigationBarUtils.hasNavigationBar(getContext())) {
            int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
            spaceHeight += navigationBarHeight;
            bottomBoundary = DisplayConfig.screenHeight + navigationBarHeight;
        } else {
            bottomBoundary = DisplayConfig.screenHeight;
        }


        // The +1 covers any remainder. Screen 1920, top 300, bottom 200 and no navigation bar
        // leave 1420. A 100 px middle then gives 15 tiles, and the bottom piece drawn last covers
        // the overflow.
        middleRepeatCount = spaceHeight / middleHeight + 1;
        // If top and bottom exceed the space, the count is negative, so onDraw's loop draws no
        // middle tiles.
        if (middleRepeatCount < 0) {
            middleHeight = 1;
        }
        invalidate();
    }

    /**
     * Nothing changes unless all three files exist and report a positive height. Any failing path
     * keeps the previous state and drawing.
     */
    public void setStationeryPaths(String topPath, String middlePath, String bottomPath) {
        isColorMode = false;
        scaleRate = DisplayConfig.getRate();
        int topFileHeight = getFileHeight(topPath);
        int middleFileHeight = getFileHeight(middlePath);
        int bottomFileHeight = getFileHeight(bottomPath);
        if (topFileHeight > 0 && middleFileHeight > 0 && bottomFileHeight > 0) {
            topHeight = (int) (getFileHeight(topPath)*scaleRate);
            middleHeight = (int) (getFileHeight(middlePath)*scaleRate);
            bottomHeight = (int) (getFileHeight(bottomPath)*scaleRate);

            topDrawable = Drawable.createFromPath(topPath);
            middleDrawable = Drawable.createFromPath(middlePath);
            bottomDrawable = Drawable.createFromPath(bottomPath);

            // If any file cannot be made into a drawable, that field is now null, and onDraw
            // paints nothing at all.
            if (topDrawable != null && middleDrawable != null && bottomDrawable != null) {
                topDrawable.setBounds(0, 0, DisplayConfig.WIDTH, topHeight);
                middleDrawable.setBounds(0, 0, DisplayConfig.WIDTH, middleHeight);
                bottomDrawable.setBounds(0, 0, DisplayConfig.WIDTH, bottomHeight);
            }
            int spaceHeight = DisplayConfig.screenHeight - topHeight - bottomHeight;
            if (NavigationBarUtils.hasNavigationBar(getContext())) {
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
                spaceHeight += navigationBarHeight;
                bottomBoundary = DisplayConfig.screenHeight + navigationBarHeight;
            } else {
                bottomBoundary = DisplayConfig.screenHeight;
            }
            middleRepeatCount = spaceHeight / middleHeight + 1;

            if (middleRepeatCount < 0) {
                middleHeight = 1;
            }
            invalidate();
        }

    }

    /**
     * A single ColorDrawable fills all three slots, and onDraw paints only the top one across the
     * full height. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setStationeryColor(String colorString) {
        isColorMode = true;
        topDrawable = new ColorDrawable(Color.parseColor(colorString));
        middleDrawable = topDrawable;
        bottomDrawable = topDrawable;
        scaleRate = DisplayConfig.getRate();

        if (NavigationBarUtils.hasNavigationBar(getContext())) {
            int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
            topDrawable.setBounds(0, 0, DisplayConfig.WIDTH, DisplayConfig.screenHeight + navigationBarHeight);
        } else {
            topDrawable.setBounds(0, 0, DisplayConfig.WIDTH, DisplayConfig.screenHeight);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted until one of the setters has supplied all three drawables.
        if (topDrawable != null && middleDrawable != null && bottomDrawable != null) {
            canvas.save();
            canvas.translate(0, 0);
            topDrawable.draw(canvas);
            canvas.restore();
            if (!isColorMode) {
                for (int i = 0; i < middleRepeatCount; i++) {
                    canvas.save();
                    // Middle tile i starts at topHeight + middleHeight * i.
                    canvas.translate(0, topHeight + middleHeight * i);
                    middleDrawable.draw(canvas);
                    canvas.restore();
                }
                canvas.save();
                // Places the bottom piece so its lower edge sits on bottomBoundary. Because it is
                // drawn last, it covers any tile that reaches past it.
                canvas.translate(0, bottomBoundary - bottomHeight);
                bottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Decodes only the image bounds, so no bitmap is allocated. The method returns -3 if decoding
     * throws.
     */
    public int getResourceHeight(@DrawableRes int pictureId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getContext().getResources(), pictureId, options);
            return options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }

    }

    /**
     * Returns -1 for an empty path, -2 when the file does not exist and -3 when decoding throws.
     * Otherwise it returns outHeight, which BitmapFactory leaves at -1 when the file is not a
     * decodable image.
     */
    public static int getFileHeight(String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            return -1;
        } else {
            File file = new File(pictureUrl);
            if (file.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(pictureUrl, options);
                    return options.outHeight;
                } catch (Exception e) {
                    return -3;
                }
            } else {
                return -2;
            }
        }
    }


}

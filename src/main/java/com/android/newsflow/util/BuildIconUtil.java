/*
 * Loads raw asset bytes and builds icon bitmaps by stacking drawables in a LayerDrawable and
 * drawing the stack onto a new ARGB_8888 bitmap of its intrinsic size. getHotWebsiteIcon and
 * generateIcon both yield the bundled default website icon. getIconBackground and
 * getShareIconBackground settle on the transparent default colour. buildFavicon puts a parsed
 * colour behind an icon, and buildLayerBitmap stacks a background, an icon and a theme-chosen
 * overlay. Null or unparsable inputs make the bitmap builders return null.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.android.newsflowcore.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BuildIconUtil {
    private static final String TAG = "BuildIconUtil";

    private static final int DEFAULT_ICON_SIZE = 24;
    public static final String DEFAULT_BACKGROUND_COLOR = "#00FFFFFF";
    public static final String NAV_A_ICON_PATH = "home/tab/icon/";
    public static final String QUICKDIAL_ICON_PATH = "home/quickdial/icon/";

    /**
     * Reads the asset fully, at most 1000 bytes per read, so a 2500-byte asset takes at least
     * three reads before read returns -1. Returns null if the asset can't be opened or read, and
     * closes both streams in finally either way.
     */
    public static byte[] getBytes(Context context, String fileName) {
        byte[] byteArray = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        try {
            AssetManager assets = context.getResources().getAssets();
            is = assets.open(fileName);
            byte[] b = new byte[1000];
            int len = 0;
            baos = new ByteArrayOutputStream(b.length);
            while ((len = is.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            byteArray = baos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArray;
    }

    /**
     * Returns DEFAULT_BACKGROUND_COLOR whatever the argument is, empty or not.
     */
    public static String getIconBackground(String color) {
        if (TextUtils.isEmpty(color)) {
        }
        return  DEFAULT_BACKGROUND_COLOR;
    }

    /**
     * Because getIconBackground returns the default string, the parse branch is skipped and the
     * result is Color.parseColor of "#00FFFFFF": white with alpha 0, fully transparent. An
     * unparsable value would only be logged, keeping the default.
     */
    public static int getShareIconBackground(String color) {
        String background = getIconBackground(color);
        int colorInt = Color.parseColor(DEFAULT_BACKGROUND_COLOR);
        if (!background.equals(DEFAULT_BACKGROUND_COLOR)) {
            try{
                colorInt = Color.parseColor(background);
            } catch (IllegalArgumentException ex) {
                LogUtil.w.alwaysPrint(TAG, "Color format is illegeal. " + background);
            }
        }

        return colorInt;
    }

    /**
     * Ignores page and returns the bundled default website icon through ResourcesUtil.
     */
    public static Bitmap getHotWebsiteIcon(String page) {
        return ResourcesUtil.getBitmap(R.drawable.news_flow_le_ic_website_icon_default);
    }

    /**
     * Falls back to the same default drawable when the first bitmap is null or has a zero width or
     * height, so callers get that icon either way unless ResourcesUtil returns null.
     */
    public static Bitmap generateIcon(String page) {
        Bitmap icon = getHotWebsiteIcon(page);
        if (icon == null || icon.getWidth() == 0 || icon.getHeight() == 0) {
            icon = ResourcesUtil.getBitmap(R.drawable.news_flow_le_ic_website_icon_default);
        }

        return icon;
    }

    /**
     * Returns null for a null or empty colour, a null icon, or a string Color.parseColor rejects;
     * "#FF0000" parses, "reddish" does not. Otherwise the colour is drawn under the icon, with
     * both layers filling the full bounds.
     */
    public static Bitmap buildFavicon(String iconBackground, Bitmap icon) {
        if (iconBackground == null || TextUtils.isEmpty(iconBackground) || icon == null) {
            return null;
        }
        Bitmap iconWithBackground = null;

        BitmapDrawable bitmapDrawable = new BitmapDrawable(icon);

        int backgroundColorInt;
        try {
            backgroundColorInt = Color.parseColor(iconBackground);
        } catch (IllegalArgumentException ex) {
            LogUtil.w.alwaysPrint(TAG, "Color format is illegeal. " + iconBackground);
            return iconWithBackground;
        }

        ColorDrawable colorDrawable = new ColorDrawable(backgroundColorInt);
        Drawable[] array = new Drawable[2];
        array[0] = colorDrawable;
        array[1] = bitmapDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(array);

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);

        // ColorDrawable reports no intrinsic size (-1), so the output takes the icon's intrinsic
        // size. createBitmap throws if that size is not positive.
        iconWithBackground = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(iconWithBackground);
        // Bounds must be set before draw; a drawable's bounds start empty, so without this nothing
        // would be drawn.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return iconWithBackground;
    }

    public static Bitmap buildLayerBitmap(Drawable background, Drawable icon) {
        Bitmap layerBitmap = null;

        // Only these two are checked; the top layer comes from the theme switch below.
        if (background == null || icon == null) {
            return null;
        }

        Drawable topLayer;
        // Every theme value except THEME_COLOR_PINK falls through to the gold overlay; only pink
        // selects the pink one.
        switch (Tools.getThemeColor()) {
            case Tools.THEME_COLOR_DEFAULT:
            case Tools.THEME_COLOR_SILVER:
            case Tools.THEME_COLOR_GOLD:
            case Tools.THEME_COLOR_SILVERWHITE:
            case Tools.THEME_COLOR_GRAY: {
                topLayer = ResourcesUtil.getDrawable(R.drawable.news_flow_share_logo_top_layer_in_screen_gold);
                break;
            }
            case Tools.THEME_COLOR_PINK: {
                topLayer = ResourcesUtil.getDrawable(R.drawable.news_flow_share_logo_top_layer_in_screen_pink);
                break;
            }

            case Tools.THEME_COLOR_TRANISH: {
                topLayer = ResourcesUtil.getDrawable(R.drawable.news_flow_share_logo_top_layer_in_screen_gold);
                break;
            }

            default: {
                topLayer = ResourcesUtil.getDrawable(R.drawable.news_flow_share_logo_top_layer_in_screen_gold);
                break;
            }
        }

        int padding = (int)ResourcesUtil.getDimension(R.dimen.news_flow_share_icon_padding_top_in_screen);
        Drawable[] array = new Drawable[3];
        array[0] = background;
        array[1] = icon;
        array[2] = topLayer;
        LayerDrawable layerDrawable = new LayerDrawable(array);

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Insets of top 16 and bottom -16 move the icon down 16 pixels without resizing it, and
        // leave the stack's intrinsic height unchanged. In a 100-pixel-tall stack the icon spans
        // 16 to 116, and the part past 100 falls outside the bitmap.
        layerDrawable.setLayerInset(1, 0, 16, 0, -16);
        layerDrawable.setLayerInset(2, 0, 0, 0, 0);

        layerBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layerBitmap);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return layerBitmap;
    }

}

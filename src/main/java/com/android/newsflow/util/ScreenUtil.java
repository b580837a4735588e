/*
 * Static helpers for screen size, unit conversion, brightness, orientation requests and status bar
 * styling. Pixel sizes come from the Activity's default display or from display metrics.
 * Brightness reads the system setting and divides it by a maximum that is looked up by reflection
 * on the power service and cached in mSystemMaxScreenBrightness. The status bar methods all end in
 * updateStatusBar, which sets the window's bar color and then calls setStatusBarColor to apply the
 * icon color through a reflectively invoked window method.
 */
package com.android.newsflow.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

public class ScreenUtil {
    public static final float MAX_BRIGHTNESS_VALUE = 1.0f;
    public static final float DEFAULT_BRIGHTNESS_VALUE = 0.5f;
    /**
     * Cached device maximum brightness. 0 means not yet known. This class only stores a positive
     * value into it, so the reflective lookup repeats on each call until one succeeds.
     */
    public static float mSystemMaxScreenBrightness = 0;

    /**
     * The metrics describe the display in its current rotation, so height and width swap when the
     * device rotates.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Measures content as one unbroken line with the TextView's paint (typeface, text size),
     * rounded to whole pixels. The view's own text is not read or changed.
     */
    public static int measureStringWidth(TextView textView, CharSequence content) {
        return Math.round(Layout.getDesiredWidth(content, textView.getPaint()));
    }

    /**
     * Get the dpi from the pixel value
     */
    public static float dpiFromPx(int size, DisplayMetrics metrics) {
        // Ratio of the display dpi to the 160 dpi baseline. For example, at 480 dpi the ratio is
        // 3, so 300 px gives 100.
        float densityRatio = (float) metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (size / densityRatio);
    }

    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        // applyDimension multiplies dp by metrics.density, and Math.round picks the nearest pixel.
        // For example, 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int pxFromSp(float sp, DisplayMetrics metrics) {
        // Uses scaledDensity instead of density, so the result also follows the user's font scale.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    public static boolean isOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 得到屏幕显示密度
     */
    public static float getScreenDensity(Context context) {
        context.getResources();
        // Reads Resources.getSystem() rather than the context's resources, so the density is the
        // system-wide value whatever the context's configuration.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 得到系统亮度
     */
    public static float getSystemScreenBrightness(Context context) {
        float result = ScreenUtil.DEFAULT_BRIGHTNESS_VALUE;
        try {
            // Reads the raw brightness setting and divides by the device maximum, so a setting of
            // 128 on a device whose maximum is 255 gives about 0.50. If the read fails, or the
            // maximum is still 0 and the division yields a non-finite value, the method falls
            // back to DEFAULT_BRIGHTNESS_VALUE.
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)
                    / getSystemMaxScreenBrightness(context);
            if (Float.isNaN(result) || Float.isInfinite(result)) {
                result = ScreenUtil.DEFAULT_BRIGHTNESS_VALUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ScreenUtil.DEFAULT_BRIGHTNESS_VALUE;
        }
        return result;
    }

    /**
     * 获取最大亮度
     */
    public static float getSystemMaxScreenBrightness(Context context) {
        // The reflective call runs only while the cache is non-positive. A non-null result is
        // parsed from its string form, so 255 becomes 255.0f. A non-numeric string makes
        // Float.parseFloat throw, which getSystemScreenBrightness catches. A zero or negative
        // result leaves the cache at its old value.
        if (mSystemMaxScreenBrightness <= 0) {
            Object object = ReflectUtils.invokeMethod(context.getSystemService(Context.POWER_SERVICE), "getMaximumScreenBrightnessSetting", null, null);
            if (object != null) {
                float maxBrightness = Float.parseFloat(object.toString());

                if (maxBrightness > 0) {
                    mSystemMaxScreenBrightness = maxBrightness;
                }
            }
        }

        return mSystemMaxScreenBrightness;
    }

    /**
     * 得到状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the framework's status_bar_height dimen by name. getIdentifier returns 0 when
        // it is absent, and then the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean isLandScape(Activity activity) {
        // Compares the current display size instead of the configuration, so a square display
        // counts as landscape.
        return ScreenUtil.getScreenHeight(activity) <= ScreenUtil.getScreenWidth(activity);
    }

    /**
     * 更新状态栏背景颜色及icon 颜色
     *
     * @param activity     Activity.
     * @param statusBarClr 状态栏背景色
     * @param iconColor    状态栏icon颜色, 固定为#FF000000 or #FFFFFFFF
     */
    public static void updateStatusBar(Activity activity, int statusBarClr, int iconColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarClr);
        setStatusBarColor(window, statusBarClr, iconColor);
    }

    public static void updateStatusBarResource(Activity activity) {
        updateStatusBarResource(activity, 0, 0);
    }

    public static void updateStatusBarResource(Activity activity, @ColorRes int lightResId, @ColorRes int nightResId) {
        if (activity != null) {
            int normalClr = 0;
            int nightClr = 0;

            // A resource id of 0 yields color 0, which is fully transparent. The no-argument
            // overload therefore gives a transparent bar, with icon color chosen by isFlagOne().
            normalClr = (lightResId == 0) ? 0 : activity.getResources().getColor(lightResId);
            nightClr = (nightResId == 0) ? 0 : activity.getResources().getColor(nightResId);

            if (!SettingsManager.getInstance().isFlagOne()) {
                updateStatusBar(activity, normalClr, Color.BLACK);
            } else {
                updateStatusBar(activity, nightClr, Color.WHITE);
            }
        }
    }

    /**
     * Sets the status bar icon color through reflection.
     *
     * @param color     not used.
     * @param iconColor the icon color to apply.
     */
    public static void setStatusBarColor(Window window, @ColorInt int color, @ColorInt int iconColor) {
        ReflectUtils.invokeMethod(window, "setStatusBarIconColor", new Class[]{Integer.TYPE},
                new Object[]{iconColor});
    }

    public static void requestLandscape(Activity activity) {
        // setRequestedOrientation is called only when the requested value differs, so repeated
        // calls with the same target do nothing. The methods below follow the same pattern.
        final int ori = activity.getRequestedOrientation();
        if (ori != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void requestPortrait(Activity activity) {
        final int ori = activity.getRequestedOrientation();
        if (ori != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public static void requestPortraitWithoutSensor(Activity activity) {
        final int ori = activity.getRequestedOrientation();
        if (ori != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void requestAutoRotate(Activity activity) {
        final int ori = activity.getRequestedOrientation();
        if (ori != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static void requestSpecifyOrientation(Activity activity, int orientation) {
        final int ori = activity.getRequestedOrientation();
        if (ori != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        // The same dp conversion as pxFromDp, but it uses the context's own metrics. Adding 0.5
        // before the int cast rounds non-negative results half up. For example, 10 dp at density
        // 2.75 gives (int) 28.0 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getActionBarSize(Context context) {
        int dimension = 0;

        if (context != null) {
            TypedValue typedValue = new TypedValue();
            int[] abSzAttr = new int[]{android.R.attr.actionBarSize};

            // Resolves actionBarSize through the context's theme and recycles the array after
            // reading. getDimensionPixelSize returns -1 when no value is found, while a null
            // context returns 0.
            TypedArray array = context.obtainStyledAttributes(typedValue.data, abSzAttr);
            dimension = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        return dimension;
    }

    public static float getFloat(float value, float min, float max) {
        // Clamps value into [min, max]. For example, getFloat(1.4f, 0f, 1f) gives 1.0. If min
        // exceeds max, the result is max.
        return Math.min(max, Math.max(min, value));
    }

    public static void updateStatusBarForChromeActivity(Activity activity, boolean isApplyColor, int backgroundType) {
        int nightTextColor = Color.BLACK;
        int statusbarBackgroundColor;
        // When isFlagOne() is true, the night tab layout color with white icons is used, whatever
        // isApplyColor and backgroundType are.
        if (SettingsManager.getInstance().isFlagOne()) {
            statusbarBackgroundColor = activity.getColor(R.color.news_flow_tab_layout_background_color_night);
            nightTextColor = Color.WHITE;
        } else {
            // Here nightTextColor briefly holds the background. It is black when backgroundType is
            // 1 and the tab layout color otherwise. It is copied to the bar, and then
            // nightTextColor is reset to white for the icons. Without isApplyColor, the bar takes
            // the custom action bar color and the icons stay black.
            if (isApplyColor) {
                if (backgroundType != 1) {
                    nightTextColor = activity.getColor(R.color.news_flow_tab_layout_background_color);
                }
                statusbarBackgroundColor = nightTextColor;
                nightTextColor = Color.WHITE;
            } else {
                statusbarBackgroundColor = activity.getColor(R.color.news_flow_custom_action_bar_color);
            }
        }
        ScreenUtil.updateStatusBar(activity, statusbarBackgroundColor, nightTextColor);
    }
}

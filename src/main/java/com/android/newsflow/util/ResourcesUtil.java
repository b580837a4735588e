/*
 * Thin static wrappers that resolve strings, colors, drawables, bitmaps, arrays, dimensions and
 * color state lists through the application context from ApplicationStatus, so callers need no
 * Context of their own.
 */
package com.android.newsflow.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.newsflow.base.ApplicationStatus;

public class ResourcesUtil {

  public static final String getString(int resId) {
    return ApplicationStatus.getApplicationContext().getResources().getString(resId);
  }

  /**
   * Resources.getString(int, Object...) treats defValue as a format argument, not a fallback: a
   * string "%s items" with "3" gives "3 items".
   */
  public static final String getString(int resId, String defValue) {
    return ApplicationStatus.getApplicationContext().getResources().getString(resId, defValue);
  }

  public static final int getColor(int colorId) {
    return ApplicationStatus.getApplicationContext().getResources().getColor(colorId);
  }

  public static final Drawable getDrawable(int drawable) {
    return ApplicationStatus.getApplicationContext().getResources().getDrawable(drawable);
  }

  /**
   * The cast throws ClassCastException when the resource is not a BitmapDrawable, such as a shape
   * drawable. The null check covers only a null drawable.
   */
  public static Bitmap getBitmap(int resId) {
    BitmapDrawable bd = (BitmapDrawable) ApplicationStatus.getApplicationContext().getResources().getDrawable(resId);
    if (bd != null) {
      return bd.getBitmap();
    }
    return null;
  }

  public static final String[] getStringArray(int resId) {
    return ApplicationStatus.getApplicationContext().getResources().getStringArray(resId);
  }

  /**
   * Returns the dimension converted to pixels for the current display metrics, as a float.
   */
  public static final float getDimension(int id) {
    return ApplicationStatus.getApplicationContext().getResources().getDimension(id);
  }

  /**
   * Resolves the list with no theme, passing null.
   */
  public static ColorStateList getColorStateList(int id) {
    return ApplicationStatus.getApplicationContext().getResources().getColorStateList(id, null);
  }
}

/*
 * Draws today's short weekday name and day of the month onto a copy of a bitmap resource, with
 * position and style taken from an XML theme resource. renderWeekAndDay decodes the image, copies
 * it to a mutable ARGB_8888 bitmap, reads a ThemeConfig through parseTheme and draws each text
 * only when its theme values are set. parseTheme fills the config from known tag names and returns
 * null on any error; the renderer then uses an empty config, which draws nothing.
 */
package com.alvonix.calendar.module.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;

public class WidgetThemeRenderer {

  public static Bitmap renderWeekAndDay(Context context, int resId, int themeResId) {
    Bitmap origin = BitmapFactory.decodeResource(context.getResources(), resId);
    // Drawing needs a mutable bitmap, so the decoded image is copied with the mutable flag set.
    Bitmap bitmap = origin.copy(Bitmap.Config.ARGB_8888, true);
    Canvas canvas = new Canvas();
    canvas.setBitmap(bitmap);
    Calendar c = Calendar.getInstance();
    SimpleDateFormat fmt = new SimpleDateFormat("E");
    String weekStr = fmt.format(c.getTime());
    String dayStr = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    float textX;
    float textY;

    TextPaint paint = new TextPaint();
    Rect rect = new Rect();
    paint.setAntiAlias(true);
    canvas.save();
    Log.d("calendar", "start work on bitmpa,weekStr=" + weekStr + "," + dayStr);
    ThemeConfig themeConfig = parseTheme(context, themeResId);
    if (themeConfig == null) {
      themeConfig = new ThemeConfig();
    }
    // A value of 0 in any of the three counts as unset, so a zero top margin or a zero (fully
    // transparent) color skips the week text.
    if (themeConfig.weekMarginTop != 0 && themeConfig.weekTextColor != 0
        && themeConfig.weekTextSize != 0) {
      paint.setColor(themeConfig.weekTextColor);
      paint.setTextSize(themeConfig.weekTextSize);
      paint.setTypeface(Typeface.create(themeConfig.weekFont, Typeface.NORMAL));
      paint.getTextBounds(weekStr, 0, weekStr.length(), rect);
      // Centres the text bounds horizontally and then shifts them by the left margin, with integer
      // halving. Example: width 200 and bounds from 2 to 42 give 100 - 2 - 20 = 78, plus the
      // margin.
      textX = bitmap.getWidth() / 2 - rect.left - (rect.right - rect.left) / 2 + themeConfig.weekMarginLeft;
      // The bounds top is negative above the baseline, so subtracting it puts the top of the
      // glyphs at the margin: margin 10 and top -30 give a baseline at 40.
      textY = themeConfig.weekMarginTop - rect.top;
      Log.d("calendar", "week x is" + textX + "  and y is" + textY);
      canvas.drawText(weekStr, textX, textY, paint);
    }
    if (themeConfig.dayMarginTop != 0 && themeConfig.dayTextColor != 0 && themeConfig.dayTextSize
        != 0) {
      paint.setColor(themeConfig.dayTextColor);
      paint.setTextSize(themeConfig.dayTextSize);
      paint.setTypeface(Typeface.create(themeConfig.dayFont, Typeface.NORMAL));
      paint.getTextBounds(dayStr, 0, dayStr.length(), rect);
      textX = bitmap.getWidth() / 2 - rect.left - (rect.right - rect.left) / 2 + themeConfig.dayMarginLeft;
      textY = themeConfig.dayMarginTop - rect.top;
      Log.d("calendar", "day x is" + textX + "  and y is" + textY);
      canvas.drawText(dayStr, textX, textY, paint);
    }
    canvas.restore();
    canvas.setBitmap(null);
    return bitmap;
  }

  public static ThemeConfig parseTheme(Context context, int resId) {
    ThemeConfig themeConfig = new ThemeConfig();
    XmlPullParser parser = context.getResources().getXml(resId);
    try {
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG: {
            if ("week_margin_top".equals(parser.getName())) {
              // nextText leaves the parser on the matching end tag, so the later name checks in
              // this case cannot match again, and next() then moves past it.
              themeConfig.setWeekMarginTop(Float.valueOf(parser.nextText()));
            }
            if ("week_margin_left".equals(parser.getName())) {
              themeConfig.setWeekMarginLeft(Float.valueOf(parser.nextText()));
            }
            if ("week_font".equals(parser.getName())) {
              themeConfig.setWeekFont(parser.nextText());
            }
            if ("week_text_size".equals(parser.getName())) {
              themeConfig.setWeekTextSize(Float.valueOf(parser.nextText()));
            }
            if ("week_text_color".equals(parser.getName())) {
              // Color.parseColor throws IllegalArgumentException on text it cannot read, as
              // Float.valueOf throws NumberFormatException, and the catch below turns either into
              // a null result.
              themeConfig.setWeekTextColor(Color.parseColor(parser.nextText()));
            }
            if ("day_margin_top".equals(parser.getName())) {
              themeConfig.setDayMarginTop(Float.valueOf(parser.nextText()));
            }
            if ("day_margin_left".equals(parser.getName())) {
              themeConfig.setDayMarginLeft(Float.valueOf(parser.nextText()));
            }
            if ("day_font".equals(parser.getName())) {
              themeConfig.setDayFont(parser.nextText());
            }
            if ("day_text_size".equals(parser.getName())) {
              themeConfig.setDayTextSize(Float.valueOf(parser.nextText()));
            }
            if ("day_text_color".equals(parser.getName())) {
              themeConfig.setDayTextColor(Color.parseColor(parser.nextText()));
            }
          }
          break;
          default:
            break;
        }
        eventType = parser.next();
      }
      Log.d("calendar", "retrn theme=" + themeConfig);
      return themeConfig;
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.d("calendar", "retrn null");
    return null;
  }

  /**
   * Holds the parsed theme values; unset fields keep 0 or null, and renderWeekAndDay treats a 0 as
   * missing.
   */
  public static class ThemeConfig {

    float weekMarginTop;
    float weekMarginLeft;
    String weekFont;
    float weekTextSize;
    int weekTextColor;

    float dayMarginTop;
    float dayMarginLeft;
    String dayFont;
    float dayTextSize;
    int dayTextColor;

    public void setWeekMarginTop(float weekMarginTop) {
      this.weekMarginTop = weekMarginTop;
    }

    public void setWeekMarginLeft(float weekMarginLeft) {
      this.weekMarginLeft = weekMarginLeft;
    }

    public void setWeekFont(String weekFont) {
      this.weekFont = weekFont;
    }

    public void setWeekTextSize(float weekTextSize) {
      this.weekTextSize = weekTextSize;
    }

    public void setWeekTextColor(int weekTextColor) {
      this.weekTextColor = weekTextColor;
    }

    public void setDayMarginTop(float dayMarginTop) {
      this.dayMarginTop = dayMarginTop;
    }

    public void setDayMarginLeft(float dayMarginLeft) {
      this.dayMarginLeft = dayMarginLeft;
    }

    public void setDayFont(String dayFont) {
      this.dayFont = dayFont;
    }

    public void setDayTextSize(float dayTextSize) {
      this.dayTextSize = dayTextSize;
    }

    public void setDayTextColor(int dayTextColor) {
      this.dayTextColor = dayTextColor;
    }
  }
}

/*
 * Turns a compact style string into a GradientDrawable. parse fills the fields one entry at a
 * time, and toDrawable reads them to build a solid or gradient shape with corner radii, an
 * optional stroke, a size and gradient settings. Colors start at 1 and gradientType at -1, so
 * toDrawable can tell values that were never given from ones that were. Call parse first; each
 * toDrawable call then builds a new drawable.
 */
package cn.com.xy.sms.sdk.ui.popu.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ShapeStyle
{
  private float bottomLeftRadius;
  private float bottomRightRadius;
  private int centerColor = 1;
  private int dashGap;
  private int dashWidth;
  private int endColor = 1;
  private int gradientCenterX = 0;
  private int gradientCenterY = 0;
  private int gradientRadius = 0;
  /**
   * -1 keeps the drawable's own gradient type, because only values of 0 and above reach
   * setGradientType.
   */
  private int gradientType = -1;
  private int height = 0;
  private int orientation = 0;
  private int shapeType;
  private int startColor = 1;
  private int strokeColor = 1;
  private int strokeWidth;
  private float topLeftRadius = 0.0F;
  private float topRightRadius = 0.0F;
  private int width = 0;

  // Parses a ';'-separated style spec where each entry is a key prefix followed by its value.
  public static ShapeStyle parse(Context context, String style)
  {
    ShapeStyle shapeStyle;
    // A null style gives null, while an empty string gives a style with all defaults, since its
    // single entry matches no prefix.
    if (style == null)
    {
      shapeStyle = null;
      return shapeStyle;
    }
    shapeStyle = null;
    try
    {
      shapeStyle = new ShapeStyle();
      // For example, "TL8;S#FFFFFF;E#000000;A2" sets the top-left radius from 8 through dp2px,
      // white as the start color, black as the end color and orientation 2, which toDrawable maps
      // to TOP_BOTTOM.
      String[] entries = style.split(";");
      int count = entries.length;
      int index = 0;
      // An exception from Integer.parseInt or Color.parseColor leaves the loop, so entries after a
      // malformed one are never read.
      while (index < count)
      {
        String entry = entries[index];
        // Two-letter prefixes are tested before one-letter ones, so "SC#FF0000" sets strokeColor
        // rather than startColor, and "CX12" sets gradientCenterX rather than centerColor; moving
        // a one-letter test up would capture those entries. Radii, gradient center, gradient
        // radius, width and height go through ViewUtil.dp2px, while stroke width, dash width and
        // dash gap are used as given. Entries with an unknown prefix are skipped.
        if (entry.startsWith("TL"))
          shapeStyle.topLeftRadius = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("TR"))
          shapeStyle.topRightRadius = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("BL"))
          shapeStyle.bottomLeftRadius = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("BR"))
          shapeStyle.bottomRightRadius = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("TP"))
          shapeStyle.shapeType = Integer.parseInt(entry.substring(2));
        else if (entry.startsWith("SC"))
          shapeStyle.strokeColor = Color.parseColor(entry.substring(2));
        else if (entry.startsWith("SW"))
          shapeStyle.strokeWidth = Integer.parseInt(entry.substring(2));
        else if (entry.startsWith("DW"))
          shapeStyle.dashWidth = Integer.parseInt(entry.substring(2));
        else if (entry.startsWith("DG"))
          shapeStyle.dashGap = Integer.parseInt(entry.substring(2));
        else if (entry.startsWith("CX"))
          shapeStyle.gradientCenterX = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("CY"))
          shapeStyle.gradientCenterY = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("GT"))
          shapeStyle.gradientType = Integer.parseInt(entry.substring(2));
        else if (entry.startsWith("GR"))
          shapeStyle.gradientRadius = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(2)));
        else if (entry.startsWith("W"))
          shapeStyle.width = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(1)));
        else if (entry.startsWith("H"))
          shapeStyle.height = ViewUtil.dp2px(context, Integer.parseInt(entry.substring(1)));
        else if (entry.startsWith("S"))
          shapeStyle.startColor = Color.parseColor(entry.substring(1));
        else if (entry.startsWith("C"))
          shapeStyle.centerColor = Color.parseColor(entry.substring(1));
        else if (entry.startsWith("E"))
          shapeStyle.endColor = Color.parseColor(entry.substring(1));
        else if (entry.startsWith("A"))
          shapeStyle.orientation = Integer.parseInt(entry.substring(1));
        index++;
      }
    }
    catch (Throwable e)
    {
      // keeps whatever was parsed before the malformed entry
    }
    return shapeStyle;
  }

  public final Drawable toDrawable()
  {
    GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    // Values 0 to 7 pick a direction; any other value keeps LEFT_RIGHT.
    switch (this.orientation)
    {
    case 0:
      gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
      break;
    case 1:
      gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
      break;
    case 2:
      gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
      break;
    case 3:
      gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
      break;
    case 4:
      gradientOrientation = GradientDrawable.Orientation.TL_BR;
      break;
    case 5:
      gradientOrientation = GradientDrawable.Orientation.TR_BL;
      break;
    case 6:
      gradientOrientation = GradientDrawable.Orientation.BL_TR;
      break;
    case 7:
      gradientOrientation = GradientDrawable.Orientation.BR_TL;
      break;
    default:
      break;
    }
    // 1 marks a color that was not set
    int[] colors;
    // The center color is used only together with both start and end colors. Start and end alone
    // give a two-stop gradient. Any other mix falls through to a solid fill or to null; for
    // example, S and C without E give colors == null and a solid startColor.
    if ((this.centerColor != 1) && (this.startColor != 1) && (this.endColor != 1))
      colors = new int[] { this.startColor, this.centerColor, this.endColor };
    else if ((this.endColor != 1) && (this.startColor != 1))
      colors = new int[] { this.startColor, this.endColor };
    else
      colors = null;
    GradientDrawable drawable = null;
    try
    {
      try
      {
        if (colors != null)
        {
          drawable = new GradientDrawable(gradientOrientation, colors);
          // The shape type is applied only to gradients, so a solid fill keeps GradientDrawable's
          // default rectangle.
          drawable.setShape(this.shapeType);
        }
        else if (this.startColor != 1)
        {
          drawable = new GradientDrawable();
          drawable.setColor(this.startColor);
        }
      }
      catch (Throwable e)
      {
      }
      // Without a start color no drawable is built, and the caller gets null even if a stroke or
      // radii were given.
      if (drawable == null)
        return null;
      // The array holds an x and a y radius for each corner, in the order top-left, top-right,
      // bottom-right, bottom-left, so each value appears twice.
      drawable.setCornerRadii(new float[] { this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius });
      // If dash width and dash gap are left at 0, the stroke is a solid line.
      if (this.strokeColor != 1)
        drawable.setStroke(this.strokeWidth, this.strokeColor, this.dashWidth, this.dashGap);
      // The size is set only when both sides are positive. For the gradient center below,
      // gradientCenterX 30 with width 60 gives a fraction of 0.5.
      if ((this.width > 0) && (this.height > 0))
        drawable.setSize(this.width, this.height);
      // The gradient center is applied only when both coordinates and both sides are positive,
      // as the fraction of the size that the drawable takes.
      if ((this.gradientCenterX > 0) && (this.gradientCenterY > 0) && (this.width > 0) && (this.height > 0))
        drawable.setGradientCenter((float) this.gradientCenterX / this.width, (float) this.gradientCenterY / this.height);
      if (this.gradientType >= 0)
        drawable.setGradientType(this.gradientType);
      // A radius of 0 or less leaves the drawable's own gradient radius in place.
      if (this.gradientRadius > 0)
        drawable.setGradientRadius(this.gradientRadius);
      return drawable;
    }
    catch (Throwable e)
    {
      // A failure while configuring the drawable returns null instead of a partly configured
      // drawable.
      return null;
    }
  }
}

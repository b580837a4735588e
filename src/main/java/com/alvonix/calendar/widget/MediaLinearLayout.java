/*
 * A LinearLayout with no behaviour of its own; the two-argument constructor passes -1 as the
 * default style attribute.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MediaLinearLayout extends LinearLayout {
  public MediaLinearLayout(Context context) {
    this(context, null);
  }

  public MediaLinearLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public MediaLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

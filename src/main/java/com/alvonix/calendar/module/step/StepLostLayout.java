/*
 * A RelativeLayout whose constructors all inflate the step_lost_tips layout into itself, so
 * placing it in a layout shows that content with no other code.
 */
package com.alvonix.calendar.module.step;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;

public class StepLostLayout extends RelativeLayout {

  private Context mContext;

  public StepLostLayout(Context context) {
    this(context, null);
  }

  public StepLostLayout(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Both shorter constructors end here. Inflating with attachToRoot true adds the inflated views
   * as children of this layout.
   */
  public StepLostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.step_lost_tips, this, true);
  }



}

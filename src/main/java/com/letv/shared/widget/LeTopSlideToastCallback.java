/*
 * Declares two no-argument callbacks, onShow and onDismiss, for implementers.
 */
package com.letv.shared.widget;

public abstract interface LeTopSlideToastCallback
{
  public abstract void onDismiss();

  public abstract void onShow();
}

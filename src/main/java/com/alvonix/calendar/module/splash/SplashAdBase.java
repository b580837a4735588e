/*
 * Holds the activity, container and SplashView shared by splash ad loaders; subclasses implement
 * loadAD and read these through the protected getters.
 */
package com.alvonix.calendar.module.splash;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class SplashAdBase {

  private ViewGroup mContainer;
  private Activity mActivity;
  private SplashView splashView;

  public SplashAdBase(Activity activity, ViewGroup container, SplashView splashView) {
    mContainer = container;
    mActivity = activity;
    this.splashView = splashView;
  }

  public abstract void loadAD();

  protected ViewGroup getContainer() {
    return mContainer;
  }

  protected Activity getActivity() {
    return mActivity;
  }

  protected SplashView getSplashView() {
    return splashView;
  }

  /**
   * Empties the container and drops all three references, so the getters return null afterwards;
   * subclasses override this and call super.
   */
  public void destroy() {
    if (mContainer != null) {
      mContainer.removeAllViews();
      mContainer = null;
    }
    mActivity = null;
    splashView = null;
  }
}

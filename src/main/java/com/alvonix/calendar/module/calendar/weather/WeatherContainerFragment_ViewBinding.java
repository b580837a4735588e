/*
 * Binds WeatherContainerFragment's title, pager, indicator, background layout and weather
 * ViewStubs by id, and wires the plus and settings images to the fragment's click methods. The
 * constructor must run after the fragment's view exists, since every lookup is required and throws
 * if an id is missing or the type differs. unbind clears the fragment's fields and removes both
 * click listeners, and it may be called only once.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherPagerIndicator;
import com.alvonix.calendar.module.calendar.weather.widget.WeatherViewPager;

public class WeatherContainerFragment_ViewBinding implements Unbinder {
  private WeatherContainerFragment target;

  /**
   * Kept so unbind can detach the click listener; the plus image is also stored in the fragment as
   * plusImg.
   */
  private View plusImgView;

  /**
   * The settings image has a click handler but no fragment field, so this reference is the only
   * one kept.
   */
  private View settingImgView;

  @UiThread
  public WeatherContainerFragment_ViewBinding(final WeatherContainerFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.weather_container_title, "field 'titleTxt'", TextView.class);
    // The first lookup returns a plain View so the same object can be both cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.weather_container_plus_img, "field 'plusImg' and method 'plugImgClick'");
    target.plusImg = Utils.castView(view, R.id.weather_container_plus_img, "field 'plusImg'", ImageView.class);
    plusImgView = view;
    // Butter Knife's debouncing listener drops a click that follows another too quickly, so
    // plugImgClick runs once per rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plugImgClick();
      }
    });
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.weather_pager_indicator, "field 'pagerIndicator'", WeatherPagerIndicator.class);
    target.weatherViewPager = Utils.findRequiredViewAsType(source, R.id.weather_view_pager, "field 'weatherViewPager'", WeatherViewPager.class);
    target.allViewLayout = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allViewLayout'", FrameLayout.class);
    // The stubs are stored uninflated; whether each weather layer is inflated is left to the
    // fragment.
    target.sunnyViewStub = Utils.findRequiredViewAsType(source, R.id.weather_sunny_view_stub, "field 'sunnyViewStub'", ViewStub.class);
    target.sunnyNightViewStub = Utils.findRequiredViewAsType(source, R.id.weather_sunny_night_view_stub, "field 'sunnyNightViewStub'", ViewStub.class);
    target.cloudViewStub = Utils.findRequiredViewAsType(source, R.id.weather_cloud_view_stub, "field 'cloudViewStub'", ViewStub.class);
    target.snowViewStub = Utils.findRequiredViewAsType(source, R.id.weather_snow_view_stub, "field 'snowViewStub'", ViewStub.class);
    target.rainViewStub = Utils.findRequiredViewAsType(source, R.id.weather_rain_view_stub, "field 'rainViewStub'", ViewStub.class);
    target.hazeViewStub = Utils.findRequiredViewAsType(source, R.id.weather_haze_view_stub, "field 'hazeViewStub'", ViewStub.class);
    target.windViewStub = Utils.findRequiredViewAsType(source, R.id.weather_wind_view_stub, "field 'windViewStub'", ViewStub.class);
    // No field is assigned here; the view is looked up only to attach settingImgClick.
    view = Utils.findRequiredView(source, R.id.weather_container_setting_img, "method 'settingImgClick'");
    settingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingImgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherContainerFragment target = this.target;
    // A repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.plusImg = null;
    target.pagerIndicator = null;
    target.weatherViewPager = null;
    target.allViewLayout = null;
    target.sunnyViewStub = null;
    target.sunnyNightViewStub = null;
    target.cloudViewStub = null;
    target.snowViewStub = null;
    target.rainViewStub = null;
    target.hazeViewStub = null;
    target.windViewStub = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    plusImgView.setOnClickListener(null);
    plusImgView = null;
    settingImgView.setOnClickListener(null);
    settingImgView = null;
  }
}

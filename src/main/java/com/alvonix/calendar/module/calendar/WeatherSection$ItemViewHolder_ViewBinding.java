/*
 * Connects a WeatherSection.ItemViewHolder to the views of one inflated weather card, and later
 * releases them. The constructor looks up fourteen views by id in the source view and stores each
 * one in the matching holder field. unbind clears those same fields and drops the holder, so it
 * can run only once per binding.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WeatherSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private WeatherSection.ItemViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is a required one, so the binding fails here, not at
   * first use, if the layout lacks one of these ids or holds a view of another type.
   */
  @UiThread
  public WeatherSection$ItemViewHolder_ViewBinding(WeatherSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when that view is missing.
    target.temTxt = Utils.findRequiredViewAsType(source, R.id.item_home_weather_card_tem_txt, "field 'temTxt'", TextView.class);
    target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.item_home_weather_card_weather_img, "field 'weatherIcon'", ImageView.class);
    target.weatherDes = Utils.findRequiredViewAsType(source, R.id.item_home_weather_card_tem_des_txt, "field 'weatherDes'", TextView.class);
    target.minMaxTemTxt = Utils.findRequiredViewAsType(source, R.id.item_home_weather_card_tem_maxmin_txt, "field 'minMaxTemTxt'", TextView.class);
    target.aqiTxt = Utils.findRequiredViewAsType(source, R.id.item_home_weather_card_tem_aqi_txt, "field 'aqiTxt'", TextView.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.item_home_weather_location_txt, "field 'locationTxt'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.item_home_weather_location_item_layout, "field 'locationLayout'", RelativeLayout.class);
    target.locationMainLayout = Utils.findRequiredViewAsType(source, R.id.item_home_weather_location_layout, "field 'locationMainLayout'", RelativeLayout.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.item_home_weather_share_img, "field 'shareImg'", ImageView.class);
    target.humidityTxt = Utils.findRequiredViewAsType(source, R.id.item_home_weather_humidity_txt, "field 'humidityTxt'", TextView.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.item_home_weather_all_view, "field 'allView'", RelativeLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.item_home_weather_empty, "field 'emptyLayout'", RelativeLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.item_home_weather_right_layout, "field 'rightLayout'", RelativeLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.item_home_weather_left_layout, "field 'leftLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the holder into a local before clearing the field, so the nulling below still has a
    // target.
    WeatherSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a repeated call hits the exception above.
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the old view hierarchy
    // reachable.
    target.temTxt = null;
    target.weatherIcon = null;
    target.weatherDes = null;
    target.minMaxTemTxt = null;
    target.aqiTxt = null;
    target.locationTxt = null;
    target.locationLayout = null;
    target.locationMainLayout = null;
    target.shareImg = null;
    target.humidityTxt = null;
    target.allView = null;
    target.emptyLayout = null;
    target.rightLayout = null;
    target.leftLayout = null;
  }
}

/*
 * Binds views from WeatherHomeFragment's layout into the fragment's fields, wires two debounced
 * click handlers, and undoes all of it in unbind. The constructor looks up each id under the
 * source view, and Utils throws if a required view is missing or has the wrong type, so the layout
 * must contain every listed id. The two clickable views are kept in fields of this binder so that
 * unbind can detach their listeners. unbind may run only once; a second call throws.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class WeatherHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private WeatherHomeFragment target;

  /**
   * Kept only so unbind can remove its click listener; the fragment holds the same view as
   * mShowDetail.
   */
  private View viewDetailHourlyWeather;

  /**
   * The fragment has no field for the more-detail view, so this is the only reference used to
   * clear its listener.
   */
  private View viewMoreWeatherDetail;

  /**
   * Runs on the main thread. source is the root view that every id is searched under, so it must
   * be the inflated fragment layout, not an inner container.
   */
  @UiThread
  public WeatherHomeFragment_ViewBinding(final WeatherHomeFragment target, View source) {
    this.target = target;

    // Reused for the two views that need a click listener, one of which also fills a field.
    View view;
    // Each description string names the field, and Utils uses it in the exception message when the
    // view is absent or of another class.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.weather_home_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mWeatherViewCurrent = Utils.findRequiredViewAsType(source, R.id.weather_view_current, "field 'mWeatherViewCurrent'", RelativeLayout.class);
    target.mCurrentTemp = Utils.findRequiredViewAsType(source, R.id.weather_view_current_temp, "field 'mCurrentTemp'", TextView.class);
    target.mCurrentType = Utils.findRequiredViewAsType(source, R.id.weather_view_info_type, "field 'mCurrentType'", TextView.class);
    target.mAqiInfo = Utils.findRequiredViewAsType(source, R.id.weather_view_info_aqi, "field 'mAqiInfo'", TextView.class);
    target.mAqiLayout = Utils.findRequiredViewAsType(source, R.id.weather_aqi_layout, "field 'mAqiLayout'", LinearLayout.class);
    target.mAqiView = Utils.findRequiredViewAsType(source, R.id.weather_aqi_view, "field 'mAqiView'", AqiView.class);
    target.mAqiColorBg = Utils.findRequiredViewAsType(source, R.id.weather_aqi_color_bg, "field 'mAqiColorBg'", ImageView.class);
    target.mAqiPm25 = Utils.findRequiredViewAsType(source, R.id.aqi_pm25, "field 'mAqiPm25'", TextView.class);
    target.mAqiPm10 = Utils.findRequiredViewAsType(source, R.id.aqi_pm10, "field 'mAqiPm10'", TextView.class);
    target.mAqiSo2 = Utils.findRequiredViewAsType(source, R.id.aqi_so2, "field 'mAqiSo2'", TextView.class);
    target.mAqiNo2 = Utils.findRequiredViewAsType(source, R.id.aqi_no2, "field 'mAqiNo2'", TextView.class);
    target.mTrendView = Utils.findRequiredViewAsType(source, R.id.weather_view_trend, "field 'mTrendView'", TrendView.class);
    // Looked up untyped first so the same view can serve both as the field and as the click
    // target; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.detail_hourly_weather, "field 'mShowDetail' and method 'hourlyDetailClick'");
    target.mShowDetail = Utils.castView(view, R.id.detail_hourly_weather, "field 'mShowDetail'", ImageView.class);
    viewDetailHourlyWeather = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls hourlyDetailClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hourlyDetailClick();
      }
    });
    // Plain typed lookups like this one only assign fields and attach no behaviour; the fragment
    // decides what to do with them.
    target.mHourlyTrendContainer = Utils.findRequiredViewAsType(source, R.id.hourly_weather_trend_container, "field 'mHourlyTrendContainer'", FrameLayout.class);
    target.mHourlyTrendView = Utils.findRequiredViewAsType(source, R.id.weather_view_hourly_trend, "field 'mHourlyTrendView'", HourlyTrendView.class);
    target.mHourlyTrendIconContainer = Utils.findRequiredViewAsType(source, R.id.hourly_weather_trend_icon_container, "field 'mHourlyTrendIconContainer'", FrameLayout.class);
    target.mHourlyWeatherDialogContainer = Utils.findRequiredViewAsType(source, R.id.hourly_weather_dialog_container, "field 'mHourlyWeatherDialogContainer'", FrameLayout.class);
    target.mHourlyWeatherDialog = Utils.findRequiredViewAsType(source, R.id.hourly_weather_dialog, "field 'mHourlyWeatherDialog'", LinearLayout.class);
    target.mAlertWeatherContainer = Utils.findRequiredViewAsType(source, R.id.weather_view_alert_container, "field 'mAlertWeatherContainer'", LinearLayout.class);
    target.mDailyDetailContainer = Utils.findRequiredViewAsType(source, R.id.weather_daily_detail_container, "field 'mDailyDetailContainer'", LinearLayout.class);
    target.mHourlyDetailContainer = Utils.findRequiredViewAsType(source, R.id.hourly_weather_detail_container, "field 'mHourlyDetailContainer'", LinearLayout.class);
    target.mHourlyTimeContainer = Utils.findRequiredViewAsType(source, R.id.hourly_weather_time_container, "field 'mHourlyTimeContainer'", LinearLayout.class);
    target.mForecasts = Utils.findRequiredViewAsType(source, R.id.forecasts, "field 'mForecasts'", HorizontalScrollView.class);
    target.mHourlyForecasts = Utils.findRequiredViewAsType(source, R.id.hourly_forecasts, "field 'mHourlyForecasts'", HorizontalScrollView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.mSunTraceSeparator = Utils.findRequiredView(source, R.id.sun_trace_separator, "field 'mSunTraceSeparator'");
    target.mSunTraceContainer = Utils.findRequiredView(source, R.id.sun_trace_container, "field 'mSunTraceContainer'");
    target.mSunTraceView = Utils.findRequiredViewAsType(source, R.id.sun_trace, "field 'mSunTraceView'", SunTraceView.class);
    target.mHourlyDialogTemp = Utils.findRequiredViewAsType(source, R.id.hourly_weather_dialog_temp, "field 'mHourlyDialogTemp'", TextView.class);
    target.mHourlyDialogIcon = Utils.findRequiredViewAsType(source, R.id.hourly_weather_dialog_icon, "field 'mHourlyDialogIcon'", ImageView.class);
    target.mHourlyDialogDesc = Utils.findRequiredViewAsType(source, R.id.hourly_weather_dialog_desc, "field 'mHourlyDialogDesc'", TextView.class);
    target.mCurrentWeatherContainer = Utils.findRequiredView(source, R.id.weather_view_info_container, "field 'mCurrentWeatherContainer'");
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", FrameLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.weather_home_title, "field 'titleTxt'", TextView.class);
    target.humidityTxt1 = Utils.findRequiredViewAsType(source, R.id.weather_humidity_txt_1, "field 'humidityTxt1'", TextView.class);
    target.humidityTxt2 = Utils.findRequiredViewAsType(source, R.id.weather_humidity_txt_2, "field 'humidityTxt2'", TextView.class);
    target.humidityTxt3 = Utils.findRequiredViewAsType(source, R.id.weather_humidity_txt_3, "field 'humidityTxt3'", TextView.class);
    target.mArcWeatherProgressBar = Utils.findRequiredViewAsType(source, R.id.weather_arc_view, "field 'mArcWeatherProgressBar'", ArcWeatherProgressBar.class);
    target.humidityLayout = Utils.findRequiredViewAsType(source, R.id.weather_humidity_layout, "field 'humidityLayout'", LinearLayout.class);
    // The id is used exactly as it is spelled in R, so renaming it in the layout requires changing
    // this line too.
    target.humidityLine = Utils.findRequiredView(source, R.id.weahter_home_humidity_line, "field 'humidityLine'");
    target.lifeExponentLayout = Utils.findRequiredViewAsType(source, R.id.weather_life_exponent_layout, "field 'lifeExponentLayout'", LinearLayout.class);
    target.lifeLine = Utils.findRequiredView(source, R.id.weather_life_exponent_line, "field 'lifeLine'");
    target.weatherImgView = Utils.findRequiredViewAsType(source, R.id.weather_view_info_img, "field 'weatherImgView'", ImageView.class);
    target.mMoreWeatherDetailContainer = Utils.findRequiredViewAsType(source, R.id.more_weather_detail_container, "field 'mMoreWeatherDetailContainer'", FrameLayout.class);
    target.weaArrowImg = Utils.findRequiredViewAsType(source, R.id.weather_arrow_img, "field 'weaArrowImg'", ImageView.class);
    // These fields hold the stubs themselves, not the layouts they later inflate; ViewStub.inflate
    // returns the inflated view, and the stub is then removed from its parent.
    target.sunnyViewStub = Utils.findRequiredViewAsType(source, R.id.weather_sunny_view_stub, "field 'sunnyViewStub'", ViewStub.class);
    target.sunnyNightViewStub = Utils.findRequiredViewAsType(source, R.id.weather_sunny_night_view_stub, "field 'sunnyNightViewStub'", ViewStub.class);
    target.cloudViewStub = Utils.findRequiredViewAsType(source, R.id.weather_cloud_view_stub, "field 'cloudViewStub'", ViewStub.class);
    target.minuteLayout = Utils.findRequiredViewAsType(source, R.id.weather_home_minute_layout, "field 'minuteLayout'", RelativeLayout.class);
    target.minuteDes = Utils.findRequiredViewAsType(source, R.id.weather_minute_des, "field 'minuteDes'", TextView.class);
    // Only a listener is attached here. The description has no field part, and the fragment gets
    // no reference to this view.
    view = Utils.findRequiredView(source, R.id.more_weather_detail, "method 'onMoreWeatherDetailClick'");
    viewMoreWeatherDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, which is why unbind must
        // remove it to release the fragment.
        target.onMoreWeatherDetailClick();
      }
    });
  }

  /**
   * Clears the fragment's view fields, making later use of them fail with a NullPointerException
   * instead of touching a destroyed view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeatherHomeFragment target = this.target;
    // Guards against a second unbind, because this.target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the field resets, so even if a later step throws, the binder already
    // counts as unbound.
    this.target = null;

    // Each binding made in the constructor is reset here. A new field added there needs a matching
    // line here, or the fragment keeps a stale view after unbind.
    target.mScrollView = null;
    target.mWeatherViewCurrent = null;
    target.mCurrentTemp = null;
    target.mCurrentType = null;
    target.mAqiInfo = null;
    target.mAqiLayout = null;
    target.mAqiView = null;
    target.mAqiColorBg = null;
    target.mAqiPm25 = null;
    target.mAqiPm10 = null;
    target.mAqiSo2 = null;
    target.mAqiNo2 = null;
    target.mTrendView = null;
    target.mShowDetail = null;
    target.mHourlyTrendContainer = null;
    target.mHourlyTrendView = null;
    target.mHourlyTrendIconContainer = null;
    target.mHourlyWeatherDialogContainer = null;
    target.mHourlyWeatherDialog = null;
    target.mAlertWeatherContainer = null;
    target.mDailyDetailContainer = null;
    target.mHourlyDetailContainer = null;
    target.mHourlyTimeContainer = null;
    target.mForecasts = null;
    target.mHourlyForecasts = null;
    target.mSunTraceSeparator = null;
    target.mSunTraceContainer = null;
    target.mSunTraceView = null;
    target.mHourlyDialogTemp = null;
    target.mHourlyDialogIcon = null;
    target.mHourlyDialogDesc = null;
    target.mCurrentWeatherContainer = null;
    target.allView = null;
    target.titleTxt = null;
    target.humidityTxt1 = null;
    target.humidityTxt2 = null;
    target.humidityTxt3 = null;
    target.mArcWeatherProgressBar = null;
    target.humidityLayout = null;
    target.humidityLine = null;
    target.lifeExponentLayout = null;
    target.lifeLine = null;
    target.weatherImgView = null;
    target.mMoreWeatherDetailContainer = null;
    target.weaArrowImg = null;
    target.sunnyViewStub = null;
    target.sunnyNightViewStub = null;
    target.cloudViewStub = null;
    target.minuteLayout = null;
    target.minuteDes = null;

    // Both listeners capture the fragment, so they are removed to stop the views from keeping it
    // reachable after unbind.
    viewDetailHourlyWeather.setOnClickListener(null);
    viewDetailHourlyWeather = null;
    viewMoreWeatherDetail.setOnClickListener(null);
    viewMoreWeatherDetail = null;
  }
}

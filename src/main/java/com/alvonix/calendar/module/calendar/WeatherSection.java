/*
 * Shows one weather card as a list section; its config names a margin layout as header and footer,
 * and the header is turned off. Callers push state in through setters: detail, location name,
 * humidity, daytime, weather mode, load end and share mode. The detail, weather-mode and load
 * setters recompute visibility, and getCount uses the same rules to report zero or one item.
 * bindItem fills the card from the stored detail, or shows an empty layout when there is none. It
 * colors the card by the calendar mode read at construction, and wires clicks that post a
 * WeatherCardShareEvent on the EventBus or open WeatherHomeActivity.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.WeatherCardShareEvent;
import com.alvonix.calendar.module.calendar.weather.WeatherCodes;
import com.alvonix.calendar.module.calendar.weather.home.ColorHelper;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.home.WeatherHomeActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import org.greenrobot.eventbus.EventBus;

public class WeatherSection extends Section2 {

    public static final String TAG = "WeatherSection";

    /**
     * The calendar mode is read once in the constructor. bindItem picks colors by it, so this
     * section never sees a later mode change.
     */
    private int mMode;

    private Activity activity;
    /**
     * Null until setWeatherDetail supplies data. It decides whether the card counts outside share
     * mode, and whether bindItem shows data or the empty layout.
     */
    private WeatherDetailDTO weatherDetail;
    private String locationName;
    private HumidityEntity humidity;
    // 是否是分享模式
    private boolean shareMode;
    /**
     * Consulted only in share mode, where it alone decides whether the card is shown.
     */
    private boolean daytime;
    // 天气模式下卡片常驻；加载结束（成功或失败）后无数据时显示空状态
    private boolean weatherMode;
    /**
     * Set through setLoaded when a load ends. Together with weatherMode, it keeps the card in the
     * list even without detail.
     */
    private boolean loaded;

    /**
     * The section starts hidden and without a header. It becomes visible only once a setter finds
     * a card to show.
     */
    public WeatherSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_weather_card)
                .headerResourceId(R.layout.item_home_page_margin_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        setHasHeader(false);
        setVisible(false);
        mMode = AccountSettings.getCalendarMode();
    }

    @Override
    public int getCount() {
        // In share mode the stored detail is ignored and the count follows daytime. A daytime card
        // with no detail therefore still binds and shows the empty layout.
        if (shareMode) {
            if (!daytime) {
                return 0;
            } else {
                return 1;
            }
        }
        // Outside share mode, a present detail gives 1. With no detail, the count is 1 only when
        // weather mode is on and a load has ended; otherwise it is 0.
        return hasCard() ? 1 : 0;
    }

    private boolean hasCard() {
        return weatherDetail != null || (weatherMode && loaded);
    }

    /**
     * In weather mode the card stays in the list: once the weather was loaded (or failed), a
     * missing detail shows the empty layout rather than hiding the card.
     */
    public void setWeatherMode(boolean weatherMode) {
        this.weatherMode = weatherMode;
        // In share mode visibility is left to setWeatherDetail, which decides by daytime instead.
        if (!shareMode) {
            setVisible(hasCard());
        }
    }

    /**
     * Marks the end of a weather load, whether it brought data or not.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        if (!shareMode) {
            setVisible(hasCard());
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    public void setWeatherDetail(WeatherDetailDTO weatherDetail) {
        this.weatherDetail = weatherDetail;
        // Share mode shows the card by daytime alone, which matches getCount.
        if (shareMode) {
            setVisible(daytime);
        } else {
            setVisible(hasCard());
        }
    }

    public void setShareMode(boolean shareMode) {
        // Only stores the flag. Visibility and count follow it from the next setter call or count
        // query, so set it before pushing data.
        this.shareMode = shareMode;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder item = (ItemViewHolder) holder;
        // With no detail, only the empty layout is visible. Location, humidity, the share button
        // and the mode colors are left as they were, and the click listener below is still
        // installed.
        if (weatherDetail == null) {
            item.emptyLayout.setVisibility(View.VISIBLE);
            item.leftLayout.setVisibility(View.GONE);
            item.rightLayout.setVisibility(View.GONE);
        } else {
            item.emptyLayout.setVisibility(View.GONE);
            item.leftLayout.setVisibility(View.VISIBLE);
            item.rightLayout.setVisibility(View.VISIBLE);
            // The temperature fills the weather_some_du format string.
            item.temTxt.setText(String.format(activity.getString(R.string.weather_some_du), weatherDetail.temperature));
            int code = WeatherCodes.getWeatherCode(weatherDetail.weathercon);
            // isDaytime receives null sunrise and sunset when astro is missing. A result of 1
            // selects the daytime icon for the parsed weather code.
            int icon = WeatherCodes.getIconForDaytime(code, ApkInstaller.isDaytime(weatherDetail.astro != null ? weatherDetail.astro.sunrise : null, weatherDetail.astro != null ? weatherDetail.astro.sunset : null) == 1);
            item.weatherIcon.setImageResource(icon);
            item.weatherDes.setText(weatherDetail.weathercondesc);
            // Reads entry 1 of the daily temperature list, so that list must hold at least two
            // entries. The text becomes min/max followed by the wendu_no_c string.
            WeatherDetailDTO.DailyDTO.TemperatureDTOX temperatureDTOX = weatherDetail.daily.temperature.get(1);
            item.minMaxTemTxt.setText(temperatureDTOX.min + "/" + temperatureDTOX.max + activity.getString(R.string.wendu_no_c));
            item.aqiTxt.setText(weatherDetail.aqidesc);

            // The AQI background is recolored from the aqi value only when it is a
            // GradientDrawable. Any other background keeps its color at this step.
            Drawable aqiBackground = item.aqiTxt.getBackground();
            if (aqiBackground instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) aqiBackground;
                gd.setColor(ColorHelper.getColor(ApkInstaller.getPmColor(weatherDetail.aqi)));
            }

            item.locationTxt.setText(locationName);
            // Humidity shows only when it is present with a non-null first entry. Its avg is taken
            // as a fraction: for example, 0.639 times 100 cast to int gives 63, shown as 63%.
            if (humidity != null) {
                item.humidityTxt.setVisibility(View.VISIBLE);
                if (humidity.getHumidity() != null && humidity.getHumidity().size() > 0 && humidity.getHumidity().get(0) != null) {
                    double avg = humidity.getHumidity().get(0).getAvg();
                    int percent = (int) (avg * 100.0);
                    String value = percent + "%";
                    item.humidityTxt.setText(activity.getString(R.string.avg_humidity) + value);
                } else {
                    item.humidityTxt.setVisibility(View.GONE);
                }
            } else {
                item.humidityTxt.setVisibility(View.GONE);
            }
            // Share mode shows the share icon, aligns the location block to the parent's left, and
            // sends share clicks to trackShareClick. Otherwise the share icon is hidden and the
            // outer location layout is aligned right with the humidity text.
            if (shareMode) {
                item.shareImg.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.locationLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                item.shareImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackShareClick();
                    }
                });
            } else {
                item.shareImg.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.locationMainLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.item_home_weather_humidity_txt);
            }
            // Mode values 1 to 5 each set their own location background, temperature text color
            // and AQI background tint. Any other value uses the weather_color_card resources.
            if (mMode == 3) {
                item.locationLayout.setBackgroundResource(R.drawable.weather_card_location_almanac_bg);
                item.temTxt.setTextColor(activity.getColor(R.color.almanac_color_1));
                Drawable drawable = item.aqiTxt.getBackground();
                drawable.setTint(activity.getColor(R.color.almanac_color_1));
            } else if (mMode == 1) {
                item.locationLayout.setBackgroundResource(R.drawable.weather_card_location_elder_bg);
                item.temTxt.setTextColor(activity.getColor(R.color.elder_color_1));
                Drawable drawable = item.aqiTxt.getBackground();
                drawable.setTint(activity.getColor(R.color.elder_color_1));
            } else if (mMode == 4) {
                // Modes 4, 5 and 2 and the default branch tint the existing location background,
                // while modes 3 and 1 replace it with a drawable resource.
                Drawable drawable = item.locationLayout.getBackground();
                drawable.setTint(activity.getColor(R.color.constellation_primary_color));
                item.temTxt.setTextColor(activity.getColor(R.color.constellation_primary_color));
                Drawable drawable1 = item.aqiTxt.getBackground();
                drawable1.setTint(activity.getColor(R.color.constellation_primary_color));
            } else if (mMode == 5) {
                Drawable drawable = item.locationLayout.getBackground();
                drawable.setTint(activity.getColor(R.color.female_color_3));
                item.temTxt.setTextColor(activity.getColor(R.color.female_color_3));
                Drawable drawable1 = item.aqiTxt.getBackground();
                drawable1.setTint(activity.getColor(R.color.female_color_3));
            } else if (mMode == 2) {
                Drawable drawable = item.locationLayout.getBackground();
                drawable.setTint(activity.getColor(R.color.weather_color_2));
                item.temTxt.setTextColor(activity.getColor(R.color.weather_txt_color));
                Drawable drawable1 = item.aqiTxt.getBackground();
                drawable1.setTint(activity.getColor(R.color.weather_txt_color));
            } else {
                Drawable drawable = item.locationLayout.getBackground();
                drawable.setTint(activity.getColor(R.color.weather_color_card));
                item.temTxt.setTextColor(activity.getColor(R.color.weather_color_card_txt));
                Drawable drawable1 = item.aqiTxt.getBackground();
                drawable1.setTint(activity.getColor(R.color.weather_color_card_txt));
            }
        }
        // Installed on every bind, with or without detail, and the detail is read at tap time, not
        // bind time. When AccountSettings.isCalendarMode2() is true, a tap posts
        // WeatherCardShareEvent(2) if there is no detail, or records an exposure event and posts
        // WeatherCardShareEvent(0). Otherwise the tap opens the weather home screen.
        item.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountSettings.isCalendarMode2()) {
                    if (weatherDetail == null) {
                        EventBus.getDefault().post(new WeatherCardShareEvent(2));
                    } else {
                        EventTracker.with("HomeWeatherExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "日历天气卡片入口").send();
                        EventBus.getDefault().post(new WeatherCardShareEvent(0));
                    }
                } else {
                    openWeatherHome();
                }
            }
        });
    }

    /**
     * Records a click event with a fixed "from" property, then posts WeatherCardShareEvent(1) on
     * the default EventBus.
     */
    private void trackShareClick() {
        EventTracker.with("SharePcalClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", "天气日历")
                .send();
        EventBus.getDefault().post(new WeatherCardShareEvent(1));
    }

    private void openWeatherHome() {
        // Starts WeatherHomeActivity from the stored activity, with the integer extra "from" set
        // to 1.
        Intent weatherIntent = new Intent(activity, WeatherHomeActivity.class);
        weatherIntent.putExtra("from", 1);
        activity.startActivity(weatherIntent);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_weather_card_tem_txt)
        TextView temTxt;
        @BindView(R.id.item_home_weather_card_weather_img)
        ImageView weatherIcon;
        @BindView(R.id.item_home_weather_card_tem_des_txt)
        TextView weatherDes;
        @BindView(R.id.item_home_weather_card_tem_maxmin_txt)
        TextView minMaxTemTxt;
        @BindView(R.id.item_home_weather_card_tem_aqi_txt)
        TextView aqiTxt;
        @BindView(R.id.item_home_weather_location_txt)
        TextView locationTxt;
        @BindView(R.id.item_home_weather_location_item_layout)
        RelativeLayout locationLayout;
        @BindView(R.id.item_home_weather_location_layout)
        RelativeLayout locationMainLayout;
        @BindView(R.id.item_home_weather_share_img)
        ImageView shareImg;
        @BindView(R.id.item_home_weather_humidity_txt)
        TextView humidityTxt;
        @BindView(R.id.item_home_weather_all_view)
        RelativeLayout allView;
        @BindView(R.id.item_home_weather_empty)
        RelativeLayout emptyLayout;
        @BindView(R.id.item_home_weather_right_layout)
        RelativeLayout rightLayout;
        @BindView(R.id.item_home_weather_left_layout)
        LinearLayout leftLayout;

        public ItemViewHolder(View view) {
            super(view);
            // bindItem relies on the annotated fields being set once this call returns.
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Only stored; it appears at the next bind that has detail.
     */
    public void setLocationName(String addressName) {
        this.locationName = addressName;
    }

    /**
     * Only stored; bindItem reads it when it next binds with detail.
     */
    public void setHumidity(HumidityEntity humidity) {
        this.humidity = humidity;
    }

    /**
     * Read only in share mode, by getCount and setWeatherDetail. Setting it does not change
     * visibility by itself.
     */
    public void setDaytime(boolean daytime) {
        this.daytime = daytime;
    }
}

/*
 * Reads the city name, the daily forecast and a day index from the launching intent. It then
 * inflates one row per entry of the forecast's temperature list into a LinearLayout. Weather text
 * and wind come from the entry at the same index in their own lists, with empty text where a list
 * is missing or shorter. Without a forecast or its temperatures, only the title and the back
 * button are set up.
 */
package com.alvonix.calendar.module.calendar.weather.fifteenday;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;

import java.util.List;

/**
 * The daily forecast of a city ("city_name", "daily_weather_entity"): one row a day with its
 * weather, lowest and highest temperature and wind; the day at "index" is marked.
 */
public class EverydayWeatherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_weather);
        ((TextView) findViewById(R.id.everyday_weather_title)).setText(getIntent().getStringExtra("city_name"));
        findViewById(R.id.everyday_weather_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WeatherDetailDTO.DailyDTO daily = (WeatherDetailDTO.DailyDTO) getIntent().getSerializableExtra("daily_weather_entity");
        // Defaults to 0, marking the first row when no index is passed; an index outside the list
        // marks none.
        int index = getIntent().getIntExtra("index", 0);
        LinearLayout list = findViewById(R.id.everyday_weather_list);
        if (daily == null || daily.temperature == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The temperature list sets the row count: 15 temperatures and 10 weather entries leave
        // rows 11 to 15 with empty descriptions.
        for (int i = 0; i < daily.temperature.size(); i++) {
            View row = inflater.inflate(R.layout.item_everyday_weather, list, false);
            WeatherDetailDTO.DailyDTO.TemperatureDTOX temperature = daily.temperature.get(i);
            ((TextView) row.findViewById(R.id.everyday_weather_date)).setText(temperature.date);
            ((TextView) row.findViewById(R.id.everyday_weather_temperature)).setText(
                    getString(R.string.weather_min_max, temperature.min, temperature.max));
            ((TextView) row.findViewById(R.id.everyday_weather_desc)).setText(descOf(daily.weathercon, i));
            ((TextView) row.findViewById(R.id.everyday_weather_wind)).setText(windOf(daily.wind, i));
            // The selected state lets the row layout style the marked day.
            row.setSelected(i == index);
            list.addView(row);
        }
    }

    private static String descOf(List<WeatherDetailDTO.DailyDTO.WeatherconDTOX> weathercon, int i) {
        return weathercon != null && i < weathercon.size() ? weathercon.get(i).desc : "";
    }

    private static String windOf(List<WeatherDetailDTO.DailyDTO.WindDTOX> wind, int i) {
        if (wind == null || i >= wind.size()) {
            return "";
        }
        WeatherDetailDTO.DailyDTO.WindDTOX w = wind.get(i);
        // Null halves become empty text: a direction with no scale keeps a trailing space, and
        // both null give a single space.
        return (w.directiondesc == null ? "" : w.directiondesc) + " " + (w.scaledesc == null ? "" : w.scaledesc);
    }
}

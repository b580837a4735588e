/*
 * Shows one alert's title, publication time and description, taken from the serialized AlertDTO in
 * the Intent. When the alert or its content list is missing or empty, only a placeholder title is
 * set and the other views keep what the layout gives them. formatTime is also used by the pop-up
 * activity for its time line.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One weather alert in full: its title, publication time and text. The alerts come as
 * "alertInfo" and "index" picks one, the newest when it is out of range.
 */
public class WeatherAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alert);
        findViewById(R.id.weather_alert_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra has to be an AlertDTO or absent for this cast to succeed.
        WeatherDetailDTO.AlertDTO alert = (WeatherDetailDTO.AlertDTO) getIntent().getSerializableExtra("alertInfo");
        List<WeatherDetailDTO.AlertDTO.ContentBean> contents = alert == null ? null : alert.getContent();
        if (contents == null || contents.isEmpty()) {
            ((TextView) findViewById(R.id.weather_alert_title)).setText(R.string.weather_alert_none);
            return;
        }
        int index = getIntent().getIntExtra("index", -1);
        // A missing index (−1) or an out-of-range one falls back to the last entry. For example,
        // with 3 entries and index 5, entry 2 is shown.
        if (index < 0 || index >= contents.size()) {
            index = contents.size() - 1;
        }
        // The title falls back to the short title when the title is null or empty.
        WeatherDetailDTO.AlertDTO.ContentBean content = contents.get(index);
        ((TextView) findViewById(R.id.weather_alert_title)).setText(
                TextUtils.isEmpty(content.getTitle()) ? content.getShorttitle() : content.getTitle());
        ((TextView) findViewById(R.id.weather_alert_time)).setText(formatTime(content.getPubtimestamp()));
        ((TextView) findViewById(R.id.weather_alert_content)).setText(content.getDescription());
    }

    /**
     * Seconds or milliseconds since the epoch as yyyy-MM-dd HH:mm.
     */
    static String formatTime(long timeStamp) {
        // Zero or negative values give an empty time line; a missing timeStamp extra arrives as 0.
        if (timeStamp <= 0) {
            return "";
        }
        // Values below 10^11 are taken as seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms,
        // while a value already in milliseconds is at or above 10^11 and is used as is. The result
        // is formatted in the device's locale and time zone.
        long millis = timeStamp < 100000000000L ? timeStamp * 1000 : timeStamp;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}

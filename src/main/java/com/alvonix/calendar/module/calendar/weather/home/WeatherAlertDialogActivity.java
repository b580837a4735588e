/*
 * Fills a small pop-up from the Intent's title, content and timeStamp extras. The details button
 * passes alertInfo and index unchanged to WeatherAlertActivity and then closes the pop-up, so
 * leaving the detail screen does not come back here.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * The pop-up of a new weather alert ("title", "content", "timeStamp"); details opens the full
 * alert ("alertInfo", "index").
 */
public class WeatherAlertDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alert_dialog);
        // Declared final so the click listeners can read its extras later.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.weather_alert_dialog_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.weather_alert_dialog_time)).setText(
                WeatherAlertActivity.formatTime(intent.getLongExtra("timeStamp", 0)));
        ((TextView) findViewById(R.id.weather_alert_dialog_content)).setText(intent.getStringExtra("content"));
        findViewById(R.id.weather_alert_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.weather_alert_dialog_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detail = new Intent(WeatherAlertDialogActivity.this, WeatherAlertActivity.class);
                detail.putExtra("alertInfo", intent.getSerializableExtra("alertInfo"));
                // An absent index stays −1, which WeatherAlertActivity turns into its last entry.
                detail.putExtra("index", intent.getIntExtra("index", -1));
                startActivity(detail);
                // Finishing after startActivity removes the pop-up from the back stack.
                finish();
            }
        });
    }
}

/*
 * Renders the month view that WeatherHelper holds into a bitmap over a blue fill and shows it; the
 * two buttons send that bitmap through ShareManager to a WeChat chat or to the moments.
 * ShareManager registers for WeChat in onCreate and is released in onDestroy, which also clears
 * WeatherHelper's month view.
 */
package com.alvonix.calendar.module.calendar.weather.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;

/**
 * Shares the weather month card: the month page WeatherHelper holds, drawn into a picture, sent
 * to a WeChat chat or to the moments.
 */
public class WeatherCardShareActivity extends AppCompatActivity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_card_share);
        ShareManager.getInstance().registerWechat(this);
        ((TextView) findViewById(R.id.weather_card_share_city)).setText(WeatherHelper.getCityName());
        MonthView monthView = WeatherHelper.getMonthView();
        // A view that has not been laid out has zero size, and Bitmap.createBitmap throws for zero
        // dimensions. In that case bitmap stays null and both share buttons do nothing.
        if (monthView != null && monthView.getWidth() > 0 && monthView.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Fills the background first so that transparent parts of the view come out blue in
            // the shared picture instead of transparent.
            canvas.drawColor(0xff3f86d9);
            // Draws the view at its current size and state onto the bitmap.
            monthView.draw(canvas);
            ((ImageView) findViewById(R.id.weather_card_share_image)).setImageBitmap(bitmap);
        }
        findViewById(R.id.weather_card_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.weather_card_share_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no laid-out month view was available in onCreate.
                if (bitmap != null) {
                    ShareManager.getInstance().shareBitmapSession(WeatherCardShareActivity.this, bitmap);
                }
            }
        });
        findViewById(R.id.weather_card_share_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    ShareManager.getInstance().shareBitmapTimeline(WeatherCardShareActivity.this, bitmap);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the sharing setup and clears the helper's month view before the activity is
        // torn down.
        ShareManager.getInstance().release();
        WeatherHelper.clearMonthView();
        super.onDestroy();
    }
}

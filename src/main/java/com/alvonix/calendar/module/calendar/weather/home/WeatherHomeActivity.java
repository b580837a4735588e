/*
 * Hosts a WeatherContainerFragment, created with true, in weather_home_container, using the
 * platform FragmentManager rather than the support one.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.WeatherContainerFragment;

/**
 * The weather screen on its own, full screen: the city pages of WeatherContainerFragment. Opened
 * from the home weather card ("from" 1) and from weather notifications ("from" 2).
 */
public class WeatherHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_home);
        FragmentManager manager = getFragmentManager();
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it itself, and adding another would stack a second copy in the container.
        if (manager.findFragmentById(R.id.weather_home_container) == null) {
            manager.beginTransaction()
                    .add(R.id.weather_home_container, WeatherContainerFragment.newInstance(true))
                    .commit();
        }
    }
}

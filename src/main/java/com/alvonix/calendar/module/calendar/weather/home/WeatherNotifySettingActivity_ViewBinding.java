/*
 * Binds the activity's SettingView field from its layout and clears it on unbind. The one-argument
 * constructor searches the window's decor view, and a second unbind throws because target is
 * already null.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.row.SettingView;

public class WeatherNotifySettingActivity_ViewBinding implements Unbinder {
    private WeatherNotifySettingActivity target;

    @UiThread
    public WeatherNotifySettingActivity_ViewBinding(WeatherNotifySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeatherNotifySettingActivity_ViewBinding(WeatherNotifySettingActivity target, View source) {
        this.target = target;

        // Throws if setting_list is missing or is not a SettingView, so the layout returned by
        // getLayoutId must contain it.
        target.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingView'", SettingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WeatherNotifySettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingView = null;
    }
}

/*
 * Binds TrafficRestrictionActivity's view fields and click handlers to views found under a root
 * view, and undoes the binding in unbind. The constructor resolves each required view by id and
 * casts it to the field's type. It wraps the city, alarm time and number rows in
 * DebouncingOnClickListener instances that call onSelectCity, onTimeClick and onNumberSelected.
 * unbind nulls every bound field and detaches those listeners, and it may run only once.
 */
package com.alvonix.calendar.module.calendar.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.LeSwitch;

public class TrafficRestrictionActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which turns a second unbind call into an error.
     */
    private TrafficRestrictionActivity target;

    /**
     * The three clickable rows are kept so unbind can detach their listeners.
     */
    private View cityClickView;
    private View alarmClickView;
    private View numberClickView;

    @UiThread
    public TrafficRestrictionActivity_ViewBinding(TrafficRestrictionActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrafficRestrictionActivity_ViewBinding(final TrafficRestrictionActivity target, View source) {
        this.target = target;
        View view;
        // The quoted text names the field in the exception ButterKnife throws when the view is
        // missing or of another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRestrictionText = Utils.findRequiredViewAsType(source, R.id.restriction_text, "field 'mRestrictionText'", TextView.class);
        target.mNum1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'mNum1'", TextView.class);
        target.mNum2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'mNum2'", TextView.class);
        target.mDateTips = Utils.findRequiredViewAsType(source, R.id.date_tips, "field 'mDateTips'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", GridView.class);
        // Clickable rows are fetched as plain views first, so the same view both fills the field
        // and receives the click listener.
        view = Utils.findRequiredView(source, R.id.traffic_city, "field 'mTrafficCity' and method 'onSelectCity'");
        target.mTrafficCity = Utils.castView(view, R.id.traffic_city, "field 'mTrafficCity'", EventItemView.class);
        cityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.restriction_alarm_time, "field 'mTrafficAlarm' and method 'onTimeClick'");
        target.mTrafficAlarm = Utils.castView(view, R.id.restriction_alarm_time, "field 'mTrafficAlarm'", EventItemView.class);
        alarmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.traffic_number, "field 'mTrafficNumber' and method 'onNumberSelected'");
        target.mTrafficNumber = Utils.castView(view, R.id.traffic_number, "field 'mTrafficNumber'", EventItemView.class);
        numberClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNumberSelected();
            }
        });
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.row_item_switch, "field 'mSwitch'", LeSwitch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrafficRestrictionActivity target = this.target;
        // A second call throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRestrictionText = null;
        target.mNum1 = null;
        target.mNum2 = null;
        target.mDateTips = null;
        target.mContainer = null;
        target.mTrafficCity = null;
        target.mTrafficAlarm = null;
        target.mTrafficNumber = null;
        target.mSwitch = null;

        // Removing the listeners stops the rows from calling back into the released activity.
        cityClickView.setOnClickListener(null);
        cityClickView = null;
        alarmClickView.setOnClickListener(null);
        alarmClickView = null;
        numberClickView.setOnClickListener(null);
        numberClickView = null;
    }
}

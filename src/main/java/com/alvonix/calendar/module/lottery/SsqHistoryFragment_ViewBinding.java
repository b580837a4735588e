/*
 * Wires SsqHistoryFragment's four tab TextViews from the inflated layout and forwards their clicks
 * to the fragment's handlers, on top of what the base binding sets up. For each id the view is
 * looked up as required, cast, stored in a local field, and given a debouncing listener. unbind
 * nulls the fragment fields, detaches the listeners, then defers to the base class. A null target
 * marks bindings that are already cleared, and unbinding again throws.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SsqHistoryFragment_ViewBinding extends AbstractLotteryFragment_ViewBinding {
    private SsqHistoryFragment target;

    private View week1View;
    private View week2View;
    private View week3View;
    private View allView;

    @UiThread
    public SsqHistoryFragment_ViewBinding(final SsqHistoryFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // If the id is absent, the lookup fails with an error that includes this field and method
        // description.
        view = Utils.findRequiredView(source, R.id.week_1, "field 'week_1' and method 'onTuesdaySelected'");
        target.week_1 = Utils.castView(view, R.id.week_1, "field 'week_1'", TextView.class);
        // Stored so unbind can still reach the view after target.week_1 has been set to null.
        week1View = view;
        // Debouncing suppresses rapid repeated clicks so a quick double tap triggers a single
        // reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTuesdaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.week_2, "field 'week_2' and method 'onThursdaySelected'");
        target.week_2 = Utils.castView(view, R.id.week_2, "field 'week_2'", TextView.class);
        week2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThursdaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.week_3, "field 'week_3' and method 'onSundaySelected'");
        target.week_3 = Utils.castView(view, R.id.week_3, "field 'week_3'", TextView.class);
        week3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSundaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'onAllSelected'");
        target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllSelected();
            }
        });
    }

    @Override
    public void unbind() {
        SsqHistoryFragment target = this.target;
        // Guards against unbinding twice, which would otherwise hit null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.week_1 = null;
        target.week_2 = null;
        target.week_3 = null;
        target.all = null;

        // Detaching listeners releases the fragment references held by the anonymous click
        // classes.
        week1View.setOnClickListener(null);
        week1View = null;
        week2View.setOnClickListener(null);
        week2View = null;
        week3View.setOnClickListener(null);
        week3View = null;
        allView.setOnClickListener(null);
        allView = null;

        // The parent's bindings are released only after this class has cleared its own.
        super.unbind();
    }
}

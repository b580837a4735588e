/*
 * Connects QlcHistoryFragment's four tab fields to views in the inflated layout and routes their
 * clicks to the fragment's handlers, after the base binding has run. Each view is looked up as
 * required, cast to TextView, kept in a field of its own, and given a debouncing click listener.
 * unbind undoes this work and then calls the base unbind. The target field also works as a
 * one-time guard, so a second unbind throws.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class QlcHistoryFragment_ViewBinding extends AbstractLotteryFragment_ViewBinding {
    private QlcHistoryFragment target;

    private View week1View;
    private View week2View;
    private View week3View;
    private View allView;

    @UiThread
    public QlcHistoryFragment_ViewBinding(final QlcHistoryFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The quoted description names the field and method in the error raised when the id is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.week_1, "field 'week_1' and method 'onMondaySelected'");
        target.week_1 = Utils.castView(view, R.id.week_1, "field 'week_1'", TextView.class);
        // Kept apart from the fragment field so unbind can still remove the listener after that
        // field is nulled.
        week1View = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap reloads the
        // list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMondaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.week_2, "field 'week_2' and method 'onWednesdaySelected'");
        target.week_2 = Utils.castView(view, R.id.week_2, "field 'week_2'", TextView.class);
        week2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWednesdaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.week_3, "field 'week_3' and method 'onFridaySelected'");
        target.week_3 = Utils.castView(view, R.id.week_3, "field 'week_3'", TextView.class);
        week3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFridaySelected();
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
        QlcHistoryFragment target = this.target;
        // Clearing target before anything else makes any later unbind fail here instead of
        // dereferencing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.week_1 = null;
        target.week_2 = null;
        target.week_3 = null;
        target.all = null;

        // Removing the listeners drops the anonymous classes' references to the fragment held by
        // the views.
        week1View.setOnClickListener(null);
        week1View = null;
        week2View.setOnClickListener(null);
        week2View = null;
        week3View.setOnClickListener(null);
        week3View = null;
        allView.setOnClickListener(null);
        allView = null;

        // The base bindings are released last, after this class's own fields.
        super.unbind();
    }
}

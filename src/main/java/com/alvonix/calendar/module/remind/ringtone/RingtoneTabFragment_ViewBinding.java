/*
 * Butter Knife binding that fills RingtoneTabFragment's recycler, web view container and no-data
 * text view from the inflated layout, and clears them on unbind. It must be built after the layout
 * is inflated, because findRequiredViewAsType fails when an id is missing or has the wrong type.
 * unbind may run only once; a second call throws.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RingtoneTabFragment_ViewBinding implements Unbinder {
    private RingtoneTabFragment fragment;

    @UiThread
    public RingtoneTabFragment_ViewBinding(RingtoneTabFragment fragment, View view) {
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.remind_tab_recycler, "field 'mRecyclerView'", RecyclerView.class);
        fragment.webViewLayout = Utils.findRequiredViewAsType(view, R.id.web_view_container, "field 'webViewLayout'", LinearLayout.class);
        fragment.noDataView = Utils.findRequiredViewAsType(view, R.id.ring_no_data, "field 'noDataView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneTabFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fragment reference first marks the binding as spent, which is what the null
        // check above detects on a repeat call.
        this.fragment = null;
        fragment.mRecyclerView = null;
        fragment.webViewLayout = null;
        fragment.noDataView = null;
    }
}

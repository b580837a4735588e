/*
 * Binds the fragment's view fields by resource id: the shortcut grid, four time-section containers
 * with their divider lines, the timeline and empty-state layouts, and the scroll view. The
 * constructor requires each view to exist in the source hierarchy with the expected type, so a
 * layout missing one of these ids fails at bind time. unbind clears the held target first and then
 * nulls every field, so the fragment no longer references the old view tree. Calling unbind twice
 * throws.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleRemindView_ViewBinding implements Unbinder {
	private FemaleRemindView target;

	@UiThread
	public FemaleRemindView_ViewBinding(FemaleRemindView target, View source) {
		this.target = target;
		// findRequiredViewAsType throws when the id is absent or the view has another class, and
		// the quoted field description appears in that error.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.remind_recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.todayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_today_layout, "field 'todayContainer'", LinearLayout.class);
		target.tomorrowContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_layout, "field 'tomorrowContainer'", LinearLayout.class);
		target.sevenDayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_layout, "field 'sevenDayContainer'", LinearLayout.class);
		target.laterContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_later_layout, "field 'laterContainer'", LinearLayout.class);
		target.timeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'timeLayout'", LinearLayout.class);
		target.todayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_today_line, "field 'todayLineImg'", ImageView.class);
		target.tomorrowLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_line, "field 'tomorrowLineImg'", ImageView.class);
		target.sevenDayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_line, "field 'sevenDayLineImg'", ImageView.class);
		target.laterLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_later_line, "field 'laterLineImg'", ImageView.class);
		target.timeEmptyLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_empty_layout, "field 'timeEmptyLayout'", LinearLayout.class);
		target.allScrollView = Utils.findRequiredViewAsType(source, R.id.remind_scrollview, "field 'allScrollView'", ScrollView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FemaleRemindView target = this.target;
		// A null target means unbind has already run for this binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.recyclerView = null;
		target.todayContainer = null;
		target.tomorrowContainer = null;
		target.sevenDayContainer = null;
		target.laterContainer = null;
		target.timeLayout = null;
		target.todayLineImg = null;
		target.tomorrowLineImg = null;
		target.sevenDayLineImg = null;
		target.laterLineImg = null;
		target.timeEmptyLayout = null;
		target.allScrollView = null;
	}
}

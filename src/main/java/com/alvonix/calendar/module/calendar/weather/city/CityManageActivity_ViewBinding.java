/*
 * Connects the two annotated view fields of CityManageActivity to the views with their ids, and
 * sets them back to null on unbind.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeListView.LeListView;
import com.alvonix.calendar.R;

public class CityManageActivity_ViewBinding implements Unbinder {
  private CityManageActivity target;

  @UiThread
  public CityManageActivity_ViewBinding(CityManageActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityManageActivity_ViewBinding(CityManageActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type fails here, with the field name in the message.
    target.mCityList = Utils.findRequiredViewAsType(source, R.id.city_manager_city_list, "field 'mCityList'", LeListView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.city_manage_add_layout, "field 'addLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityManageActivity target = this.target;
    // unbind works only once. A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityList = null;
    target.addLayout = null;
  }
}

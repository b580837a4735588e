/*
 * Loads future events of a given type for RemindTabFragment. It hands the view either a non-empty
 * list or null. After detach, late results are dropped instead of reaching the view.
 */
package com.alvonix.calendar.module.remind.tab;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;

import java.util.List;

public class RemindTabPresenter extends BasePresenter<RemindTabFragment> {

  private boolean detached;

  /**
   * Each call creates a new loader. The flag argument is passed as false.
   */
  public void loadEvents(int type) {
    EventLoadHelper loader =  new EventLoadHelper();
    loader.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
      @Override
      public void onEventLoaded(List<Event> events) {
        // Empty and null results both become null for the view.
        if (!detached) {
          if (events != null && events.size() > 0) {
            getView().showEvents(events);
          } else {
            getView().showEvents(null);
          }
        }
      }
    });
    loader.loadFutureEvents(false, type);
  }

  public void detach() {
    detached = true;
  }
}

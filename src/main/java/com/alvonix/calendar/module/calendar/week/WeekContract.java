/*
 * Pairs the week view's presenter, which offers load for an index and prepare, with a view that
 * receives a list of event items to show.
 */
package com.alvonix.calendar.module.calendar.week;

import com.alvonix.calendar.module.base.mvp.BasePresenter;
import com.alvonix.calendar.module.base.mvp.BaseView;

import java.util.List;

/**
 * 周视图的contract
 */
public interface WeekContract {
    abstract class WeekPresenter<T extends BaseView> extends BasePresenter<T> {
        public abstract void load(int index);

        public abstract void prepare();
    }

    interface WeekView2 extends BaseView {

        void showEvents(List<EventItem> list);
    }
}

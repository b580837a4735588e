package com.alvonix.calendar.module.base.mvp;

/**
 * A view that a BasePresenter of this package drives.
 */
public interface BaseView {
}

/*
 * Generic contract for binding a view to a presenter and releasing it.
 */
package com.alvonix.calendar.module.base;

public interface Presenter<V> {

    void attachView(V v);

    void detachView();
}

/*
 * Presenter contract generic over view type V, with attach and detach calls.
 */
package com.alvonix.calendar.module.base;

public interface IPresent<V> {

    void attachV(V v);

    void detachV();
}

/*
 * Generic single-method callback that hands one value of type T to its implementer.
 */
package com.alvonix.calendar.module.event;

public interface FinishCallback<T> {
    void onFinish(T t);
}

/*
 * Single callback a loader calls once its load has ended.
 */
package com.alvonix.calendar.module.callback;

/**
 * Told when a load has ended.
 */
public interface LoadCallback {
void loadEnd();
}

/*
 * Single-method contract for reacting to a back press and reporting a boolean result.
 */
package com.alvonix.calendar.module.base;

public interface BackPressHandler {
    boolean onBackPressed();
}

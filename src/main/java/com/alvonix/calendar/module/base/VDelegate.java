/*
 * Single-method contract exposing one destroy call with no arguments or result.
 */
package com.alvonix.calendar.module.base;

public interface VDelegate {
    void destroy();
}

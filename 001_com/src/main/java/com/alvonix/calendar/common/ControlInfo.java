package com.alvonix.calendar.common;

/**
 * Switches the server sends.
 */
public class ControlInfo {
}

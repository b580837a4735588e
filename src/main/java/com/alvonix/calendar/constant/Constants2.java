/*
 * Declares a final class with no fields, methods or declared constructors.
 */
package com.alvonix.calendar.constant;

public final class Constants2 {
}

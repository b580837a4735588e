/*
 * Empty class; instances carry no data, so only the type distinguishes them.
 */
package com.alvonix.calendar.widget;

public class SubscribeGoEvent {
}

/*
 * Marker type that bounds the items IndexAdapter and IndexBar accept.
 */
package com.alvonix.calendar.widget.index;

public interface IndexItem {
}

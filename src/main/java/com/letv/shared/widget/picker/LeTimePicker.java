/*
 * Declares an empty public class that has no fields or methods.
 */
package com.letv.shared.widget.picker;

public class LeTimePicker {
	
}

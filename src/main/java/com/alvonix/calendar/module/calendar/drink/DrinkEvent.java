/*
 * Holds an immutable integer type for an event, with two predefined values, 1 and 2.
 */
package com.alvonix.calendar.module.calendar.drink;

public class DrinkEvent {

	public static int TYPE_ONE = 1;

	public static int TYPE_TWO = 2;

	private int type;

	public int getType() {
		return type;
	}

	public DrinkEvent(int type) {
		this.type = type;
	}


}

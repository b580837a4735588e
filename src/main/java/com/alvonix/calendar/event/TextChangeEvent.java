/*
 * Carries an action code with a text value, both set in the constructor.
 */
package com.alvonix.calendar.event;

public class TextChangeEvent {

    public int action;
    public String value;

    public TextChangeEvent(int action, String value) {
        this.action = action;
        this.value = value;
    }

}

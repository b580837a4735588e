/*
 * Carries one chosen Constellation, passed to the constructor and read from the public field.
 */
package com.alvonix.calendar.event;

import com.alvonix.calendar.bean.Constellation;

public class ConstellationCheckedEvent {
    public ConstellationCheckedEvent(Constellation constellation) {
        this.constellation = constellation;
    }

    public Constellation constellation;


}

/*
 * Carries which setting changed, as one of four codes from MENSTRUAL 1 to FOLLICLE 4; these ints
 * are separate from MenstrualInfo's string stages.
 */
package com.alvonix.calendar.event;

public class FemaleSettingEvent {

    public static final int MENSTRUAL = 1;
    public static final int OVULATION = 2;
    public static final int LUTEAL = 3;
    public static final int FOLLICLE = 4;

    public FemaleSettingEvent(int type){
        this.type = type;
    }

    public int type;
}

/*
 * Serializable form data whose gender starts at -1, neither of the two valid values, until one is
 * set.
 */
package com.alvonix.calendar.module.calendar.almanac;

import java.io.Serializable;

/**
 * What the user gave for the personal fortune: name, gender (0 male, 1 female), birthday,
 * time of birth and phone.
 */
public class FortuneInfo implements Serializable {
    public String name;
    public int gender = -1;
    public String birthday;
    public String timeOfBirth;
    public String telephone;
}

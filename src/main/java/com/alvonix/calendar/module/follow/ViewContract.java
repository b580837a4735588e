/*
 * A one-method contract through which a view receives an integer state.
 */
package com.alvonix.calendar.module.follow;

public interface ViewContract {

     void setState(int state);
}

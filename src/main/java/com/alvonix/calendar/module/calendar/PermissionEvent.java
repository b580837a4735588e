/*
 * Event object carrying one permission string in a public, non-final field.
 */
package com.alvonix.calendar.module.calendar;

public class PermissionEvent {

    public String permission;

    public PermissionEvent(String permission){
        this.permission = permission;
    }
}

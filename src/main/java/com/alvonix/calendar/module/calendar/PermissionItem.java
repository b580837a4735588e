/*
 * Holds one permission string in a public, mutable field.
 */
package com.alvonix.calendar.module.calendar;

public class PermissionItem {
    public String permission;

    public PermissionItem(String permission) {
        this.permission = permission;
    }
}

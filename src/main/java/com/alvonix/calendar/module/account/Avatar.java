/*
 * Data holder read from the upload response. photo is null until something sets it.
 */
package com.alvonix.calendar.module.account;

/**
 * Answer of the avatar upload: the address of the stored picture.
 */
public class Avatar {
    public String photo;
}

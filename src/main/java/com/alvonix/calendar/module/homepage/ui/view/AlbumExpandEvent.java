/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.alvonix.calendar.module.homepage.ui.view;

public class AlbumExpandEvent {
}

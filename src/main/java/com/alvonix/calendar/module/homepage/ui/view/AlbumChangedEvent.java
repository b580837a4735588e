package com.alvonix.calendar.module.homepage.ui.view;

/**
 * Posted when a star's album list changes, so the star page reloads it.
 */
public class AlbumChangedEvent {
}

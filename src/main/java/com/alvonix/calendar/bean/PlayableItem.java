package com.alvonix.calendar.bean;

/**
 * Something that can be played.
 */
public interface PlayableItem {
}

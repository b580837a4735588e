package com.alvonix.calendar.module.homepage.ui.view.tv;

/**
 * Posted after the episode section changes its state (page or selection), so the TV page redraws.
 */
public class EpisodeEvent {
}

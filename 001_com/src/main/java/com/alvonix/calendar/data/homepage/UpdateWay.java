package com.alvonix.calendar.data.homepage;

/**
 * When a followed show gets new episodes.
 */
public class UpdateWay {
}

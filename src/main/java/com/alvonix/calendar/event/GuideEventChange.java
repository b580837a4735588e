package com.alvonix.calendar.event;

/**
 * Class Description： activity切换
 */

public class GuideEventChange {
}

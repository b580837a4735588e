package com.alvonix.calendar.bean;

/**
 * A tool of the mine page.
 */
public class MineTool {
}

package com.alvonix.calendar.bean;

/**
 * A tab of the recommend pages.
 */
public class RecommendTab {
}

package com.alvonix.calendar.bean;

/**
 * One page of a list answer.
 */
public class PageResult {
}

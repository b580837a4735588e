package com.alvonix.calendar.bean;

/**
 * A message of the message center.
 */
public class MessageCenterInfo {
}

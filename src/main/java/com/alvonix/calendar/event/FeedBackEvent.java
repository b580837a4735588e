package com.alvonix.calendar.event;

/**
 * Class Description： 反馈事件
 */

public class FeedBackEvent {
}

package com.alvonix.calendar.event;

/**
 * Class Description： 用户数据修改
 */

public class AccountChangedEvent {
}

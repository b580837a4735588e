package com.alvonix.calendar.event;

/**
 * Class Description： 打卡成功
 */

public class GamePunchEvent {
}

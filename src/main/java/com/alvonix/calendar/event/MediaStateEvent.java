/*
 * Carries the play mode setting as a type string set in the constructor.
 */
package com.alvonix.calendar.event;

/**
 * Class Description："声音随机播放、顺序播放设置" 状态事件
 */

public class MediaStateEvent {

    public MediaStateEvent(String type) {
        this.type = type;
    }

    public String type;
}

/*
 * Empty marker event that GameFragment posts and observes through RxBus.
 */
package com.alvonix.calendar.module.gametab;

public class GameResumeEvent {
    public GameResumeEvent() {
    }
}

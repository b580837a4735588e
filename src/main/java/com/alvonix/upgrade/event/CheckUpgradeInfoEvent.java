/*
 * Wraps one integer code so it can be passed around as an event.
 */
package com.alvonix.upgrade.event;

public class CheckUpgradeInfoEvent {
    public int code;

    public CheckUpgradeInfoEvent(int code) {
        this.code = code;
    }
}

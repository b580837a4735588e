/*
 * Carries a setting's name and an optional value of type T. The one-argument constructor leaves
 * data null, so receivers must check data before use.
 */
package com.alvonix.calendar.module.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingChangeEvent<T> {
    public T data;
    public String name;

    public SettingChangeEvent(String name) {
        this.name = name;
    }

    public SettingChangeEvent(String name, T data) {
        this.name = name;
        this.data = data;
    }

    /**
     * SOURCE retention means the marker is dropped at compile time and cannot be seen at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {
    }
}

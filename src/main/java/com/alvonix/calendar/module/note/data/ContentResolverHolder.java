/*
 * Gives each subclass a protected ContentResolver taken from App.appContext when the object is
 * constructed.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentResolver;

import com.alvonix.calendar.App;

public class ContentResolverHolder {

    protected ContentResolver mResolver;

    public ContentResolverHolder() {
        mResolver = App.appContext.getContentResolver();
    }
}

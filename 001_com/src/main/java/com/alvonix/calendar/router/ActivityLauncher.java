package com.alvonix.calendar.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Starts an activity: ActivityLauncher.create().from(activity).to(Target.class).putString(...)
 * .launch(). Started from a context that is no activity, the new task flag is added.
 */
public class ActivityLauncher {

    private Context from;
    private Class<?> to;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;

    private ActivityLauncher() {
    }

    public static ActivityLauncher create() {
        return new ActivityLauncher();
    }

    public static ActivityLauncher getInstance() {
        return create();
    }

    public static ActivityLauncher builder() {
        return create();
    }

    public static ActivityLauncher newIntent() {
        return create();
    }

    public ActivityLauncher from(Context from) {
        this.from = from;
        return this;
    }

    public ActivityLauncher to(Class<?> to) {
        this.to = to;
        return this;
    }

    public ActivityLauncher target(Class<?> to) {
        return to(to);
    }

    public ActivityLauncher setTarget(Class<?> to) {
        return to(to);
    }

    public ActivityLauncher putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public ActivityLauncher putIntExtra(String key, int value) {
        return putInt(key, value);
    }

    public ActivityLauncher putLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public ActivityLauncher putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public ActivityLauncher putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public ActivityLauncher putStringExtra(String key, String value) {
        return putString(key, value);
    }

    public ActivityLauncher putExtra(String key, String value) {
        return putString(key, value);
    }

    public ActivityLauncher putParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public ActivityLauncher putParcelableList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public ActivityLauncher putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public ActivityLauncher addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public ActivityLauncher requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        if (from == null || to == null) {
            return;
        }
        Intent intent = new Intent(from, to);
        intent.putExtras(extras);
        int launchFlags = flags;
        if (!(from instanceof Activity)) {
            launchFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (launchFlags != 0) {
            intent.addFlags(launchFlags);
        }
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}

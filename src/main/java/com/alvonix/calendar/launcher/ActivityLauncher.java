/*
 * Builds and starts an Android activity launch through chained calls. One of the static factories
 * creates the launcher, then from() sets the source activity and to() sets the target class.
 * Extras, a request code, transition animations and intent flags are collected on the launcher,
 * and launch() starts the activity. Each launcher owns one Intent and one lazily created Bundle,
 * and launch() copies the bundle into the intent just before starting. The setters return this, so
 * they can be chained in any order, but they only take effect if called before launch(). Every
 * launcher reports to one callback shared across the process.
 */
package com.alvonix.calendar.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 启动activity工具
 */

public class ActivityLauncher {
    /**
     * Default value for requestCode, enterAnim and exitAnim. launch() tests requestCode < 0 and
     * each animation > 0, so any negative request code, and any animation id of 0 or less, behaves
     * the same as NONE.
     */
    public static final int NONE = -1;

    /**
     * Static, so one callback is shared by every launcher in the process; setCallback replaces it
     * for all of them.
     */
    private static LaunchCallback callback;

    /**
     * Created in the constructor and kept for the launcher's whole life, so addFlags can write to
     * it at any time before launch.
     */
    private Intent intent;
    /**
     * Negative (NONE) starts without a result; 0 or more uses startActivityForResult.
     */
    private int requestCode = NONE;
    private Activity activity;
    private Class<?> targetClass;
    /**
     * Applied only when both enterAnim and exitAnim are positive; otherwise the default transition
     * is kept.
     */
    private int enterAnim = NONE;
    private int exitAnim = NONE;

    private Bundle extras;

    /**
     * Private, so instances come only from the static factories.
     */
    private ActivityLauncher() {
        intent = new Intent();
    }

    public static ActivityLauncher create() {
        return new ActivityLauncher();
    }

    /**
     * Despite its name, this returns a new launcher on each call, just like create(). No shared
     * instance is kept.
     */
    public static ActivityLauncher getInstance() {
        return create();
    }

    public static ActivityLauncher builder() {
        return create();
    }

    public static ActivityLauncher newIntent() {
        return create();
    }

    /**
     * Alias of to(). The put*, putIntExtra and putStringExtra methods below likewise forward to
     * their put*2 counterparts.
     */
    public ActivityLauncher target(Class<?> cls) {
        return to(cls);
    }

    public ActivityLauncher setTarget(Class<?> cls) {
        return to(cls);
    }

    public ActivityLauncher putInt(@Nullable String key, int value) {
        return putInt2(key, value);
    }

    public ActivityLauncher putIntExtra(@Nullable String key, int value) {
        return putInt2(key, value);
    }

    public ActivityLauncher putString(@Nullable String key, String value) {
        return putString2(key, value);
    }

    public ActivityLauncher putStringExtra(@Nullable String key, String value) {
        return putString2(key, value);
    }

    public ActivityLauncher putExtra(@Nullable String key, String value) {
        return putString2(key, value);
    }

    public ActivityLauncher putParcelable(@Nullable String key, @Nullable Parcelable value) {
        return putParcelable2(key, value);
    }

    public ActivityLauncher putParcelableList(
            @Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        return putParcelableArrayList2(key, value);
    }

    public ActivityLauncher putSerializable(@Nullable String key, @Nullable Serializable value) {
        return putSerializable2(key, value);
    }

    public ActivityLauncher from(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ActivityLauncher to(Class<?> cls) {
        this.targetClass = cls;
        return this;
    }

    /**
     * Replaces the current bundle, so values added earlier through put*2 are lost. Values added
     * afterwards go into the given bundle itself. Passing null makes the next put*2 call, or
     * launch, create a fresh bundle.
     */
    public ActivityLauncher withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public ActivityLauncher putByte2(@Nullable String key, byte value) {
        ensureExtras().putByte(key, value);

        return this;
    }

    public ActivityLauncher putChar2(@Nullable String key, char value) {
        ensureExtras().putChar(key, value);

        return this;
    }

    public ActivityLauncher putInt2(@Nullable String key, int value) {
        ensureExtras().putInt(key, value);

        return this;
    }

    public ActivityLauncher putString2(@Nullable String key, String value) {
        ensureExtras().putString(key, value);

        return this;
    }

    /**
     * The Boolean is unboxed when passed to Bundle.putBoolean, so a null value throws
     * NullPointerException here, outside launch's catch.
     */
    public ActivityLauncher putBoolean2(String key, Boolean value) {
        ensureExtras().putBoolean(key, value);

        return this;
    }

    public ActivityLauncher putShort2(@Nullable String key, short value) {
        ensureExtras().putShort(key, value);

        return this;
    }

    public ActivityLauncher putFloat2(@Nullable String key, float value) {
        ensureExtras().putFloat(key, value);

        return this;
    }

    public ActivityLauncher putCharSequence2(@Nullable String key, @Nullable CharSequence value) {
        ensureExtras().putCharSequence(key, value);

        return this;
    }

    public ActivityLauncher putParcelable2(@Nullable String key, @Nullable Parcelable value) {
        ensureExtras().putParcelable(key, value);

        return this;
    }

    public ActivityLauncher putParcelableArray2(
            @Nullable String key, @Nullable Parcelable[] value) {
        ensureExtras().putParcelableArray(key, value);

        return this;
    }

    public ActivityLauncher putParcelableArrayList2(
            @Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        ensureExtras().putParcelableArrayList(key, value);

        return this;
    }

    public ActivityLauncher putIntegerArrayList2(
            @Nullable String key, @Nullable ArrayList<Integer> value) {
        ensureExtras().putIntegerArrayList(key, value);

        return this;
    }

    public ActivityLauncher putStringArrayList2(
            @Nullable String key, @Nullable ArrayList<String> value) {
        ensureExtras().putStringArrayList(key, value);

        return this;
    }

    public ActivityLauncher putCharSequenceArrayList2(
            @Nullable String key, @Nullable ArrayList<CharSequence> value) {
        ensureExtras().putCharSequenceArrayList(key, value);

        return this;
    }

    public ActivityLauncher putSerializable2(
            @Nullable String key, @Nullable Serializable value) {
        ensureExtras().putSerializable(key, value);

        return this;
    }

    /**
     * Creates the bundle lazily so the put*2 calls and launch share one instance. A bundle given
     * to withExtras is written into directly.
     */
    private Bundle ensureExtras() {
        if (extras == null) {
            extras = new Bundle();
        }

        return extras;
    }

    /**
     * 0 counts as a result request. For example, withRequestCode(0) leads launch to call
     * startActivityForResult(intent, 0).
     */
    public ActivityLauncher withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Both ids must be positive for the transition to be applied. For example,
     * withAnimation(someAnim, 0) leaves the default transition in place, because exitAnim is not >
     * 0.
     */
    public ActivityLauncher withAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Does nothing unless from() and to() were called. Every Throwable, including one from
     * beforeLaunch, is caught and only passed to launchFailed. afterLaunch runs only if the start
     * call returned.
     */
    public void launch() {
        try {
            // Returns silently, so neither the callback nor launchFailed hears about a missing
            // from() or to().
            if (intent == null || activity == null || targetClass == null) {
                return;
            }

            if (callback != null) {
                callback.beforeLaunch(activity, targetClass);
            }

            // setClass uses the source activity as the package context, so the target must be a
            // class the activity can resolve by name.
            intent.setClass(activity, targetClass);
            // Extras are always attached, as an empty bundle if nothing was added.
            intent.putExtras(ensureExtras());
            // Negative values, including the default NONE, start the activity without a result.
            if (requestCode < 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

            // Must come right after the start call to affect this transition.
            if (enterAnim > 0 && exitAnim > 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }

            if (callback != null) {
                callback.afterLaunch(activity, targetClass);
            }

        } catch (Throwable t) {
            if (callback != null) {
                callback.launchFailed(activity, targetClass, t);
            }
        }
    }

    /**
     * Flags accumulate on the one intent, so they only take effect if added before launch.
     */
    public ActivityLauncher addFlags(int flags) {
        this.intent.addFlags(flags);
        return this;
    }

    /**
     * same as {@link Activity#finish()}.
     *
     * @param activity the activity to finish
     */
    public static void finish(Activity activity) {
        activity.finish();
    }

    /**
     * Passing null turns off beforeLaunch, afterLaunch and launchFailed for every launcher,
     * because launch checks for null before each call.
     */
    public static void setCallback(LaunchCallback callback) {
        ActivityLauncher.callback = callback;
    }
}

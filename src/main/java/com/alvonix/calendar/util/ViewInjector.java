/*
 * Binds ButterKnife views by picking the bind overload that matches the runtime type: Activity,
 * Dialog or View. Any other type binds nothing and returns Unbinder.EMPTY, which unbindButterKnife
 * later skips, as it skips null. bind and inject are aliases of bindButterKnifeWithSource.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ViewInjector {

    /**
     * The object is both the target and the view source, so an activity binds its own fields from
     * its own views. An object of any other type, such as a Fragment, matches no branch and
     * nothing is bound.
     */
    public static Unbinder bindButterKnife(Object context) {
        Unbinder unbinder = Unbinder.EMPTY;
        if (context instanceof Activity) {
            unbinder = ButterKnife.bind((Activity) context);
        } else if (context instanceof Dialog) {
            unbinder = ButterKnife.bind((Dialog) context);
        } else if (context instanceof View) {
            unbinder = ButterKnife.bind((View) context);
        }
        return unbinder;
    }

    /**
     * Binds the fields of target from views found in source, the form used when the holder of the
     * fields differs from the owner of the views, such as a holder bound to an item View.
     */
    public static Unbinder bindButterKnifeWithSource(Object target, Object source) {
        Unbinder unbinder = Unbinder.EMPTY;
        if (source instanceof Activity) {
            unbinder = ButterKnife.bind(target, (Activity) source);
        } else if (source instanceof Dialog) {
            unbinder = ButterKnife.bind(target, (Dialog) source);
        } else if (source instanceof View) {
            unbinder = ButterKnife.bind(target, (View) source);
        }
        return unbinder;
    }

    public static Unbinder bind(Object target, Object source) {
        return bindButterKnifeWithSource(target, source);
    }

    public static Unbinder inject(Object target, Object source) {
        return bindButterKnifeWithSource(target, source);
    }

    public static void unbindButterKnife(Unbinder unbinder) {
        // Call once at teardown. Skipping EMPTY avoids calling unbind on the placeholder returned
        // when nothing was bound.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }
}

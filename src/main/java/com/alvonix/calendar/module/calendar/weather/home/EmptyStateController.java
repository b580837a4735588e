/*
 * Shows or hides an EmptyView according to a VisibilityChecker. Every show path asks canDisplay
 * first. When the checker says no, showState and showMessageState hide the view, while showIcon
 * and showMessage leave it unchanged. showState maps a controller state to an EmptyView type
 * before showing it, whereas showMessageState passes its code unchanged to setEmptyTypeByCode.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyStateController {

    public interface VisibilityChecker {
        boolean canDisplay();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStateType {
        int NORMAL = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
    }

    private final EmptyView emptyView;
    /**
     * May be null, and a null checker makes canDisplay false, so every show call then hides the
     * view or does nothing.
     */
    private final VisibilityChecker visibilityChecker;

    public EmptyStateController(@NonNull EmptyView view, VisibilityChecker checker) {
        emptyView = view;
        visibilityChecker = checker;
    }

    public void refreshUI() {
        showState(EmptyStateType.NORMAL);
    }

    public void showState(int state) {
        if (canDisplay()) {
            // showIcon repeats the canDisplay check, so it is also safe to call directly from
            // outside.
            showIcon(toEmptyType(state));
        } else {
            hide();
        }
    }

    public void showMessageState(int state) {
        if (canDisplay()) {
            showMessage(state);
        } else {
            hide();
        }
    }

    public void showIcon(int emptyType) {
        if (canDisplay()) {
            emptyView.setEmptyType(emptyType);
            emptyView.show();
        }
    }

    public void showMessage(int emptyType) {
        if (canDisplay()) {
            emptyView.setEmptyTypeByCode(emptyType);
            emptyView.show();
        }
    }

    public void hide() {
        emptyView.hide();
    }

    // Maps a state of this controller to the type shown by EmptyView
    private int toEmptyType(int emptyStateType) {
        // The default of 3 covers NORMAL and any value not listed. For example, STATUS_2 gives 5,
        // while 9 falls through to 3.
        int emptyType = 3;
        switch (emptyStateType) {
            case EmptyStateType.STATUS_1:
                emptyType = 4;
                break;
            case EmptyStateType.STATUS_2:
                emptyType = 5;
                break;
            case EmptyStateType.STATUS_3:
                emptyType = 7;
                break;
        }
        return emptyType;
    }

    private boolean canDisplay(){
        return visibilityChecker != null && visibilityChecker.canDisplay();
    }
}

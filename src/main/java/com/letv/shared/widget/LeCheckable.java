/*
 * Declares one call that sets a widget's check state, with or without animating it.
 */
package com.letv.shared.widget;

/**
 * A checkable widget whose check state can be changed with or without its animation.
 */
public interface LeCheckable {
    void setChecked(boolean checked, boolean animate);
}

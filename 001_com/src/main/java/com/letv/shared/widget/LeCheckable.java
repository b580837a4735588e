package com.letv.shared.widget;

/**
 * A checkable widget whose check state can be changed with or without its animation.
 */
public interface CheckStateHandler {
    void setChecked(boolean checked, boolean animate);
}

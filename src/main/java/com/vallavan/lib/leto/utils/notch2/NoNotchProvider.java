/*
 * Fallback provider that reports no notch, zero height and no notch support for every window, null
 * included, without touching the window.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;

/**
 * 默认实现<br/>
 * 非刘海屏机型
 */
public class NoNotchProvider extends AbstractNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        return false;
    }
}

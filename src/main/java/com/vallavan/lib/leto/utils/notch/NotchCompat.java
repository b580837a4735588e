/*
 * Chooses a notch handler for the current device and answers notch queries through it, through one
 * shared instance. The first query builds the handler: below Android O it is always
 * NoNotchProvider, otherwise the ROM brand picks a vendor-specific one, with NoNotchProvider for
 * other brands. All three query methods forward the Window to that handler, and later calls reuse
 * it.
 */
package com.vallavan.lib.leto.utils.notch;

import android.os.Build;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.NotchSupport;
import com.vallavan.lib.leto.utils.notch2.CutoutNotchProvider;
import com.vallavan.lib.leto.utils.notch2.HuaweiNotchProvider;
import com.vallavan.lib.leto.utils.notch2.MiuiNotch;
import com.vallavan.lib.leto.utils.notch2.NoNotchProvider;
import com.vallavan.lib.leto.utils.notch2.OppoNotchProvider;
import com.vallavan.lib.leto.utils.notch2.VivoNotchProvider;
import com.vallavan.lib.leto.utils.notch.rom.NotchConfig;
import com.vallavan.lib.leto.utils.notch.rom.RomBrandChecker;

// 封装后的兼容类
public class NotchCompat {
    private static NotchCompat sInstance;
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Set true only when no handler could be built, which then fixes hasNotch at false.
     */
    private boolean checked;
    private boolean hasNotch;
    private NotchSupport impl = null;

    /**
     * Turns NotchConfig.enabled on at every call, before the instance is created or returned;
     * creation uses double-checked locking.
     */
    public static NotchCompat getInstance() {
        NotchConfig.enabled = true;
        if (sInstance == null) {
            synchronized (NotchCompat.class) {
                if (sInstance == null) {
                    sInstance = new NotchCompat();
                }
            }
        }
        return sInstance;
    }

    private NotchCompat() {

    }

    /**
     * Because ensureImpl always assigns a handler, checked stays false here and each call asks the
     * handler again instead of returning a cached answer.
     */
    public boolean hasNotch(Window window) {
        if (!checked) {
            if (null == impl) {
                ensureImpl(window);
            }
            if (null == impl) {
                checked = true;
                hasNotch = false;
            } else {
                hasNotch = impl.hasNotch(window);
            }
        }
        return hasNotch;
    }

    public boolean isNotchHidden(Window window) {
        if (null == impl) {
            ensureImpl(window);
        }
        if (null == impl) {
            return false;
        }
        return impl.isNotchHidden(window);
    }

    public int getNotchHeight(Window window) {
        if (null == impl) {
            ensureImpl(window);
        }
        if (null == impl) {
            return 0;
        } else {
            return impl.getNotchHeight(window);
        }
    }

    private void ensureImpl(Window window) {
        if (null != impl) {
            return;
        }
        if (sdkVersion < Build.VERSION_CODES.O) {
            impl = new NoNotchProvider();
        } else {
            // Brands are tested in this order and the first match wins, so a device passing both
            // isHuawei and isMiui gets the Huawei handler.
            RomBrandChecker checker = RomBrandChecker.getInstance();
            if (checker.isHuawei()) {
                impl = new HuaweiNotchProvider();
            } else if (checker.isMiui()) {
                impl = new MiuiNotch();
            } else if (checker.isVivo()) {
                impl = new VivoNotchProvider();
            } else if (checker.isOppo()) {
                impl = new OppoNotchProvider();
            } else if (checker.isSamsung()) {
                impl = new CutoutNotchProvider();
            } else {
                impl = new NoNotchProvider();
            }
        }
    }
}

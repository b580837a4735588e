/*
 * A colour span whose only constructor fixes the colour, so every instance paints the same
 * translucent highlight.
 */
package cn.com.xy.sms.sdk.ui.popu.util;

import android.text.style.BackgroundColorSpan;

/**
 * The light grey behind a link while it is pressed.
 */
public class BackgroundSpan extends BackgroundColorSpan {
    public BackgroundSpan() {
        super(0x33000000);
    }
}

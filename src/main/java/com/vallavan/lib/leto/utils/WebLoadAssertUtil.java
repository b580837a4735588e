/*
 * Returns a new empty mutable list on each call, so callers never share a list or see preset
 * entries.
 */
package com.vallavan.lib.leto.utils;

import com.pelnefen.game.base.bean.WebLoadAssert;

import java.util.ArrayList;
import java.util.List;

/**
 * The web resources a game page may load from the app instead of the network; none are shipped.
 */
public class WebLoadAssertUtil {

    public static List<WebLoadAssert> getWebLoadAsserts() {
        return new ArrayList<>();
    }
}

package com.vallavan.lib.leto.api.adext.util;

// SKELETON
public class DrawableUtil {
}

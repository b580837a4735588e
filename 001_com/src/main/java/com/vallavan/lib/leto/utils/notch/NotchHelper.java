package com.vallavan.lib.leto.utils.notch;

// SKELETON
public class NotchHelper {
}

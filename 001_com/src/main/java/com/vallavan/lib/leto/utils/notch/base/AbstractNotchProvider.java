package com.vallavan.lib.leto.utils.notch.base;

// SKELETON
public class AbstractNotchProvider {
}

package com.vallavan.lib.leto.mgc;

// SKELETON
public enum AppChannel {
}

package com.letv.tracker2.enums;

/**
 * How a play started.
 */
public enum PlayStart {
}

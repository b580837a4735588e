package com.letv.tracker2.enums;

/**
 * The store an app was installed from.
 */
public enum AppStore {
}

package com.letv.tracker2.enums;

/**
 * The bit stream of a play.
 */
public enum StreamType {
}

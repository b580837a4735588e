package com.letv.tracker2.enums;

/**
 * How music is played.
 */
public enum MusicPlayMode {
}

/*
 * Reordering these constants changes their ordinal() values and their natural sort order.
 */
package com.pelnefen.game.base.bean;

/**
 * Where a share goes.
 */
public enum SHARE_PLATFORM {
    WEIXIN,
    WEIXIN_CIRCLE
}

/*
 * NONE is declared first, so it has ordinal 0 and sorts lowest.
 */
package com.pelnefen.game.base.bean;

/**
 * What sharing the host app offers: none, or WeChat through its own SDK.
 */
public enum SHARE_SUPPORT {
    NONE,
    WEIXIN
}

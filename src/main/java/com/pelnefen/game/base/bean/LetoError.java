/*
 * Holds error codes as String constants so they compare directly with the string code that
 * HttpCallbackDecode.onFailure passes on.
 */
package com.pelnefen.game.base.bean;

/**
 * Error codes the game server and the library report.
 */
public class LetoError {
    /** the user reached today's coin limit */
    public static final String MGC_COIN_LIMIT = "10001";
    /**
     * HttpCallbackDecode reports this code when a body cannot be parsed or its data cannot be
     * decoded.
     */
    public static final String UNKNOW_EXCEPTION = "-1";
    public static final String NETWORK_ERROR = "-2";
}

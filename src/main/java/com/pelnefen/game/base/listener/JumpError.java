/*
 * Each constant names a failure kind passed to IJumpListener.onError and
 * IDownloadListener.onError.
 */
package com.pelnefen.game.base.listener;

/**
 * Why a jump into a mini game failed.
 */
public enum JumpError {
    COMMON,
    NETWORK_ERROR,
    GAME_NOT_FOUND,
    DOWNLOAD_ERROR
}

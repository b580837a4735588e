/*
 * Reports the start of a share to a SHARE_PLATFORM and how it ended: a result, an error with its
 * cause, or a cancel.
 */
package com.vallavan.lib.leto.listener;

import com.pelnefen.game.base.bean.SHARE_PLATFORM;

public interface ILetoShareListener {
    void onStart(SHARE_PLATFORM platform);

    void onResult(SHARE_PLATFORM platform);

    void onError(SHARE_PLATFORM platform, Throwable error);

    void onCancel(SHARE_PLATFORM platform);
}

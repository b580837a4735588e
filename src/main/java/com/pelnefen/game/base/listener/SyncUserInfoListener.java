/*
 * Receives SyncUserInfoInteract's result: the server's account, or a code and message, with "-1"
 * meaning the reply had no body.
 */
package com.pelnefen.game.base.listener;

import com.pelnefen.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean result);

    void onFail(String errorCode, String errorMsg);
}

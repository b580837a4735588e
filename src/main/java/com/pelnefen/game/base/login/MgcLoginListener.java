/*
 * Receives the login dialog's result; cancellation and server failures both arrive as loginError.
 */
package com.pelnefen.game.base.login;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

public interface MgcLoginListener {
    void loginSuccess(LoginResultBean data);

    void loginError(LoginErrorMsg error);
}

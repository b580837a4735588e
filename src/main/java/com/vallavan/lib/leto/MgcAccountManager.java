/*
 * Signs the host app's user in to the game server through SyncUserInfoInteract. On success it
 * saves the returned login with LoginManager before passing the result on to the caller's
 * listener, and it passes failures through unchanged. logout deletes the saved user file and then
 * clears the login.
 */
package com.vallavan.lib.leto;

import android.content.Context;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.interact.SyncUserInfoInteract;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.LetoFileUtil;

/**
 * Signs the host app's user in to the game server and keeps the account the server gives.
 */
public class MgcAccountManager {

    /**
     * @param account  the host app's user id
     * @param password the host app's token for it (may be null)
     */
    public static void syncAccount(final Context context, String account, String password, boolean thirdPlatformLogin,
                                   final SyncUserInfoListener listener) {
        // The callback keeps only the application context, so a finished activity is not held
        // while the request runs.
        final Context appContext = context.getApplicationContext();
        SyncUserInfoInteract.syncUserInfo(context, account, password, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                // The login is saved first, so the caller's onSuccess already sees the new account
                // as stored.
                LoginManager.saveLoginInfo(appContext, result);
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The error code and message reach the caller unchanged, and nothing is saved
                // locally.
                if (listener != null) listener.onFail(errorCode, errorMsg);
            }
        });
    }

    /** Forgets the signed-in account; the games then see the temporary one. */
    public static void logout(Context context) {
        // The stored default user info file is deleted before LoginManager clears its own login
        // state.
        LetoFileUtil.deleteFile(context, LetoFileUtil.DEFAULT_USER_INFO);
        LoginManager.logout(context);
    }
}

/*
 * Turns a network throwable into user feedback: HTTP errors, IO errors and unknown kinds each show
 * their own toast, while an ApiException is handled by its code with no toast.
 */
package com.alvonix.calendar.network;

import android.util.Log;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.util.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * 网络相关的错误在这里统一处理。
 * <p>
 * 账号失效的错误通过EventBus传递
 */
public class ErrorHandler {
    public static void handleNetworkError(Throwable e) {
        if (e instanceof HttpException) {
            ToastUtils.showToastRes(R.string.server_error);
        } else if (e instanceof IOException) {
            ToastUtils.showToastRes(R.string.connect_error);
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            handleApiError(apiException);
        } else {
            ToastUtils.showToastRes(R.string.unknown_error);
        }
        // Not reached when handleApiError throws for code 10002.
        e.printStackTrace();
    }

    private static void handleApiError(ApiException apiException) {
        int errorCode = apiException.getErrorCode();
        Log.d("ErrorHandler", "handleApiError: " + errorCode + "," + apiException.getMessage());
        switch (errorCode) {
            // These codes post an expired-token AccountEvent on the default EventBus.
            case 14912:
            case 14934:
                EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_TOKEN_EXPIRED));
                break;

            // Code 10002 is rethrown wrapped in a RuntimeException, which leaves
            // handleNetworkError and reaches its caller; any other code is only logged.
            case 10002:
                throw new RuntimeException(apiException);
        }
    }
}

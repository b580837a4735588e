/*
 * Changes the password with a verification code, and requests that code for the stored user's
 * mobile. Both calls run on an io thread, report on the main thread and register their
 * subscription with addDisposable. A success updates the view, and a password change also posts
 * STATUS_PASSWORD_CHANGED.
 */
package com.alvonix.calendar.module.account;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ApiParams;
import com.alvonix.calendar.network.ErrorHandler;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {

    /**
     * There are no local checks: code and password are read once and sent as the view returns
     * them, even when empty.
     */
    public void changePassword() {
        String verifyCode = getView().getVerifyCode();
        String password = getView().getPassword();
        // Token from AccountManager2.getToken, which falls back to a device identifier when none
        // is stored.
        addDisposable(ApiClient.createAccountApi().bindPassword(AccountManager2.getToken(), verifyCode, password, "phone_alvonix_calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        getView().onChangeSuccess();
                        // Posted on the main thread after the view callback.
                        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_PASSWORD_CHANGED));
                    }

                    // Shows an ApiException message on the view and returns true; other throwables
                    // return false.
                    @Override
                    public boolean shouldSuppressError(Throwable throwable) {
                        boolean suppress = false;
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            getView().showErrorText(true, e.getMessage());
                            suppress = true;
                        }
                        return suppress;
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.handleNetworkError(throwable);
                    }
                }));
    }

    public void sendResetCode() {
        // The number comes from the stored user, not the view, so a user must be stored; the
        // result of getUser() is dereferenced directly.
        String mobile = AccountManager2.getUser().getMobile();
        // Same code request as binding, but with purpose "resetpwd".
        addDisposable(ApiClient.createAccountApi().sendMobileCode(mobile, "phone_alvonix_calendar", "resetpwd", "", "", "", ApiParams.ApiConstants.PHONE_MODEL, ApiParams.ApiConstants.DEVICE_ID, ApiParams.ApiConstants.APP_VERSION_VALUE, DeviceUtil.getIMEI(), ApiParams.ApiConstants.MAC_ADDRESS, ApiParams.ApiConstants.LANGUAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // Starts the resend countdown only on success.
                        getView().startVerifyCountdown();
                    }

                    @Override
                    public boolean shouldSuppressError(Throwable throwable) {
                        boolean suppress = false;
                        // ApiException text goes to the view; other errors return false and are
                        // reported below through ErrorHandler.
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            getView().showErrorText(true, e.getMessage());
                            suppress = true;
                        }
                        return suppress;
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.handleNetworkError(throwable);
                    }
                }));
    }
}

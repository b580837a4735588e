/*
 * Drives the bind-mobile screen: it reads the number, code and password from the view and checks
 * them locally. It then calls the account API on an io thread and reports back on the main thread.
 * A success updates the view and, for binding, posts STATUS_BIND_SUCCESS. An ApiException shows
 * its message on the view, other stream errors go to ErrorHandler, and each subscription is
 * registered with addDisposable.
 */
package com.alvonix.calendar.module.account;

import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ApiParams;
import com.alvonix.calendar.network.ErrorHandler;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.DeviceInfoUtil;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BindMobilePresenter extends BasePresenter<BindMobileActivity> {

    /**
     * Checks run in order, so only the first empty field is reported: an empty mobile hides a
     * missing code or password.
     */
    public void bindMobile() {
        String mobile = getView().getMobileNumber();
        String verifyCode = getView().getVerifyCode();
        String password = getView().getPassword();
        if (TextUtils.isEmpty(mobile)) {
            getView().showErrorRes(true, R.string.type_mobile_number_hint);
        } else if (TextUtils.isEmpty(verifyCode)) {
            getView().showErrorRes(true, R.string.error_alert_input_code);
        } else if (TextUtils.isEmpty(password)) {
            getView().showErrorRes(true, R.string.input_password_hint);
        } else {
            // The token comes from AccountManager2.getToken, so a device-based identifier is sent
            // when no login token is stored.
            addDisposable(ApiClient.createAccountApi().setMobile(mobile, verifyCode, password, AccountManager2.getToken(), "phone_alvonix_calendar")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver() {
                        @Override
                        public void onSuccess(Object result) {
                            getView().onBindSuccess();
                            // Posted on the main thread after the view has been told of the
                            // success.
                            EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_BIND_SUCCESS));
                        }

                        // Returns true only for an ApiException, after showing its message on the
                        // view; any other throwable returns false and is left to the observer's
                        // default path.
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
    }

    public void sendBindCode() {
        String mobile = getView().getMobileNumber();
        // The trimmed number must pass isValidPhoneNumber before any request is made; otherwise
        // only the error text changes.
        if (!DeviceInfoUtil.isValidPhoneNumber(mobile.trim())) {
            getView().showErrorRes(true, R.string.input_error_mobile_number);
        } else {
            // Clears any earlier error; 0 stands in the resource slot when hiding.
            getView().showErrorRes(false, 0);
            // Purpose "bind" selects the code type; the three empty strings and the device
            // constants are passed through unchanged.
            addDisposable(ApiClient.createAccountApi().sendMobileCode(mobile, "phone_alvonix_calendar", "bind", "", "","", ApiParams.ApiConstants.PHONE_MODEL, ApiParams.ApiConstants.DEVICE_ID, ApiParams.ApiConstants.APP_VERSION_VALUE, DeviceUtil.getIMEI(), ApiParams.ApiConstants.MAC_ADDRESS, ApiParams.ApiConstants.LANGUAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver() {
                        @Override
                        public void onSuccess(Object result) {
                            // The countdown starts only once the server accepts the request.
                            getView().startVerifyCountdown();
                        }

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
    }
}

/*
 * Drives login for a login screen. submitLogin checks the phone and SMS code fields and calls the
 * short-code register-and-login endpoint, loginWithToken signs in with a one-click token, and
 * requestSmsCode asks the server to send a code. Each request runs on the io scheduler, delivers
 * its result on the main thread and is handed to addDisposable. Both login paths share
 * onLoginSuccess, which stores the token and user in AccountManager2, posts a STATUS_LOGIN
 * AccountEvent, notifies the view and saves the account. Failures reach the view either as inline
 * messages or as onLoginFailed, depending on the path.
 */
package com.alvonix.calendar.module.account;

import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.AccountResult;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ApiParams;
import com.alvonix.calendar.network.ErrorHandler;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DeviceInfoUtil;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    private static final String TAG = "LoginPresenter";

    /**
     * Validates in two steps, phone first and then code, and sends the request only when both
     * pass.
     */
    public void submitLogin() {
        String verifyCode = getView().getCodeInput();
        String mobileNumber = getView().getPhoneInput();

        // The trimmed number is validated, but the request below sends mobileNumber exactly as
        // read from the view.
        if (!DeviceInfoUtil.isValidPhoneNumber(mobileNumber.trim())) {
            getView().showErrorRes(true, R.string.input_error_mobile_number);
        } else {
            // Clears any earlier phone error before the code check; resource id 0 is paired with
            // show=false.
            getView().showErrorRes(false, 0);

            if (TextUtils.isEmpty(verifyCode)) {
                getView().showErrorRes(true, R.string.error_alert_input_code);
            } else {

                // Arguments are positional, so their order must match the parameter list of
                // mobileShortRegAndLogin.
                Disposable sub = ApiClient.createAccountApi().mobileShortRegAndLogin(
                        mobileNumber,
                        verifyCode,
                        "phone_alvonix_calendar",
                        ApiParams.ApiConstants.PHONE_MODEL,
                        ApiParams.ApiConstants.DEVICE_ID,
                        ApiParams.ApiConstants.APP_VERSION_VALUE,
                        DeviceUtil.getIMEI(),
                        ApiParams.ApiConstants.MAC_ADDRESS,
                        "",
                        "",
                        "",
                        "",
                        true
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AccountResult>() {
                                       @Override
                                       public void accept(AccountResult result) throws Exception {

                                           // A null result does nothing: no error is shown and the
                                           // view gets no callback.
                                           if (result != null) {
                                               // errno 10000 is the success code checked by both
                                               // login paths in this file; any other value shows
                                               // the server's errmsg inline.
                                               if (result.errno == 10000) {

                                                   // The status string depends only on hasBindWx(). It
                                                   // is set before onLoginSuccess, so it is already in
                                                   // place when the account is saved.
                                                   AccountManager2.setUserStatus(result.hasBindWx() ? "微信绑定 " : "手机号登录");

                                                   // Update info is stored only when an update block is
                                                   // present and its isUpdate flag equals 1; any other
                                                   // value leaves NoteSyncManager untouched.
                                                   if (result.getUpdate() != null && result.getUpdate().getIsUpdate() == 1) {
                                                       NoteSyncManager.setUpdateInfo(result.getUpdate().getUpdateInfo());
                                                   }
                                                   onLoginSuccess(result.data);
                                               } else {
                                                   // 显示错误信息
                                                   getView().showErrorMessage(true, result.errmsg);
                                               }
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {


                                        // Only ApiException messages reach the view. Other
                                        // failures, such as network errors, show nothing and are
                                        // only printed.
                                        if (e instanceof ApiException) {
                                            ApiException apiException = (ApiException) e;
                                            getView().showErrorMessage(true, apiException.getMessage());
                                        }

                                        e.printStackTrace();
                                    }
                                }
                        );

                // Registers the subscription through BasePresenter's addDisposable, alongside the
                // presenter's other requests.
                addDisposable(sub);
            }
        }
    }


    /**
     * Logs in with a JVerify one-click login token. An ApiException is reported through
     * onLoginFailed rather than through its message.
     */
    public void loginWithToken(String loginToken) {
        // Sends the same device arguments as submitLogin, with the token and
        // JVerifyHelper.getSource() in place of the number and code.
        Disposable sub = ApiClient.createAccountApi().loginJq(
                loginToken,
                JVerifyHelper.getSource(),
                "phone_alvonix_calendar",
                ApiParams.ApiConstants.PHONE_MODEL,
                ApiParams.ApiConstants.DEVICE_ID,
                ApiParams.ApiConstants.APP_VERSION_VALUE,
                DeviceUtil.getIMEI(),
                ApiParams.ApiConstants.MAC_ADDRESS,
                "",
                "",
                "",
                "",
                true
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountResult>() {
                               @Override
                               public void accept(AccountResult result) throws Exception {

                                   if (result != null) {
                                       // On success this path also stores update info and then
                                       // sends the OncesuccAdd tracking event, which the
                                       // code-based login does not send.
                                       if (result.errno == 10000) {
                                           AccountManager2.setUserStatus(result.hasBindWx() ? "微信绑定 " : "手机号登录");
                                           if (result.getUpdate() != null && result.getUpdate().getIsUpdate() == 1) {
                                               NoteSyncManager.setUpdateInfo(result.getUpdate().getUpdateInfo());
                                           }
                                           onLoginSuccess(result.data);


                                           //登录成功统计
                                           EventTracker.with("OncesuccAdd ", TrackingConstants.EventTypeNames.addEventType).send();
                                       } else {
                                           // A non-10000 errno shows no server message here; the
                                           // view only learns that the login failed.
                                           getView().onLoginFailed();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Errors that are not ApiException leave the view without any
                                // callback.
                                if (e instanceof ApiException) {
                                    getView().onLoginFailed();
                                }

                                e.printStackTrace();
                            }
                        }
                );

        addDisposable(sub);
    }


    /**
     * Runs in this order: token, user, the STATUS_LOGIN event, the view callback, and
     * AccountStore.saveAccount() last. Event handlers and the view therefore run before the
     * account is persisted.
     */
    private void onLoginSuccess(User user) {
        AccountManager2.setToken(user.getSsoToken());
        AccountManager2.setUser(user);
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        getView().onLoginSuccess();
        AccountStore.saveAccount();
    }

    /**
     * Applies the same phone check as submitLogin but no code check; on success only onSmsCodeSent
     * is called on the view.
     */
    public void requestSmsCode() {
        String mobileNumber = getView().getPhoneInput();

        if (!DeviceInfoUtil.isValidPhoneNumber(mobileNumber.trim())) {
            getView().showErrorRes(true, R.string.input_error_mobile_number);
        } else {
            getView().showErrorRes(false, 0);

            // Sends the literal "shortloginreg" next to the platform string; the arguments are
            // positional and must keep the order of sendMobileCode.
            Disposable sub = ApiClient.createAccountApi().sendMobileCode(mobileNumber,
                    "phone_alvonix_calendar",
                    "shortloginreg",
                    "",
                    "",
                    "",
                    ApiParams.ApiConstants.PHONE_MODEL,
                    ApiParams.ApiConstants.DEVICE_ID,
                    ApiParams.ApiConstants.APP_VERSION_VALUE,
                    DeviceUtil.getIMEI(),
                    ApiParams.ApiConstants.MAC_ADDRESS,
                    ApiParams.ApiConstants.LANGUAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResultObserver() {
                                   @Override
                                   public void onSuccess(Object o) {
                                       getView().onSmsCodeSent();
                                   }

                                   @Override
                                   public boolean shouldSuppressError(Throwable e) {
                                       // Returns true only for an ApiException, after showing its
                                       // message; any other error returns false and is not
                                       // suppressed.
                                       boolean suppress = false;

                                       if (e instanceof ApiException) {
                                           suppress = true;
                                           ApiException apiException = (ApiException) e;
                                           getView().showErrorMessage(true, apiException.getMessage());
                                       }
                                       return suppress;
                                   }

                                // Stream errors go here only; failed results take the observer's own handling.
                                @Override
                                public void onError(Throwable e) {
                                    ErrorHandler.handleNetworkError(e);
                                }
                            }
                    );

            addDisposable(sub);
        }
    }
}

/*
 * Signs a user in with a one-click login token. loginWithToken sends the token,
 * JVerifyHelper.getSource() and device details to the account API on the io scheduler and handles
 * the reply on the main thread. A reply with errno 10000 sets the user status from hasBindWx(),
 * runs onLoginSuccess and sends the OncesuccAdd tracking event. A reply with any other errno, and
 * any thrown error, calls the view's onLoginFailed. onLoginSuccess stores the token and user in
 * AccountManager2, posts STATUS_LOGIN, notifies the view and saves the account last.
 */
package com.alvonix.calendar.module.account;

import com.alvonix.calendar.bean.AccountResult;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiParams;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * One-click login with the JVerify login token. The success path matches LoginPresenter's, but it
 * does not store update info from the response.
 */
public class WechatLoginPresenter extends BasePresenter<WechatLoginActivity> {

    private static final String TAG = "LoginPresenter";

    /**
     * The arguments are positional and mirror LoginPresenter.loginWithToken, so a change to
     * loginJq's signature has to be made in both places.
     */
    public void loginWithToken(String loginToken) {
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

                                   // Only a non-null result with errno 10000 logs in; other
                                   // responses report a failed login.
                                   if (result != null) {
                                       if (result.errno == 10000) {
                                           // The status string depends only on hasBindWx() and is
                                           // set before onLoginSuccess saves the account.
                                           AccountManager2.setUserStatus(result.hasBindWx() ? "微信绑定 " : "手机号登录");
                                           // The tracking event is sent only after onLoginSuccess
                                           // returns, so it follows the view callback and the
                                           // save.
                                           onLoginSuccess(result.data);
                                           //登录成功统计
                                           EventTracker.with("OncesuccAdd ", TrackingConstants.EventTypeNames.addEventType).send();
                                       } else {
                                           getView().onLoginFailed();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {

                                // Any error, an ApiException or a network failure, fails the login.
                                getView().onLoginFailed();
                                e.printStackTrace();
                            }
                        }
                );

        // Registered through addDisposable, like the other presenter requests.
        addDisposable(sub);
    }


    /**
     * Token is set before user, STATUS_LOGIN is posted before the view is told, and
     * AccountStore.saveAccount() runs last, matching the order in LoginPresenter.
     */
    private void onLoginSuccess(User user) {
        AccountManager2.setToken(user.getSsoToken());
        AccountManager2.setUser(user);
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        getView().onLoginSuccess();
        AccountStore.saveAccount();
    }

}

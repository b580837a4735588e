/*
 * Handles logging back in with a phone number and an SMS code. quickLogin asks the account API to
 * send a code and starts the view's countdown, and loginWithCode submits that code along with app
 * and device details. A successful login clears the note draft. When the returned token differs
 * from the stored one, it also stores the new token and user, posts a login AccountEvent and saves
 * the account. clearLocalNotes separately removes local note encryption for a uid and then moves
 * the view to pattern lock setup.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.AccountResult;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks.VoidCallback;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.ui.ReLoginActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiParams.ApiConstants;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ReLoginPresenter extends BasePresenter<ReLoginActivity> {

    private static final String TAG = "ReLoginPresenter";

    private EncryptRepository noteRepository = new EncryptRepository();

    public void loginWithCode(String phone) {
        // The code is read from the view; an empty code shows an input error and sends no request.
        String code = getView().getSmsCode();
        if (TextUtils.isEmpty(code)) {
            getView().showErrorResId(true, R.string.error_alert_input_code);
        } else {
            addDisposable(ApiClient.createAccountApi()
                    .mobileShortRegAndLogin(phone, code, "phone_alvonix_calendar", ApiConstants.APP_VERSION,
                            ApiConstants.DEVICE_MODEL, ApiConstants.OS_VERSION, DeviceUtil.getIMEI(),
                            ApiConstants.CHANNEL, "", "", "", "", true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AccountResult>() {
                        @Override
                        public void accept(AccountResult result) throws Exception {
                            // Only a non-null result whose errno is 10000 counts as a login; any
                            // other result is ignored without telling the view.
                            if (result != null && result.errno == 10000) {
                                // One of two status labels is stored, chosen by hasBindWx.
                                AccountManager2.setUserStatus(
                                        result.hasBindWx() ? "微信绑定 " : "手机号登录");
                                saveUserSession(result.data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only ApiException messages reach the view; other failures are just
                            // printed.
                            if (throwable instanceof ApiException) {
                                ApiException apiException = (ApiException) throwable;
                                getView().showErrorMessage(true, apiException.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * The draft is cleared on every successful login, even when the token is unchanged.
     */
    private void saveUserSession(User user) {
        NoteDraftHolder.getInstance().setDraft(null);
        // Comparing against the stored token skips the update for the same session. The token and
        // user are set before the event is posted so subscribers see the new account, and
        // saveAccount runs last to persist that state.
        if (!AccountManager2.getToken().equals(user.getSsoToken())) {
            AccountManager2.setToken(user.getSsoToken());
            AccountManager2.setUser(user);
            EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
            AccountStore.saveAccount();
        }
    }

    public void quickLogin(String phone) {
        addDisposable(ApiClient.createAccountApi().sendMobileCode(phone, "phone_alvonix_calendar",
                "shortloginreg", "", "", "",
                ApiConstants.APP_VERSION, ApiConstants.DEVICE_MODEL, ApiConstants.OS_VERSION,
                DeviceUtil.getIMEI(), ApiConstants.CHANNEL, ApiConstants.LANGUAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        getView().startCountdown();
                    }

                    @Override
                    public boolean handleError(Throwable throwable) {
                        boolean errorHandled = false;
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            getView().showErrorMessage(true, apiException.getMessage());
                            errorHandled = true;
                        }
                        return errorHandled;
                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * An empty uid stops here with only a log entry.
     */
    public void clearLocalNotes(String uid) {
        if (TextUtils.isEmpty(uid)) {
            AppLog.logDebug("uid error");
            return;
        }
        // On success the view moves to pattern lock setup; on failure the screen stays as it is.
        addDisposable(noteRepository.removeEncryption(uid,
                new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        getView().goToPatternLock();
                    }

                    @Override
                    public void onError() {
                    }
                }));
    }
}

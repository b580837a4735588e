/*
 * Declares the callbacks a login screen exposes: countdown control, page and login mode switches,
 * send-button and error states, error messages, reading and setting the phone and code fields, and
 * dismissal.
 */
package com.alvonix.calendar.module.account;

public interface LoginView {

    void showLoginSuccess();

    void startCountdown();

    void resetCountdown();

    void setCountdownSeconds(int seconds);

    void setPageMode(int mode);

    void setLoginMode(int mode);

    void setSendButtonState(int state);

    void setErrorState(int state);

    void showErrorMessage(boolean show, String message);

    String getMobileNumber();

    String getEditTextContent();

    void setPhoneText(String text);

    void setCodeText(String text);

    void dismiss();

    void showErrorRes(boolean show, int errorResId);

    void setErrorText(boolean show, String error);
}

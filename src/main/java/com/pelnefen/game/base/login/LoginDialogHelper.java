/*
 * Builds a form in code with a phone field and a password field, shows it in an AlertDialog and
 * posts the entered pair to the login endpoint. The positive button gets its own click listener
 * after show(), so an empty field or a failed request leaves the dialog open, and only a
 * successful reply dismisses it. Cancelling the dialog and server failures both go to
 * MgcLoginListener.loginError. A success goes to loginSuccess only after the account has been
 * stored.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.login.UserLoginDb;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The game server's own login, for games that need a user when the host app has no login of
 * its own: account and password, the last login filled in. A login that succeeds is kept
 * (LoginManager) and remembered (UserLoginDb).
 */
public class LoginDialogHelper {

    public Dialog show(final Activity activity, final MgcLoginListener listener) {
        final Context context = activity;
        // 16dp is converted to pixels for the current density and used as left, top and right
        // padding only.
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, 0);
        final EditText account = new EditText(context);
        account.setHint("手机号");
        account.setInputType(InputType.TYPE_CLASS_PHONE);
        form.addView(account);
        final EditText password = new EditText(context);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(password);

        // The last saved pair fills both fields only when its username is non-empty; otherwise the
        // form starts blank.
        UserInfo last = UserLoginDb.getInstance(context).getLogin();
        if (last != null && !TextUtils.isEmpty(last.username)) {
            account.setText(last.username);
            password.setText(last.password);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("登录")
                .setView(form)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The negative button dismisses the dialog without firing the cancel
                        // listener, so each way out reports the same "-1" error exactly once.
                        if (listener != null) listener.loginError(error("-1", "取消登录"));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.loginError(error("-1", "取消登录"));
                    }
                })
                .create();
        // show() comes first because getButton returns the button only after show() has created
        // the dialog.
        dialog.show();
        // Replacing the click listener here skips the automatic dismiss that a positive button
        // normally has.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is kept as typed, so spaces in a
                // password count.
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                // With name "" and pwd "x", the account field gets an error, the password's error
                // is cleared, and the method returns with no request sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    account.setError(TextUtils.isEmpty(name) ? "请输入手机号" : null);
                    password.setError(TextUtils.isEmpty(pwd) ? "请输入密码" : null);
                    return;
                }
                login(context, name, pwd, dialog, listener);
            }
        });
        return dialog;
    }

    private void login(final Context context, final String name, final String pwd, final Dialog dialog, final MgcLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("mobile", name);
        params.put("password", pwd);
        // The map becomes JSON inside HttpParamsBuild, and its auth key goes to the callback that
        // decodes the reply.
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(params));
        HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                // A null body goes through onFailure, so it is handled and reported the same way
                // as a server error.
                if (data == null) {
                    onFailure("-1", "登录失败");
                    return;
                }
                // Storing first means that by the time loginSuccess runs, LoginManager.getUserId
                // and getUserToken already return the new account.
                LoginManager.saveLoginInfo(context, data);
                // The typed name and password, not the server's fields, are what the next show()
                // puts in the form.
                UserLoginDb.getInstance(context).saveLogin(name, pwd);
                dialog.dismiss();
                if (listener != null) listener.loginSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The base class handles the failure first, then the listener is told; the dialog
                // stays open for another try.
                super.onFailure(code, msg);
                if (listener != null) listener.loginError(error(code, msg));
            }
        };
        callback.setShowTs(true);
        new RxVolley.Builder().url(SdkApi.login()).params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).setTag(context).doTask();
    }

    private static LoginErrorMsg error(String code, String msg) {
        LoginErrorMsg error = new LoginErrorMsg();
        error.setCode(code);
        error.setMsg(msg);
        return error;
    }
}

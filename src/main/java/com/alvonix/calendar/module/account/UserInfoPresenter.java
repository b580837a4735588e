/*
 * Updates the signed-in user's profile on the server and mirrors accepted changes into the cached
 * User held by AccountManager2. updateUserInfo sends gender, birthday and nickname with the stored
 * token. Only after the server succeeds does saveUserInfo copy the non-empty values into the
 * cached user and post STATUS_USER_INFO_CHANGED. uploadAvatar sends an image file as a multipart
 * map, then stores the returned photo on the cached user and posts the same event. Both requests
 * run on the io scheduler, deliver results on the main thread and are registered through
 * addDisposable.
 */
package com.alvonix.calendar.module.account;

import android.text.TextUtils;

import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.util.DateUtils3;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter extends BasePresenter <UserInfoActivity> {

    private final static String TAG = "UserInfoPresenter";

    /**
     * Empty strings fill the positional fields this call does not change. A caller can pass an
     * empty gender, birthday or username to skip that field in the local update.
     */
    public void updateUserInfo(String gender, String birthday, String username) {
        Disposable sub = ApiClient.createAccountApi().updateUserInfo(
                AccountManager2.getToken(),
                "phone_alvonix_calendar",
                gender,
                "",
                birthday,
                username,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver() {
                               @Override
                               public void onSuccess(Object o) {
                                   // The local copy changes only on server success; a failed
                                   // request leaves the cached user untouched.
                                   saveUserInfo(gender, birthday, username);
                                   getView().showModifySuccess();
                               }
                        }
                );

        addDisposable(sub);
    }

    private void saveUserInfo(String gender, String birthday, String username) {
        User user = AccountManager2.getUser();


        // A gender that is not an integer, for example "m", is printed and skipped, while the
        // other fields are still applied.
        if (!TextUtils.isEmpty(gender)) {
            try {
                user.setGender(Integer.valueOf(gender));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(birthday)) {
            // The birthday is read in the first pattern, yyyy-MM-dd, and stored in the second
            // pattern.
            user.setBirthday(DateUtils3.convertDateFormat(birthday, "yyyy-MM-dd", "yyyy年MM月dd日"));
        }

        if (!TextUtils.isEmpty(username)) {
            user.setNickname(username);
        }

        AccountManager2.setUser(user);
        // STATUS_USER_INFO_CHANGED is posted after setUser so handlers read the updated profile.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_USER_INFO_CHANGED));
    }


    public void uploadAvatar(String filePath) {
        File file = new File(filePath);

        Map<String, RequestBody> signParams = new HashMap<>();
        signParams.put("tk", toTextRequestBody(AccountManager2.getToken()));
        signParams.put("plat", toTextRequestBody("phone_alvonix_calendar"));
        // The key embeds the file name: a file avatar.jpg gives the key
        // picture";filename="avatar.jpg, so a part header built as name="key" carries both the
        // name and the filename. The body is always typed image/png, whatever the file holds.
        signParams.put("picture\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));

        Disposable sub = ApiClient.createAccountApi()
                .uploadAvatar(signParams, "phone_alvonix_calendar", AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver() {

                               @Override
                               public void onSuccess(Object o) {
                                   // The success value is cast to Avatar; a response of any other
                                   // type would throw ClassCastException here.
                                   applyAvatar((Avatar) o);
                               }

                               public void applyAvatar(Avatar avatar) {
                                   User user = AccountManager2.getUser();
                                   user.setPicture(avatar.photo);
                                   AccountManager2.setUser(user);
                                   EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_USER_INFO_CHANGED));
                               }
                        }
                );

        addDisposable(sub);
    }


    /**
     * Wraps a string as a text/plain part; used for the token and platform fields.
     */
    public RequestBody toTextRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}

/*
 * Drives the bind phone, change password and WeChat login activities against a local MockWebServer
 * reached through a proxy, with RxJava's IO work run inline. Requests whose line holds "/user/"
 * are logged in order with their bodies, so each test can check what the screen sent by index.
 * Account events posted on the default EventBus are collected through this instance's subscriber.
 * setUp and tearDown must pair: the test registers with EventBus and swaps the proxy selector and
 * RxJava scheduler, all of which tearDown undoes.
 */
package com.alvonix.calendar.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.setting.AccountSettings;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens the settings and the mine page open (with no extras): binding a phone checks
 * its inputs, sends the bind code and shows the account server's refusal; changing the password
 * sends the code to the user's phone and, once the server takes the new password, says so and
 * closes; the WeChat login hands its sign-in request to WeChat only with the agreement ticked,
 * tells when WeChat is missing, and its code login button opens the code login in its place. The
 * account server is a local one (the beta server setting, reached through a proxy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AccountSecurityScreensTest {
    /**
     * A fresh server each test, started in setUp and shut in tearDown.
     */
    private MockWebServer server;
    private ProxySelector systemProxies;
    /**
     * Request line plus body of every "/user/" request, in arrival order; index 0 is the first
     * request.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Account events in the order they were posted.
     */
    private final List<AccountEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AccountSettings.setBetaServer(true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                if (line.contains("/user/")) {
                    asked.add(line + " " + request.getBody().readUtf8());
                }
                // Sending a code and setting the password succeed with errno 0.
                if (line.contains("/user/sendMobileCode") || line.contains("/user/bindUserPwd")) {
                    return new MockResponse().setBody("{\"errno\":0}");
                }
                if (line.contains("/user/setMobile")) {
                    // Binding a phone is always refused, so the test can check that errmsg reaches
                    // the screen unchanged.
                    return new MockResponse().setBody("{\"errno\":1004,\"errmsg\":\"验证码错误\"}");
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
        // Registering lets onAccountEvent collect; tearDown unregisters, otherwise EventBus would
        // keep this instance across tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        events.add(event);
    }

    @Test
    public void bindMobileChecksSendsTheCodeAndShowsTheRefusal() {
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        TextView error = activity.findViewById(R.id.account_error);
        // Submitting with no number shows the number hint as the error.
        activity.findViewById(R.id.account_submit).performClick();
        assertEquals(activity.getString(R.string.type_mobile_number_hint), error.getText().toString());

        EditText mobile = activity.findViewById(R.id.account_mobile);
        mobile.setText("12345");
        activity.findViewById(R.id.account_send_code).performClick();
        assertEquals(activity.getString(R.string.input_error_mobile_number), error.getText().toString());
        // A malformed number sends nothing to the server.
        assertTrue(asked.isEmpty());

        mobile.setText("13812345678");
        activity.findViewById(R.id.account_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bind screen's code request carries the number and action=bind.
        assertTrue(asked.get(0), asked.get(0).contains("mobile=13812345678") && asked.get(0).contains("action=bind"));
        // The send button is disabled once the code is sent.
        assertFalse(activity.findViewById(R.id.account_send_code).isEnabled());

        ((EditText) activity.findViewById(R.id.account_code)).setText("0000");
        ((EditText) activity.findViewById(R.id.account_password)).setText("secret1");
        activity.findViewById(R.id.account_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second request is the bind itself with the typed code.
        assertTrue(asked.get(1), asked.get(1).contains("/user/setMobile") && asked.get(1).contains("code=0000"));
        assertEquals("验证码错误", error.getText().toString());
        // The screen stays open after a refusal.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changePasswordSendsTheCodeToTheUsersPhoneAndCloses() {
        User user = new User();
        user.setMobile("13900001111");
        // The user's stored number is the only source of the phone here; none is typed.
        AccountManager2.setUser(user);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.findViewById(R.id.account_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code goes to the stored number with action=resetpwd.
        assertTrue(asked.get(0), asked.get(0).contains("mobile=13900001111") && asked.get(0).contains("action=resetpwd"));

        ((EditText) activity.findViewById(R.id.account_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.account_password)).setText("newpass1");
        activity.findViewById(R.id.account_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new password goes to the password endpoint.
        assertTrue(asked.get(1), asked.get(1).contains("/user/bindUserPwd") && asked.get(1).contains("pwd=newpass1"));
        assertEquals(activity.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The last posted event must report the password change.
        assertEquals(AccountEvent.STATUS_PASSWORD_CHANGED, events.get(events.size() - 1).getStatus());
    }

    /** A tap, and the main looper run after it (the bound clicks take one tap at a time). */
    private static void tap(WechatLoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatLoginNeedsTheAgreementAndWechat() {
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        // The box starts ticked, so this tap unticks it.
        tap(activity, R.id.login_box_img);
        tap(activity, R.id.submit_layout);
        // With the box unticked, submit does nothing visible: no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second tap ticks it again.
        tap(activity, R.id.login_box_img);
        tap(activity, R.id.submit_layout);
        // With the box ticked but no WeChat package installed, a toast says so and the screen
        // stays.
        assertEquals(activity.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // with a WeChat new enough for this login, the sign-in request goes to it
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        // installPackage makes the package, with its metadata, visible to the shadow package
        // manager.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        tap(activity, R.id.submit_layout);
        // The request is read from the application's started activities, where this hand-off is
        // recorded.
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", handOff.getComponent().getPackageName());
        // The extra shows a user info scope was asked for.
        assertEquals("snsapi_userinfo", handOff.getStringExtra("_wxapi_sendauth_req_scope"));

        // The code login entry opens LoginActivity.
        tap(activity, R.id.code_login_layout);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The WeChat screen closes when the code login opens.
        assertTrue(activity.isFinishing());
    }
}

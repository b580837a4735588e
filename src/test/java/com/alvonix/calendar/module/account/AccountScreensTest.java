package com.alvonix.calendar.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.letv.shared.widget.LeBottomSheet;
import com.letv.shared.widget.picker.DateWheel2;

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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens: the login screen checks its inputs before asking the account server (a
 * malformed phone number and a missing code are told under the inputs) and closes on a logout
 * elsewhere; the personal info screen shows the signed-in user and offers a birthday wheel. On a
 * phone the personal info rows show and take a tap (a new nick name goes to the account server,
 * here a local one, and is kept; the gender row offers its choice), and the WeChat login's
 * agreement box and code login show and work. A one-key login that fails on the network closes
 * the WeChat login with its failure told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AccountScreensTest {
    /** The account server: it takes a profile update, and answers 404 to anything else. */
    private final MockWebServer server = new MockWebServer();
    private final List<String> updates = new CopyOnWriteArrayList<>();
    private ProxySelector systemProxies;

    @Before
    public void runRxInlineOnTheLocalServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AccountSettings.setBetaServer(true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getRequestLine().contains("/user/updateUserInfo ")) {
                    return new MockResponse().setResponseCode(404);
                }
                updates.add(Uri.decode(request.getBody().readUtf8()));
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void resetRxAndServer() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /** A tap, and the main looper run after it (the bound clicks take one tap at a time). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHasSize(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertTrue(view.getResources().getResourceEntryName(id), view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    @Test
    public void inputsAreCheckedAndALogoutCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.login_phone);
        TextView error = activity.findViewById(R.id.login_error);

        phone.setText("12345");
        activity.findViewById(R.id.login_send_code).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.input_error_mobile_number), error.getText().toString());

        phone.setText("13812345678");
        activity.findViewById(R.id.login_submit).performClick();
        assertEquals(activity.getString(R.string.error_alert_input_code), error.getText().toString());

        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void personalInfoShowsTheUserAndOffersABirthdayWheel() {
        User user = new User();
        user.setNickname("小明");
        user.setBirthday("1990-5-1");
        user.setGender(1);
        AccountManager2.setUser(user);
        AccountManager2.setUserStatus("手机号登录");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.text_nick_name)).getText().toString());
        assertEquals("1990-5-1", ((TextView) activity.findViewById(R.id.text_user_age)).getText().toString());
        assertEquals(activity.getString(R.string.user_male),
                ((TextView) activity.findViewById(R.id.text_user_gender_value)).getText().toString());

        activity.findViewById(R.id.item_user_age).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.date_wheel) instanceof DateWheel2);
        assertEquals(activity.getString(R.string.please_select_you_birthday),
                ((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void personalInfoRowsShowAndTheNickNameIsSaved() {
        User user = new User();
        user.setNickname("小明");
        user.setGender(1);
        AccountManager2.setUser(user);
        AccountManager2.setUserStatus("手机号登录");
        AccountManager2.setToken("token-of-a-user");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertHasSize(activity, R.id.item_user_avatar, R.id.image_user_avatar_value, R.id.item_user_nick_name,
                R.id.item_user_age, R.id.item_user_gender, R.id.bind_wx_container);

        tap(activity, R.id.item_user_nick_name);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input)).setText("小红");
        input.findViewById(R.id.concern).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.get(0), updates.get(0).contains("nickname=小红"));
        assertEquals("小红", AccountManager2.getUser().getNickname());
        assertEquals("小红", ((TextView) activity.findViewById(R.id.text_nick_name)).getText().toString());

        tap(activity, R.id.item_user_gender);
        LeBottomSheet genders = (LeBottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(genders.isShowing());
        assertEquals(activity.getString(R.string.choose_gender), genders.getTitle().getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void wechatLoginShowsItsAgreementBoxAndCodeLogin() {
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertHasSize(activity, R.id.login_box_img, R.id.login_box_check, R.id.code_login_layout);

        tap(activity, R.id.login_box_img);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_box_check).getVisibility());
        tap(activity, R.id.code_login_layout);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aOneKeyLoginThatFailsOnTheNetworkTellsTheFailure() {
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        WechatLoginPresenter presenter = new WechatLoginPresenter();
        presenter.attachView(activity);
        // the local server answers 404 to the login: an HTTP error, not an answer with an errno
        presenter.loginWithToken("token-of-the-sdk");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.jlogin_auth_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

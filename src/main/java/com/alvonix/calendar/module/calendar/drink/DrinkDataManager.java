/*
 * Keeps one shared object holding the drink settings list and a WeChat API handle, and routes a
 * request to open the water mini program through account checks. handleSubscribe is the entry
 * point: a WeChat-logged-in account goes straight to launchMiniProgram, and others get dialogs
 * that lead to WeChat authorization in sendWeChatAuth, either as a login or, through
 * showBindDialog, as a bind. The dialog fields let click handlers close the dialog on screen, and
 * clear() drops the list and the API handle.
 */
package com.alvonix.calendar.module.calendar.drink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.WxBindDialogs;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class DrinkDataManager {
    private static DrinkDataManager instance;
    /**
     * Slot start times in minutes after midnight, ascending from 480 (8:00) to 1290 (21:30).
     * getSlotStatus reads entry slot + 1 as a slot's end, and DrinkSection uses the first and last
     * entries as day bounds.
     */
    public static final int[] TIME_SLOTS = new int[]{
            8 * 60,
            9 * 60,
            11 * 60 + 30,
            13 * 60 + 30,
            15 * 60 + 30,
            17 * 60 + 30,
            19 * 60,
            20 * 60 + 30,
            21 * 60 + 30};

    private List<DrinkSettingEntity> drinkSettings;
    /**
     * Created lazily by launchMiniProgram, but replaced by a new handle on every sendWeChatAuth
     * call; clear() detaches and drops it.
     */
    private IWXAPI wxApi;
    AlertDialog loginDialog;
    AlertDialog bindDialog;
    
    public boolean isMiniProgramLaunched() {
        return miniProgramLaunched;
    }

    public void setMiniProgramLaunched(boolean miniProgramLaunched) {
        this.miniProgramLaunched = miniProgramLaunched;
    }

    /**
     * Turns true once a mini program request is sent; nothing here resets it.
     */
    private boolean miniProgramLaunched = false;

    private DrinkDataManager() {
    }

    /**
     * Classifies a minute-of-day time against the window from TIME_SLOTS[slot] up to, but not
     * including, TIME_SLOTS[slot + 1]: 4 before, 1 inside, 3 after. Time 600 with slot 1 (540 to
     * 690) gives 1. Once time reaches the start, the next entry is read, so slot must then be
     * below TIME_SLOTS.length - 1.
     */
    public static int getSlotStatus(int time, int slot) {
        if (time < TIME_SLOTS[slot]) {
            return 4;
        } else if (time >= TIME_SLOTS[slot] && time < TIME_SLOTS[slot + 1]) {
            return 1;//打卡中
        } else {
            return 3;//打卡失败
        }
    }

    public static DrinkDataManager getInstance() {
        if (instance == null) {
            instance = new DrinkDataManager();
        }
        return instance;
    }

    public List<DrinkSettingEntity> getDrinkSettings() {
        return drinkSettings;
    }

    public void setDrinkSettings(List<DrinkSettingEntity> drinkSettings) {
        this.drinkSettings = drinkSettings;
    }

    private void launchMiniProgram() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.instance, "YOUR_WECHAT_APP_ID");
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path ="/pages/waterDetail/waterDetail";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页

        // In the WeChat SDK, type 2 opens the preview build and type 0 opens the release build.
        if (AccountSettings.isBetaServer()) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        // 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
        setMiniProgramLaunched(true);
    }

    /**
     * Logged-in WeChat accounts launch the mini program at once. Other logged-in accounts choose
     * between binding WeChat and switching to WeChat login with state "none". Users who are not
     * logged in can only start WeChat login. Each button closes the login dialog.
     */
    public void handleSubscribe(final Activity activity) {
        if (AccountManager2.isLogin()) {
            if (!isWeChatLoggedIn()) {
                //显示手机账号登录 微信账号登录
                loginDialog = WxBindDialogs.showSwitchLoginDialog(activity, R.string.drink_health_need_wechat_login, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissLoginDialog();
                        EventTracker.with("LoginPopupClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("name", "手机号绑定微信")
                                .send();
                        showBindDialog(activity);//弹出去绑定微信
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendWeChatAuth(activity, "none");//切换为微信登陆
                        dismissLoginDialog();
                        EventTracker.with("LoginPopupClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("name", "切换为微信登录")
                                .send();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissLoginDialog();//取消弹框
                    }
                });
            } else {
                launchMiniProgram();
            }
        } else {
            loginDialog = WxBindDialogs.showLoginDialog(activity, R.string.drink_health_need_wechat_login, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendWeChatAuth(activity, "none");//微信登陆
                    EventTracker.with("LoginPopupClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("name", "微信一键登录")
                            .send();
                    dismissLoginDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLoginDialog();//取消弹框
                }
            });
        }
    }

    private void dismissLoginDialog() {
        if (loginDialog != null)
            loginDialog.dismiss();
    }

    /**
     * Matches the account status against two fixed literals; null or any other value counts as not
     * WeChat-logged-in.
     */
    private boolean isWeChatLoggedIn() {
        String userStatus = AccountManager2.getUserStatus();
        return "微信登录".equals(userStatus) || "微信绑定 ".equals(userStatus);
    }

    /**
     * Empties the list before dropping it, so any other holder of the same list reference sees it
     * empty too.
     */
    public void clear() {
        if (drinkSettings != null) {
            drinkSettings.clear();
        }
        drinkSettings = null;

        if (wxApi != null) {
            wxApi.detach();
        }
        wxApi = null;
    }

    /**
     * Builds a new handle, overwriting wxApi, then shows a toast and stops if WeChat is missing or
     * its supported API level is below the fixed minimum. Otherwise it requests user-info
     * authorization with type as the state. WeChat returns the state in its auth response, so the
     * receiver can tell a login from a bind.
     */
    private void sendWeChatAuth(Context context, String type) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wx_not_install_tips));
            return;
        }
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 620823552) {
            ToastUtils.showToast(context.getString(R.string.please_update_weixin));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = type;
            wxApi.sendReq(req);
        }
    }

    /**
     * The confirm button starts authorization with state "bind", and both buttons close the dialog
     * through bindDialog.
     */
    private void showBindDialog(final Activity activity) {
        bindDialog = WxBindDialogs.showBindDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //绑定微信
                sendWeChatAuth(activity, "bind");

                if (bindDialog != null) {
                    bindDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindDialog != null) {
                    bindDialog.dismiss();
                }
            }
        });
    }

}

/*
 * Drives the "mine" screen: it fetches the tool grid, builds the settings rows, previews notes,
 * counts medals, shows step progress and game subscription state, and handles token login and
 * session checks. Each network request runs on the io scheduler, delivers on the Android main
 * thread and is registered through addDisposable. Results go straight to the fragment through
 * getView(). Account changes write token, user and status into AccountManager2, persist them with
 * AccountStore.saveAccount() and broadcast an AccountEvent on the default EventBus.
 */
package com.alvonix.calendar.module.mine;

import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.AccountResult;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.bean.MineTool;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.JVerifyHelper;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.game.GameIds;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.ui.step.StepMedalHelper;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.feedback.FeedbackManager2;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ApiParams;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Callbacks reach MineToolsFragment through getView() and subscriptions are tracked with
 * addDisposable, both inherited from BasePresenter; isViewAttached() guards only the step and game
 * methods.
 */
public class MineToolsPresenter extends BasePresenter<MineToolsFragment> {

    /**
     * Requests the tool grid using the channel, the literal "android", the app version code and
     * the hide-menu setting as a string. Both the success and the error branch end in
     * buildItemList(), so the settings rows are rebuilt once per call whatever the network does.
     */
    public void loadMineTools() {
        addDisposable(ApiClient.createSyncApi()
                .getMineTools(AnalyticsConfig.getChannel(App.context), "android", AppUtils.getVersionCode(
                        App.context), String.valueOf(AccountSettings.getHideMenu()))
                .filter(new Predicate<Result<ArrayList<MineTool>>>() {
                    @Override
                    public boolean test(Result<ArrayList<MineTool>> result) throws Exception {
                        // A result that is not ok or has null data is dropped here. firstOrError()
                        // then turns the empty stream into an error, so such replies land in the
                        // error consumer rather than reaching map().
                        return result.isOk() && (result.getData() != null);
                    }
                })
                .firstOrError()
                .map(new Function<Result<ArrayList<MineTool>>, ArrayList<MineTool>>() {
                    @Override
                    public ArrayList<MineTool> apply(Result<ArrayList<MineTool>> result) throws Exception {
                        return result.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MineTool>>() {
                    @Override
                    public void accept(ArrayList<MineTool> tools) throws Exception {
                        // gridExposed is true only when real tool data arrived; the error path
                        // sets it false and passes null.
                        getView().gridExposed = true;
                        getView().updateTools(tools);
                        buildItemList();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().gridExposed = false;
                        getView().updateTools(null);
                        buildItemList();
                    }
                }));

    }

    /**
     * Falls back to the system_default string when AccountSettings has no ringtone stored for this
     * context.
     */
    private String getRingtoneName() {
        AlarmRingtone tone = AccountSettings.getRingtone(getView().getContext());
        return tone == null ? getView().getString(R.string.system_default) : tone.getName();
    }

    /**
     * Builds the settings rows in a fixed order: follow list, month font size (optional), reminder
     * ringtone, feedback. The tag values 0, 14, 4 and 3 are what distinguish the rows, since the
     * titles are localized strings.
     */
    private void buildItemList() {
        ArrayList<ItemInfo> itemInfos = new ArrayList<>();

        ItemInfo followItem = new ItemInfo();
        followItem.title = getView().getString(R.string.my_follow_list);
        followItem.subTitle = "";
        followItem.tag = 0;
        itemInfos.add(followItem);

        int hideMenu = AccountSettings.getHideMenu();
        // The font-size row appears only when hideMenu is 0 or -1. Any other value leaves three
        // rows instead of four.
        if (hideMenu == 0 || hideMenu == -1) {
            ItemInfo fontSizeItem = new ItemInfo();
            fontSizeItem.title = getView().getString(R.string.font_size_of_month);
            // Only a size exactly equal to DEFAULT_MONTH_FONT_SIZE reads as standard; every other
            // stored size is labelled big.
            fontSizeItem.subTitle = AccountSettings.getMonthFontSize() == AccountSettings.DEFAULT_MONTH_FONT_SIZE ? getView().getString(R.string.font_size_standard) : getView().getString(R.string.font_size_big);
            fontSizeItem.tag = 14;
            itemInfos.add(fontSizeItem);
        }

        ItemInfo alarmItem = new ItemInfo();
        alarmItem.title = getView().getString(R.string.setting_remind_ring);
        alarmItem.subTitle = getRingtoneName();
        alarmItem.tag = 4;
        itemInfos.add(alarmItem);

        ItemInfo feedbackItem = new ItemInfo();
        feedbackItem.title = getView().getString(R.string.setting_feedback);
        feedbackItem.subTitle = "";
        // The unread mark is read from FeedbackManager2.isNewFeedback() immediately after asking
        // for a reply check, on the same thread.
        FeedbackManager2.getInstance().checkForReply();
        feedbackItem.mark = FeedbackManager2.isNewFeedback();
        feedbackItem.tag = 3;
        itemInfos.add(feedbackItem);

        getView().updateSettings(itemInfos);
    }

    /**
     * Loads unencrypted notes for the "全部记事" filter string and shows at most two. With 5 notes,
     * subList(0, 2) passes the first two. With 0 to 2 notes, the list is passed whole. A load
     * error passes null.
     */
    public void loadNotePreview() {
        addDisposable(new NoteRepository().loadUnencryptedNotes("全部记事", new NoteCallbacks.ListCallback<Note>() {
            @Override
            public void onSuccess(List<Note> notes) {
                if (notes.size() > 2) {
                    getView().updateNotes(notes.subList(0, 2));
                } else {
                    getView().updateNotes(notes);
                }
            }

            @Override
            public void onError() {
                getView().updateNotes(null);
            }
        }));
    }

    /**
     * Guests get only the locally computed step medals. Logged-in users get server medals whose
     * got flag is 1, plus step medals. With 4 server medals of which 2 are got, and 3 step medals,
     * the count is 2 + 3 = 5.
     */
    public void loadMedalCount(int cid) {
        if (!AccountManager2.isLogin()) {
            getView().updateMedalCount(countStepMedals());
            return;
        }
        addDisposable(ApiClient
                .createMessageApi()
                .getMedalList(AccountManager2.getToken(), cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<MedalBean>>>() {
                    @Override
                    public void accept(Result<List<MedalBean>> result) throws Exception {
                        // A reply that is not ok leaves the displayed count unchanged. Only a
                        // thrown error falls back to the step-medal count.
                        if (result.isOk()) {
                            int gotCount = 0;
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getGot() == 1) {
                                    gotCount++;
                                }
                            }
                            int medals = gotCount + countStepMedals();
                            getView().updateMedalCount(medals);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().updateMedalCount(countStepMedals());

                    }
                }));
    }

    /**
     * Checks step medal indices 0 through 5 with StepMedalHelper, so the result ranges from 0 to
     * 6. It is 0 whenever the device does not support the step function.
     */
    public int countStepMedals() {
        int count = 0;
        Log.i("MineToolsPresenter", "countStepMedals() -->> StepManager.getInstance().supportStepFunction() = " + StepManager.getInstance().supportStepFunction());
        if (StepManager.getInstance().supportStepFunction()) {
            for (int i = 0; i < 6; i++) {
                boolean hasAchieved = StepMedalHelper.hasAchieved(i);
                if (hasAchieved) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Does nothing when no view is attached. On devices without step support it passes -1 as
     * today's steps, while still supplying the target.
     */
    public void refreshStepInfo() {
        if (isViewAttached()) {
            if (StepManager.getInstance().supportStepFunction()) {
                getView().updateStep(StepManager.getInstance().getTodayStep(), StepManager.getInstance().getStepTarget());
            } else {
                getView().updateStep(-1L, StepManager.getInstance().getStepTarget());
            }
        }
    }

    // 我的页面获取是否加入游戏
    public void loadGameOrder(boolean canUpdate) {
        // The subscription request is made only when OrderManager has an order with id "11" and
        // canUpdate is true. Otherwise, or on any failure, the view receives null.
        if (isViewAttached()) {
            if (OrderManager.getInstance().findOrder("11") != null && canUpdate) {
                addDisposable(ApiClient
                        .createChannelApi().getSubscriptionInfo(GameIds.getWxUserId())
                        .filter(new Predicate<Result<GameOrderInfo>>() {
                            @Override
                            public boolean test(Result<GameOrderInfo> result) throws Exception {
                                // As in loadMineTools, a reply that is not ok or has empty data
                                // becomes an error through firstOrError(). It is then logged and
                                // reported to the view as null.
                                return result.isOk() && result.getData() != null;
                            }
                        })
                        .firstOrError()
                        .map(new Function<Result<GameOrderInfo>, GameOrderInfo>() {
                            @Override
                            public GameOrderInfo apply(Result<GameOrderInfo> result) throws Exception {
                                return result.getData();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<GameOrderInfo>() {
                            @Override
                            public void accept(GameOrderInfo gameOrderInfo) throws Exception {
                                getView().updateGame(gameOrderInfo);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLog.logErrorWithTag("MineTools", "get game order error :" + throwable);
                                getView().updateGame(null);
                            }
                        }));
            } else {
                getView().updateGame(null);
            }
        }
    }

    /**
     * 使用登录令牌登录，成功后保存账号信息
     */

    public void login(String token) {
        // Exchanges the one-time token for an account. The request carries the verify source, the
        // app identifier, OS, version, device model, IMEI and MAC, then four empty strings and
        // true.
        addDisposable(
                ApiClient.createAccountApi()
                        .loginJq(token, JVerifyHelper.getSource(),
                                "phone_alvonix_calendar", ApiParams.ApiConstants.OS_TYPE,
                                ApiParams.ApiConstants.APP_VERSION, ApiParams
                                        .ApiConstants.DEVICE_MODEL,
                                DeviceUtil.getIMEI(),
                                ApiParams.ApiConstants.DEVICE_MAC,
                                "", "", "", "", true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AccountResult>() {
                            @Override
                            public void accept(AccountResult result) throws Exception {
                                // Only errno 10000 counts as success. Any other errno, or a null
                                // result, is ignored without telling the view. On success the
                                // status becomes "微信绑定 " when WeChat is bound and "手机号登录"
                                // otherwise, before the account is stored and the tracking event
                                // sent.
                                if (result != null && result.errno == 10000) {
                                    AccountManager2.setUserStatus(result.hasBindWx() ? "微信绑定 " : "手机号登录");

                                    handleLoginSuccess(result.data);
                                    EventTracker.newEvent("OncesuccAdd ", TrackingConstants.EventTypeNames.addEventType).send();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only an ApiException shows the auth-failed message. Other
                                // errors, such as I/O failures, are just printed.
                                if (throwable instanceof ApiException) {
                                    getView().showAuthFailed();
                                }

                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Sets the token and user in AccountManager2 before posting the login event, then updates the
     * view, and writes the account to storage last.
     */
    private void handleLoginSuccess(User user) {
        AccountManager2.setToken(user.getSsoToken());
        AccountManager2.setUser(user);
        // 发送登录事件
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        // 显示登录成功后的用户信息
        getView().showLoginSuccess();
        // 保存账号信息
        AccountStore.saveAccount();
    }

    /**
     * Returns at once for guests. A non-null reply with any errno other than 10000 logs the user
     * out locally. A null reply or a network error only logs and keeps the session.
     */
    public void checkToken() {
        Log.i("MineToolsPresenter", "checkToken() -->> isLogin = " + AccountManager2.isLogin());
        if (!AccountManager2.isLogin()) {
            return;
        }
        addDisposable(ApiClient.createAccountApi()
                .checkTicket(AccountManager2.getToken(), "phone_alvonix_calendar")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        Log.i("MineToolsPresenter", "checkToken() -->> accept() -->> result = " + result);
                        if (result != null) {
                            Log.i("MineToolsPresenter", "checkToken() -->> accept() -->> result.getErrno() = " + result.getErrno());
                            // The local logout clears token and user, sets the guest status "游客",
                            // persists that, and posts STATUS_LOGOUT. It then drops the pending
                            // note draft and stores true under "save_inner_user_stationery".
                            if (result.getErrno() != 10000) {
                                AccountManager2.setToken(null);
                                AccountManager2.setUser(null);
                                AccountManager2.setUserStatus("游客");
                                AccountStore.saveAccount();
                                EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGOUT));
                                NoteDraftHolder.getInstance().clearDraft();
                                SharedPrefs.put("save_inner_user_stationery", true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("MineToolsPresenter", "checkToken() -->> accept() -->> error throwable = " + throwable.getMessage());
                    }
                }));
    }
}

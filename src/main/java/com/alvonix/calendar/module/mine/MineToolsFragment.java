/*
 * Drives the "mine" tab: a header with the user's avatar, name, medal count and an unread-message
 * dot, above a four-column grid of pluggable sections (settings, operator tools, game, steps,
 * female settings). MineToolsPresenter loads the data and calls back into the update methods,
 * which rebuild or refresh sections on the shared SectionedRecyclerViewAdapter. EventBus events
 * registered in bindUI keep that UI in step with login state, settings, feedback, payments and
 * step data. Tapping the avatar starts a login flow that prefers user info, then WeChat, then SMS,
 * then one-click phone verification. The itemInfos list set by updateSettings is edited in place
 * by later event handlers, each followed by an adapter notify.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.CheckEvent;
import com.alvonix.calendar.event.FeedBackEvent;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.event.GamePunchEvent;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.bean.MineTool;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.AvatarUrlHelper;
import com.alvonix.calendar.module.account.JVerifyHelper;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.account.UserInfoActivity;
import com.alvonix.calendar.module.account.WechatLoginActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.female.FemaleMineSettingSection;
import com.alvonix.calendar.module.calendar.weather.home.ColorHelper;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.more.FollowPagerActivity;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.module.game.PayResultEvent;
import com.alvonix.calendar.module.mine.message.MessageCenterActivity;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.ui.AchievementHallActivity;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.remind.ringtone.RingtoneActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.module.setting.feedback.FeedbackManager2;
import com.alvonix.calendar.module.step.MyStepSection;
import com.alvonix.calendar.module.sync.SyncHelper;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineToolsFragment extends VLazyFragment implements MineSettingsSection.ItemClickListener {

    private static final String TAG = "MineFragment";
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.user_name)
    TextView mUserNameView;
    @BindView(R.id.user_avatar)
    ImageView mUserAvatarView;
    @BindView(R.id.medal_count_tv)
    TextView mMedalCountsTv;
    @BindView(R.id.medal_count_des_tv)
    TextView mMedalCountDesTv;
    @BindView(R.id.into_medal_iv)
    ImageView mMedalImg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.unread_dot)
    ImageView mDot;
    @BindView(R.id.custom_status_bar)
    View mCustomBar;
    @BindView(R.id.medal_entrance)
    View mMedalEntrance;

    /**
     * Holds the uptime of the last six taps on the background, oldest first; onBackgroundClick
     * shifts it left and appends the newest tap.
     */
    long[] clickTimes = new long[6];
    private SectionedRecyclerViewAdapter sectionAdapter;
    private MineSettingsSection settingsSection;
    private MineNoteSection noteSection;
    private MyStepSection stepSection;
    private GameSection gameSection;
    private FemaleMineSettingSection femaleSettingSection;

    private LeBottomSheet fontSizeDialog;

    /**
     * Set outside this class; when true, becoming visible or lazy-loading reports a grid exposure
     * event.
     */
    public boolean gridExposed;
    private IWXAPI wxApi;
    /**
     * The settings rows last passed to updateSettings; handlers find rows by tag (0, 3, 4, 14) and
     * change their subtitle or mark in place, so it stays null until the presenter delivers
     * settings.
     */
    private ArrayList<ItemInfo> itemInfos;

    public MineToolsFragment() {
    }

    @Override
    public MineToolsPresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_tools;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        EventBus.getDefault().register(this);

        // Sizes the custom status bar view to the host's top inset, which assumes the host
        // activity is a MainActivity; any other host would fail this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCustomBar.getLayoutParams();
        layoutParams.height = ((MainActivity) getActivity()).getInsetTop();
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Four spans per row; SectionSpanSizeLookup lets each section of the adapter decide how
        // many of the four columns an item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);
        // The sections are created once per view and kept in fields, so later update methods
        // refill the same instances instead of creating new ones.
        settingsSection = new MineSettingsSection(getActivity());
        settingsSection.setItemClickListener(this);
        noteSection = new MineNoteSection(getActivity());
        stepSection = new MyStepSection(getActivity());
        gameSection = new GameSection(getActivity(), R.color.calendar_primary);
        femaleSettingSection = new FemaleMineSettingSection(getActivity());
        mMedalCountsTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMedalCountDesTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Starts the medal header in its dimmed zero state until the presenter reports a real
        // count.
        updateMedalCount(0);
        // The female settings section is added only in calendar mode 5, ahead of the game and step
        // sections; the settings and tool sections are added later by updateSettings and
        // updateTools.
        if (AccountSettings.isCalendarMode5()) {
            sectionAdapter.addSection(femaleSettingSection);
        }
        sectionAdapter.addSection(gameSection);
        sectionAdapter.addSection(stepSection);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows the cached user first, then asks the presenter for step, game, tool and medal
        // data, and runs the one-time sync check.
        updateUser(AccountManager2.getUser());
        ((MineToolsPresenter) getP()).refreshStepInfo();
        ((MineToolsPresenter) getP()).loadGameOrder(true);
        ((MineToolsPresenter) getP()).loadMineTools();
        checkLoginSync();
        ((MineToolsPresenter) getP()).loadMedalCount(1);
    }

    @OnClick({R.id.user_info_fl, R.id.user_avatar})
    public void onUserAvatarClick() {
        // Chooses the first route that applies: logged in opens user info; WeChat installed opens
        // WeChat login; one-click verification unavailable falls back to the SMS login page;
        // otherwise one-click verification starts.
        if (AccountManager2.isLogin()) {
            UserInfoActivity.start(getActivity());
        } else if (isWechatInstalled()) {
            WechatLoginActivity.start(getActivity());
        } else if (!JVerificationInterface.checkVerifyEnable(getActivity())) {
            LoginActivity.start(getActivity(), "日历我的页", getString(R.string.click_to_login));
            AppLog.logDebugWithTag(TAG, getString(R.string.jlogin_network_error));
        } else {
            loginByVerify();
        }
    }

    private boolean isWechatInstalled() {
        // Creates and registers the WeChat API lazily and reuses it until onDestroyView detaches
        // it and sets it to null.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.appContext, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi.isWXAppInstalled();
    }

    private void loginByVerify() {
        // The loading indicator stays visible until the verify result callback hides it on the UI
        // thread.
        loadingIndicatorView.setVisibility(View.VISIBLE);
        JVerificationInterface.setCustomUIWithConfig(JVerifyHelper.createLoginUiConfig(getActivity(), new JVerifyHelper.LoginCallback() {
            @Override
            public void onWechatLoginClick() {
                // Same lazy creation as isWechatInstalled, so whichever runs first builds the
                // shared wxApi instance.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast(getString(R.string.weixin_not_install));
                } else {
                    WechatLoginActivity.start(getActivity());
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            }

            @Override
            public void onMobileLoginClick() {
                LoginActivity.start(getActivity(), "", "短信验证码登录icon点击");
                JVerificationInterface.dismissLoginAuthActivity();
            }

            @Override
            public void onBackClick() {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        }));
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(true);
        // Gives the auth page five seconds before the attempt times out and the result callback
        // fires with a failure code.
        loginSettings.setTimeout(5 * 1000);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d("JLogin", "cmd is " + cmd + ", msg is " + msg);
                // Auth page event 2 is reported as an exposure event and event 8 as a click event;
                // all other events are only logged.
                if (cmd == 2) {
                    EventTracker.create("OncequicExp", TrackingConstants.EventTypeNames.EXPOSE)
                            .put("from", getString(R.string.click_to_login))
                            .submit();
                }
                if (cmd == 8) {
                    EventTracker.create("MyselfqClk", TrackingConstants.EventTypeNames.CLICK)
                            .submit();
                }
            }
        });
        // The result may arrive off the main thread and after the fragment has left its activity,
        // so it checks for an activity, then moves to the UI thread and checks again before
        // touching views.
        JVerificationInterface.loginAuth(getActivity(), loginSettings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String message, final String operator) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        loadingIndicatorView.setVisibility(View.GONE);
                        // Code 6000 means the message holds the token, which the presenter
                        // exchanges for a login, but only while a network is available; 6004 is
                        // just logged and 6002 does nothing.
                        if (code == 6000) {//token
                            Log.d("JLogin", "code=" + code + " ,operator=" + operator);
                            if (NetworkUtil2.isNetworkAvailable()) {
                                ((MineToolsPresenter) getP()).login(message);
                            } else {
                                Toast.makeText(getActivity(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                            }
                        } else if (code == 6004) {
                            Log.d("JLogin", "code=" + code + ", message=" + message);
                        } else if (code == 6002) {//取消登录

                        } else {///没有权限，认证失败等不能一键登录都跳转到短信验证码登录页面
                            Log.d("JLogin", "code=" + code + ", message=" + message);
                            // Any other code falls back to the SMS login page, except 6001 with no
                            // network, which only shows a connection error toast.
                            if (code == 6001 && !NetworkUtil2.isNetworkAvailable()) {
                                Toast.makeText(getActivity(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                            } else {
                                LoginActivity.start(getActivity(), "日历我的页",
                                        getString(R.string.local_number_login));
                            }
                        }
                    }
                });
            }
        });
    }

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        // Login, logout and profile changes all redraw the header and reload medals and game data;
        // the sync and note helpers act only on login.
        switch (event.getStatus()) {
            case AccountEvent.STATUS_LOGIN:
            case AccountEvent.STATUS_LOGOUT:
            case AccountEvent.STATUS_USER_INFO_CHANGED:
                updateUser(AccountManager2.getUser());
                syncOnLogin(event.getStatus());
                ((MineToolsPresenter) getP()).loadMedalCount(1);
                ((MineToolsPresenter) getP()).loadGameOrder(true);
                loadNotes(event.getStatus());
                // Only logout posts the AlarmEntry event.
                if (event.getStatus() == AccountEvent.STATUS_LOGOUT) {
                    EventBus.getDefault().post(new AlarmEntry(-1, 2));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only login pushes all local data with the current token; the other statuses skip the
     * upload.
     */
    private void syncOnLogin(int status) {
        if (status == AccountEvent.STATUS_LOGIN) {
            new SyncHelper().pushAllData(AccountManager2.getToken());
        }
    }

    /**
     * Only login triggers a note sync for the current uid.
     */
    public void loadNotes(int status) {
        if (status == AccountEvent.STATUS_LOGIN) {
            new NoteSyncManager().syncUserData(AccountManager2.getUid());
        }
    }

    public void updateUser(User user) {
        // A null user means logged out: the name slot shows the click-to-login text, the avatar
        // loads from an empty URL and the tips view appears.
        if (user != null) {
            loadAvatar(AvatarUrlHelper.getPictureSegment(user, AvatarUrlHelper.PICTURE_INDEX_0));
            setUserName(user.getNickname());
            mUserNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTips.setVisibility(View.GONE);
        } else {
            setUserName(getString(R.string.click_to_login));
            loadAvatar("");
            mUserNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTips.setVisibility(View.VISIBLE);
        }
    }

    public void updateMedalCount(int count) {
        mMedalCountsTv.setText(count + "");
        // With DST_IN the medal icon keeps its own colors while its opacity follows the tint's
        // alpha, so a white tint at 0.5 alpha dims the icon to half.
        mMedalImg.setImageTintMode(PorterDuff.Mode.DST_IN);
        int MEDAL_COLOR = Color.WHITE;
        // Any positive count shows the header at full opacity; zero or a negative count dims text
        // and icon to half.
        if (count > 0) {
            mMedalCountsTv.setAlpha(1f);
            mMedalCountDesTv.setAlpha(1f);
            mMedalImg.setImageTintList(ColorStateList.valueOf(ColorHelper.withAlpha(MEDAL_COLOR, 1f)));
        } else {
            mMedalCountsTv.setAlpha(0.5f);
            mMedalCountDesTv.setAlpha(0.5f);
            mMedalImg.setImageTintList(ColorStateList.valueOf(ColorHelper.withAlpha(MEDAL_COLOR, 0.5f)));
        }
    }

    @OnClick(R.id.medal_entrance)
    public void onMedalEntranceClick() {
        // Logged-out users still reach the achievement hall, but on tab index 1.
        if (AccountManager2.isLogin()) {
            AchievementHallActivity.start(getActivity(), "日历我的页");
        } else {
            AchievementHallActivity.startWithTab(getActivity(), "日历我的页", 1);
        }
    }

    public void loadAvatar(String avatarUrl) {
        Glide.with(this)
                .load(avatarUrl)
                .apply(ImageOptions.avatarOptions())
                .apply(ImageOptions.avatarCropOptions())
                .into(mUserAvatarView);
    }

    public void setUserName(String name) {
        mUserNameView.setText(name);
    }

    /**
     * 调试入口
     */
    @OnClick(R.id.background)
    public void onBackgroundClick() {
        // Six taps within two seconds open the server dialog. Example: taps at 1000, 1300, 1600,
        // 1900, 2200 and 2500 ms leave clickTimes[0] at 1000, which is greater than 2500 - 2000 =
        // 500, so the dialog opens. Before six taps are recorded the oldest slot is still 0, so
        // once uptime exceeds 2000 ms the check fails.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] > (SystemClock.uptimeMillis() - 2000)) {
            showServerSwitchDialog();
        }
    }

    public void showServerSwitchDialog() {
        String[] items = {
                getString(R.string.formal_server),
                getString(R.string.test_server),
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 切换debug模式
                boolean betaServer = which != 0;
                // Index 0 is the formal server, the first item; any other index selects the test
                // server.
                AccountSettings.setBetaServer(betaServer);
            }
        });
        builder.show();
    }

    public void updateTools(ArrayList<MineTool> tools) {

        // Tool sections are found in a first loop and removed in a second so the sections map is
        // not changed while it is being iterated; other sections such as settings, game and steps
        // stay in place.
        ArrayList<String> sectionKeys = new ArrayList<>();
        LinkedHashMap<String, Section> sections = sectionAdapter.getSectionsMap();
        for (String key : sections.keySet()) {
            Section section = sections.get(key);
            if (section instanceof MineGridIconSection) {
                sectionKeys.add(section.getTag());
            } else if (section instanceof MineBannerSection) {
                sectionKeys.add(section.getTag());
            }
        }
        for (String key : sectionKeys) {
            sectionAdapter.removeSection(key);
        }
        if (tools != null) {
            for (MineTool tool : tools) {
                // Mold 1 becomes a banner section and every other mold becomes a grid of icons;
                // each is keyed by its class name plus typeName, and an exposure event is reported
                // for each tool.
                if (tool.mold == 1) {
                    MineBannerSection banner = new MineBannerSection(getActivity());
                    banner.setTool(tool);
                    sectionAdapter.addSection("MineBannerSection" + tool.typeName, banner);
                } else {
                    MineGridIconSection grid = new MineGridIconSection(getActivity());
                    grid.setTool(tool);
                    sectionAdapter.addSection("MineGridIconSection" + tool.typeName, grid);
                }
                EventTracker.create("UserCenterOpLocExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .put("column", tool.typeName)
                        .put("type", TrackingConstants.adSlotLabel(tool.mold))
                        .put("from", TrackingConstants.calendarTypeLabel(AccountSettings.getCalendarMode()))
                        .submit();
            }
            sectionAdapter.notifyDataSetChanged();
        }
    }

    public void updateSettings(ArrayList<ItemInfo> infos) {
        // Removing the key before adding it again leaves a single settings section under that key,
        // however often the presenter calls this.
        sectionAdapter.removeSection("MineSettingsSection");
        sectionAdapter.addSection("MineSettingsSection", settingsSection);
        // Stored so the event handlers below can later patch individual rows of the same list that
        // the section displays.
        itemInfos = infos;
        settingsSection.setData(itemInfos);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateNotes(List<Note> notes) {
        noteSection.setData(notes);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaches the WeChat API and clears the field, so the next login attempt creates a new
        // instance.
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    private void checkLoginSync() {
        if (AccountManager2.isLogin()) {
            // The flag defaults to true, so the first logged-in start pushes all local data once
            // and then clears the flag; later starts skip the push.
            if (SharedPrefs.getBoolean("login_sync_check", true)) {
                SharedPrefs.put("login_sync_check", false);
                syncOnLogin(AccountEvent.STATUS_LOGIN);
            }
        } else {
            // When logged out the flag is also cleared, so a later login is not synced here;
            // onAccountEvent handles that path instead.
            SharedPrefs.put("login_sync_check", false);
        }
    }

    public MineToolsPresenter createPresenter() {
        return new MineToolsPresenter();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Lazy load and setUserVisibleHint both report grid exposure and check for unread messages
        // and feedback replies; only lazy load also asks the presenter to check the token.
        if (gridExposed) {
            EventTracker.create("UserCenterGridExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .submit();
        }
        CalendarDataManager.getInstance().checkUnreadMessages();
        FeedbackManager2.getInstance().checkForReply();
        ((MineToolsPresenter) getP()).checkToken();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && gridExposed) {
            EventTracker.create("UserCenterGridExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .submit();
        }
        if (isVisibleToUser) {
            CalendarDataManager.getInstance().checkUnreadMessages();
            FeedbackManager2.getInstance().checkForReply();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEventChange(CheckEvent event) {
        // State 0 hides the unread dot; any other state shows it.
        if (event.state == 0) {
            mDot.setVisibility(View.GONE);
        } else {
            mDot.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.message_fl)
    public void onMessageClick() {
        MessageCenterActivity.start(getActivity());
        EventTracker.create("NotificationClk", TrackingConstants.EventTypeNames.CLICK)
                .submit();
    }

    @Override
    public void onItemClick(ItemInfo itemInfo) {
        // Settings rows are dispatched by tag: 4 ringtone, 3 feedback, 0 follow list, 14 month
        // font size; other tags do nothing.
        switch (itemInfo.tag) {
            case 4:
                EventTracker.create("UserCenterRemdringClk", TrackingConstants.EventTypeNames.CLICK)
                        .submit();
                RingtoneActivity.start(getActivity());
                break;
            case 3:
                FeedbackActivity.start(getActivity());
                break;
            case 0:
                FollowPagerActivity.start(getActivity(), -1, getResources().getString(R.string.my_follow_list));
                break;
            case 14:
                showFontSizeDialog();
                break;
            default:
                break;
        }
    }

    public void showFontSizeDialog() {
        if (fontSizeDialog == null) {
            fontSizeDialog = new LeBottomSheet(getContext());
        }
        // SparseArray keeps its entries sorted by key, so list position i shows valueAt(i) and
        // maps back to the size through keyAt(i).
        final SparseArray<String> fontSizes = new SparseArray<>();
        fontSizes.put(AccountSettings.DEFAULT_MONTH_FONT_SIZE, getString(R.string.font_size_standard));
        fontSizes.put(AccountSettings.MAX_MONTH_FONT_SIZE, getString(R.string.font_size_big));
        List<Map<String, Object>> fontSizeAdapterData = new ArrayList<>();
        int n = fontSizes.size();
        for (int i = 0; i < n; i++) {
            final String fontSizeStr = fontSizes.valueAt(i);
            Map<String, Object> data = new HashMap<>();
            data.put("tag", fontSizeStr);
            fontSizeAdapterData.add(data);
        }
        fontSizeDialog.setCheckPos(AccountSettings.getMonthFontSize());
        fontSizeDialog.setCancelable(true);
        fontSizeDialog.setStyle(getContext(), fontSizeAdapterData, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen size is saved before the list check, so it is stored even when no
                // settings rows have loaded.
                AccountSettings.setMonthFontSize(fontSizes.keyAt(position));
                if (itemInfos == null || itemInfos.isEmpty()) {
                    return;
                }
                int n = itemInfos.size();
                for (int i = 0; i < n; i++) {
                    ItemInfo info = itemInfos.get(i);
                    if (info.tag == 14) {
                        info.subTitle = fontSizes.valueAt(position);
                        break;
                    }
                }
                sectionAdapter.notifyDataSetChanged();
                //duplicate notification
                sectionAdapter.notifyDataSetChanged();
                // The sheet is closed first, then a month_font_size change is posted, which
                // onSettingChange and other subscribers receive.
                fontSizeDialog.disappear();
                EventBus.getDefault().post(new SettingChangeEvent<String>("month_font_size"));
            }
        }, false, getString(R.string.set_font_size_of_month), getString(R.string.cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDialog.disappear();
            }
        });
        fontSizeDialog.appear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackEventChanged(FeedBackEvent event) {
        // Events that arrive before the settings have loaded are ignored.
        if (itemInfos == null || itemInfos.isEmpty()) {
            return;
        }
        int n = itemInfos.size();
        for (int i = 0; i < n; i++) {
            ItemInfo info = itemInfos.get(i);
            if (info.tag == 3) {
                FeedbackManager2.getInstance();
                // Sets the red mark on the feedback row (tag 3) from whether new feedback exists.
                info.mark = FeedbackManager2.isNewFeedback();
                break;
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        switch (event.name) {
            // For ringtone changes the event data must be an AlarmRingtone, whose name becomes the
            // subtitle of row tag 4.
            case "ringtone":
                if (itemInfos == null || itemInfos.isEmpty()) {
                    return;
                }
                int n = itemInfos.size();
                for (int i = 0; i < n; i++) {
                    ItemInfo info = itemInfos.get(i);
                    if (info.tag == 4) {
                        info.subTitle = ((AlarmRingtone) event.data).getName();
                        break;
                    }
                }
                sectionAdapter.notifyDataSetChanged();
                break;
            case "month_font_size":
                if (itemInfos == null || itemInfos.isEmpty()) {
                    return;
                }
                int size = itemInfos.size();
                for (int i = 0; i < size; i++) {
                    ItemInfo info = itemInfos.get(i);
                    if (info.tag == 14) {
                        // The subtitle reads standard only when the stored size equals the
                        // default; any other value shows big.
                        info.subTitle = AccountSettings.getMonthFontSize() == AccountSettings.DEFAULT_MONTH_FONT_SIZE ? getActivity().getString(R.string.font_size_standard) : getActivity().getString(R.string.font_size_big);
                        break;
                    }
                }
                sectionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void updateStep(long todaySteps, long totalSteps) {
        stepSection.updateSteps(todaySteps, totalSteps);
        // A todaySteps value of -1 hides the step section; any other value shows it with the given
        // counts.
        stepSection.setVisible(todaySteps != -1);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateGame(GameOrderInfo order) {
        // The section is reset before the new order is set; a null order hides it while keeping
        // its header flag set.
        gameSection.reset();
        gameSection.setOrderInfo(order);
        gameSection.setVisible(order != null);
        gameSection.setHasHeader(true);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGamePunchSuccess(GamePunchEvent event) {
        ((MineToolsPresenter) getP()).loadGameOrder(true);
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        if (event.getStatus() == 0) {
            ((MineToolsPresenter) getP()).loadGameOrder(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        if (event.type == 1) {
            ((MineToolsPresenter) getP()).refreshStepInfo();
        }
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Only a subscription config whose schema is "10" triggers a step refresh.
        if (event.cfg.schema.equals("10")) {
            ((MineToolsPresenter) getP()).refreshStepInfo();
        }
    }

    @Override
    public void onDestroy() {
        // A font size sheet that is still showing is closed before the fragment is destroyed.
        if (fontSizeDialog != null && fontSizeDialog.isShowing()) {
            fontSizeDialog.disappear();
        }
        super.onDestroy();
        // Game section state is reset when the fragment is destroyed, if bindUI ever created the
        // section.
        if (gameSection != null) {
            gameSection.reset();
        }
    }

    @OnClick(R.id.setting_fl)
    public void onSettingClick() {
        MineSettingActivity.start(getActivity());
        EventTracker.create("SettingClk", TrackingConstants.EventTypeNames.EXPOSE)
                .submit();
    }

    public void refreshPresenter() {
        ((MineToolsPresenter) getP()).checkToken();
    }

    public static MineToolsFragment newInstance() {
        return new MineToolsFragment();
    }

    @Subscribe
    public void onFemaleSettingChange(FemaleSettingEvent event) {
        // Only female setting events of type 3 trigger a redraw of the sections.
        if (event.type == 3) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    public void showLoginSuccess() {
        ToastUtils.showToastRes(R.string.login_success);
    }

    public void showAuthFailed() {
        ToastUtils.showToastRes(R.string.jlogin_auth_failed);
        // A failed one-click login falls back to the SMS login page, as the verify callback does
        // for most failure codes.
        LoginActivity.start(getActivity(), "日历我的页",
                getString(R.string.local_number_login));
    }
}

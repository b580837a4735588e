/*
 * Embeds a news-stream view in a host activity's container and ties it to a process-wide set of
 * services shared by every instance. NewsFlowBuilder collects the options and calls the private
 * constructor. The constructor counts the instance, runs initEnvironment if no environment is up,
 * may start an update check, then inflates, configures and attaches a NewsFlowView. The host
 * drives the view through onResume and onPause, which register and unregister a connectivity
 * receiver. onDetach releases the view and lowers the count, so a later clearEnvironment call can
 * shut the shared services down. Most instance methods forward to the view, and the class serves
 * as its own fallback NewsFlowListener.
 */
package com.android.newsflow.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.newsflow.NewsConfigManager;
import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.cloudcontrol.category.CategoryProxy;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.detailpager.DetailPageActivity;
import com.android.newsflow.download.NFDownLoadManager;
import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.feedback.FeedbackManager;
import com.android.newsflow.home.MultiChannel.category.CategoryChannelManager;
import com.android.newsflow.home.MultiChannel.tabscontainer.TabsContainer;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.homestream.pulltorefreshlist.PullToRefreshListView;
import com.android.newsflow.location.LocationManager;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.search.SearchIndexManager;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.update.UpdateApkManager;
import com.android.newsflow.util.EaseCubicInterpolator;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ReflectUtils;
import com.android.newsflowcore.R;
import com.android.utility.litepal.LitePalApplication;
import com.google.gson.JsonSyntaxException;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.EventBus;

public class NewsFlow implements NewsFlowListener {

    private static final String TAG = NewsFlow.class.getSimpleName();
    private static final String TAG_NET = "NetWorkStatus";
    /**
     * Set by initEnvironment and cleared by clearEnvironment; the constructor reads it to decide
     * whether the shared services still need starting.
     */
    private static volatile boolean mIsEnvironmentInit = false;
    /**
     * Count of constructed instances that have not yet run onDetach; clearEnvironment does nothing
     * while it is above zero.
     */
    private static volatile int mNFCount = 0;
    /**
     * Overwritten by every new instance, so it holds the setting of the most recently built one;
     * clearEnvironment reads it together with mIsUpdate.
     */
    public static volatile boolean mIsNeedUpdate = false;
    /**
     * True only when the latest constructor started an update check; clearEnvironment destroys the
     * update manager only when this and mIsNeedUpdate are both true.
     */
    public static volatile boolean mIsUpdate = false;

    /**
     * Records that showAnimation has already faded the tab container in, so repeated calls skip
     * the fade; exitAnimation resets it so the next showAnimation fades again.
     */
    private boolean mCategoryWidgetIsAlpha = false;

    private Activity mActivity;
    private NewsFlowView mNewsFlowView;
    private NewsFlowListener mNewsFlowListener;

    private NetworkStateHandler mNetworkStateHandler;

    /**
     * Defaults: shown at once, data loaded at once, header back image and top layout enabled,
     * everything else off or zero. The parent must be non-null because the constructor adds the
     * inflated view to it.
     */
    public static class NewsFlowBuilder{
        private Activity mActivity;
        private ViewGroup parent;
        private NewsFlowListener mNewsFlowListener;
        private int mFrom = 0;
        private int mLogoResourceId = 0;
        private boolean showImmediately = true;
        private boolean initDataImmediately = true;
        private boolean mUpdateStatusBar = false;
        private boolean mInterceptTouchEvent = false;
        private boolean mIsShowHeaderBackImage = true;
        private boolean mIsNeedUpdate = false;
        private boolean mTopLayoutEnable = true;

        public NewsFlowBuilder(Activity activity, ViewGroup parent) {
            mActivity = activity;
            this.parent = parent;
        }

        public NewsFlowBuilder setNewsFlowListener(NewsFlowListener newsFlowListener) {
            mNewsFlowListener = newsFlowListener;
            return this;
        }

        public NewsFlowBuilder setInterceptTouchEvent(boolean isInterceptTouchEvent) {
            mInterceptTouchEvent = isInterceptTouchEvent;
            return this;
        }
        public NewsFlowBuilder setNeedUpdate(boolean isNeedUpdate) {
            mIsNeedUpdate = isNeedUpdate;
            return this;
        }
        public NewsFlowBuilder setUpdateStatusBar(boolean isNeedUpdateStatusbar) {
            mUpdateStatusBar = isNeedUpdateStatusbar;
            return this;
        }
        public NewsFlowBuilder setShowImmediately(boolean isShowImmediately) {
            showImmediately = isShowImmediately;
            return this;
        }
        public NewsFlowBuilder setInitDataImmediately(boolean isInitDataImmediately) {
            initDataImmediately = isInitDataImmediately;
            return this;
        }
        public NewsFlowBuilder setLogo(int logoResourceId) {
            mLogoResourceId = logoResourceId;
            return this;
        }
        public NewsFlowBuilder setTopLayoutEnable(boolean isTopLayoutEnable) {
            mTopLayoutEnable = isTopLayoutEnable;
            return this;
        }
        public NewsFlowBuilder setFrom(int from) {
            mFrom = from;
            return this;
        }
        public NewsFlowBuilder setIsShowHeaderBackImage(boolean showheaderbackimage) {
            mIsShowHeaderBackImage = showheaderbackimage;
            return this;
        }
        /**
         * Each call builds a new instance, which inflates another view into the parent and raises
         * the live-instance count.
         */
        public NewsFlow build() {
            return new NewsFlow(mActivity, mNewsFlowListener, parent,
                    mInterceptTouchEvent, mUpdateStatusBar,
                    showImmediately, initDataImmediately, mLogoResourceId,
                    mFrom ,mIsShowHeaderBackImage, mIsNeedUpdate, mTopLayoutEnable);
        }
    }

    /**
     * One container shared by all instances; onPause and onDetach of any instance clear it, which
     * disposes every subscription added so far while leaving the container usable for new ones.
     */
    private static CompositeDisposable mCompositeDisposable;
    public static CompositeDisposable getCompositeDisposable() {
        // Created lazily on the first call, including a call made after clearEnvironment.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    private NewsFlow(Activity activity, NewsFlowListener listener, ViewGroup parent,
                     boolean isInterceptTouchEvent, boolean isNeedUpdateStatusBar,
                     boolean isShowImmediately, boolean initDataImmediately,
                     int logoResourceId, int from, boolean mIsShowHeaderBackImage,boolean isNeedUpdate, boolean isTopLayoutEnable) {
        // Counted first, so clearEnvironment sees this instance as live from the start of
        // construction.
        mNFCount++;
        mIsNeedUpdate = isNeedUpdate;
        // A second instance built while the environment is still up reuses the running services
        // instead of starting them again.
        if(!mIsEnvironmentInit) {
            initEnvironment(activity);
        }
        // Reset for each instance so the flag describes only what this construction does; the
        // condition below therefore depends on the need-update setting and the stored check time.
        mIsUpdate = false;
        // The stored check time is written before the check starts, so at most one check runs per
        // day as judged by isNotifiedToday. checkExistApk receives 10*1000L, which is 10000.
        if(mIsNeedUpdate && !mIsUpdate
                && !UpdateApkManager.isNotifiedToday(BrowserSetting.getInstance().getUpdateCheckTime())) {
            BrowserSetting.getInstance().setUpdateCheckTime();
            LogUtil.d.alwaysPrint(TAG, "UpdateCheckTime" + BrowserSetting.getInstance().getUpdateCheckTime());
            UpdateApkManager.getInstance().checkExistApk(activity, 10*1000L);
            mIsUpdate = true;
        }

        // With no listener supplied, this object's own callbacks are used: quit and init-complete
        // do nothing, and opening an article starts DetailPageActivity.
        if (listener == null)
            listener = this;
        mNewsFlowListener = listener;
        mActivity = activity;
        // Inflated with no root, so the view is attached only at the end of the constructor, after
        // it is fully configured.
        mNewsFlowView = (NewsFlowView) LayoutInflater.from(activity).inflate(R.layout.news_flow_view, null);
        mNewsFlowView.setFrom(from);
        mNewsFlowView.init(activity);
        // Starts from Integer.MAX_VALUE; resetPullDownDistance later passes the host's real
        // distance.
        mNewsFlowView.resetSpaceImageHeight(Integer.MAX_VALUE);
        mNewsFlowView.setOnTouchListener(mNewsFlowView);
        mNewsFlowView.setOutSideListener(listener);
        // Static slot shared by all instances; onDetach and clearEnvironment set it back to null.
        SearchActivity.setNewsFlowListener(listener);
        mNewsFlowView.setInterceptTouchEvent(isInterceptTouchEvent);
        // Static setter, so the value applies to every NewsFlowView, not only this one.
        NewsFlowView.setNeedUpdateStatusBar(isNeedUpdateStatusBar);
        mNewsFlowView.setLogo(logoResourceId);
        mNewsFlowView.setIsShowHeaderBackImage(mIsShowHeaderBackImage);
        mNewsFlowView.setTopLayoutEnable(isTopLayoutEnable);

        // Static flag, so the most recently built instance decides it for all tabs.
        TabsContainer.setInHomeStream(isShowImmediately);
        if (isShowImmediately) {
            mNewsFlowView.setHasShown(true);
        }

        // When false, the host must call initData itself before any categories are loaded.
        if (initDataImmediately) {
            initData();
        }
        parent.addView(mNewsFlowView);
        // The handler reads the current network type now, but its receiver listens only after
        // onResume calls register.
        mNetworkStateHandler = new NetworkStateHandler();
        // Seeds the static expose counter from settings; onDetach writes it back.
        EventTracker.newsExposeCount = BrowserSetting.getInstance().getHomeStreamExposeCount();
    }

    public void setDataChangeListener(DataChangeListener listener) {
        mNewsFlowView.setDataChangeListener(listener);
    }

    public void setScreenlockLoadDataListener(ScreenlockLoadDataListener listener) {
        mNewsFlowView.setScreenlockLoadDataListener(listener);
    }

    /**
     * Public and static, so a host may call it before building an instance. It stores the
     * application context rather than the activity, so the shared services keep a context that
     * outlives any one screen.
     */
    public static void initEnvironment(Context context) {
        Log.i(TAG, "initEnvironment");
        ApplicationStatus.setContext(context.getApplicationContext());
        ApplicationStatus.setIsExited(false);
        AgnesTracker.getInstance().init();
        LitePalApplication.initialize();
        BrowserSetting.getInstance().initialize();
        FeedbackManager.getInstance().init();
        Log.i(TAG, "initEnvironment mIsNeedUpdate " + mIsNeedUpdate);
        // DataManager is opened here and again by startSyncFromServer, and closed only by
        // clearEnvironment.
        DataManager.getInstance().open();
        NewsConfigManager.getInstance().start();
        // Called only to make sure the download manager singleton exists; clearEnvironment clears
        // it only if it was created.
        NFDownLoadManager.getInstance();
        // The flag is set here, before the search-index check and the location start run.
        mIsEnvironmentInit = true;
        SearchIndexManager.getInstance().checkUpdate();
        LocationManager.getInstance().init(context.getApplicationContext());
        LocationManager.getInstance().startRequestLocation();
    }


    /*
     * 所有NewsFlow实例都已分离时释放全局环境
     */
    public static void clearEnvironment() {

        Log.d(TAG, "clearEnvironment when mNFCount = " + mNFCount);
        // Example: with two instances built and one detached, the count is 1, so nothing is
        // released; only after both detach does the call tear down the services.
        if (!mIsEnvironmentInit || mNFCount > 0) {
            return;
        }

        CategoryChannelManager.clearCache();
        ApplicationStatus.setIsExited(true);
        FeedbackManager.getInstance().release();

        // Uses the static flags, so the decision follows the most recently built instance.
        if(mIsNeedUpdate && mIsUpdate) {
            UpdateApkManager.getInstance().destory();
        }

        BrowserSetting.getInstance().onActivityDestroy();
        NewsConfigManager.getInstance().stop();
        DataManager.getInstance().close();
        NetworkManager.getInstance().release();
        AgnesTracker.getInstance().exit2();
        // Checked first so that tearing down does not create a download manager that was never
        // used.
        if (NFDownLoadManager.isDownLoadManagerInited()) {
            NFDownLoadManager.getInstance().clear();
        }
        SearchActivity.setNewsFlowListener(null);
        // After this, the next constructor runs initEnvironment again.
        mIsEnvironmentInit = false;
    }

    public static void setApkChannel(String channel) {
        EventTracker.setApkChannel(channel);
    }

    /**
     * Stamps the event with the current time in whole seconds and the span as text, then posts it;
     * the caller's event object is changed in place. For example, 12345678 ms becomes "12345".
     */
    public static void reportReadingSpan(FeedbackEvent event, long readingSpan) {
        event.time = String.valueOf(System.currentTimeMillis() / 1000);
        event.reading_span = Long.toString(readingSpan);
        FeedbackManager.getInstance().postFeedbackEvent(event);
    }

    /**
     * Repeats the settings, data and config start steps of initEnvironment without touching the
     * instance count or the environment flag.
     */
    public void startSyncFromServer() {
        BrowserSetting.getInstance().initialize();
        DataManager.getInstance().open();
        NewsConfigManager.getInstance().start();
    }


    public void updateNewsFlowType(int newType){
        // The tab type changes only when DataManager has an ad controller; otherwise the call is
        // silently ignored.
        CategoryProxy categoryProxy = DataManager.getInstance().getAdController();
        if(categoryProxy != null) {
            categoryProxy.setTabType(newType);
        }
    }

    public void onResume() {
        // The receiver is registered on every resume; the registered flag makes repeated resumes
        // register it only once.
        mNewsFlowView.onResume();
        mNetworkStateHandler.register();
    }

    public void requestFocus() {
        mNewsFlowView.listViewRequestFocus();
    }


    public void initData() {
        mNewsFlowView.initCategoryData();
    }

    public void show() {
        mNewsFlowView.getTabViewContainer().setVisibility(View.VISIBLE);
        mNewsFlowView.getDivider().setVisibility(View.VISIBLE);
        mNewsFlowView.getNewsViewPager().setVisibility(View.VISIBLE);
    }

    public void resetNewsFlow(){
        mNewsFlowView.resetNewsFlowViewPager();
        mNewsFlowView.onShowStreamView();
    }

    public void renewUI() {
        mNewsFlowView.refreshAllNewsStream();
    }

    public void hide() {
        mNewsFlowView.hideFullScreenNewsStream();
    }

    public void onPause() {
        // The network receiver is dropped first, so no net-change callback reaches the view while
        // it is paused.
        mNetworkStateHandler.unregister();
        mNewsFlowView.resetCategorySettingView();
        // Clears the static container, which also disposes subscriptions made by any other live
        // instance.
        getCompositeDisposable().clear();
    }

    /**
     * 更新日夜间模式.
     * @param nightMode
     */
    public void updateThemeMode(boolean nightMode) {
        mNewsFlowView.updateThemeMode(nightMode);
    }

    /**
     * 是否是无图模式.
     * @param mode
     */
    public void isNoImageMode(boolean mode){
        mNewsFlowView.updateImageMode(mode);
    }
    /**
     * 修改字体大小模式.
     * @param fontSizeMulti
     */
    public void setFontSizeMulti(float fontSizeMulti) {
        mNewsFlowView.updateFontSizeMulti(fontSizeMulti);
    }

    /*********************** 修改全局的字体大小  start **/
    /**
     * 修改全局的字体大小的放大倍数, 只接受大于0的数值.
     * @param fontSizeMulti
     */
    public static void updateFontSizeMulti(float fontSizeMulti) {
        // Zero and negative values are ignored, so for example 0f leaves the stored multiplier
        // unchanged.
        if(fontSizeMulti > 0f) {
            SettingsManager.getInstance().setHomeTextFont(fontSizeMulti);
        }
    }
    /*********************** 修改全局的字体大小  end **/

    //update viewcolor
    public void updateViewColor(int type, int[] color) {
        // Only types 1 to 6 with at least two values are forwarded; element 0 is the value read
        // when isFlagOne is false and element 1 the value read when it is true. For example, type
        // 7 or a single-element array is dropped.
        if(type < NewsFlowColorHelper.TYPE_COLOR_START
                || type > NewsFlowColorHelper.TYPE_COLOR_END
                || color == null
                || color.length < 2) {
            return;
        }
        mNewsFlowView.updateViewColor(type, color);
    }

    public void refreshOnCurrentCategory() {
        mNewsFlowView.refreshOnCurrentCategory();
    }

    public void setFlingWatcher(NewsFlowListFlingWatcher flingWatcher) {
        mNewsFlowView.setFlingWatcher(flingWatcher);
    }

    public String getCurrentChannel() {
        return mNewsFlowView.getCurrentChannel();
    }

    public void refreshOnDefaultCategory() {
        mNewsFlowView.refreshOnDefaultCategory();
    }

    public void loadmoreOnDefaultCategory(){
        mNewsFlowView.loadmoreOnDefaultCategory();
    }

    /**
     * After this call mNewsFlowView is null, so handleBackPressed is the only method here that may
     * still be called; every other forwarding method needs the view.
     */
    public void onDetach() {
        mNewsFlowView.onDetach();
        mNewsFlowView = null;
        // Lowers the count that gates clearEnvironment; the host still has to call
        // clearEnvironment itself once the last instance has detached.
        mNFCount--;
        // Stores the expose counter so the next instance starts from this value.
        BrowserSetting.getInstance().setHomeStreamExposeCount(EventTracker.newsExposeCount);
        getCompositeDisposable().clear();

        SearchActivity.setNewsFlowListener(null);
        mNewsFlowListener = null;
    }

    /**
     * Makes the tabs and divider visible on every call; the 500 ms fade-in runs only once until
     * exitAnimation resets the flag.
     */
    public void showAnimation() {
        mNewsFlowView.getTabViewContainer().setVisibility(View.VISIBLE);
        mNewsFlowView.getDivider().setVisibility(View.VISIBLE);

        if (!mCategoryWidgetIsAlpha) {
            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(500);
            // fillAfter keeps the full opacity after the fade, and the end callback then clears
            // the finished animation from the container.
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mNewsFlowView.getTabViewContainer().clearAnimation();
                }
            });

            mCategoryWidgetIsAlpha = true;
            mNewsFlowView.getTabViewContainer().startAnimation(alphaAnim);
        }
    }

    /**
     * Ends any pull-to-refresh still running, then slides the pager from its parent's top down to
     * targetTop over 495 ms and calls the listener's onQuit when the slide ends. The tabs and
     * divider are hidden, and the pager is reset 800 ms later.
     */
    public void exitAnimation(int targetTop) {
        mCategoryWidgetIsAlpha = false;
        // 如果有出现pulltorefresh状态，强制结束刷新
        for (NewsItem item : mNewsFlowView.getCategoryList()) {
            PullToRefreshListView listView = item.getListView();
            if (listView != null) {
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        }

        // 起点取父view的top
        int fromYDelta = ((View) mNewsFlowView.getNewsViewPager().getParent()).getTop();
        int toYDelta = targetTop;
        Log.i(TAG, "exitAnimation fromY=" + mNewsFlowView.getNewsViewPager().getTop() + ";toY=" + targetTop);
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        transAnim.setDuration(495);
        transAnim.setInterpolator(new EaseCubicInterpolator(0.33f, 0f, 0.15f, 1f));
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished slide is cleared before onQuit runs, so the pager has no animation
                // left when the listener acts.
                mNewsFlowView.getNewsViewPager().clearAnimation();
                mNewsFlowListener.onQuit();
            }
        });

        mNewsFlowView.getNewsViewPager().startAnimation(transAnim);

        // A 50 ms fade from 0.6 to 0 on the tabs; the tabs and divider are set to INVISIBLE right
        // after it starts.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.6f, 0f);
        alphaAnim.setDuration(50);
        mNewsFlowView.getTabViewContainer().startAnimation(alphaAnim);
        mNewsFlowView.getTabViewContainer().setVisibility(View.INVISIBLE);
        mNewsFlowView.getDivider().setVisibility(View.INVISIBLE);
        // 800 ms is longer than the 495 ms slide, so the pager is reset only after the slide has
        // ended.
        mNewsFlowView.resetNewsFlowViewPagerDelay(800);
    }

    public void resetPullDownDistance(int distance) {
        mNewsFlowView.resetSpaceImageHeight(distance);
    }

    public void updataUI() {
        mNewsFlowView.updataUI();
    }

    public boolean handleBackPressed() {
        // Consumes Back only while the category setting view is open, showing a confirm dialog;
        // the null check lets the host call this after onDetach.
        if (mNewsFlowView != null && mNewsFlowView.isInCategorySettingView()) {
            mNewsFlowView.showConfirmDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onStartQuit(int speed) {
        //donothing
    }

    @Override
    public void onQuit() {
        //donothing
    }

    @Override
    public void onOpenDetailPager(News news, FeedbackEvent event) {
        // Only the article URL is passed, under the "uri" extra; the feedback event is not used.
        Intent intent = new Intent(mActivity, DetailPageActivity.class);
        intent.putExtra("uri", news.articleUrl);
        mActivity.startActivity(intent);
    }


    @Override
    public void onInitDataComplete() {
        //donothing
    }

    /**
     * Inner class so the receiver can reach mNewsFlowView. It calls onNetChange only when the
     * device becomes connected on a type different from the last one recorded; losing the
     * connection is recorded but never reported. Traces: WIFI to NONE makes no call; NONE to WIFI
     * calls; WIFI to MOBILE calls; WIFI to WIFI makes no call.
     */
    class NetworkStateHandler {
        private static final int NETWORK_NONE = 0;
        private static final int NETWORK_WIFI = 1;
        private static final int NETWORK_MOBILE = 2;

        /**
         * Read only once, in the constructor, to seed mLastNetworkType; later it just mirrors the
         * latest type.
         */
        private int mInitialNetworkType;
        private int mLastNetworkType;
        private int mCurrentNetworkType;
        private IntentFilter mIntentFilter;
        private BroadcastReceiver mNetworkReceiver;
        private boolean mIsRegistered = false;

        public NetworkStateHandler() {
            initNetworkType();
            mLastNetworkType = getInitialNetworkType();

            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mNetworkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        mCurrentNetworkType = queryNetworkType();
                        // The null check matters because onDetach sets the view to null while the
                        // receiver may still be registered.
                        if (mCurrentNetworkType != NETWORK_NONE && mCurrentNetworkType != mLastNetworkType) {
                            if (mNewsFlowView != null) {
                                mNewsFlowView.onNetChange();
                            }
                        }
                        // Recorded even when the new type is NONE, so regaining any network after
                        // a loss counts as a change.
                        mInitialNetworkType = mCurrentNetworkType;
                        mLastNetworkType = mCurrentNetworkType;
                    }
                }
            };
        }

        void register() {
            Log.d(TAG_NET, "onResume: IsRegistered " + mIsRegistered);
            if (!mIsRegistered) {
                // Registered on the application context, so unregister must use the same context;
                // the flag prevents unregistering a receiver that was never registered, which
                // Android rejects with an IllegalArgumentException.
                ApplicationStatus.getApplicationContext().registerReceiver(
                        mNetworkReceiver, mIntentFilter);

                mIsRegistered = true;
            }
        }

        void unregister() {
            Log.d(TAG_NET, "onPause: IsRegistered " + mIsRegistered);
            if (mIsRegistered) {
                ApplicationStatus.getApplicationContext().unregisterReceiver(
                        mNetworkReceiver);
                mIsRegistered = false;
            }
        }

        /**
         * Returns NONE when there is no connectivity service or no usable active network. Wi-Fi
         * wins when both Wi-Fi and mobile report CONNECTED.
         */
        private int queryNetworkType() {
            ConnectivityManager connManager = (ConnectivityManager) ApplicationStatus.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connManager == null) {
                return NETWORK_NONE;
            }

            NetworkInfo netInfo = connManager.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable()) {
                return NETWORK_NONE;
            }

            // 设备可能没有wifi或移动网络，此时getNetworkInfo返回null
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifi = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
            boolean isMobile = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;

            if (isWifi) {
                return NETWORK_WIFI;
            } else if (isMobile) {
                return NETWORK_MOBILE;
            }

            // An active network that is neither Wi-Fi nor mobile also yields NONE, so switching to
            // it is treated like a loss.
            return NETWORK_NONE;
        }

        private void initNetworkType(){
            mInitialNetworkType = queryNetworkType();
        }

        private int getInitialNetworkType(){
            return mInitialNetworkType;
        }
    }
    /**
     * Treats the failure as an expired token when errorCode is 14912, or the throwable is an
     * IllegalArgumentException whose message contains "token", or a JsonSyntaxException with the
     * given array-for-object message. It then builds the event class found by name through
     * reflection with (true, 9, errorCode, msg) and posts it on the default EventBus. Any
     * exception while doing so is printed and the method returns false.
     */
    public static boolean onTokenExpired(Throwable throwable, int errorCode, String msg) {
        boolean isShowingDialog = false;

        try {
            Boolean isIllegalTokenError = throwable != null && throwable instanceof IllegalArgumentException
                    && throwable.getMessage() != null && throwable.getMessage().contains("token");
            Boolean isJsonTokenError = throwable instanceof JsonSyntaxException
                    && throwable != null && throwable.getMessage() != null
                    && throwable.getMessage().contains("Expected BEGIN_OBJECT but was BEGIN_ARRAY");
            if (errorCode == 14912 || isIllegalTokenError || isJsonTokenError) {
                // token expired
                Log.e(TAG, "toast login dialog on token error");
                Class accountChangeEvenCls = ReflectUtils.getDeclaredClass("com.alvonix.news.account.AccountChangeEvent");
                Constructor constructor = accountChangeEvenCls.getConstructor(boolean.class, int.class, int.class, String.class);
                Object event = constructor.newInstance(true, 9, errorCode, msg);
                EventBus.getDefault().post(event);
                // Set only after the post returns, so true means the event was actually posted.
                isShowingDialog = true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShowingDialog;
    }

}

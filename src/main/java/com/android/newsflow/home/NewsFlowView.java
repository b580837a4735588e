/*
 * Hosts a tabbed, paged news stream. It builds one page per category from the channel
 * configuration, inflates each page's pull-to-refresh list the first time the page is needed,
 * fills it from the database cache, and then fills it from network requests. Refresh and load-more
 * responses are paired with real-time ads through AdCacheManager, using a per-request task id kept
 * in mAdRealTimeCombineTaskMap, and updateNewsStreamInfo then merges them into the page. A single
 * worker HandlerThread runs database work and the alive-page bookkeeping, while the UI handler
 * applies results to views. A search bar rotates hot words that a repeating timer fetches. init
 * must run after inflation and before initCategoryData, and onDetach tears everything down and
 * leaves the view unusable.
 */
package com.android.newsflow.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.base.ThreadUtils;
import com.android.newsflow.cloudcontrol.CloudLoadListener;
import com.android.newsflow.cloudcontrol.category.CategoryProxy;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.data.HotWordParser;
import com.android.newsflow.dao.DaoManager;
import com.android.newsflow.dao.HomeTopicDao;
import com.android.newsflow.dao.bean.AdEntity;
import com.android.newsflow.dao.bean.HomeTopic;
import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.feedback.FeedbackManager;
import com.android.newsflow.guessthemarket.GuessTheMarketEvent;
import com.android.newsflow.home.MultiChannel.CategorySettingConfirmDialog;
import com.android.newsflow.home.MultiChannel.CategorySettingView;
import com.android.newsflow.home.MultiChannel.TabNavigationView;
import com.android.newsflow.home.MultiChannel.category.CategoryChannelManager;
import com.android.newsflow.home.MultiChannel.tabscontainer.TabsContainer;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.homestream.NewsAdapter;
import com.android.newsflow.homestream.ad.AdAvailableListener;
import com.android.newsflow.homestream.ad.AdCacheManager;
import com.android.newsflow.homestream.ad.AdItem;
import com.android.newsflow.homestream.ad.AdSlot2;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.homestream.c.NewsCache;
import com.android.newsflow.homestream.parser.AdSlotConfig;
import com.android.newsflow.homestream.parser.NewsResponseParser;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;
import com.android.newsflow.homestream.pulltorefreshlist.PullToRefreshListView;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.notification.NotificationActivity;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.topic.TopicPKHomeViewPagerAdapter;
import com.android.newsflow.topic.TopicPKPopupWindow;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.Md5Util;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflow.util.TimeUtils;
import com.android.newsflowcore.R;
import com.android.utility.litepal.tablemanager.Connector;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.NetworkError;
import com.android.utility.volleyplus.error.NoConnectionError;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;
import com.letv.shared.widget.LeScrollStripTabWidget;
import com.alvonix.topicpk.model.GuessTheMarketModel;
import com.alvonix.topicpk.model.HomeTopicData;
import com.alvonix.topicpk.model.HomeTopicModel;
import com.alvonix.topicpk.model.TopicDetailModel;
import com.alvonix.topicpk.network.RetryWithTime;
import com.alvonix.topicpk.network.TopicPkNetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class NewsFlowView extends LinearLayout implements View.OnTouchListener, CategorySettingView.CategoryChangeListener, AdAvailableListener {
    /**
     * Static, so one value is shared by every NewsFlowView instance. setNeedUpdateStatusBar is the
     * only writer in this class. resetCategorySettingView reads it to decide whether the host
     * activity's status bar is updated before the setting view closes.
     */
    private static boolean needUpdateStatusBar = false;

    /**
     * Number of logo taps that shows the version toast. The logo click listener compares
     * logoClickCount against it and resets the count to 0 on a match, so with 7 the toast appears
     * on taps 7, 14, 21 and so on.
     */
    private static int logoClickThreshold = 7;
    private static final String TAG = NewsFlowView.class.getSimpleName();
    /**
     * Values for mFrom, set through setFrom. They choose the news channel in updateNewsChannel,
     * the tab styling and title colours, and the placeholder layout in buildCacheData. They also
     * pick the tracking event names (PQ for FROM_DI_SEARCH, YQ otherwise) and decide whether the
     * hot word timer and some toasts are used.
     */
    public static final int FROM_DI_SEARCH = 1;
    /**
     * Message code for mHotWordHandler, not a value of mFrom. It equals FROM_BIG_IMG numerically,
     * but the two are never compared with each other: one is matched against Message.what and the
     * other against mFrom.
     */
    public static final int NEW_HOT_WORD = 100;
    public static final int FROM_VIDEO = 2;
    public static final int FROM_BIG_IMG = 100;
    public static final int FROM_DEFAULT = 0;

    /**
     * Millisecond spans: a day is 86,400,000 and an hour 3,600,000. Ninety minutes is 3,600,000 ×
     * 3 / 2 = 5,400,000, and half an hour is 1,800,000. Half an hour serves as the hot word timer
     * period and as the age at which an alive page counts as stale.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final long NINETY_MINUTES_MILLIS = ONE_HOUR_MILLIS * 3 / 2;
    private static final long HALF_HOUR_MILLIS = ONE_HOUR_MILLIS / 2;
    /**
     * Refresh kinds passed to doRefresh and carried in AdSlot2's position. TYPE_FIRST_DO_REFRESH
     * makes the merge call onFirstDoRefresh on the data change listener. Only TYPE_OPEN_STREAM
     * ends the pull animation and shows the success tip in refreshSingleNewsStream.
     */
    private static final int TYPE_OPEN_STREAM = 101;
    private static final int TYPE_FIRST_DO_REFRESH = 102;
    /**
     * Merge modes for updateNewsStreamInfo. A refresh replaces the list and may keep old news
     * below a divider, while a load-more appends to it. The mode also decides how behot times and
     * reco ids are updated and which of them are persisted.
     */
    private static final int UPDATE_TYPE_REFRESH = 201;
    private static final int UPDATE_TYPE_LOAD_MORE = 202;

    /**
     * Base URL for news requests, taken from DataManager on each rebuild. It stays empty until
     * initNewsStreamBaseData runs, and both requestUpdateNewsIfWifiConnected and onNetChange do
     * nothing while it is empty.
     */
    private String mNewsBaseUrl = "";
    /**
     * Category whose updates go to mSLLoadDataListener on the lock screen host.
     * initNewsStreamBaseData sets it to the default category on every rebuild, and
     * isSubscribedCategory compares against it by category string only.
     */
    private String mSubscribeCategory = "";
    /**
     * StartQuitHandler created in init on the calling thread's looper. Posted UI work goes through
     * it. onDetach clears its queue and sets it to null, which is why several posting sites check
     * it for null first.
     */
    private Handler mUIHandler;
    /**
     * Handler on mWorkerThread for database reads and writes, alive-list upkeep and page-selection
     * messages. It is null before init and after onDetach, and some posts check for that while
     * others assume it exists.
     */
    private Handler mWorkerHandler;
    private HandlerThread mWorkerThread;
    /**
     * Gate for load-more. doLoadMore and the scroll and pull listeners set it. It is cleared when
     * a load-more response is empty, when one fails before detach, or 300 ms after a merged
     * load-more result.
     */
    private boolean mIsLoadingMore = false;
    private Activity mActivity;
    /**
     * True while the category setting view is open. dispatchTouchEvent then keeps every move
     * inside this view, and resetCategorySettingView hides the view and clears the flag.
     */
    private boolean mIsShowCategorySettingView = false;
    /**
     * True when CategoryChannelManager reports the channel as full. The page then uses a
     * TabNavigationView and TabsContainer; otherwise it uses a LeScrollStripTabWidget.
     * setupTabViews clears the other mode's references when it builds one mode's views.
     */
    private boolean mIsMultiChannelMode = false;

    /**
     * Set only by onDetach. Network callbacks, posted runnables and handler messages check it and
     * drop their work once the view has been torn down.
     */
    private volatile boolean mIsDestory = false;
    /**
     * Index into mCategoryList of the selected page. It is volatile because the worker thread
     * reads it in handleMessage to drop page-selection messages that are no longer current.
     */
    private volatile int mCurrentCategoryIndex;

    /**
     * Host callbacks: the init-complete notice from initCategoryData, opening a news detail page
     * from the item click listener, and the start-quit code routed by StartQuitHandler.
     */
    private NewsFlowListener mOutSideListener;
    private NewsFlowListFlingWatcher mFlingWatcher;
    /**
     * Whether the stream has been shown. While it is false, the subscribed and default adapters
     * are told to delay feedback (setFeedbackDelay(!mHasShown)). onShowStreamView sets it to true,
     * and setHasShown can also change it.
     */
    private volatile boolean mHasShown = false;
    private View mHotLayout;
    private LinearLayout mWordRollLayout;
    private ImageView mLogo;
    private FrameLayout mTagViewContainer;
    private ViewPager mNewsViewPager;
    /**
     * First entry of mCategoryList after each rebuild. Its timestamp is set to Long.MAX_VALUE, and
     * many requests and reports use its channel and category as the stream's defaults.
     */
    private NewsItem mDefaultCategory;
    private LeScrollStripTabWidget mCategoryWidget;
    private TabNavigationView mTabNavigationView;
    private CategorySettingView mCategorySettingView;
    private TabsContainer mTabsContainer;
    private CategorySettingConfirmDialog mConfirmDialog;
    /**
     * Down position of the current gesture in view coordinates. dispatchTouchEvent records it on
     * ACTION_DOWN and measures every later move of the same gesture against it.
     */
    private float mDownY;
    private float mDownX;
    /**
     * Ad cache created by AdCacheManager.init on each rebuild. It requests real-time ads per task
     * id, combines them with news, loads cached ads and reports ad clicks.
     */
    private AdCacheManager mAdCacheManager;
    /**
     * Source of task ids. Each refresh and load-more pre-increments it, so the first request gets
     * id 1. The id keys both mAdRealTimeCombineTaskMap and the ad cache's results for that
     * request.
     */
    private int mRequestSequence;

    /**
     * Category key mapped to the time, in milliseconds, when an automatic or first-enter refresh
     * last started. autoRefreshIfNeeded uses it to keep refreshes of one category at least 2
     * minutes apart.
     */
    private HashMap<String, Long> mLastRefreshTimeMap = new HashMap<>();


    /**
     * Pages in ViewPager order, with index 0 as the default category. onDetach sets it to null, so
     * methods that touch it cannot be used afterwards.
     */
    private ArrayList<NewsItem> mCategoryList = new ArrayList<>();
    /**
     * Categories whose list views are inflated and counted against MAX_ALIVE_CATEGORIES. It is
     * sorted and trimmed in runnables posted to the worker thread. onDetach clears it and sets it
     * to null.
     */
    private ArrayList<NewsItem> mAliveCategoryList = new ArrayList<>();
    private static final int MAX_ALIVE_CATEGORIES = 10;
    /**
     * AUTO_REFRESH_DAY_MILLIS equals 86,400,000 ms. AUTO_REFRESH_INTERVAL_MILLIS is 2 × 60 × 1000
     * = 120,000 ms, the smallest gap autoRefreshIfNeeded keeps between two refreshes of one
     * category.
     */
    private static final long AUTO_REFRESH_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long AUTO_REFRESH_INTERVAL_MILLIS = 2 * 60 * 1000;
    /**
     * Passed to each list view through setUIHandler. resetSpaceImageHeight pushes a changed value
     * to every list that is already inflated.
     */
    private int mSpaceImageHeight = 0;
    /**
     * Raw screen coordinates of the last touch on any news list. onTouch writes them, and the item
     * click listener sends them as screen_point_x and screen_point_y in click feedback.
     */
    private int mTouchRawX = 0;
    private int mTouchRawY = 0;


    private NewsPagerAdapter mPagerAdapter;
    private TextSwitcher mSwitcher;
    /**
     * Word currently shown in the search bar. The search bar click handler passes it to search
     * unless it is the search hint.
     */
    private String mCurrentHotWord;
    private View mDivider;
    /**
     * Turns on the gesture arbitration in dispatchTouchEvent. When false, touches are dispatched
     * normally and the parent is never asked about interception.
     */
    private boolean mIsInterceptTouchEvent = false;
    /**
     * Result of the latest load-more response across all categories: true when that response had
     * no news. While it is set, onScroll does not switch the current list to bottom-pull.
     */
    private boolean mNoMoreData = false;
    /**
     * Task id mapped to parked news. doRefresh and doLoadMore add a null entry. A response that
     * has to wait for ads stores its AdSlot2 there, and processRefreshAfterCombine removes the
     * entry.
     */
    private HashMap<Integer, AdSlot2> mAdRealTimeCombineTaskMap = new HashMap<>();

    /**
     * Passed to each list view through setShowHeaderBackImage when it is inflated. Changing it
     * later affects only lists inflated after the change.
     */
    private boolean mShowHeaderBackImage = true;

    /**
     * Full channel name. updateNewsChannel sets it from BrowserSetting by source, and
     * initNewsStreamBaseData may replace it with the first available channel. Request URLs use
     * only the part after the last underscore.
     */
    private String mNewsChannel = null;


    /**
     * Source of this view, one of the FROM_* values. init, updateNewsChannel and setupTabViews
     * read it, so setFrom must run before init for the timer, channel and tab styling to match the
     * source.
     */
    private volatile int mFrom = FROM_DEFAULT;
    /**
     * Set to true on every rebuild. updateNewsStreamInfo inserts the guess-the-market entry at the
     * top of the default page only while it is true.
     */
    private boolean mGuessTheMarketPending = true;
    /**
     * Repeating timer that fetches hot words. init creates it unless the source is FROM_BIG_IMG,
     * and onDetach cancels it.
     */
    private Timer mHotWorderTimer = null;

    /**
     * The constructors only call the superclass. No handlers, threads or child references exist
     * until init runs, so init is required before any other method.
     */
    public NewsFlowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFlowView(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets up views and listeners; call it once after inflation. The hot word timer starts 60 s
     * later and repeats every 30 minutes, except when mFrom is FROM_BIG_IMG.
     */
    public void init(final Activity activity) {
        // Kept until onDetach sets it to null. Intents, preferences, inflation, screen size and
        // toasts all go through it.
        mActivity = activity;
        // StartQuitHandler() binds to the looper of the thread calling init, so init must run on
        // the UI thread for the view work posted there to be legal.
        mUIHandler = new StartQuitHandler(this);
        // Created before any code below can post to mWorkerHandler. initWorkerThread does nothing
        // if the thread already exists.
        initWorkerThread();
        if (mFrom != FROM_BIG_IMG) {
            // TimerTask.run executes on the Timer's own background thread, so getHotWord is called
            // off the UI thread here; it only builds and queues a request. The first run comes
            // 60,000 ms after init, then one every 1,800,000 ms.
            mHotWorderTimer = new Timer();
            mHotWorderTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("Hotword", "Timer run getHotword" + System.currentTimeMillis());
                    getHotWord();
                }
            }, 60000, HALF_HOUR_MILLIS);
        }
        // mTopLayout must be assigned before updateTopLayoutVisibility, which dereferences it.
        mTopLayout = (ViewGroup) findViewById(R.id.top_layout);
        updateTopLayoutVisibility();
        mWordRollLayout = (LinearLayout) findViewById(R.id.word_roll_layout);
        mSwitcher = (TextSwitcher) findViewById(R.id.switcher);
        mWordRollLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with the source, the full channel name and the hot word list, so
                // the search screen can show the same words.
                Intent intent;
                intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("from", mFrom);
                intent.putExtra("channel", mNewsChannel);
                try {
                    // The search-hint placeholder is removed from the hot word list before it is
                    // handed to search, so the hint is never sent as a hot word.
                    hotWordLock.writeLock().lock();
                    mHotWordList.remove(getContext().getString(R.string.search_hint_text));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hotWordLock.writeLock().unlock();
                }
                // The cleaned list is saved to BrowserSetting and passed as an ArrayList extra.
                // Both receive the list after the hint has been removed.
                BrowserSetting.getInstance().setHotWordList(mHotWordList);
                intent.putExtra("hotWordList",mHotWordList);
                // The current word is sent only when it is a real hot word. An empty word or the
                // search hint leaves this extra out.
                if (!TextUtils.isEmpty(mCurrentHotWord)
                        && !mCurrentHotWord.equals(getContext().getString(R.string.search_hint_text))){
                    intent.putExtra("currentHotWord", mCurrentHotWord);
                }
                getContext().startActivity(intent);
                EventTracker.getInstance().reportEventWithProps("w_list_searchbar_click", null, AgnesTracker.EventNames.CLICK);
            }
        });
        mLogo = (ImageView) findViewById(R.id.logo);
        // These lookups depend on the inflated layout. init must run after the children exist, or
        // the later calls on these views fail.
        mDivider = findViewById(R.id.news_flow_tab_and_news_stream_divider);
        mTagViewContainer = (FrameLayout) findViewById(R.id.navigation_container);
        mNewsViewPager = (ViewPager) findViewById(R.id.news_viewpager);
        // The pager listener prepares neighbour pages while the user drags and does the selection
        // bookkeeping when a page settles (see mPageChangerListener).
        mNewsViewPager.setOnPageChangeListener(mPageChangerListener);
        mHotLayout = findViewById(R.id.hot_layout);
        // Tapping the hot area opens NotificationActivity from the activity passed to init.
        mHotLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, NotificationActivity.class));
            }
        });

        // Computed here from mFrom. initNewsStreamBaseData recomputes it on every rebuild.
        updateNewsChannel();
        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // logoClickCount is an instance field that starts at 0, so each view counts its
                // own taps.
                NewsFlowView.this.logoClickCount++;
                // Every seventh logo tap shows the version toast and resets the count.
                if (NewsFlowView.this.logoClickCount == NewsFlowView.logoClickThreshold) {
                    NewsFlowView.this.logoClickCount = 0;
                    Toast.makeText(NewsFlowView.this.mActivity, String.format(NewsFlowView.this.getContext().getResources().getString(R.string.letoutiao_browser_version), "1.5.21"), Toast.LENGTH_LONG).show();
                }

            }
        });

        // mHotWordHandler is created together with the view, so it exists here. setSwitcherContent
        // starts the word rotation 2000 ms later on that handler's thread.
        mHotWordHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSwitcherContent();
            }
        },2000);

    }

    /**
     * A resource id of 0 or less leaves the logo's visibility and image as they were.
     */
    public void setLogo(int resId) {
        if (resId > 0) {
            mLogo.setVisibility(View.VISIBLE);
            mLogo.setImageResource(resId);
        }
    }

    /**
     * Only stores the value. The channel is recomputed by updateNewsChannel on the next rebuild,
     * and the hot word timer depends on the value init saw.
     */
    public void setFrom(int from) {
        mFrom = from;

    }

    public void setHasShown(boolean hasShown) {
        mHasShown = hasShown;
    }

    public void setIsShowHeaderBackImage(boolean isShow) {
        mShowHeaderBackImage = isShow;
    }

    public void setSubscribeCategory(String category) {
        mSubscribeCategory = category;
        LogUtil.d.print(TAG, "setSubscribeCategory = " + category);
    }

    private String getNewsChannel() {
        return mNewsChannel;
    }

    private void updateNewsChannel() {
        // Sources other than FROM_DEFAULT and FROM_BIG_IMG use the screen lock stream channel;
        // those two use the normal one.
        if (mFrom != FROM_DEFAULT && mFrom != FROM_BIG_IMG) {
            mNewsChannel = BrowserSetting.getInstance().getSLNewsStreamChannel();
        } else {
            mNewsChannel = BrowserSetting.getInstance().getNewsStreamChannel();
        }
    }

    /**
     * Returns the part after the last underscore. For example, "a_b_c" gives "c". Null or empty
     * input gives "".
     */
    private String extractChannelCode(String channel) {
        String channelCode = "";
        if (channel != null && channel.length() > 0) {
            // String.split drops trailing empty parts, so "a_" gives ["a"] and the code "a". A
            // name without underscores is returned whole.
            String[] channelSplit = channel.split("_");
            channelCode = channelSplit[channelSplit.length - 1];
        }
        return channelCode;
    }


    /**
     * Returns only the channel code; for example, "x_news" gives "news". The full name stays
     * private in mNewsChannel.
     */
    public String getCurrentChannel() {
        return extractChannelCode(getNewsChannel());
    }

    /**
     * Notified of the default category's channel and category on every rebuild, and of the first
     * merged refresh of type TYPE_FIRST_DO_REFRESH.
     */
    private DataChangeListener mDataChangeListener;
    /**
     * Lock screen consumer. It receives ad-free lists for the subscribed category and success or
     * error notices for its refreshes and load-mores.
     */
    private ScreenlockLoadDataListener mSLLoadDataListener;

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    public void setScreenlockLoadDataListener(ScreenlockLoadDataListener SLLoadDataListener) {
        mSLLoadDataListener = SLLoadDataListener;
    }

    /**
     * Builds the tab header for the current mode into mTagViewContainer. Multi-channel mode gets a
     * TabNavigationView with a plus button that opens category settings; strip mode gets a
     * LeScrollStripTabWidget. It must run after mIsMultiChannelMode is set and before the tabs are
     * populated.
     */
    private void setupTabViews() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (mIsMultiChannelMode) {
            // Tab views are rebuilt only when the wanted mode's views are missing. The other
            // mode's listeners are cleared first so that stale callbacks cannot fire.
            if (mTabNavigationView == null || mTabsContainer == null) {
                if (mCategoryWidget != null) {
                    mCategoryWidget.setOnTabClickListener(null);
                    mCategoryWidget = null;
                }
                mTagViewContainer.removeAllViews();
                // Inflated with attachToRoot false, so layout params come from the container, then
                // added explicitly further down once styled and wired.
                mTabNavigationView = (TabNavigationView) inflater.inflate(R.layout.multichannel_navigation_tab, mTagViewContainer, false);
                mTabsContainer = mTabNavigationView.getTabsContainer();
                // The DI search source uses fixed tab colours, and its plus indicator is visible
                // only when the channel is full.
                if (mFrom == FROM_DI_SEARCH) {
                    mTabNavigationView.setTabStyle(
                            true, Color.parseColor("#6c000000"), Color.parseColor("#ff000000"),
                            R.color.di_news_stream_tab_title_background_color,
                            CategoryChannelManager.isChannelFull(getNewsChannel()) ? View.VISIBLE : View.GONE,
                            R.drawable.di_multichannel_category_plus_indicator,
                            R.drawable.di_multichannel_category_plus_background,
                            1f, 1f);
                } else {
                    // Other sources take colours from NewsFlowColorHelper and keep the view's own
                    // defaults for any colour still at COLOR_INVALID_VALUE.
                    int bgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                    if (bgColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mTabNavigationView.setTabBgColorForce(bgColor);
                    }
                    int indicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                    if (indicatorColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mTabNavigationView.setTabIndicatorColorForce(indicatorColor);
                    }
                    int textColor = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                    if (textColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mTabNavigationView.setTabTextColorForce(textColor);
                    }
                }
                // The plus button opens the category setting view and reports the tap to
                // EventTracker.
                mTabNavigationView.setPlusIndicatorClickListener(new TabNavigationView.OnPlusIndicatorClickListener() {
                    @Override
                    public void onPlusIndicatorClick() {
                        showCategorySettingView();
                        EventTracker.getInstance().reportNewsClick("w_managechannel", null, null, 0, mFrom);
                    }
                });
                mTagViewContainer.addView(mTabNavigationView);
                // Tab changes move the pager through tabChangeListener, and tab taps go to
                // tabItemClickListener.
                mTabsContainer.setOnChangeListener(tabChangeListener);
                mTabsContainer.setOnTabItemClickListener(tabItemClickListener);
            }
        } else if (mCategoryWidget == null) {
            if (mTabNavigationView != null && mTabsContainer != null) {
                mTabNavigationView.setPlusIndicatorClickListener(null);
                mTabsContainer.setOnChangeListener(null);
                mTabsContainer.setOnTabItemClickListener(null);
                mTabsContainer = null;
                mTabNavigationView = null;
            }
            mTagViewContainer.removeAllViews();
            // Strip-mode header: the strip length may follow tab width, and the strip is not
            // animated when a click changes the tab.
            mCategoryWidget = (LeScrollStripTabWidget) inflater.inflate(R.layout.multichannel_strip_tab, mTagViewContainer, false);
            mCategoryWidget.setScrollStripLenChangeable(true);
            mCategoryWidget.setScrollStripHeightResId(R.dimen.le_scroll_strip_tab_widget_scroll_strip_height);
            mCategoryWidget.setBottomStripHeightResId(R.dimen.le_scroll_strip_tab_widget_fix_strip_height);
            mCategoryWidget.setDrawScrollStripWhenTabChangeByClick(false);
            // mTabClickListener builds the target page before switching to it.
            mCategoryWidget.setOnTabClickListener(mTabClickListener);
            mTagViewContainer.addView(mCategoryWidget);
        }
    }

    /**
     * Acts only when pages exist. It reports the daily first open, re-selects the tab matching the
     * pager, resets or refreshes the current page when its last request is old, and redraws the
     * current page's adapter.
     */
    public void onResume() {
        if (mNewsViewPager != null && mTagViewContainer != null) {
            if (mNewsViewPager.getChildCount() > 0) {
                LogUtil.d.print(TAG, "onResume when CurrentItem" + mNewsViewPager.getCurrentItem());
                reportFirstOpenPerDay();
                // Tab 0 is left as it is. Other positions are re-selected so the header matches
                // the pager after a resume.
                if (mNewsViewPager.getCurrentItem() != 0) {
                    if (mIsMultiChannelMode) {
                        mTabsContainer.selectTab(mNewsViewPager.getCurrentItem());
                    } else {
                        mCategoryWidget.setCurrentTab(mNewsViewPager.getCurrentItem());
                    }
                }

                // mCurrentCategoryIndex is used before the size check below, so an empty list
                // fails here.
                if (mCategoryList.get(mCurrentCategoryIndex).getListView() != null) {
                    // Passing true lets updateNewsIfFirstEnter start a pull refresh when the
                    // category's last request is older than its limit.
                    updateNewsIfFirstEnter(mCategoryList.get(mCurrentCategoryIndex), true);
                }
                if (mCategoryList.size() > 0 && mNewsViewPager.getCurrentItem() < mCategoryList.size()) {

                    if(mCategoryList.get(mNewsViewPager.getCurrentItem()).getAdapter()!=null) {
                        NewsItem categoryItem = mCategoryList.get(mNewsViewPager.getCurrentItem());
                        NewsAdapter adapter = categoryItem.getAdapter();
                        // Channels ending in "yidian" redraw with feedback reporting paused for 50
                        // ms. Other channels redraw through refreshUI.
                        if (categoryItem.getChannel().endsWith("yidian")) {
                            adapterRefreshUIWithNoReport(adapter);
                        } else {
                            adapter.refreshUI();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports YQ.6 once per day, on the first open of the day.
     */
    public void reportFirstOpenPerDay() {
        // Reports YQ.6 on the first open ever and on the first open of each new date. A stored
        // empty date never triggers it again.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        boolean openEver = preferences.contains("last_open_date");
        // Dates are compared as "yyyy-MM-dd" strings, so any change of calendar day on the device
        // clock counts as a new day.
        String today = TimeUtils.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String lastOpenDate = preferences.getString("last_open_date", "");
        Log.i(TAG, "openEver=" + openEver
                + ";today=" + today
                + ";lastOpenDate=" + lastOpenDate);
        if (!openEver || (openEver && (!TextUtils.isEmpty(lastOpenDate)) && !lastOpenDate.equals(today))) {
            // Before the first rebuild there is no default category, so fixed placeholder names
            // are reported instead.
            String channel=mDefaultCategory==null?"defaultChannel":mDefaultCategory.getChannel();
            String category=mDefaultCategory==null?"defaultCategory":mDefaultCategory.getCategory();
            Log.i(TAG,"report YQ_6 channel="+channel
                    +";category="+category);
            AgnesTracker.getInstance().reportContentAction("YQ.6",AgnesTracker.EventNames.EXPOSE,
                    null,null,category,null,channel,"YQ_6");
            // commit writes synchronously, so the date is stored before this method returns.
            preferences.edit().putString("last_open_date", today).commit();
        }
    }


    /**
     * Posts a click or channel-switch feedback event right away. Both indexes must be valid
     * positions in mCategoryList. The channel comes from the current index, and the time is in
     * whole seconds; for example, 12,345 ms gives "12".
     */
    public void reportClickNewsFlow(int oldCategoryIndex, int currentCategoryIndex, String action
            , int screen_point_x, int screen_point_y, int item_point_x, int item_point_y, String report_object) {
        FeedbackEvent feedback = new FeedbackEvent();
        feedback.action = action;
        feedback.report_object = report_object;
        feedback.item_point_x = String.valueOf(item_point_x);
        feedback.item_point_y = String.valueOf(item_point_y);
        feedback.screen_point_x = String.valueOf(screen_point_x);
        feedback.screen_point_y = String.valueOf(screen_point_y);
        feedback.channel = mCategoryList.get(currentCategoryIndex).getChannel();
        feedback.time = String.valueOf(System.currentTimeMillis() / 1000);
        feedback.old_category = mCategoryList.get(oldCategoryIndex).getCategory();
        feedback.new_category = mCategoryList.get(currentCategoryIndex).getCategory();
        FeedbackManager.getInstance().postFeedbackEvent(feedback);
    }

    /**
     * Builds the same event as reportClickNewsFlow, but without the time and without posting it.
     * The item click listener passes it with the news to the detail page for channels ending in
     * "uc".
     */
    private FeedbackEvent buildClickFeedbackEvent(int oldCategoryIndex, int currentCategoryIndex
            , String action, int screen_point_x, int screen_point_y, int item_point_x, int item_point_y, String report_object) {
        FeedbackEvent feedback = new FeedbackEvent();
        feedback.action = action;
        feedback.report_object = report_object;
        feedback.item_point_x = String.valueOf(item_point_x);
        feedback.item_point_y = String.valueOf(item_point_y);
        feedback.screen_point_x = String.valueOf(screen_point_x);
        feedback.screen_point_y = String.valueOf(screen_point_y);
        feedback.channel = mCategoryList.get(currentCategoryIndex).getChannel();
        feedback.old_category = mCategoryList.get(oldCategoryIndex).getCategory();
        feedback.new_category = mCategoryList.get(currentCategoryIndex).getCategory();
        return feedback;
    }

    /**
     * If the database is not ready, it is initialised and onLoadStart continues. If it is ready
     * but not loading, the data is loaded and onLoadSuccess continues. Otherwise channels are
     * built immediately.
     */
    public void initCategoryData() {
        LogUtil.d.print(TAG, "initCategoryData");
        CategoryProxy dataProxy = DataManager.getInstance().getAdController();
        // mCategoryCallback carries out the remaining steps when the proxy finishes initialising
        // or loading.
        dataProxy.addListener(mCategoryCallback);
        if (!dataProxy.isDbInitialized()) {
            LogUtil.d.print(TAG, "dataProxy.isDBInit()=false");
            dataProxy.initDB();
        } else if (!dataProxy.isDataLoading()) {
            LogUtil.d.print(TAG, "dataProxy.isDataListInit()=false");
            dataProxy.initDataObject();
        } else {
            // Channels are ready, so the pages are built synchronously here. Channels load first,
            // then pages, then hot words, then the default page's cache, and finally the host is
            // told initialisation is complete.
            CategoryChannelManager.loadChannels(false);
            initNewsStreamBaseData();
            getHotWord();
            buildCacheData(mDefaultCategory,false);
            if (mOutSideListener != null) {
                mOutSideListener.onInitDataComplete();
            }
        }
    }

    /**
     * Completes initCategoryData asynchronously. onLoadStart chains to initDataObject. Success or
     * error then builds the pages much like the synchronous branch, unless the view has been
     * detached in the meantime.
     */
    private CloudLoadListener mCategoryCallback = new CloudLoadListener() {
        @Override
        public void onLoadStart() {
            LogUtil.d.print(TAG, "CategoryCallback.onInitDB");
            CategoryProxy dataProxy = DataManager.getInstance().getAdController();
            dataProxy.initDataObject();
        }

        @Override
        public void onLoadSuccess() {
            LogUtil.d.print(TAG, "CategoryCallback.onInitDataObject");
            if (!mIsDestory) {
                CategoryChannelManager.loadChannels(true);
                initNewsStreamBaseData();
                buildCacheData(mDefaultCategory,false);
                if (mOutSideListener != null)
                    mOutSideListener.onInitDataComplete();
                Log.e("Hotword","onInitDataObject run getHotword");
                // Hot words are fetched after a successful load. The error branch below does not
                // fetch them.
                getHotWord();

            }
        }

        @Override
        public void onLoadError() {
            LogUtil.d.print(TAG, "CategoryCallback.onUpdateDataObject");
            if (!mIsDestory) {
                // On error, pages are still built from whatever channels loadChannels(true)
                // provides.
                CategoryChannelManager.loadChannels(true);
                initNewsStreamBaseData();
                buildCacheData(mDefaultCategory,false);
                if (mOutSideListener != null)
                    mOutSideListener.onInitDataComplete();
            }

        }

        // Update notifications are ignored. Pages are only built by the load callbacks.
        @Override
        public void onUpdateSuccess() {
        }

        @Override
        public void onUpdateError() {
        }
    };

    /**
     * Follows the tab header: a tab change moves the pager, and a change to the index that is
     * already selected does nothing.
     */
    private TabsContainer.OnChangeListener tabChangeListener = new TabsContainer.OnChangeListener() {
        @Override
        public void onChange(int position) {
            if (position != mCurrentCategoryIndex) {
                mNewsViewPager.setCurrentItem(position);
            }
        }
    };

    private TabsContainer.OnTabItemClickListener tabItemClickListener = new TabsContainer.OnTabItemClickListener() {
        @Override
        public void onTabItemClick(int position) {
            // Tapping the already selected tab either refreshes the list when it is at the top or
            // scrolls it back to the top.
            if (position != mCurrentCategoryIndex) {
                // The header is selected here and again by onPageSelected when the pager switches,
                // so both stay on the same position.
                mTabsContainer.selectTab(position);
                mNewsViewPager.setCurrentItem(position);
            } else {
                //have clicked on this tab
                PullToRefreshListView listView = mCategoryList.get(position).getListView();
                if (listView != null) {
                    if (listView.getRefreshableView().getFirstVisiblePosition() == 0) {
                        listView.setRefreshing();
                    } else {
                        listView.getRefreshableView().setSelection(0);
                    }
                }
            }
        }
    };

    /**
     * Rebuilds every category page from the channel configuration. When the configured channel has
     * no main categories, the first available channel is used instead.
     */
    public void initNewsStreamBaseData() {
        LogUtil.d.print(TAG, "initNewsStreamBaseData");
        // Each rebuild re-enables the guess-the-market entry for the default page.
        mGuessTheMarketPending = true;
        // Old page views are dropped before mCategoryList is rebuilt, so the pager holds no views
        // for categories that are about to go.
        mNewsViewPager.removeAllViews();
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAliveCategoryList.clear();
                }
            });
        }
        // The worker clears the alive list while the UI rebuilds. The clear is posted, so it runs
        // after this method returns.
        mAdCacheManager = AdCacheManager.init(mActivity, mUIHandler, mWorkerHandler, this);
        updateNewsChannel();
        // The base URL is read again from DataManager on every rebuild.
        mNewsBaseUrl = DataManager.getInstance().getNewsUrl();
        mCategoryList.clear();

        ArrayList<NewsItem> items = new ArrayList<>();
        items.addAll(CategoryChannelManager.getMainChannels(getNewsChannel()));

        // Fallback: when the configured channel has no main categories, the channel of the first
        // entry from getMainChannels(null) becomes mNewsChannel, and that channel's main
        // categories are used.
        if (items.size() == 0 && CategoryChannelManager.getMainChannels(null).size()>0){
            mNewsChannel = CategoryChannelManager.getMainChannels(null).get(0).getChannel();
            items.addAll(CategoryChannelManager.getMainChannels(mNewsChannel));
        }

        // The mode is decided from the final channel. Strip mode also shows the more-channels
        // after the main ones.
        mIsMultiChannelMode = CategoryChannelManager.isChannelFull(getNewsChannel());
        if (!mIsMultiChannelMode) {
            items.addAll(CategoryChannelManager.getMoreChannels(getNewsChannel()));
        }

        // Each page gets its own NewsItem copy holding only name, channel, dislike flag and
        // category, so later reset and stub calls do not change the manager's items.
        for (NewsItem item:items){
            NewsItem infoCopy = new NewsItem();
            infoCopy.setName(item.getName());
            infoCopy.setChannel(item.getChannel());
            infoCopy.setDislike(item.isDislike());
            infoCopy.setCategory(item.getCategory());
            mCategoryList.add(infoCopy);
        }

        int NumOfTodayNews = 0;
        for (NewsItem item:mCategoryList){
            // reset clears per-page state before new stubs are attached below.
            item.reset();
            if (AdCacheManager.isDftNews(item)){
                NumOfTodayNews++;
            }
        }

        // Cached ads are loaded only when at least one page counts as a default news page for
        // AdCacheManager.
        if (NumOfTodayNews > 0){
            mAdCacheManager.loadCachedAds();
        }
        LogUtil.d.print(TAG, "mCategoryList.size()=" + mCategoryList.size());
        if (mCategoryList.size() != 0) {
            mDefaultCategory = mCategoryList.get(0);
            // The default category is marked active forever, so it is never recycled.
            mDefaultCategory.setTimestamp(Long.MAX_VALUE);
            // The default category becomes the subscribed one, and the data change listener learns
            // its channel and category.
            setSubscribeCategory(mDefaultCategory.getCategory());
            if(mDataChangeListener != null) {
                mDataChangeListener.onDefaultCategoryChanged(mDefaultCategory.getChannel(), mDefaultCategory.getCategory());
            }
        }

        updateTopLayoutVisibility();

        // The tab views must exist before the colours are applied and the tabs are populated
        // below.
        setupTabViews();

        changeViewsColorIfModeChanged();

        // 生成 stub view
        for (NewsItem item:mCategoryList) {
            // Each page gets a container holding a ViewStub and a refresh tip view. The stub
            // becomes a real list only when the page is first needed, in
            // inflateListViewByCategory.
            View stubContainer = mActivity.getLayoutInflater().inflate(R.layout.news_list_viewstub, null);
            ViewStub viewStub = (ViewStub) stubContainer.findViewById(R.id.view_stub);
            TextView refreshTips = (TextView) stubContainer.findViewById(R.id.refresh_tips);
            item.setStub(viewStub);
            item.setContainer(stubContainer);
            item.setTipView(refreshTips);
        }

        // Populates the header for the current mode and selects the first tab.
        if (mIsMultiChannelMode) {
            mTabNavigationView.setChannelItems(mCategoryList);
            mTabsContainer.selectTab(0);
        } else {
            mCategoryWidget.removeAllViews();
            buildCategoryTitleView(mActivity, mCategoryList, mCategoryWidget);
            mCategoryWidget.setCurrentTab(0);
        }
        // A new pager adapter is created over mCategoryList on each rebuild.
        mPagerAdapter = new NewsPagerAdapter(mCategoryList);
        mNewsViewPager.setAdapter(mPagerAdapter);
        // Multi-channel mode keeps one neighbour page alive. Strip mode keeps every page alive.
        if (mIsMultiChannelMode) {
            mNewsViewPager.setOffscreenPageLimit(1);
        } else {
            mNewsViewPager.setOffscreenPageLimit(mCategoryList.size() - 1);
        }
        // The index is reset without going through onPageSelected, to match the first tab selected
        // above.
        mCurrentCategoryIndex = 0;
    }

    /**
     * Flag one holds night mode. Colours are re-applied only when the requested mode differs from
     * the stored one.
     */
    public void updateThemeMode(boolean isNightMode){
        if (isNightMode != SettingsManager.getInstance().isFlagOne()){
            SettingsManager.getInstance().setFlagOne(isNightMode);
            changeViewsColorIfModeChanged();
        }
    }

    /**
     * Only stores the image mode flag. No views are redrawn here.
     */
    public void updateImageMode(boolean isImageMode) {
        if (isImageMode != SettingsManager.getInstance().isFlagTwo()) {
            SettingsManager.getInstance().setFlagTwo(isImageMode);
        }
    }

    /**
     * Values of 0 or below are ignored. A positive multiplier is stored and every inflated list is
     * redrawn.
     */
    public void updateFontSizeMulti(float fontSizeMulti) {
        if (fontSizeMulti > 0) {
            SettingsManager.getInstance().setHomeTextFont(fontSizeMulti);
            changeFontSizeMultiOfNewsStream();
        }
    }

    /**
     * Re-applies tab and list colours for the current source and theme. In strip mode it sets the
     * background, the indicator and each tab title colour, preferring NewsFlowColorHelper values
     * over resources. Multi-channel mode delegates to refreshColors. Every inflated adapter then
     * reloads its theme resources and redraws without reporting.
     */
    public void changeViewsColorIfModeChanged() {
        if (!mIsDestory) {
            if (mCategoryWidget != null) {
                // The DI search source keeps its fixed strip colours whatever the night mode
                // setting.
                if (mFrom == FROM_DI_SEARCH) {
                    mCategoryWidget.setBackgroundResource(R.color.di_news_stream_tab_title_background_color);
                    mCategoryWidget.setScrollStripDrawable(R.color.di_news_stream_tab_scroll_strip_color);
                } else if (!SettingsManager.getInstance().isFlagOne()) {
                    int bgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                    if (bgColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategoryWidget.setBackgroundColor(bgColor);
                    } else {
                        mCategoryWidget.setBackgroundResource(R.color.news_flow_tab_layout_background_color);
                    }
                    int indicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                    if (indicatorColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategoryWidget.setScrollStripDrawable(new ColorDrawable(indicatorColor));
                    } else {
                        mCategoryWidget.setScrollStripDrawable(R.color.news_flow_tab_indicator_color);
                    }
                    // Title colours are set per tab view, and each tab layout must contain a
                    // TextView with id title.
                    int tabCount = mCategoryWidget.getTabCount();
                    for (int i = 0; i < tabCount; i++) {
                        View childTabView = mCategoryWidget.getChildTabViewAt(i);
                        View titleView = childTabView.findViewById(R.id.title);
                        int textColor = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                        if (textColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                            ((TextView)titleView).setTextColor(getResources().getColor(textColor));
                        } else {
                            ((TextView)titleView).setTextColor(getResources().getColor(R.color.category_widget_title_text_color));
                        }
                    }
                } else {
                    int bgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                    if (bgColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategoryWidget.setBackgroundColor(bgColor);
                    } else {
                        mCategoryWidget.setBackgroundResource(R.color.news_flow_tab_layout_background_color_night);
                    }
                    int indicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                    if (indicatorColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategoryWidget.setScrollStripDrawable(new ColorDrawable(indicatorColor));
                    } else {
                        mCategoryWidget.setScrollStripDrawable(R.color.news_flow_tab_indicator_color_night);
                    }
                    int tabCount = mCategoryWidget.getTabCount();
                    for (int i = 0; i < tabCount; i++) {
                        View childTabView = mCategoryWidget.getChildTabViewAt(i);
                        View titleView = childTabView.findViewById(R.id.title);
                        int textColor = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                        if (textColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                            ((TextView)titleView).setTextColor(getResources().getColor(textColor));
                        } else {
                            ((TextView)titleView).setTextColor(getResources().getColor(R.color.category_widget_title_text_color_night));
                        }
                    }
                }
            }
            if (mTabNavigationView != null) {
                mTabNavigationView.refreshColors();
            }
            // Pages not inflated yet have no adapter and are skipped.
            if (mCategoryList != null) {
                for (NewsItem item : mCategoryList) {
                    NewsAdapter adapter = item.getAdapter();
                    if (adapter != null) {
                        adapter.updateThemeModeResource();
                        adapterRefreshUIWithNoReport(adapter);
                    }
                }
            }
        }
    }

    /**
     * Redraws every inflated list so rows pick up the stored font multiplier. It does nothing
     * after detach.
     */
    public void changeFontSizeMultiOfNewsStream() {
        if (!mIsDestory && mCategoryList!=null) {
           for (NewsItem item: mCategoryList) {
                NewsAdapter adapter = item.getAdapter();
                if (adapter != null) {
                    adapterRefreshUIWithNoReport(adapter);
                }
            }
        }
    }

    /**
     * Adds one tab view per category to container, in list order, setting each title and choosing
     * its colour by source and night mode.
     */
    public void buildCategoryTitleView(Context context, ArrayList<NewsItem> categoryList, ViewGroup container) {
        LogUtil.d.print(TAG, "buildCategoryTitleView");
        LayoutInflater inflater = LayoutInflater.from(context);
        for (NewsItem item : categoryList) {
            String title = item.getTitle();
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.catagory_widget_tab_title, container, false);
            // A null inflation result stops the loop, and the remaining categories get no tabs.
            if (root == null) {
                break;
            }
            // Only the root's first child is styled, and only when it is a TextView.
            View child = root.getChildAt(0);
            if (child != null && child instanceof TextView) {
                ((TextView) child).setText(title);
                if (mFrom == FROM_DI_SEARCH) {
                    ((TextView) child).setTextColor(Color.parseColor("#ff000000"));
                } else if (!SettingsManager.getInstance().isFlagOne()) {
                    ((TextView) child).setTextColor(getResources().getColor(R.color.category_widget_title_text_color));
                } else {
                    ((TextView) child).setTextColor(getResources().getColor(R.color.category_widget_title_text_color_night));
                }
            }
            container.addView(root);
        }
    }

    /**
     * TYPE_FIRST_DO_REFRESH makes the merge step call onFirstDoRefresh on the data change
     * listener.
     */
    public void refreshOnDefaultCategory() {
        Log.i(TAG, "refreshOnDefaultCategory");
        doRefresh(mDefaultCategory, TYPE_FIRST_DO_REFRESH);
    }

    /**
     * Unlike loadMore, this sends no load-more tracking events.
     */
    public void loadmoreOnDefaultCategory() {
        Log.i(TAG, "loadmoreOnDefaultCategory");
        doLoadMore(mDefaultCategory);
    }

    /**
     * The bounds check keeps the lookup inside the list. The page scrolls to the top before
     * entering the refresh state, and the tap is reported to EventTracker with the value 3.
     */
    public void refreshOnCurrentCategory() {
        LogUtil.d.print(TAG, "refreshOnDefaultCategory");
        if (mCategoryList.size() >= mCurrentCategoryIndex + 1) {
            NewsItem item = mCategoryList.get(mCurrentCategoryIndex);
            if (item != null && item.getListView() != null) {
                item.getListView().getRefreshableView().setSelection(0);
                item.getListView().setRefreshing();
                EventTracker.getInstance().reportNewsClick("w_refresh", item.getChannel(), item.getCategory(), 3, mFrom);
            }
        }
    }

    /**
     * Starts a pull-down refresh for one category. The request carries min_behot_time
     * (behotTimes[1]) and the newer reco id (recoIds[0]). A real-time ad request shares the same
     * taskId so that news and ads can be combined when both arrive.
     */
    public void doRefresh(final NewsItem categoryItem, final int type) {
        // The refreshing flag is cleared 300 ms after the merge, or straight away when the
        // response has no news.
        categoryItem.setRefreshing(true);
        Log.i(TAG, "doRefresh category.getChannel()=" + categoryItem.getChannel());

        // Every refresh and load-more takes a fresh task id. Its map entry starts as null until
        // the news response arrives, and onAdAvailable ignores null entries.
        final int taskId = ++mRequestSequence;
        mAdRealTimeCombineTaskMap.put(taskId, null);

        // The ad request starts before the news request; true marks it as a refresh. onAdAvailable
        // and the combine step cope with either reply arriving first.
        mAdCacheManager.requestRealTimeAd(categoryItem, taskId, true);

        LogUtil.d.print(TAG, "doRefresh with NewsCategoryInfo = " + categoryItem.getCategory() + " & type = " + type);
        // Stale alive pages are recycled on the worker before each request.
        recycleStaleCategories();
        String uuid = SystemUtil.getIMEI(mActivity);
        // For example, with channel "x_news" and category "top" the query is
        // "channel_api=news&cate=top&uuid=…&min_behot_time=<behotTimes[1]>&recoid=<recoIds[0]>".
        // The parameters are concatenated without URL encoding.
        String newsStreamUrl = mNewsBaseUrl + "?" + "channel_api=" + extractChannelCode(categoryItem.getChannel()) + "&cate=" + categoryItem.getCategory() + "&uuid=" + uuid + "&min_behot_time=" + categoryItem.getBehotTimes()[1] + "&recoid=" + categoryItem.getRecoIds()[0];

        // The device id is removed from the logged URL.
        LogUtil.w.alwaysPrint(TAG, "doRefresh: category = "+categoryItem+" url = "+newsStreamUrl.replace("&uuid=" + uuid, ""));

        StringRequest request = NetworkUpdateTaskUtils.buildStringRequestExt(newsStreamUrl, null, mFrom, "/api/v1/xinxiNew", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.printCompleteLog(TAG, "success : doRefresh.onResponse():");
                // Responses are dropped after detach. They are also dropped once the category has
                // been recycled back to a stub, because its list view and adapter are gone.
                if (!mIsDestory && categoryItem.isLoaded()) {
                    // A null parse or an empty item list counts as no news in the check below.
                    AdSlotConfig info = NewsFlowView.this.parseNewsData(response);
                    boolean isNoInfo = NewsFlowView.this.isParseInfoNoNewsIncluded(info);
                    LogUtil.d.alwaysPrint(TAG, "doRefresh.onResponse().isNoInfo : " + isNoInfo);
                    if (isNoInfo) {
                        // The lock screen host is recognised by its class's simple name, so it is
                        // only notified when that name matches exactly.
                        if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                            if (NewsFlowView.this.isSubscribedCategory(categoryItem) && mSLLoadDataListener != null) {
                                mSLLoadDataListener.onRefreshError();
                            }
                        }

                        // With nothing new, the refreshing flag is cleared here.
                        // isParseInfoNoNewsIncluded has already scheduled the end of the pull
                        // animation.
                        categoryItem.setRefreshing(false);
                        if (mFrom != FROM_BIG_IMG) {
                            Toast.makeText(mActivity, R.string.home_stream_data_no_more, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Fresh news is saved to the cache on the worker thread before it is
                        // combined with ads.
                        updateNewsInDBInWorkerThread(info.items, categoryItem.getCategory());
                        // The refresh time and the last request time are stored per category.
                        // updateNewsIfFirstEnter reads the latter to decide when paging state is
                        // reset.
                        BrowserSetting.getInstance().setHomeStreamRefreshTime(System.currentTimeMillis(), categoryItem.getCategory());
                        BrowserSetting.getInstance().setHomeStreamCategoryLastRequestTime(categoryItem.getCategory(), System.currentTimeMillis());

                        int combineResult = mAdCacheManager.combineNewsAndAd(
                                categoryItem,info.items, taskId, true);
                        // combineNewsAndAd result 0 means the merge can proceed now. Result 1
                        // means ads are still pending, so the slot is parked and combined 2
                        // seconds later or as soon as onAdAvailable fires, whichever comes first.
                        // Any other result leaves the task unprocessed.
                        if (combineResult == 0) {
                            processRefreshAfterCombine(categoryItem, new AdSlot2(type, true, info, categoryItem), taskId);
                        } else if (combineResult == 1) {
                            mAdRealTimeCombineTaskMap.put(taskId, new AdSlot2(type, true, info, categoryItem));
                            postDelayedTask(categoryItem, 2000L, taskId);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e.alwaysPrint(TAG, "failed : doRefresh.onErrorResponse():" + error.toString());
                // The toast appears only for network and no-connection errors. Other errors just
                // end the pull animation.
                if ((error instanceof NetworkError || error instanceof NoConnectionError)
                        && mActivity != null) {
                    if (mFrom != FROM_BIG_IMG) {
                        Toast.makeText(mActivity, R.string.home_stream_not_update_ui, Toast.LENGTH_SHORT).show();
                    }
                }
                if (!mIsDestory) {
                    if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                        if (NewsFlowView.this.isSubscribedCategory(categoryItem)
                                && mSLLoadDataListener != null) {
                            mSLLoadDataListener.onRefreshError();
                        }
                    }

                    final PullToRefreshListView listView = categoryItem.getListView();
                    if (listView != null) {
                        // Finishing the refresh animation is delayed 500 ms so that the pull
                        // header does not vanish instantly on error.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                            }
                        }, 500L);
                    }
                }
            }
        });
        // With the response cache turned off, each refresh goes to the network.
        request.setShouldCache(false);
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
        // Exposure tracking uses PQ names for the DI search source and YQ names for every other
        // source.
        if (mFrom == FROM_DI_SEARCH) {
            AgnesTracker.getInstance().reportContentAction("PQ.2",
                    AgnesTracker.EventNames.EXPOSE, null, null, categoryItem.getCategory(), null,
                    categoryItem.getChannel(), "PQ_2");
        } else {
            AgnesTracker.getInstance().reportContentAction("YQ.2",
                    AgnesTracker.EventNames.EXPOSE, null, null, categoryItem.getCategory(), null,
                    categoryItem.getChannel(), "YQ_2");
        }
        // The refresh is reported with the value 1 (loadMore uses 2, refreshOnCurrentCategory 3, a
        // divider tap 4), and the event queue is flushed right away.
        EventTracker.getInstance().reportNewsClick("w_refresh", categoryItem.getChannel(), categoryItem.getCategory(), 1, mFrom);
        EventTracker.getInstance().flush();

    }

    /**
     * Starts the load and reports it. Callers check mIsLoadingMore before calling, and this method
     * does not check it again.
     */
    public void loadMore(NewsItem categoryItem) {
        LogUtil.d.print(TAG, "loadMore with catagory = " + categoryItem.getCategory());
        doLoadMore(categoryItem);
        if (mFrom == FROM_DI_SEARCH) {
            AgnesTracker.getInstance().reportContentAction("PQ.3",
                    AgnesTracker.EventNames.EXPOSE, null, null, categoryItem.getCategory(), null
                    , categoryItem.getChannel(), "PQ_3");
        } else {
            AgnesTracker.getInstance().reportContentAction("YQ.3",
                    AgnesTracker.EventNames.EXPOSE, null, null, categoryItem.getCategory(), null,
                    categoryItem.getChannel(), "YQ_3");
        }
        EventTracker.getInstance().reportNewsClick("w_refresh", categoryItem.getChannel(), categoryItem.getCategory(), 2, mFrom);
        EventTracker.getInstance().flush();


    }

    /**
     * Loads the next page using max_behot_time (behotTimes[0]) and the older reco id (recoIds[1]).
     * mIsLoadingMore blocks duplicate loads until a response or error clears it.
     */
    public void doLoadMore(final NewsItem categoryItem) {
        // Set before the request so that scroll and pull callbacks do not start a second load
        // while this one runs.
        mIsLoadingMore = true;
        recycleStaleCategories();

        // Uses the same task-id scheme as doRefresh; false tells the ad cache this is a load-more.
        final int taskId = ++mRequestSequence;
        mAdRealTimeCombineTaskMap.put(taskId, null);

        mAdCacheManager.requestRealTimeAd(categoryItem, taskId, false);

        // Non-default categories with no upper bound yet use the current time in seconds. The
        // first load-more then asks for news older than now.
        if (!mDefaultCategory.getCategory().equals(categoryItem.getCategory()) && categoryItem.getBehotTimes()[0] == 0) {
            categoryItem.getBehotTimes()[0] = System.currentTimeMillis() / 1000L;
        }
        LogUtil.d.alwaysPrint(TAG, "doLoadMore with catagory = " + categoryItem.getCategory());
        String uuid = SystemUtil.getIMEI(mActivity);
        // For example, category "top" with behotTimes[0] = 1500 and recoIds[1] = "abc" gives
        // "…&cate=top&uuid=…&max_behot_time=1500&recoid=abc".
        final String newsStreamUrl = mNewsBaseUrl + "?" + "channel_api="
                    + extractChannelCode(categoryItem.getChannel()) + "&cate=" + categoryItem.getCategory()
                    + "&uuid=" + uuid + "&max_behot_time=" + categoryItem.getBehotTimes()[0] + "&recoid="
                    + categoryItem.getRecoIds()[1];
        LogUtil.w.alwaysPrint(TAG, "doLoadMore:" + newsStreamUrl.replace("&uuid=" + uuid, ""));
        StringRequest request =
                NetworkUpdateTaskUtils.buildStringRequestExt(newsStreamUrl, null, mFrom, mNewsBaseUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.printCompleteLog(TAG, "success : doLoadMore.onResponse():" + response);
                        if (!mIsDestory && categoryItem.isLoaded()) {
                            AdSlotConfig info = NewsFlowView.this.parseNewsData(response);
                            // mNoMoreData is written from every load-more response, and onScroll
                            // reads it for whichever list is current.
                            NewsFlowView.this.mNoMoreData = NewsFlowView.this.isParseInfoNoNewsIncluded(info);
                            LogUtil.d.alwaysPrint(TAG, "doLoadMore.onResponse().isNoInfo : " + NewsFlowView.this.mNoMoreData);
                            if (NewsFlowView.this.mNoMoreData) {

                                // An empty page releases the load-more gate at once, and no merge
                                // follows.
                                mIsLoadingMore = false;
                                if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                                    if (NewsFlowView.this.isSubscribedCategory(categoryItem)
                                            && mSLLoadDataListener != null) {
                                        mSLLoadDataListener.onLoadmoreError();
                                    }
                                }
                            } else {
                                // Only the last request time is stored. The refresh time is not
                                // touched by a load-more.
                                BrowserSetting.getInstance().setHomeStreamCategoryLastRequestTime(categoryItem.getCategory(), System.currentTimeMillis());

                                int combineResult = mAdCacheManager.combineNewsAndAd(
                                        categoryItem,info.items, taskId, true);
                                if (combineResult == 0) {
                                    // The slot has position 0 and isRefreshing false, which sends
                                    // processRefreshAfterCombine down its load-more branch.
                                    processRefreshAfterCombine(categoryItem, new AdSlot2(0, false, info, categoryItem), taskId);
                                } else if (combineResult == 1) {
                                    mAdRealTimeCombineTaskMap.put(taskId, new AdSlot2(0, false, info, categoryItem));
                                    postDelayedTask(categoryItem, 2000L, taskId);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.i.print(TAG, "failed : doLoadMore.onErrorResponse():" + error);
                        if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                            if (NewsFlowView.this.isSubscribedCategory(categoryItem)
                                    && mSLLoadDataListener != null) {
                                mSLLoadDataListener.onLoadmoreError();
                            }
                        }
                        if ((error instanceof NetworkError || error instanceof NoConnectionError)
                                && mActivity != null) {
                            if (mFrom != FROM_BIG_IMG) {
                                Toast.makeText(mActivity, R.string.home_stream_not_update_ui, Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (!mIsDestory) {
                            final PullToRefreshListView listView = categoryItem.getListView();
                            if (listView != null) {
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listView != null) {
                                            listView.onRefreshComplete();
                                        }
                                    }
                                }, 500L);
                            }
                            // The gate is cleared only while the view is alive. After detach it
                            // stays set, since the view is no longer used.
                            mIsLoadingMore = false;
                        }
                    }
                });
        request.setShouldCache(false);
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    /**
     * Prepares a category page the first time it is shown. It inflates its list view, fills 10
     * placeholder rows, then replaces them with news cached in the database. If none is cached, it
     * triggers a network refresh. Categories already inflated are left unchanged.
     */
    public void buildCacheData(final NewsItem categoryItem, final boolean PageIsScrolling) {

        // Pages that are already inflated are left alone, so calling this on every page change
        // costs nothing once a page is built.
        if (!categoryItem.isLoaded()) {
            inflateListViewByCategory(categoryItem);
            LogUtil.e.print(TAG, "buildCacheData with catagory = " + categoryItem.getCategory());
            // This is the adapter's backing list, because inflateListViewByCategory creates the
            // adapter over item.getNewsList().
            ArrayList<News> todoUpDateList = categoryItem.getNewsList();
            // A non-placeholder list means real data is already present, so it is kept and nothing
            // is rebuilt.
            if (todoUpDateList.size() > 0) {
                if (todoUpDateList.get(0).defaultInfo) {
                    todoUpDateList.clear();
                } else {
                    return;
                }
            }
            // Ten placeholder rows give the page something to draw until cached or network news
            // arrives.
            for (int i = 0; i < 10; i++) {
                News item = new News();
                item.defaultInfo = true;
                // FROM_VIDEO uses placeholder layout 6, and every other source uses layout 2.
                if ( mFrom == FROM_VIDEO ) {
                    item.layoutType = 6;
                } else {
                    item.layoutType = 2;
                }

                todoUpDateList.add(item);
            }
            categoryItem.getAdapter().refreshUI();

            // On the lock screen host, the subscribed category's placeholders go to the lock
            // screen listener, and the page is registered as alive.
            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                if(this.isSubscribedCategory(categoryItem)) {
                    if (mSLLoadDataListener != null) {

                        // The index is not stepped back after a removal here, so the row following
                        // a removed ad is not checked. The placeholders built just above never set
                        // isAdvertisement.
                        for (int j = 0; j < todoUpDateList.size(); j++){
                            if (todoUpDateList.get(j).isAdvertisement){
                                todoUpDateList.remove(j);
                            }
                        }
                        mSLLoadDataListener.onObtainRefreshNewNewsData(todoUpDateList);
                        Log.i(TAG, "notifyObservers after build defaultInfo");
                        addToAliveCategories(categoryItem);
                    }
                }
            }

            // Passing false only resets paging state when the category's last request is stale. No
            // refresh starts here.
            updateNewsIfFirstEnter(categoryItem, false);

            // Without a worker the page keeps its placeholders, because nothing reads the cache.
            if (mWorkerHandler != null) {
                mWorkerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The database read runs on the worker thread, and the result is applied
                        // back on the UI thread.
                        final List<News> cacheNewsList = NewsCache.getInstance().loadNews(categoryItem.getCategory());
                        if (mUIHandler != null) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The page may have been recycled, or the view detached, while
                                    // the database was being read.
                                    if (!mIsDestory && categoryItem.isLoaded()) {
                                        if (cacheNewsList != null && cacheNewsList.size() > 0) {

                                            // the item just above the divider entry hides its own divider
                                            for (int i = 0; i < cacheNewsList.size(); i++) {
                                                // The cached list may already contain a divider
                                                // (layoutType 5). The item above it hides its own
                                                // divider line, matching what updateNewsStreamInfo
                                                // does.
                                                if (cacheNewsList.get(i).layoutType == 5) {
                                                    if (i > 0) {
                                                        categoryItem.setDividerNews(cacheNewsList.get(i - 1));
                                                        categoryItem.getDividerNews().isHideDivider = true;
                                                    }
                                                    break;
                                                }
                                            }
                                            List<News> todoUpDateList = categoryItem.getNewsList();
                                            if (todoUpDateList.size() > 0 && todoUpDateList.get(0).defaultInfo) {
                                                todoUpDateList.clear();
                                            }
                                            // Cached news replaces placeholders. If the list
                                            // already held real rows, they are kept and the cache
                                            // is appended after them.
                                            todoUpDateList.addAll(cacheNewsList);

                                            // The adapter is marked selected. The subscribed
                                            // category also delays feedback until the stream has
                                            // been shown.
                                            categoryItem.getAdapter().setSelected(true);
                                            if (NewsFlowView.this.isSubscribedCategory(categoryItem)) {
                                                categoryItem.getAdapter().setFeedbackDelay(!mHasShown);
                                            }
                                            categoryItem.getAdapter().refreshUI();

                                            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {

                                                if (NewsFlowView.this.isSubscribedCategory(categoryItem)
                                                        && mSLLoadDataListener != null) {

                                                    for (int j = 0; j < cacheNewsList.size(); j++){
                                                        if (cacheNewsList.get(j).isAdvertisement){
                                                            cacheNewsList.remove(j);
                                                            j--;
                                                        }
                                                    }

                                                    mSLLoadDataListener.onObtainRefreshNewNewsData(cacheNewsList);
                                                    Log.i(TAG, "notifyObservers after get news data from database");
                                                }
                                            }
                                            // While the pager is still being dragged, the auto
                                            // refresh is deferred by flagging it. The worker
                                            // message sent on page selection runs it once the page
                                            // settles.
                                            if (!PageIsScrolling) {
                                                autoRefreshIfNeeded(categoryItem);
                                                LogUtil.i.print(TAG, "buildCacheData setNeedAutoRefresh");
                                            }else {
                                                categoryItem.setNeedAutoRefresh(true);
                                                LogUtil.i.print(TAG, "buildCacheData setNeedAutoRefresh: true " + categoryItem.getTitle() + System.currentTimeMillis());
                                            }

                                        } else {
                                            // With an empty cache the page refreshes from the
                                            // network at once. The start time is recorded, so
                                            // autoRefreshIfNeeded does not refresh it again within
                                            // 2 minutes.
                                            categoryItem.setNeedAutoRefresh(false);
                                            doRefresh(categoryItem, TYPE_OPEN_STREAM);
                                            long currentTime = System.currentTimeMillis();
                                            mLastRefreshTimeMap.put(categoryItem.getKey(), currentTime);
                                            LogUtil.e.print(TAG, "doRefresh in buildCacheData when database no news with category = " +
                                                    categoryItem.getCategory());
                                            LogUtil.i.print(TAG, "buildCacheData no db setNeedAutoRefresh: false " + categoryItem.getTitle() + System.currentTimeMillis());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }
    }

    /**
     * Pull-refreshes a category at most once per 2 minutes (AUTO_REFRESH_INTERVAL_MILLIS), per
     * category key. Math.abs also lets a clock set backwards more than 2 minutes trigger a
     * refresh.
     */
    private void autoRefreshIfNeeded(NewsItem item) {
        long currentTime = System.currentTimeMillis();
        // Example: last refresh at 1,000,000 ms and now 1,150,000 ms gives 150,000 > 120,000, so
        // the list refreshes. At 1,100,000 ms the gap is 100,000 and nothing happens.
        if (mLastRefreshTimeMap.get(item.getKey()) == null ||
                Math.abs(currentTime - mLastRefreshTimeMap.get(item.getKey())) > AUTO_REFRESH_INTERVAL_MILLIS) {
            item.getListView().setRefreshing();
            mLastRefreshTimeMap.put(item.getKey(), currentTime);
            LogUtil.i.print(TAG, "autoRefreshIfNeeded " + System.currentTimeMillis());
        }
        // The pending flag is cleared even when the interval check skipped the refresh.
        item.setNeedAutoRefresh(false);
        LogUtil.i.print(TAG, "autoRefreshIfNeeded setNeedAutoRefresh: false " + item.getTitle() + System.currentTimeMillis());
    }

    /**
     * Inflates the category's list view from its stub at most once. Saved behot times and reco ids
     * are restored per category from preferences, defaulting to 0 and "0".
     */
    public void inflateListViewByCategory(NewsItem item) {
        LogUtil.d.print(TAG, "inflateListViewByCategory when category = " + item.getCategory() +
                "  isInflate: " + item.isLoaded());
        if (item.isLoaded()) {
            return;
        }
        // Marked first because a ViewStub can be inflated only once, and the early return above
        // relies on this flag.
        item.setLoaded(true);
        PullToRefreshListView actualListView = (PullToRefreshListView) item.getStub().inflate();
        // Both pull directions are on: a top pull refreshes and a bottom pull loads more, through
        // mPullRefreshListener.
        actualListView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setUIHandler(mUIHandler,mSpaceImageHeight,actualListView);
        actualListView.setOnScrollListener(mScrollListener);
        actualListView.setOnRefreshListener(mPullRefreshListener);
        actualListView.getRefreshableView().setNestedScrollingEnabled(true);
        // All pages share the same scroll, refresh and item click listeners, and those act on the
        // current page through mCurrentCategoryIndex.
        actualListView.setOnItemClickListener(mItemClickListener);
        actualListView.setShowHeaderBackImage(mShowHeaderBackImage);
        NewsAdapter adapter = new NewsAdapter(mActivity, item.getNewsList());
        actualListView.setAdapter(adapter);
        // onTouch records the raw touch position for click feedback without consuming the event.
        actualListView.getRefreshableView().setOnTouchListener(this);
        adapter.setChannel(item.getChannel());

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Keys are the prefix plus the category, for example "maxbehottimetop" for category "top".
        // updateNewsStreamInfo writes the same keys.
        long maxbehottime = sp.getLong("maxbehottime" + item.getCategory(), 0);
        long minbehottime = sp
                .getLong("minbehottime" + item.getCategory(), 0);
        String minrecoid = sp.getString("minrecoid" + item.getCategory(), "0");
        String maxrecoid = sp.getString("maxrecoid" + item.getCategory(), "0");
        // Index 0 holds the max and index 1 the min behot time. Reco ids are ordered the other
        // way, with the min at 0 and the max at 1.
        long[] behotTimes = {maxbehottime, minbehottime};
        String[] recoIds = {minrecoid, maxrecoid};
        item.setBehotTimes(behotTimes);
        item.setRecoIds(recoIds);

        // The adapter and list are stored last. isLoaded is already true by this point.
        item.setAdapter(adapter);
        item.setListView(actualListView);
    }

    /**
     * Treats a null parse, null list or empty list as "no news". As a side effect, it ends the
     * refresh animation of the current page, which is not necessarily the requesting category,
     * after 200 ms.
     */
    public boolean isParseInfoNoNewsIncluded(AdSlotConfig info) {
        if (info == null || info.items == null || info.items.size() == 0) {
            LogUtil.d.print(TAG, "isParseInfoNoNewsIncluded()");
            final PullToRefreshListView listView = mCategoryList.get(mCurrentCategoryIndex).getListView();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }
            }, 200L);
            return true;
        } else {
            return false;
        }
    }

    // Merges parsed news into the category list and updates its behot times and reco ids.
    public void updateNewsStreamInfo(AdSlotConfig info, NewsItem categoryItem, int type, int updateType) {

        // Nothing is merged when the view is detached or the parse produced no news. The list,
        // behot times and reco ids are then left exactly as they were.
        if (mIsDestory || info == null || info.items == null || info.items.size() == 0) {
            return;
        }

        LogUtil.e.print(TAG, "updateNewsStreamInfo with NewsCategory = " + categoryItem.getCategory() + " & type = " + type + " & updateType = " + updateType);
        // The category's list is the adapter's backing list, so changes made here show once the
        // adapter is notified.
        List<News> todoUpDateList = categoryItem.getNewsList();
        // TYPE_FIRST_DO_REFRESH lets the data change listener react to the first merged refresh.
        if (type == TYPE_FIRST_DO_REFRESH) {
            if (mDataChangeListener != null) {
                mDataChangeListener.onFirstDoRefresh();
            }
            LogUtil.d.print(TAG, "notifyObservers this is FIRST_DO_REFRESH");
        }
        if (updateType == UPDATE_TYPE_REFRESH) {
            // The previous divider owner shows its own line again, because the divider entry is
            // rebuilt further down.
            if (categoryItem.getDividerNews() != null) {
                categoryItem.getDividerNews().isHideDivider = false;
            }

            // A leading layoutType 8 entry is removed before the list is copied. That way it is
            // not kept among the old news and can be re-inserted at the top further down.
            if (mFrom == FROM_DEFAULT && categoryItem.getCategory().equals(getDefaultCategory().getCategory())) {
                // This check runs only for the default source's default page. It reads index 0
                // directly, so it needs the list to hold at least one row.
                if (todoUpDateList.get(0).layoutType == 8) {
                    todoUpDateList.remove(todoUpDateList.get(0));
                }
            }

            // keep the old news below a divider entry when the refreshed list is short
            List<News> oldNews = new ArrayList<>();
            // Old news is kept only when the list holds real data: not placeholders, a category
            // that is not empty, and a channel that does not end in "yidian". Otherwise the
            // refresh replaces the list outright.
            if (todoUpDateList.size() > 0 && !todoUpDateList.get(0).defaultInfo
                    && !categoryItem.getNewsList().isEmpty()
                    && !categoryItem.getChannel().endsWith("yidian")) {
                // The old rows are copied before the list is cleared, because the list is cleared
                // and refilled in place.
                oldNews.addAll(todoUpDateList);
            }
            // The category is no longer dirty once fresh news replaces the list.
            categoryItem.setDirty(false);
            todoUpDateList.clear();
            todoUpDateList.addAll(info.items);
            // A divider (layoutType 5) is appended after the fresh news, followed by old news. The
            // fresh news plus the divider plus the old news is capped at about 51 rows. For
            // example, 10 fresh news items and a divider give 11 rows, so up to 40 old items are
            // added.
            if (oldNews.size() > 0 && todoUpDateList.size() < 50) {
                // The last fresh item hides its own divider line because the divider entry
                // directly follows it.
                categoryItem.setDividerNews(todoUpDateList.get(todoUpDateList.size() - 1));
                categoryItem.getDividerNews().isHideDivider = true;
                // The category's max-time update flag is cleared whenever a divider is added.
                BrowserSetting.getInstance().setHomeStreamMaxTimeUpdateFlag(categoryItem.getCategory(), false);
                News dividerNew = new News();
                dividerNew.category = categoryItem.getCategory();
                dividerNew.layoutType = 5;
                todoUpDateList.add(dividerNew);
                // The cap is 51 minus the current size, which already includes the divider row. If
                // the old list is shorter than that, all of it is used.
                int maxAddCount = oldNews.size() > 51 - todoUpDateList.size()
                        ? 51 - todoUpDateList.size() : oldNews.size();
                for (int i = 0; i < maxAddCount; i++) {
                    News item = oldNews.get(i);
                    // Old divider entries are skipped rather than copied, so only one divider ever
                    // appears. The cap is raised by one, while old items remain, so that the skip
                    // does not cost a news slot.
                    if (item.layoutType == 5) {
                        if (oldNews.size() > maxAddCount) {
                            maxAddCount++;
                        }
                    } else {
                        todoUpDateList.add(item);
                    }
                }
            }

            // For the lock screen host and the subscribed category, ads are removed from the
            // category's own list and that list goes to the lock screen listener. The page's
            // adapter is not notified on this path.
            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")
                    && this.isSubscribedCategory(categoryItem) && mSLLoadDataListener != null) {
                // Ads are stripped for the lock screen consumer. The index steps back after each
                // removal so that adjacent ads are not skipped.
                for (int j = 0; j < todoUpDateList.size(); j++){
                    if (todoUpDateList.get(j).isAdvertisement){
                        todoUpDateList.remove(j);
                        j--;
                    }
                }

                mSLLoadDataListener.onObtainRefreshNewNewsData(todoUpDateList);
                Log.i(TAG, "notifyObservers when doRefresh SubscribeCategory");
            }else {

                // The guess-the-market entry is only inserted at the top of the default category
                // for FROM_DEFAULT, and only while mGuessTheMarketPending is set.
                if (mFrom == FROM_DEFAULT && mGuessTheMarketPending
                        && categoryItem.getCategory().equals(getDefaultCategory().getCategory())){
                    insertGuessTheMarketEntry(todoUpDateList);
                }

                if ( (mFrom == FROM_DEFAULT) && categoryItem.getCategory().equals(getDefaultCategory().getCategory())
                        && (BrowserSetting.getInstance().getHomeListTotalReceiveGoldNumber() > BrowserSetting.getInstance().getHomeListCurrentReceiveGoldNumber())) {

                    for (int j = 0; j < todoUpDateList.size(); j++){
                        News news = todoUpDateList.get(j);
                        // Only the second row (index 1) shows the receive-gold view, and only if
                        // it is not an ad. Every other row has the flag cleared.
                        if (j == 1 && news.isAdvertisement == false) {
                            news.mIsShowReceiveGoldView = true;
                        } else {
                            news.mIsShowReceiveGoldView = false;
                        }
                    }
                }
                // The adapter is notified only while the list is visible.
                if (categoryItem.getListView().getVisibility() == View.VISIBLE) {
                    categoryItem.getAdapter().notifyDataSetChanged();
                }
            }
        } else if (updateType == UPDATE_TYPE_LOAD_MORE) {
            // On load-more, a list holding only placeholders (first article URL empty) is cleared
            // before the new page is appended. A leading layoutType 8 entry causes the second row
            // to be checked instead.
            if (todoUpDateList.size() == 0) {
                todoUpDateList.clear();
            } else if (TextUtils.isEmpty(todoUpDateList.get(0).articleUrl)) {
                if (todoUpDateList.get(0).layoutType == 8) {
                    if (todoUpDateList.size()>1 && TextUtils.isEmpty(todoUpDateList.get(1).articleUrl)) {
                        todoUpDateList.clear();
                    }
                }else {
                    if (TextUtils.isEmpty(todoUpDateList.get(0).articleUrl)) {
                        todoUpDateList.clear();
                    }
                }
            }

            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity") && mSLLoadDataListener != null
                    && NewsFlowView.this.isSubscribedCategory(categoryItem)) {
                List<News> tmpList = info.items;
                // Ads are removed from info.items in place. That list is handed to the lock
                // screen listener and is not appended to this category.
                for (int j = 0; j < tmpList.size(); j++){
                    if (tmpList.get(j).isAdvertisement){
                        tmpList.remove(j);
                        j--;
                    }
                }

                mSLLoadDataListener.onObtainLoadmoreNewNewsData(tmpList);
                LogUtil.d.print(TAG, "notifyObservers when doRefresh SubscribeCategory");
            } else {
                // Outside the lock screen case the page is appended to the list, and the adapter
                // is notified.
                todoUpDateList.addAll(info.items);
                categoryItem.getAdapter().notifyDataSetChanged();
            }
        }

        // Example refresh: stored [0, 100] with a response min of 200 and max of 300 gives
        // behotTimes[1] = 200 and, because [0] was 0, behotTimes[0] = 300, and both are persisted.
        // A later load-more with max 150 and min 250 sets [0] to 150 and then raises [1] to 250
        // without persisting it.
        long minbehottime = info.minBehotTime;
        long maxbehottime = info.maxBehotTime;
        long[] behotTimes = categoryItem.getBehotTimes();
        // A refresh always sets the lower bound behotTimes[1] from the response. It sets the upper
        // bound behotTimes[0] only when it was unset (0), and it persists both values.
        if (updateType == UPDATE_TYPE_REFRESH) {
            behotTimes[1] = minbehottime;
            if (behotTimes[0] == 0) {
                behotTimes[0] = maxbehottime;
            }
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                    .putLong("minbehottime" + categoryItem.getCategory(), minbehottime)
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                    .putLong("maxbehottime" + categoryItem.getCategory(), maxbehottime)
                    .apply();

        } else if (updateType == UPDATE_TYPE_LOAD_MORE) {
            // Load-more moves the upper bound to the response's maxBehotTime. The next doLoadMore
            // sends that value as max_behot_time.
            behotTimes[0] = maxbehottime;
        }

        // behotTimes[1] only grows. It takes a newer minBehotTime from either kind of update, and
        // the new value is persisted only for a refresh.
        if (minbehottime > behotTimes[1]) {
            behotTimes[1] = minbehottime;
            if (updateType == UPDATE_TYPE_REFRESH) {
                PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                        .putLong("minbehottime" + categoryItem.getCategory(), minbehottime)
                        .apply();
            }
        }

        // A refresh stores the top id in recoIds[0], and a load-more stores the bottom id in
        // recoIds[1].
        String minrecoid = info.topRecommendId;
        String maxrecoid = info.bottomRecommendId;
        String[] recoIds = categoryItem.getRecoIds();
        // Reco ids are updated only when the response carries both ids. Otherwise the previous ids
        // are reused by the next request.
        if (!TextUtils.isEmpty(minrecoid) && !TextUtils.isEmpty(maxrecoid)) {
            if (updateType == UPDATE_TYPE_REFRESH) {
                recoIds[0] = minrecoid;
                // The max reco id is persisted only when it is longer than 10 characters. It fills
                // recoIds[1] only while that slot still holds the initial "0".
                if (maxrecoid.length() > 10) {
                    PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString("maxrecoid" + categoryItem.getCategory(), maxrecoid).apply();
                    if (recoIds[1].equals("0")) {
                        recoIds[1] = maxrecoid;
                    }
                }
                // minrecoid is persisted on every refresh that carried both ids, whatever the
                // length of maxrecoid.
                PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                        .putString("minrecoid" + categoryItem.getCategory(), minrecoid)
                        .apply();
            } else if (updateType == UPDATE_TYPE_LOAD_MORE) {
                recoIds[1] = maxrecoid;
            }
        }

    }

    /**
     * Prepends one entry of layoutType 8 whose article URL is the stored guess-the-market URL.
     * With no URL stored, the list is unchanged.
     */
    private void insertGuessTheMarketEntry(List<News> newsList) {
        Log.e(TAG, "insertTopicPKData updateNewsStreamInfo in");
        if (!TextUtils.isEmpty(BrowserSetting.getInstance().getGuessTheMarketUrl())) {
            News news = new News();
            news.articleUrl = BrowserSetting.getInstance().getGuessTheMarketUrl();
            news.layoutType = 8;
            newsList.add(0, news);
        }
    }

    private boolean isNonEmptyArray(int[] array) {
        return array != null && array.length != 0;
    }

    /**
     * Records one ad entity per news item, keyed by the MD5 of its article URL and stamped with
     * the current time. It appends them to the caller's list and inserts them into the database on
     * the I/O scheduler.
     */
    private void saveAdEntities(final List<AdEntity> adEntityList, List<News> list) {
        final List<AdEntity> entities = new ArrayList<>();
        for (News news : list) {
            AdEntity entity = new AdEntity();
            entity.setArticle_url_md5(Md5Util.encode(news.articleUrl));
            entity.setTime_stamp(System.currentTimeMillis());
            entities.add(entity);
        }
        // The caller's list is updated immediately, before the database insert on the I/O
        // scheduler has finished.
        adEntityList.addAll(entities);
        // Observable.just(1) only moves the insert onto an I/O thread. The empty error consumer
        // drops a failed insert without logging it.
        Disposable disposable = Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                DaoManager.getInstance().getDaoSession().getAdEntityDao().insertInTx(entities);
                Log.e(TAG, "updateAdEntityListAndDatabase finish");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        // The subscription is added to NewsFlow's shared CompositeDisposable.
        NewsFlow.getCompositeDisposable().add(disposable);
    }

    /**
     * True when the URL's MD5 appears at least maxTime times in the list. timeStamp is not used.
     */
    private boolean isAdAboveThreshold(News news, @NonNull final List<AdEntity> adEntityList, long timeStamp,
                                       int maxTime) {
        boolean result = false;
        if (adEntityList != null) {
            int times = 0;
            for (AdEntity entity : adEntityList) {
                // Example: with maxTime 3 and two entities matching the URL hash, times is 2 and
                // the result is false; a third match makes it true. A null list also gives false.
                times = TextUtils.equals(entity.getArticle_url_md5(), Md5Util.encode(news.articleUrl)) ? times + 1 : times;
            }
            if (times >= maxTime) result = true;
        }
        return result;
    }

    /**
     * Only the open-stream type ends the pull animation and sets the pending count. A count of 0
     * or less leaves the pending count unchanged.
     */
    public void refreshSingleNewsStream(NewsItem item, int type, int refreshUINum) {
        if (!(mIsDestory)) {
            LogUtil.e.print(TAG, "refreshSingleNewsStream with NewsCategory = " + item.getCategory() + " & type = " + type);
            // The body needs a non-empty category list, and only TYPE_OPEN_STREAM reaches it;
            // other types do nothing here.
            if (type == TYPE_OPEN_STREAM && mCategoryList.size() != 0) {
                PullToRefreshListView listView = item.getListView();
                LogUtil.d.print("pullToRefreshListView","refreshSingleNewsStream..TYPE_OPEN_STREAM.");
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // Load-more passes -1, so the pull animation ends but no success tip appears.
                if (refreshUINum > 0) {
                    item.showRefreshSuccess(refreshUINum);
                }
            }
        }
    }

    /**
     * Redraws every inflated page without exposure reporting. Pages not inflated have no adapter
     * and are skipped.
     */
    public void refreshAllNewsStream() {
        LogUtil.e.print(TAG, "refreshAllNewsStream() ");
        if (mCategoryList != null) {
            for (NewsItem item : mCategoryList) {
                NewsAdapter adapter = item.getAdapter();
                if (adapter != null) {
                    adapterRefreshUIWithNoReport(adapter);
                }
            }
        }
    }

    /**
     * Refreshes rows with feedback reporting off. Reporting is switched back on after 50 ms, so
     * redraws are not reported as new exposures.
     */
    public void adapterRefreshUIWithNoReport(final NewsAdapter adapter) {
        if (adapter != null) {
            adapter.setNeedFeedback(false);
            adapter.notifyDataSetChanged();
            // Reporting is switched back on only if the view has not been detached by the time the
            // 50 ms delay runs.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsDestory) {
                        adapter.setNeedFeedback(true);
                    }
                }
            }, 50L);
        }
    }

    /**
     * A new parser is used for each response. Callers treat a null result or an empty item list as
     * no news.
     */
    public AdSlotConfig parseNewsData(String response) {
        return new NewsResponseParser().parse(response);
    }

    /**
     * Saving is queued on the worker, so it runs after any work posted there earlier. Before init
     * or after onDetach nothing is saved.
     */
    public void updateNewsInDBInWorkerThread(final List<News> cacheList, final String category) {
        LogUtil.i.alwaysPrint(TAG,"updateNewsInDBInWorkerThread");
        if (mWorkerHandler == null) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i.alwaysPrint(TAG,"get HomeStreamHelper to updateNewsRecord whit category = "+category);
                NewsCache.getInstance().saveNews(cacheList, category);
            }
        });
    }

    public void requestUpdateNewsIfWifiConnected(NewsItem publicCategoryItem) {
        LogUtil.d.print(TAG, "requestUpdateNewsIfWifiConnected");
        // Refreshes the default category on Wi-Fi, or on any network while it shows placeholders
        // or is empty. It is skipped if the category was refreshed recently.
        if (NetworkUtil.getNetworkType().equals("WIFI") || (publicCategoryItem.getNewsList().size() > 0
                && publicCategoryItem.getNewsList().get(0).defaultInfo) || publicCategoryItem.getNewsList().isEmpty()) {
            // The default category must have a base URL, a channel, a category, two behot times
            // and two reco ids, and must not have refreshed recently.
            if (!TextUtils.isEmpty(mNewsBaseUrl) && !TextUtils.isEmpty(mDefaultCategory.getChannel())
                    && !TextUtils.isEmpty(mDefaultCategory.getCategory())
                    && mDefaultCategory.getBehotTimes() != null && mDefaultCategory.getBehotTimes().length > 1
                    && mDefaultCategory.getRecoIds() != null
                    && mDefaultCategory.getRecoIds().length > 1
                    && !mDefaultCategory.isRecentlyRefreshed() ) {
                doRefresh(mDefaultCategory, TYPE_FIRST_DO_REFRESH);
                LogUtil.d.print(TAG, "refresh DefaultNewsCategoryList when WifiConnected");
            }
        }
    }

    /**
     * Forwarded only to the default page's list, and only once that list has been inflated.
     */
    public void updateScrollDistance(int scrollDistance) {
        PullToRefreshListView actualListView = mDefaultCategory.getListView();
        if (actualListView != null) {
            actualListView.updateScrollDis(scrollDistance);
        }
    }

    /**
     * Runs when the stream becomes visible. It selects the first tab and, if the default page has
     * an adapter, releases its delayed feedback, reports its ad exposures and marks the stream as
     * shown. Otherwise it builds the default page. It then reports the exposure.
     */
    public void onShowStreamView() {
        LogUtil.i.alwaysPrint(TAG, "onShowStreamView");

        if (mTagViewContainer != null) {

            if (mIsMultiChannelMode) {
                TabsContainer.setInHomeStream(true);
                mTabsContainer.selectTab(0);
            } else {
                // Position 0 is applied through four widget calls: strip offset, current tab,
                // current tab without redrawing the strip, and forced current tab.
                mCategoryWidget.setScrollStripOffset(0, 0.0F);
                mCategoryWidget.setCurrentTab(0);
                mCategoryWidget.setCurrentTabButNotInvalidateScrollStrip(0);
                mCategoryWidget.setCurrentTabForce(0);
            }

        }
        if (mDefaultCategory != null && mDefaultCategory.getCategory() != null && !TextUtils.isEmpty(mDefaultCategory.getCategory())
                && mDefaultCategory.getAdapter() != null) {

            NewsAdapter defaultNewsAdapter = mDefaultCategory.getAdapter();
            defaultNewsAdapter.setSelected(true);
            // Feedback delayed while the stream was hidden is reported now, together with ad
            // exposures.
            defaultNewsAdapter.reportDelayedFeedback();
            defaultNewsAdapter.reportExposureAdvertisement();
            mDefaultCategory.getAdapter().setFeedbackDelay(false);
            mHasShown = true;
            LogUtil.i.alwaysPrint(TAG, "onShowStreamView() set defaultNewsAdapter state");
        } else {
            LogUtil.i.alwaysPrint(TAG, "onShowStreamView() buildCacheData of mDefaultNewsCategory");
            // Otherwise the default page is built now, which also starts its cache load on the
            // worker.
            buildCacheData(mDefaultCategory,false);
        }
        if (mCategoryList != null) {
            if (mFrom == FROM_DI_SEARCH) {
                AgnesTracker.getInstance().reportContentAction("PQ.1",
                        AgnesTracker.EventNames.EXPOSE, null, null, mDefaultCategory.getCategory(),
                        null, mDefaultCategory.getChannel(), "YQ_1");
            } else {
                AgnesTracker.getInstance().reportContentAction("YQ.1",
                        AgnesTracker.EventNames.EXPOSE, null, null, mDefaultCategory.getCategory(),
                        null, mDefaultCategory.getChannel(), "YQ_1");
            }
        }
    }

    /**
     * Re-selects and redraws the default adapter when the view is attached. Feedback stays delayed
     * until the stream has been shown.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i.alwaysPrint(TAG, "onAttachedToWindow()");
        if (mDefaultCategory != null) {
            NewsAdapter defaultNewsAdapter = mDefaultCategory.getAdapter();
            if (defaultNewsAdapter != null) {
                defaultNewsAdapter.setSelected(true);
                defaultNewsAdapter.setFeedbackDelay(!mHasShown);
                if (mDefaultCategory.getChannel().endsWith("yidian")) {
                    adapterRefreshUIWithNoReport(defaultNewsAdapter);
                } else {
                    defaultNewsAdapter.refreshUI();
                }
                LogUtil.i.alwaysPrint(TAG, "defaultNewsAdapter refresh...");
            }
        }
    }

    /**
     * INVISIBLE keeps each view's layout space, so the layout does not shift. Only views that are
     * currently visible are changed.
     */
    public void hideFullScreenNewsStream() {
        if (mNewsViewPager != null && mNewsViewPager.getVisibility() == View.VISIBLE) {
            LogUtil.i.alwaysPrint(TAG, "resetShowUI -- mNewsCategoryPager  hide");
            mNewsViewPager.setVisibility(View.INVISIBLE);
        }
        if (mTagViewContainer != null && mTagViewContainer.getVisibility() == View.VISIBLE) {
            mTagViewContainer.setVisibility(View.INVISIBLE);
        }
        if (mDivider != null && mDivider.getVisibility() == View.VISIBLE) {
            mDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns to the first page and scrolls the default list to its top if that list is inflated.
     */
    public void resetNewsFlowViewPager() {
        if (mNewsViewPager != null) {
            mNewsViewPager.setCurrentItem(0);
            if (mDefaultCategory.getListView()!=null && mDefaultCategory.getListView().getRefreshableView()!= null) {
                mDefaultCategory.getListView().getRefreshableView().setSelection(0);
            }
        }
    }

    /**
     * Same as resetNewsFlowViewPager, but run later on the UI handler. The handler must exist when
     * this is called.
     */
    public void resetNewsFlowViewPagerDelay(long delayMillis) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNewsViewPager != null) {
                    mNewsViewPager.setCurrentItem(0);
                    if (mDefaultCategory.getListView()!=null) {
                        mDefaultCategory.getListView().getRefreshableView().setSelection(0);
                    }
                }
            }
        }, delayMillis);
    }

    public void onNetChange() {
        LogUtil.i.alwaysPrint(TAG, "onNetChange");
        // After a network change, only placeholder data is refreshed. The current page is
        // refreshed first if it is not the first tab, then the default category.
        if (mCategoryList.size() > 0 && mDefaultCategory.getNewsList().size() > 0
                && mDefaultCategory.getNewsList().get(0).defaultInfo && !TextUtils.isEmpty(mNewsBaseUrl)) {

            long[] behotTimes = mCategoryList.get(mCurrentCategoryIndex).getBehotTimes();
            String category = mCategoryList.get(mCurrentCategoryIndex).getCategory();
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(category)
                    && behotTimes != null && behotTimes.length > 0) {
                // The first page is the default category, which the block below refreshes, so only
                // other pages are refreshed here.
                if (mNewsViewPager.getCurrentItem() != 0) {
                    LogUtil.i.alwaysPrint(TAG, "onNetChange when mNewsViewPager.getCurrentItem = " + mNewsViewPager.getCurrentItem());
                    if (!mCategoryList.get(mCurrentCategoryIndex).isRecentlyRefreshed() ) {
                        doRefresh(mCategoryList.get(mCurrentCategoryIndex), TYPE_OPEN_STREAM);
                    }
                }
            }
            if (!TextUtils.isEmpty(mDefaultCategory.getChannel()) && !TextUtils.isEmpty(mDefaultCategory.getCategory())
                    && mDefaultCategory.getBehotTimes() != null && mDefaultCategory.getBehotTimes().length > 1
                    && mDefaultCategory.getRecoIds() != null && mDefaultCategory.getRecoIds().length > 1) {
                LogUtil.i.alwaysPrint(TAG, "onNetChange when TYPE_CLOSE_STREAM");
                if (!mDefaultCategory.isRecentlyRefreshed() ) {
                    doRefresh(mDefaultCategory, TYPE_FIRST_DO_REFRESH);
                }
            }
        }
    }

    /**
     * Marks the view destroyed first, so pending callbacks bail out. It then releases categories,
     * handlers, the worker thread, timers and listeners. The view cannot be used afterwards.
     */
    public void onDetach() {
        mIsDestory = true;

        // Each page's state is reset before the list itself is dropped.
        for (NewsItem item : mCategoryList) {
            item.reset();
        }
        mCategoryList.clear();
        mCategoryList = null;

        // The category callback is unregistered so that later database loads do not rebuild pages
        // on this view.
        DataManager.getInstance().getAdController().removeListener(mCategoryCallback);
        mCategoryCallback = null;
        mActivity = null;
        // Queued UI and worker work is removed before the handler references are cleared.
        mUIHandler.removeCallbacksAndMessages(null);
        mWorkerHandler.removeCallbacksAndMessages(null);
        mUIHandler = null;
        releaseWorkerThread();
        mNewsViewPager.removeAllViews();
        // Tab views are removed from whichever header kinds exist.
        if (mCategoryWidget != null) {
            mCategoryWidget.removeAllViews();
        }
        if (mTabNavigationView != null) {
            mTabNavigationView.removeAllViews();
        }
        // The pager adapter releases its pages and is notified once more before it is dropped.
        if (mPagerAdapter != null) {
            mPagerAdapter.release();
            mPagerAdapter.notifyDataSetChanged();
            mPagerAdapter = null;
        }
        mHotWordHandler.removeCallbacksAndMessages(null);
        mHotWordHandler = null;

        // The switcher thread's loop stops once mHotWordList is cleared below, because mIndex is
        // then no longer below the list size. The null handler also stops any further messages.
        if (mSwitcherThread != null){
            mSwitcherThread.interrupt();
            mSwitcherThread = null;
        }

        // The shared ad cache instance is released if one exists.
        if (AdCacheManager.getInstance() != null){
            AdCacheManager.getInstance().release();
        }

        if (mHotWorderTimer != null){
            mHotWorderTimer.cancel();
            mHotWorderTimer = null;
        }

        // The hot word list is cleared under the write lock, like the other writers do it.
        try{
           hotWordLock.writeLock().lock();
            mHotWordList.clear();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            hotWordLock.writeLock().unlock();
        }
        mAliveCategoryList.clear();
        mAliveCategoryList = null;
        mSLLoadDataListener = null;

    }

    /**
     * Only a changed height is pushed to the inflated list views. Pages inflated later read it in
     * inflateListViewByCategory.
     */
    public void resetSpaceImageHeight(int height) {
        if (mSpaceImageHeight != height) {
            LogUtil.i.alwaysPrint(TAG,"resetSpaceImageHeight to "+height);
            mSpaceImageHeight = height;
            if (mCategoryList != null && mCategoryList.size()>0) {
                for (int i = 0; i < mCategoryList.size(); i++) {
                    if (mCategoryList.get(i).getListView() !=null) {
                        mCategoryList.get(i).getListView().setUIHandler(mUIHandler, mSpaceImageHeight,mCategoryList.get(i).getListView());
                    }
                }

            }
        }
    }

    /**
     * Closes the category setting view and its confirm dialog if they are open. The status bar is
     * updated first when needUpdateStatusBar is set.
     */
    public void resetCategorySettingView() {
        if (NewsFlowView.needUpdateStatusBar) {
            ScreenUtil.updateStatusBarForChromeActivity(mActivity, true, mFrom);
        }
        if (mIsShowCategorySettingView){
            mCategorySettingView.hide();
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                mConfirmDialog.hide(false);
            }
            mIsShowCategorySettingView = false;
        }
    }

    /**
     * Compares category strings only, so the same category under another channel also matches.
     */
    private boolean isSubscribedCategory(NewsItem news) {
        return news.getCategory().equals(mSubscribeCategory);
    }

    public NewsItem getDefaultCategory() {
        return mDefaultCategory;
    }

    public int getCurrentCategoryIndex() {
        return mCurrentCategoryIndex;
    }

    public ViewPager getNewsViewPager() {
        return mNewsViewPager;
    }

    public TabNavigationView getTabNavigationView() {
        return mTabNavigationView;
    }

    public FrameLayout getTabViewContainer() {
        return mTagViewContainer;
    }

    public View getDivider() {
        return mDivider;
    }

    public TabsContainer getTabsContainer() {
        return mTabsContainer;
    }

    public LeScrollStripTabWidget getCategoryWidget() {
        return mCategoryWidget;
    }

    /**
     * Returns the live list, not a copy. Callers see rebuilds and must not use it after onDetach,
     * which sets the field to null.
     */
    public ArrayList<NewsItem> getCategoryList() {
        return mCategoryList;
    }

    public boolean isInCategorySettingView() {
        return mIsShowCategorySettingView;
    }

    /**
     * Resets a category's paging state when its last request is more than a day old. For the
     * "dftt" channel the limit is 90 minutes. With isScrolling set it also starts a pull refresh;
     * otherwise it only marks the data for reset.
     */
    private void updateNewsIfFirstEnter(NewsItem item, boolean isScrolling) {

        long currentTime = System.currentTimeMillis();
        long lastRequestTime = BrowserSetting.getInstance().getHomeStreamCategoryLastRequestTime(item.getCategory());
        // Math.abs lets a last request time in the future count by its distance too. Example:
        // channel "dftt" last requested 100 minutes ago gives 6,000,000 > 5,400,000, so paging is
        // reset; other channels wait a full day.
        long dur = Math.abs(currentTime - lastRequestTime);
        if (dur > ONE_DAY_MILLIS || (item.getChannel().equals("dftt") && dur > NINETY_MINUTES_MILLIS)) {
            item.setRecoIds(new String[]{"0", "0"});
            item.setBehotTimes(new long[]{0L, 0L});
            // Dirty marks the category as reset. The next merged refresh clears it in
            // updateNewsStreamInfo.
            item.setDirty(true);
            if (!isScrolling) {
                return;
            }

            // The refresh runs on the current page's list view. Callers pass the current item, so
            // that is the same list view that was checked here.
            if (!item.getListView().isRefreshing() && !item.isRecentlyRefreshed()) {
                PullToRefreshListView pullToRefreshListView = mCategoryList.get(mCurrentCategoryIndex).getListView();
                pullToRefreshListView.getRefreshableView().setSelection(0);
                if (pullToRefreshListView.getRefreshableView().getFirstVisiblePosition() == 0) {
                    pullToRefreshListView.setRefreshing();
                }else {
                    pullToRefreshListView.getRefreshableView()
                            .smoothScrollToPositionFromTop(0,0);
                    pullToRefreshListView.setRefreshing();
                }
                // Recorded so that autoRefreshIfNeeded skips this category for the next 2 minutes.
                mLastRefreshTimeMap.put(item.getKey(), currentTime);
                LogUtil.i.print(TAG, "updateNewsIfFirstEnter " + System.currentTimeMillis());
            }
        }

    }


    /**
     * When the setting view allows leaving, a confirm dialog is shown; it is created once and
     * reused. Confirming saves and rebuilds the pages, and cancelling closes the view. Otherwise
     * the view closes directly.
     */
    public void showConfirmDialog(){
        if (mCategorySettingView != null && mCategorySettingView.canLeave()) {
            if (mConfirmDialog == null) {
                mConfirmDialog = new CategorySettingConfirmDialog(mActivity);
                mConfirmDialog.setDialogClickListener(new CategorySettingConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // saveCategories runs before onCategoryListChanged, which reads the
                        // channel lists from CategoryChannelManager.
                        mCategorySettingView.saveCategories();
                        onCategoryListChanged();
                    }

                    @Override
                    public void onCancel() {
                        resetCategorySettingView();
                    }
                });
            } else if (mConfirmDialog.isShowing()) {
                // A dialog that is already on screen is not shown a second time.
                return;
            }

            mConfirmDialog.show();
        } else {
            resetCategorySettingView();
        }
    }

    /**
     * The setting view is created once with the current channel, and later opens re-run its search
     * for the current channel. Back goes through showConfirmDialog.
     */
    public void showCategorySettingView() {
        if (mCategorySettingView == null) {
            mCategorySettingView = new CategorySettingView(mActivity, getNewsChannel());
            mCategorySettingView.setCategoryChangeListener(NewsFlowView.this);
            mCategorySettingView.setOnBackClickListener(new CategorySettingView.BackClickListener() {
                @Override
                public void onBack() {
                    showConfirmDialog();
                }
            });
        } else {
            mCategorySettingView.search(getNewsChannel());
        }
        mCategorySettingView.show();
        mIsShowCategorySettingView = true;
    }

    /**
     * Rebuilds the pages after category settings are saved, reusing loaded pages for categories
     * that remain, then writes ranks and dislike flags on the worker thread. Only main channels
     * are rebuilt. The header update uses mTabNavigationView and mTabsContainer, which exist in
     * multi-channel mode.
     */
    @Override
    public void onCategoryListChanged() {

        resetCategorySettingView();

        // Captured before the list is cleared so the selection can follow this category.
        final NewsItem selectedCategiry = mCategoryList.get(mCurrentCategoryIndex);

        // Views and list are cleared and the adapter is notified before repopulating, so the
        // ViewPager never sees the old adapter with a changed list.
        mNewsViewPager.removeAllViews();
        // Old pages are keyed by getKey. Pages still listed are reused with their loaded views and
        // news. Whatever remains in the map afterwards was removed.
        final HashMap<String, NewsItem> oldChannelsMap = new HashMap<>();
        for (NewsItem oldItem : mCategoryList) {
            oldChannelsMap.put(oldItem.getKey(), oldItem);
        }

        mCategoryList.clear();
        mPagerAdapter.notifyDataSetChanged();

        for (NewsItem item : CategoryChannelManager.getMainChannels(getNewsChannel())) {
            NewsItem oldItem = oldChannelsMap.get(item.getKey());
            if (oldItem != null) {
                mCategoryList.add(oldItem);
                oldChannelsMap.remove(oldItem.getKey());
            } else {
                // A new category gets a fresh copy and stub, just as in initNewsStreamBaseData.
                NewsItem infoCopy = new NewsItem();
                infoCopy.setName(item.getName());
                infoCopy.setChannel(item.getChannel());
                infoCopy.setDislike(item.isDislike());
                infoCopy.setCategory(item.getCategory());
                infoCopy.reset();
                // 生成 stub view
                View stubContainer = mActivity.getLayoutInflater().inflate(R.layout.news_list_viewstub, null);
                ViewStub viewStub = (ViewStub) stubContainer.findViewById(R.id.view_stub);
                TextView refreshTips = (TextView) stubContainer.findViewById(R.id.refresh_tips);
                infoCopy.setStub(viewStub);
                infoCopy.setContainer(stubContainer);
                infoCopy.setTipView(refreshTips);
                mCategoryList.add(infoCopy);
            }
        }

        // The selection follows the previously selected category to its new position, or falls
        // back to the first tab when it was removed.
        if (mCategoryList.contains(selectedCategiry)) {
            mCurrentCategoryIndex = mCategoryList.indexOf(selectedCategiry);
        } else {
            mCurrentCategoryIndex = 0;
        }

        // A new adapter is set over the rebuilt list, and the limit of 1 matches multi-channel
        // mode.
        mPagerAdapter = new NewsPagerAdapter(mCategoryList);
        mPagerAdapter.notifyDataSetChanged();
        mNewsViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        mNewsViewPager.setOffscreenPageLimit(1);
        // The header is populated with the followed selection, and the pager moves to it.
        mTabNavigationView.setChannelItems(mCategoryList, mCurrentCategoryIndex);
        mTabsContainer.selectTab(mCurrentCategoryIndex);
        mNewsViewPager.setCurrentItem(mCurrentCategoryIndex);
        // The selected page is redrawn if it was already inflated.
        NewsAdapter adapter = mCategoryList.get(mCurrentCategoryIndex).getAdapter();
        if (adapter != null) {
            adapter.setSelected(true);
            adapter.refreshUI();
            LogUtil.i.alwaysPrint(TAG, "mCurrentCategoryIndex NewsAdapter refresh...");
        }
// 异步记录新的排序
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The database writes use a writable connection from Connector on the worker
                // thread.
                SQLiteDatabase db = Connector.getWritableDatabase();
                // Keys of categories whose title changed. Those categories are written with
                // ischanged 1.
                ArrayList<String> changedTitles = CategoryChannelManager.takeChangedTitles();
// 排序主列表
// 收集旧的 item 比较
                ArrayList<NewsItem> oldItems = DataManager.getInstance().getAdController()
                        .getCategoriesByChannel(getNewsChannel());
                // Stored categories for this channel are the baseline. Only rows whose dislike
                // flag, rank or change mark differ from it are written.
                HashMap<String, NewsItem> oldItemsMap = new HashMap<>();
                for (NewsItem item : oldItems) {
                    oldItemsMap.put(item.getKey(), item);
                }
                ArrayList<NewsItem> mainChannels = CategoryChannelManager.getMainChannels(getNewsChannel());
                for (NewsItem item : mainChannels) {
                    NewsItem oldItem = oldItemsMap.get(item.getKey());
                    if (oldItem == null) {
                        LogUtil.e.alwaysPrint(TAG, "dbInfo = null with category name = " +
                                item.getTitle() + "category channel = " + item.getChannel() + " in MainList");
                        continue;
                    }
                    // Main channels get ranks 1..n in list order.
                    int rank = mainChannels.indexOf(item) + 1;
                    // For example, the third main channel gets rank 3. The row is written only if
                    // that differs from the stored rank, the dislike flag changed, or the title
                    // changed.
                    boolean changed = changedTitles.contains(item.getKey());
                    if (!(oldItem.isDislike() != item.isDislike() || oldItem.getRank() != rank || changed)) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    if (changed) {
                        values.put("ischanged", 1);
                    }
                    if (oldItem.isDislike() != item.isDislike()) {
                        // A main channel whose dislike flag differs is written as not disliked.
                        // The more list below writes isdislike 1 for the same case.
                        values.put("isdislike", 0);
                        oldItem.setDislike(false);
                    }
                    if (oldItem.getRank() != rank) {
                        values.put("rank", rank);
                        oldItem.setRank(rank);
                    }
                    // Rows are matched on category, channel and the current tab type used as
                    // stype.
                    String whereClause = "category = ? AND channel = ? AND stype = ? ";
                    String[] whereArgs = new String[]{item.getCategory(), item.getChannel(),
                            String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())};
                    db.update("homenewscategoryinfonewtable", values, whereClause, whereArgs);
                }
// 排序更多列表
// 收集旧的 item 比较
                ArrayList<NewsItem> moreChannels = CategoryChannelManager.getMoreChannels(getNewsChannel());
                // More channels continue after the main list with a gap of one. For example, with
                // 5 main channels the first more channel gets rank 6 + 0 = 6.
                int startIndex = mainChannels.size() + 1;
                for (NewsItem item : moreChannels) {
                    NewsItem oldItem = oldItemsMap.get(item.getKey());
                    if (oldItem == null) {
                        LogUtil.e.alwaysPrint(TAG, "dbInfo = null with category name = " +
                                item.getTitle() + "category channel = " + item.getChannel() + " in MoreList");
                        continue;
                    }
                    int rank = moreChannels.indexOf(item) + startIndex;
                    boolean changed = changedTitles.contains(item.getKey());
                    if (!(oldItem.isDislike() != item.isDislike() || oldItem.getRank() != rank || changed)) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    if (changed) {
                        values.put("ischanged", 1);
                    }
                    // A more-list category whose flag differs is written as disliked.
                    if (oldItem.isDislike() != item.isDislike()) {
                        values.put("isdislike", 1);
                        oldItem.setDislike(true);
                    }
                    if (oldItem.getRank() != rank) {
                        values.put("rank", rank);
                        oldItem.setRank(rank);
                    }
                    String whereClause = "category = ? AND channel = ? AND stype = ? ";
                    String[] whereArgs = new String[]{item.getCategory(), item.getChannel(),
                            String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())};
                    db.update("homenewscategoryinfonewtable", values, whereClause, whereArgs);
                }
            }
        });

        // Removed pages are reset now on the UI thread. Their removal from the alive list is
        // posted to the worker, where the other alive-list changes also run.
        if (oldChannelsMap.size() > 0) {
            for (Map.Entry<String, NewsItem> entry : oldChannelsMap.entrySet()) {
                entry.getValue().reset();
            }
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d.print("AliveCategoryList", String.valueOf(mAliveCategoryList));
                    for (Map.Entry<String, NewsItem> entry : oldChannelsMap.entrySet()) {
                        LogUtil.d.print("AliveCategoryList", "kill removed Category if it's alive : " +
                                entry.getValue().getTitle());
                        mAliveCategoryList.remove(entry.getValue());
                    }
                }
            });
        }
    }

    /**
     * Combines a parked task's news with the ads available now. It runs once, because
     * processRefreshAfterCombine removes the task and a second trigger, whether timer or ad
     * arrival, finds no entry.
     */
    public void realStartCombineNewsFlowAd(NewsItem categoryItem, int task_id) {
        if (mAdRealTimeCombineTaskMap.containsKey(task_id)) {

            // This combine passes false as its last argument and its result is not checked.
            // Processing then continues with the parked slot.
            mAdCacheManager.combineNewsAndAd(categoryItem,
                    mAdRealTimeCombineTaskMap.get(task_id).getSlotConfig().items, task_id, false);
            processRefreshAfterCombine(categoryItem, mAdRealTimeCombineTaskMap.get(task_id), task_id);
        }
    }

    /**
     * Applies a combined result: a merge for refresh or load-more, then UI completion. The
     * requesting and loading flags are cleared 300 ms later to absorb duplicate triggers. The
     * task's ad result and map entry are always removed.
     */
    public void processRefreshAfterCombine(final NewsItem categoryItem, AdSlot2 slot, int task_id) {
        // The count of new news items becomes the pending count shown after a refresh.
        int refreshUiNum = (slot.getSlotConfig() != null && slot.getSlotConfig().items != null) ?
                slot.getSlotConfig().items.size() : 0;

        if (slot.isRefreshing()) {
            // For a refresh, the slot's position carries the doRefresh type, so
            // TYPE_FIRST_DO_REFRESH and TYPE_OPEN_STREAM reach the merge and pull-end steps. For
            // example, 12 new items show a tip of 12 for TYPE_OPEN_STREAM.
            updateNewsStreamInfo(slot.getSlotConfig(), categoryItem, slot.getPosition(), UPDATE_TYPE_REFRESH);
            refreshSingleNewsStream(categoryItem, slot.getPosition(), refreshUiNum);

            if (mUIHandler != null) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        categoryItem.setRefreshing(false);
                    }
                }, 300);
            }
            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                if (isSubscribedCategory(categoryItem)
                        && mSLLoadDataListener != null) {
                    mSLLoadDataListener.onRefreshSuccess();
                }
            }
        } else {
            // Load-more always merges as TYPE_OPEN_STREAM and passes -1, which ends the pull
            // animation without a tip.
            updateNewsStreamInfo(slot.getSlotConfig(), categoryItem, TYPE_OPEN_STREAM,
                    UPDATE_TYPE_LOAD_MORE);
            refreshSingleNewsStream(categoryItem, TYPE_OPEN_STREAM, -1);

            if (mUIHandler != null) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoadingMore = false;
                    }
                }, 300);
            }
            if (mActivity != null && TextUtils.equals(mActivity.getClass().getSimpleName(), "ScreenLockNewsActivity")) {
                if (isSubscribedCategory(categoryItem)
                        && mSLLoadDataListener != null) {
                    mSLLoadDataListener.onLoadmoreSuccess();
                }
            }
        }
        // Both the ad cache result and the map entry are removed, so a later timer or ad callback
        // for this id finds nothing.
        mAdCacheManager.removeAdResult(task_id);
        mAdRealTimeCombineTaskMap.remove(task_id);
    }

    /**
     * Schedules the fallback combine on the UI thread. Nothing is scheduled after detach.
     */
    public void postDelayedTask(final NewsItem categoryItem, long delayMillis, final int task_id) {
        if (mUIHandler != null) {
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realStartCombineNewsFlowAd(categoryItem, task_id);
                }
            }, delayMillis);
        }
    }

    @Override
    public void onAdAvailable(int task_id) {
        // The entry is null until the news response has arrived. An ad arriving earlier is left
        // for the combine step after that response.
        if (mAdRealTimeCombineTaskMap.containsKey(task_id) && mAdRealTimeCombineTaskMap.get(task_id) != null) {
            // The parked slot supplies the category, since the ad callback carries only the task
            // id.
            realStartCombineNewsFlowAd(mAdRealTimeCombineTaskMap.get(task_id).getNews(), task_id);
        }
    }

    /**
     * Tracks category pages kept inflated, capped at MAX_ALIVE_CATEGORIES (10). List changes
     * happen only on the worker thread. View work is posted to the UI thread.
     */
    private void addToAliveCategories(final NewsItem item) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A page that is already alive is marked active again with Long.MAX_VALUE.
                if (mAliveCategoryList.contains(item)) {
                    item.setTimestamp(Long.MAX_VALUE);
                    Log.d("AliveCategoryList", "resurrect Category : " + item.getTitle());
                } else {
                    if (mAliveCategoryList.size() >= MAX_ALIVE_CATEGORIES) {
                        // Sorting puts the least recently active categories first, so they are
                        // evicted first. An entry set to Long.MAX_VALUE is never treated as the
                        // oldest.
                        Collections.sort(mAliveCategoryList);
                        while (mAliveCategoryList.size() >= MAX_ALIVE_CATEGORIES) {
                            Log.d("AliveCategoryList", String.valueOf(mAliveCategoryList));
                            // Eviction takes from the front after sorting. The view reset itself
                            // runs on the UI thread.
                            final NewsItem outOfIndex = mAliveCategoryList.remove(0);
                            if (mUIHandler != null) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The currently shown page is never recycled, even when it
                                        // is chosen for eviction.
                                        if (!mCategoryList.get(mCurrentCategoryIndex).equals(outOfIndex)) {
                                            Log.d("AliveCategoryList", "kill OutOfIndex category : "
                                                    + outOfIndex.getTitle());
                                            // A recycled category is given a fresh stub, so it
                                            // inflates again when it is next shown.
                                            outOfIndex.reset();
                                            // 生成 stub view
                                            View stubContainer = mActivity.getLayoutInflater()
                                                    .inflate(R.layout.news_list_viewstub, null);
                                            ViewStub viewStub = (ViewStub) stubContainer.findViewById(R.id.view_stub);
                                            TextView refreshTips = (TextView) stubContainer
                                                    .findViewById(R.id.refresh_tips);
                                            outOfIndex.setStub(viewStub);
                                            outOfIndex.setContainer(stubContainer);
                                            outOfIndex.setTipView(refreshTips);
                                            // The pager adapter is notified after the page's
                                            // container has been replaced.
                                            mPagerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // The new page is added and marked active. It gets a real time only when the
                    // user leaves it, in onPageSelected.
                    mAliveCategoryList.add(item);
                    item.setTimestamp(Long.MAX_VALUE);
                    Log.d("AliveCategoryList", "add Alive Category : " + item.getTitle());
                }
            }
        });
    }

    /**
     * Drops alive categories inactive for 30 minutes or more. The list is sorted oldest first, so
     * scanning stops at the first recent one.
     */
    private void recycleStaleCategories() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                Collections.sort(mAliveCategoryList);
                // Example: a page left 40 minutes ago gives 2,400,000 ≥ 1,800,000 ms and is
                // removed; one left 10 minutes ago stops the scan.
                long currentTimeMillis = System.currentTimeMillis();
                LogUtil.d.print("AliveCategoryList", String.valueOf(mAliveCategoryList));
                Iterator<NewsItem> iterator = mAliveCategoryList.iterator();
                final ArrayList<NewsItem> staleList = new ArrayList<>();
                while (iterator.hasNext()) {
                    NewsItem staleCategory = iterator.next();

                    // Active categories carry Long.MAX_VALUE, which makes this difference
                    // negative, so they always stop the scan.
                    if (currentTimeMillis - staleCategory.getTimestamp() < HALF_HOUR_MILLIS) {
                        break;
                    }
                    iterator.remove();
                    staleList.add(staleCategory);
                }
                if (staleList.size() > 0 && mUIHandler != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (NewsItem staleItem : staleList) {
                                // The shown page keeps its views but has already left the alive
                                // list; onPageSelected adds it again the next time it is selected.
                                if (!mCategoryList.get(mCurrentCategoryIndex).equals(staleItem)) {
                                    LogUtil.d.print("AliveCategoryList", "kill Time Out Category : "
                                            + staleItem.getTitle());
                                    staleItem.reset();
                                    // 生成 stub view
                                    View stubContainer = mActivity.getLayoutInflater()
                                            .inflate(R.layout.news_list_viewstub, null);
                                    ViewStub viewStub = (ViewStub) stubContainer.findViewById(R.id.view_stub);
                                    TextView refreshTips = (TextView) stubContainer
                                            .findViewById(R.id.refresh_tips);
                                    staleItem.setStub(viewStub);
                                    staleItem.setContainer(stubContainer);
                                    staleItem.setTipView(refreshTips);
                                }
                            }
                            mPagerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * When interception is enabled, this decides per move whether the parent may take the gesture.
     * Horizontal swipes are kept inside when they start in the tab strip or while category
     * settings are open.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (mIsInterceptTouchEvent) {
            try {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // On down, the parent is told not to intercept, and the start point is
                    // recorded for the moves that follow.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    mDownY = ev.getY();
                    mDownX = ev.getX();
                }
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                    float deltaX = Math.abs(ev.getX() - mDownX);
                    float deltaY = Math.abs(ev.getY() - mDownY);

                    if (isInCategorySettingView()) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (mDownY >= getTabViewContainer().getTop() && mDownY <= getTabViewContainer().getBottom() && deltaX > deltaY) {
                        // Horizontal moves that start within the tab container's vertical span
                        // stay with this view, so the tab header gets them.
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (deltaX * 0.5F > deltaY) {
                        // A move counts as mostly horizontal when deltaX × 0.5 > deltaY; for
                        // example, 100 px across and 40 px down gives 50 > 40. On a 1080 px
                        // screen, a rightward swipe left of 180 px or a leftward one right of 900
                        // px goes to the parent.
                        if (ev.getX() < ScreenUtil.getScreenWidth(mActivity) / 6 && mDownX - ev.getX() < 0) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (ev.getX() > ScreenUtil.getScreenWidth(mActivity) / 6 * 5 && mDownX - ev.getX() > 0) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (mDownX - ev.getX() < 0 && getNewsViewPager().getCurrentItem() == 0) {
                            // On the first page a rightward swipe goes to the parent, and so does
                            // a leftward one on the last page; the last page is found through
                            // getChildCount(), the pager's child view count.
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (mDownX - ev.getX() > 0 && getNewsViewPager().getCurrentItem() == getNewsViewPager().getChildCount() - 1) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Up repeats the no-intercept request for the next gesture.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }


                // An IllegalArgumentException from dispatch is logged, and the event is reported
                // as not handled.
                result = super.dispatchTouchEvent(ev);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }


    /**
     * Creates the single worker thread once. It handles what 1 messages sent when a page is
     * selected, and it also runs posted database and list work.
     */
    private void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new HandlerThread("newsflowworker");
            // The thread is named newsflowworker and is started before its looper is read.
            mWorkerThread.start();
            // The handler is bound to the worker looper, so handleMessage runs on the worker
            // thread.
            mWorkerHandler = new Handler(mWorkerThread.getLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    switch (msg.what) {

                        case 1:
                            LogUtil.i.print(TAG, "handleMessage " + msg.what + " " + msg.arg1 + " " + NewsFlowView.this.mCurrentCategoryIndex);
                            // A message carries the page index that was current when it was sent.
                            // A stale message, where arg1 is no longer the current index, is
                            // dropped so that a later page switch is not refreshed for an earlier
                            // one.
                            if (msg.arg1 == mCurrentCategoryIndex && mCategoryList.size() > msg.arg1) {
                                LogUtil.i.print(TAG, "handleMessage " + msg.what + " " + msg.arg1);
                                final NewsItem item = mCategoryList.get(msg.arg1);
                                if (mUIHandler != null) {
                                    // The page is read on the worker, but the refresh runs on the
                                    // UI thread, where list views may be touched.
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.i.print(TAG, "mUIHandler handleMessage " + msg.what + " " + msg.arg1);
                                            if (!mIsDestory && item.isLoaded()) {
                                                // The item must still be the selected page when the
                                                // runnable runs. Equality with the item read on the
                                                // worker side is not enough once the list has been
                                                // rebuilt.
                                                if (NewsFlowView.this.mCategoryList.get(mCurrentCategoryIndex).equals(item)) {
                                                    updateNewsIfFirstEnter(item, true);
                                                    // Runs on the worker thread but only posts to the UI
                                                    // handler. The index and list are checked again
                                                    // there because the user may have moved to another
                                                    // page since the message was sent.
                                                    if (item.isNeedAutoRefresh()) {
                                                        autoRefreshIfNeeded(item);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        default:
                            break;

                    }
                }
            };
        }
    }

    /**
     * Routes what 200 messages to the outside listener's onStartQuit with arg1. The weak reference
     * lets messages arriving after this view is gone be ignored.
     */
    public class StartQuitHandler extends Handler {

        private WeakReference<NewsFlowView> mainActivity;

        public StartQuitHandler(NewsFlowView activity) {
            mainActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsFlowView host = mainActivity.get();
            if (host == null) {
                return;
            }
            switch (msg.what) {
                case 200:
                    if (mOutSideListener != null) {
                        mOutSideListener.onStartQuit(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queued work is cleared before the looper quits, so no pending runnable touches released
     * state.
     */
    private void releaseWorkerThread() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        if (mWorkerThread != null) {
            // quit discards any messages still queued, and interrupt follows it.
            mWorkerThread.getLooper().quit();
            mWorkerThread.interrupt();
            mWorkerThread = null;
        }
        mWorkerHandler = null;
    }

    /**
     * Records the raw touch position for click feedback. It returns false so that the list still
     * handles the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mTouchRawX = (int) event.getRawX();
        mTouchRawY = (int) event.getRawY();
        return false;
    }

    /**
     * Applies one configured colour after the helper stores it. -10000 means "unset" and leaves
     * the view unchanged. Ids 1-6 are the tab background, indicator, top layout, tab text, save
     * background and save text.
     */
    public void updateViewColor(int viewId, int[] attrs) {
        // The helper stores the colour first. Each case then reads it back and applies it only
        // when it is valid.
        NewsFlowColorHelper.getInstance().updateViewColor(viewId, attrs);
        switch (viewId) {
            case NewsFlowColorHelper.TYPE_COLOR_TAB_BG: {
                int bgColor = NewsFlowColorHelper.getInstance().getTabBgColor();
                if (bgColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                    // Tab colours go to the tab set for the current mode. The other mode's views,
                    // if any, are not touched.
                    if (mIsMultiChannelMode) {
                        if (mTabNavigationView != null) {
                            mTabNavigationView.setTabBgColorForce(bgColor);
                        }
                    } else {
                        if (mCategoryWidget != null) {
                            mCategoryWidget.setBackgroundColor(bgColor);
                        }
                    }
                }
                break;
            }
            case NewsFlowColorHelper.TYPE_COLOR_TAB_INDICATOR: {
                int indicatorColor = NewsFlowColorHelper.getInstance().getTabIndicatorColor();
                if (indicatorColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                    if (mIsMultiChannelMode) {
                        if (mTabNavigationView != null) {
                            mTabNavigationView.setTabIndicatorColorForce(indicatorColor);
                        }
                    } else {
                        if (mCategoryWidget != null) {
                            mCategoryWidget.setScrollStripDrawable(new ColorDrawable(indicatorColor));
                        }
                    }
                }
                break;
            }
            case NewsFlowColorHelper.TYPE_COLOR_TOPLAYOUT_BG: {
                int bgColor = NewsFlowColorHelper.getInstance().getTopLayoutColor();
                if (bgColor != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                    if (mTopLayout != null) {
                        mTopLayout.setBackgroundColor(bgColor);
                    }
                }
                break;
            }
            case NewsFlowColorHelper.TYPE_COLOR_TAB_TEXT: {
                int textColorRes = NewsFlowColorHelper.getInstance().getTabTextColorRes();
                if (textColorRes != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                    if (mIsMultiChannelMode) {
                        if (mTabNavigationView != null) {
                            mTabNavigationView.setTabTextColorForce(textColorRes);
                        }
                    } else {
                        if (mCategoryWidget != null) {
                            for (int i = 0; i < mCategoryWidget.getTabCount(); i++) {
                                View tabView = mCategoryWidget.getChildTabViewAt(i);
                                if (tabView != null) {
                                    TextView titleView = (TextView) tabView.findViewById(R.id.title);
                                    if (titleView != null) {
                                        // Here the value is a colour resource id, resolved as a
                                        // ColorStateList.
                                        titleView.setTextColor(getResources().getColorStateList(textColorRes));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case NewsFlowColorHelper.TYPE_COLOR_SAVE_BG_RES: {
                // Save button colours are applied only while the setting view is open.
                if (mCategorySettingView != null && mCategorySettingView.isShowing()) {
                    int saveBgColorRes = NewsFlowColorHelper.getInstance().getSaveBgColorRes();
                    if (saveBgColorRes != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategorySettingView.setSaveBgDrawable(saveBgColorRes);
                    }
                }
                break;
            }
            case NewsFlowColorHelper.TYPE_COLOR_SAVE_TEXT_RES: {
                if (mCategorySettingView != null && mCategorySettingView.isShowing()) {
                    int saveTextColorRes = NewsFlowColorHelper.getInstance().getSaveTextColorRes();
                    if (saveTextColorRes != NewsFlowColorHelper.COLOR_INVALID_VALUE) {
                        mCategorySettingView.setSaveTextRes(saveTextColorRes);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setOutSideListener(NewsFlowListener listener) {
        mOutSideListener = listener;
    }

    public void setFlingWatcher(NewsFlowListFlingWatcher flingWatcher) {
        mFlingWatcher = flingWatcher;
    }

    /**
     * Turns dispatchTouchEvent's parent-interception logic on or off.
     */
    public void setInterceptTouchEvent(boolean isIntercept) {
        mIsInterceptTouchEvent = isIntercept;
    }

    public NewsFlowListener getOutSideListener() {
        return mOutSideListener;
    }

    public static void setNeedUpdateStatusBar(boolean needUpdate) {
        NewsFlowView.needUpdateStatusBar = needUpdate;
    }

    /**
     * Reports whether onDetach has run. It says nothing about thread interruption.
     */
    public boolean isInterrupted() {
        return mIsDestory;
    }

    /**
     * Gives focus to the current page's list if it is inflated.
     */
    public void listViewRequestFocus() {
        if (mCategoryList.size() >= mCurrentCategoryIndex + 1) {
            NewsItem item = mCategoryList.get(mCurrentCategoryIndex);
            if (item != null && item.getListView() != null) {
                item.getListView().requestFocus();
            }
        }
    }

    private ViewGroup mTopLayout;

    /**
     * Handles taps on any page's list. It reports ad clicks, ignores placeholders and treats the
     * divider as a refresh button. For real news it marks the row browsed, sends feedback and
     * opens the detail view, through a deep link or the host listener, then reports the click.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

            NewsAdapter adapter = mCategoryList.get(mCurrentCategoryIndex).getAdapter();
            final News news = (News) parent.getAdapter().getItem(position);
            // A null item is ignored before any reporting.
            if (news == null) {
                return;
            }
            // Ad clicks are reported with 2, before the placeholder check.
            if (news instanceof AdItem && mAdCacheManager != null) {
                mAdCacheManager.reportAd((AdItem) news, 2);
            }
            LogUtil.i.alwaysPrint(TAG, "OnItemClick the news layoutType is " + news.layoutType);
            if (news.defaultInfo) {
                return;
            }

            // Tapping the divider entry scrolls the current list to the top if needed, refreshes
            // it, and reports the tap.
            if (news.layoutType == 5) {
                final PullToRefreshListView listView = mCategoryList.get(mCurrentCategoryIndex).getListView();
                if (listView.getRefreshableView().getFirstVisiblePosition() == 0) {
                    listView.setRefreshing();
                }else {
                    listView.getRefreshableView().setSelection(0);
                    listView.setRefreshing();
                }

                if (mFrom == FROM_DI_SEARCH) {
                    AgnesTracker.getInstance().reportContentAction("PQ.4",
                            AgnesTracker.EventNames.CLICK, null, null, news.category, null,
                            mDefaultCategory.getChannel(), "PQ_4");
                } else {
                    AgnesTracker.getInstance().reportContentAction("YQ.4",
                            AgnesTracker.EventNames.CLICK, null, null, news.category, null,
                            mDefaultCategory.getChannel(), "YQ_4");
                }
                EventTracker.getInstance().reportNewsClick("w_refresh", mDefaultCategory.getChannel(),
                        news.category, 4, mFrom);

                return;
            }

            // The row is marked browsed at once, and the cache write runs on the worker.
            news.browsedStatus = 1;
            adapter.updateViewState((NewsAdapter.Holder) view.getTag(R.id.home_info_holder), news.browsedStatus);
            if (mWorkerHandler != null) {
                mWorkerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                            NewsCache.getInstance().updateBrowsedStatus(news);
                    }
                });
            }
            final String newsUrl = news.articleUrl;
            final boolean isAdvertisement = news.isAdvertisement;
            // The click type is "1" for news and "2" for ads.
            final String type = String.valueOf(!isAdvertisement ? 1 : 2);
            final FeedbackEvent feedbackEvent;
            if (!TextUtils.isEmpty(newsUrl)) {
                // Feedback is sent only for items with a feedback object. For channels ending in
                // "uc" it is built and handed to the detail page; otherwise it is posted now and
                // null is passed on.
                if (!TextUtils.isEmpty(news.feedbackObject)) {
                    if (mNewsChannel != null && mNewsChannel.endsWith("uc")) {
                        feedbackEvent = buildClickFeedbackEvent(mCurrentCategoryIndex, mCurrentCategoryIndex, "click",
                                mTouchRawX, mTouchRawY, adapter.getItemX(), adapter.getItemY(), news.feedbackObject);
                    } else {
                        reportClickNewsFlow(mCurrentCategoryIndex, mCurrentCategoryIndex, "click",
                                mTouchRawX, mTouchRawY, adapter.getItemX(), adapter.getItemY(), news.feedbackObject);
                        feedbackEvent = null;
                    }

                } else {
                    feedbackEvent = null;
                }
                LogUtil.e.print(TAG, "before notifyObservers OnItemClick news : " + System.currentTimeMillis());
                if (mOutSideListener != null) {
                    // With the skip option "news", a deep link intent with title, source, first
                    // image and URL is tried first. The host listener opens the detail page when
                    // no activity can handle it.
                    if ("news".equals(BrowserSetting.getInstance().getSkipDetailOption())) {
                        final Intent intent = new Intent();
                        final Uri uri = Uri.parse("teauinews://news/detail");
                        final String image = (news.imageList != null && news.imageList.size() > 0) ? news.imageList.get(0) : "";


                        intent.putExtra("title", news.title);
                        intent.putExtra("source", news.source);
                        intent.putExtra("image", image);
                        intent.putExtra("isAdvertisement", news.isAdvertisement);
                        intent.putExtra("isVideo", news.videoHomeStream);
                        intent.setData(uri);
                        intent.putExtra("uri", newsUrl);
                        intent.putExtra("appName", SystemUtil.getAppName(mActivity));
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(intent);
                        } else {
                            mOutSideListener.onOpenDetailPager(news, feedbackEvent);
                        }
                    } else {
                        mOutSideListener.onOpenDetailPager(news, feedbackEvent);
                    }
                }
                LogUtil.e.print(TAG, "after notifyObservers OnItemClick news : " + System.currentTimeMillis());
                if (mFrom == FROM_DI_SEARCH) {
                    AgnesTracker.getInstance().reportContentAction("PQ.1.1",
                            AgnesTracker.EventNames.CLICK, news.title, newsUrl, news.category, type,
                            mDefaultCategory.getChannel(), "PQ_1_1");
                } else {
                    AgnesTracker.getInstance().reportContentAction("YQ.1.1",
                            AgnesTracker.EventNames.CLICK, news.title, newsUrl, news.category, type,
                            mDefaultCategory.getChannel(), "YQ_1_1");
                }
                // Click details report 2 for ads and 1 for news.
                EventTracker.getInstance().reportNewsClickDetail("w_news_click", mDefaultCategory.getChannel(),
                        news.category, newsUrl, (isAdvertisement ? 2 : 1), mFrom);

            }
        }
    };
    /**
     * A top pull refreshes the current page, and a bottom pull loads more unless a load is already
     * running.
     */
    private PullToRefreshBase.OnRefreshListener2 mPullRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
            LogUtil.d.print("pullToRefreshListView", "onPullStartToRefresh2...");
            if (NewsFlowView.this.mUIHandler != null) {
                // The refresh runs later on the UI thread, in its own message.
                NewsFlowView.this.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String channel = mCategoryList.get(mCurrentCategoryIndex).getChannel();
                        long[] behotTimes = mCategoryList.get(mCurrentCategoryIndex).getBehotTimes();
                        String category = mCategoryList.get(mCurrentCategoryIndex).getCategory();
                        // A page needs a channel, a category and behot times before a request is
                        // built.
                        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(category) && behotTimes != null && behotTimes.length > 0) {
                            doRefresh(mCategoryList.get(mCurrentCategoryIndex), TYPE_OPEN_STREAM);
                        }

                        // On the default page of the default source, a pull also posts
                        // GuessTheMarketEvent to EventBus when a guess-the-market URL is stored.
                        if (mFrom == FROM_DEFAULT
                                && mCategoryList.get(mCurrentCategoryIndex).getCategory().equals(getDefaultCategory().getCategory())
                                && !TextUtils.isEmpty(BrowserSetting.getInstance().getGuessTheMarketUrl())) {
                            EventBus.getDefault().post(new GuessTheMarketEvent());
                        }
                    }
                });
            }
        }

        @Override
        public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
            LogUtil.d.print("pullToRefreshListView", "onPullEndToRefresh...");
            // mIsLoadingMore is set here as well as in doLoadMore.
            if (!mIsLoadingMore && mCategoryList.get(mCurrentCategoryIndex).getBehotTimes() != null) {
                LogUtil.d.print("pullToRefreshListView", "loadMore");
                loadMore(mCategoryList.get(mCurrentCategoryIndex));
                mIsLoadingMore = true;
            }
        }
    };

    /**
     * Loads more when scrolling stops at the last row, forwards scroll states to the fling
     * watcher, and switches the list to bottom-pull near its end.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Loads more when scrolling stops with the last row visible. mIsLoadingMore is set
                // here as well, so a second trigger before the request sets it is ignored.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !mIsLoadingMore && mCategoryList.get(mCurrentCategoryIndex).getBehotTimes() != null) {
                    LogUtil.d.print("pullToRefreshListView", "loadMore");
                    loadMore(mCategoryList.get(mCurrentCategoryIndex));
                    mIsLoadingMore = true;
                }
            }
            // Every scroll state change is forwarded to the fling watcher, whether or not a load
            // starts.
            if (mFlingWatcher != null) {
                mFlingWatcher.dispatchFlingState(scrollState);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Near the end of a scrolled list, the pull mode switches to bottom-pull unless the
            // last page was empty.
            if (view.getLastVisiblePosition() == totalItemCount - 1 && view.getFirstVisiblePosition() != 0) {
                if (mCategoryList.get(mCurrentCategoryIndex).getListView() != null && !mNoMoreData) {
                    mCategoryList.get(mCurrentCategoryIndex).getListView().setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        }
    };
    private ViewPager.OnPageChangeListener mPageChangerListener = new ViewPager.OnPageChangeListener() {
        // Offset from the previous onPageScrolled call, compared with the new one to infer drag
        // direction; it is -1 before the first call.
        private int lastOffsetPixels = -1;
        // True while the user's finger is dragging the pager.
        private boolean isDrag = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In strip mode the scroll strip follows the pager offset.
            if (!mIsMultiChannelMode && mCategoryWidget != null) {
                mCategoryWidget.setScrollStripOffset(position, positionOffset);
            }
            boolean dragLeft = false;
            boolean dragRight = false;
            // While the user is dragging, the direction is inferred from the pixel offset change.
            // The neighbour page in that direction is prepared early so its cached news is ready.
            if (isDrag) {
                if (lastOffsetPixels > positionOffsetPixels) {
                    dragLeft = true; // to left
                } else if (lastOffsetPixels < positionOffsetPixels) {
                    dragRight = true;
                } else if (lastOffsetPixels == positionOffsetPixels) {
                    dragLeft = false;
                    dragRight = false;

                }
            }
            // Example: on page 2, position 2 with pixels going from 100 to 150 is a drag to the
            // right and prepares page 3. Dragging toward page 1 reports position 1, which differs
            // from 2, so page 1 is prepared directly.
            int positionNew = position;
            // The offset's position equals the current index when dragging toward the next page.
            // Without movement nothing is prepared (-1).
            if (positionNew == mCurrentCategoryIndex) {
                if (dragRight) {
                    positionNew = positionNew + 1;
                } else if (dragLeft) {
                    positionNew = positionNew - 1;
                } else {
                    positionNew = -1;
                }
            }
            // Only an in-range page with no news yet is built, with PageIsScrolling true so its
            // auto refresh waits.
            if (positionNew >= 0 && positionNew < mCategoryList.size()) {
                if (mCategoryList.get(positionNew).getNewsList() == null
                        || mCategoryList.get(positionNew).getNewsList().size() == 0) {
                    buildCacheData(mCategoryList.get(positionNew),true);
                }
            }
            lastOffsetPixels = positionOffsetPixels;
            return;
        }

        @Override
        public void onPageSelected(int position) {
            // The selection bookkeeping runs only when the page really changes.
            if (mCurrentCategoryIndex != position) {
                if (mCategoryList.get(mCurrentCategoryIndex).getAdapter() != null) {
                    mCategoryList.get(mCurrentCategoryIndex).getAdapter().setSelected(false);
                }
                // The default page (index 0) keeps its Long.MAX_VALUE activity time, so it is
                // never recycled as stale.
                if (mCurrentCategoryIndex != 0) {
                    // The page being left gets the current time as its activity stamp, and
                    // recycleStaleCategories measures its age from it.
                    mCategoryList.get(mCurrentCategoryIndex).setTimestamp(System.currentTimeMillis());
                }
                //lazy loading current catagory data
                if (mCategoryList.get(position).getNewsList() == null
                        || mCategoryList.get(position).getNewsList().size() == 0) {
                    // The new page is built if it has no news, so its adapter exists for the calls
                    // below.
                    buildCacheData(mCategoryList.get(position),false);
                }

                addToAliveCategories(mCategoryList.get(position));
                recycleStaleCategories();

                // The new page's feedback is no longer delayed, and the page is selected and
                // redrawn.
                mCategoryList.get(position).getAdapter().setFeedbackDelay(false);
                mCategoryList.get(position).getAdapter().setSelected(true);
                mCategoryList.get(position).getAdapter().refreshUI();
                // The switch is posted as changechannel feedback with the old and new indexes,
                // before the index is updated.
                reportClickNewsFlow(mCurrentCategoryIndex,position,"changechannel",0,0,0,0,"");
                if (mIsMultiChannelMode) {
                    mTabsContainer.selectTab(position);
                } else {
                    mCategoryWidget.setCurrentTabButNotInvalidateScrollStrip(position);
                }
                // The worker re-checks this index against the current index before refreshing.
                // mCurrentCategoryIndex is set just after the message is sent.
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = position;
                message.setTarget(mWorkerHandler);
                message.sendToTarget();
                mCurrentCategoryIndex = position;
            }
            if (mCategoryList.get(mCurrentCategoryIndex).getListView() != null) {
                mCategoryList.get(mCurrentCategoryIndex).getListView().requestFocus();
            }

            if (mCategoryList != null) {
                if (mFrom == FROM_DI_SEARCH) {
                    AgnesTracker.getInstance().reportContentAction("PQ.1",
                            AgnesTracker.EventNames.EXPOSE, null, null, mCategoryList.get(position).getCategory(),
                            null, mCategoryList.get(position).getChannel(), "PQ_1");
                } else {
                    AgnesTracker.getInstance().reportContentAction("YQ.1",
                            AgnesTracker.EventNames.EXPOSE, null, null, mCategoryList.get(position).getCategory(),null,
                            mCategoryList.get(position).getChannel(), "YQ_1");
                }
                EventTracker.getInstance().reportNewsClick("w_switch", mCategoryList.get(position).getChannel(),
                        mCategoryList.get(position).getCategory(), 0, mFrom);

            }
            // Reads the selected category's cached news on the UI thread. For each ad, its
            // non-null exposuread1 and exposuread2 URLs are appended to its exposureAdList.
            List<News> newses = NewsCache.getInstance().loadNews(mCategoryList.get(position).getCategory());
            if (newses!=null && newses.size()>0){
                for (News news:newses){
                    if (news.isAdvertisement){

                        String exposureapi1 = news.exposuread1;
                        String exposureapi2 = news.exposuread2;

                        if (exposureapi1 != null ) {
                            news.exposureAdList.add(exposureapi1);
                        }
                        if (exposureapi2 != null) {
                            news.exposureAdList.add(exposureapi2);
                        }
                    }
                }
            }
            // Ad exposures on the page that is now current are reported.
            mCategoryList.get(mCurrentCategoryIndex).getAdapter().reportExposureAdvertisement();

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling and idle both end drag tracking.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDrag = true;
            } else {
                isDrag = false;
            }
        }
    };

    /**
     * Strip-mode tab taps. A new tab builds its page before switching; tapping the current tab
     * refreshes at the top or scrolls back to the top. Double taps are ignored.
     */
    private LeScrollStripTabWidget.OnTabClickListener mTabClickListener = new LeScrollStripTabWidget.OnTabClickListener() {
        @Override
        public void onClickTabChanged(int position) {
            buildCacheData(mCategoryList.get(position), false);
            mNewsViewPager.setCurrentItem(position);
        }

        @Override
        public void onClickTabNotChanged(int position) {
            PullToRefreshListView listView = mCategoryList.get(position).getListView();
            if (listView != null) {
                if (listView.getRefreshableView().getFirstVisiblePosition() == 0) {
                    listView.setRefreshing();
                } else {
                    listView.getRefreshableView().setSelection(0);
                }
            }
        }

        @Override
        public void onDoubleClickTabNotChanged(int position) {
        }
    };

    /**
     * mTopLayout must already be found, as init does before calling this.
     */
    public void updateTopLayoutVisibility() {
        if (mTopLayoutEnabled) {
            mTopLayout.setVisibility(VISIBLE);
        } else {
            mTopLayout.setVisibility(GONE);
        }
    }

    public void setTopLayoutEnable(boolean enabled) {
        mTopLayoutEnabled = enabled;
        updateTopLayoutVisibility();
    }

    /**
     * Always returns false.
     */
    public boolean isDismissTopicPKPopupWindow() {
        return false;
    }

    /**
     * Checks only the default source's first page, and only when that page has a topic PK pager
     * adapter. The popup held by that pager adapter is dismissed and cleared; if it holds none,
     * the news adapter's own popup is dismissed and cleared.
     */
    public void dismissTopicPKPopupWindow() {

        if (mCategoryList != null && mCategoryList.size() > 0) {
            if (NewsFlowView.this.mFrom == FROM_DEFAULT) {
                NewsAdapter adapter = mCategoryList.get(0).getAdapter();
                if (adapter != null) {
                    TopicPKHomeViewPagerAdapter topicPKHomeViewPagerAdapter = adapter.getmTopicPKHomeViewPagerAdapter();
                    if (topicPKHomeViewPagerAdapter != null) {
                        TopicPKPopupWindow topicPKPopupWindow = topicPKHomeViewPagerAdapter.getPopupWindow();
                        if (null != topicPKPopupWindow) {
                            if (topicPKPopupWindow.isShowing()) {
                                topicPKPopupWindow.dismiss();
                            }
                            topicPKHomeViewPagerAdapter.setPopupWindow((TopicPKPopupWindow) null);
                        } else {
                            if (adapter.getTopicPKPopupWindow() != null) {
                                if (adapter.getTopicPKPopupWindow().isShowing()) {
                                    adapter.getTopicPKPopupWindow().dismiss();
                                }
                                adapter.setTopicPKPopupWindow(null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Clears the receive-gold flag on every row of the current page and redraws it.
     */
    public void updataUI() {

        if (mCategoryList != null && mCategoryList.size() > 0) {
            List<News> newses = mCategoryList.get(getCurrentCategoryIndex()).getNewsList();
            if (newses != null && newses.size() > 0) {
                for (News news : newses) {
                    if (news.mIsShowReceiveGoldView)
                        news.mIsShowReceiveGoldView = false;
                }
            }
            NewsAdapter adapter = mCategoryList.get(getCurrentCategoryIndex()).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the guess-the-market URL on an I/O thread and stores it on the main thread, but only
     * when errno is 10000 and data is present. Errors are only logged. The subscription joins
     * NewsFlow's shared CompositeDisposable.
     */
    private void loadGuessTheMarketUrl() {
        Disposable disposable = TopicPkNetworkManager.getInstance().getGuessTheMarketData(
                BrowserSetting.getInstance().getLetoutiaoUserToken(), SystemUtil.getIMEI(mActivity))
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TopicDetailModel<GuessTheMarketModel>>() {
                               @Override
                               public void accept(TopicDetailModel<GuessTheMarketModel> guessTheMarketModel) throws Exception {
                                   // A missing model, any other errno or missing data keeps the
                                   // previously stored URL.
                                   if (guessTheMarketModel != null && guessTheMarketModel.errno == 10000 && guessTheMarketModel.data != null) {
                                       BrowserSetting.getInstance().setGuessTheMarketUrl(guessTheMarketModel.data.getUrl());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "loadGuessTheMarketUrl throwable :" + throwable.getMessage());
                            }
                        });
        NewsFlow.getCompositeDisposable().add(disposable);

    }


    /**
     * Paces the hot word rotation. setSwitcherContent creates it, and onDetach interrupts it.
     */
    private Thread mSwitcherThread;
    /**
     * Hot words shown in the search bar: at most 10 from a response, or just the search hint when
     * none are loaded. Writers take hotWordLock's write lock.
     */
    private ArrayList<String> mHotWordList = new ArrayList<>();
    /**
     * Next word to show. mHotWordHandler advances and wraps it, and the switcher thread's loop
     * condition reads it.
     */
    private int mIndex = 0;


    /**
     * Fetches hot words for the search bar unless mFrom is FROM_BIG_IMG. A "##_" marker in the
     * channel is removed, and the request is then for video hot words.
     */
    public void getHotWord() {

        if (mFrom != FROM_BIG_IMG) {

            String channel = "yidian";
            String type = "";
            // Example: "##_abc" becomes channel "abc" with type video. An empty channel falls back
            // to "yidian".
            if (TextUtils.isEmpty(mNewsChannel)) {
                channel = "yidian";
            } else if (mNewsChannel.contains("##_")) {
                type = "video";
                channel = mNewsChannel.replace("##_", "");
            } else {
                channel = mNewsChannel;
            }

            // A request is made only when the search switch is on for that channel.
            boolean searchSwitch = BrowserSetting.getInstance().getSearchSwitch(channel);
            if (searchSwitch) {
                // The URL is the api2 base plus "?from=<channel>&api=hotword", with "&ctype=video"
                // added for video channels.
                StringBuffer hotWorderUrl = new StringBuffer(DataManager.getInstance().getApi2Url());
                hotWorderUrl.append("?from=" + channel + "&api=hotword");
                if (!TextUtils.isEmpty(type)) {
                    hotWorderUrl.append("&ctype=" + "video");
                }
                Log.i(TAG,this+";mNewsChannel=" + mNewsChannel
                        +";hotWordUrl="+hotWorderUrl.toString());
                StringRequest request = NetworkUpdateTaskUtils.buildStringRequestExt(hotWorderUrl.toString(), null, mFrom, "/api/v1/Api2my",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "getHotWord.onResponse():" + response);
                                HotWordParser hotWordParser = new HotWordParser();
                                List<String> hotWordList = hotWordParser.parseHotWords(response);
                                // Lists of 6 or fewer words are ignored. Longer lists replace the
                                // current words, and at most the first 10 are kept.
                                if (hotWordList.size() > 6) {
                                    try{
                                        hotWordLock.writeLock().lock();
                                        mHotWordList.clear();
                                        // Example: 15 words keep the first 10, 8 words keep all 8,
                                        // and 6 or fewer are discarded before this point.
                                        int validSize = Math.min(hotWordList.size(), 10);
                                        mHotWordList.addAll(hotWordList.subList(0, validSize));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally {
                                        hotWordLock.writeLock().unlock();
                                    }
                                   // The copy in BrowserSetting is updated only when the list was
                                   // replaced.
                                   BrowserSetting.getInstance().setHotWordList(mHotWordList);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i(TAG, "getHotWord.onErrorResponse():" + error.toString());
                            }
                        });
                request.setShouldCache(false);
                NetworkManager.getInstance().getVolleyRequestQueue().add(request);
            }
        }

    }


    /**
     * Guards mHotWordList across the threads that touch it. Reads in the hot word handler take the
     * read lock, and additions and clears take the write lock.
     */
    private ReentrantReadWriteLock hotWordLock = new ReentrantReadWriteLock();

    /**
     * Installs the TextSwitcher's view factory and starts the thread that paces word changes. init
     * calls it once, 2000 ms after setup.
     */
    public void setSwitcherContent() {
        mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Each switcher child is a single-line, end-ellipsised 14 sp TextView, centred
                // vertically.
                TextView appName = new TextView(getContext());
                appName.setSingleLine();
                appName.setEllipsize(TextUtils.TruncateAt.END);
                appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                Log.i(TAG, "makeView mHotWordList.size()=" + mHotWordList.size());

                appName.setTextColor(getContext().getColor(R.color.search_switch_text));

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                appName.setLayoutParams(params);

                return appName;
            }
        });

        // Adds the search hint when no words are loaded. It then asks the UI handler to rotate the
        // hot word every 4 s while mIndex is below the list size.
        mSwitcherThread = new Thread() {
            @Override
            public void run() {
                if (!isInterrupted()) {
                    Log.i(TAG, "TextSwitcher.mHotWordList.size()=" + mHotWordList.size() + ";NewsFlowView=" + NewsFlowView.this);
                    if (mHotWordList.size() == 0 && mActivity != null) {
                        try{

                            hotWordLock.writeLock().lock();
                            // The hint is added only when no words exist. The search bar click
                            // handler removes it again before opening search.
                            mHotWordList.add(mActivity.getString(R.string.search_hint_text));
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            hotWordLock.writeLock().unlock();
                        }
                        // The stored copy in BrowserSetting is written from the UI thread.
                        ThreadUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BrowserSetting.getInstance().setHotWordList(mHotWordList);
                            }
                        });
                    }
                    if (mHotWordList != null) {
                        // Example with three words: a message every 4000 ms shows indexes 0, 1 and
                        // 2, then the handler wraps mIndex to 0, so the loop keeps running. With
                        // one word, mIndex goes from 0 to 1 and wraps back to 0 at once.
                        while (mIndex < mHotWordList.size()) {
                        // The lock is on the thread object itself, so no other code is excluded by
                        // it.
                        synchronized (this){
                            // SystemClock.sleep waits the full 4000 ms even when the thread is
                            // interrupted.
                            SystemClock.sleep(4000);
                            if (mHotWordHandler != null) {
                                mHotWordHandler.sendEmptyMessage(NEW_HOT_WORD);
                            }
                        }
                        }
                    }
                }
            }
        };
        mSwitcherThread.start();
    }

    /**
     * Created when the view is constructed, on that thread's looper, so word changes reach
     * mSwitcher on that thread. onDetach clears its queue and sets it to null.
     */
    Handler mHotWordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_HOT_WORD:
                    // Shows the word at mIndex, wrapping by list size. setText animates when there
                    // are several words, and setCurrentText shows a single word without animation.
                    if (mHotWordList.size() != 0) {
                        try{
                            hotWordLock.readLock().lock();
                            // The modulo keeps the read in range even if the list shrank since
                            // mIndex was last wrapped.
                            mCurrentHotWord = mHotWordList.get(mIndex % mHotWordList.size());
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            hotWordLock.readLock().unlock();
                        }

                        // The current word is also stored in BrowserSetting for other screens.
                        BrowserSetting.getInstance().setCurrentHotWord(mCurrentHotWord);
                        if (mHotWordList.size() > 1) {
                            mSwitcher.setText(mCurrentHotWord);
                        } else {
                            mSwitcher.setCurrentText(mCurrentHotWord);
                        }
                        mIndex++;
                        // The index wraps to 0 at the list size, so it stays within 0..size-1.
                        if (mIndex == mHotWordList.size()) {
                            mIndex = 0;
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The top layout starts visible. setTopLayoutEnable changes this flag and re-applies the
     * visibility.
     */
    private boolean mTopLayoutEnabled = true;

    private int logoClickCount;

    /**
     * Fetches the home topic on an I/O thread through RetryWithTime(3, 2000), then stores it in
     * the database as the single row with id 1, which insertOrReplace overwrites each time. It
     * also updates the server-to-local time bias. The final main-thread consumer does nothing;
     * only errors and completion are logged, after a 5-second delay.
     */
    private void subscribeHomeTopic(final NewsItem categoryItem){
        Disposable disposable = TopicPkNetworkManager.getInstance().getHomeTopic()
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .retryWhen(new RetryWithTime(3, 2000))
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<HomeTopicModel<List<HomeTopicData>>>() {

                    @Override
                    public void accept(HomeTopicModel<List<HomeTopicData>> refreshRecommendModel) throws Exception {
                        // The database write runs on the I/O scheduler inside doOnNext, before the
                        // delay.
                        HomeTopicDao homeTopicDao = DaoManager.getInstance().getDaoSession().getHomeTopicDao();
                        HomeTopic homeTopic = new HomeTopic();
                        homeTopic.setId(1L);
                        homeTopic.setErrno(refreshRecommendModel.errno);
                        homeTopic.setData(refreshRecommendModel.data);
                        homeTopic.setCurrent_time(refreshRecommendModel.current_time);
                        homeTopic.setTotal_amount(refreshRecommendModel.total_amount);
                        homeTopicDao.insertOrReplace(homeTopic);
                        Log.e(TAG, "save hometopic to database in doRefresh");
                        // The server time is in seconds. The bias in ms is server time × 1000
                        // minus local now, so 1000 s against a local 999500 ms gives 500.
                        NewsAdapter.sTopicPkSeverLocalTimeBias = refreshRecommendModel.current_time * 1000 - System.currentTimeMillis();
                    }
                }).onTerminateDetach()
                .delay(5, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeTopicModel<List<HomeTopicData>>>() {
                               @Override
                               public void accept(HomeTopicModel<List<HomeTopicData>> refreshRecommendModel) throws Exception {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "in doRefresh, refresh recomand list error :" + throwable.getMessage());
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.d(TAG, "in doRefresh, refresh complete");
                            }
                        });
        // Added to NewsFlow's shared CompositeDisposable, like the other subscriptions in this
        // view.
        NewsFlow.getCompositeDisposable().add(disposable);
    }

}

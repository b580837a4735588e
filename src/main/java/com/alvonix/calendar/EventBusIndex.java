/*
 * Maps each subscriber class to the names, event types and thread modes of its handler methods, so
 * EventBus can build subscriptions from this table. The table is filled once in the static
 * initializer and only read after that. getSubscriberInfo answers by exact class lookup. Classes
 * that are not listed get null, and EventBus then finds their handlers its own way. Adding or
 * renaming a handler in a listed class means editing its entry here.
 */
package com.alvonix.calendar;

import com.alvonix.calendar.event.FeedBackEvent;
import com.alvonix.calendar.event.GuideEventChange;
import com.alvonix.calendar.event.LoadStateEvent;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.account.UserInfoActivity;
import com.alvonix.calendar.module.calendar.CalendarFragment;
import com.alvonix.calendar.module.calendar.PermissionEvent;
import com.alvonix.calendar.module.calendar.festival.ConventionActivity;
import com.alvonix.calendar.module.calendar.festival.event.ExpendAndFolderEvent;
import com.alvonix.calendar.module.event.OnEventsChangeEvent;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.follow.FollowStateChangeEvent;
import com.alvonix.calendar.module.follow.recommend.RecommendFragment;
import com.alvonix.calendar.module.guide.GuidePage;
import com.alvonix.calendar.module.homepage.ui.StarPageActivity;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.module.homepage.ui.view.AlbumExpandEvent;
import com.alvonix.calendar.module.homepage.ui.view.RemindCustomContainer;
import com.alvonix.calendar.module.homepage.ui.view.RemindPlayTime;
import com.alvonix.calendar.module.homepage.ui.view.RemindTVCustomContainer;
import com.alvonix.calendar.module.homepage.ui.view.RemindVarietyCustomContainer;
import com.alvonix.calendar.module.homepage.ui.view.tv.EpisodeSelectEvent;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietyEpisodeSelectEvent;
import com.alvonix.calendar.module.mine.MineFragment;
import com.alvonix.calendar.module.search.KeywordChangeEvent;
import com.alvonix.calendar.module.search.OnResultClickEvent;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.module.search.SearchResultFragment;
import com.alvonix.calendar.module.setting.SettingActivity;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.widget.SubscribeGoEvent;
import com.alvonix.upgrade.event.CheckUpgradeInfoEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Precomputed EventBus subscriber index so registration skips reflective method lookup. Each
 * entry's method name and event class must match a method of that subscriber, or registration of
 * that class fails.
 */
public class EventBusIndex implements SubscriberInfoIndex {

  /**
   * Keyed by the exact subscriber class object. The map is written only during class
   * initialization, which the language completes before any other thread can see the class, so
   * later reads need no locking.
   */
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {

    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    // The true flag tells EventBus to also check the superclass for subscriber methods.
    putIndex(new SimpleSubscriberInfo(RemindTVCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowStateChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", OnEventsChangeEvent.class),
    }));

    // The three remind containers each list the same two handler names for the same two event
    // types. Each entry is separate, so a rename in one container touches only that container's
    // entry.
    putIndex(new SimpleSubscriberInfo(RemindVarietyCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowStateChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", OnEventsChangeEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(RemindCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowStateChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", OnEventsChangeEvent.class),
    }));

    // Six handlers, each for a different event type. Without a thread mode argument,
    // SubscriberMethodInfo defaults to ThreadMode.POSTING, so these run on whichever thread posts
    // the event.
    putIndex(new SimpleSubscriberInfo(CalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", OnEventsChangeEvent.class),
            new SubscriberMethodInfo("onFollowStateChange", FollowStateChangeEvent.class),
            new SubscriberMethodInfo("onRemindTimeRefresh", RemindPlayTime.class),
            new SubscriberMethodInfo("onAccountChangeEvent", AccountEvent.class),
            new SubscriberMethodInfo("onSettingChange", SettingChangeEvent.class),
            new SubscriberMethodInfo("onPermissionEvent", PermissionEvent.class),
    }));

    // Several classes listen for AccountEvent under different method names, onAccountChangeEvent
    // here and onAccountEvent elsewhere. Each entry must use its own class's spelling.
    putIndex(new SimpleSubscriberInfo(RecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", AccountEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", AccountEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", AccountEvent.class),
    }));

    // ThreadMode.MAIN makes EventBus deliver AccountEvent to this handler on the Android main
    // thread, even when the event is posted from a background thread. EventBus takes the mode from
    // this entry.
    putIndex(new SimpleSubscriberInfo(UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", AccountEvent.class, ThreadMode.MAIN),
    }));

    putIndex(new SimpleSubscriberInfo(ConventionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExpendAndFolderEventChanged", ExpendAndFolderEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(FollowButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowStateChangeEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(VarietyPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEpisodeEventChanged", VarietyEpisodeSelectEvent.class),
    }));

    // One entry can mix modes. For example, a CheckUpgradeInfoEvent posted from a worker thread
    // reaches onCheckVersion on the main thread. A SettingChangeEvent posted from the same thread
    // runs onSettingChange on that worker thread.
    putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", AccountEvent.class),
            new SubscriberMethodInfo("onSettingChange", SettingChangeEvent.class),
            new SubscriberMethodInfo("onCheckVersion", CheckUpgradeInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedBackEventChanged", FeedBackEvent.class, ThreadMode.MAIN),
    }));

    putIndex(new SimpleSubscriberInfo(GuidePage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGuideEventChange", GuideEventChange.class),
    }));

    putIndex(new SimpleSubscriberInfo(StarPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlbumEventChanged", AlbumExpandEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(TvPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEpisodeEventChanged", EpisodeSelectEvent.class),
    }));

    // goToSubscribe does not follow the on- naming of the other handlers. The index matches by the
    // literal string, so it must stay exactly as the method is declared.
    putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", AccountEvent.class),
            new SubscriberMethodInfo("goToSubscribe", SubscribeGoEvent.class),
    }));

    // The main-thread mode means onLoadStateChanged runs on the main thread whichever thread posts
    // the LoadStateEvent.
    putIndex(new SimpleSubscriberInfo(FeedbackActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadStateChanged", LoadStateEvent.class, ThreadMode.MAIN),
    }));

    // SearchResultFragment and SearchActivity subscribe to different search events. A keyword
    // change reaches only the fragment, and a result click reaches only the activity.
    putIndex(new SimpleSubscriberInfo(SearchResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeywordChange", KeywordChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", OnEventsChangeEvent.class),
    }));

    putIndex(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResultClick", OnResultClickEvent.class),
    }));

  }

  /**
   * One entry per class; a second putIndex for the same class replaces the first.
   */
  private static void putIndex(SubscriberInfo info) {
    // The key is the class that was passed as the first SimpleSubscriberInfo argument. For
    // example, the first entry is stored under RemindTVCustomContainer.class.
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  /**
   * EventBus calls this with the classes it scans while a subscriber registers.
   */
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // A subclass of a listed class is a different key, so it also gets null here.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    // A null result tells EventBus this index has nothing for the class, and it then locates that
    // class's handlers without the index.
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}

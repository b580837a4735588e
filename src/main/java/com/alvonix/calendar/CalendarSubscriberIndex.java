/*
 * Builds a fixed lookup table that tells EventBus which handler methods each listed activity,
 * fragment or view class has, so registration can read them from here instead of scanning that
 * class by reflection. The static block creates one SimpleSubscriberInfo per subscriber class.
 * Each entry holds an array of SubscriberMethodInfo records: a handler method name, its single
 * event parameter type and, optionally, a ThreadMode. putIndex stores each entry keyed by its
 * class. After class initialization the map is only read, and getSubscriberInfo returns the entry
 * for an exact class or null.
 */
package com.alvonix.calendar;

import com.alvonix.calendar.event.CheckEvent;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.event.MediaStateEvent;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.NoteChangeEvent;
import com.alvonix.calendar.event.NoteSyncEvent;
import com.alvonix.calendar.event.AccountChangedEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.event.TextChangeEvent;
import com.alvonix.calendar.event.CalendarEvent;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.note.data.BgMusic;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index: maps each subscriber class to its handler methods. */
public class CalendarSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the concrete subscriber Class, and lookups compare Class objects exactly.
     * EventBus's finder asks again for each superclass as it walks up the hierarchy, so a class
     * inherits handlers through its parent's own entry, not through its own.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created first so every putIndex call below has a map to write into. The static block
        // runs once during class initialization, so the table is complete before getSubscriberInfo
        // can be reached. HashMap ordering does not matter because entries are only ever fetched
        // by key.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Handler methods are named by string. EventBus later resolves each one on the subscriber
        // class by name and parameter type, so renaming a handler or changing its parameter
        // without editing the string here makes registration of that class fail.
        // onSubscribeStateChange has no ThreadMode, so it uses the library default POSTING and
        // runs on whichever thread posted the event; onStateChangeEvent is handed to the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.TrafficSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
        }));

        // FeedbackActivity is indexed for a single event type, LoadStateEvent, and its handler
        // runs on the main thread whatever thread posted it.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.setting.feedback.FeedbackActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadStateChanged", com.alvonix.calendar.event.LoadStateEvent.class, ThreadMode.MAIN),
        }));

        // Thread modes are chosen per method, not per class. Here account events run on the
        // posting thread, while feedback events are moved to the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.mine.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
            new SubscriberMethodInfo("onFeedBackEventChanged", com.alvonix.calendar.event.FeedBackEvent.class, ThreadMode.MAIN),
        }));

        // FollowChangeEvent is also listed for the other recommend pages, CategoryTvPage,
        // CalendarFragment and FollowButton. One posted FollowChangeEvent therefore reaches every
        // registered instance of each of them.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.recommend.page.RecommendPageEFollow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
        }));

        // BirthdayActivity is the only AlarmEntry subscriber in this table that asks for
        // ThreadMode.MAIN. Every other onEventChange(AlarmEntry) entry runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.remind.BirthdayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class, ThreadMode.MAIN),
        }));

        // A view class is indexed the same way as an activity; it receives AlarmEntry only while
        // one of its instances is registered on the bus.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.female.FemaleMenstrualRemindView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        // Both handlers are main-thread. A lock or account event posted from a worker thread is
        // queued to the main thread before NoteListFragment sees it.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLockChangeEvent", com.alvonix.calendar.event.LockChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // The handlers and modes match TrafficSubscribeActivity. It still needs its own entry
        // because the map is keyed by exact class, and sharing an array would not remove that
        // need.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.LaughSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
        }));

        // Each string must match the declared method name character for character, including
        // onConstellstionChecked as written. It can only change together with the method in
        // ConstellationSubscribeActivity and in every other entry that lists it.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.ConstellationSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onConstellstionChecked", com.alvonix.calendar.event.ConstellationCheckedEvent.class),
        }));

        // CategoryTvPage uses the same FollowChangeEvent handler as the recommend pages, delivered
        // on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.recommend.page.CategoryTvPage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
        }));

        // MineToolsFragment lists nine handlers. Four of them (check, feedback, game punch and
        // state change) run on the main thread, and the other five run on the posting thread. Each
        // distinct event type adds one subscription for the registered instance, so removing a
        // line here stops that event reaching the fragment.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.mine.MineToolsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
            new SubscriberMethodInfo("onCheckEventChange", CheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFeedBackEventChanged", com.alvonix.calendar.event.FeedBackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
            new SubscriberMethodInfo("updateGamePunchSuccess", com.alvonix.calendar.event.GamePunchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResult", com.alvonix.calendar.module.game.PayResultEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onFemaleSettingChange", com.alvonix.calendar.event.FemaleSettingEvent.class),
        }));

        // The entry for ConstellationCalendarFragment below repeats these nine handlers with the
        // same modes. Adding a handler to one fragment means editing only that fragment's entry.
        // PermissionItem serves as an event type here, so any posted PermissionItem is delivered
        // to onPermissionEvent.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.AlmanacCalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
            new SubscriberMethodInfo("onPermissionEvent", com.alvonix.calendar.module.calendar.PermissionItem.class),
            new SubscriberMethodInfo("onGuideMaskEvent", com.alvonix.calendar.event.GuideMaskEvent.class),
            new SubscriberMethodInfo("onConstellstionChecked", com.alvonix.calendar.event.ConstellationCheckedEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        // Account changes reach DailyTestPastActivity on the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.dailytest.DailyTestPastActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // Same handler list as AlmanacCalendarFragment. Because lookups use the exact class, each
        // fragment needs its own key even with identical contents.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.constellation.ConstellationCalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
            new SubscriberMethodInfo("onPermissionEvent", com.alvonix.calendar.module.calendar.PermissionItem.class),
            new SubscriberMethodInfo("onGuideMaskEvent", com.alvonix.calendar.event.GuideMaskEvent.class),
            new SubscriberMethodInfo("onConstellstionChecked", com.alvonix.calendar.event.ConstellationCheckedEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        // RecommendPage shares the FollowChangeEvent handler name with RecommendPageEFollow and
        // RecommendPageAFollow, but each has its own entry.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.recommend.page.RecommendPage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
        }));

        // Login results delivered as AccountEvent are handled on the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.account.WechatLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // TvPageActivity takes EpisodeEvent through onEpisodeEventChanged. VarietyPageActivity
        // uses the same name with a different event type.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.TvPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEpisodeEventChanged", com.alvonix.calendar.module.homepage.ui.view.tv.EpisodeEvent.class),
        }));

        // Stationery download progress goes to this fragment on the main thread.
        // NoteStationeryFragment and CategoryStationeryActivity subscribe to the same
        // DownloadStationeryEvent.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.StationeryFullPreviewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStationeryEvent", com.alvonix.calendar.event.DownloadStationeryEvent.class, ThreadMode.MAIN),
        }));

        // FemaleRemindView takes both AlarmEntry and AccountEvent on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.female.FemaleRemindView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.guide.GuidePage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGuideEventChange", com.alvonix.calendar.event.GuideEventChange.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.remind.BirthdayListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        // Delivery matches the posted object's class. With EventBus's default event inheritance,
        // objects whose class extends CalendarEvent also reach onLoadStateBack, on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadStateBack", CalendarEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.HealthSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
        }));

        // The event type lives in a separate upgrade package. Every class literal in this static
        // block is loaded as the block runs, so all listed classes must be present when the index
        // is initialized.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.setting.about.AboutActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckVersion", com.alvonix.upgrade.event.CheckUpgradeInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteStationeryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStationeryEvent", com.alvonix.calendar.event.DownloadStationeryEvent.class, ThreadMode.MAIN),
        }));

        // DailyTestSubscribeActivity, HealthSubscribeActivity and LotterySubscribeActivity each
        // list only onSubscribeStateChange, on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.DailyTestSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.gametab.GameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // All five handlers run on the main thread. Note, sync, download and lock updates posted
        // from background work are handed over before NoteDetailsActivity touches them.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLockChangeEvent", com.alvonix.calendar.event.LockChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoteChangeEvent", NoteChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadMusicEvent", com.alvonix.calendar.event.DownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoteSyncEvent", NoteSyncEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // FemaleSettingEvent is handled here by onFemaleEventChange. MineToolsFragment uses
        // onFemaleSettingChange and FemaleAnalyseFragment uses onEventChange for the same type,
        // because each name must match that class's own method.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.female.FemaleCalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
            new SubscriberMethodInfo("onPermissionEvent", com.alvonix.calendar.module.calendar.PermissionItem.class),
            new SubscriberMethodInfo("onGuideMaskEvent", com.alvonix.calendar.event.GuideMaskEvent.class),
            new SubscriberMethodInfo("onFemaleEventChange", com.alvonix.calendar.event.FemaleSettingEvent.class),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        // Media state changes reach PersonalizationRecycleView on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.view.PersonalizationRecycleView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMediaStateChange", MediaStateEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.almanac.FortuneInfoSettings.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTextChangeEvent", TextChangeEvent.class),
        }));

        // CalendarView and BaseView each have their own onSettingChangeEvent entry. An exact-class
        // key means neither entry is returned when the other class is looked up.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.month.CalendarView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSettingChangeEvent", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
        }));

        // Names are matched with case, so OnMusicChange keeps its capital O. BgMusic objects are
        // posted directly as events and handled on the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteMusicActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadMusicEvent", com.alvonix.calendar.event.DownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("OnMusicChange", BgMusic.class, ThreadMode.MAIN),
        }));

        // The largest entry has fourteen handlers. Five of them (account, state change, game
        // punch, weather card share and drink) run on the main thread, and the rest run on the
        // posting thread. Any event type listed here, such as WeatherCardShareEvent or
        // RemindChangedEvent, reaches this fragment for every registered instance.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.CalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
            new SubscriberMethodInfo("onRemindTimeRefresh", com.alvonix.calendar.module.homepage.ui.view.RemindChangedEvent.class),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
            new SubscriberMethodInfo("onPermissionEvent", com.alvonix.calendar.module.calendar.PermissionItem.class),
            new SubscriberMethodInfo("onGuideMaskEvent", com.alvonix.calendar.event.GuideMaskEvent.class),
            new SubscriberMethodInfo("onConstellstionChecked", com.alvonix.calendar.event.ConstellationCheckedEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("updateGamePunchSuccess", com.alvonix.calendar.event.GamePunchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResult", com.alvonix.calendar.module.game.PayResultEvent.class),
            new SubscriberMethodInfo("weatherCardShare", com.alvonix.calendar.module.calendar.weather.WeatherCardShareEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        // RemindVarietyCustomContainer, RemindTVCustomContainer and RemindCustomContainer each
        // pair onFollowEventChanged with onEventChange, both on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.view.RemindVarietyCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        // The event type is String. Every String posted on this bus, from any sender, is delivered
        // to OnComprehendChange on the main thread while the activity is registered.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.NoteComprehendActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnComprehendChange", String.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.RankActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChange", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // TagAction objects act as events for expanding and folding; they reach ConventionActivity
        // on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.festival.ConventionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExpendAndFolderEventChanged", com.alvonix.calendar.module.calendar.festival.event.TagAction.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.ShareSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        // AccountEvent and AccountChangedEvent are separate types with separate handlers, both run
        // on the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.ReLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChange", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReLoginNotMatch", AccountChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.follow.FollowButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.search.SearchResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeywordChange", com.alvonix.calendar.module.search.KeywordEvent.class),
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        // Unlike AlmanacCalendarFragment, ConstellationCalendarFragment, FemaleCalendarFragment
        // and CalendarFragment, this entry lists no onSettingChange handler for
        // ElderCalendarFragment.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.ElderCalendarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPermissionEvent", com.alvonix.calendar.module.calendar.PermissionItem.class),
            new SubscriberMethodInfo("onGuideMaskEvent", com.alvonix.calendar.event.GuideMaskEvent.class),
            new SubscriberMethodInfo("onConstellstionChecked", com.alvonix.calendar.event.ConstellationCheckedEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResult", com.alvonix.calendar.module.game.PayResultEvent.class),
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        // RemindAndRecommendSetting reacts only to SettingChangeEvent, on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.mine.RemindAndRecommendSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.GameSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
        }));

        // SearchActivity receives ResultClickEvent. SearchResultFragment above receives
        // KeywordEvent and AlarmEntry.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.search.SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResultClick", com.alvonix.calendar.module.search.ResultClickEvent.class),
        }));

        // Both handlers take AccountEvent on the main thread, so each posted AccountEvent invokes
        // both methods on the same UserInfoActivity instance.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.account.UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.view.RemindTVCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.month.BaseView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSettingChangeEvent", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
        }));

        // WeekRowViewPager and MonthViewPager list the same two posting-thread handlers for
        // AlarmEntry and SettingChangeEvent.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.month.WeekRowViewPager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.StarPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlbumEventChanged", com.alvonix.calendar.module.homepage.ui.view.AlbumChangedEvent.class),
        }));

        // RemindFragment and ElderRemindActivity share this pair of posting-thread handlers.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.remind.RemindFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.StepSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onStateChangeEvent", StateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.recommend.page.RecommendPageAFollow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStateChange", FollowChangeEvent.class),
        }));

        // Account changes run on the main thread, while PayResultEvent stays on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.game.GameMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResult", com.alvonix.calendar.module.game.PayResultEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.month.MonthViewPager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onSettingChange", com.alvonix.calendar.module.setting.SettingChangeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.LotterySubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.note.ui.CategoryStationeryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStationeryEvent", com.alvonix.calendar.event.DownloadStationeryEvent.class, ThreadMode.MAIN),
        }));

        // LoginActivity, WechatLoginActivity and NoteSettingActivity each take AccountEvent only,
        // on the main thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.account.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // DrinkEvent runs on the main thread here, as it does in every other DrinkEvent entry in
        // this table.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.order.DrinkSubscribeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSubscribeStateChange", SubscribeStateEvent.class),
            new SubscriberMethodInfo("onDrinkEvent", com.alvonix.calendar.module.calendar.drink.DrinkEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.view.RemindCustomContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEventChanged", FollowChangeEvent.class),
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.setting.SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
        }));

        // The handler name matches TvPageActivity's, but the event type is VarietyStub. The name
        // and type are paired per class, so the two entries are independent.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.homepage.ui.VarietyPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEpisodeEventChanged", com.alvonix.calendar.module.homepage.ui.view.variety.VarietyStub.class),
        }));

        // goToSubscribe has no ThreadMode, so a SubscribeGoEvent runs it on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("goToSubscribe", com.alvonix.calendar.widget.SubscribeGoEvent.class),
        }));

        // onEventChange here takes FemaleSettingEvent, not AlarmEntry. EventBus finds the method
        // by name and parameter type together, so the same name can carry different types in
        // different classes.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.female.FemaleAnalyseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", FemaleSettingEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.remind.ElderRemindActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChange", AlarmEntry.class),
            new SubscriberMethodInfo("onAccountEvent", com.alvonix.calendar.module.account.AccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.follow.recommend.RecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountChangeEvent", com.alvonix.calendar.module.account.AccountEvent.class, ThreadMode.MAIN),
        }));

        // Location updates reach WeatherContainerFragment on the main thread. This is the last
        // entry built before the map is used.
        putIndex(new SimpleSubscriberInfo(com.alvonix.calendar.module.calendar.weather.WeatherContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLocationEvent", com.alvonix.calendar.module.calendar.weather.LocationEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is read from the info itself, so a key and its entry cannot disagree. A second entry
     * for the same class would replace the first, as HashMap.put does.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus's method finder calls this for the class being registered and again for each
     * superclass it walks to. This implementation does a single exact-class map lookup with no
     * fallback of its own.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A plain get with no writes, so the table is never changed after initialization.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null means this class has no entry. EventBus then finds that class's handlers by
            // reflection, so an unindexed subscriber still registers.
            return null;
        }
    }
}

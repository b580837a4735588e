/*
 * Lists the calls CalendarPresenter makes to show its loads. The presenter calls them only while
 * its view is an implementation of this interface, and network results arrive on the main thread.
 * Many setters take null, or -1, to hide their card, either for other days than today or after a
 * failed load.
 */
package com.alvonix.calendar.module.calendar;

import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.spring.SpringTravel;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link CalendarPresenter} shows its loads on: the home calendar (CalendarFragment) and
 * the almanac calendar (AlmanacCalendarFragment) share the presenter.
 */
public interface CalendarHomeView {

    /**
     * Holiday rest and work marks, taken from the cached scheme in CalendarDataManager.
     */
    void setSchemeDates(List<MCalendar> dates);

    void setFestivals(List<Festival> festivals);

    /**
     * The events whose time overlaps the selected day; the list is empty, not null, when there are
     * none.
     */
    void showSchedule2(List<Event> events);

    void setAlmanacDay(AlmanacDay day);

    void setCardItems(List<CardItem> cardItems);

    void setConstellation(Constellation constellation);

    void setTrafficRestriction(TrafficRestriction restriction);

    void setLotteryData(LotteryHomeData data);

    void setHealthData(ArrayList<Health> healths);

    /**
     * The card is hidden when both are -1.
     */
    void setStepData(long step, long goal);

    void setGameData(GameOrderInfo orderInfo);

    void setDailyTestData(DailyTest test);

    void setLaughData(ArrayList<LaughArticle.Article> articles);

    void setShareData(ShareListInfo data);

    void setAlmanacAd(AlmanacCardAd cardAd);

    void setHomeAd(JumpInfo jumpInfo);

    void setMarqueeData(ArrayList<JumpInfo> jumpInfos);

    void setTaobaoEntrance(TaobaoEntranceEntity entity);

    /**
     * Null when the server has no icon for today; otherwise the first icon of its list.
     */
    void setThemeIcon(JumpInfo info);

    /**
     * Called only with a non-empty image, and with "float" as from.
     */
    void showFloatAd(String imgUrl, String adUrl, String from);

    void setSpringTravel(SpringTravel travel);

    void setMovieFollows(List<Movie> follows);

    void setTvFollows(List<TV> follows);

    void setVarietyFollows(List<Variety> follows);

    void setStarCategory(Category<Star> categories);

    void setMovieRecommends(Category<Movie> category);

    void setTvRecommends(Category<TV> category);

    void setVarietyRecommends(Category<Variety> category);

    void setStarRecommends(List<Star> stars);

    /**
     * cityName is the located district, or the city when no district came back.
     */
    void setWeatherDetail(WeatherDetailDTO data, String cityName);

    void loadWeather2(boolean loadWeather);

    void onDrinkDataSuccess(List<DrinkSettingEntity> drinkData);

    void onDrinkDataFail();

    void onDrinkNoLogin();

    /**
     * Called when an orders refresh ends, whether it succeeded or failed.
     */
    void refreshSections();

    void removeModeTips();

    /**
     * The presenter's permission guide passes false here.
     */
    void requestLocation(boolean manualRequest);

    void requestLocationPermission();

    /**
     * check is true until markNotifyTipShown has stored the tip as shown.
     */
    void scheduleNotifyTip(boolean check);

    void showRightCheckDialog();
}

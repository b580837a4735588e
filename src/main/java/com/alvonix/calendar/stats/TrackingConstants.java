/*
 * Supplies the fixed strings used for analytics reporting. Event identifiers are top-level
 * constants. Event-type names come from the tracker library's EventType enum. Label values and
 * parameter keys sit in nested holder classes. Three static lookups turn integer codes into label
 * text. No mutable state is shared and no call order is required. The literal fields are
 * compile-time constants, EventTypeNames gets its values when that nested class is first
 * initialized, and calendarTypeLabel queries the analytics channel on every call.
 */
package com.alvonix.calendar.stats;

import com.letv.tracker2.enums.EventType;
import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Every top-level field is a static final String set from a literal, so each is a compile-time
 * constant that javac copies into the class files that read it. After changing a value, recompile
 * those callers or they keep the old text.
 */
public class TrackingConstants {

    //广告
    public static final String canlCardAdReq="CanlCardAdReq";
    public static final String canlCardAdExp="CanlCardAdExp";
    /**
     * The value ends in ExpF while the Java name spells out ExpFail. The float and splash failure
     * constants use the same shortened suffix in their values.
     */
    public static final String canlCardAdExpFail="CanlCardAdExpF";
    public static final String canlCardAdClk="CanlCardAdClk";
    /**
     * Only the card and splash ad families have a 501 constant; the float ad family ends with its
     * click entry.
     */
    public static final String canlCardAd501Error="CanlCardAd501";
    /**
     * All four float ad values begin with FoatAd rather than FloatAd, so text searches for these
     * identifiers must use the value's spelling, not the field name's.
     */
    public static final String floatAdReq="FoatAdReq";
    public static final String floatAdExp="FoatAdExp";
    public static final String floatAdExpFail="FoatAdExpF";
    public static final String floatAdClk="FoatAdClk";

    /**
     * From here the identifiers are grouped loosely by screen. Most values end in Exp or Clk, but
     * several end in other words, such as Total, Status, Set, Data or Num.
     */
    public static final String canlExp="CanlExp";
    public static final String canlSquExp="CanlSquExp";
    public static final String canlSquClk="CanlSquClk";
    /**
     * This pair is distinct from canlAlmAdExp and canlAlmAdClk declared much further down; both
     * families share the CanlAlm prefix but carry different values.
     */
    public static final String canlAlmExp="CanlAlmExp";
    public static final String canlAlmClk="CanlAlmClk";
    public static final String canlSubExp="CanlSubExp";
    public static final String homeShowExp="HomeShowExp";
    public static final String canlRcmdExp="CanlRcmdExp";
    public static final String homeStarRcmdExp="HomeStarRcmdExp";
    public static final String homeMovieRcmdExp="HomeMovieRcmdExp";
    /**
     * Java names write Tv while the values write TV, here and in the other TV identifiers. The
     * values are case-sensitive strings, so the upper-case form is the one that appears in the
     * data.
     */
    public static final String homeTvRcmdExp="HomeTVRcmdExp";
    /**
     * More Remind...Clk identifiers are declared in later groups rather than here: Bir, Banner,
     * Anniv, DM, Np, Search, set, OPcal and FOPcal.
     */
    public static final String remindExp="RemindExp";
    public static final String remindShdClk="RemindShdClk";
    public static final String remindToDolstClk="RemindtoDolstClk";
    public static final String remindBtdClk="RemindBtdClk";
    public static final String remindFestivalClk="RemindFestivalClk";
    public static final String remindAcClk="RemindAcClk";
    /**
     * The splash family mirrors the card ad family above, with request, Exp, ExpF failure, click
     * and 501 entries.
     */
    public static final String splashAdReq="SplashAdReq";
    public static final String splashAdExp="SplashAdExp";
    public static final String splashAdExpFail="SplashAdExpF";
    public static final String splashAdClk="SplashAdClk";
    public static final String splashAd501Error="SplashAd501";
    public static final String dauFrom="Daufrom";


    /**
     * Each content kind gets its own Exp entry in the DailyRcmd family. Star, movie and show each
     * have More and Refresh clicks. TV has only a More click, and only movie has a time click.
     */
    public static final String dailyRcmdExp="DailyRcmdExp";
    public static final String rcmdPicExp = "RcmdPicExp";
    public static final String dailyRcmdStarExp="DailyRcmdStarExp";
    public static final String dailyRcmdStarMoreClk="DailyRcmdStarMoreClk";
    public static final String dailyRcmdStarRefreshClk="DailyRcmdStarRefreshClk";
    public static final String dailyRcmdMovieExp="DailyRcmdMovieExp";
    public static final String dailyRcmdMovietimeClk="DailyRcmdMovietimeClk";
    public static final String dailyRcmdMovieMoreClk="DailyRcmdMovieMoreClk";
    public static final String dailyRcmdMovieRefreshClk="DailyRcmdMovieRefreshClk";
    public static final String dailyRcmdShowExp="DailyRcmdShowExp";
    public static final String dailyRcmdShowMoreClk="DailyRcmdShowMoreClk";
    public static final String dailyRcmdShowRefreshClk="DailyRcmdShowRefreshClk";
    public static final String dailyRcmdTvExp="DailyRcmdTVExp";
    public static final String dailyRcmdTvMoreClk="DailyRcmdTVMoreClk";
    public static final String festivalCardExp="FestivalCardExp";
    public static final String festivalCardClk="FestivalCardClk";
    public static final String festivalDetailExp="FestivalDetailExp";
    /**
     * These two values end in Total rather than Exp or Clk, so they break the suffix pattern of
     * the surrounding identifiers.
     */
    public static final String consTotal="ConsTotal";
    public static final String unfollowTotal="UnfollowTotal";


    public static final String movTicketClk="MovTicketClk";
    public static final String ticketCardExp="TicketCardExp";
    public static final String ticketCardClk="TicketCardClk";
    /**
     * Setting and cancelling are recorded as separate identifiers, for both the ticket reminder
     * and the lock-screen button, rather than as one identifier with a state parameter.
     */
    public static final String btnTicketRemdClk="BtnTicketRemdClk";
    public static final String btnTicketRemdCancelClk="BtnTicketRemdCancelClk";
    public static final String btnLockscreenClk="BtnLockscreenClk";
    public static final String btnLockscreenCancelClk="BtnLockscreenCancelClk";
    public static final String bookingExp="BookingExp";
    public static final String btnTicketClk="BtnTicketClk";
    public static final String pushExp="PushExp";
    public static final String pushClk="PushClk";
    public static final String homeScenceCardExp="HomeScenceCardExp";
    public static final String homeScenceCardClk="HomeScenceCardClk";
    public static final String homeWeatherCardExp="HomeWeatherCardExp";
    public static final String homeWeatherCardClk="HomeWeatherCardClk";

    public static final String topIconClk="TopIconClk";
    public static final String loginExp="LoginExp";
    public static final String weChatClk="WeChatClk";
    public static final String btnWeChatLoginClk="BtnWeChatLoginClk";
    public static final String seachExp="SeachExp";
    public static final String btnSeachClk="BtnSeachClk";
    /**
     * The value carries no Exp or Clk suffix.
     */
    public static final String userStatus="UserStatus";
    public static final String splsExp="SplsExp";
    public static final String  guidePageExp = "GuidePageExp";
    public static final String remindBirClk="RemindBirClk";

    public static final String userCenterExp="UserCenterExp";
    public static final String userCenterRemdringClk="UserCenterRemdringClk";
    public static final String conslstExp="ConslstExp";
    public static final String conslstTabExp="ConslstTabExp";
    /**
     * The star, movie, TV and show screens each have their own Exp identifier. Movie and TV add a
     * separate More-page Exp.
     */
    public static final String starExp="StarExp";
    public static final String movieRcmdDlgExp="MovieRcmdDlgExp";
    /**
     * Movie, TV and show each follow the same pair of a Dlg Exp entry followed by a Set entry.
     */
    public static final String movieRcmdSet="MovieRcmdSet";
    public static final String movieMoreExp="MovieMoreExp";
    public static final String movieExp="MovieExp";
    public static final String tvMoreExp="TVMoreExp";
    public static final String tvExp="TVExp";
    public static final String tvRcmdDlgExp="TVRcmdDlgExp";
    public static final String tvRcmdSet="TVRcmdSet";
    /**
     * Only TV and show have Anthology clicks, Video Exp and Clk entries and a Rcmd Exp entry; the
     * movie identifiers include none of these.
     */
    public static final String tvAnthologyClk="TVAnthologyClk";
    public static final String tvVideoExp="TVVideoExp";
    public static final String tvVideoClk="TVVideoClk";
    public static final String tvRcmdExp="TVRcmdExp";
    public static final String showExp="ShowExp";
    public static final String showRcmdDlgExp="ShowRcmdDlgExp";
    public static final String showRcmdSet="ShowRcmdSet";
    public static final String showAnthologyClk="ShowAnthologyClk";
    public static final String showVideoExp="ShowVideoExp";
    public static final String showVideoClk="ShowVideoClk";
    public static final String showRcmdExp="ShowRcmdExp";
    public static final String evtRcmdExp="EvtRcmdExp";
    public static final String starWorkMoreExp="StarWorkMoreExp";
    /**
     * There is one click identifier per tab: recommend, star, variety, TV play and film. Their
     * values spell TVplay with an upper-case TV.
     */
    public static final String tabRecommendClk = "TabRecommendClk";
    public static final String tabStarClk ="TabStarClk";
    public static final String tabVarietyClk = "TabVarietyClk";
    public static final String tabTvplayClk ="TabTVplayClk";
    public static final String tabFilmClk = "TabFilmClk";
    /**
     * This pairs with guidePageExp declared earlier. The pGuidePageExp and pGuidePageClk constants
     * further down are separate identifiers with a P prefix.
     */
    public static final String guidePageClk="GuidePageClk";
    public static final String starPlay="StarPlay";

    /**
     * The voice group holds two Exp identifiers and an audition button entry whose value has no
     * Exp or Clk suffix.
     */
    public static final String voiceExp="VoiceExp";
    public static final String voicePlazaExp="VoicePlazaExp";
    public static final String btnAudition="BtnAudition";
    public static final String evtRcmdExpDup ="EvtRcmdExp";
    public static final String kyRtCrbtClk="KyRtCRBTClk";

    /**
     * Several declarations from here on have extra spaces after String, which does not affect the
     * values.
     */
    public static final String  screenLockContentExp ="ScreenLockContentExp";
    public static final String  screenLockClosetExp ="ScreenLockClosetExp";
    public static final String  fingerFaceUnlockExp ="FingerFaceUnlockExp";
    public static final String  remindBannerClk ="RemindBannerClk";
    public static final String  remindAnnivClk ="RemindAnnivClk";
    public static final String  remindDmClk ="RemindDMClk";
    public static final String  remindNpClk ="RemindNpClk";
    public static final String  birthdayExp ="BirthdayExp";
    /**
     * More HomeNp identifiers appear in the note block below: delete confirm, search, Ls, Cf, Lp,
     * back, the Set group and sign.
     */
    public static final String  homeNpEventClk ="HomeNpEventClk";
    public static final String  homeNpAddClk ="HomeNpAddClk";
    public static final String  homeNpExp ="HomeNpExp";
    public static final String  homeNpNumExp ="HomeNpNumExp";
    public static final String  homeNpDeleteClk ="HomeNpDeleteClk";

    //铃声统计
    public static final String clickSystemBellTab="click_system_bell_tab__starcalendar"; //点击系统铃声tab
    public static final String exposeSystemBell="expose_system_bell__starcalendar";//展示系统铃声tab页列表
    public static final String clickSystemBellSet="click_system_bell_set__starcalendar";//点击系统铃声设置
    public static final String clickRecommendBellTab="click_Recommend_bell_tab__starcalendar";//点击推荐铃声tab
    public static final String exposeRecommendBell="expose_Recommend_bell__starcalendar";//展示推荐铃声tab页列表
    public static final String clickRecommendBellSet="click_Recommend_bell_set__starcalendar";//点击推荐铃声设置
    public static final String clickLocalBellTab="click_local_bell_tab__starcalendar";//点击本地铃声tab
    public static final String exposeLocalBell="expose_local_bell__starcalendar";//展示本地铃声tab页列表
    public static final String clickLocalBellSet="click_local_bell_set__starcalendar";//点击本地铃声设置

    /**
     * The ListHuangli group has one list-level Exp, Exp entries for its grid and banner, and a Clk
     * entry for each element.
     */
    public static final String listHuangliExp = "ListHuangliExp";
    public static final String listHuangliGridExp = "ListHuangliGridExp";
    public static final String listHuangliBannerExp = "ListHuangliBannerExp";
    public static final String listHuangliGridClk = "ListHuangliGridClk";
    public static final String listHuangliBannerClk = "ListHuangliBannerClk";
    public static final String listHuangliVTextsClk = "ListHuangliVTextsClk";
    public static final String listHuangliFortuneClk = "ListHuangliFortuneClk";
    public static final String listHuangliMarriageClk = "ListHuangliMarriageClk";

    /**
     * The value ends in Data rather than Exp or Clk.
     */
    public static final String mailAccountData = "MailAccountData";

    public static final String topIconBootPageExp = "TopIconBootPageExp";
    public static final String topIconBootPageClk = "TopIconBootPageClk";

    /**
     * The share value is the bare word Share with no suffix, and starBaikeSlideNum ends in Num.
     */
    public static final String soulWordsExp ="SoulWordsExp";
    public static final String share ="Share";
    public static final String starBaikeExp ="StarBaikeExp";
    public static final String starBaikeSlideNum ="StarBaikeSlideNum";
    public static final String starTabExp ="StarTabExp";
    public static final String starWorksClk ="StarWorksClk";

    /**
     * The rename input box's Exp and Clk entries are declared further down, beside the add input
     * box entries, so the three rename identifiers are not adjacent.
     */
    public static final String npCmRenameInputBoxAcc ="NpCMRenameInputBoxAcc";
    public static final String npCmEditClk ="NpCMEditClk";
    public static final String npCmDeleteExp ="NpCMDeleteExp";
    public static final String npCmDeleteClk ="NpCMDeleteClk";
    public static final String npDetailsPageExp ="NpDetailsPageExp";
    /**
     * Java names write Dp, Crbt and Prev, while the values write DP, CRBT and PREV in capitals.
     */
    public static final String npDpMusicClk = "NpDPMusicClk";
    public static final String npDpMusicCardExp = "NpDPMusicCardExp";
    public static final String npDpCrbtClk = "NpDPCRBTClk";
    public static final String npDpPrevClk = "NpDPPREVClk";
    public static final String npDpNextClk = "NpDPNextClk";
    public static final String npDpVoiceClk = "NpDPVoiceClk";
    public static final String npDpVoicePlayClk = "NpDPVoicePlayClk";
    public static final String npDpVoiceReRunClk = "NpDPVoiceReRunClk";
    public static final String npDpVoiceInformantClk = "NpDPVoiceInformantClk";
    public static final String npDpVoiceCloseClk = "NpDPVoiceCloseClk";
    public static final String npDpDeleteClk = "NpDPDeleteClk";
    /**
     * The delete flow has a popup Exp followed by a confirm click; the share flow below follows
     * the same popup-then-click shape.
     */
    public static final String npDeletePopupExp = "NpDeletePopupExp";
    public static final String npDeleteConfirmClk = "NpDeleteConfirmClk";
    public static final String npShareClk = "NpShareClk";
    /**
     * After the share popup Exp come separate clicks for each share target, a picture entry and a
     * preview close.
     */
    public static final String npSharePopupExp = "NpSharePopupExp";
    public static final String npShareWechatClk = "NpShareWechatClk";
    public static final String npShareWechatFcClk = "NpShareWechatFCClk";
    public static final String npSharePicDClk = "NpSharePicDClk";
    public static final String npSharePreCloseClk = "NpSharePreCloseClk";
    public static final String npDpMoreSetClk = "NpDPMoreSetClk";
    public static final String npMovetofolderClk = "NpMovetofolderClk";
    public static final String homeNpDeleteConfirmClk = "HomeNpDeleteConfirmClk";
    public static final String homeNpSearchClk = "HomeNpSearchClk";
    public static final String homeNpLsDeleteExp = "HomeNpLsDeleteExp";
    public static final String homeNpLsDeleteConfirmClk = "HomeNpLsDeleteConfirmClk";
    public static final String homeNpCfClk = "HomeNpCFClk";
    public static final String homeNpLpBbExp = "HomeNpLpBbExp";
    public static final String homeNpLpBbClk = "HomeNpLpBbClk";
    public static final String homeNpLpCbClk = "HomeNpLpCbClk";
    public static final String homeNpLpSelectAllClk = "HomeNpLpSelectAllClk";
    public static final String homeNpBackExp = "HomeNpBackExp";
    /**
     * The npEdit family covers the editor's own Exp plus back, add, more, picture and skin clicks.
     * The more, picture and skin entries each have a matching Set click.
     */
    public static final String npEditExp = "NpEditExp";
    public static final String npEditBackClk = "NpEditBackClk";
    public static final String npEditAddClk = "NpEditAddClk";
    public static final String npEditMoreClk = "NpEditMoreClk";
    public static final String npEditMoreSetClk = "NpEditMoreSetClk";
    public static final String npEditPicClk = "NpEditPicClk";
    public static final String npEditPicSetClk = "NpEditPicSetClk";
    public static final String npEditSkinClk = "NpEditSkinClk";
    public static final String npEditSkinSetClk = "NpEditSkinSetClk";
    /**
     * The npCm family has an Exp, an add click and add input box Exp, Clk and Acc entries. Rename
     * input box entries follow the same Exp, Clk and Acc shape.
     */
    public static final String npCmExp = "NpCMExp";
    public static final String npCmAddClk = "NpCMAddClk";
    public static final String npCmAddInputBoxExp = "NpCMAddInputBoxExp";
    public static final String npCmAddInputBoxClk = "NpCMAddInputBoxClk";
    public static final String npCmAddInputBoxAcc = "NpCMAddInputBoxAcc";
    public static final String npCmRenameInputBoxExp = "NpCMRenameInputBoxExp";
    public static final String npCmRenameInputBoxClk = "NpCMRenameInputBoxClk";
    public static final String npEditReturnConformClk = "NpEditReturnConformClk";
    public static final String npEditNetworkErrorExp = "NpEditNetworkErrorExp";
    public static final String homeNotepadExp = "HomeNotepadExp";
    public static final String homeAddClk = "HomeAddClk";
    public static final String homeViewSwitchClk = "HomeViewSwitchClk";
    public static final String remindSearchClk = "RemindSearchClk";
    public static final String birthdayHousekeeperExp = "BirthdayHousekeeperExp";
    /**
     * Each birthday card has its own click identifier. Separate click identifiers follow for the
     * two blessing-sending routes.
     */
    public static final String orderBirthdayCakeCardClk = "OrderBirthdayCakeCardClk";
    public static final String sendFlowersCardClk = "SendFlowersCardClk";
    public static final String sendBlessingsCardClk = "SendBlessingsCardClk";
    public static final String messageBlessingsClk = "MessageBlessingsClk";
    public static final String weChatBlessingsClk = "WeChatBlessingsClk";
    public static final String birthdayShare = "BirthdayShare";
    /**
     * Both the fortune-on-screen and the user center grid elements come as Exp and Clk pairs.
     */
    public static final String fortuneOnScreenExp = "FortuneOnScreenExp";
    public static final String fortuneOnScreenClk = "FortuneOnScreenClk";
    public static final String userCenterGridExp = "UserCenterGridExp";
    public static final String userCenterGridClk = "UserCenterGridClk";

    public static final String versionWizzardClk = "VersionWizzardClk";
    public static final String settingClk = "SettingClk";
    public static final String pushSwitchClk = "PushSwitchClk";

    public static final String birthdayAddExp = "BirthdayAddExp";


    /**
     * The HomeNpSet entries are one click per option on the set menu: the menu itself, lock,
     * remind and feedback.
     */
    public static final String homeNpSetClk = "HomeNpSetClk";
    public static final String homeNpSetLockClk = "HomeNpSetLockClk";
    public static final String homeNpSetRemindClk = "HomeNpSetRemindClk";
    public static final String homeNpSetFeedbackClk = "HomeNpSetFeedbackClk";
    public static final String npLockClk = "NpLockClk";
    public static final String npTopClk = "NpTopClk";
    public static final String npEditClk = "NpEditClk";
    public static final String npEditCheckBoxClk = "NpEditCheckBoxClk";
    public static final String npEditFontClk = "NpEditFontClk";
    public static final String npEditFontSetClk = "NpEditFontSetClk";
    public static final String constellationClk = "ConstellationClk";
    public static final String npEditSaveClk = "NpEditSaveClk";
    public static final String npEditDateClk = "NpEditDateClk";
    public static final String npEditRemarkClk = "NpEditRemarkClk";
    /**
     * The BGM values are written in capitals, like DP above, while the Java names use Bgm.
     */
    public static final String npEditBgmClk = "NpEditBGMClk";
    public static final String npEditOacClk = "NpEditOACClk";
    /**
     * The date popup flow has an Exp for the popup plus separate clicks for confirming and for the
     * display option.
     */
    public static final String npEditDatePopupExp = "NpEditDatePopupExp";
    public static final String npEditDateConformClk = "NpEditDateConformClk";
    public static final String npEditDateDisplayClk = "NpEditDateDisplayClk";
    /**
     * The remark list has one Exp and a click for each of its ancient, modern and foreign choices,
     * plus delete and save clicks.
     */
    public static final String npEditRemarkListExp = "NpEditRemarkListExp";
    public static final String npEditRemarkAncientClk = "NpEditRemarkAncientClk";
    public static final String npEditRemarkModernClk = "NpEditRemarkModernClk";
    public static final String npEditRemarkForeignClk = "NpEditRemarkForeignClk";
    public static final String npEditRemarkDeleteClk = "NpEditRemarkDeleteClk";
    public static final String npEditRemarkSaveClk = "NpEditRemarkSaveClk";
    /**
     * The BGM list flow has a list click, recommend and local source clicks, a select click and a
     * save click.
     */
    public static final String npEditBgmListClk = "NpEditBGMListClk";
    public static final String npEditBgmRecommendClk = "NpEditBGMRecommendClk";
    public static final String npEditBgmLocalClk = "NpEditBGMLocalClk";
    public static final String npEditBgmSelectClk = "NpEditBGMSelectClk";
    public static final String npEditBgmSaveClk = "NpEditBGMSaveClk";
    public static final String npEditReturnPopupExp = "NpEditReturnPopupExp";
    public static final String screenHotWordsClk = "ScreenHotWordsClk";
    /**
     * The value writes clk in lower case on the ranking share click below, unlike the Clk used
     * elsewhere.
     */
    public static final String findRankingExp = "FindRankingExp";
    public static final String shareRankingClk = "ShareRankingclk";
    public static final String homeNpSignClk = "HomeNpSignClk";
    public static final String findMedalExp = "FindMedalExp";
    public static final String homeFindExp = "HomeFindExp";
    public static final String homeStoreExp = "HomeStoreExp";
    public static final String homeFlowAdExp = "HomeFlowAdExp";
    public static final String homeFlowAdClk = "HomeFlowAdClk";
    public static final String homeWeatherExp = "HomeWeatherExp";
    public static final String stepMedalExp = "StepMedalExp";
    public static final String stepShareClk = "StepShareClk";
    /**
     * The function subscription identifiers span a center page Exp, a button click, and home Exp
     * and Clk entries.
     */
    public static final String functionSubscriptionCenterExp = "FunctionSubscriptionCenterExp";
    public static final String homeFunctionExp = "HomeFunctionExp";
    public static final String btnFunctionSubscriptionClk = "BtnFunctionSubscriptionClk";
    public static final String functionExp = "FunctionExp";
    public static final String homeFunctionClk = "HomeFunctionClk";
    public static final String stepModuleExp = "StepModuleExp";
    public static final String stepModuleHardwareExp = "StepModuleHardwareExp";
    public static final String weatherPushExp = "WeatherPushExp";
    /**
     * The 1Y family carries its tag in the middle of each value, for example Home1YExp and
     * Payment1YClk, not at the start.
     */
    public static final String home1YExp = "Home1YExp";
    public static final String login1YClk = "Login1YClk";
    public static final String payment1YClk = "Payment1YClk";
    public static final String paymentResult1YExp = "PaymentResult1YExp";
    public static final String myRecord1YExp = "MyRecord1YExp";
    public static final String detailedRulesExp = "DetailedRulesExp";
    /**
     * The note login and password identifiers split into a login screen with cancel and confirm,
     * password modify and close, an unlock Exp, forgot-password and re-login clicks, and a success
     * Exp.
     */
    public static final String npLoginExp = "NpLoginExp";
    public static final String npPasswordModifyClk = "NpPasswordModifyClk";
    public static final String npLoginCancelClk = "NpLoginCancelClk";
    public static final String npLoginConfirmClk = "NpLoginConfirmClk";
    public static final String npPasswordCloseClk = "NpPasswordCloseClk";
    public static final String npUnlockExp = "NpUnlockExp";
    public static final String npForgotPasswordClk = "NpForgotPasswordClk";
    public static final String npReLoginClk = "NpReLoginClk";
    public static final String npPasswordSuccessExp = "NpPasswordSuccessExp";
    public static final String npRemindClk = "NpRemindClk";
    public static final String npRemindConfirmClk = "NpRemindConfirmClk";
    /**
     * Most NpLPS identifiers use NpLPS in their values, but npLetterPageStoreClk spells its words
     * out in full.
     */
    public static final String npLetterPageStoreClk = "NpLetterPageStoreClk";
    public static final String npLpsHomeExp = "NpLPSHomeExp";
    public static final String npLpsCategoryExp = "NpLPSCategoryExp";
    public static final String npLpsMyExp = "NpLPSMyExp";
    public static final String npLpsErrorExp = "NpLPSErrorExp";
    public static final String npLpsGetClk = "NpLPSGetClk";
    public static final String npLpsPreviewClk = "NpLPSPreviewClk";
    public static final String npLpsPreviewExp = "NpLPSPreviewExp";
    public static final String npLpsNamePreviewExp = "NpLPSNamePreviewExp";
    public static final String npLpsCategoryTypeClk = "NpLPSCategoryTypeClk";
    public static final String npLpsDeleteClk = "NpLPSDeleteClk";

    public static final String notificationClk = "NotificationClk";
    /**
     * The forbidden car number entries form one Exp and Clk pair.
     */
    public static final String forbiddenCarNumExp = "ForbiddenCarNumExp";
    public static final String forbiddenCarNumClk = "ForbiddenCarNumClk";

    public static final String screenHotWordsExp = "ScreenHotWordsExp";
    public static final String passtestExp ="PasttestExp";
    public static final String aWeChatClk ="AWeChatClk";
    public static final String pushRegister = "pushRegister";

    /**
     * The CalGirl identifiers cover setup, symptom and mood clicks, data and remind screens,
     * remind tabs and feed entries.
     */
    public static final String calWeatherCityClk = "CalWeatherCityClk";
    public static final String calWeatherSetClk = "CalWeatherSetClk";
    public static final String calGirlSetExp = "CalGirlSetExp";
    public static final String calGirlSetSuccessClk = "CalGirlSetSuccessClk";
    public static final String calGirlComeClk = "CalGirlComeClk";
    public static final String calGirlSymptomClk = "CalGirlSymptomClk";
    public static final String calGirlMoodClk = "CalGirlMoodClk";
    public static final String calGirlDataExp = "CalGirlDataExp";
    public static final String calGirlRemindExp = "CalGirlRemindExp";
    public static final String calGirlRemindTabClk = "CalGirlRemindTabClk";
    /**
     * Turning a reminder event on and turning it off are reported as two separate identifiers, not
     * one identifier with a state.
     */
    public static final String calGirlRemindEventOnClk = "CalGirlRemindEventOnClk";
    public static final String calGirlRemindEventOffClk = "CalGirlRemindEventOffClk";
    public static final String calGirlMyPageSetSuccessClk = "CalGirlMyPageSetSuccessClk";
    /**
     * The value has no Exp or Clk suffix.
     */
    public static final String userStepNumber = "UserStepNumber";
    public static final String remindsetClk = "RemindsetClk";
    public static final String calGirlFeedExp = "CalGirlFeedExp";
    public static final String calGirlFeedClk = "CalGirlFeedClk";
    public static final String weekdayExp = "WeekdayExp";
    public static final String eventcolorClk = "EventcolorClk";
    public static final String eventsclClk = "EventsclClk";
    public static final String homeLedBannerExp = "HomeLedBannerExp";
    public static final String homeLedBannerClk = "HomeLedBannerClk";
    public static final String userCenterOpLocExp = "UserCenterOpLocExp";

    public static final String dailyRecordClk = "DailyRecordClk";
    public static final String share1YwxClk = "share1YwxClk";
    public static final String share1YwxqClk = "share1YwxqClk";

    /**
     * The Pcal identifiers span share, home Exp, set and preview. The RemindOPcal and RemindFOPcal
     * clicks below belong to the reminder screen.
     */
    public static final String sharePcalClk = "SharePcalClk";
    public static final String homePcalExp = "HomePcalExp";
    public static final String setPcalClk = "SetPcalClk";
    public static final String previewPcalClk = "PreviewPcalClk";
    public static final String questionnaireExp = "QuestionnaireExp";
    public static final String questionnaireOkClk = "QuestionnaireOKClk";
    public static final String remindOPcalClk = "RemindOPcalClk";
    public static final String remindFOPcalClk ="RemindFOPcalClk";
    public static final String zjTabClk = "ZjTabClk";
    public static final String  listConstellationExp="ListConstellationExp";

    public static final String  canlAlmAdExp="CanlAlmAdEXP";
    public static final String  canlAlmAdClk="CanlAlmAdClk";

    public static final String event1YExp = "Event1YExp";
    public static final String event1YClk = "Event1YClk";
    public static final String pGuidePageExp = "PGuidePageExp";
    public static final String pGuidePageClk = "PGuidePageCLK";

    /**
     * Only the Find tab has both Exp and Clk; News and Games have just an Exp.
     */
    public static final String tabFindExp = "TabFindExp";
    public static final String tabFindClk = "TabFindClk";
    public static final String tabNewsExp = "TabNewsExp";
    public static final String tabGamesExp = "TabGamesExp";

    /**
     * The test identifiers are Exp entries for the problem, answer and checked screens.
     */
    public static final String testproblemExp = "TestproblemExp";
    public static final String  testanswerExp = "TestanswerExp";
    public static final String icheckedExp = "IcheckedExp";
    public static final String userCenterOpLocClk = "UserCenterOpLocClk";

    public static final String oncequicExp = "OncequicExp";
    public static final String myselfqClk = "MyselfqClk";
    public static final String oncesuccAdd = "OncesuccAdd ";

    public static final String  homeTaobaoExp = "HomeTaobaoExp";
    public static final String  homeTaobaoClk = "HomeTaobaoClk";

    public static final String  taobaoflowExp = "TaobaoflowExp";
    public static final String  taobaoflowClk = "TaobaoflowClk";

    public static final String bindWeChatClk = "BindWeChatClk";
    public static final String loginPopupClk = "LoginPopupClk";

    /**
     * Unlike the other constants, these call EventType's toString() when this nested class is
     * initialized, so they are not compile-time constants. Their text is whatever the tracker
     * library's enum returns at run time, and they cannot be used as case labels in a switch on
     * strings.
     */
    public static final class EventTypeNames {
        // track2 EventType
        public static final String sendEventType = EventType.Send.toString();
        /**
         * Only EXPOSE and CLICK use upper-case field names; the other three follow the
         * ...EventType naming. All five are derived the same way.
         */
        public static final String EXPOSE = EventType.Expose.toString();
        public static final String CLICK = EventType.Click.toString();
        public static final String glideEventType = EventType.Glide.toString();
        public static final String addEventType = EventType.Add.toString();
    }

    /**
     * Despite the class name, this holder mixes page names, ad source codes, on/off and first-time
     * flags, share targets and login methods. Most values are Chinese display text; a few are
     * short ASCII codes such as H5, PUSH, push and MV.
     */
    public static final class PageLabels {
        /**
         * The seven upper-case fields hold Chinese page names: notepad home, air travel, bus
         * travel, front line, ringtone, star news and works.
         */
        public static final String NOTE = "记事本首页";
        public static final String FLIGHT = "飞机出行";
        public static final String BUS = "汽车出行";
        public static final String NEWS = "最前线";
        public static final String MUSIC = "铃声";
        public static final String STAR = "明星动态";
        public static final String ALBUM = "作品";

        // 通用的属性值等 label
        public static final String h5Label = "H5";
        /**
         * birthdayLabel and lunarLabel sit in the common-value group, and eventTypeLabel below
         * returns birthdayLabel for event type 2.
         */
        public static final String birthdayLabel = "生日";
        public static final String lunarLabel = "农历";
        /**
         * These four source values are lower-case ASCII codes, unlike the Chinese labels around
         * them.
         */
        public static final String gdtSource = "gdt";
        public static final String tuiaSource = "tuia";
        public static final String ownSource = "own";
        public static final String toutiaoSource = "toutiao";

        /**
         * eventTypeLabel returns one of these four labels, or birthdayLabel, depending on the
         * event's type code.
         */
        public static final String scheduleLabel = "日程";
        public static final String todoLabel = "待办";
        public static final String countdownLabel = "倒数日";
        public static final String anniversaryLabel = "纪念日";

        public static final String movieLabel = "电影";
        public static final String tvLabel = "电视剧";
        public static final String varietyLabel = "综艺";
        public static final String trainTravelLabel = "火车出行";
        public static final String movieTicketLabel = "电影票";
        public static final String concertLabel = "演唱会";
        public static final String creditCardLabel = "信用卡";
        public static final String loanLabel = "贷款";

        /**
         * These four cover follow, star, movie and TV recommendations on the calendar home page;
         * the matching variety label, calHomeVarietyRcmdLabel, is declared further down.
         */
        public static final String calHomeFollowLabel = "日历首页我的关注";
        public static final String calHomeStarRcmdLabel = "日历首页明星推荐";
        public static final String calHomeMovieRcmdLabel = "日历首页电影推荐";
        public static final String calHomeTvRcmdLabel = "日历首页电视剧推荐";
        /**
         * Login success and failure are two label values, to be used where an outcome is reported
         * as text.
         */
        public static final String loginSuccessLabel = "登录成功";
        public static final String loginFailLabel = "登录失败";

        /**
         * PUSH here and push further down are different case-sensitive strings, so each is a
         * separate label.
         */
        public static final String PUSH = "PUSH";
        public static final String homePageLabel = "首页";
        public static final String starRcmdLabel = "星推荐";
        public static final String starMorePageLabel = "明星更多页";
        public static final String movieMorePageLabel = "电影更多页";
        public static final String tvMorePageLabel = "电视剧更多页";
        public static final String varietyMorePageLabel = "综艺更多页";
        public static final String followListPageLabel = "关注列表页";
        public static final String scheduleListPageLabel = "日程列表页";
        public static final String todoListPageLabel = "代办列表页";
        public static final String bacListPageLabel = "BAC列表页";
        public static final String topIconClkLabel = "顶部icon点击";

        /**
         * This means swipe down. The combined labels further down append the same word to a
         * calendar name.
         */
        public static final String swipeDownLabel = "下滑";

        public static final String todayQuoteLabel = "今日寄语";
        public static final String wechatFriendLabel = "微信好友";
        public static final String wechatMomentsLabel = "微信朋友圈";
        public static final String starPhotoLabel = "明星美图";
        public static final String starGraphLabel = "明星图谱";
        public static final String mvLabel = "MV";

        public static final String guidePageLabel = "引导页";
        public static final String wallpaperLabel = "壁纸";

        public static final String noteDetailPageLabel = "记事本详情页";

        /**
         * These are one-character on and off forms. enableLabel and disableLabel at the end hold
         * two-character forms, and disableLabel has the same text as closeLabel.
         */
        public static final String onLabel = "开";
        public static final String offLabel = "关";

        /**
         * This means solar, and pairs with lunarLabel in the common-value group above.
         */
        public static final String solarLabel ="公历";
        public static final String calHomeVarietyRcmdLabel ="日历首页综艺推荐";

        // 日历首页星推荐tab部分
        public static final String starRcmdTabLabel ="星推荐Tab页";

        // AlarmRing
        public static final String alarmRemindPageLabel ="闹钟提醒页";

        public static final String starCalendarLabel ="明星日历";
        public static final String letvCalendarLabel ="乐视日历";
        public static final String euiClockLabel ="EUI时钟";

        /**
         * There is one label for the recommended-star area on each of the star, movie, TV and
         * variety home pages.
         */
        public static final String starHomeRcmdStarLabel ="明星主页推荐明星";
        public static final String movieHomeRcmdStarLabel ="电影主页推荐明星";
        public static final String tvHomeRcmdStarLabel ="电视剧主页推荐明星";
        public static final String varietyHomeRcmdStarLabel ="综艺主页推荐明星";

        /**
         * These labels cover the star home page, each content kind's detail page, the follow list
         * and the search result page.
         */
        public static final String starHomeLabel ="明星主页";
        public static final String movieDetailPageLabel ="电影详情页";
        public static final String tvDetailPageLabel ="电视剧详情页";
        public static final String varietyDetailPageLabel ="综艺详情页";
        public static final String followListLabel ="关注列表";
        public static final String searchResultPageLabel ="搜索结果页";

        public static final String homeCardLabel ="首页卡片";
        public static final String remindTabPageLabel ="提醒Tab页";
        public static final String festivalSolarTermLabel ="节日节气";
        public static final String springFestivalCustomLabel ="春节传统习俗";
        public static final String customDetailRcmdLabel ="传统习俗详情页推荐";

        // 登录
        public static final String phoneLoginLabel = "手机号登录";
        /**
         * Each login route has its own label, alongside the phone login label above and the guest
         * label.
         */
        public static final String wechatLoginLabel = "微信登录";
        public static final String wechatBindLabel = "微信绑定 ";
        public static final String guestLabel = "游客";

        public static final String myGuideNoteLabel = "我的引导记事";
        public static final String fontColorLabel = "字颜色";
        public static final String fontSizeLabel = "字号";
        public static final String highlighterLabel = "荧光笔";
        public static final String weatherAutoPushLabel = "天气自动push";
        public static final String calWeatherCardEntryLabel = "日历天气卡片入口";
        //分享
        public static final String wechatLabel = "微信";
        /**
         * The share targets here have no share suffix; wechatShareLabel and momentsShareLabel
         * further down add one.
         */
        public static final String momentsLabel = "朋友圈";

        public static final String noteDiscoverPageLabel = "记事本发现页";
        public static final String medalDetailPageLabel = "勋章详情页";
        public static final String mallLetterPaperLabel = "商城信纸";
        public static final String desktopNoteShortcutLabel = "桌面记事本快捷方式";

        /**
         * This value is an ASCII word, unlike the Chinese labels around it.
         */
        public static final String medalTransparentLabel = "MedalTransparent";
        public static final String oneYuanCheckInHomeLabel = "一元打卡首页";
        public static final String oneYuanCheckInPaySuccessLabel ="一元打卡支付成功";
        public static final String remindBannerImgLabel = "提醒页banner图";
        public static final String calSubscribeCardLabel = "日历订阅卡片";
        public static final String weatherCalLabel = "天气日历";
        public static final String zejiCalLabel = "择吉日历";
        public static final String weatherCalBottomTabLabel = "天气日历底部天气tab";
        public static final String centerPageLabel = "中心页";
        public static final String calHuangliCardEntryLabel = "日历黄历卡片入口";
        public static final String zejiCalHuangliTabLabel = "择吉日历底部黄历tab";
        public static final String constellationCalLabel = "星座日历";
        public static final String weatherCalHomeSwipeLabel = "天气日历首页下滑";
        public static final String constellationCardLabel = "星座卡片";
        public static final String recommendMusicLabel = "推荐音乐";
        public static final String localMusicLabel = "本地音乐";
        public static final String detailPageLabel = "详情页";
        public static final String musicListLabel = "音乐列表";
        public static final String insightListLabel = "感悟列表";

        public static final String exitSetMusicLabel = "退出设置音乐";
        public static final String exitSetInsightLabel = "退出设置感悟";
        public static final String exitEditNoteLabel = "退出编辑记事";
        public static final String calHomePlusLabel = "日历首页加号";
        public static final String remindNoteEntryLabel = "提醒页记事入口";
        public static final String noteEditPageLabel = "记事本编辑页";
        public static final String remindListTimelineLabel = "提醒列表时间轴";
        public static final String calHomeRemindEventLabel = "日历首页提醒事件";
        public static final String setPrivateLabel = "设为隐私";
        public static final String removePrivateLabel = "移除隐私";
        public static final String modifyLabel = "修改";
        public static final String unlockLabel = "解锁";
        public static final String closeLabel = "关闭";
        public static final String firstTimeLabel = "首次";
        public static final String notFirstTimeLabel = "非首次";
        public static final String todayHeadlineLabel = "今日头条";
        public static final String ownAdLabel = "自营广告";
        public static final String gdtAdLabel = "广点通";

        /**
         * This field holds a whole sentence ending in full-width exclamation marks, not a short
         * label.
         */
        public static final String persistEarlyRiseLabel = "坚持早起打卡，你就能知道，早起的人到底有多赚！！！";
        public static final String noteBookLabel = "记事本";

        public static final String calMyPageLabel = "日历我的页";
        public static final String girlCalAnalysisTabLabel = "女生日历底部分析tab";
        public static final String calHomeTaobaoCardLabel = "日历首页淘宝卡片";

        public static final String drinkWaterCheckInLabel = "喝水打卡";
        public static final String phoneBindWechatLabel = "手机号绑定微信";
        public static final String switchWechatLoginLabel = "切换为微信登录";
        public static final String wechatOneTapLoginLabel = "微信一键登录";

        public static final String constellationCalBottomTabLabel = "星座日历底部星座tab";
        public static final String entryIconClkLabel = "入口图标点击";
        public static final String hotSearchLabel = "热搜";
        public static final String opsBackendConfigLabel = "运营后台配置";
        /**
         * These Alt fields hold the same text as starCalendarLabel, weatherCalLabel, zejiCalLabel
         * and constellationCalLabel, so either name yields an identical string.
         */
        public static final String starCalendarAltLabel = "明星日历";
        public static final String weatherCalAltLabel = "天气日历";
        public static final String zejiCalAltLabel = "择吉日历";
        public static final String constellationCalAltLabel = "星座日历";
        public static final String girlCalLabel = "女生日历";
        public static final String gameCenterLabel = "游戏中心";
        public static final String dailyTestSubscribeCardLabel = "每日一测订阅卡片";
        public static final String pastTestCardLabel = "往期测试卡片";
        public static final String myTestedLabel = "我测过的";
        public static final String dailyTestSubscribeDetailCardLabel = "每日一测订阅详情卡片";

        /**
         * This is lower-case push, distinct from the upper-case PUSH label earlier in this class.
         */
        public static final String pushLabel = "push";
        public static final String dailyTestQuestionPageLabel = "每日一测问题页";
        public static final String dailyTestAnswerPageLabel = "每日一测答案页";
        public static final String dailyTestSubscribeDetailPageLabel = "每日一测订阅详情页";

        public static final String wechatShareLabel = "微信分享";
        public static final String momentsShareLabel = "朋友圈分享";

        /**
         * Each label joins a calendar name with the word for swipe down.
         */
        public static final String defaultCalHomeSwipeLabel = "默认日历首页下滑";
        public static final String starCalHomeSwipeLabel = "明星日历首页下滑";
        public static final String defaultCalLabel = "默认日历";
        public static final String settingsPersonalCalLabel = "设置项个性日历";

        /**
         * These are the two-character on and off forms; the one-character forms are onLabel and
         * offLabel above.
         */
        public static final String enableLabel = "开启";
        public static final String disableLabel = "关闭";
    }

    public static String eventTypeLabel(Event event) {
        String eventTypeLabel;
        switch (event.getEventType()) {
            case 0:
                eventTypeLabel = PageLabels.scheduleLabel;
                break;
            case 1:
                eventTypeLabel = PageLabels.todoLabel;
                break;
            case 2:
                eventTypeLabel = PageLabels.birthdayLabel;
                break;
            case 3:
                eventTypeLabel = PageLabels.anniversaryLabel;
                break;
            case 4:
                eventTypeLabel = PageLabels.countdownLabel;
                break;
            default:
                eventTypeLabel = PageLabels.scheduleLabel;
                break;
        }
        return eventTypeLabel;
    }

    // The label of the default and star calendars depends on the distribution channel
    public static String calendarTypeLabel(int calendarType) {
        // The channel is read through AnalyticsConfig.getChannel on every call, before the switch,
        // even for types whose label ignores it. The literal is the receiver of equals, so a null
        // channel compares false and the non-yunpingtai variants are chosen.
        boolean yunpingtai = "yunpingtai".equals(AnalyticsConfig.getChannel(App.context));
        String calendarTypeLabel;
        switch (calendarType) {
            // Only -1 and 0 depend on the channel. With channel yunpingtai, -1 gives "默认日历-红";
            // with any other channel it gives "默认日历-绿". Type 0 likewise picks between two
            // star-calendar labels.
            case -1:
                calendarTypeLabel = yunpingtai ? "默认日历-红" : "默认日历-绿";
                break;
            case 0:
                calendarTypeLabel = yunpingtai ? "明星日历乐视版" : "明星日历外发版";
                break;
            case 1:
                calendarTypeLabel = "老年日历";
                break;
            // For types 2 to 5 the method returns literals whose text matches weatherCalLabel,
            // zejiCalLabel, constellationCalLabel and girlCalLabel. Because they are written out
            // here, editing those PageLabels fields does not change what this method returns.
            case 2:
                calendarTypeLabel = "天气日历";
                break;
            case 3:
                calendarTypeLabel = "择吉日历";
                break;
            case 4:
                calendarTypeLabel = "星座日历";
                break;
            case 5:
                calendarTypeLabel = "女生日历";
                break;
            // Any other type, for example 6 or -2, yields the same text as
            // PageLabels.scheduleLabel, so unknown calendar types share their label with the
            // schedule event type.
            default:
                calendarTypeLabel = "日程";
                break;
        }
        return calendarTypeLabel;
    }

    /**
     * Slot 1 maps to the banner label and slot 2 to the four-grid label. Every other value,
     * including 0, negatives and 3, falls to the default and gets the eight-grid label; for
     * example, adSlotLabel(0) returns "八宫格".
     */
    public static String adSlotLabel(int slot) {
        String label;
        switch (slot) {
            case 1:
                label = "banner图";
                break;
            case 2:
                label = "四宫格";
                break;
            default:
                label = "八宫格";
                break;
        }
        return label;
    }

    /**
     * Keys are case-sensitive strings in mixed styles: lower-case words, capitalized names such as
     * StarName and FailType, and the camelCase pushSdkType. actionLowerKey and ACTION both hold
     * "action", so either yields the same key.
     */
    public static final class ParamKeys {
        public static final String timeKey = "time";
        public static final String birthdayKey = "birthday";
        public static final String mobileKey = "mobile";
        public static final String tabKey = "tab";
        public static final String resultKey = "result";
        public static final String intervalKey = "interval";
        public static final String lastTimeKey = "lasttime";
        public static final String columnKey = "column";
        public static final String reasonKey = "reason";
        public static final String venderKey = "vender";

        public static final String starNameKey ="StarName";
        public static final String movieNameKey ="MovieName";
        public static final String tvNameKey ="TVName";
        public static final String showNameKey ="ShowName";
        public static final String failTypeKey ="FailType";

        public static final String actionLowerKey ="action";
        public static final String pushSdkTypeKey ="pushSdkType";

        /**
         * The upper-case names here all map to plain lower-case key text.
         */
        public static final String CITY = "city";
        public static final String CONTENT = "content";
        public static final String STATE = "state";
        public static final String ACTION = "action";
        public static final String TYPE = "type";
        public static final String FROM = "from";
        public static final String TARGET = "target";
        public static final String DURATION = "duration";
        public static final String NAME = "name";

        /**
         * posKey and positionKey are distinct keys, "pos" and "position", not aliases of each
         * other.
         */
        public static final String positionKey = "position";
        public static final String toKey = "to";
        public static final String posKey = "pos";

        public static final String vendarKey="vendar";
    }

    /**
     * The private constructor stops the outer class from being instantiated from outside; every
     * member is reached statically. The nested holders are static, so they need no outer instance.
     */
    private TrackingConstants() {
    }
}

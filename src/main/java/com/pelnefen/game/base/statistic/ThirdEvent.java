/*
 * Defines event-name strings for game-center, coin float, coin dialog, red-pack dialog and
 * rewarded-video events, plus labels for close types and coin float types.
 */
package com.pelnefen.game.base.statistic;

import android.support.annotation.Keep;

/**
 * The fields are public static but not final, so any code can reassign them at runtime, and every
 * later reader sees the new value.
 */
@Keep
public class ThirdEvent {
    //游戏退出
    public static String EVENT_GAME_EXIT="GAME_EXIT";
    //点击游戏
    public static String EVENT_GAME_CENTER_GAME_CLICK="GAME_CENTER_GAME_CLICK";
    //排行榜底部滑动
    public static String EVENT_RANK_SCROLL_DOWN="RANK_SCROLL_DOWN";
    //游戏中心分类点击
    public static String EVENT_CLASSIFY_TAB_SELECT="CLASSIFY_TAB_SELECT";

    //浮框显示
    public static String EVENT_COIN_FLOAT_SHOW="COIN_FLOAT_SHOW";
    //浮框点击
    public static String EVENT_COIN_FLOAT_CLICK="COIN_FLOAT_CLICK";
    //浮框隐藏
    public static String EVENT_COIN_FLOAT_HIDE="COIN_FLOAT_HIDE";

    //积分弹窗显示
    public static String EVENT_COIN_DIALOG_SHOW="COIN_DIALOG_SHOW";
    //积分弹窗点击普通领取积分
    public static String EVENT_COIN_DIALOG_COMMON_GET_COIN="COIN_DIALOG_COMMON_GET_COIN";
    //积分弹窗点击视频领取积分
    public static String EVENT_COIN_DIALOG_VIDEO_GET_COIN="COIN_DIALOG_VIDEO_GET_COIN";
    //积分弹窗关闭（点击×或者后退）
    public static String EVENT_COIN_DIALOG_CLOSE="COIN_DIALOG_ClOSE";

    //红包弹窗显示
    public static String EVENT_REDPACK_DIALOG_SHOW="REDPACK_DIALOG_SHOW";
    //红包弹窗领取积分
    public static String EVENT_REDPACK_DIALOG_GET_COIN="REDPACK_DIALOG_GET_COIN";
    //红包弹窗关闭
    public static String EVENT_REDPACK_DIALOG_CLOSE="REDPACK_DIALOG_CLOSE";

    //视频激励
    public static String EVENT_REWARDED_VIDEO_SHOW="REWARDED_VIDEO_SHOW";
    /**
     * The completion counterpart to EVENT_REWARDED_VIDEO_SHOW in the rewarded-video group.
     */
    public static String EVENT_REWARDED_VIDEO_COMPLETE="REWARDED_VIDEO_COMPLETE";


    /**
     * Close-type labels, matching the two close actions noted for the coin dialog: the × button
     * and going back.
     */
    public static  String CLOSE_TYPE_BUTTON="Button";
    public static  String CLOSE_TYPE_BACK="Back";

    /**
     * Labels that tell apart the two coin float variants, Common and New.
     */
    public static  String COIN_FLOAT_TYPE_COMMON="Common";
    public static  String COIN_FLOAT_TYPE_NEW="New";
}

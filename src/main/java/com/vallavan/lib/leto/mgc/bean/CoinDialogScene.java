/*
 * Lists the situations in which a coin dialog is shown, each carrying a fixed int value. Three
 * static switch lookups map each situation to other codes: getScene gives a scene code that can
 * also depend on a success flag and an ad-request flag, getBenefitTypeByScene gives a benefit-type
 * string, and getVideoScene gives a video scene int. The three lookups are independent of each
 * other and of getValue.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

@Keep
public enum CoinDialogScene {

    OTHER(0),//其他
    PLAY_GAME(1),//小游戏-中部广告
    SIGN_IN(2),//签到
    GAME_TASK(3),//小游戏任务签到
    LOTTERY(4),//积分抽奖
    DAILY_TASK(5),//每日任务列表
    SHAKE(6),//摇一摇结果
    BUBBLE(7),//气泡
    ROOKIE_GIFT(8),//新人礼包
    GIFT_RAIN(9),//红包雨
    PLAY_APK_GAME(10), //玩apk类型小游戏任务
    GAME_UPGRADE(11),//游戏升级
    ROOKIE_TASK(12),//新手任务
    PASS_LEVEL(13),//过关
    SCENE_EVENT(14),//场景事件触发赚金币
    SCENE_LOCAL_LIMIT(15),//OTA场景事件触发赚金币，顶部显示金额，无悬浮球
    ROOKIE_LOCAL_LIMIT(16),//OTA新手任务的场景事件触发赚金币
    PLAY_GAME_LOCAL(17),//小游戏玩游戏赚金币，顶部显示金额，无悬浮球
    PLAY_GAME_LOCAL_EXIT(18),//小游戏玩游戏赚金币退出场景
    ;
    /**
     * Value returned by getValue; here it runs from 0 to 18 in declaration order, but it is set
     * per constant, so reordering the constants does not change it.
     */
    final int nativeInt;

    CoinDialogScene(int nativeInt) {
        this.nativeInt = nativeInt;
    }

    public int getValue() {
        return nativeInt;
    }

    /**
     * Same as the three-argument form with bRequestAd false, so a successful PLAY_GAME gives 2
     * here.
     */
    public static int getScene(CoinDialogScene scene, boolean isSuccess) {
        return getScene(scene, isSuccess, false);
    }

    /**
     * scene must be non-null, because switching on a null enum throws NullPointerException. Most
     * scenes return one code for success and another for failure. GAME_TASK (5), ROOKIE_GIFT (27),
     * ROOKIE_TASK (8) and the two LOCAL_LIMIT scenes (18) ignore isSuccess, and bRequestAd matters
     * only for PLAY_GAME.
     */
    public static int getScene(CoinDialogScene scene, boolean isSuccess, boolean bRequestAd) {
        switch (scene) {
            // OTHER breaks out of the switch and falls through to the final return of 3.
            case OTHER:
                break;
            case GAME_TASK:
                return 5;
            // Example: success with bRequestAd true gives 3, success without it gives 2, and
            // failure gives 1 whatever bRequestAd is; the 3 is the same value that OTHER gets from
            // the fallback.
            case PLAY_GAME: {
                //成功(2) RequestAd(3) 失败(1)
                return isSuccess ? (bRequestAd ? 3 : 2) : 1;
            }
            case SIGN_IN: {
                return isSuccess ? 7 : 6;
            }
            case LOTTERY: {
                return isSuccess ? 22 : 19;
            }
            case DAILY_TASK: {
                return isSuccess ? 21 : 20;
            }
            case SHAKE: {
                return isSuccess ? 26 : 25;
            }
            case BUBBLE: {
                return isSuccess ? 24 : 23;
            }
            case ROOKIE_GIFT: {
                return 27;
            }
            case GIFT_RAIN: {
                return isSuccess ? 29 : 28;
            }
            case PLAY_APK_GAME: {
                return isSuccess ? 37 : 30;
            }
            case GAME_UPGRADE: {
                return isSuccess ? 32 : 31;
            }
            case ROOKIE_TASK: {
                return 8;
            }
            case PASS_LEVEL: {
                return isSuccess ? 34 : 33;
            }
            case SCENE_EVENT: {
                return isSuccess ? 36 : 35;
            }
            case SCENE_LOCAL_LIMIT:
            case ROOKIE_LOCAL_LIMIT: {
                return 18;
            }
            case PLAY_GAME_LOCAL: {
                return isSuccess ? 39 : 38;
            }
            case PLAY_GAME_LOCAL_EXIT: {
                return isSuccess ? 41 : 40;
            }
        }
        // Reached only by OTHER, since every other constant returns inside the switch; a constant
        // added without a case would land here too.
        return 3;
    }

    /**
     * scene must be non-null, for the same reason as in getScene. OTHER, PLAY_GAME, SIGN_IN,
     * GAME_TASK, ROOKIE_TASK and PLAY_GAME_LOCAL_EXIT have no case and return the empty string,
     * while SCENE_EVENT and SCENE_LOCAL_LIMIT share one value.
     */
    public static String getBenefitTypeByScene(CoinDialogScene scene) {
        String bType = "";
        switch (scene) {
            case LOTTERY: {
                bType = "openhb";
                break;
            }
            case DAILY_TASK: {
                bType = "task";
                break;
            }
            case SHAKE: {
                bType = "shake";
                break;
            }
            case BUBBLE: {
                bType = "bubble";
                break;
            }
            case ROOKIE_GIFT: {
                bType = "newmemhb";
                break;
            }
            case GIFT_RAIN: {
                bType = "hbrain";
                break;
            }
            case GAME_UPGRADE: {
                bType = "levelhb";
                break;
            }
            case PASS_LEVEL: {
                bType = "passhb";
                break;
            }
            case SCENE_EVENT:
            case SCENE_LOCAL_LIMIT: {
                bType = "scenehb";
                break;
            }
            case ROOKIE_LOCAL_LIMIT: {
                bType = "localnewmemhb";
                break;
            }
            case PLAY_APK_GAME: {
                bType = "playgametask";
                break;
            }
            case PLAY_GAME_LOCAL: {
                bType = "localtimer";
                break;
            }
        }
        return bType;
    }

    /**
     * Unlike the other two lookups, this one accepts null and returns 0 for it, as it does for
     * every scene without a case. PLAY_GAME_LOCAL and its exit scene share 3, and SCENE_EVENT and
     * SCENE_LOCAL_LIMIT share 4.
     */
    public static int getVideoScene(CoinDialogScene scene) {
        int ret = 0;
        if (scene != null) {
            switch (scene) {
                case SCENE_LOCAL_LIMIT:
                case SCENE_EVENT: {
                    ret = 4;
                    break;
                }
                case PLAY_GAME_LOCAL:
                case PLAY_GAME_LOCAL_EXIT: {
                    ret = 3;
                    break;
                }
                case GIFT_RAIN: {
                    ret = 6;
                    break;
                }
                case BUBBLE: {
                    ret = 2;
                    break;
                }
            }
        }
        return ret;
    }

}

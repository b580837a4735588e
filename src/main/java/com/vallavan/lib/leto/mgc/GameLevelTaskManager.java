/*
 * Keeps, per app id, an in-memory list of level-task categories, each holding an ordered list of
 * reward tiers, and answers which tiers can be claimed or come next. Callers store a list with
 * addGameTask first. The query methods look up that list, match categories by comparing an id
 * string case-insensitively with each category's level_id, and walk the tiers in list order,
 * stopping at the first tier whose threshold exceeds the player's value. setGameLevelRewarded sets
 * a stored tier's status to 1, and the reward queries then skip that tier because they only accept
 * status 0.
 */
package com.vallavan.lib.leto.mgc;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class GameLevelTaskManager {

    /**
     * Shared static state keyed by app id. The map holds the list objects it was given, so a
     * status change made through setGameLevelRewarded is visible to anyone else holding the same
     * list.
     */
    public static HashMap<String, List<GameLevelResultBean>> mGameTasks = new HashMap<>();

    public static void addGameTask(String appId, List<GameLevelResultBean> gameLevels) {
        if (mGameTasks.containsKey(appId)) {
            mGameTasks.remove(appId);
        }
        // Replaces any earlier list for the same app id. A null list is stored as well, which
        // makes isInited true while every lookup then finds no categories.
        mGameTasks.put(appId, gameLevels);
    }

    public static boolean isInited(String appId) {
        return mGameTasks.containsKey(appId);
    }

    public static List<GameLevelResultBean> getAllGameLevels(String appId) {
        // Returns null both when the app was never registered and when it was registered with a
        // null list.
        return mGameTasks.containsKey(appId) ? mGameTasks.get(appId) : null;
    }

    /**
     * Returns the first category whose id, turned into a string, equals level_id ignoring case, or
     * null. A null level_id throws on the first category compared.
     */
    public static GameLevelResultBean getGameLevelByCateId(String appId, String level_id) {
        if (mGameTasks.containsKey(appId)) {
            List<GameLevelResultBean> gameInfos = mGameTasks.get(appId);
            if (gameInfos == null || gameInfos.size() == 0) {
                return null;
            }
            for (GameLevelResultBean bean : gameInfos) {
                // String concatenation turns any id type into text, so "12" matches a category
                // whose id prints as 12.
                if (level_id.equalsIgnoreCase("" + bean.getLevel_id())) {
                    return bean;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Does the same lookup on an already fetched list, so the loops below don't repeat the map
     * lookup for every key.
     */
    public static GameLevelResultBean getGameLevelByCateId(List<GameLevelResultBean> gameInfos, String level_id) {
        if (gameInfos == null || gameInfos.size() == 0) {
            return null;
        }
        for (GameLevelResultBean bean : gameInfos) {
            if (level_id.equalsIgnoreCase("" + bean.getLevel_id())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Collects every category that has an unclaimed tier (status 0) within reach of the progress
     * value given for it, with no check on coins.
     */
    public static List<GameLevelResultBean> getGameRewardLevel(String appId, JSONObject taskLevelInfo) {
        List<GameLevelResultBean> rewardLevels = new ArrayList<>();
        Map<String, Integer> levelInfo = new HashMap<>();
        Iterator<String> keysIterator = taskLevelInfo.keys();
        while (keysIterator.hasNext()) {
            String cateId = keysIterator.next();
            // optInt yields 0 for a value that is missing or not numeric, and a value of 0 reaches
            // only tiers whose threshold is 0 or less.
            levelInfo.put(cateId, taskLevelInfo.optInt(cateId));
        }
        if (mGameTasks.containsKey(appId)) {
            List<GameLevelResultBean> gameInfos = mGameTasks.get(appId);
            if (gameInfos != null && gameInfos.size() > 0) {
                for (String level_id : levelInfo.keySet()) {
                    int value = levelInfo.get(level_id);
                    GameLevelResultBean gameLevelInfo = getGameLevelByCateId(gameInfos, level_id);
                    if (gameLevelInfo == null) {
                        continue;
                    }
                    List<GameLevelResultBean.GameLevel> levelList = gameLevelInfo.getLevel_list();
                    if (levelList == null || levelList.size() <= 0) {
                        continue;
                    }
                    boolean hasRewardLevel = false;
                    for (GameLevelResultBean.GameLevel level : levelList) {
                        // Example: thresholds 10, 20, 30 with statuses 1, 0, 0. A value of 25
                        // passes the claimed 10, finds 20 unclaimed, and adds the category. A
                        // value of 15 stops at 20, so nothing is added. A tier is never reached if
                        // any tier before it exceeds the value.
                        if (level.level_list_value <= value) {
                            if (level.getStatus() == 0) {
                                hasRewardLevel = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (hasRewardLevel) {//存在奖励
                        rewardLevels.add(gameLevelInfo);
                    }
                }
            }
        }
        return rewardLevels;
    }

    /**
     * Like the JSON variant, but a tier also needs coins above 0. Categories are returned in the
     * key order of levelInfo, except that some are moved to the front.
     */
    public static List<GameLevelResultBean> getGameRewardLevel(String appId, Map<String, Integer> levelInfo) {
        List<GameLevelResultBean> rewardLevels = new ArrayList<>();
        List<Integer> levelsId = new ArrayList<>();
        if (mGameTasks.containsKey(appId)) {
            List<GameLevelResultBean> gameInfos = mGameTasks.get(appId);
            if (gameInfos != null && gameInfos.size() > 0) {
                for (String level_id : levelInfo.keySet()) {
                    int value = levelInfo.get(level_id);
                    GameLevelResultBean gameLevelInfo = getGameLevelByCateId(gameInfos, level_id);
                    if (gameLevelInfo == null) {
                        continue;
                    }
                    List<GameLevelResultBean.GameLevel> levelList = gameLevelInfo.getLevel_list();
                    if (levelList == null || levelList.size() <= 0) {
                        continue;
                    }
                    for (GameLevelResultBean.GameLevel level : levelList) {
                        if (level.level_list_value <= value) {
                            if (level.getStatus() == 0 && level.coins > 0) {
                                // The threshold of each match is compared only with the first
                                // threshold ever recorded, not with the current head. Example: A
                                // reaches 20 and gives [A]. B reaches 10, which is below 20, and
                                // gives [B, A]. C reaches 30, which is not below 20, and gives [B,
                                // A, C].
                                if (levelsId.size() > 0) {
                                    int listId = levelsId.get(0);
                                    if (listId > level.level_list_value) {
                                        rewardLevels.add(0, gameLevelInfo);
                                    } else {
                                        rewardLevels.add(gameLevelInfo);
                                    }
                                } else {
                                    rewardLevels.add(gameLevelInfo);
                                }
                                levelsId.add(level.level_list_value);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return rewardLevels;
    }

    /**
     * Returns the first unclaimed tier that pays coins and lies within value, using the same
     * stop-at-first-higher-threshold walk. Only a missing or empty tier list gives null before the
     * walk; a null gameLevelInfo throws.
     */
    public static GameLevelResultBean.GameLevel getRewardLevel(GameLevelResultBean gameLevelInfo, int value) {
        List<GameLevelResultBean.GameLevel> levelList = gameLevelInfo.getLevel_list();
        if (levelList == null || levelList.size() <= 0) {
            return null;
        }
        for (GameLevelResultBean.GameLevel level : levelList) {
            if (level.level_list_value <= value) {
                if (level.getStatus() == 0 && level.coins > 0) {
                    return level;
                }
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * For each category in levelInfo, describes the first tier whose threshold is above the value
     * as the category name followed by the tier name. A category with every tier already reached
     * adds nothing.
     */
    public static List<String> getNextRewardLevelInfo(String appId, Map<String, Integer> levelInfo) {
        List<String> infos = new ArrayList<>();
        if (mGameTasks.containsKey(appId)) {
            List<GameLevelResultBean> gameInfos = mGameTasks.get(appId);
            if (gameInfos != null && gameInfos.size() > 0) {
                for (String level_id : levelInfo.keySet()) {
                    int value = levelInfo.get(level_id);
                    GameLevelResultBean gameLevelInfo = getGameLevelByCateId(gameInfos, level_id);
                    if (gameLevelInfo == null) {
                        continue;
                    }
                    List<GameLevelResultBean.GameLevel> levelList = gameLevelInfo.getLevel_list();
                    if (levelList == null || levelList.size() <= 0) {
                        continue;
                    }
                    for (GameLevelResultBean.GameLevel level : levelList) {
                        if (level.level_list_value > value) {
                            String info = gameLevelInfo.level_name + level.level_list_name;
                            infos.add(info);
                            break;
                        }
                    }

                }
            }
        }
        return infos;
    }

    /**
     * Builds the same texts as getNextRewardLevelInfo but joins them with two spaces. It returns
     * an empty string when there are none.
     */
    public static String getNextRewardLevelInfoStr(String appId, Map<String, Integer> levelInfo) {
        StringBuffer infos = new StringBuffer();
        if (mGameTasks.containsKey(appId)) {
            List<GameLevelResultBean> gameInfos = mGameTasks.get(appId);
            if (gameInfos != null && gameInfos.size() > 0) {
                for (String level_id : levelInfo.keySet()) {
                    int value = levelInfo.get(level_id);
                    GameLevelResultBean gameLevelInfo = getGameLevelByCateId(gameInfos, level_id);
                    if (gameLevelInfo == null) {
                        continue;
                    }
                    List<GameLevelResultBean.GameLevel> levelList = gameLevelInfo.getLevel_list();
                    if (levelList == null || levelList.size() <= 0) {
                        continue;
                    }
                    for (GameLevelResultBean.GameLevel level : levelList) {
                        if (level.level_list_value > value) {
                            String info = gameLevelInfo.level_name + level.level_list_name;
                            // The buffer is empty only before the first text is added, so only
                            // later texts get a separator.
                            if (TextUtils.isEmpty(infos)) {
                                infos.append(info);
                            } else {
                                infos.append("  " + info);
                            }
                            break;
                        }
                    }

                }
            }
        }
        return infos.toString();
    }

    /**
     * The app id must already be registered: the stored list is used at once, and a missing entry
     * fails on the size call.
     */
    public static void setGameLevelRewarded(String appId, GameLevelResultBean gameLevelInfo, int listLevelId) {
        List<GameLevelResultBean> infos = mGameTasks.get(appId);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getLevel_id() == gameLevelInfo.getLevel_id()) {
                GameLevelResultBean bean = infos.get(i);

                if (infos != null && infos.size() > 0) {
                    List<GameLevelResultBean.GameLevel> levelList = bean.getLevel_list();
                    for (int j = 0; j < levelList.size(); j++) {
                        // Tiers are matched by level_list_id, not by their threshold
                        // level_list_value.
                        if (levelList.get(j).level_list_id == listLevelId) {
                            // mark this level as rewarded
                            levelList.get(j).status = 1;
                            break;
                        }
                    }
                }
                // The search ends at the first matching category, even when none of its tiers had
                // the given id.
                break;
            }
        }
    }
}

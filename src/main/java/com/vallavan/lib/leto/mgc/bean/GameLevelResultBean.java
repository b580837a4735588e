/*
 * Decoded level tasks of one game category: the category id and name, then its GameLevel entries,
 * each a threshold value with its coin reward and a taken flag.
 */
package com.vallavan.lib.leto.mgc.bean;

import java.util.List;

/**
 * The level tasks of one category of a game: each level threshold and the coins it gives.
 */
public class GameLevelResultBean {
    public int level_id;
    public String level_name;
    public List<GameLevel> level_list;

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public List<GameLevel> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<GameLevel> level_list) {
        this.level_list = level_list;
    }

    /**
     * One level entry. Only status has a getter, so the other fields are read directly.
     */
    public static class GameLevel {
        public int level_list_id;
        public String level_list_name;
        /**
         * The threshold the player must reach for this entry's coins.
         */
        public int level_list_value;
        public int coins;
        /** 0 reward not taken, 1 taken */
        public int status;

        public int getStatus() {
            return status;
        }
    }
}

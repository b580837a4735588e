/*
 * Carries the ranking in two parts: one SelfData for the signed-in user and a list of UserRankInfo
 * rows for the top list. All three types are plain holders filled through setters, and their
 * snake_case member names stand as they are. @Keep on each type stops shrinking from removing or
 * renaming those members.
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The note ranking: the signed-in user's own figures and the top list.
 */
@Keep
public class RankData implements Serializable {

    private SelfData self;

    private List<UserRankInfo> top_list;

    public SelfData getSelf() {
        return self;
    }

    public void setSelf(SelfData self) {
        this.self = self;
    }

    public List<UserRankInfo> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<UserRankInfo> top_list) {
        this.top_list = top_list;
    }

    /**
     * The user's own entry. rank and beat_rate are strings, so they carry whatever text is sent,
     * while total and recent_seven_num are ints that stay 0 when never set. It is Serializable
     * because serializing RankData writes it too.
     */
    @Keep
    public static class SelfData implements Serializable {

        private String rank;

        private String beat_rate;

        private int total;

        private int recent_seven_num;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getBeat_rate() {
            return beat_rate;
        }

        public void setBeat_rate(String beat_rate) {
            this.beat_rate = beat_rate;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRecent_seven_num() {
            return recent_seven_num;
        }

        public void setRecent_seven_num(int recent_seven_num) {
            this.recent_seven_num = recent_seven_num;
        }
    }

    /**
     * One row of the top list. rank is a string here too and num an int, while nickname, avatar
     * and medal_icon stay null when absent.
     */
    @Keep
    public static class UserRankInfo implements Serializable {

        private String rank;

        private String nickname;

        private String avatar;

        private int num;

        private String medal_icon;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getMedal_icon() {
            return medal_icon;
        }

        public void setMedal_icon(String medal_icon) {
            this.medal_icon = medal_icon;
        }
    }
}

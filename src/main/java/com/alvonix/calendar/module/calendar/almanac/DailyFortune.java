/*
 * Holds one day's fortune reading as public fields with matching getters and setters. It covers an
 * overall score and name, per-area scores for money, cause and love, a lucky color, numbers, food
 * and position, and two more string lists. The no-argument constructor leaves every field null or
 * zero. The Activity constructor fills a complete placeholder reading from string resources. Every
 * type here implements Serializable, so the whole tree, nested Fortune and FortuneItem objects
 * included, can be written in one piece.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.support.annotation.Keep;

import com.alvonix.calendar.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Keep public class DailyFortune implements Serializable {

    public Fortune fortune;
    public int score;
    public String scoreName;
    public String luckyColor;
    public List<String> luckyNumber;
    public String wealthPosition;
    public List<String> luckyFood;
    public List<String> advoid;
    public List<String> fit;
    public String description;

    public DailyFortune() {
    }

    public DailyFortune(Activity activity) {
        // Placeholder values: the overall score is 88, and below, each of the three areas gets
        // coordinate 4, score 88 and the same best-fortune name.
        score = 88;
        scoreName = activity.getString(R.string.best_fortune);
        // This local hides the field until it is assigned at the end of the block; new Fortune()
        // here binds the inner instance to this object.
        Fortune fortune = new Fortune();
        fortune.money = new FortuneItem(4, 88, activity.getString(R.string.best_fortune));
        fortune.cause = new FortuneItem(4, 88, activity.getString(R.string.best_fortune));
        fortune.love = new FortuneItem(4, 88, activity.getString(R.string.best_fortune));
        this.fortune = fortune;
        // Each list is split from a comma-separated resource, so "3,8" becomes ["3", "8"]. Spaces
        // around commas are kept and trailing empty pieces are dropped. Arrays.asList gives a
        // fixed-size list whose add or remove throws UnsupportedOperationException.
        luckyNumber = Arrays.asList(activity.getString(R.string.default_lucky_num).split(","));
        luckyFood = Arrays.asList(activity.getString(R.string.default_lucky_food).split(","));
        luckyColor = activity.getString(R.string.default_lucky_color);
        wealthPosition = activity.getString(R.string.default_lucky_position);

        fit = Arrays.asList(activity.getString(R.string.default_fit_thing).split(","));
        advoid = Arrays.asList(activity.getString(R.string.default_avoid_thing).split(","));
        description = activity.getString(R.string.default_almanac_dec);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public Fortune getFortune() {
        return fortune;
    }

    public void setFortune(Fortune fortune) {
        this.fortune = fortune;
    }

    public String getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public List<String> getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(List<String> luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public String getWealthPosition() {
        return wealthPosition;
    }

    public void setWealthPosition(String wealthPosition) {
        this.wealthPosition = wealthPosition;
    }

    public List<String> getLuckyFood() {
        return luckyFood;
    }

    public void setLuckyFood(List<String> luckyFood) {
        this.luckyFood = luckyFood;
    }

    public List<String> getAdvoid() {
        return advoid;
    }

    public void setAdvoid(List<String> advoid) {
        this.advoid = advoid;
    }

    public List<String> getFit() {
        return fit;
    }

    public void setFit(List<String> fit) {
        this.fit = fit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Being non-static, each Fortune keeps a reference to its enclosing DailyFortune, so it can
     * only be created through one. Serializing it also serializes that enclosing object.
     */
    public class Fortune implements Serializable {
        public FortuneItem money;
        public FortuneItem cause;
        public FortuneItem love;

        public FortuneItem getMoney() {
            return money;
        }

        public void setMoney(FortuneItem money) {
            this.money = money;
        }

        public FortuneItem getCause() {
            return cause;
        }

        public void setCause(FortuneItem cause) {
            this.cause = cause;
        }

        public FortuneItem getLove() {
            return love;
        }

        public void setLove(FortuneItem love) {
            this.love = love;
        }

        /**
         * Prints each area through FortuneItem.toString, or "null" for an area that is not set.
         */
        @Override public String toString() {
            return "Fortune{" + "money=" + money + ", cause=" + cause + ", love=" + love + '}';
        }
    }

    /**
     * Also a non-static inner class, so constructing one needs an enclosing DailyFortune instance,
     * as in the Activity constructor.
     */
    public class FortuneItem implements Serializable {

        public int score;
        public int coordinate;
        public String scoreName;

        public FortuneItem(int coordinate, int score, String scoreName) {
            this.coordinate = coordinate;
            this.score = score;
            this.scoreName = scoreName;
        }

        public int getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(int coordinate) {
            this.coordinate = coordinate;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getScoreName() {
            return scoreName;
        }

        public void setScoreName(String scoreName) {
            this.scoreName = scoreName;
        }

        @Override public String toString() {
            return "FortuneItem{" + "coordinate=" + coordinate + ", score=" + score + ", scoreName='" + scoreName + '\'' + '}';
        }
    }
}

/*
 * Holds one daily test as parsed data. The fields are private, with getters only and no setters or
 * constructor, so values arrive only through reflection-based parsing or deserialization. @Keep
 * keeps the names through shrinking so that such parsing still matches them, and Serializable lets
 * the object be put into a Bundle or Intent.
 */
package com.alvonix.calendar.module.dailytest.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One daily test: its question with options A to D, and whether the user has answered it
 * (isCheck 1).
 */
@Keep
public class DailyTestDetails implements Serializable {
    private int id;
    private String title;
    private String question;
    private int isCheck;
    /**
     * Options of the question; stays null if none were filled in.
     */
    private List<Answer> answer;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    /**
     * One option: its letter, its text and the reading shown when it is chosen.
     */
    @Keep
    public static class Answer implements Serializable {
        private int id;
        private String option;
        private String answer;
        private String desc;

        public int getId() {
            return id;
        }

        public String getOption() {
            return option;
        }

        public String getAnswer() {
            return answer;
        }

        public String getDesc() {
            return desc;
        }
    }
}

/*
 * A plain serializable pair of an int id and its text content, filled through the setters; @Keep
 * stops shrinking from removing or renaming the members.
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One comprehend text ("懂你的人") of a category, as the server lists it.
 */
@Keep
public class ComprehendBean implements Serializable {

    private int id;

    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

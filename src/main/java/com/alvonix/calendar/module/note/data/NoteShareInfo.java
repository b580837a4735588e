/*
 * Holds a title, description, link, image Url and type for sharing a note; @Keep stops code
 * shrinking from removing or renaming it, and toString labels the fields "ShareInfo".
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

@Keep
public class NoteShareInfo {
    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public String type;

    @Override
    public String toString() {
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

/*
 * Holds one ringtone entry: a display name, a URI string and a selected flag. It also carries
 * flags for heading rows, system origin, web origin and deletability, plus a local path and an int
 * ring type. It is Serializable so it can be stored or passed as a whole, and Cloneable, with
 * clone kept protected.
 */
package com.alvonix.calendar.module.remind.ringtone;

import java.io.Serializable;

public class AlarmRingtone implements Serializable,Cloneable{
    /**
     * A fixed value lets serialized instances still be read back after compatible field changes.
     */
    private static final long serialVersionUID = 1563178842038530571L;
    private String name;
    private String uri;
    private boolean selected;
    private boolean isTitle;
    private String titleText;

    private boolean isSystem;
    private boolean isFromWeb;
    /**
     * The only field that starts true: every entry is deletable unless it is marked otherwise.
     */
    private boolean isCanDelete = true;

    private String localPath;
    private int ringType;

    /**
     * Sets only name, uri and selection; the other fields keep their defaults (false, null, 0, and
     * deletable).
     */
    public AlarmRingtone(String name, String uri, boolean selected) {
        this.name = name;
        this.uri = uri;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints only name, uri and selected; the other fields are left out.
        return "AlarmRingtone{" +
            "name='" + name + '\'' +
            ", uri=" + uri +
            ", selected=" + selected +
            '}';
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public boolean isFromWeb() {
        return isFromWeb;
    }

    public void setFromWeb(boolean fromWeb) {
        isFromWeb = fromWeb;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, and every field is a String or a primitive, so the
        // copy shares no mutable state with the original.
        return super.clone();
    }

    public int getRingType() {
        return ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }
}

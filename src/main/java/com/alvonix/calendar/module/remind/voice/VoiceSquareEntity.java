/*
 * Holds the list of voices the voice square offers, each with a value, a shown name and an icon,
 * as plain fields with getters and setters. Both classes are Serializable so they can go through
 * Java serialization. @Keep stops the shrinker from removing or renaming them.
 */
package com.alvonix.calendar.module.remind.voice;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The voice square: the cloud voices a reminder or note can be read with.
 */
@Keep
public class VoiceSquareEntity implements Serializable {

    private List<CloudBean> cloud;

    public List<CloudBean> getCloud() {
        return cloud;
    }

    public void setCloud(List<CloudBean> cloud) {
        this.cloud = cloud;
    }

    /**
     * One voice: the value the synthesizer takes, the name shown and its avatar.
     */
    @Keep
    public static class CloudBean implements Serializable {

        /**
         * This is the key VoiceAdapter compares with its selected and playing values and hands to
         * onVoiceClicked.
         */
        private String value;

        private String show_name;

        private String icon;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

/*
 * Carries the cloud list of VoicePeople through a getter and setter; the list stays null until it
 * is set.
 */
package com.eldeno.clock.starclock.http.model;

import com.eldeno.clock.starclock.iflytech.model.VoicePeople;

import java.util.List;

public class VoiceData {

    private List<VoicePeople> cloud;

    public List<VoicePeople> getCloud() {
        return cloud;
    }

    public void setCloud(List<VoicePeople> cloud) {
        this.cloud = cloud;
    }


}

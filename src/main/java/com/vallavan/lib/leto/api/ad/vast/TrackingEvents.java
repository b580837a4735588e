package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvents {
    public List<VastTracking> trackings = new ArrayList<>();

    public List<VastTracking> getTrackings() {
        return trackings;
    }
}

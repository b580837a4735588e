package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class VideoClicks {
    private String clickThrough;
    private List<String> clickTrackings = new ArrayList<>();

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }
}

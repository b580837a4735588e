package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class MediaFiles {
    private List<VastMediaFile> files = new ArrayList<>();

    public List<VastMediaFile> getFiles() {
        return files;
    }
}

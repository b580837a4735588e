package com.vallavan.lib.leto.api.ad.dialog;

// SKELETON
public class VideoAdDialog {
    public interface VideoAdListener {  }
}

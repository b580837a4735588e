package com.vallavan.lib.leto.api.ad.dialog;

// SKELETON
public class YkAdDialog {
    public interface DetailListener {  }
}

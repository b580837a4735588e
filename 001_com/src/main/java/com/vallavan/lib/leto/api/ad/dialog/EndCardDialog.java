package com.vallavan.lib.leto.api.ad.dialog;

// SKELETON
public class EndCardDialog {
    public interface EndCardListener {  }
}

package com.alvonix.calendar.module.remind.ringtone;

import android.webkit.JavascriptInterface;

import com.alvonix.calendar.utils.LogUtils;

public class JSBridge {
  /**
   * Called from page JavaScript on a non-main thread. Empty arguments are dropped later in
   * RingManager.select.
   */
  @JavascriptInterface public void jsCallWebViewSetRing(String url, String name, String id) {
    LogUtils.logd(true, "JSBridge",
        "jsCallWebViewSetRing() -->> url = " + url + " name = " + name + " id = " + id);
    RingManager.getInstance().select(url, name, id, DefaultRingtones.TYPE_JIUTIAN);
  }
}

package com.alvonix.calendar.module.remind.ringtone;

import android.webkit.JavascriptInterface;

import com.alvonix.calendar.utils.LogUtils;

public class JSBridge {
  /**
   * Called from page JavaScript on a non-main thread. Empty arguments are dropped later in
   * tryDownloadRing.
   */
  @JavascriptInterface public void jsCallWebViewSetRing(String url, String name, String id) {
    LogUtils.logd(true, "JSBridge",
        "jsCallWebViewSetRing() -->> url = " + url + " name = " + name + " id = " + id);
    RingManager.getInstance().tryDownloadRing(url, name, id);
  }
}
